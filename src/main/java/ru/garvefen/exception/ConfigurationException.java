/*
 * Unchecked exception for plugin setup failures; both constructors prefix the message with "Can't
 * init plugin."
 */
package ru.garvefen.exception;

public class ConfigurationException extends RuntimeException {
    public ConfigurationException(final String configError) {
        this(configError, null);
    }

    public ConfigurationException(final String configError, final Throwable ex) {
        super("Can't init plugin. " + configError, ex);
    }
}
