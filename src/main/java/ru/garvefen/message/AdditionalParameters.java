/*
 * Contract for objects that render themselves as an HTTP POST parameter string.
 */
package ru.garvefen.message;

import java.io.UnsupportedEncodingException;

public interface AdditionalParameters {

    public String toHttpPOST() throws UnsupportedEncodingException;

}
