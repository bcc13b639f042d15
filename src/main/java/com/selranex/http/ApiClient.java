/*
 * Wraps one Apache HttpClient for calls to a web API and turns transport failures and non-200
 * replies into HttpException types. get and post go through sendRequest into execute. execute
 * builds a GET, POST or DELETE request, applies timeouts and headers, runs it with the client's
 * context and wraps the reply in an ApiResponse. The retry handler and both interceptors are
 * static and shared by every ApiClient, while each instance has its own connection pool and
 * HttpContext. A caller that uploads a file calls execute directly with a non-null file.
 */
package com.selranex.http;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpVersion;
import org.apache.http.auth.AuthScope;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.auth.BasicScheme;
import org.apache.http.impl.client.BasicCredentialsProvider;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;

public final class ApiClient {
    static {
        debugMode = false;
        requestInterceptor = new PreemptiveAuthInterceptor();
        responseInterceptor = new ResponseInterceptor();
        retryHandler = new RetryHandler();
    }

    private DefaultHttpClient client;
    /**
     * One context is passed to every execute call on this client, so attributes set on it, such as
     * "preemptive-auth", are seen by all of its requests.
     */
    private BasicHttpContext httpContext;
    private AuthScope authScope;
    private static HttpRequestRetryHandler retryHandler;
    private static boolean debugMode;
    private static HttpRequestInterceptor requestInterceptor;
    private static HttpResponseInterceptor responseInterceptor;

    public ApiClient() {
        HttpParams params = new BasicHttpParams();
        // Allows at most 10 pooled connections across all hosts; the thread-safe manager lets
        // several threads share this client.
        ConnManagerParams.setMaxTotalConnections(params, 10);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        client = new DefaultHttpClient(manager, params);
        BasicScheme basicAuth = new BasicScheme();
        authScope = new AuthScope("www.service.example", -1);
        // Starts empty; PreemptiveAuthInterceptor adds Basic auth only when this provider holds
        // credentials for the target host and port.
        client.setCredentialsProvider(new BasicCredentialsProvider());
        httpContext = new BasicHttpContext();
        httpContext.setAttribute("preemptive-auth", basicAuth);
        // Index 0 puts the preemptive-auth interceptor ahead of the request interceptors already
        // registered, so the auth state is set before they run.
        client.addRequestInterceptor(requestInterceptor, 0);
        client.addResponseInterceptor(responseInterceptor);
    }

    /**
     * Chooses the request type from a case-insensitive method name: POST builds a body, DELETE has
     * none, and any other name, such as "PUT", becomes a GET. For POST a file takes priority and
     * goes into a multipart body under the part name "track", with params as text parts. Params
     * alone become a UTF-8 URL-encoded form, and with neither the entity is null.
     */
    private static HttpUriRequest createRequest(String method, URI uri, File file, ArrayList params)
            throws HttpException {
        if (method.equalsIgnoreCase("POST")) {
            HttpPost httpPost = new HttpPost(uri);
            // Turns off Expect: 100-continue so the body is sent at once instead of after an
            // interim reply from the server.
            httpPost.getParams().setBooleanParameter("http.protocol.expect-continue", false);
            try {
                HttpEntity entity = null;
                if (file != null) {
                    entity = buildMultipartEntity("track", file, params);
                } else if (params != null) {
                    entity = new UrlEncodedFormEntity(params, "UTF-8");
                }
                httpPost.setEntity(entity);
            } catch (IOException e) {
                // Encoding and file errors surface as HttpException with the original cause kept.
                throw new HttpException(e.getMessage(), e);
            }
            return httpPost;
        }
        if (method.equalsIgnoreCase("DELETE")) {
            return new HttpDelete(uri);
        } else {
            return new HttpGet(uri);
        }
    }

    /**
     * Every entry of params must be a BasicNameValuePair, or the cast throws ClassCastException.
     */
    private static MultipartEntity buildMultipartEntity(String partName, File file,
            ArrayList params) throws IOException {
        MultipartEntity entity = new MultipartEntity();
        entity.addPart(partName, new FileBody(file));
        if (params != null) {
            BasicNameValuePair param;
            // The loop's update clause adds the part, so each pair is cast in the body and then
            // added before the next hasNext check; an empty list adds nothing.
            for (Iterator iterator = params.iterator(); iterator.hasNext(); entity.addPart(param.getName(),
                    new StringBody(param.getValue())))
                param = (BasicNameValuePair) iterator.next();

        }
        return entity;
    }

    public final ApiResponse get(String uri) throws HttpException, ResponseException {
        return sendRequest(uri, null, "GET");
    }

    public final ApiResponse post(String uri, ArrayList params) throws HttpException, ResponseException {
        return sendRequest(uri, params, "POST");
    }

    /**
     * Always passes a null file, so multipart bodies can only be sent through execute.
     */
    private ApiResponse sendRequest(String uri, ArrayList parameters, String method)
            throws HttpException, ResponseException {
        return execute(uri, parameters, null, method);
    }

    public final ApiResponse execute(String uri, ArrayList parameters, File file, String method)
            throws HttpException, ResponseException {
        // A malformed URI string fails here with HttpException before any network work.
        URI url = toUri(uri);
        HttpUriRequest request = createRequest(method, url, file, parameters);
        // Both timeouts are 30 seconds: one for opening the connection and one for waiting between
        // reads.
        HttpConnectionParams.setConnectionTimeout(request.getParams(), 30000);
        HttpConnectionParams.setSoTimeout(request.getParams(), 30000);
        ApiResponse apiResponse = null;
        // Sets the same static handler on every call; with RetryHandler, a failing request is
        // attempted at most three times in total.
        client.setHttpRequestRetryHandler(retryHandler);
        request.addHeader("Accept-Encoding", "gzip, deflate");
        request.addHeader("Accept-Charset", "UTF-8,*;q=0.5");
        HttpResponse response;
        try {
            // The ApiResponse is built before the status check because most of the error messages
            // below read the body into their text.
            response = client.execute(request, httpContext);
            apiResponse = new ApiResponse(response);
        } catch (ClientProtocolException e) {
            throw new HttpException(e.getMessage(), e);
        } catch (IOException e) {
            throw new HttpException(e.getMessage(), e);
        }
        if (response != null) {
            int statusCode = response.getStatusLine().getStatusCode();
            // Java matches case labels regardless of their order, so default catches only codes
            // not listed, and only 200 returns normally. For example, 201 throws HttpException
            // with "201:", an empty status text and then the body. A 304 yields "304:null", since
            // its status message is null.
            switch (statusCode) {
            default:
                throw new HttpException(statusCode + ":" + getStatusMessage(statusCode) + "\n"
                        + apiResponse.readBody(), statusCode);

            case 304:
            case 404:
            case 406:
            case 400:
                throw new HttpException(statusCode + ":" + getStatusMessage(statusCode) + "\n"
                        + apiResponse.readBody(), statusCode);

            case 401:
                throw new HttpAuthException(statusCode + ":" + getStatusMessage(statusCode) + "\n"
                        + apiResponse.readBody(), statusCode);

            case 403:
                // Refused and server-error exceptions carry only the code and status text, not the
                // body.
                throw new HttpRefusedException(statusCode + ":" + getStatusMessage(statusCode) + "\n", statusCode);

            case 500:
            case 502:
            case 503:
                throw new HttpServerException(statusCode + ":" + getStatusMessage(statusCode) + "\n", statusCode);

            case 200:
                break;
            }
        } else {
            Log.e("HttpClient", "response is null");
        }
        return apiResponse;
    }

    /**
     * The syntax error is logged but is not attached to the HttpException that is thrown.
     */
    private static URI toUri(String uri) throws HttpException {
        try {
            return new URI(uri);
        } catch (URISyntaxException e) {
            Log.e("HttpClient", e.getMessage(), e);
            throw new HttpException("Invalid URL.");
        }
    }

    // 304 has no message (null); unknown codes get an empty one
    private static String getStatusMessage(int statusCode) {
        switch (statusCode) {
        case 304:
            return null;
        case 400:
            return "The request was invalid.  An accompanying error message will explain why. This is the status code will be returned during rate limiting.";
        case 401:
            return "Authentication credentials were missing or incorrect.";
        case 403:
            return "The request is understood, but it has been refused.  An accompanying error message will explain why.";
        case 404:
            return "The URI requested is invalid or the resource requested, such as a user, does not exists.";
        case 406:
            return "Returned by the Search API when an invalid format is specified in the request.";
        case 500:
            return "Something is broken.  Please post to the group so the Weibo team can investigate.";
        case 502:
            return "Weibo is down or being upgraded.";
        case 503:
            return "Service Unavailable: The Weibo servers are up, but overloaded with requests. Try again later. The search and trend methods use this to indicate when you are being rate limited.";
        default:
            return "";
        }
    }

}
