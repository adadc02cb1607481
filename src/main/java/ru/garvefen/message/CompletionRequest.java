package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Completes a pre-authorized and paid order, depositing all or part of the held amount.
 */
public class CompletionRequest {
	/**
	 * This is the id from the registerPreAuthRequest reply, not the merchant's order number.
	 */
	@HttpInput(name = "orderId")
	private String orderId;

	/**
	 * Left out, the whole held amount is deposited.
	 */
	@HttpInput(name = "amount")
	private String amount;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}
}
