package com.selranex.http;

/**
 * A request that failed: no answer, a bad URL, or a status other than 200.
 */
public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public HttpException(String msg) {
        this(msg, -1);
    }

    public HttpException(String msg, Throwable cause) {
        super(msg, cause);
        this.statusCode = -1;
    }

    public HttpException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }
}
