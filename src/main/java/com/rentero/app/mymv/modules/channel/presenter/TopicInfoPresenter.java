/*
 * Loads a topic's album list from a caller-supplied URL through HomeServiceAPi and hands the
 * outcome to a TopicInfoView. A network response passes the parsed AlbumNewList to refreshList. A
 * reported error calls refreshList with null, so the view must treat null as a failed load.
 */
package com.rentero.app.mymv.modules.channel.presenter;

import com.android.baselibrary.base.BasePresenter;
import com.android.baselibrary.base.BaseView;
import com.quavolin.core.bean.DataHull;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.network.volley.VolleyRequest;
import com.quavolin.core.network.volley.VolleyResponse;
import com.quavolin.core.network.volley.toolbox.SimpleResponse;
import com.mm.appmodule.feed.serviceapi.HomeServiceAPi;
import com.rentero.app.mymv.modules.channel.view.TopicInfoView;

public class TopicInfoPresenter extends BasePresenter {
    
    private TopicInfoView mTopicInfoView;
    
    public TopicInfoPresenter(TopicInfoView view) {
        mTopicInfoView = view;
    }
    
    
    @Override
    protected BaseView getView() {
        // Returns the view given at construction; BasePresenter receives it through this override.
        return mTopicInfoView;
    }

    public void fetchTopicInfoList(String url) {
        
        HomeServiceAPi.getTopicInfoList(url, new SimpleResponse<AlbumNewList>() {
            @Override
            public void onErrorReport(VolleyRequest request, String desc) {
                mTopicInfoView.refreshList(null);
            }


            @Override
            public void onNetworkResponse(VolleyRequest<AlbumNewList> request, final AlbumNewList result, final DataHull hull, VolleyResponse.NetworkResponseState
                    state) {
                // Neither the DataHull nor the response state is checked, so the view receives the
                // result in every response state.
                mTopicInfoView.refreshList(result);
            }
        });
        
        
    }
}
