/*
 * Callback that HttpRequestTask invokes on the UI thread with a finished request's response.
 */
package com.selranex.task;

import com.selranex.http.ApiResponse;

public abstract interface ResponseListener {
	public void onResponse(ApiResponse response);
}
