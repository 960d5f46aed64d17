package com.quavolin.android.client.component.task;

import com.quavolin.core.api.BBRequest;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.GetEpisodeBean;
import com.quavolin.core.listener.GetFinalUrlInterface;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse.NetworkResponseState;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.quavolin.core.parser.GetEpisodeParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the API for the file address that a play address of an episode stands for.
 */
public class RequestVideoPlayUrlTask {

    /** The address found, with the headers it wants. */
    public interface GetDlnaUrlInterface {
        void getRealUrl(String url, Map<String, String> header);
    }

    public RequestVideoPlayUrlTask(String pid, String vid, String parserType, String paramUrl, int retryNum, String definition) {
    }

    /**
     * Requests paramUrl and answers on the main thread: getRealUrl with the answer's "playurl"
     * (no headers, download facts or formats are given), or onGetUrlError with the message and the
     * state of a failed request.
     */
    public void asyncRequestNetworkForSteal(final GetFinalUrlInterface callback, String paramUrl, int retryNum) {
        new BBRequest<GetEpisodeBean>().setUrl(paramUrl).setParser(new GetEpisodeParser())
                .setCallback(new SimpleResponse<GetEpisodeBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<GetEpisodeBean> request, GetEpisodeBean result, DataHull hull,
                                                  NetworkResponseState state) {
                        if (state == NetworkResponseState.SUCCESS && result != null) {
                            callback.getRealUrl(result.playurl, new HashMap<String, String>(), new HashMap<String, String>(),
                                    new HashMap<String, String>());
                        } else {
                            callback.onGetUrlError("no play address for " + request.getUrl(), String.valueOf(state));
                        }
                    }
                }).add();
    }
}
