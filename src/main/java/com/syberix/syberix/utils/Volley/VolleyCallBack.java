/*
 * Callback that receives a single string result when an operation succeeds.
 */
package com.syberix.syberix.utils.Volley;

public interface VolleyCallBack {
    void onSuccess(String result);
}
