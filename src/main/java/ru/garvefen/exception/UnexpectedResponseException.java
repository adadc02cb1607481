/*
 * Unchecked exception whose message embeds the raw server text, with an optional underlying cause.
 */
package ru.garvefen.exception;

public class UnexpectedResponseException extends RuntimeException {

	public UnexpectedResponseException(String response, Throwable th) {
        super("Can't parse response from server: " + response, th);
	}

    public UnexpectedResponseException(final String response) {
        super("Can't parse response from server: " + response);
    }
}
