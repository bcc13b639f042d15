/*
 * Request interceptor that sets up Basic authentication before a request is sent, instead of
 * waiting for a 401 challenge.
 */
package com.selranex.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.AuthState;
import org.apache.http.auth.Credentials;
import org.apache.http.client.CredentialsProvider;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.protocol.HttpContext;

final class PreemptiveAuthInterceptor implements HttpRequestInterceptor {
	public final void process(HttpRequest request, HttpContext context) {
		// These attribute names are the HttpClient 4 context keys for the target auth state, the
		// credentials provider and the target host.
		AuthState authState = (AuthState) context
				.getAttribute("http.auth.target-scope");
		CredentialsProvider credentialsProvider = (CredentialsProvider) context
				.getAttribute("http.auth.credentials-provider");
		HttpHost targetHost = (HttpHost) context
				.getAttribute("http.target_host");
		// Acts only when no scheme has been chosen yet and the provider has credentials for this
		// exact host and port; otherwise the request goes out unchanged.
		if (authState.getAuthScheme() == null) {
			Credentials creds = credentialsProvider
					.getCredentials(new AuthScope(targetHost.getHostName(),
							targetHost.getPort()));
			if (creds != null) {
				authState.setAuthScheme(new BasicScheme());
				authState.setCredentials(creds);
			}
		}
	}
}
