/*
 * Marks an answer with status 401; the status goes to HttpException, which keeps only msg.
 */
package com.selranex.http;

/**
 * An answer with status 401.
 */
public class HttpAuthException extends HttpException {

    private static final long serialVersionUID = 1L;

    public HttpAuthException(String msg, int statusCode) {
        super(msg, statusCode);
    }
}
