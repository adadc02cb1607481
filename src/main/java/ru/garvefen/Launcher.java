/*
 * Command-line driver: args[0] goes to Plugin.newInstance and args[1] picks the call, either
 * registerAndPay or getOrderStatus; any other value does nothing. Request objects start empty, are
 * filled by fillObject from JVM system properties (-Dname=value), and the response's toString is
 * printed. For registerAndPay, the isRecurrent property decides whether contact and agreement
 * requests are also filled and passed.
 */
package ru.garvefen;

import java.lang.reflect.Field;

import ru.garvefen.message.AgreementRequest;
import ru.garvefen.message.ContactRequest;
import ru.garvefen.message.OrderStatusRequest;
import ru.garvefen.message.OrderStatusResponse;
import ru.garvefen.message.RegisterAndPayRequest;
import ru.garvefen.message.RegisterAndPayResponse;

@SuppressWarnings("UnusedDeclaration")
public class Launcher {

	public static void main(String[] args) throws IllegalAccessException {

		Plugin p = Plugin.newInstance(args[0]);
		String method = args[1];
		if (method.equals("registerAndPay")) {
			RegisterAndPayResponse resp = null;

			RegisterAndPayRequest req = new RegisterAndPayRequest();
			fillObject(req, RegisterAndPayRequest.class);

			// Only the exact lowercase string "true" takes the recurrent path; "TRUE" or "yes"
			// fall through to the single-argument call.
			if (req.getIsRecurrent() != null && req.getIsRecurrent().equals("true")) {

				ContactRequest contact = new ContactRequest();
				fillObject(contact, ContactRequest.class);

				AgreementRequest agreement = new AgreementRequest();
				fillObject(agreement, AgreementRequest.class);

				resp = p.registerAndPay(req, agreement, contact);
			} else {

				resp = p.registerAndPay(req);
			}

			System.out.println("RESPONSE --- >>>");
			System.out.println(resp);
		} else if (method.equals("getOrderStatus")) {
			OrderStatusRequest req = new OrderStatusRequest();
			fillObject(req, OrderStatusRequest.class);

			OrderStatusResponse resp = p.getOrderStatus(req);

			System.out.println("RESPONSE --- >>>");
			System.out.println(resp);
		}
	}

	// Fills declared fields from system properties of the same name
	private static <T> void fillObject(T req, Class<T> clazz) throws IllegalAccessException {
		// Only fields declared on clazz itself are filled, not inherited ones.
		for (Field field : clazz.getDeclaredFields()) {
			field.setAccessible(true);
			String prop = System.getProperty(field.getName());
			// Blank or whitespace-only properties leave the field untouched; a non-numeric value
			// for an Integer field throws NumberFormatException.
			if (prop != null && !prop.trim().isEmpty()) {
				// Integer fields, such as fixedDay1 of AgreementRequest, take the value as a number.
				field.set(req, field.getType() == Integer.class ? Integer.valueOf(prop) : prop);
			}
		}
	}
}
