package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Registers an order and pays it with card data in one step. Every field is a String declared
 * here, because Launcher fills only declared fields, from system properties.
 */
public class RegisterAndPayRequest {
	/**
	 * Launcher takes the system property by field name, merchantOrderNumber, while the form sends
	 * it as orderNumber.
	 */
	@HttpInput(name = "orderNumber")
	private String merchantOrderNumber;

	@HttpInput(name = "amount")
	private String amount;

	@HttpInput(name = "currency")
	private String currency;

	@HttpInput(name = "pan")
	private String pan;

	@HttpInput(name = "cvc")
	private String cvc;

	/**
	 * Like PaymentRequest this is yyyyMM, for example 203012.
	 */
	@HttpInput(name = "expiration")
	private String expiration;

	@HttpInput(name = "cardholder")
	private String cardholder;

	/**
	 * "true" makes the order recurrent, and then agreement and contact data go with it.
	 */
	@HttpInput(name = "isRecurrent")
	private String isRecurrent;

	public String getMerchantOrderNumber() {
		return merchantOrderNumber;
	}

	public void setMerchantOrderNumber(String merchantOrderNumber) {
		this.merchantOrderNumber = merchantOrderNumber;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public String getIsRecurrent() {
		return isRecurrent;
	}

	public void setIsRecurrent(String isRecurrent) {
		this.isRecurrent = isRecurrent;
	}
}
