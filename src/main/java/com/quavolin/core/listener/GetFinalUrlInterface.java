package com.quavolin.core.listener;

import java.util.Map;

/**
 * The answer of a play-address request: the address with its headers, download facts ("size")
 * and stream formats, or the error.
 */
public interface GetFinalUrlInterface {

    void getRealUrl(String url, Map<String, String> playHeader, Map<String, String> downloadInfoMap,
                    Map<String, String> streamFormatMap);

    void onGetUrlError(String msg, String errorCode);
}
