/*
 * Reversal reply whose emptiness follows the inherited errorCode check.
 */
package ru.garvefen.message;

import ru.garvefen.message.internal.ZeroErrorCodeResponse;

public class ReversalResponse extends ZeroErrorCodeResponse {
}
