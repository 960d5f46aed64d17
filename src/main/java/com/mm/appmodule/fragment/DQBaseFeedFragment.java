package com.mm.appmodule.fragment;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavolin.core.utils.LogInfo;

/**
 * A feed list page in a pager. It is exposed (onExpose) when it becomes the page the user sees,
 * and covered (onCover) when it stops being seen.
 */
public abstract class DQBaseFeedFragment extends ListBaseFragment {

    /** Exposed because its pager selected it, or because the screen came back. */
    public static final int EXPOSE_TYPE_SELECTED = 1;
    public static final int EXPOSE_TYPE_RESUME = 2;

    public enum CurrentPage {
        HOME
    }

    protected Context mContext;
    protected final ExposeHelper mExposeHelper = new ExposeHelper();
    protected boolean mHistoryRequestEnabled;
    private boolean mExposed;

    protected abstract CurrentPage getCurrentPage();

    protected abstract RecyclerView getRecyclerView();

    public void setHistoryRequestEnabled(boolean enabled) {
        mHistoryRequestEnabled = enabled;
    }

    public void onExpose(int exposeType) {
    }

    public void onCover() {
    }

    /**
     * True when the page used the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            updateExposure(EXPOSE_TYPE_SELECTED);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateExposure(EXPOSE_TYPE_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mExposed) {
            mExposed = false;
            onCover();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            updateExposure(EXPOSE_TYPE_RESUME);
        }
    }

    private void updateExposure(int exposeType) {
        boolean seen = getUserVisibleHint() && !isHidden();
        if (seen && !mExposed) {
            mExposed = true;
            onExpose(exposeType);
        } else if (!seen && mExposed) {
            mExposed = false;
            onCover();
        }
    }

    /**
     * Logs the rows of the page that are on screen once its list stops scrolling.
     */
    protected class ExposeHelper {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE
                    || !(recyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
                return;
            }
            LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
            LogInfo.log("DQBaseFeedFragment", getCurrentPage() + " rows on screen: "
                    + manager.findFirstVisibleItemPosition() + "-" + manager.findLastVisibleItemPosition());
        }
    }
}
