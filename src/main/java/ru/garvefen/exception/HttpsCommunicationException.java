/*
 * Unchecked wrapper carrying a message and the underlying cause of an HTTPS failure.
 */
package ru.garvefen.exception;

public class HttpsCommunicationException extends RuntimeException {
	public HttpsCommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
