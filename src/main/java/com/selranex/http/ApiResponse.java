/*
 * Holds an HTTP reply and turns its body into text or a JSON object. readBody decodes the entity
 * stream as UTF-8 into a string and adds the declared length to the app's traffic counter;
 * asJSONObject parses that string. I/O and parse failures become ResponseException. Each readBody
 * call reads the entity's content stream again rather than caching the text.
 */
package com.selranex.http;

import android.util.Log;

import com.selranex.DogApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.CharArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResponse {
    private final HttpResponse response;
    private boolean consumed;
    /**
     * Matches numeric character references of three to five digits, such as "&#12345;", and
     * captures the digits.
     */
    private static Pattern entityPattern = Pattern.compile("&#([0-9]{3,5});");
    private Object userData;
    private String tag;

    public ApiResponse(HttpResponse res) {
        consumed = false;
        response = res;
    }

    private static String readEntity(HttpEntity entity) throws IOException {
        if (entity == null) {
            // This exception is unchecked, so the IOException handler in readBody does not wrap
            // it.
            throw new IllegalArgumentException("HTTP entity may not be null");
        }
        InputStream in = entity.getContent();
        if (in == null) {
            return "";
        }

        // The text is gathered into one char buffer, so a declared length above Integer.MAX_VALUE
        // is refused before any reading.
        if (entity.getContentLength() > 0x7fffffffL) {
            throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
        }

        int i = (int) entity.getContentLength();
        // Adds the declared length to DogApp.dataTraffic before the check below, so an unknown
        // length adds -1.
        DogApp.dataTraffic += i;
        if (i < 0) {
            Log.e("ContentLength", "i<0");
            // 4096 is only the starting capacity and the buffer grows as needed, so bodies of
            // unknown length are still read in full. A known length likewise only sizes the
            // buffer, counted in bytes while the buffer holds chars.
            i = 4096;
        }

        Reader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        CharArrayBuffer buffer = new CharArrayBuffer(i);
        try {
            char tmp[] = new char[1024];
            int l;
            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    /**
     * A parse error comes back as ResponseException with ":asJSONObject" added to its message.
     */
    public final JSONObject asJSONObject() throws ResponseException {
        try {
            return new JSONObject(readBody());
        } catch (JSONException je) {

            throw new ResponseException(je.getMessage() + ":" + "asJSONObject", je);
        }
    }

    public final String readBody() throws ResponseException {
        String body;
        try {
            body = readEntity(response.getEntity());
        } catch (IOException e) {
            throw new ResponseException(e.getMessage(), e);
        }
        return body;
    }

    public final void setUserData(Object userData) {
        this.userData = userData;
    }

    public final void setTag(String tag) {
        this.tag = tag;
    }

}
