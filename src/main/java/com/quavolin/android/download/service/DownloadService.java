/*
 * Runs video downloads as an intent-driven service. Intents for pause, resume, add, remove, reset,
 * start all, pause all, recover, album removal and the download limit each change three things: a
 * map of videos keyed "collectionId_episode", the database, and the tasks of VideoDownloadManager.
 * Starting a video first resolves its address through RequestVideoPlayUrlTask, then hands a
 * CustomVideoTaskItem to the library. The library's global listener writes each reported state
 * back to the database, broadcasts progress and retries failures. The number of videos in state 1
 * is kept under a stored maximum, and startPendingDownload fills free slots from videos in state
 * 0. A network receiver pauses or starts everything as connectivity changes.
 */
package com.quavolin.android.download.service;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.quavolin.android.client.component.task.RequestVideoPlayUrlTask;
import com.quavolin.android.download.bean.CustomVideoTaskItem;
import com.quavolin.android.download.bean.DownloadVideo;
import com.quavolin.android.download.db.DownloadDBDao;
import com.quavolin.android.download.manager.DownloadManager;
import com.quavolin.android.download.manager.StoreManager;
import com.quavolin.android.download.manager.VideoFileManager;
import com.quavolin.android.download.util.DownloadUtil;
import com.quavolin.android.download.util.L;
import com.quavolin.core.bean.VideoSourceBean;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.listener.GetFinalUrlInterface;
import com.quavolin.core.statistic.StatisticHeler;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.NetworkUtils;
import com.quavolin.core.utils.NotificationUtils;
import com.quavolin.core.utils.StringUtils;
import com.google.gson.Gson;
import com.jeffmony.downloader.VideoDownloadManager;
import com.jeffmony.downloader.listener.DownloadListener;
import com.jeffmony.downloader.model.VideoTaskItem;
import com.jeffmony.downloader.utils.LogUtils;
import com.jeffmony.downloader.utils.VideoDownloadUtils;
import com.jeffmony.downloader.utils.VideoStorageUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Shares state through static fields. _service points at this instance from the end of onCreate
 * until onDestroy. mContext and mDownloadDBDao are set in onCreate, before any intent or callback
 * uses them.
 */
public class DownloadService extends DownloadIntentService {

	public static final String TAG = DownloadService.class.getSimpleName();

	/**
	 * Extra holding a video key of the form collectionId_episode. Readers split it at underscores
	 * and take the first two parts.
	 */
	public static final String VID_ARG = "vid";

	public static final String DOWNLOAD_NUM = "download_num";

	public static final String FROM_PAGE = "from_page";

	/**
	 * String list extra of collection ids, read only by ACTION_REMOVE_ALBUM.
	 */
	public static final String AID_ARG = "aid";

	/**
	 * Read by the pause-all action. It defaults to true when absent, so a plain pause-all intent
	 * stores videos as state 3 rather than 0.
	 */
	public static final String IS_USER_PAUSE_ARG = "is_user_pause_arg";

	/**
	 * Parcelable DownloadVideo. When present it takes precedence over the map and database lookups
	 * in onHandleIntent.
	 */
	public static final String DOWNLOAD_VIDEO_ARG = "downloadVideo";

	/**
	 * The action strings below are compared one by one in onHandleIntent, and each selects exactly
	 * one branch there.
	 */
	public static final String ACTION_PAUSE_DOWNLOAD = "pause_download";

	public static final String ACTION_PAUSE_ALL_DOWNLOAD = "pauseAll_download";
	/**
	 * Start-all passes every mapped video, paused ones included, through resumeDownload.
	 * Recover-all below restarts only videos in state 0 or 1.
	 */
	public static final String ACTION_STARTALL_DOWNLOAD = "startAll_Download";
	public static final String ACTION_RECOVERALL_DOWNLOAD = "recoverAll_Download";

	public static final String ACTION_REMOVE_DOWNLOAD = "remove_download";

	public static final String ACTION_RESET_DOWNLOAD = "reset_download";

	public static final String ACTION_ADD_DOWNLOAD = "add_download";

	public static final String ACTION_RESUME_DOWNLOAD = "resume_download";

	/**
	 * Reads a Class from the "class" extra and builds the download notification once for it.
	 */
	public static final String ACTION_INIT_NOTIFICAITON = "init_notificaiton";

	public static final String ACTION_INIT_DOWNLOAD = "init_download";

	public static final String ACTION_REMOVE_ALBUM = "remove_album";

	public static final String ACTION_SET_DOWNLOADNUM = "set_download_num";

	/**
	 * Created and registered in onCreate through initReceiver. The flag below records whether
	 * registration actually succeeded.
	 */
	private NetStatusChangedReceiver mNetChangedReceiver = null;

	/**
	 * Guards unregisterNetStatusReceiver. Unregistering a receiver that was never registered
	 * throws, so the flag stays false if registration failed.
	 */
	private boolean hasNetStatusReceiver = false;

	/**
	 * Built at most once, by the init-notification action, when a target class is known. onDestroy
	 * detaches its observer.
	 */
	private DownloadNotification mDownloadNotification = null;

	/**
	 * Built only on API 26 and above by initForegroundNotification. startForegroundToService does
	 * nothing while this is null.
	 */
	private Notification mForegroundNotification = null;

	/**
	 * The application context, set in onCreate. Broadcasts, database lookups and speed formatting
	 * all depend on it.
	 */
	private static Context mContext;

	/**
	 * Keyed "collectionId_episode". LinkedHashMap keeps insertion order, so getPendingDownload
	 * picks the earliest inserted waiting video. Re-putting an existing key keeps its original
	 * position. The synchronized wrapper does not cover iteration, which is why every loop over
	 * values() holds the map's lock.
	 */
	private Map<String, DownloadVideo> mDownloadMaps = Collections.synchronizedMap(new LinkedHashMap<String, DownloadVideo>());

	public static DownloadService _service;

	static DownloadDBDao mDownloadDBDao;

	/**
	 * These throttle progress and speed callbacks separately, to at most one handled call per
	 * second each. Both start at 0, so the first callback always passes.
	 */
	private long mLastProgressTimeStamp;
	private long mLastSpeedTimeStamp;

	public DownloadService() {
		this("DownloadService");
	}

	public DownloadService(String name) {
		super(name);
	}

	/**
	 * The bound interface offers only removal of a download by its collectionId_episode key.
	 */
	public IBinder onBind(Intent arg0) {
		L.v(TAG, "onBind>>");
		return mIDownloadService; 
	}

	/**
	 * The DAO must be set before initDownloading, which reads the in-progress videos from it. The
	 * downloader listener is installed only after the map is filled.
	 */
	@Override
	public void onCreate() {
		DownloadManager.tagDownloadCmd("downloadService onCreate called");
		super.onCreate();
		mContext = getApplicationContext();
		mDownloadDBDao = DownloadDBDao.getInstance(mContext);
		initDownloading();
		DownloadManager.tagDownloadCmd("downloadService onCreate initdownloading called");
		initReceiver();
		VideoDownloadManager.getInstance().setGlobalDownloadListener(mListener);
		_service = this;
	}

	/**
	 * Below API 26 nothing is built. Otherwise a minimum-importance channel is created and an
	 * empty notification is built on it for foreground use.
	 */
	private void initForegroundNotification() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationUtils.createNotificationChannel(false, false, "com.duokuaiVideo.app.android.download", "BlueDQ", NotificationManager.IMPORTANCE_MIN);
			mForegroundNotification = new Notification.Builder(getApplicationContext(), "com.duokuaiVideo.app.android.download").build();
		}
	}

	/**
	 * Uses notification id 8888. It needs initForegroundNotification to have run first, or it
	 * silently does nothing.
	 */
	public void startForegroundToService() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			if (mForegroundNotification != null) {
				startForeground(8888, mForegroundNotification);
			}
		}
	}

	private void setClass(Class<?> _class) {
		mTargetClass = _class;
	}

	/**
	 * If the context or the target is null, the field stays null, so a later init-notification
	 * intent can try again.
	 */
	private void initDownloadNotification(Class<?> target) {
		L.v(TAG, "initDownloadNotification target : " + target + " mContext: " + mContext);
		if (mContext != null && target != null) {
			mDownloadNotification = new DownloadNotification(mContext, target);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Remote removal uses the same removeDownload path as the remove intent, with the key in
	 * collectionId_episode form.
	 */
	private final IDownloadService.Stub mIDownloadService = new IDownloadService.Stub() {
		
		@Override
		public void synRemoveDownload(String vid) throws RemoteException {
			L.v(TAG, "IDownloadService removeDownload vid : " + vid);
			removeDownload(vid);
		}
		
		
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		DownloadManager.tagDownloadCmd("android_download","destroy 停止downloadService");
		LogUtils.w(TAG,"ondestroy 停止downloadService");
		// The stopped service takes no more downloader events, which would store the videos as paused.
		VideoDownloadManager.getInstance().setGlobalDownloadListener(null);
		_service = null;
		// Each cleanup step has its own try block. A failure while pausing therefore still lets
		// the receiver be unregistered and the notification observer be detached.
		try
		{
			pauseAllDownload(false);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		try
		{
			unregisterNetStatusReceiver();
		}catch(Exception e){
			e.printStackTrace();
		}

		try
		{
			if (mDownloadNotification != null) {
				mDownloadNotification.unregisterNotifyObserver();
			}
			if (mForegroundNotification != null) {
				mForegroundNotification = null;
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	/**
	 * Tracks the last network type and whether a network was up, and turns changes into pause-all
	 * or start-all calls. The code treats type 0 as no network.
	 */
	private class NetStatusChangedReceiver extends BroadcastReceiver {

		public boolean firstIn = true;

		private boolean oldNetState = false;

		private int oldNetType = 0;

		public NetStatusChangedReceiver() {
			super();
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			L.v(TAG, "NetStatusChangedReceiver firstIn : " + firstIn);
			// The first broadcast only records a baseline and triggers nothing. For example, a
			// first broadcast with type 0 leaves oldNetState false.
			if (firstIn == true) {
				firstIn = false;
				oldNetType = NetworkUtils.getNetworkType();
				if (oldNetType != 0) {
					oldNetState = true;
				}
				return;
			}
			int currentNetType = NetworkUtils.getNetworkType();
			L.v(TAG, "NetStatusChangedReceiver currentNetType : " + currentNetType + " oldNetType : " + oldNetType + " oldNetState: " + oldNetState);
			// Mobile with a changed type is checked first, so coming back from no network onto
			// mobile lands here, not in the reconnect branch. For example, old type 0 plus a
			// mobile broadcast runs wifiToMobile, which follows the mobile-data preference.
			if (NetworkUtils.isMobileNetwork() && currentNetType != oldNetType) {
				L.v(TAG, ">><<wifi to mobile");
				oldNetType = currentNetType;
				oldNetState = true;
				wifiToMobile();
			} else if (currentNetType != 0 && (!oldNetState || currentNetType != oldNetType)) {
				L.v(TAG, ">><<无网转有网");
				oldNetType = currentNetType;
				oldNetState = true;
				noNetToNetWork();
			} else if (currentNetType == 0 && oldNetState) {
				L.v(TAG, "有网转无网>><<");
				oldNetType = currentNetType;
				oldNetState = false;
				netWorkToNoNet();
			}
		}
		
		private void netWorkToNoNet() {
			L.v(TAG, "netWorkToNoNet>>");
			DownloadManager.pauseAllDownload();
		}

		/**
		 * Starts all downloads only on Wi-Fi. On other non-mobile types nothing is started.
		 */
		private void noNetToNetWork() {
			if (NetworkUtils.isWifi()) {
				DownloadManager.startAllDownload();
			}
		}

		/**
		 * Rechecks the network type, then starts or pauses all downloads according to the stored
		 * preference for mobile data.
		 */
		private void wifiToMobile() {
			L.v(TAG, "wifiToMobile","  wifiToMobile >>> ");
			if (!NetworkUtils.isMobileNetwork()) {
				L.e(TAG, "wifiToMobile"," not MobileNetwork !!!! ");
				return;
			}
			boolean isAllow = PreferencesManager.getInstance().isAllowMobileNetwork();
			L.v(TAG, "wifiToMobile isAllow : " + isAllow);
			if (isAllow == true) {
				DownloadManager.startAllDownload();

			} else {
				DownloadManager.pauseAllDownload();
			}
		}
	}

	/**
	 * Exceptions are swallowed so onCreate continues without a receiver.
	 */
	private void initReceiver() {
		try {
			mNetChangedReceiver = new NetStatusChangedReceiver();
			registerNetStatusReceiver();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The flag is set only after registerReceiver returns, so a failed registration leaves it
	 * false.
	 */
	private void registerNetStatusReceiver() {
		registerReceiver(mNetChangedReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		hasNetStatusReceiver = true;
	}

	private void unregisterNetStatusReceiver() {
		if (hasNetStatusReceiver) {
			unregisterReceiver(mNetChangedReceiver);
			hasNetStatusReceiver = false;
		}
	}

	/**
	 * Rebuilds the map from the database's in-progress videos. A video with over 1000 downloaded
	 * but no progress is removed instead of being mapped. For example, downloaded 5000 with
	 * curProgress 0 goes through removeDownload, which deletes its files and its row. Any video
	 * stored in state 1 sets hasInitialRunningVideo.
	 */
	private synchronized void initDownloading() {
		synchronized (mDownloadMaps) {
			L.v(TAG, "initDownloading size >>> " + mDownloadMaps.size());
			mDownloadMaps.clear();
			ArrayList<DownloadVideo> mDownloadingList = mDownloadDBDao.getAllDownloadVideoing();
			if (mDownloadingList != null) {
				for (int i = 0; i < mDownloadingList.size(); i++) {
					DownloadVideo downloadVideo = mDownloadingList.get(i);
					boolean isErrorVideo = downloadVideo.downloaded > 1000 && downloadVideo.curProgress <= 0;
					if (isErrorVideo) {
						// 清楚错误的数据，重头下载
						removeDownload(downloadVideo.collectionId, "" + downloadVideo.episode);
					} else {
						String key = DownloadUtil.getDownloadMapKey(downloadVideo.collectionId, "" + downloadVideo.episode);
						mDownloadMaps.put(key, downloadVideo);

						if (downloadVideo.state == 1) {
							hasInitialRunningVideo = true;
						}
					}
				}
			}
		}

	}

	/**
	 * Called after a success or a final failure. It writes the video, drops its part records and
	 * rebuilds the map from the database, so the video stays mapped only if the query still
	 * returns it. startPendingDownload then fills the slot it freed.
	 */
	public synchronized void updateDownloading(final DownloadVideo downloadedVideo) {
		LogInfo.log("MainAcitivityNotification updateDownloading " + downloadedVideo);
		Log.d("robin", "updateDownloading,video:"+downloadedVideo);
		DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadedVideo);
		DownloadDBDao.getInstance(mContext).removeAllPartInfo(downloadedVideo);
		mDownloadMaps.clear();
		if (mDownloadDBDao == null) {
			mDownloadDBDao = DownloadDBDao.getInstance(mContext);
		}
		ArrayList<DownloadVideo> mDownloadingList = mDownloadDBDao.getAllDownloadVideoing();
		if (mDownloadingList != null) {
			for (int i = 0; i < mDownloadingList.size(); i++) {
				DownloadVideo downloadVideo = mDownloadingList.get(i);
				String key = DownloadUtil.getDownloadMapKey(downloadVideo.collectionId, "" + downloadVideo.episode);
				mDownloadMaps.put(key, downloadVideo);
			}
		}

		startPendingDownload();
	}

	/**
	 * Elapsed time is truncated to whole seconds. For example, 2500 ms gives 2, and a partSize of
	 * 1048576 then gives 524288 bytes per second, passed to Formatter. Anything under 1000 ms
	 * gives 0 seconds and the fixed "0.00 B/s" text, which avoids a division by zero.
	 */
	public void calculateDownloadSpeed(long startTime, long endTime, long partSize) {
		long downloadTime = (endTime - startTime) / 1000;
		if (downloadTime > 0) {
			long preSecSize = partSize / downloadTime;
			mSpeed = Formatter.formatFileSize(mContext, preSecSize) + "/s";
		} else {
			mSpeed = "0.00 B/s";
		}
	}

	
	/**
	 * Holds the last computed speed text. It is empty until calculateDownloadSpeed runs.
	 */
	private String mSpeed = "";

	public String getSpeed() {
		return mSpeed;
	}


	private boolean hasInitialRunningVideo = false;
	/**
	 * The target passed to DownloadNotification, set from the init-notification intent.
	 */
	public Class<?> mTargetClass = null;

	/**
	 * Resolves the video in order: parcel extra, then map entry by vid, then database row by
	 * collection id and episode. Only after that is the action dispatched.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {
		LogInfo.log(TAG, "onHandleIntent intent " + intent);
		Log.d("kestrel", "onHandleIntent intent " + intent);
		if (intent == null || TextUtils.isEmpty(intent.getAction())) {
			return;
		}
		String action = intent.getAction();
		String vid = intent.getStringExtra(VID_ARG);
		String collectionId = "";
		String episode = "";
		// A vid without an underscore leaves both parts empty, so the database lookup below is
		// skipped.
		if (!TextUtils.isEmpty(vid)) {
			String[] vidParts = vid.split("_");
			if (vidParts.length > 1) {
				collectionId = vidParts[0];
				episode = vidParts[1];
			}
		}

		boolean isUserPause = intent.getBooleanExtra(IS_USER_PAUSE_ARG, true);
		DownloadVideo downloadVideo = intent.getParcelableExtra(DOWNLOAD_VIDEO_ARG);
		if (downloadVideo == null) {
			// 尝试取map中的缓存值
			downloadVideo = mDownloadMaps.get(vid);
		}
		if (downloadVideo == null && !TextUtils.isEmpty(collectionId) && !TextUtils.isEmpty(episode)) {
			// load in db
			downloadVideo = DownloadDBDao.getInstance(this).getDownloadVideoByEpisode(collectionId, episode);
		}
		if (action.equals(ACTION_PAUSE_DOWNLOAD)) {
			if (!TextUtils.isEmpty(vid)) {
				pauseDownload(vid);
			}
		} else if (action.equals(DownloadService.ACTION_REMOVE_DOWNLOAD)) {
			if (!TextUtils.isEmpty(vid)) {
				removeDownload(vid);
			}
		} else if (action.equals(DownloadService.ACTION_RESET_DOWNLOAD)) {
			// Reset works on the resolved video, not on the vid. If no video was found,
			// resetDownload only logs.
			if (!TextUtils.isEmpty(vid)) {
				resetDownload(downloadVideo);
			}
		} else if (action.equals(DownloadService.ACTION_STARTALL_DOWNLOAD)) {
			startAllDownload();
		}else if(action.equals(DownloadService.ACTION_RECOVERALL_DOWNLOAD))
		{
			recoverAllDownload();
		}else if (action.equals(DownloadService.ACTION_PAUSE_ALL_DOWNLOAD)) {
			try {
				pauseAllDownload(isUserPause);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (action.equals(DownloadService.ACTION_ADD_DOWNLOAD)) {
			// Adding needs a resolved video. In practice this is the parcel extra, because a new
			// video is not yet in the map or the database.
			if (downloadVideo != null) {
				addDownloadVideo(downloadVideo);
			}
		} else if (action.equals(DownloadService.ACTION_RESUME_DOWNLOAD)) {
			if (!TextUtils.isEmpty(vid)) {
				resumeDownload(vid);
			}
		} else if (action.equals(DownloadService.ACTION_INIT_DOWNLOAD)) {
			L.v(TAG, "ACTION_INIT_DOWNLOAD>>");
			initDownloading();
		} else if (action.equals(DownloadService.ACTION_INIT_NOTIFICAITON)) {
			// The class is replaced only when the extra is present. The notification is built only
			// if none exists yet.
			if (intent.getSerializableExtra("class") != null) {
				setClass((Class<?>) intent.getSerializableExtra("class"));
			}
			L.v(TAG, "onHandleIntent ACTION_INIT_NOTIFICAITON " + mDownloadNotification);
			if (mDownloadNotification == null && mTargetClass != null) {
				initDownloadNotification(mTargetClass);
			}
		} else if (action.equals(DownloadService.ACTION_REMOVE_ALBUM)) {
			ArrayList<String> mSelectAids = intent.getStringArrayListExtra(DownloadService.AID_ARG);
			if (mSelectAids != null && mSelectAids.size() > 0) {
				// Each selected collection id is handled on its own. Finished videos are removed
				// one by one through removeDownload, which also deletes their files.
				for (int i = 0; i < mSelectAids.size(); i++) {
					List<DownloadVideo> downloadVideoFinish = DownloadDBDao.getInstance(this).getDownloadVideoFinishByCollectionId(mSelectAids.get(i));
					if (!BaseTypeUtils.isListEmpty(downloadVideoFinish)) {
						DownloadDBDao.getInstance(this).getDownloadAlbumByCollectionId(mSelectAids.get(i));
						for (DownloadVideo mDownloadVideo : downloadVideoFinish) {
							removeDownload(mDownloadVideo.collectionId, mDownloadVideo.episode + "");
						}
					} else {
						// 因为singleVideo和专辑数据绑定在同一表中,如果没有视频完成，标记一下这个视频不显示
						DownloadDBDao.getInstance(this).removeDownloadAlbumed(mSelectAids.get(i));
					}

				}
			}
		} else if (action.equals(DownloadService.ACTION_SET_DOWNLOADNUM)) {
			// Falls back to the stored maximum when the intent carries no number. The maximum is
			// stored, and waiting videos start until it is reached.
			int maxNum = intent.getIntExtra(DownloadService.DOWNLOAD_NUM, PreferencesManager.getInstance().getMaxDownloadNum());
			DownloadManager.tagDownloadCmd("downloadservice,setMaxDownloadNum--" + maxNum);
			PreferencesManager.getInstance().setMaxDownloadNum(maxNum);
			// The start index is read once. For example, with a maximum of 3 and 1 running,
			// startPendingDownload runs twice. Each call returns without starting anything if no
			// video waits or the limit is already reached.
			for (int i = getDownloadingNum(); i < maxNum; i++) {
				startPendingDownload();
			}
		}

	}

	/**
	 * Only clears the flag when the map is empty. It does not stop the service.
	 */
	public void stopIfNoDownload() {
		Map<String, DownloadVideo> map = getVideoMaps();
		if (map == null || map.size() == 0) {
			hasUnfinishDownloading = false;
		}
	}

	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		LogInfo.log(TAG, "onTrimMemory level : " + level);
	};

	/**
	 * When the screen is locked or the app is in the background, it asks DownloadManager to stop
	 * the service. Any failure here is swallowed.
	 */
	public void onLowMemory() {
		super.onLowMemory();
		try {
			KeyguardManager keyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
			boolean flag = keyguardManager.inKeyguardRestrictedInputMode();
			boolean isBackgroup = DownloadUtil.isBackground(mContext);
			LogInfo.log(TAG, " onLowMemory flag : " + flag + " isBackgroup : " + isBackgroup);
			if (isBackgroup || flag) {
				DownloadUtil.saveException(" >>> DownloadService onLowMemory pauseAllDownload !!!!! isBackgroup " + isBackgroup + " flag : " + flag);
				DownloadManager.stopDownloadService();
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	};

	private boolean hasUnfinishDownloading = false;
	/**
	 * Returns the live map itself. Callers that iterate it should hold its lock, as this class
	 * does.
	 */
	public Map<String, DownloadVideo> getVideoMaps() {
		return mDownloadMaps;
	}

	/**
	 * Only CustomVideoTaskItem events are handled; other items are just logged. Each handled event
	 * stores a state: default or pending 0, start or progress 1, pause 3, error 7, success 4.
	 */
	private DownloadListener mListener = new DownloadListener() {

		@Override
		public void onDownloadDefault(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadDefault: " + item );
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				taskItem.setState(0);
				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				sendNotification(taskItem, false);
			}
		}

		@Override
		public void onDownloadPending(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadPending: " + item);
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				taskItem.setState(0);
				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				sendNotification(taskItem, false);
			}
		}

		@Override
		public void onDownloadPrepare(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadPrepare: " + item);
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				prepareDownload(taskItem);
			}
		}

		@Override
		public void onDownloadStart(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadStart: " + item + ", filePath=" + item.getFilePath());
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				taskItem.setState(1);
				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				sendNotification(taskItem, false);
			}
		}

		@Override
		public void onDownloadProgress(VideoTaskItem item) {
			long now = System.currentTimeMillis();

			// Percent at 100 or above is handled as a success, so completion is stored even if the
			// success callback is slow to arrive.
			if (now - mLastProgressTimeStamp > 1000) {
				if (item.isHlsType()) {
					LogUtils.w(TAG, "onDownloadProgress: " + item.getPercentString()
							+ ", curTs=" + item.getCurTs() + ", totalTs=" + item.getTotalTs() + ", LocalFile=" + item.getFilePath());
				} else {
					LogUtils.w(TAG, "onDownloadProgress: " + item.getPercentString() + ", mDownloadSize=" + item.getDownloadSizeString()
							+ ", fileSize=" +  VideoStorageUtils.getSizeStr(item.getTotalSize()));
				}

				if(item instanceof CustomVideoTaskItem) {
					CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
					if(taskItem.getPercent() >= 100.0f ) {
						onDownloadSuccess(taskItem);
					}else {
						taskItem.setState(1);
						DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
						DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
						sendNotification(taskItem, false);
					}
				}

				mLastProgressTimeStamp = now;
			}
		}

		@Override
		public void onDownloadSpeed(VideoTaskItem item) {
			long now = System.currentTimeMillis();

			// Only refreshes the broadcast. Nothing is written to the database on speed events.
			if (now - mLastSpeedTimeStamp > 1000) {
				if(item instanceof CustomVideoTaskItem) {
					CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
					taskItem.setState(1);
					sendNotification(taskItem, false);
				}
				mLastSpeedTimeStamp = now;
			}
		}

		@Override
		public void onDownloadPause(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadPause: " + item.getUrl());
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				taskItem.setState(3);
				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				sendNotification(taskItem, false);
			}
		}

		@Override
		public void onDownloadError(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadError: " + item.getUrl() + ",ErrorCode:" + item.getErrorCode());
			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				// The error state is stored first. The retry that follows may then restart the
				// task or store a final failure.
				taskItem.setState(7);
				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				retryForDownloadErrorTask(taskItem);
			}
		}

		@Override
		public void onDownloadSuccess(VideoTaskItem item) {
			LogUtils.w(TAG, "onDownloadSuccess: " + item);

			if(item instanceof CustomVideoTaskItem) {
				CustomVideoTaskItem taskItem = (CustomVideoTaskItem)item;
				taskItem.setState(4);
				// 异常机制
				if(taskItem.getDownloadSize() < 1000L ) {
					//如果文件夹存在清空文件夹，同时Retry
					if(!TextUtils.isEmpty(taskItem.getSaveDir())) {
						File partDir = new File(taskItem.getSaveDir());
						if(partDir.exists()) {
							VideoFileManager.delDir(partDir);
						}
					}
					taskItem.setState(7);
					retryForDownloadErrorTask(taskItem);
					return ;
				}
				// 异常机制 End

				DownloadVideo downloadVideo = taskItem.ConvertToDownloadVideo();
				// 考虑到服务端数据没有，也标记为下载完成
				if(downloadVideo.totalsize <=0 ){
					downloadVideo.totalsize = taskItem.getDownloadSize();
				}

				// The retry count is cleared so that a later failure starts counting from zero
				// again.
				downloadVideo.retryNum = 0;
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
				updateDownloading(downloadVideo);
				sendNotification(taskItem, true);
				LogUtils.w(TAG, "onDownloadSuccess: " + taskItem);
			}
		}
	};

	/**
	 * Shared by all tasks, so the throttle is global. If two videos report within 2 s, the second
	 * report is dropped unless it is forced.
	 */
	private long lastSendTime = 0;
	/**
	 * Broadcasts are limited to one per 2000 ms unless bConfirm forces one, as on success.
	 * Progress is attached only in the downloader's state 3, while bytes are coming in.
	 */
	public void sendNotification(final CustomVideoTaskItem taskItem, boolean bConfirm) {
		long now = System.currentTimeMillis();

		if(System.currentTimeMillis() - lastSendTime > 2000 || bConfirm) {
			Intent intent = new Intent(DownloadNotification.ACTION_NOTIFICATION);
			intent.putExtra("collectionId", taskItem.getCollectionId());
			// The episode is sent as a string. Receivers match a broadcast by collectionId and
			// episode.
			intent.putExtra("episode", taskItem.getEpisode()+"");
			if(taskItem.getTaskState() == 3) {
				intent.putExtra("progress", taskItem.getPercentString()+"");
			}
			mContext.sendBroadcast(intent);
			lastSendTime = now;
		}
	}

	/**
	 * The count comes from the item, which was given the video's retryNum when it started. For
	 * example, a first failure (0 to 1) retries the same address. A second failure (1 to 2) moves
	 * to the next source with the count reset. If no source is left, it stores 7 and rebuilds the
	 * map, which frees the slot.
	 */
	private void retryForDownloadErrorTask(CustomVideoTaskItem taskItem){
		DownloadVideo video = taskItem.ConvertToDownloadVideo();
		video.retryNum = video.retryNum + 1;
		if(video.retryNum > 1){ // 重试1次
			if(!video.isLastSource()){
				video.changeParamsUrlByNextSource();
				video.retryNum = 0;
				LogUtils.w(TAG, "开始重试下一个source: " + video.videoDefinition + " ,paramsUrl:" + video.paramUrl);
				resetDonwloadTask(video, true);
			}else{
				LogUtils.w(TAG, "重试机制走完: Error：" + taskItem.getUrl());
				video.state = 7;
				video.retryNum = 0;
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(video);
				updateDownloading(video);
			}

		}else{
			LogUtils.w(TAG, "原地址重试: url：" + taskItem.getUrl() + "，retryNum：" + video.retryNum);
			resetDonwloadTask(video, false);
		}
	}

	/**
	 * Only a mapped video can be paused. With an empty paramUrl the state changes in memory only.
	 * Otherwise the library task is paused and the row stored, and a waiting video takes the freed
	 * slot.
	 */
	protected void pauseDownload(String vid) {
		L.v(TAG, "pauseDownload start vid: " + vid);
		DownloadManager.tagDownloadCmd("downloadservice,pauseDownload--vid=" + vid);
		DownloadVideo downloadVideo = mDownloadMaps.get(vid);
		if (downloadVideo == null) {
			// error
			return;
		}
		downloadVideo.state = 3;
		if (!TextUtils.isEmpty(downloadVideo.paramUrl)) {
			if(!TextUtils.isEmpty(downloadVideo.downloadUrl)) {
				VideoDownloadManager.getInstance().pauseDownloadTask(downloadVideo.downloadUrl);
			}
			DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
			startPendingDownload();
		}
	}

	private void resumeDownload(String vid) {
		DownloadVideo downloadVideo = mDownloadMaps.get(vid);
		if (downloadVideo == null) {
			// error
			return;
		}
		// A finished video is only rewritten, never restarted.
		if (downloadVideo.state == 4) {
			DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
		} else if (getDownloadingNum() < PreferencesManager.getInstance().getMaxDownloadNum() || downloadVideo.state == 1) {
			if (downloadVideo.mDownloader != null && !downloadVideo.mDownloader.isCancelDownload()) {
				L.v(TAG, "resumeDownload", " mDownloader canceldownload222");
				downloadVideo.mDownloader.doCancelled(false);
			}
			startDownloadVideo(downloadVideo);
		} else {
			downloadVideo.state = 0;
			DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
		}
	}

	/**
	 * Resumes every mapped video in insertion order. Once the limit fills, later videos are stored
	 * as 0. The map lock is reentrant, so the nested lock in getDownloadingNum does not block.
	 */
	private synchronized void startAllDownload() {
		L.v(TAG, " startAllDownload start >> ");
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				L.v(TAG, "pauseDownload start vid: " + downloadVideo.closureVid);
				DownloadManager.tagDownloadCmd("downloadservice,pauseDownload--vid=" + downloadVideo.closureVid);
				if (downloadVideo == null) {
					// error
					return;
				}
				String vidFlag = downloadVideo.collectionId + "_" + downloadVideo.episode; 
				resumeDownload(vidFlag);
			}
		}
	}
	
	/**
	 * Paused (3) and finished videos are left as they are. Only waiting or running videos are
	 * started again, under the same limit rule as resumeDownload.
	 */
	private synchronized void recoverAllDownload() {
		L.v(TAG, " startAllDownload start >> ");
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				L.v(TAG, "pauseDownload start vid: " + downloadVideo.closureVid);
				DownloadManager.tagDownloadCmd("downloadservice,pauseDownload--vid=" + downloadVideo.closureVid);
				if (downloadVideo == null) {
					// error
					return;
				}
				if(downloadVideo.state == 1 || downloadVideo.state == 0)
				{
					if (getDownloadingNum() < PreferencesManager.getInstance().getMaxDownloadNum() || downloadVideo.state == 1) {
						if (downloadVideo.mDownloader != null && !downloadVideo.mDownloader.isCancelDownload()) {
							L.v(TAG, "resumeDownload", " mDownloader canceldownload222");
							downloadVideo.mDownloader.doCancelled(false);
						}
						startDownloadVideo(downloadVideo);
					} else {
						downloadVideo.state = 0;
						DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
					}
				}
			}
		}
	}
	
	/**
	 * Every mapped video is stored before the library pauses its tasks: as paused (3) for a user's
	 * pause, so the database already shows them paused when pause callbacks arrive, and as waiting
	 * (0) when the service stops, so that recovery starts them again.
	 */
	protected void pauseAllDownload(boolean isUserPause) {
		L.v(TAG, " pauseAllDownload start isUserPause >> " + isUserPause);
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				L.v(TAG, "pauseDownload start vid: " + downloadVideo.closureVid);
				DownloadManager.tagDownloadCmd("downloadservice,pauseDownload--vid=" + downloadVideo.closureVid);
				if (downloadVideo == null) {
					// error
					return;
				}
				downloadVideo.state = isUserPause ? 3 : 0;
				DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
			}
		}
		// The library pause runs after the loop, once the map lock is released.
		VideoDownloadManager.getInstance().pauseAllDownloadTasks();
	}

	/**
	 * The video is first stored and mapped as waiting (0). It starts at once only under the limit.
	 * For example, with a maximum of 2 and 2 running, it stays at 0 until startPendingDownload
	 * picks it.
	 */
	private void addDownloadVideo(DownloadVideo downloadVideo) {
		L.v(TAG, "addDownloadVideo start >> ");
		DownloadManager.tagDownloadCmd("downloadservice,addDownload--vid=" + downloadVideo.closureVid + ",name=" + downloadVideo.name);
		synchronized (mDownloadMaps) {
			DownloadManager.tagDownloadCmd("downloadservice,addDownloadToDB--vid=" + downloadVideo.closureVid + ",name=" + downloadVideo.name);
			downloadVideo.state = 0;
			mDownloadDBDao.addNewDownload(downloadVideo);
			String key = downloadVideo.collectionId + "_" + downloadVideo.episode;
			mDownloadMaps.put(key, downloadVideo);
		}
		DownloadUtil.saveException(" New download taks addDownloadVideo  vid = " + downloadVideo.closureVid + " name: " + downloadVideo.name);
		int downloadingNum = getDownloadingNum();
		if (downloadingNum < PreferencesManager.getInstance().getMaxDownloadNum()) {
			DownloadUtil.saveException(" New download taks addDownloadVideo  vid = " + downloadVideo.closureVid + " name: " + downloadVideo.name);
			downloadVideo.state = 1;
			L.v(TAG, "addDownloadVideo", ">>downloadingNum : " + downloadingNum);
			DownloadUtil.saveException(" New download taks addDownloadVideo  vid = " + downloadVideo.closureVid + " name: " + downloadVideo.name);
			startDownloadVideo(downloadVideo);
		}
	}

	/**
	 * Counts the videos in state 1. This count is compared with the stored maximum whenever
	 * something may start.
	 */
	private int getDownloadingNum() {
		int cnt = 0;
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				if (downloadVideo.state == 1) {
					cnt++;
				}
			}
			L.v(TAG, "getDownloadingNum num : " + cnt);
		}

		return cnt;
	}

	/**
	 * Returns the first running video in insertion order, or null if none is running.
	 */
	private DownloadVideo getDownloadingVideo() {
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				if (downloadVideo.state == 1) {
					L.v(TAG, "get current downloading video  : " + downloadVideo.name);
					return downloadVideo;
				}
			}
			L.v(TAG, "get current downloading video  : " + null);
			return null;
		}
	}

	/**
	 * A key without an underscore is passed on as two empty strings.
	 */
	private void removeDownload(String vid) {
		String[] vidParts = vid.split("_");
		String collectionId = "";
		String episode = "";
		if (vidParts.length > 1) {
			collectionId = vidParts[0];
			episode = vidParts[1];
		}
		removeDownload(collectionId, episode);
	}

	/**
	 * Looks in the map first and falls back to the database. It then deletes the downloaded file,
	 * the temp directory, the row and the library task with its files. A waiting video fills the
	 * freed slot.
	 */
	private void removeDownload(final String collectionId, String episode) {
		String key = collectionId + "_" + episode; 
		DownloadVideo downloadVideo = mDownloadMaps.get(key);
		if(downloadVideo != null) {
			mDownloadMaps.remove(key);
		} else {
			downloadVideo = DownloadDBDao.getInstance(DownloadService.this).getDownloadVideoByEpisode(collectionId, episode);
		}

		if (downloadVideo != null) {
			if (downloadVideo.mDownloader != null) {
				if (downloadVideo.state == 3) {
					downloadVideo.mDownloader.doCancelled(false);
				} else {
					downloadVideo.mDownloader.doCancelled(false);
				}
			}

			VideoFileManager.delDownloadedVideo(downloadVideo);
			VideoFileManager.clearTempDirFile(downloadVideo.collectionId, "" + downloadVideo.episode);
			DownloadDBDao.getInstance(mContext).removeDownloadVideoing(downloadVideo.collectionId, "" + downloadVideo.episode);
			mDownloadMaps.remove(key);
			if(downloadVideo != null && downloadVideo.downloadUrl != null) {
				VideoDownloadManager.getInstance().deleteVideoTask(downloadVideo.downloadUrl, true);
			}
			startPendingDownload();
			stopIfNoDownload();
			return;
		}
	}

	/**
	 * Deletes the output file and its part records, clears the URL and all size and progress
	 * fields, and stores the video as waiting (0) in the map and the database, so that it is
	 * downloaded again from the start. A null video is only logged.
	 */
	private void resetDownload(DownloadVideo downloadVideo) {
		if (downloadVideo == null) {
			L.e(TAG, "afreshDownload", "downloadVideo == null !!!");
			return;
		}
		// Without a full path, the file name is rebuilt from the collection id and episode under
		// filePath. The library task is deleted only when the full path is known.
		if (downloadVideo.fileFullPath == null) {
			String fileName = VideoFileManager.createFileName(downloadVideo.collectionId, downloadVideo.episode + "");
			File file = new File(downloadVideo.filePath, fileName);
			L.v(TAG, "afreshDownload file is exists : " + file.exists());
			if (file.exists()) {
				VideoFileManager.delDir(file);
			}
		} else {
			File file = new File(downloadVideo.fileFullPath);
			if (file.exists()) {
				VideoFileManager.delDir(file);
			}
			VideoDownloadManager.getInstance().deleteVideoTask(downloadVideo.downloadUrl, true);
		}
		DownloadDBDao.getInstance(mContext).removeAllPartInfo(downloadVideo);
		downloadVideo.mParts = null;
		downloadVideo.downloadUrl = "";
		downloadVideo.totalTs = 0;
		downloadVideo.serverTotalSize = 0;
		downloadVideo.duration = "0";
		downloadVideo.downloadedTs = 0;
		downloadVideo.downloaded = 0;
		downloadVideo.totalsize = 0;
		downloadVideo.curProgress = 0;
		downloadVideo.state = 0;
		mDownloadMaps.put(downloadVideo.collectionId + "_" + downloadVideo.episode, downloadVideo);
		DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
		startPendingDownload();
		stopIfNoDownload();
	}

	/**
	 * Clears the same address and size fields as resetDownload, but keeps files, part records,
	 * state and retryNum. It then starts directly, without checking the limit.
	 */
	private void resetDonwloadTask(DownloadVideo downloadVideo, boolean isResetUrl){
		if (downloadVideo == null) {
			L.e(TAG, "resetDonwloadTask", "downloadVideo == null !!!");
			return;
		}

		downloadVideo.mParts = null;
		downloadVideo.downloadUrl = "";
		downloadVideo.totalTs = 0;
		downloadVideo.serverTotalSize = 0;
		downloadVideo.duration = "0";
		downloadVideo.downloadedTs = 0;
		downloadVideo.downloaded = 0;
		downloadVideo.totalsize = 0;
		downloadVideo.curProgress = 0;

		startDownloadVideo(downloadVideo);
		stopIfNoDownload();
	}

	/**
	 * Starts directly, with no limit check and no cancel of an earlier downloader.
	 */
	public synchronized void retryDownload(final DownloadVideo downloadVideo){
		startDownloadVideo(downloadVideo);
	}

	/**
	 * Returns quietly at the limit or when nothing waits. Otherwise it cancels a still active
	 * FileDownloader for that video before starting it again.
	 */
	public synchronized void startPendingDownload() {
		final DownloadVideo pendingloadVideo = getPendingDownload();
		if (pendingloadVideo == null)
			return;
		L.v(TAG, "startPendingDownload pending : " + pendingloadVideo);
		DownloadManager.tagDownloadCmd("DownloadService---startPendingDownload,video:"+pendingloadVideo);
		if (pendingloadVideo.mDownloader != null && !pendingloadVideo.mDownloader.isCancelDownload()) {
			L.v(TAG, "startPendingDownload pending doCancelled ");
			pendingloadVideo.mDownloader.doCancelled(false);
		}
		startDownloadVideo(pendingloadVideo);
	}

	/**
	 * State 1 is stored right after the address request is issued, so the video counts toward the
	 * limit before its address arrives. The callback builds the library item from the resolved URL
	 * and the video's fields.
	 */
	private synchronized void startDownloadVideo(final DownloadVideo downloadVideo) {
		DownloadManager.tagDownloadCmd("downloadservice,startDownload--video=" + downloadVideo);
		getDownloadUrl(downloadVideo, new RequestVideoPlayUrlTask.GetDlnaUrlInterface() {

			@Override
			public void getRealUrl(String url, Map<String, String> header) {
				downloadVideo.downloadUrl = url;
				CustomVideoTaskItem item = new CustomVideoTaskItem(url, downloadVideo.picUrl, downloadVideo.name, downloadVideo.collectionId);
				item.setCollectionId(downloadVideo.collectionId);
				item.setEpisode(downloadVideo.episode);
				item.setClosureVid(downloadVideo.closureVid);
				item.setState(downloadVideo.state);
				item.setRetryNum(downloadVideo.retryNum);
				item.setSource(downloadVideo.videoDefinition);
				if(!TextUtils.isEmpty(downloadVideo.sourceListStr)){
					ArrayList<VideoSourceBean> listBean = new ArrayList<VideoSourceBean>();
					Gson gson = new Gson();
					// The JSON is first read as a list of generic objects. Each element is then
					// re-serialized and parsed as a VideoSourceBean.
					ArrayList list = gson.fromJson(downloadVideo.sourceListStr, ArrayList.class);
					for (Object o : list) {
						String str = gson.toJson(o);
						VideoSourceBean sourceBean = gson.fromJson(str, VideoSourceBean.class);
						listBean.add(sourceBean);
					}
					downloadVideo.sourceList = listBean;
				}
				if(!BaseTypeUtils.isListEmpty(downloadVideo.sourceList)){
					item.setSourceList(downloadVideo.sourceList);
				}

				// The cover file is placed in a directory named after the item's file hash under
				// the library's cache root.
				File coverFile = new File(VideoDownloadUtils.getDownloadConfig().getCacheRoot() + File.separator + item.getFileHash(), item.getFileHash() + ".jpg");
				item.setCoverPath(coverFile.getAbsolutePath());
				String key = downloadVideo.collectionId + "_" + downloadVideo.episode;
				mDownloadMaps.put(key, downloadVideo);

				// No address was found (the request failed or gave none): a download error, which
				// retries, then tries the next source, then stores state 7 and frees the slot.
				if (TextUtils.isEmpty(url)) {
					mListener.onDownloadError(item);
					return;
				}
				// A new task is started and an interrupted one is resumed by URL. Items in any
				// other state are left alone.
				if (item.isInitialTask()) {
					VideoDownloadManager.getInstance().startDownload(item);
				} else if (item.isInterruptTask()) {
					VideoDownloadManager.getInstance().resumeDownload(item.getUrl());
				}
			}
		});
		downloadVideo.state = 1;
		DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
		LogInfo.log("MainAcitivityNotification startDownloadVideo " + downloadVideo.closureVid + " name " + downloadVideo.name);
	}

	private void doExcuteDownload(final DownloadVideo downloadVideo) {
		downloadVideo.state = 1;
		DownloadDBDao.getInstance(mContext).updateDownloadVideoByEpisode(downloadVideo);
		downloadVideo.mDownloader = new FileDownloader(downloadVideo, mContext, _service);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			downloadVideo.mDownloader.executeOnExecutor(Executors.newCachedThreadPool());
		}
	}

	/**
	 * Returns null at the limit. Otherwise it returns the first waiting (0) video in insertion
	 * order, or null if none waits.
	 */
	private synchronized DownloadVideo getPendingDownload() {
		if (getDownloadingNum() >= PreferencesManager.getInstance().getMaxDownloadNum())
			return null;
		synchronized (mDownloadMaps) {
			Collection<DownloadVideo> videoList = mDownloadMaps.values();
			Iterator<DownloadVideo> iterator = videoList.iterator();
			while (iterator.hasNext()) {
				DownloadVideo downloadVideo = iterator.next();
				if (downloadVideo.state == 0) {
					return downloadVideo;
				}
			}
		}

		return null;
	}


	/**
	 * 提供每个无可知\无法获取的videoUrl方法
	 */
	private void getDownloadUrl(DownloadVideo mDownloadVideo, final RequestVideoPlayUrlTask.GetDlnaUrlInterface finalUrlInterface) {
		if (mDownloadVideo == null) {
			return;
		}
		RequestVideoPlayUrlTask mPlayUrlTask;
		mPlayUrlTask = new RequestVideoPlayUrlTask(mDownloadVideo.closurePid + "", "" + mDownloadVideo.closureVid, mDownloadVideo.parserType + "", mDownloadVideo.paramUrl, mDownloadVideo.retryNum, "high");
		Boolean isNeedParseSource = mDownloadVideo.isNeedParseSource();
		if (!TextUtils.isEmpty(mDownloadVideo.paramUrl)) {
			if (isNeedParseSource) {
				mPlayUrlTask.asyncRequestNetworkForSteal(new GetFinalUrlInterface() {

					@Override
					public void getRealUrl(String url, Map<String, String> playHeader, Map<String, String> downloadIfoMap, Map<String, String> steamFormatMap) {
						DownloadManager.tagDownloadCmd("android_download","get closure info from flow---url:"+url);
						if(finalUrlInterface != null) {
							finalUrlInterface.getRealUrl(url, playHeader);
						}

						// An empty result is also counted as a failure in the analytics event and
						// the download statistics.
						if (TextUtils.isEmpty(url)) {
							Map<String, String> map = new HashMap<String, String>();
							map.put("error_state", "state_geturl_fail");
							if (mDownloadVideo != null && !StringUtils.isBlank(mDownloadVideo.name)) {
								map.put("video_title", mDownloadVideo.name);
							}
							MobclickAgent.onEvent(mContext, "video_download_error", map);
							StatisticHeler.updateDownloadDataStatistic(mDownloadVideo.convertToVideoBean(), mDownloadVideo.sessionId, "launch", "8007");
						}
						DownloadUtil.saveException(" Download- get real url success  = " + url);
						if(!BaseTypeUtils.isMapEmpty(downloadIfoMap)) {
							// The server size is read from the "size" entry of the info map.
							mDownloadVideo.serverTotalSize = BaseTypeUtils.stol(downloadIfoMap.get("size"));
						}

						LogInfo.log("m3u8","接口取到的fileSize："+mDownloadVideo.serverTotalSize );
					}

					@Override
					public void onGetUrlError(String msg, String errorCode) {
						if(finalUrlInterface != null) {
							finalUrlInterface.getRealUrl(null, null);
						}
						Map<String, String> map = new HashMap<String, String>();
						map.put("error_state", "state_geturl_fail");
						if (mDownloadVideo != null && !StringUtils.isBlank(mDownloadVideo.name)) {
							map.put("video_title", mDownloadVideo.name);
						}
						MobclickAgent.onEvent(mContext, "video_download_error", map);
						StatisticHeler.updateDownloadDataStatistic(mDownloadVideo.convertToVideoBean(), mDownloadVideo.sessionId, "launch", "8007");
						DownloadUtil.saveException(" Download- get real url fail  = " + "");
					}
				}, mDownloadVideo.paramUrl , mDownloadVideo.retryNum );
			} else {
				if (finalUrlInterface != null) {
					finalUrlInterface.getRealUrl(mDownloadVideo.paramUrl, mDownloadVideo.downloadUrlHeader);
				}
			}
		} else {
			if (finalUrlInterface != null) {
				finalUrlInterface.getRealUrl(mDownloadVideo.paramUrl, mDownloadVideo.downloadUrlHeader);
			}
		}
	}

	/**
	 * 空间\网络\文件夹 预先判断
	 * @param taskItem
	 */
	private void prepareDownload(CustomVideoTaskItem taskItem) {

		if(taskItem.getState() == 4) {
			return;
		}

		//  判断文件存在，如果不存在直接取消下载
		if(TextUtils.isEmpty(taskItem.getFilePath()) || !new File(taskItem.getFilePath()).exists()) {
			taskItem.setState(8);
			VideoDownloadManager.getInstance().pauseDownloadTask(taskItem);
			return;
		}

		// 网络异常,取消下载
		if(!NetworkUtils.isNetworkAvailable()) {
			taskItem.setState(6);
			VideoDownloadManager.getInstance().pauseDownloadTask(taskItem);
			return;
		}

		// 暂停机制，50M剩余空间
		if(StoreManager.StoreDeviceInfo.getAvailableSpace(taskItem.getFilePath()) < 52428800L) {
			taskItem.setState(6);
			VideoDownloadManager.getInstance().pauseDownloadTask(taskItem);
		}
	}
}
