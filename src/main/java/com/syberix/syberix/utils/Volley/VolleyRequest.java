/*
 * Wraps Volley StringRequests so callers pass a map of form parameters, a map of headers, a URL
 * and a callback. getData and postData differ only in the HTTP method. Both build the request in
 * send and add it to one static queue. Volley delivers responses on the main thread, where callers
 * touch views directly.
 */
package com.syberix.syberix.utils.Volley;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the app's API calls on one request queue and hands each response body to onSuccess.
 * A network error is only logged: VolleyCallBack has no error callback.
 */
public class VolleyRequest {
    private static RequestQueue requestQueue;

    /**
     * synchronized so that two first calls cannot create two queues. Using the application context
     * keeps the shared queue from holding on to whichever activity asked first.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void getData(Context context, HashMap<String, String> params, HashMap<String, String> header, String url, VolleyCallBack callBack) {
        send(context, Request.Method.GET, params, header, url, callBack);
    }

    public void postData(Context context, Map<String, String> params, HashMap<String, String> header, String url, VolleyCallBack callBack) {
        send(context, Request.Method.POST, params, header, url, callBack);
    }

    private void send(Context context, int method, final Map<String, String> params, final HashMap<String, String> header, final String url, final VolleyCallBack callBack) {
        StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callBack.onSuccess(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The callback is never called on an error, so a caller waiting for a reply sees
                // nothing happen.
                Log.e("VolleyRequest", url + ": " + error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                return header;
            }
        };
        getRequestQueue(context).add(request);
    }
}
