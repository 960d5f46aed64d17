/*
 * Builds and refreshes the compact intro panel of an album inside a half-screen video detail
 * fragment: title, score, source name, genre, and the cache, favorite and feedback buttons. Album
 * data arrives through setData, and getParentItemView then inflates the layout with initView and
 * fills it with refreshUI. refreshUI reads the fragment's currently playing video to get its
 * source list. Choosing a source in the action sheet or list popup updates currentSourceName and
 * both source labels, then asks the fragment to restart playback; updateSourceUI maps a source
 * identifier back to its label. Favorite state is read from and written to DBManager's favorite
 * trace and mirrored in mIsCollect and curCollectState.
 */
package com.quavolin.android.closureLib.half.detail.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.baoyz.actionsheet.ActionSheet;
import com.quavolin.android.client.component.adapter.MyAdapter;
import com.quavolin.android.client.component.messagemodel.DownloadPageLaunchConfig;
import com.quavolin.android.client.component.view.CustomPopWindow;
import com.quavolin.android.client.feedback.utils.FeedbackUtils;
import com.quavolin.android.closureLib.R;
import com.quavolin.android.closureLib.half.CompositeInterface.AlbumHalfPositionInterface;
import com.quavolin.android.closureLib.half.detail.fragment.ThirdVideoDetailFragment;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.bean.AlbumInfo;
import com.quavolin.core.bean.VideoBean;
import com.quavolin.core.bean.VideoListBean;
import com.quavolin.core.bean.VideoSourceBean;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.NetworkUtils;
import com.quavolin.core.utils.TipUtils;
import com.quavolin.core.utils.ToastUtils;
import com.quavolin.core.utils.UIsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HalfVideoIntroController extends AlbumHalfPositionInterface  implements View.OnClickListener {


    /**
     * Collect state kept alongside mIsCollect; setIsCollect only yields the first two values,
     * while DISABLE_COLLECT comes from the field's initial value or from updateCollectState.
     */
    public enum  CollectState{
        NOT_COLLECT,//没有收藏
        HAS_COLLECTED,//已经收藏
        DISABLE_COLLECT//不能收藏 ,离线模式
    }
    private Context mContext;
    private boolean mIsNeedRefresh = false;
    protected LinearLayout mHeadView;
    protected TextView mTitleView;
    protected TextView mScoreView;
    protected TextView mSourceShowView;
    protected TextView mVideoTypeView;
    private ImageView mCacheBtn;
    private ImageView mFavBtn;
    /**
     * Local mirror of whether the album is in the favorite store; refreshUI and the favorite click
     * use it to choose the favorite icon.
     */
    private boolean mIsCollect;
    private String mTitle;
    private View mContainView;
    private ThirdVideoDetailFragment mHalfFragment;
    /**
     * Static, so the 500 ms throttle in isFastClick is shared by every instance of this
     * controller.
     */
    private static long lastClickTime;
    protected TextView mSourceView;
    /**
     * Starts empty so that refreshUI takes the first source's name; once set, it persists across
     * refreshes until a picker or updateSourceUI changes it.
     */
    private String currentSourceName = "";
    protected View portraitContentView;
    private AlbumInfo mVideoInfoBean;
    protected VideoListBean mVideoListCardBean;
    protected Button mFeedbackBtn;
    private CollectState curCollectState = CollectState.DISABLE_COLLECT;

    /**
     * A null album is ignored and the previous album stays in place; the video list is left
     * untouched.
     */
    public void setData(AlbumInfo albumInfo){
        if(albumInfo == null)
            return;
        mVideoInfoBean = albumInfo;
        mIsNeedRefresh = true;
    }

    /**
     * Both arguments must be non-null, otherwise nothing changes; the list is also stored on the
     * application instance.
     */
    public void setData(AlbumInfo albumInfo, VideoListBean videoList) {
        if(albumInfo == null || videoList == null) return;
        mVideoInfoBean = albumInfo;
        mVideoListCardBean = videoList;
        BloomBaseApplication.getInstance().setmVideoList(mVideoListCardBean);
    }

    public HalfVideoIntroController(Context context, ThirdVideoDetailFragment halfFragment) {
        mContext = context;
        mHalfFragment = halfFragment;
    }

    @Override
    public View getParentItemView(int index, View convertView, ViewGroup parent) {
        Log.d("Malone","getParentItemView");
        initView();
        refreshUI();
        return getContainView();
    }

    /**
     * Replaced by the playing video's sourceList in refreshUI and getSourceNames; both pickers
     * index into it, so picker positions match this list's order.
     */
    ArrayList<VideoSourceBean> mSourceList = new ArrayList<>();

    protected View.OnClickListener onExpendMoreClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps within 500 ms of the previous accepted click are dropped.
            if (isFastClick()) return;
            mHalfFragment.expandIntro(HalfVideoIntroController.this);
        }
    };

    private CustomPopWindow mListPopWindow;
    private ImageView mArrowView;

    /**
     * Inflates the views if needed; when no album has been set, nothing else is updated.
     */
    public void refreshUI(){
        if(mContainView == null){
            initView();
        }
        if(mVideoInfoBean != null){
            setTitle();

            VideoBean videoBean = mHalfFragment.getCurrPlayingVideo();
            if(videoBean != null){
                mSourceList = videoBean.sourceList;
                // Only the first refresh picks a default; after that, the chosen source survives
                // later refreshes even if the source list changes.
                if(TextUtils.isEmpty(this.currentSourceName)){ //默认取第一个源
                    if(mSourceList != null && mSourceList.size()>0){
                        this.currentSourceName = mSourceList.get(0).source_name;
                    }
                }
            }
            // With no sources, or an empty source_name, the label falls back to this fixed text.
            if(TextUtils.isEmpty(this.currentSourceName)){
                this.currentSourceName = "网络";
            }

            if (mSourceView != null) {
                mSourceView.setText(currentSourceName);
            }

            if (mSourceShowView != null) {
                mSourceShowView.setText(currentSourceName);
            }

            if (mScoreView != null) {
                mScoreView.setText(getScore(mVideoInfoBean.score));
            }

            String typeName = mVideoInfoBean.subCategory;
            // Fixed genre text used when the album has no subCategory.
            if(TextUtils.isEmpty(typeName))
                typeName = "剧情 动作";
            if (mVideoTypeView != null) {
                mVideoTypeView.setText(" · " + typeName);
            }
            if(mVideoInfoBean.download != null){
                if (mCacheBtn != null) {
                    // A download value of exactly "0" disables caching and shows the forbidden
                    // icon; any other value enables the button, but the icon is not reset here.
                    mCacheBtn.setEnabled(!mVideoInfoBean.download.contentEquals("0"));
                    if(!mCacheBtn.isEnabled()){
                        mCacheBtn.setImageResource(R.drawable.play_toolbar_cache_forbidden);
                    }
                }
            }

            // An open list popup holds the old source names, so it is closed on refresh.
            if(mListPopWindow != null){
                mListPopWindow.dissmiss();
            }
            featchCollectState(mVideoInfoBean);
            // mFavBtn is non-null here because the first check in this method guarantees initView
            // has run.
            mFavBtn.setImageResource(mIsCollect ? R.drawable.play_toolbar_fav_select : R.drawable.play_toolbar_fav_normal);
        }
    }

    /**
     * Listeners are attached here, so each inflate needs a fresh setup; the score and type views
     * are refilled later by refreshUI.
     */
    private void initView() {

        mContainView = UIsUtils.inflate(mContext, R.layout.half_video_intro_layout, null);
        mTitleView = (TextView) mContainView.findViewById(R.id.title);
        mScoreView = (TextView) mContainView.findViewById(R.id.score);
        mSourceView = (TextView) mContainView.findViewById(R.id.source_2_text);
        mArrowView = mContainView.findViewById(R.id.arrow_down_2);
        RelativeLayout sourceLayout = mContainView.findViewById(R.id.sourcelayout_2);
        sourceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the theme on the context before the action sheet is built, so the sheet
                // uses this style.
                mContext.setTheme(R.style.ActionSheetStyleiOS7);
                showSourcesPopWindow();
            }
        });

        mSourceShowView = (TextView) mContainView.findViewById(R.id.source_text);
        mVideoTypeView = (TextView) mContainView.findViewById(R.id.videoType);
        mHeadView = (LinearLayout) mContainView.findViewById(R.id.more);
        mHeadView.setClickable(true);
        mHeadView.setOnClickListener(onExpendMoreClick);
        mCacheBtn = (ImageView) mContainView.findViewById(R.id.download_icon);
        mCacheBtn.setEnabled(true);
        mCacheBtn.setOnClickListener(this);
        mFavBtn = (ImageView) mContainView.findViewById(R.id.fav_icon);
        mFavBtn.setOnClickListener(this);
        mFeedbackBtn = (Button) mContainView.findViewById(R.id.feedback_btn);
        mFeedbackBtn.setOnClickListener(this);
    }

    private void showPopListView(){

        // Builds a RecyclerView popup of source names anchored under the arrow, shifted left by 75
        // dp in pixels and down by 10; the result is kept in mListPopWindow so it can be dismissed
        // later.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_list, null);
        // 处理popWindow 显示内容
        handleListView(contentView);
        // 创建并显示popWindow
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(mContext)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .create()
                .showAsDropDown(mArrowView, - UIsUtils.dipToPx(75), 10);
    }

    private void handleListView(View contentView) {

        RecyclerView mRecyclerView = contentView.findViewById(R.id.recyclerView);
        //创建默认的线性LayoutManager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        //创建并设置Adapter
        MyAdapter mAdapter = new MyAdapter();
        mAdapter.setData(getSourceNames());
        mAdapter.setListener(new MyAdapter.MyAdapterItemClickListener() {
            @Override
            public void onClickItem(int pos) {
                // The position is checked against mSourceList because the adapter's data came from
                // getSourceNames, which may be null when nothing is playing.
                if(!BaseTypeUtils.isListEmpty(mSourceList)){
                    if(mSourceList.size() > pos){
                        VideoSourceBean source = mSourceList.get(pos);
                        String source_name = source.source_name;
                        if (TextUtils.isEmpty(source_name)) source_name = "网络";

                        // Choosing the source already shown returns early, so the player is not
                        // restarted and the popup stays open.
                        if (source_name.equals(mSourceView.getText())) {
                            return;
                        }
                        currentSourceName = source_name;
                        mSourceView.setText(source_name);
                        mSourceShowView.setText(source_name);
                        restartPlayer(source.source,source.title);
                        mListPopWindow.dissmiss();
                    }
                }

            }
        });
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is playing; otherwise it also replaces mSourceList so click
     * positions line up with the returned names.
     */
    private ArrayList<String> getSourceNames() {
        VideoBean videoBean = mHalfFragment.getCurrPlayingVideo();
        if(videoBean != null){
            mSourceList = videoBean.sourceList;
            ArrayList<String> strList = new ArrayList<>();
            for (int i = 0; i < mSourceList.size(); i++) {
                strList.add(mSourceList.get(i).source_name);
            }
            return strList;
        }
        return null;
    }


    public View getContainView() {
        return mContainView;
    }

    /**
     * Appends the points suffix, e.g. "8.5" becomes "8.5分"; null, empty or "0" gives an empty
     * string.
     */
    public String getScore(String score){
        String rightText = "";
        if(!TextUtils.isEmpty(score) && !"0".equals(score)){
            rightText= score+ "分";
        }
        return rightText;
    }

    public String getDescription(String description) {

        return TextUtils.isEmpty(description)?"":description;
    }
    protected void setTitle(){
        // When the view or title is missing, mTitle gets the fallback string but the view text is
        // not changed.
        if(mTitleView == null || mVideoInfoBean == null || TextUtils.isEmpty(mVideoInfoBean.title)){
            mTitle =  mContext.getString(R.string.album_half_intro);
            return;
        }
        if(!TextUtils.isEmpty(mVideoInfoBean.title)){
            mTitle = mVideoInfoBean.title;
        }
        mTitleView.setText(mTitle);
    }
    /**
     * With clicks at 1000, 1300 and 1600 ms, the second returns true without moving lastClickTime,
     * so the third is 600 ms after 1000 and passes; a zero or negative gap also passes.
     */
    public static synchronized boolean isFastClick() {//防止快速连续点击
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public View generatePortraitExpandContainerView() {
        // The expanded layout is inflated once and reused; its contents are refilled on every
        // call.
        if(portraitContentView == null){
            portraitContentView = UIsUtils.inflate(mContext, R.layout.half_video_expand_intro_layout, null);
        }
        refreshExpandView(false);

        return portraitContentView;
    }

    /**
     * Requires mVideoInfoBean to be set, because its fields are read without a null check.
     */
    private void refreshExpandView(boolean refreshLabels) {
        TextView mScoreView = (TextView) portraitContentView.findViewById(R.id.score);
        TextView mVideoTypeView = (TextView) portraitContentView.findViewById(R.id.videoType);
        TextView mIntroExpandTextView = (TextView) portraitContentView.findViewById(R.id.intro_expand);

        TextView mActorTextView = (TextView) portraitContentView.findViewById(R.id.intro_expand_actor);
        TextView mDirTextView = (TextView) portraitContentView.findViewById(R.id.intro_expand_director);
        TextView mCategroyTextView = (TextView) portraitContentView.findViewById(R.id.intro_expand_categroy);




        mScoreView.setText(getScore(mVideoInfoBean.score));

        // Each non-empty part is prefixed with a separator, e.g. year Y, empty area and
        // subCategory S give " · Y · S"; all empty gives "".
        String typeText = "";
        if(!TextUtils.isEmpty(mVideoInfoBean.year)){
            typeText = " · " + mVideoInfoBean.year;
        }
        if(!TextUtils.isEmpty(mVideoInfoBean.area)){
            typeText = typeText + " · " + mVideoInfoBean.area;
        }
        if(!TextUtils.isEmpty(mVideoInfoBean.subCategory)){
            typeText = typeText + " · " + mVideoInfoBean.subCategory;
        }
        mVideoTypeView.setText(typeText);
        mActorTextView.setText(mVideoInfoBean.actor);
        mDirTextView.setText(mVideoInfoBean.director);


        mCategroyTextView.setText(mVideoInfoBean.category);

        mIntroExpandTextView.setText("简介："+getDescription(mVideoInfoBean.brief));
        // Scrolling movement lets a long brief scroll inside the fixed text view.
        mIntroExpandTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void onClick(View v) {
        // All three actions first require a network connection and otherwise show the same tip.
        int id = v.getId();
        if (id == R.id.download_icon) {
        if (!NetworkUtils.isNetworkAvailable()) {
            UIsUtils.showToast(TipUtils.getTipMessage("8500003", R.string.network_unavailable));
            return;
        }

        // Opens the download page through the message bus with id 101; mContext must be an
        // Activity for this cast.
        GlobalMessageManager.getInstance().dispatchMessage(new BBMessage(101, new DownloadPageLaunchConfig.LaunchToDownloadPage((Activity) mContext, v)));
    } else if (id == R.id.fav_icon) {
        if (!NetworkUtils.isNetworkAvailable()) {
            UIsUtils.showToast(TipUtils.getTipMessage("8500003", R.string.network_unavailable));
            return;
        }
        // Toggles the stored favorite, then redraws the icon from the new mIsCollect.
        changeLoaclPavoriteState();//本地收藏
        mFavBtn.setImageResource(mIsCollect ? R.drawable.play_toolbar_fav_select : R.drawable.play_toolbar_fav_normal);
    } else if (id == R.id.feedback_btn) {
        if (!NetworkUtils.isNetworkAvailable()) {
            UIsUtils.showToast(TipUtils.getTipMessage("8500003", R.string.network_unavailable));
            return;
        }

        String title = "";
        // The feedback extra info carries the playing video's title, or an empty string when
        // nothing is playing.
        if (mHalfFragment.getCurrPlayingVideo() != null) {
            title = mHalfFragment.getCurrPlayingVideo().title;
        }
        FeedbackAPI.openFeedbackActivity();
        FeedbackAPI.setBackIcon(R.drawable.icon_back_feedback);
        FeedbackUtils.setFeedbackExtInfo(title);
    }
    }
    /**
     * 同步下载按钮状态
     *
     * @param bEnable
     */
    public void syncCacheState(boolean bEnable) {
        if (mCacheBtn == null) {
            return;
        }
        // The "1"/"0" written below is the same flag refreshUI reads, so a later refresh keeps
        // this state; mVideoInfoBean must be set.
        mCacheBtn.setClickable(bEnable);
        mCacheBtn.setEnabled(bEnable);
        if (bEnable) {
            mVideoInfoBean.download = "1";
            mCacheBtn.setImageResource(R.drawable.play_toolbar_cache_normal);
        } else {
            mVideoInfoBean.download = "0";
            mCacheBtn.setImageResource(R.drawable.play_toolbar_cache_forbidden);
        }
    }

    private void changeLoaclPavoriteState() {
        // Uses the fragment's album, not mVideoInfoBean, for the store and analytics; the save
        // timestamp is in seconds.
        AlbumInfo albumInfo = mHalfFragment.getAlbumInfo();
        if (!mIsCollect) {
            setIsCollect(true);
            DBManager.getInstance().getFavoriteTrace().saveFavoriteTrace(albumInfo,System.currentTimeMillis() / 1000);
            ToastUtils.showToast(BloomBaseApplication.getInstance().getString(R.string.toast_favorite_ok));
        } else {
            setIsCollect(false);
            DBManager.getInstance().getFavoriteTrace().remove(albumInfo);
            ToastUtils.showToast(BloomBaseApplication.getInstance().getString(R.string.toast_favorite_cancel));
        }

        // An analytics event with title and English category is sent for both adding and removing.
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", albumInfo.title);
        params.put("category", albumInfo.categoryEn);
        MobclickAgent.onEvent(mContext, "action_fav_event", params);
    }

    public void updateCollectState() {
        // Offline with no favorite, the state becomes DISABLE_COLLECT; otherwise the state is
        // rebuilt from mIsCollect.
        if(!NetworkUtils.isNetworkAvailable()&& !mIsCollect){
            setCollectState(CollectState.DISABLE_COLLECT);
        }else{
            setIsCollect(mIsCollect);
        }
    }

    public void setIsCollect(boolean isCollect) {
        // Keeps the boolean and the enum consistent; it does not redraw the icon.
        mIsCollect = isCollect;
        setCollectState(isCollect ? CollectState.HAS_COLLECTED : CollectState.NOT_COLLECT);
    }

    public void setCollectState(CollectState state){
        curCollectState = state;
    }

    public CollectState getCurCollectState(){
        return curCollectState;
    }


    /**
     * 刷新本地收藏的状态
     *
     */
    public void featchCollectState(final AlbumInfo videoInfo) {
        // A null album leaves the previous favorite state unchanged; otherwise the store lookup
        // decides.
        if (videoInfo == null) {
            return;
        }
        boolean collected = false;
        if (videoInfo != null) {
            collected = DBManager.getInstance().getFavoriteTrace().hasFavoriteTrace(videoInfo);
        }
        setIsCollect(collected);
    }

    private void restartPlayer(String sourceItem, String title) {

        // The fragment reloads playback with the chosen source identifier and its title.
        mHalfFragment.refreshPlayer(sourceItem,title);
    }

    public void updateSourceUI(String currentSource){
        if(mSourceList ==null){
            return;
        }
        String currentSourceName = this.currentSourceName;
        // The last source whose identifier matches wins; with no match, the current label is kept,
        // e.g. an unknown id leaves the label as is.
        for(int k =0;k<mSourceList.size();k++){
            VideoSourceBean source = mSourceList.get(k);
            if(source.source != null&& source.source.equals(currentSource)){
                currentSourceName = source.source_name;
            }
        }

        // Keeps the same fallback label as refreshUI when the matched name is empty.
        if (TextUtils.isEmpty(currentSourceName)) currentSourceName = "网络";
        this.currentSourceName = currentSourceName;
        if (mSourceView != null) {
            mSourceView.setText(currentSourceName);
        }

        if (mSourceShowView != null) {
            mSourceShowView.setText(currentSourceName);
        }
    }

    public boolean isPopWindowShowing(){
        // Before any list popup has been created, it reports not showing.
        if(mListPopWindow==null){
            return false;
        }
        return mListPopWindow.isShowing();
    }

    private void showSourcesPopWindow() {
        // mContext must be a FragmentActivity, because the sheet needs its support fragment
        // manager.
        FragmentActivity activity = (FragmentActivity) mContext;
        List<String> list = new ArrayList<>();
        for(int i=0;i<mSourceList.size();i++){
            list.add(mSourceList.get(i).source_name);
        }

        // Button order follows mSourceList, so the index passed to onOtherButtonClick maps
        // directly to a source.
        String[] sources = list.toArray(new String[list.size()]);
        ActionSheet.createBuilder(mContext, activity.getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles(sources)
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        // The size check guards against mSourceList having changed while the sheet
                        // was open.
                        if(mSourceList!=null&&mSourceList.size()>index){
                            VideoSourceBean source = mSourceList.get(index);
                            String source_name = source.source_name;
                            if (TextUtils.isEmpty(source_name)) source_name = "网络";

                            // Choosing the source already displayed does nothing, which avoids
                            // restarting playback.
                            if (source_name.equals(mSourceView.getText())) {
                                return;
                            }
                            currentSourceName = source_name;
                            mSourceView.setText(source_name);
                            mSourceShowView.setText(source_name);
                            
                            restartPlayer(source.source,source.title);
                        }
                    }
                })
                .show();
    }

}
