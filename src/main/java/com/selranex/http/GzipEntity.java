/*
 * Wraps a gzip-compressed entity and hands out a decompressing stream. getContent reads the
 * wrapped stream fully into memory, records that compressed byte count as the content length and
 * returns a GZIPInputStream over the copy. Until getContent runs the length is -1, meaning
 * unknown.
 */
package com.selranex.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

final class GzipEntity extends HttpEntityWrapper {
	public GzipEntity(HttpEntity entity) {
		super(entity);
		contentLength = -1L;
	}

	public final InputStream getContent() throws IOException {
		InputStream input = wrappedEntity.getContent();
		byte[] buffer = new byte[1024];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		int count = 0;
		while ((count = input.read(buffer)) != -1) {
			bos.write(buffer, 0, count);
		}
		byte[] data = bos.toByteArray();
		contentLength = data.length;
		ByteArrayInputStream stream = new ByteArrayInputStream(data);
		return new GZIPInputStream(stream);

	}

	public final long getContentLength() {
		return contentLength;
	}

	private long contentLength;
}
