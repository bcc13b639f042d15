/*
 * Pulls the "Result" object out of a JSON reply whose "Status" field is 1.
 */
package com.selranex.http;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {
    
    /**
     * Returns null for a null response, an unreadable or non-JSON body, a missing key or any other
     * status; errors are printed rather than thrown.
     */
    public static JSONObject extractResult(ApiResponse response) {
        JSONObject jobj = null;
        if (response != null) {
            try {
                JSONObject responseJobj = response.asJSONObject();
                
                //正常返回Status=1
                if (1 == responseJobj.getInt("Status")) {
                    jobj = responseJobj.getJSONObject("Result");
                }
            } catch (ResponseException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        
        return jobj;
        
    }
}
