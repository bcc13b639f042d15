/*
 * Marks an answer with status 403; being its own HttpException subtype, it can be caught apart
 * from other failures.
 */
package com.selranex.http;

/**
 * An answer with status 403.
 */
public class HttpRefusedException extends HttpException {

    private static final long serialVersionUID = 1L;

    public HttpRefusedException(String msg, int statusCode) {
        super(msg, statusCode);
    }
}
