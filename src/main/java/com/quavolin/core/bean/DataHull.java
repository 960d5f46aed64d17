package com.quavolin.core.bean;

/**
 * What came back with a request besides its parsed result: the HTTP status, the envelope's code
 * and message, and the raw text.
 */
public class DataHull {
    public int httpCode;
    public int code;
    public String message;
    public String sourceData;
}
