/*
 * Stand-in for the ActionSheet library (com.baoyz.actionsheet), which no registry serves: a
 * fragment over the bottom of the activity with the given titles as a column of buttons and the
 * cancel button last. A button reports its index and dismisses the sheet; cancel, or a tap above
 * the sheet when that is allowed, dismisses it as cancelled.
 */
package com.baoyz.actionsheet;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Builder fills the sheet's fields before show() adds it over android.R.id.content; every way out,
 * button, cancel or outside tap, goes through dismiss, which removes the fragment and then tells
 * the listener.
 */
public class ActionSheet extends Fragment {

    public interface ActionSheetListener {
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }

    private String mCancelTitle;
    private String[] mTitles = new String[0];
    private boolean mCancelableOnTouchOutside;
    private ActionSheetListener mListener;
    private boolean mDismissed;

    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.setOnClickListener(v -> {
            if (mCancelableOnTouchOutside) {
                dismiss(-1);
            }
        });
        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackgroundColor(Color.WHITE);
        // Clickable so taps on the sheet stop here instead of reaching the root's outside-tap
        // handler.
        sheet.setClickable(true);
        for (int i = 0; i < mTitles.length; i++) {
            final int index = i;
            sheet.addView(button(context, mTitles[i], v -> dismiss(index)));
        }
        sheet.addView(button(context, mCancelTitle, v -> dismiss(-1)));
        root.addView(sheet, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return root;
    }

    private static Button button(Context context, String title, View.OnClickListener onClick) {
        Button button = new Button(context);
        button.setText(title);
        button.setOnClickListener(onClick);
        return button;
    }

    /** index -1: cancelled. */
    private void dismiss(int index) {
        // Runs once per sheet, so a later tap is dropped; an index of 0 or more gives
        // onOtherButtonClick then onDismiss(false), while -1 gives only onDismiss(true).
        if (mDismissed) {
            return;
        }
        mDismissed = true;
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (mListener != null) {
            if (index >= 0) {
                mListener.onOtherButtonClick(this, index);
            }
            mListener.onDismiss(this, index < 0);
        }
    }

    public static class Builder {
        private final FragmentManager mFragmentManager;
        private final ActionSheet mSheet = new ActionSheet();

        Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mSheet.mCancelTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mSheet.mTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mSheet.mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mSheet.mListener = listener;
            return this;
        }

        public ActionSheet show() {
            mFragmentManager.beginTransaction().add(android.R.id.content, mSheet, "actionSheet").commitAllowingStateLoss();
            return mSheet;
        }
    }
}
