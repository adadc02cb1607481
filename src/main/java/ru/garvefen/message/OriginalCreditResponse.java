/*
 * Response type with exactly the behaviour of RefundResponse, adding nothing.
 */
package ru.garvefen.message;

public class OriginalCreditResponse extends RefundResponse {
}
