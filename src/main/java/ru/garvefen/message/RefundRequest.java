package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Returns part or all of a deposited order's amount to the card.
 */
public class RefundRequest {
	/**
	 * OriginalCreditRequest is a subclass, since the tests pass it to refund(), so it shares these
	 * fields.
	 */
	@HttpInput(name = "orderId")
	private String orderId;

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
