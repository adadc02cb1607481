/*
 * Holds one integer under the JSON name errorCode, and the reply counts as empty unless that code
 * is exactly zero.
 */
package ru.garvefen.message.internal;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

public class ZeroErrorCodeResponse implements IResponse {
    private Integer code;

    @JsonProperty("errorCode")
    public Integer getCode() {
        return code;
    }

    @Override
    public boolean isEmpty() {
        // Null or 5 give true, and only 0 gives false.
        return code == null
                || (code.intValue() != 0);
    }

    @Override
    public String toString() {
        return "ZeroErrorCodeResponse{" +
                "code=" + code +
                '}';
    }
}
