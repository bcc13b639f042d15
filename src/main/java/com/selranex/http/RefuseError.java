/*
 * A serializable ResponseParser subclass whose fields hold an error code, the request URL and the
 * error text.
 */
package com.selranex.http;

import java.io.Serializable;

public class RefuseError extends ResponseParser implements Serializable {

    private static final long serialVersionUID = -2105422180879273058L;

    private int mErrorCode;
    private String mRequestUrl;
    private String mResponseError;

}
