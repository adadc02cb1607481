package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Releases the amount held for a paid order that is not yet completed.
 */
public class ReversalRequest {
	@HttpInput(name = "orderId")
	private String orderId;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
}
