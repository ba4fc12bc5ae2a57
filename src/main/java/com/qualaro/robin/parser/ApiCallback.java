package com.qualaro.robin.parser;

/** The answer of an API call, delivered on the main thread. */
public interface ApiCallback<T> {
    void onSuccess(T result);

    /**
     * The error is the exception's message, or the text "null" when the exception has none.
     */
    void onFailure(String error);
}
