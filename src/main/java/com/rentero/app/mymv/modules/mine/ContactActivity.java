/*
 * Shows the contact page with the same text page layout as the about screen: a title bar named
 * from the contact string, and the contact text set into its single text view.
 */
package com.rentero.app.mymv.modules.mine;

import android.widget.TextView;

import com.android.baselibrary.widget.title.TitleBuilder;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;

/**
 * Contact us: how to reach the app's makers.
 */
public class ContactActivity extends IBaseActivity {

    @Override
    protected int getLayoutView() {
        return R.layout.screens_text_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.screens_contact));
    }

    @Override
    public void initUiAndListener() {
        ((TextView) findViewById(R.id.screens_text)).setText(R.string.screens_contact_text);
    }
}
