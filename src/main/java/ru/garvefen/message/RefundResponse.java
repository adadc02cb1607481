/*
 * Refund reply that adds nothing to the inherited ZeroErrorCodeResponse.
 */
package ru.garvefen.message;

import ru.garvefen.message.internal.ZeroErrorCodeResponse;

public class RefundResponse extends ZeroErrorCodeResponse {


}
