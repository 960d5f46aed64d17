/*
 * Shows one topic. Its cover, title and description come straight from the launching Intent's
 * extras, and its albums fill a three-column grid fetched by TopicInfoPresenter from the url
 * extra. Results come back through refreshList, the TopicInfoView method, which either swaps the
 * adapter's data or reveals an empty-state view. Tapping an album opens its video by collection
 * id, and the annotated view fields are filled by TopicInfoActivity_ViewBinding.
 */
package com.rentero.app.mymv.modules.channel;

import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.util.ScreenUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.channel.AlbumNewList;
import com.quavolin.core.utils.BaseTypeUtils;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.channel.adapter.TopicInfoListAdapter;
import com.rentero.app.mymv.modules.channel.presenter.TopicInfoPresenter;
import com.rentero.app.mymv.modules.channel.view.TopicInfoView;

@YQApi(swipeback = false, openAnimation = -1, closAnimatione = -1)
public class TopicInfoActivity extends IBaseActivity implements TopicInfoView {


    @BindView(R.id.navigation_left_back)
    ImageView leftBackBtn;

    @BindView(R.id.topic_bg_album)
    ImageView bgImageView;

    @BindView(R.id.topic_info_title)
    TextView topicInfoTitleView;

    @BindView(R.id.topic_info_desc)
    TextView topicInfoDescView;



   private TopicInfoPresenter mTopicInfoPresenter;



    private TopicInfoListAdapter mTopicInfoAdapter;

    @BindView(R.id.topic_info_recycler_view)
    RecyclerView mRecyclerView;


    private View emptyView;

        @Override
    protected int getLayoutView() {
        return R.layout.activity_topicinfo;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        setToolBarVisible(View.GONE);
 
    }

    @Override
    public void initUiAndListener() {



        // Extras missing from the Intent come back as null and are used as they are.
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        String desc = getIntent().getStringExtra("desc");
        String cover = getIntent().getStringExtra("cover");

        mTopicInfoPresenter=new TopicInfoPresenter(this);
        mTopicInfoPresenter.fetchTopicInfoList(url);


        leftBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        GlideUtils.getInstance().LoadNewContextBitmap(mContext, cover, bgImageView, R.drawable.home_horizontal_banner_holder, R.drawable.home_horizontal_banner_holder, GlideUtils.LOAD_BITMAP);
        topicInfoDescView.setText(desc);

        topicInfoTitleView.setText(title);
        // Three columns per row; the decoration below assumes the same width of 3.
        GridLayoutManager  mgridLayoutManager=new GridLayoutManager(mContext,3);
        mRecyclerView.setLayoutManager(mgridLayoutManager);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The row index is the adapter position divided by 3. Positions 0 to 2 form row 0
                // and get an 18 dp bottom gap, and position 3 onward gets 10 dp. A view with no
                // adapter position (-1) also lands in row 0, since integer division truncates
                // toward zero.
                int cPos = parent.getChildAdapterPosition(view);
                int div = cPos / 3;
                if (div == 0) {

                    outRect.bottom = ScreenUtil.dip2px(mContext, 18);

                } else {

                    outRect.bottom = ScreenUtil.dip2px(mContext, 10);

                }
            }
        });

        mTopicInfoAdapter=new TopicInfoListAdapter();

        mRecyclerView.setAdapter(mTopicInfoAdapter);

        // Inflated without a parent and kept invisible until handWithPage decides whether to show
        // it; it is handed to the adapter as its empty view.
        emptyView = getLayoutInflater().inflate(R.layout.cache_error_layout,
                null);
        emptyView.setVisibility(View.INVISIBLE);
        TextView emptyMsgTextView = (TextView) emptyView.findViewById(R.id.empty_msg_text_view);
        emptyMsgTextView.setText("暂无数据");
        TextView emptySubMsgTextView = (TextView) emptyView.findViewById(
                R.id.empty_sub_msg_text_view);
        emptySubMsgTextView.setVisibility(View.GONE);
        mTopicInfoAdapter.setEmptyView(emptyView);

 
        mTopicInfoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AlbumInfo bean = (AlbumInfo) adapter.getData().get(position);
                // collectionId is parsed with BaseTypeUtils.stoi before the jump; the album title
                // goes along and the third argument is null.
                int cid = BaseTypeUtils.stoi(bean.collectionId);
                jumpToVideo(cid, bean.title, null);

            }
        });
    }


    @Override
    public void refreshList(AlbumNewList listBean) {
           // A null list leaves the current grid and empty view unchanged.
           if (listBean == null) {
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);


        handWithPage(listBean);
        mTopicInfoAdapter.notifyDataSetChanged();
    }
    private void handWithPage(AlbumNewList listBean) {
        // A non-empty list replaces all shown albums and scrolls back to the top. An empty one
        // only shows the empty view and leaves the previous data in place.
        if (listBean != null && listBean.size() > 0) {

            mTopicInfoAdapter.loadMoreComplete();
            emptyView.setVisibility(View.GONE);

            mTopicInfoAdapter.setNewData(listBean);
         
            mRecyclerView.scrollToPosition(0);

        } else  {
            emptyView.setVisibility(View.VISIBLE);
        } 
    }
}
