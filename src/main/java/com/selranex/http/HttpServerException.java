/*
 * Marks an answer with status 500, 502 or 503; being its own subtype, callers can catch server
 * failures apart.
 */
package com.selranex.http;

/**
 * An answer with status 500, 502 or 503.
 */
public class HttpServerException extends HttpException {

    private static final long serialVersionUID = 1L;

    public HttpServerException(String msg, int statusCode) {
        super(msg, statusCode);
    }
}
