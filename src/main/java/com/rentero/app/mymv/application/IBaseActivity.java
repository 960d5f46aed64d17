/*
 * Sets up each screen in a fixed order in onCreate: stack registration, the optional YQApi open
 * animation, activity_base with the subclass layout inflated into base_content, the title bar,
 * ButterKnife, then initToolBar and the Bundle form of initUiAndListener. Both hooks therefore see
 * bound views and a ready bar. The class also keeps a main-thread handler for a delayed float ball
 * read from cached config and offers jumpToVideo, which opens the player through the message bus.
 * finish and onDestroy undo the animation, handler, stack and binding steps.
 */
package com.rentero.app.mymv.application;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.baselibrary.base.ActivityManager;
import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.util.GlideUtils;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.android.client.component.activity.WebViewActivity;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.quavolin.core.utils.ActivityUtils;
import com.quavolin.core.utils.StringUtils;
import com.rentero.app.mymv.R;

/**
 * Base of the app's screens: a title bar (TitleBuilder) above the layout of getLayoutView(),
 * ButterKnife bindings where the screen has a _ViewBinding, then initToolBar and
 * initUiAndListener. Each screen is on ActivityManager's stack while it lives.
 */
public abstract class IBaseActivity extends FragmentActivity {

    /**
     * One second from showFloatWindowDelay to the float ball check.
     */
    private static final long FLOAT_WINDOW_DELAY_MS = 1000L;

    protected Context mContext;
    protected TitleBuilder mTitleBuilder;
    private Unbinder mUnbinder;
    /**
     * Runs the delayed float ball check on the main thread; onDestroy empties its queue so the
     * check never runs for a destroyed screen.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    protected abstract int getLayoutView();

    public abstract void initToolBar(TitleBuilder titleBuilder);

    public abstract void initUiAndListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityManager.getAppManager().addActivity(this);
        // Read from the runtime subclass. An openAnimation of 0 or less keeps the system
        // transition, and the exit side gets 0.
        YQApi api = getClass().getAnnotation(YQApi.class);
        if (api != null && api.openAnimation() > 0) {
            overridePendingTransition(api.openAnimation(), 0);
        }
        setContentView(R.layout.activity_base);
        // attachToRoot is true, so the subclass layout becomes a child of base_content and
        // findViewById on the activity reaches its views.
        getLayoutInflater().inflate(getLayoutView(), (ViewGroup) findViewById(R.id.base_content), true);
        mTitleBuilder = new TitleBuilder(findViewById(R.id.title_bar), new TitleBuilder.OnTitleClickListener() {
            @Override
            public void onTitleClick(TitleBuilder.TitleButton button) {
                onTitleClickListen(button);
            }
        });
        // Must come after both inflations so the bindings can find views of the subclass layout.
        mUnbinder = ButterKnife.bind(this);
        initToolBar(mTitleBuilder);
        // Calls the overridable Bundle form, which by default ignores the state and calls the
        // no-argument hook.
        initUiAndListener(savedInstanceState);
    }

    public void initUiAndListener(Bundle savedInstanceState) {
        initUiAndListener();
    }

    /**
     * A tap on a title bar button; the left one goes back unless the screen handles it.
     */
    protected void onTitleClickListen(TitleBuilder.TitleButton clickedButton) {
        if (clickedButton == TitleBuilder.TitleButton.LEFT) {
            onBackPressed();
        }
    }

    public void setToolBarVisible(int visibility) {
        mTitleBuilder.getTitleBar().setVisibility(visibility);
    }

    /**
     * Screens that take app events say so; the app has no event bus to register them with.
     */
    protected boolean useEventBus() {
        return false;
    }

    /**
     * False here, so the check posted by showFloatWindowDelay does nothing unless a subclass
     * returns true.
     */
    protected boolean isShowFloatWindow() {
        return false;
    }

    /**
     * Shortly after, on a screen that shows it, the float ball of the app config: its image at the
     * bottom right, opening its link when tapped.
     */
    public void showFloatWindowDelay() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both conditions are checked when the delay ends, not at posting time, so a
                // screen that is already finishing gets no ball.
                if (isShowFloatWindow() && !isFinishing()) {
                    showFloatWindow();
                }
            }
        }, FLOAT_WINDOW_DELAY_MS);
    }

    private void showFloatWindow() {
        final ConfigInfoBean.FloatBallBean floatBall = BloomPreferenceHelper.getObjectData(this,
                BloomPreferenceHelper.CONFIG_FLOATBALL, ConfigInfoBean.FloatBallBean.class);
        if (floatBall == null) {
            return;
        }
        String image = floatBall.imgurl;
        FrameLayout content = findViewById(android.R.id.content);
        // A blank image means nothing to show. The tag lookup stops a repeated call from adding a
        // second ball to the same content view.
        if (StringUtils.isBlank(image) || content.findViewWithTag(BloomPreferenceHelper.CONFIG_FLOATBALL) != null) {
            return;
        }
        ImageView floatView = new ImageView(this);
        floatView.setTag(BloomPreferenceHelper.CONFIG_FLOATBALL);
        floatView.setContentDescription(floatBall.title);
        int size = getResources().getDimensionPixelSize(R.dimen.frame_float_size);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        // The right margin is a quarter of the size and the bottom margin twice the size: with a
        // 48px size, the ball sits 12px from the right and 96px from the bottom.
        params.setMargins(0, 0, size / 4, size * 2);
        content.addView(floatView, params);
        GlideUtils.getInstance().LoadNewContextBitmap(this, image, floatView, R.color.frame_title_bg,
                R.color.frame_title_bg, GlideUtils.LOAD_BITMAP);
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the link fields from the bean captured when the ball was built, not from
                // fresh config.
                openFloatLink(floatBall.attype, floatBall.linkurl, floatBall.title);
            }
        });
    }

    /**
     * Jump types as in the feed: 3 another app, 4 a mini program, else the in-app web page.
     */
    private void openFloatLink(String jumpType, String url, String title) {
        if (StringUtils.isBlank(url)) {
            return;
        }
        // Type "3" hands the URL to any app that takes ACTION_VIEW; if no app does, the exception
        // is swallowed and the tap does nothing.
        if ("3".equals(jumpType)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                // No app takes the link.
            }
        } else if ("4".equals(jumpType)) {
            ActivityUtils.jumpToMiniProgramWithUrl(url);
        } else {
            // Any other type, null included, opens WebViewActivity with the title passed as
            // loadType and jumpType set to 1.
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra("url", url).putExtra("loadType", title).putExtra("jumpType", 1));
        }
    }

    /**
     * Opens the player at the album through the message bus.
     */
    public void jumpToVideo(int collectionId, String title, String episode) {
        // Only the episode, the title and the id as a string are supplied; the other arguments are
        // null or 0.
        ClosurePlayActivityConfig config = new ClosurePlayActivityConfig(this)
                .create(null, null, episode, 0, null, title, String.valueOf(collectionId));
        GlobalMessageManager.getInstance().dispatchMessage(this, new BBMessage(1, config));
    }

    @Override
    public void finish() {
        // The override comes after super.finish so that it replaces the close transition; a
        // closAnimatione of 0 or less keeps the default.
        super.finish();
        YQApi api = getClass().getAnnotation(YQApi.class);
        if (api != null && api.closAnimatione() > 0) {
            overridePendingTransition(0, api.closAnimatione());
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the pending float ball check before the screen leaves the stack.
        mHandler.removeCallbacksAndMessages(null);
        ActivityManager.getAppManager().removeActivity(this);
        // Null if onCreate did not reach the bind call.
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
        super.onDestroy();
    }
}
