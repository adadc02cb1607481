/*
 * Converts between wire formats and message classes. Jackson reads JSON replies into IResponse
 * types, and fromJsonResponse falls back to RequestProcessingException or
 * UnexpectedResponseException when the reply is not the expected shape. toHttpPostParams walks
 * each object's class chain and reads every HttpInput field through its public getter to build a
 * URL-encoded body. The single ObjectMapper is configured once in the constructor and reused.
 */
package ru.garvefen;

import com.google.common.base.CaseFormat;
import com.google.common.base.Strings;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLEncoder;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;

import ru.garvefen.exception.RequestProcessingException;
import ru.garvefen.exception.UnexpectedResponseException;

public final class MessageTransformer {
	public static final String DEFAULT_ENCODING = "UTF-8";

    private ObjectMapper objectMapper = new ObjectMapper();

	public MessageTransformer() {
        // Replies carry keys the classes don't model; without this, any such key would make
        // readValue throw and surface as UnexpectedResponseException.
        objectMapper.configure(DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	}

    public <T extends IResponse> T fromJsonResponse(String responseStr, Class<T> responseClass) {
        try {
            T response = objectMapper.readValue(responseStr, responseClass);
            // An empty parse means the needed keys were absent, so the same text is reread as an
            // error. Example: {"error":"Bad order"} read as PaymentResponse has no acsUrl or
            // redirect, so a RequestProcessingException with message Bad order is thrown.
            if (response.isEmpty()) {
                RequestProcessingException exception = objectMapper.readValue(responseStr, RequestProcessingException.class);
                if(!exception.isEmpty()) {
                    throw exception;
                } else {
                    throw new UnexpectedResponseException(responseStr);
                }
            } else {
                return response;
            }
        }catch (IOException ex) {
            // Only malformed JSON or type mismatches land here; the exceptions thrown above are
            // unchecked and pass straight through.
            throw new UnexpectedResponseException(responseStr, ex);
        }
    }

    /**
     * Each annotated non-empty value becomes name=value&, so the result ends with & and is empty
     * when nothing qualifies. Example: description "a b" and fixedDay1 5 give description=a+b& and
     * fixedDay1=5&, in getDeclaredFields order.
     */
    public String toHttpPostParams(Object... objects) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Object o : objects) {
                processHttpPostParamsForClass(o, sb);
            }
            return sb.toString();
        } catch (Exception ex) {
            throw new RuntimeException("Unexpected internal error occurred during creating http post params", ex);
        }
    }

    private void processHttpPostParamsForClass(final Object obj, final StringBuilder sb) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, UnsupportedEncodingException {
        processHttpPostParamsForClass(obj, obj.getClass(), sb);
    }

    private void processHttpPostParamsForClass(final Object obj, final Class<?> clazz, final StringBuilder sb) throws InvocationTargetException, NoSuchMethodException, IllegalAccessException, UnsupportedEncodingException {

        for (Field field : clazz.getDeclaredFields()) {
            processHttpPostField(obj, field, sb);
        }

        if (!clazz.getSuperclass().equals(Object.class)) {
            processHttpPostParamsForClass(obj, clazz.getSuperclass(), sb);
        }
    }

    private void processHttpPostField(final Object obj, final Field field, final StringBuilder sb) throws UnsupportedEncodingException, NoSuchMethodException, InvocationTargetException, IllegalAccessException {
        HttpInput httpInput = field.getAnnotation(HttpInput.class);
        if (httpInput != null) {
            // The getter is found on the runtime class as "get" plus the capitalised field name,
            // e.g. fixedDay1 → getFixedDay1, and must be public; a missing one ends up as the
            // RuntimeException above.
            Object value = obj.getClass().getMethod("get" + CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, field.getName())).invoke(obj);
            // Null values and values whose toString is empty add nothing, not even the name.
            if (value == null || Strings.isNullOrEmpty(value.toString())) {
                return;
            }
            sb.append(httpInput.name());
            sb.append("=");
            sb.append(URLEncoder.encode(value.toString(), DEFAULT_ENCODING));
            sb.append("&");
        }
    }
}
