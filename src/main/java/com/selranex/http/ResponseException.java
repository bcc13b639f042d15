package com.selranex.http;

/**
 * An answer whose body cannot be read or is not the JSON expected.
 */
public class ResponseException extends HttpException {

    private static final long serialVersionUID = 1L;

    public ResponseException(String msg, Throwable cause) {
        super(msg, cause);
    }
}
