/*
 * Unchecked wrapper that pairs an SSL-related message with its cause.
 */
package ru.garvefen.exception;

public class SslException extends RuntimeException {
	public SslException(String message, Throwable cause) {
		super(message, cause);
	}
}
