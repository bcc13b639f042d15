package com.selranex.http;

/**
 * A request that failed: no answer, a bad URL, or a status other than 200.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String msg) {
        super(msg);
    }

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
    }

    /**
     * The status code is not kept apart: the message starts with it.
     */
    public HttpException(String msg, int statusCode) {
        super(msg);
    }
}
