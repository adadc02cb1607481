/*
 * Request type with exactly the fields and behaviour of RefundRequest.
 */
package ru.garvefen.message;

public class OriginalCreditRequest extends RefundRequest {
}
