/*
 * Unchecked exception whose message names the HTTP status code and the request URL.
 */
package ru.garvefen.exception;

public class BadHttpResponseCodeException extends RuntimeException {
	public BadHttpResponseCodeException(int code, String url) {
		super("Got invalid http response code " + code + " while sending request to " + url);
	}
}
