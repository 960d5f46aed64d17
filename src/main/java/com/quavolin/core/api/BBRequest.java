package com.quavolin.core.api;

import com.quavolin.core.network.volley.VolleyRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request to the app's API: its answers come in the envelope
 * {"code":200,"msg":"...","data":...}, and another code is the server's error report.
 */
public class BBRequest<T> extends VolleyRequest<T> {

    public BBRequest() {
    }

    /**
     * The class only names T for the compiler.
     */
    public BBRequest(Class<T> resultClass) {
    }

    @Override
    protected String getErrorInfo(String response) {
        JSONObject envelope;
        try {
            envelope = new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
        int code = envelope.optInt("code", 200);
        return code == 200 ? null : envelope.optString("msg", "code " + code);
    }
}
