/*
 * Ignores every response by default; subclasses override onResponse to react.
 */
package com.selranex.task;

import com.selranex.http.ApiResponse;

public abstract class ResponseListenerAdapter implements ResponseListener {

	@Override
	public void onResponse(ApiResponse response) {

	}
}
