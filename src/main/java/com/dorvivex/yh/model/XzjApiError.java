package com.dorvivex.yh.model;

/**
 * An error answered by the backend (HTTP 4xx); getError() is the message shown to the user.
 * Unchecked, so Retrofit's interface methods throw it as it is.
 */
public class XzjApiError extends RuntimeException {

    private final String error;

    /**
     * The same text becomes the exception message, so logs show what the user saw.
     */
    public XzjApiError(String error) {
        super(error);
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
