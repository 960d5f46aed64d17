/*
 * Shows two RecyclerViews fed by DownloadDBDao. refresh replaces both lists with fresh copies of
 * the downloading and finished queries, on resume and on every matching broadcast. A tap on a
 * downloading row sends pause or resume through DownloadManager, keyed by "collectionId_episode".
 * A long press on either list removes the download and drops the row at once. The receiver is
 * registered in onCreate and unregistered in onDestroy, so broadcasts also refresh the lists while
 * the page is paused.
 */
package com.quavolin.android.client.downloadpage.my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.service.DownloadNotification;
import com.quavolin.android.download.service.DownloadService;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.modules.mine.adapter.MyCacheListAdapter;
import com.rentero.app.mymv.modules.mine.adapter.MyNoCacheListAdapter;
import com.rentero.app.mymv.service.DownLoadInfo;

import java.util.ArrayList;

/**
 * The download page: the videos downloading or waiting (a tap pauses or resumes one) and the
 * finished ones, from the download table, again on each of the service's broadcasts; a long
 * press deletes a video.
 */
public class DownloadActivity extends FragmentActivity {

    /**
     * Both adapters start empty; refresh fills them.
     */
    private MyNoCacheListAdapter mDownloadingAdapter;
    private MyCacheListAdapter mFinishedAdapter;

    /**
     * Each matching broadcast reloads both lists; the intent's contents are not read.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        findViewById(R.id.download_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDownloadingAdapter = new MyNoCacheListAdapter(R.layout.item_download_video, new ArrayList<DownLoadInfo>());
        mDownloadingAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadVideo video = (DownloadVideo) adapter.getItem(position);
                // A state of 0 or 1 counts as going and is paused; any other state is resumed.
                boolean going = video.state == 0 || video.state == 1;
                // The key joins collection and episode: collection 42, episode 3 gives "42_3".
                // Removal builds the same key.
                DownloadManager.sendCommand(going ? DownloadService.ACTION_PAUSE_DOWNLOAD : DownloadService.ACTION_RESUME_DOWNLOAD,
                        video.collectionId + "_" + video.episode);
                // Until the service reports, the next tap undoes this one.
                video.state = going ? 3 : 0;
            }
        });
        mFinishedAdapter = new MyCacheListAdapter(R.layout.item_download_video, new ArrayList<DownLoadInfo>());
        // A single listener serves both lists; it works through the adapter passed in, so it acts
        // on whichever list was pressed.
        BaseQuickAdapter.OnItemLongClickListener remove = new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                DownloadVideo video = (DownloadVideo) adapter.getItem(position);
                DownloadManager.removeDownload(video.collectionId + "_" + video.episode);
                // The row leaves the adapter's own copy at once, without waiting for the next
                // refresh.
                adapter.getData().remove(position);
                adapter.notifyDataSetChanged();
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        };
        mDownloadingAdapter.setOnItemLongClickListener(remove);
        mFinishedAdapter.setOnItemLongClickListener(remove);
        setUpList(R.id.download_ing_list, mDownloadingAdapter);
        setUpList(R.id.download_done_list, mFinishedAdapter);
        DownloadNotification.registerReceiver(this, mReceiver, new IntentFilter(DownloadNotification.ACTION_NOTIFICATION));
    }

    private void setUpList(int id, BaseQuickAdapter adapter) {
        RecyclerView list = findViewById(id);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also gives the first fill, since onCreate leaves both lists empty.
        refresh();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    private void refresh() {
        DownloadDBDao dao = DownloadDBDao.getInstance(this);
        // Each query result is copied into a new list, so long-press removals edit the adapter's
        // copy and not the list the DAO returned.
        mDownloadingAdapter.setNewData(new ArrayList<DownLoadInfo>(dao.getAllDownloadVideoing()));
        mFinishedAdapter.setNewData(new ArrayList<DownLoadInfo>(dao.getAllDownloadVideoFinish()));
    }
}
