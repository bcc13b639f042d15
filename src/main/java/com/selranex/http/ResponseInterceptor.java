/*
 * As an HttpResponseInterceptor, looks at a response's entity encoding and, when it lists gzip,
 * puts a GzipEntity around the entity; any other response passes unchanged.
 */
package com.selranex.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * Wraps a gzip-encoded response entity in GzipEntity, so readers get the decoded body.
 */
final class ResponseInterceptor implements HttpResponseInterceptor {
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		// A response without an entity, or an entity without Content-Encoding, gives null here and
		// is left as it is.
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding != null) {
			// A header such as "deflate, gzip" has several elements; the name match ignores case,
			// and the first gzip element returns at once, so the entity is wrapped only once.
			for (HeaderElement element : encoding.getElements()) {
				if (element.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipEntity(entity));
					return;
				}
			}
		}
	}
}
