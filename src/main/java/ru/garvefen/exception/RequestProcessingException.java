/*
 * Server error reply, deserialised by Jackson and thrown as an unchecked exception. Several JSON
 * keys feed the same two fields: errorCode, sessionStatus and ErrorCode set code, while error and
 * ErrorMessage set message. If a reply holds more than one of these keys, the one read last wins.
 */
package ru.garvefen.exception;

import com.google.common.base.Strings;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

public class RequestProcessingException extends RuntimeException implements IResponse {
    private int code;
    private String message;

	@JsonProperty(value = "errorCode")
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

	/**
	 * Example: message x gives Server replied with error: "x"; an unset message prints as "null".
	 */
	@Override
	@JsonProperty(value = "errorMessage")
	public String getMessage() {
		return "Server replied with error: \"" + message + "\"";
	}

	public void setMessage(String message) {
		this.message = message;
	}

    @JsonProperty(value = "error")
    public void setError(String error) {
        this.message = error;
    }

    @JsonProperty(value = "sessionStatus")
    public void setSessionStatusCode(int sessionStatusCode) {
        this.code = sessionStatusCode;
    }

    @JsonProperty(value = "ErrorCode")
    public void setErrorCode(int errorCode) {
        this.code = errorCode;
    }

    @JsonProperty(value = "ErrorMessage")
    public void setErrorMessage(String message) {
        this.message = message;
    }

    /**
     * A code without a message counts as empty, so MessageTransformer then throws
     * UnexpectedResponseException instead.
     */
    @Override
    public boolean isEmpty() {
        return Strings.isNullOrEmpty(message);
    }
}
