/*
 * Carries the order id, and optionally a language, that Plugin.getOrderStatus posts; PluginTest
 * sets only orderId and leaves language null.
 */
package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Asks for the state of an order.
 */
public class OrderStatusRequest {
	@HttpInput(name = "orderId")
	private String orderId;

	@HttpInput(name = "language")
	private String language;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}
}
