/*
 * Holds the two string values of a registration reply, exposed under the JSON names orderId and
 * formUrl, and reports itself empty unless both are set.
 */
package ru.garvefen.message;

import com.google.common.base.Strings;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

public final class RegisterResponse implements IResponse {
    private String orderId;
    private String formUrl;

    @JsonProperty("orderId")
    public String getOrderId() {
        return orderId;
    }

    @JsonProperty("formUrl")
    public String getFormUrl() {
        return formUrl;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    public void setFormUrl(final String formUrl) {
        this.formUrl = formUrl;
    }

    @Override
    public boolean isEmpty() {
        // Both values must be non-null and non-empty, so an orderId of "A1" with a null formUrl
        // still counts as empty.
        return Strings.isNullOrEmpty(orderId) || Strings.isNullOrEmpty(formUrl);
    }

    @Override
    public String toString() {
        return "RegisterResponse{" +
                "orderId='" + orderId + '\'' +
                ", formUrl='" + formUrl + '\'' +
                '}';
    }
}
