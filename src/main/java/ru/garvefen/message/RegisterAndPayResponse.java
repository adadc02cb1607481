/*
 * Holds the gateway's reply to registerAndPay. orderId and orderStatus are filled through the
 * setters under the JsonProperty names on the getters, and isEmpty reports a reply that lacks
 * either one.
 */
package ru.garvefen.message;

import com.google.common.base.Strings;

import org.codehaus.jackson.annotate.JsonProperty;

import ru.garvefen.IResponse;

/**
 * One-step payment reply: the new order's id and the status that the payment left it in.
 */
public class RegisterAndPayResponse implements IResponse {
    private String orderId;
    /**
     * Integer rather than int, so an absent orderStatus stays null and isEmpty can see it.
     */
    private Integer orderStatus;

    @JsonProperty("orderId")
    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(final String orderId) {
        this.orderId = orderId;
    }

    @JsonProperty("orderStatus")
    public Integer getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(final Integer orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public boolean isEmpty() {
        return Strings.isNullOrEmpty(orderId) || orderStatus == null;
    }

    @Override
    public String toString() {
        // PluginTest searches Launcher's printed text for orderId='...' and orderStatus=2 in
        // exactly this shape.
        return "RegisterAndPayResponse{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus=" + orderStatus +
                '}';
    }
}
