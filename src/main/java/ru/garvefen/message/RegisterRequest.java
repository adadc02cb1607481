/*
 * Holds the order that Plugin.registerRequest and registerPreAuthRequest post. Both calls send the
 * same fields under the same HttpInput names and differ only in the call name. Both hand
 * getAdditionalParameters() to send, where null adds nothing.
 */
package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Registers an order, for plain payment or for pre-authorization.
 */
public class RegisterRequest {
	/**
	 * The merchant's own number, posted as orderNumber; the gateway's orderId comes back in
	 * RegisterResponse.
	 */
	@HttpInput(name = "orderNumber")
	private String merchantOrderNumber;

	/**
	 * A decimal string posted as given, for example "100.00" in PluginTest.
	 */
	@HttpInput(name = "amount")
	private String amount;

	@HttpInput(name = "currency")
	private String currency;

	@HttpInput(name = "language")
	private String language;

	@HttpInput(name = "returnUrl")
	private String returnUrl;

	@HttpInput(name = "description")
	private String description;

	/**
	 * Not annotated: registerRequest and registerPreAuthRequest append it to the body themselves.
	 */
	private AdditionalParameters additionalParameters;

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

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public String getReturnUrl() {
		return returnUrl;
	}

	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public AdditionalParameters getAdditionalParameters() {
		return additionalParameters;
	}

	/**
	 * Takes a lambda, as in PluginTest's () -> "channel=web&", whose text ends in its own "&".
	 */
	public void setAdditionalParameters(AdditionalParameters additionalParameters) {
		this.additionalParameters = additionalParameters;
	}
}
