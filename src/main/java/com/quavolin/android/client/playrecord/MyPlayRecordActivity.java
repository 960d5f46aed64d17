/*
 * An IBaseActivity screen: layout, title bar and UI setup come through its hooks. mRecords and
 * mRows are parallel lists, where index i in both is the same record; load rebuilds them on resume
 * and after deletions. The adapter draws mRows directly, so clearing and filling it and then
 * notifying updates the screen. The right title button first turns on edit mode; a second press
 * deletes the records behind the selected rows, leaves edit mode and reloads. Outside edit mode, a
 * tap dispatches a BBMessage carrying a play config built from the record.
 */
package com.quavolin.android.client.playrecord;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.service.bean.mine.HistoryBean;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.android.client.component.config.ClosurePlayActivityConfig;
import com.quavolin.core.bean.PlayRecord;
import com.quavolin.core.db.DBManager;
import com.quavolin.core.messagebus.manager.GlobalMessageManager;
import com.quavolin.core.messagebus.message.BBMessage;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.mine.adapter.HistoryAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The play records, the latest played first, each with how far it was watched; a tap plays on from
 * the record. The right title button turns on the edit mode, where rows are checked, and then
 * deletes the checked records.
 */
public class MyPlayRecordActivity extends IBaseActivity {

    /**
     * The invariant is that mRecords.get(i) is the record that mRows.get(i) displays; click and
     * delete rely on it.
     */
    private final List<PlayRecord> mRecords = new ArrayList<>();
    /**
     * The adapter is given this same list instance, so edits here show after notifyDataSetChanged.
     */
    private final List<HistoryBean> mRows = new ArrayList<>();
    private HistoryAdapter mAdapter;
    private TextView mEditView;

    @Override
    protected int getLayoutView() {
        return R.layout.screens_list_page;
    }

    @Override
    public void initToolBar(TitleBuilder titleBuilder) {
        titleBuilder.setMiddleTitleText(getString(R.string.screens_play_record));
        // The title bar's right view is shown and works as the edit and delete button.
        mEditView = titleBuilder.getTitleBar().findViewById(R.id.title_right);
        mEditView.setVisibility(View.VISIBLE);
        mEditView.setText(R.string.screens_edit);
    }

    @Override
    protected void onTitleClickListen(TitleBuilder.TitleButton clickedButton) {
        // Buttons other than the right one keep the base class behaviour.
        if (clickedButton != TitleBuilder.TitleButton.RIGHT) {
            super.onTitleClickListen(clickedButton);
        } else if (!mAdapter.getIsEdit()) {
            setEdit(true);
        } else {
            // Deletions go to the database only, not to the lists, so the indexes stay aligned
            // during the loop.
            for (int i = 0; i < mRows.size(); i++) {
                if (mRows.get(i).getSelected()) {
                    DBManager.getInstance().getPlayTrace().deletePlayTrace(mRecords.get(i).collectionID);
                }
            }
            setEdit(false);
            // Reloading builds new rows, so deleted records disappear and no selection is carried
            // over.
            load();
        }
    }

    private void setEdit(boolean edit) {
        mAdapter.setIsEdit(edit);
        mEditView.setText(edit ? R.string.screens_delete : R.string.screens_edit);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initUiAndListener() {
        RecyclerView list = findViewById(R.id.screens_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new HistoryAdapter(R.layout.item_play_record, mRows);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mAdapter.getIsEdit()) {
                    return;
                }
                // The tapped position indexes mRecords through the parallel-list invariant.
                PlayRecord record = mRecords.get(position);
                GlobalMessageManager.getInstance().dispatchMessage(MyPlayRecordActivity.this, new BBMessage(1,
                        new ClosurePlayActivityConfig(MyPlayRecordActivity.this).create(record.closurePid, record.closureVid,
                                record.episodeid, 4, record.closureSource, record.closureAlbumTitle, record.collectionID)));
            }
        });
        list.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        load();
    }

    private void load() {
        mRecords.clear();
        mRows.clear();
        for (PlayRecord record : DBManager.getInstance().getPlayTrace().getAllPlayTrace(0)) {
            mRecords.add(record);
            mRows.add(new HistoryBean(record.img, record.title,
                    getString(R.string.screens_view_time, record.playedDuration / 60, record.playedDuration % 60)));
        }
        // A single full notify covers the clear and the refill.
        mAdapter.notifyDataSetChanged();
    }
}
