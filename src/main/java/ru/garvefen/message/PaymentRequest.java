/*
 * Carries the card data that Plugin.authorizePayment posts for an order registered earlier;
 * PluginTest.preAuthOrder fills it after registerPreAuthRequest.
 */
package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Pays a registered order with card data.
 */
public class PaymentRequest {
	/**
	 * The id from the register reply, not the merchant's own number that registration sent as
	 * orderNumber.
	 */
	@HttpInput(name = "orderId")
	private String orderId;

	@HttpInput(name = "pan")
	private String pan;

	@HttpInput(name = "cvc")
	private String cvc;

	/**
	 * The card's expiry as yyyyMM, for example 201512.
	 */
	@HttpInput(name = "expiration")
	private String expiration;

	@HttpInput(name = "cardholder")
	private String cardholder;

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPan() {
		return pan;
	}

	public void setPan(String pan) {
		this.pan = pan;
	}

	public String getCvc() {
		return cvc;
	}

	public void setCvc(String cvc) {
		this.cvc = cvc;
	}

	public String getExpiration() {
		return expiration;
	}

	public void setExpiration(String expiration) {
		this.expiration = expiration;
	}

	public String getCardholder() {
		return cardholder;
	}

	public void setCardholder(String cardholder) {
		this.cardholder = cardholder;
	}
}
