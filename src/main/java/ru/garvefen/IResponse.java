/*
 * Parsed server reply whose isEmpty tells MessageTransformer to try parsing an error instead.
 */
package ru.garvefen;

public interface IResponse {
	boolean isEmpty();
}
