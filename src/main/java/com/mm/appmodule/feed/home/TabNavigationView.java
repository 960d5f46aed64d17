/*
 * Home feed top bar: a FrameLayout that, once its layout XML is inflated, picks the logo drawable
 * from the configured theme and sends taps on its search, favourites, history, download and read
 * icons to a NavigationContract presenter. The presenter arrives through setPresenter and is kept
 * in one field, so it must be set before any icon is tapped, because onClick calls it without a
 * null check. It also listens to TabsContainer scrolling and records the furthest visible
 * positions reached in one scroll gesture, clearing them when scrolling stops.
 */
package com.mm.appmodule.feed.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.core.config.BBConfig;
import com.mm.appmodule.R;
import com.mm.appmodule.widget.tabscontainer.TabsContainer;

import skin.support.widget.SkinCompatSupportable;

public class TabNavigationView extends FrameLayout implements NavigationContract.NavigationView,View.OnClickListener,
        TabsContainer.OnTabScrollListener, SkinCompatSupportable {

    /**
     * Set only by setPresenter; each onClick branch that forwards a tap calls it directly, so a
     * tap before setPresenter throws a NullPointerException.
     */
    private NavigationContract.NavigationPresenter mNavigationPresenter;
    /**
     * Highest first and last visible item positions seen since the list last went idle; they only
     * grow during a gesture and go back to 0 in onScrollStateChanged.
     */
    private int mFirstPosInScroll;
    private int mLastPosInScroll;

    public TabNavigationView(Context context) {
        super(context);
    }

    public TabNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void applySkin() {

    }

    @Override
    public void onScrolled(
            RecyclerView recyclerView, int dx, int dy, int firstVisibleItemPosition, int lastVisibleItemPosition) {

        // Keeps a running maximum, so scrolling back does not lower the stored value; e.g. visible
        // ranges 3-8 then 2-7 leave first at 3 and last at 8.
        if (mFirstPosInScroll < firstVisibleItemPosition) {
            mFirstPosInScroll = firstVisibleItemPosition;
        }

        if (mLastPosInScroll < lastVisibleItemPosition) {
            mLastPosInScroll = lastVisibleItemPosition;
        }

        setTabMaskVisibility(lastVisibleItemPosition);
    }

    public NavigationContract.NavigationPresenter getNavigationPresenter() {
        return mNavigationPresenter;
    }

    private void setTabMaskVisibility(int lastVisibleItemPosition) {
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Only the idle state resets; dragging and settling keep accumulating, so each gesture
        // starts again from 0.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            mFirstPosInScroll = 0;
            mLastPosInScroll = 0;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.bm_iv_search) {//搜索点击
            mNavigationPresenter.onClickSearch();
        }else if (viewId == R.id.bm_iv_fav) {//收藏点击
            mNavigationPresenter.onClickFav();
        }else if (viewId == R.id.bm_iv_history) {//历史点击
            mNavigationPresenter.onClickHistory();
        }else if (viewId == R.id.bm_top_main_title) {
        }else if (viewId == R.id.navigation_right2) {//下载点击
            mNavigationPresenter.onClickDownload();
        }else if (viewId == R.id.bm_iv_read) {//阅读点击
            mNavigationPresenter.onClickRead();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // init looks up the child icons by id, so it has to run after inflation; from a
        // constructor there would be no children to find.
        init();
    }

    private void init(){
        ImageView titleName = findViewById(R.id.bm_top_main_title);
        View searchView = findViewById(R.id.bm_iv_search);
        ImageView favImage = findViewById(R.id.bm_iv_fav);
        ImageView historyImage = findViewById(R.id.bm_iv_history);
        ImageView downloadImage = findViewById(R.id.navigation_right2);
        ImageView readImage = findViewById(R.id.bm_iv_read);
        // Blue is the default, so a theme value other than the two handled keeps the blue logo.
        int logoColorResId = R.drawable.bb_logo_blue;
        int theme = BBConfig.getTheme();
        // 1: blue theme, 2: green theme
        if (theme == 1) {
            logoColorResId = R.drawable.bb_logo_blue;
        } else if (theme == 2) {
            logoColorResId = R.drawable.bb_logo_green;
        }
        titleName.setImageResource(logoColorResId);
        // The logo gets this listener too, but onClick does nothing for its id.
        titleName.setOnClickListener(this);
        searchView.setOnClickListener(this);
        favImage.setOnClickListener(this);
        historyImage.setOnClickListener(this);
        downloadImage.setOnClickListener(this);
        readImage.setOnClickListener(this);
    }

    @Override
    public void setPresenter(NavigationContract.NavigationPresenter presenter) {
        mNavigationPresenter = presenter;
    }

}
