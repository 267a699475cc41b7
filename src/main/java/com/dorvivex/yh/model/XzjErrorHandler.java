package com.dorvivex.yh.model;

import com.dorvivex.yh.pojo.XzjBusEvent;
import com.squareup.otto.Bus;

import retrofit.ErrorHandler;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns a backend error (HTTP 4xx with {"error": "..."}) into an XzjApiError carrying the message;
 * on 401 (login token expired) it also posts XzjBusEvent.TokenExpired. Other failures, network
 * ones included, are returned unchanged.
 */
public class XzjErrorHandler implements ErrorHandler {

    private final Bus bus;

    public XzjErrorHandler(Bus bus) {
        this.bus = bus;
    }

    @Override
    public Throwable handleError(RetrofitError cause) {
        Response response = cause.getResponse();
        // Network and conversion failures, and HTTP errors without a response, pass through
        // unchanged.
        if (cause.getKind() != RetrofitError.Kind.HTTP || response == null) {
            return cause;
        }
        int status = response.getStatus();
        // Only client errors (400–499) are turned into XzjApiError; 5xx answers stay
        // RetrofitErrors.
        if (status < 400 || status >= 500) {
            return cause;
        }
        if (status == 401) {
            // Posted before the body is read, so the event goes out even when the body can't be
            // parsed.
            bus.post(new XzjBusEvent.TokenExpired());
        }
        String message = null;
        try {
            ErrorBody body = (ErrorBody) cause.getBodyAs(ErrorBody.class);
            if (body != null) {
                message = body.error;
            }
        } catch (RuntimeException e) {
            // Not the expected JSON: the HTTP reason is shown instead.
        }
        if (message == null) {
            // Used when the body isn't JSON, is empty or has no error field.
            message = response.getReason();
        }
        return new XzjApiError(message);
    }

    /** Body of an error answer. */
    private static class ErrorBody {
        String error;
    }
}
