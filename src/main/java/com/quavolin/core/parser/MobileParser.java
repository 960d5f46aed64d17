/*
 * Callers run getBodyData on the raw response and then parse on the body it returns. parse reads
 * that body as a JSONObject, checks it with canParse and passes it to the subclass's
 * parse(JSONObject), which reads fields through the null-tolerant helpers below. getBodyData keeps
 * the envelope's extData in the instance, so a parser instance should handle one response at a
 * time.
 */
package com.quavolin.core.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser of the API's JSON answers. An answer is the envelope
 * {"code":200,"msg":"...","data":{...},"extData":{...}}: getBodyData gives the "data" part and
 * keeps "extData" for getExtData(). The helpers give "", 0 or null for a missing key.
 */
public abstract class MobileParser<T> extends BaseParser<T, JSONObject> {

    /**
     * Set by each getBodyData call and replaced by the next one; it is null before the first call
     * and when the envelope has no "extData" object.
     */
    private JSONObject mExtData;

    public MobileParser() {
        // The default id is 0.
        this(0);
    }

    public MobileParser(int from) {
        super(from);
    }

    /**
     * The id given to the constructor, under another name.
     */
    public int getFrom() {
        return getId();
    }

    /**
     * optString returns the "data" object as JSON text, ready for parse(String). A missing "data"
     * gives "", which parse then rejects by throwing JSONException.
     */
    public String getBodyData(String response) throws JSONException {
        JSONObject envelope = new JSONObject(response);
        mExtData = envelope.optJSONObject("extData");
        return envelope.optString("data");
    }

    public T parse(String body) throws Exception {
        JSONObject data = getData(body);
        // The inherited canParse only rejects null, and getData here never returns null. So a null
        // result can only come from an overridden canParse; a malformed body throws from getData
        // instead.
        return canParse(data) ? parse(data) : null;
    }

    @Override
    protected abstract T parse(JSONObject data) throws Exception;

    @Override
    protected JSONObject getData(String body) throws JSONException {
        return new JSONObject(body);
    }

    public JSONObject getExtData() {
        return mExtData;
    }

    /**
     * An explicit JSON null counts as absent, so getString gives "" for {"k":null} instead of
     * optString's text for null.
     */
    protected boolean has(JSONObject object, String name) {
        return object != null && object.has(name) && !object.isNull(name);
    }

    protected String getString(JSONObject object, String name) {
        return has(object, name) ? object.optString(name) : "";
    }

    protected int getInt(JSONObject object, String name) {
        // A present but non-numeric value also gives 0, through optInt's own fallback.
        return has(object, name) ? object.optInt(name) : 0;
    }

    protected long getLong(JSONObject object, String name) {
        return has(object, name) ? object.optLong(name) : 0;
    }

    protected JSONArray getJSONArray(JSONObject object, String name) {
        return object == null ? null : object.optJSONArray(name);
    }

    protected JSONObject getJSONObject(JSONObject object, String name) {
        return object == null ? null : object.optJSONObject(name);
    }

    protected JSONObject getJSONObject(JSONArray array, int index) {
        return array == null ? null : array.optJSONObject(index);
    }

    /**
     * Treats an empty object {} the same as null.
     */
    protected boolean isNull(JSONObject object) {
        return object == null || object.length() == 0;
    }

    protected boolean isNull(JSONArray array) {
        return array == null || array.length() == 0;
    }
}
