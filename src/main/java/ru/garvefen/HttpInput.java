/*
 * Runtime field marker read by MessageTransformer; name() is the POST parameter key.
 */
package ru.garvefen;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpInput {
	String name();
}
