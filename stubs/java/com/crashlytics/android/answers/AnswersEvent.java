/*
 * Stand-in for the Answers events: every attribute the app puts is kept for the log line.
 * See README.md, "Stand-ins".
 */
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.LinkedHashMap;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    private final LinkedHashMap<String, Object> attributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    private T put(String key, Object value) {
        attributes.put(key, value);
        return (T) this;
    }

    /**
     * Custom attributes are kept here without limit, unlike Answers, which accepts at most 20 per
     * event.
     */
    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    public T putContentId(String id) {
        return put("contentId", id);
    }

    public T putContentName(String name) {
        return put("contentName", name);
    }

    public T putContentType(String type) {
        return put("contentType", type);
    }

    public T putItemPrice(BigDecimal price) {
        return put("itemPrice", price);
    }

    public T putTotalPrice(BigDecimal price) {
        return put("totalPrice", price);
    }

    public T putCurrency(Currency currency) {
        return put("currency", currency);
    }

    public T putItemName(String name) {
        return put("itemName", name);
    }

    public T putItemType(String type) {
        return put("itemType", type);
    }

    public T putItemId(String id) {
        return put("itemId", id);
    }

    public T putItemCount(int count) {
        return put("itemCount", count);
    }

    public T putSuccess(boolean success) {
        return put("success", success);
    }

    @Override
    public String toString() {
        return attributes.toString();
    }
}
