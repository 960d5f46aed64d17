/*
 * Runs a search screen: hot-search tags, stored history tags, live suggestions while typing, a
 * paged result list and a feed ad. initUiAndListener wires every listener, then asks
 * SearchPresenter for the hot list, and the presenter answers through the SearchView callbacks
 * refersh, refreshSuggestwordList and refreshList. A search path sets mPageNumber and mSearchWord
 * before calling selectOPenVideo, and load-more reads both later to request the next page of the
 * same word. The feed ad comes from one of two vendors chosen by stored config, and onDestroy
 * drops the GroMore config callback that loadGMFeedWithCallback may have registered.
 */
package com.rentero.app.mymv.modules.search.page;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.android.baselibrary.base.standard.YQApi;
import com.android.baselibrary.recycleradapter.BaseQuickAdapter;
import com.android.baselibrary.service.bean.home.DetailListBean;
import com.android.baselibrary.service.bean.search.SearchBean;
import com.android.baselibrary.util.ScreenUtil;
import com.android.baselibrary.widget.title.TitleBuilder;
import com.quavolin.advertiselib.advert.AdConfig;
import com.quavolin.advertiselib.advert.AdUitls;
import com.quavolin.advertiselib.advert.KCAD.KCInformationListener;
import com.quavolin.advertiselib.advert.TTAD.TTAdManagerHolder;
import com.quavolin.android.client.component.bean.ConfigInfoBean;
import com.quavolin.core.BloomBaseApplication;
import com.quavolin.core.config.BloomPreferenceHelper;
import com.quavolin.core.db.PreferencesManager;
import com.quavolin.core.utils.BaseTypeUtils;
import com.quavolin.core.utils.LogInfo;
import com.quavolin.core.utils.StringUtils;
import com.quavolin.core.utils.UIsUtils;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;
import com.rentero.app.mymv.R;
import com.rentero.app.mymv.application.IBaseActivity;
import com.rentero.app.mymv.modules.search.adapter.SearchAdapter;
import com.rentero.app.mymv.modules.search.adapter.SearchSuggestAdapter;
import com.rentero.app.mymv.modules.search.presenter.SearchPresenter;
import com.rentero.app.mymv.modules.search.view.SearchView;
import com.umeng.analytics.MobclickAgent;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the SearchView the presenter reports to, so every results, hot-list and suggestion
 * update reaches the screen through the overrides below.
 */
@YQApi(swipeback = false, openAnimation = -1, closAnimatione = -1)
public class SearchActivity extends IBaseActivity implements SearchView {

	/**
	 * Log tag used by the ad-loading messages.
	 */
	public static final String TAG = SearchActivity.class.getSimpleName();
	@BindView(R.id.search_edit_text)
	EditText searchEditText;
	@BindView(R.id.search_top_text_view)
	TextView topTextView;
	@BindView(R.id.searc_flowlayout)
	TagFlowLayout mFlowLayout;
	@BindView(R.id.cancel_button)
	ImageView cancelButton;
	@BindView(R.id.search_recycler_view)
	RecyclerView mRecyclerView;

	@BindView(R.id.search_suggest_recycler_view)
	RecyclerView mSuggestRecyclerView;

	/**
	 * Copy of the results the search adapter shows; item clicks and the load-more size check read
	 * it, and handWithPage adds each page both here and to the adapter to keep them in step.
	 */
	private List<DetailListBean.Data> dataList = new ArrayList<>();
	/**
	 * Backing list of the suggestion adapter; refreshSuggestwordList replaces its contents, and
	 * suggestion clicks read it by position.
	 */
	private List<String> suggestDataList = new ArrayList<>();
	private SearchPresenter mSearchPresenter;

	private TagAdapter mTagAdapter;
	private TagAdapter mHistoryTagAdapter;
	@BindView(R.id.navigation_left_back)
	ImageView leftBackBtn;
	@BindView(R.id.search_right_view)
	RelativeLayout rightBtn;

	@BindView(R.id.search_history_flowlayout)
	TagFlowLayout mHistoryFlowLayout;
	@BindView(R.id.section_history_delete)
	ImageView mClearHistoryView;
	@BindView(R.id.search_history_top_layout)
	RelativeLayout topHistoryView;
	/**
	 * Hot search names in server order, filled by refersh; it stays null until that first callback
	 * arrives.
	 */
	private String[] mVals;
	private SearchAdapter mSearchAdapter;
	private SearchSuggestAdapter mSearchSuggestAdapter;
	private View emptyView;

	/**
	 * Reloaded from PreferencesManager by updateSearchHistory; history tag clicks index into it by
	 * tag position.
	 */
	private List<String> mSearchHistoryList;

	/**
	 * Page last requested, starting at 1; each new search resets it to 1 and load-more raises it
	 * by one.
	 */
	private int mPageNumber = 1;
	/**
	 * Page count from the last non-empty result, which caps how far load-more may go.
	 */
	private int mMaxPageNumber = 1;
	/** The word of the search that is shown, which load more pages on. */
	private String mSearchWord;
	/**
	 * Set in initUiAndListener; every keyboard-hiding call on this screen goes through it.
	 */
	private InputMethodManager mInputMethodManager;

	/**
	 * Holds the feed ad; refreshList and ad close hide it, and a successful render shows it.
	 */
	@BindView(R.id.ad_layout)
	LinearLayout ll_information ;

	@Override
	protected int getLayoutView() {
		return R.layout.activity_search;
	}

	/**
	 * The toolbar is hidden by initToolBar, and leftBackBtn repeats this same
	 * hide-keyboard-then-finish path for the visible back arrow.
	 */
	@Override
	protected void onTitleClickListen(TitleBuilder.TitleButton button) {
		switch (button) {
			case LEFT:
				// The keyboard is hidden with the focused view's window token, so the call is
				// skipped when no view has focus.
				if (getCurrentFocus() != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
				finish();
				break;

			default:
				break;
		}

	}

	@Override
	public void initToolBar(TitleBuilder titleBuilder) {
		setToolBarVisible(View.GONE);
	}

	/**
	 * Presenter and input manager are created before any listener can fire, since every handler
	 * below calls one of them. The history views are shown or hidden first, from stored history,
	 * before the hot list arrives.
	 */
	@Override
	public void initUiAndListener() {
		updateSearchHistory();

		mSearchPresenter = new SearchPresenter(this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 发起搜索
				if (searchEditText.getText() != null) {
					doActionWithSearch(searchEditText.getText().toString());
				}
			}
		});

		leftBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getCurrentFocus() != null) {
					mInputMethodManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
				}

				finish();
			}
		});

		mClearHistoryView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				PreferencesManager.getInstance().clearSearchHistory();
				updateSearchHistory();
			}
		});

		// Returns to the start view: hot tags and header shown, history shown only when non-empty,
		// results hidden. Clearing the text then reaches onTextChanged with empty text, which
		// hides the suggestion list.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelButton.setVisibility(View.VISIBLE);
				mFlowLayout.setVisibility(View.VISIBLE);
				topTextView.setVisibility(View.VISIBLE);
				if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
					topHistoryView.setVisibility(View.VISIBLE);
					mHistoryFlowLayout.setVisibility(View.VISIBLE);
				} else {
					topHistoryView.setVisibility(View.GONE);
					mHistoryFlowLayout.setVisibility(View.GONE);
				}
				mRecyclerView.setVisibility(View.GONE);

				searchEditText.setText("");
			}
		});

		// A hot tag runs a page-1 search for its word and stores it in history, but unlike
		// doActionWithSearch it neither clears dataList nor sends the search_action event.
		mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {

				if (mVals.length > 0) {
					searchEditText.setText(mVals[position]);

					mPageNumber = 1;
					mSearchWord = mVals[position];
					mSearchPresenter.selectOPenVideo(mVals[position], 1);
					PreferencesManager.getInstance().setSeachHistoryWord(mVals[position]);
					if (getCurrentFocus() != null) {
						mInputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}


				}
				return false;
			}
		});

		// Same page-1 search as a hot tag, using the word at the tapped history position.
		mHistoryFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {

				if (mSearchHistoryList.size() > 0) {
					searchEditText.setText(mSearchHistoryList.get(position));

					mPageNumber = 1;
					mSearchWord = mSearchHistoryList.get(position);
					mSearchPresenter.selectOPenVideo(mSearchHistoryList.get(position), 1);
					PreferencesManager.getInstance().setSeachHistoryWord(mSearchHistoryList.get(position));
					if (getCurrentFocus() != null) {
						mInputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
				return false;
			}
		});

		// Returning false leaves the editor action unconsumed, so the platform's default handling
		// still runs after the search starts.
		searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 发起搜索
					if (searchEditText.getText() != null) {
						doActionWithSearch(searchEditText.getText().toString());
					}
				}
				return false;
			}
		});

		searchEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Suggestions are fetched only for non-empty text while a view has focus; any
				// empty text hides the suggestion list instead.
				if(!TextUtils.isEmpty(charSequence)&&getCurrentFocus()!=null){
					String newVal = charSequence.toString();
					// The adapter gets the typed word before the presenter's reply arrives in
					// refreshSuggestwordList.
					mSearchSuggestAdapter.setSearchWord(newVal);
					mSearchPresenter.fetchSuggestSearchList(newVal);
					mSuggestRecyclerView.setVisibility(View.VISIBLE);
				}else {
					mSuggestRecyclerView.setVisibility(View.GONE);
				}

			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);

		// Adds 6dp above and below every item, giving 12dp between neighbouring results.
		mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
			@Override
			public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
				super.getItemOffsets(outRect, view, parent, state);
				outRect.top = ScreenUtil.dip2px(mContext, 6);

				outRect.bottom = ScreenUtil.dip2px(mContext, 6);

			}
		});

		mSearchAdapter = new SearchAdapter(R.layout.item_video_guess_layout, dataList);

		mRecyclerView.setAdapter(mSearchAdapter);

		// Inflated with no parent and kept invisible; refreshList shows it only for an empty first
		// page and hides it once any results arrive.
		emptyView = getLayoutInflater().inflate(R.layout.cache_error_layout, null, false);
		emptyView.setVisibility(View.INVISIBLE);
		TextView emptyTextView = emptyView.findViewById(R.id.empty_msg_text_view);
		emptyTextView.setText("暂无搜索结果");

		TextView emptySubTextView = emptyView.findViewById(R.id.empty_sub_msg_text_view);
		emptySubTextView.setVisibility(View.GONE);

		mSearchAdapter.setEmptyView(emptyView);

		// Opens the tapped result through jumpToVideo with its id and name; the size guard ignores
		// taps while dataList is empty.
		mSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (dataList != null && dataList.size() > 0) {
					DetailListBean.Data item = dataList.get(position);
					jumpToVideo(item.getId(), item.getVideoName(), null);
				}
			}
		});

		mSearchAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				// Next page only while below the last page and the loaded count exceeds a full 20
				// per earlier page. Example: on page 2 of 5 with 25 items, 25 > 20, so page 3 is
				// requested and mPageNumber becomes 3 before the call; with exactly 20 items, 20 >
				// 20 fails and loading just completes.
				if (mPageNumber < mMaxPageNumber && BaseTypeUtils.getListSize(dataList) > (mPageNumber - 1) * 20) {
					mSearchPresenter.selectOPenVideo(mSearchWord, ++mPageNumber);
				} else {
					mSearchAdapter.loadMoreComplete();
				}

			}
		}, mRecyclerView);

		// The hot list answer arrives in refersh, which also builds the history tags.
		mSearchPresenter.fetchHotSearchList();
		initSuggestRecycleView();
		refreshADView();
	}

	private void initSuggestRecycleView() {
		LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
		layoutManager.setOrientation(RecyclerView.VERTICAL);
		mSuggestRecyclerView.setLayoutManager(layoutManager);
		mSuggestRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
				if (lm != null && lm instanceof LinearLayoutManager) {
					((LinearLayoutManager) lm).findFirstVisibleItemPosition();

					// hide the keyboard when scrolling up through suggestions
					if (dy<0&&getCurrentFocus() != null) {
						mInputMethodManager.hideSoftInputFromWindow(
								getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			}
		});
		// The adapter is built on suggestDataList, which refreshSuggestwordList refills in place.
		mSearchSuggestAdapter = new SearchSuggestAdapter(R.layout.search_suggest_item, suggestDataList);

		mSuggestRecyclerView.setAdapter(mSearchSuggestAdapter);
		mSearchSuggestAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// A suggestion starts the same full search as the search button.
				if (suggestDataList != null && suggestDataList.size() > 0) {
					String item = suggestDataList.get(position);
					doActionWithSearch(item);
				}
			}
		});
	}

	/**
	 * Shared path for the search button, the keyboard search action and suggestion clicks; text
	 * that is null-equivalent or empty does nothing. It resets paging, requests page 1, saves the
	 * word to history, hides the keyboard and sends a search_action event carrying the word.
	 */
	private void doActionWithSearch(String searchWord) {
		if (!TextUtils.isEmpty(searchWord) && searchWord.length() > 0) {
			mPageNumber = 1;
			mSearchWord = searchWord;
			// Emptied before the request, so while page 1 is pending, result taps find no item and
			// load-more sees no old results.
			if (!BaseTypeUtils.isListEmpty(dataList)) {
				dataList.clear();
			}

			mSearchPresenter.selectOPenVideo(searchWord, 1);
			PreferencesManager.getInstance().setSeachHistoryWord(searchWord);

			if (getCurrentFocus() != null) {
				mInputMethodManager.hideSoftInputFromWindow(
						getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			Map<String, String> searchParams = new HashMap<String, String>();
			searchParams.put("searchWord", searchWord);
			MobclickAgent.onEvent(mContext, "search_action", searchParams);

		}
	}

	/**
	 * Receives the hot list: each name is copied in order into mVals, history is reloaded, and
	 * fresh tag adapters are built for both flow layouts on every call.
	 */
	@Override
	public void refersh(SearchBean searchBean) {
		mVals = new String[searchBean.getData().size()];
		for (int i = 0; i != searchBean.getData().size(); ++i) {
			SearchBean.Data item = searchBean.getData().get(i);
			mVals[i] = item.getSearchName();
		}

		updateSearchHistory();

		// Each tag inflates item_search_hot_layout without attaching it, since the flow layout
		// adds the returned view itself.
		mTagAdapter = new TagAdapter<String>(mVals) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_hot_layout, mFlowLayout, false);
				TextView tv = layout.findViewById(R.id.search_item_name_view);
				tv.setText(s);
				return layout;
			}

			@Override
			public boolean setSelected(int position, String s) {

				return s.equals("Android");
			}
		};

		mFlowLayout.setAdapter(mTagAdapter);


		// Built on the list that updateSearchHistory has just loaded, so the history tags match
		// the stored history at this moment.
		mHistoryTagAdapter = new TagAdapter<String>(mSearchHistoryList) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.item_search_hot_layout, mHistoryFlowLayout, false);
				TextView tv = layout.findViewById(R.id.search_item_name_view);
				tv.setText(s);
				return layout;
			}

			@Override
			public boolean setSelected(int position, String s) {

				return s.equals("Android");
			}
		};

		mHistoryFlowLayout.setAdapter(mHistoryTagAdapter);
	}

	/**
	 * Switches the screen to results mode, hiding hot tags, history, suggestions and the ad. A
	 * non-empty page is shown through handWithPage, an empty later page ends load-more, and an
	 * empty first page shows the empty view.
	 */
	@Override
	public void refreshList(DetailListBean listBean) {
		cancelButton.setVisibility(View.VISIBLE);
		mFlowLayout.setVisibility(View.GONE);
		topTextView.setVisibility(View.GONE);
		topHistoryView.setVisibility(View.GONE);
		mHistoryFlowLayout.setVisibility(View.GONE);
		mRecyclerView.setVisibility(View.VISIBLE);
		mSuggestRecyclerView.setVisibility(View.GONE);
		ll_information.setVisibility(View.GONE);
		if (listBean != null && listBean.getData() != null && listBean.getData().size() > 0) {
			// Page count taken from each non-empty reply, before handWithPage uses it.
			mMaxPageNumber = listBean.getPages();

			emptyView.setVisibility(View.GONE);

			handWithPage(listBean);

			mSearchAdapter.notifyDataSetChanged();
		} else if (mPageNumber > 1) {
			// An empty or null later page keeps the results shown: the page is stepped back and
			// loading more ends.
			mPageNumber--;
			mSearchAdapter.loadMoreEnd(true);
		} else {
			// Clears the shown results so the empty view takes their place.
			mSearchAdapter.setNewData(null);
			emptyView.setVisibility(View.VISIBLE);

			mSearchAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * An empty or null reply is ignored, leaving the previous suggestions in place.
	 */
	@Override
	public void refreshSuggestwordList(List<String> wordList) {
		if(BaseTypeUtils.isListEmpty(wordList)){
			return;
		}
		mSuggestRecyclerView.setVisibility(View.VISIBLE);
		mSearchSuggestAdapter.setNewData(wordList);

		// Refilled after the adapter update so suggestion clicks read words at the same positions
		// the list shows.
		suggestDataList.clear();
		suggestDataList.addAll(wordList);
		mSearchSuggestAdapter.notifyDataSetChanged();
	}

	/**
	 * Page 1 replaces both the adapter data and dataList and scrolls to the top; later pages are
	 * appended to both. Example: with 3 pages, pages 1 and 2 leave load-more enabled, and page 3
	 * equals mMaxPageNumber, so loading ends and load-more is switched off.
	 */
	private void handWithPage(DetailListBean listBean) {
		if (listBean.getData() != null && listBean.getData().size() > 0) {
			mSearchAdapter.loadMoreComplete();
			if (mPageNumber == 1) {
				mMaxPageNumber = listBean.getPages();
				mSearchAdapter.setNewData(listBean.getData());
				dataList.clear();
				dataList.addAll(listBean.getData());
				mRecyclerView.scrollToPosition(0);
			} else {
				mSearchAdapter.addData(listBean.getData());
				dataList.addAll(listBean.getData());
			}

			if (mMaxPageNumber == mPageNumber) {
				mSearchAdapter.loadMoreEnd(true);

			}
			mSearchAdapter.setEnableLoadMore(mPageNumber != mMaxPageNumber);
		}
	}

	/**
	 * Called at start, after history is cleared and on each hot-list reply; the history header and
	 * tags show only when the stored list is non-empty.
	 */
	public void updateSearchHistory() {
		mSearchHistoryList = PreferencesManager.getInstance().getSearchHistoryList();
		if (mSearchHistoryList != null && mSearchHistoryList.size() > 0) {
			topHistoryView.setVisibility(View.VISIBLE);
			mHistoryFlowLayout.setVisibility(View.VISIBLE);
		} else {
			topHistoryView.setVisibility(View.GONE);
			mHistoryFlowLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads no ad when the global ad switch is off. The vendor comes from the stored config's
	 * search_info_flow_ad.advendor, with 1 passed to stoi as the fallback, and is 1 when the
	 * config or its search entry is missing.
	 */
	public void refreshADView(){
		if (!ConfigInfoBean.isAppGlobalAdSwitchOn() ) {
			return;
		}
		ConfigInfoBean.ModuleAdPositonBean adPositonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
		int advendor = 1;
		if (adPositonBean != null && adPositonBean.search_info_flow_ad != null) {
			advendor = BaseTypeUtils.stoi(adPositonBean.search_info_flow_ad.advendor, 1);
		}

		// 2 selects the Suyi feed, anything else the GroMore feed
		if (advendor == 1) {
			loadGMFeedWithCallback();
		} else if (advendor == 2) {
			loadAdSuyiFeedAd();
		} else {
			loadGMFeedWithCallback();
		}
	}

	/**
	 * Registered only when the GroMore config is not yet loaded; once the config arrives it loads
	 * the feed ad.
	 */
	private GMSettingConfigCallback mSettingConfigCallback = new GMSettingConfigCallback() {
		@Override
		public void configLoad() {
			LogInfo.log(TAG, "load ad 在config 回调中加载广告");
			loadGMFeedAd();
		}
	};

	/**
	 * Loads at once when the GroMore config is present, otherwise waits for
	 * mSettingConfigCallback.
	 */
	private void loadGMFeedWithCallback() {
		if (GMMediationAdSdk.configLoadSuccess()) {
			LogInfo.log(TAG, "load ad 当前config配置存在，直接加载广告");
			loadGMFeedAd();
		} else {
			LogInfo.log(TAG, "load ad 当前config配置不存在，正在请求config配置....");
			GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback);
		}
	}

	@Override
	protected void onDestroy() {
		// A config that comes after the screen is closed loads no ad for it.
		GMMediationAdSdk.unregisterConfigCallback(mSettingConfigCallback);
		super.onDestroy();
	}

	/**
	 * The position id comes from the config's gmposid, falling back to
	 * AdConfig.GROMORE_SEARCH_INFO_ID when the config entry is missing or the id is blank.
	 */
	private void loadGMFeedAd(){
		String mBannerAdSpaceId = AdConfig.GROMORE_SEARCH_INFO_ID;
		ConfigInfoBean.ModuleAdPositonBean adPositonBean = BloomPreferenceHelper.getObjectData(BloomBaseApplication.getInstance(), BloomPreferenceHelper.CONFIG_MODULE_ADS_TAG, ConfigInfoBean.ModuleAdPositonBean.class);
		if(adPositonBean!=null&&adPositonBean.search_info_flow_ad!=null){
			mBannerAdSpaceId = adPositonBean.search_info_flow_ad.gmposid;
			if(StringUtils.isBlank(mBannerAdSpaceId)){
				mBannerAdSpaceId = AdConfig.GROMORE_SEARCH_INFO_ID;
			}
		}

		// The ad is rendered at full screen width into ll_information. Its events report the
		// requested position.
		final String adId = mBannerAdSpaceId;
		TTAdManagerHolder.showGMExpressAD(this, this.ll_information, UIsUtils.getScreenWidth(), mBannerAdSpaceId, 1, new KCInformationListener() {
			@Override
			public void loadSuccess(List<View> views) {
			}

			// Shows and errors both go to the ad_search_info event, told apart by state success or
			// fail, the same event the other vendor's feed sends.
			@Override
			public void onShow(View view) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "success");
				params.put("adid", adId);
				//adid 广告id
				MobclickAgent.onEvent(SearchActivity.this, "ad_search_info", params);
			}
			@Override
			public void onError(String code, String message) {
				//状态
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "fail");
				params.put("adid", adId);
				//adid 广告id
				MobclickAgent.onEvent(SearchActivity.this, "ad_search_info", params);
			}

			@Override
			public void onClick(View view) {
			}

			// Closing the ad hides its container for the rest of this screen's use.
			@Override
			public void onClose(View view) {
				ll_information.setVisibility(View.GONE);
			}

			@Override
			public void onRenderFail(View view) {
			}

			// A rendered ad shows its container; a later refreshList hides it again when results
			// arrive.
			@Override
			public void onRenderSuess(View view) {
				if (ll_information.getVisibility() != View.VISIBLE) {
					ll_information.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onVideoPlayError(View view, String code, String message) {
			}
		});
	}


	/**
	 * Uses the fixed ADMOBILE_HALFPLAYER_BANNER_POSID with no config lookup, and reports and shows
	 * or hides the container the same way as the GroMore feed.
	 */
	private void loadAdSuyiFeedAd(){
		AdUitls.showAdMobileInfoAd(this, AdConfig.ADMOBILE_HALFPLAYER_BANNER_POSID,this.ll_information, new KCInformationListener() {
			@Override
			public void loadSuccess(List<View> views) {
			}

			@Override
			public void onShow(View view) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "success");
				params.put("adid", AdConfig.ADMOBILE_HALFPLAYER_BANNER_POSID);
				//adid 广告id
				MobclickAgent.onEvent(SearchActivity.this, "ad_search_info", params);
			}
			@Override
			public void onError(String code, String message) {
				//状态
				Map<String, String> params = new HashMap<String, String>();
				params.put("state", "fail");
				params.put("adid", AdConfig.ADMOBILE_HALFPLAYER_BANNER_POSID);
				//adid 广告id
				MobclickAgent.onEvent(SearchActivity.this, "ad_search_info", params);
			}

			@Override
			public void onClick(View view) {
			}

			@Override
			public void onClose(View view) {
				ll_information.setVisibility(View.GONE);
			}

			@Override
			public void onRenderFail(View view) {
			}

			@Override
			public void onRenderSuess(View view) {
				if (ll_information.getVisibility() != View.VISIBLE) {
					ll_information.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onVideoPlayError(View view, String code, String message) {
			}
		});
	}
}
