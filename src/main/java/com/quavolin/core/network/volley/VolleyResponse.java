package com.quavolin.core.network.volley;

public class VolleyResponse {

    public enum NetworkResponseState {
        SUCCESS,
        /** The answer could not be read or parsed. */
        RESULT_ERROR,
        /** The server answered 304: nothing new. */
        RESULT_NOT_UPDATE,
        /** No answer: an I/O error, an HTTP error status or no URL. */
        NETWORK_ERROR,
        /** The device has no network. */
        NETWORK_NOT_AVAILABLE
    }

    public enum CacheResponseState {
        SUCCESS,
        /** Nothing is cached. */
        ERROR,
        /** The cached text could not be parsed. */
        RESULT_ERROR
    }
}
