package ru.garvefen.message;

import ru.garvefen.HttpInput;

/**
 * Payer contact data, sent only with recurrent registerAndPay calls.
 */
public class ContactRequest {
	/**
	 * These fields follow the agreement's in the body, since Plugin sends request, agreement,
	 * contact in that order.
	 */
	@HttpInput(name = "email")
	private String email;

	@HttpInput(name = "phone")
	private String phone;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
