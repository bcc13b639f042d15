/*
 * Decides whether HttpClient should resend a request after an I/O failure.
 */
package com.selranex.http;

import java.io.IOException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {
	public final boolean retryRequest(IOException exception, int executionCount,
			HttpContext context) {
		// executionCount counts the attempts made so far, so at most three attempts happen in
		// total.
		if (executionCount >= 3) {
			return false;
		}
		// A server that dropped the connection without replying is retried; a failed TLS handshake
		// is not.
		if (exception instanceof NoHttpResponseException) {
			return true;
		}
		if (exception instanceof SSLHandshakeException) {
			return false;
		}

		HttpRequest request = (HttpRequest) context
				.getAttribute("http.request");
		// Other failures are retried only for requests without a body, such as GET or DELETE,
		// because a POST may already have been partly sent.
		return !(request instanceof HttpEntityEnclosingRequest);
	}
}
