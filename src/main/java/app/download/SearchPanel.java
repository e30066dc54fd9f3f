/*
 * Runs a full-screen search panel that filters app entries by label, pinyin, pinyin initials or
 * keypad digits, offers web and app-store search entries, and shows up to five recommended apps
 * with download progress. onEnter must run before show, attachTo or any listener, because it
 * inflates rootView and creates the managers these use. setBeans builds per-bean index lists. Each
 * text change runs filter, which refills suggestions, appStoreQueries and matchedBeans, and
 * onItemClick reads adapter positions as those three sections in that order. Download callbacks
 * return as delayedHandler messages, which handleMessage applies to labels found by URL in
 * progressViews.
 */
package app.download;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velvito.android.download.DownloadTask;
import com.velvito.android.theme.activities.AppStoreActivity;
import com.velvito.android.theme.bean.IconEntryInfoBean;
import com.velvito.android.theme.bean.RecommendApp;
import com.velvito.android.utils.PinYinUtils;
import com.velvito.android.utils.view.EXEditText;
import com.velvito.android.utils.view.SizeUtils;
import com.velvito.android.utils.view.ViewUtils;
import com.velvito.android.view.ProgressLabelView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as its own text, click, long-click, item-click, editor-action and icon-cache listener, so
 * the handlers below all work on the same fields.
 */
public class SearchPanel extends PageLifecycle implements TextWatcher,
		View.OnClickListener, View.OnLongClickListener, AdapterView.OnItemClickListener,
		TextView.OnEditorActionListener, EXEditText.DrawableRightListener, CacheListener<ComponentName, Drawable>, MessageCallback{

	/**
	 * One shared listener for every recommended icon; it takes the app from the tapped view's tag,
	 * which loadRecommendApps sets.
	 */
	private View.OnClickListener recommendClickListener= new RecommendClickListener(this);
	
	private LinearLayout modeBar;
	EXEditText inputField;
	private ListView resultList;
	private List<IconEntryInfoBean> beans;
	private IconListAdapter2 resultAdapter;
	private ViewVisibilityAnimator headerBar;
	private ViewGroup rootView;
	private CommonUseAppManager itemListener;
	private List<IconEntryInfoBean> existingBeans;
	private Refreshable closeListener;
	RecommendApp selectedApp;
	private ReportClient eventReporter;
	private LinearLayout recommendContainer;
	/**
	 * Parallel with labelViewIds: slot i pairs an icon with its progress label, so at most five
	 * recommended apps can be drawn.
	 */
	private static final int[] iconViewIds = new int[] {
		R.id.row_app_img1, R.id.row_app_img2,
		R.id.row_app_img3, R.id.row_app_img4, 
		R.id.row_app_img5
	};

	private static final int[] labelViewIds = new int[] {
		R.id.row_app_txt1, R.id.row_app_txt2,
		R.id.row_app_txt3, R.id.row_app_txt4, 
		R.id.row_app_txt5
	};
	
	/**
	 * Index-aligned with keypadButtons, which onEnter fills by looking up each id in turn.
	 */
	private int[] keypadIds = new int[] { R.id.keypad_1, R.id.keypad_2,
			R.id.keypad_3, R.id.keypad_4, R.id.keypad_5, R.id.keypad_6,
			R.id.keypad_7, R.id.keypad_8, R.id.keypad_9, R.id.keypad_cancel,
			R.id.keypad_0, R.id.keypad_del };
	private InputMethodManager inputMethodManager;
	/**
	 * Second section of result positions, after suggestions; filter puts at most the raw query
	 * here, and only outside numeric mode.
	 */
	List<String> appStoreQueries = new ArrayList<String>();

	private Button[] keypadButtons = new Button[keypadIds.length];

	/**
	 * Apps matched by the current query; this is the section of result positions after suggestions
	 * and appStoreQueries.
	 */
	List<IconEntryInfoBean> matchedBeans = new ArrayList<IconEntryInfoBean>();
	/**
	 * Lowercase full pinyin of each label, index-aligned with beans, pinyinInitials and names.
	 */
	private List<String> pinyinNames = new ArrayList<String>();
	private List<String> pinyinInitials = new ArrayList<String>();
	/**
	 * First section of result positions: the entryMap keys while the text is empty, otherwise the
	 * typed query as a web search entry.
	 */
	List<String> suggestions = new ArrayList<String>();
	/**
	 * keys and values hold the entryMap keys and values in the same iteration order; both are null
	 * until onEnter and are rebuilt by show.
	 */
	List<String> keys;
	private List<String> values;
	private Map<String, String> entryMap;

	/**
	 * Keypad digit forms of each label's pinyin and initials, index-aligned with beans; filter
	 * maps sorted matches back to beans through these.
	 */
	private List<String> spacedPinyin = new ArrayList<String>();
	private List<String> spacedInitials = new ArrayList<String>();
	private Pattern pattern;
	private Matcher matcher;
	/**
	 * Despite the names, sortedPinyin holds copies of spacedInitials and sortedInitials holds
	 * copies of spacedPinyin, each ordered shortest first; see buildIndex.
	 */
	private List<String> sortedInitials = new ArrayList<String>();
	private List<String> sortedPinyin = new ArrayList<String>();
	private boolean numericMode;
	private RecommendApp[] recommendApps;
	
	private String encodedQuery ;
	private String searchUrl;
	/**
	 * Delivers messages to handleMessage; what code 1, sent 1500 ms after a search or app launch,
	 * closes the panel.
	 */
	MessageDispatcher delayedHandler = HandlerFactory.create(this);
	/**
	 * Maps a download URL to the label in its recommended slot; loadRecommendApps clears and
	 * refills it, and handleMessage and the click listener read it.
	 */
	ConcurrentHashMap<String, ProgressLabelView> progressViews = new ConcurrentHashMap<String, ProgressLabelView>();
	private List<String> names = new ArrayList<String>();
	Activity activity;
	/**
	 * True between show and hidePanel, close, or an app-store jump from onItemClick.
	 */
	private boolean shown;
	private RowRecommendAppManager rowManager;
	DownloadManagerClient downloadManager;
	private DownloadListener3 downloadListener = new PanelDownloadListener(this);
	NativeAppIconCache iconCache;
	ConfigManager configManager;
	

	public SearchPanel(Activity activity) {
		this.activity = activity;
	}

	public void setCloseListener(Refreshable closeListener) {
		this.closeListener = closeListener;
	}

	public void setEntryMap(Map<String, String> entryMap) {
		this.entryMap = entryMap;
	}

	public void setExcludedBeans(List<IconEntryInfoBean> existingBeans) {
		this.existingBeans = existingBeans;
	}

	/**
	 * Rebuilds every index list at once, so the list must be non-null; filter later reads beans by
	 * the same indexes, so call this again after the list changes.
	 */
	public void setBeans(List<IconEntryInfoBean> beans) {
		this.beans = beans;
		buildIndex();
	}

	public void setItemListener(CommonUseAppManager itemListener) {
		this.itemListener = itemListener;
	}
	/**
	 * Inflates the layout and wires listeners and managers; show, attachTo and the handlers
	 * dereference fields set here, so this must run first.
	 */
	@Override
	protected void onEnter() {
		super.onEnter();
		rootView = (ViewGroup) View.inflate(activity,
				R.layout.common_search_panel, null);
		resultList = (ListView) rootView.findViewById(R.id.common_result);
		inputField = (EXEditText) rootView
				.findViewById(R.id.header_search_field);
		headerBar = new ViewVisibilityAnimator(rootView);
		headerBar.setOutAnimationRes(R.anim.velvito_theme_push_right_out);
		headerBar.setInAnimationRes(R.anim.velvito_theme_push_right_in);
		resultList.setOnItemClickListener(this);
		inputField.addTextChangedListener(this);
		inputField.setLongClickable(false);

		rootView.findViewById(R.id.keypad_cancel).setOnLongClickListener(this);
		rootView.findViewById(R.id.keypad_del).setOnLongClickListener(this);
		rootView.findViewById(R.id.header_back).setOnClickListener(this);
		recommendContainer = (LinearLayout) rootView.findViewById(R.id.common_bottom_navi);
		modeBar = (LinearLayout) rootView.findViewById(R.id.input_mode);
		inputField.setDrawableRightListener(this);
		
		iconCache = NativeAppIconCache.getInstance(getApplication());
		iconCache.addListener(this);
		resultAdapter = new IconListAdapter2(this, this.activity);
		resultList.setAdapter(resultAdapter);

		inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The configuration manager is fetched by name from the activity and supplies the download
		// manager and recommend manager below.
		configManager = (ConfigManager) activity.getSystemService("configure_manager");
		eventReporter = new ReportClient("com.velvito.android.report", "http://report.example/re_event");
		rowManager = RowRecommendAppManager.getInstance(configManager,
				getApplication());
		downloadManager = configManager.getDownloadManager();
		for (int i = 0; i < keypadButtons.length; i++) {
			keypadButtons[i] = (Button) rootView.findViewById(keypadIds[i]);
			keypadButtons[i].setOnClickListener(this);
		}
		keys = new ArrayList<String>();
		values = new ArrayList<String>();
		// Seeds one empty app-store entry; the first afterTextChanged clears it, whether the text
		// is empty or not.
		appStoreQueries.add("");
		inputField.setOnEditorActionListener(this);
	}

	@Override
	protected void onLeave() {
		super.onLeave();
	}

	/**
	 * Stops icon-cache callbacks before the base class runs, so onEntryLoaded no longer touches
	 * itemViews.
	 */
	@Override
	protected void onAttach() {
		iconCache.removeListener(this);
		super.onAttach();
	}

	private Application getApplication() {
		return activity.getApplication();
	}
	public boolean isShown() {
		return shown;
	}
	/**
	 * On API 19 and up, pads rootView by the status bar height on top and, where the navigation
	 * bar needs fitting, by its height at the bottom, then adds it to fill the parent.
	 */
	@SuppressLint("NewApi")
	public void attachTo(ViewGroup parent) {
		if (Build.VERSION.SDK_INT >= 19) {
			int top = ViewUtils.getStatusBarHeight();
			int bottom = ViewUtils.needFitNavigationBar() ? ViewUtils.getNavigationBarHeight() : 0; 
			rootView.setPadding(0, top, 0, bottom);
		}
		ViewGroup.LayoutParams params = ViewUtils.generateDefaultLayoutParams(parent);
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		parent.addView(rootView, params);
	}
	/**
	 * Unlike close, leaves the soft keyboard and closeListener alone.
	 */
	public void hidePanel() {
		headerBar.hide();
		shown = false;
	}

	/**
	 * Hides the soft keyboard, hides the header, clears shown and calls refresh2 on closeListener
	 * if one is set; reached from back, cancel and message code 1.
	 */
	public void close() {
		inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
		headerBar.hide();
		shown = false;
		if (closeListener != null)
			closeListener.refresh2();
	}

	/**
	 * Resets the panel for a new session: pauses, reloads recommended apps, shows the header, sets
	 * up the input mode saved in config, and resets the text and suggestions.
	 */
	public void show() {
		shown = true;
		onPause();
		loadRecommendApps();
		headerBar.show();
		
		numericMode = configManager.isUseNumKeyboard();
		// Text mode hides the keypad bar and raises the soft keyboard; numeric mode makes the
		// field unfocusable and shows the keypad bar instead.
		if (!numericMode) {
			modeBar.setVisibility(View.GONE);
			inputField.setFocusable(true);
			inputField.setFocusableInTouchMode(true);
			inputField.requestFocus();
			inputField.setHint(R.string.access_input_hint);
			inputMethodManager.showSoftInput(inputField, 0);
			// The right drawable is the mode toggle handled by onDrawableRightClick, bounded from
			// half a dp to 27 dp on each axis.
			int padding = SizeUtils.D2P(activity, 0.5f);
			Drawable drawableRight = activity.getResources().getDrawable(
					R.drawable.search_btn_num_selector);
			drawableRight.setBounds(padding, padding,
					SizeUtils.D2P(activity, 27), SizeUtils.D2P(activity, 27));
			inputField.setCompoundDrawables(null, null, drawableRight, null);
			UmengAnalytics.onEvent(activity, "pop_keyboard_all");
		} else {
			modeBar.setVisibility(View.VISIBLE);
			inputField.setFocusable(false);
			inputField.setFocusableInTouchMode(false);
			inputField.setHint(R.string.number_input_hint);
			int padding = SizeUtils.D2P(activity, 0.5f);
			Drawable drawableRight = activity.getResources().getDrawable(
					R.drawable.search_btn_key_selector);
			drawableRight.setBounds(padding, padding,
					SizeUtils.D2P(activity, 27), SizeUtils.D2P(activity, 27));
			inputField.setCompoundDrawables(null, null, drawableRight, null);
			UmengAnalytics.onEvent(activity, "pop_keyboard_9");
		}
		// Clearing the text runs afterTextChanged with the old keys first; the block below then
		// rebuilds keys and values from entryMap and resets suggestions to the new keys.
		inputField.setText("");
		// keys and values stay null until onEnter, so before that this reset is skipped.
		if (values != null && keys != null) {
			values.clear();
			keys.clear();
			if (entryMap != null) {
				for (Map.Entry<String, String> entry : entryMap.entrySet()) {
					keys.add(entry.getKey().toString());
					values.add(entry.getValue().toString());
				}
			}
			if (suggestions != null) {
				suggestions.clear();
				suggestions.addAll(keys);
			}
		}
	}

	/**
	 * Fills the five slots in order from up to five recommended apps, skipping null entries and
	 * apps with no icon drawable, so drawCount can lag behind i. Returns true when the array is
	 * non-empty even if every entry is null, while the container shows only when the first entry
	 * is non-null.
	 */
	private boolean loadRecommendApps() {
		RowRecommendAppManager recommendManager = rowManager;
		recommendApps = null;
		recommendApps = recommendManager.getRecommendApps(5);
		if (recommendApps != null && recommendApps.length > 0 && recommendApps[0] != null) {
			recommendContainer.setVisibility(View.VISIBLE);
		} else {
			recommendContainer.setVisibility(View.GONE);
		}
		final boolean showBottomNav = recommendApps != null
				&& recommendApps.length > 0;
		if (showBottomNav) {
			// Clearing first drops labels from an earlier show, so late messages for old URLs find
			// no label.
			progressViews.clear();
			int drawCount = 0;
			int totalCount = iconViewIds.length;
			for (int i = 0; i < recommendApps.length; i++) {
				RecommendApp ra = recommendApps[i];
				if (ra == null) {
					continue;
				}
				Drawable drawable = recommendManager.getIconDrawable(ra);
				if (drawable != null) {
					eventReporter.reportWithParams(new String[]{"eid","event"}, new String[]{ra.id,"rec_row_app_show"});
					ImageView icon = (ImageView) rootView
							.findViewById(iconViewIds[drawCount]);
					ProgressLabelView label = (ProgressLabelView) rootView
							.findViewById(labelViewIds[drawCount]);
					icon.setVisibility(View.VISIBLE);
					label.setVisibility(View.VISIBLE);
					icon.setTag(ra);
					icon.setImageDrawable(drawable);
					icon.setClickable(true);
					icon.setOnClickListener(recommendClickListener);
					icon.setOnLongClickListener(this);
					label.setTag(ra);
					label.setText(ra.title);
					label.setProgress(0);
					progressViews.put(ra.downloadUrl, label);
					label.setDrawBg(true);
					// Hot apps show the in-progress text and any known percent, then resume
					// downloading with this panel's listener; for example, 300 of 1200 bytes sets
					// progress 25.
					if (ra.type == RecommendApp.TYPE_HOT) {
						label.setTextColor(activity.getResources().getColor(
								R.color.download_label_in_progress_bg));
						label.setText(R.string.download_progress);
						DownloadTask.DownloadResponse response = downloadManager
								.getResponse(ra.downloadUrl);
						if (response != null && response.getTotalSize() > 0) {

							int progress = (int) (response.getDownloadedSize()
									* 100L / response.getTotalSize());
							label.setProgress(progress);
						}
						downloadManager.resume(ra.downloadUrl, downloadListener);
						rowManager.trackDownload(ra);
					} else {
						label.setTextColor(activity.getResources().getColor(
								R.color.download_label_default_fg));
					}
					drawCount++;
				}
			}
			// Slots past the last drawn app up to the slot count are made INVISIBLE, which keeps
			// their layout space.
			for (; drawCount < totalCount; drawCount++) {
				rootView.findViewById(iconViewIds[drawCount]).setVisibility(
						View.INVISIBLE);
				rootView.findViewById(labelViewIds[drawCount]).setVisibility(
						View.INVISIBLE);
			}
		}
		// The refresh runs after drawing, whether or not any app was shown.
		recommendManager.refreshRecommendApps();
		return showBottomNav;
	}
	/**
	 * Reports the click, starts the recommend download, resumes it with downloadListener so
	 * progress arrives as messages, and switches the slot label to in-progress text; a null app
	 * does nothing.
	 */
	void startDownload(RecommendApp app) {
		if(app == null)return;
		eventReporter.reportWithParams(new String[]{"eid", "event"}, new String[]{app.id, "rec_row_app_click"});
		configManager.getRecAppDownloadManager().startDownload(app, 2);
		downloadManager.resume(app.downloadUrl,
				downloadListener);
		rowManager.trackDownload(app);
		ProgressLabelView label = progressViews.get(app.downloadUrl);
		if (label != null) {
			label.setDrawBg(true);
			label.setTextColor(activity.getResources().getColor(
					R.color.download_label_default_fg));
			label.setText(R.string.download_progress);
		}
	}

	/**
	 * Positions below suggestions.size() open a web search, the next appStoreQueries.size()
	 * positions open the app store, and the rest launch the matched app.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position < resultAdapter.getCount()) {
			if (position < suggestions.size()) {
				try {
					// Equal sizes mean suggestions still hold the entryMap keys, so the key is
					// passed. Both the key and typed text are URL-encoded as UTF-8, so "a b"
					// becomes "a+b".
					if (suggestions.size() == keys.size()) {
						searchUrl = configManager.getJumpSearchUrl(URLEncoder.encode(keys.get(position), "UTF-8"));
					} else {
						encodedQuery = new String(suggestions.get(position).getBytes(), "UTF-8");
						encodedQuery = URLEncoder.encode(encodedQuery, "UTF-8");
						searchUrl = configManager.getJumpSearchUrl(encodedQuery);
					}
					activity.startActivity(new Intent(
							Intent.ACTION_VIEW, Uri.parse(searchUrl)));
					// Closes the panel through handleMessage after 1.5 seconds, once the browser
					// has been started.
					delayedHandler.sendEmptyMessageDelayed(1, 1500);
					UmengAnalytics.onEvent(activity, "enter_into_bai_du");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			} else if (position < suggestions.size() + appStoreQueries.size()) {
				// AppStore搜索跳转
				Intent intent = new Intent(activity, AppStoreActivity.class);
				// The offset removes the suggestions section; for example, with one suggestion,
				// position 1 reads appStoreQueries.get(0).
				intent.putExtra("key_app_store_search_str",
						appStoreQueries.get(position - suggestions.size()));
				activity.startActivity(intent);
				inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
				headerBar.hide();
				shown = false;

			} else {
				// Usage is recorded only when the launch succeeds and the app's key is absent from
				// existingBeans, which must be set whenever itemListener is.
				IconEntryInfoBean item = (IconEntryInfoBean) resultAdapter
						.getItem(position);
				if (LauncherUtils.launchApp(activity, item)) {
					if (itemListener != null) {
						boolean findFolder = false;
						for (int i = 0; i < existingBeans.size(); i++) {
							if (existingBeans.get(i).getKey()
									.equals(item.getKey())) {
								findFolder = true;
								break;
							}
						}
						if (!findFolder) {
							itemListener.recordUsage(item);
						}
					}
					delayedHandler.sendEmptyMessageDelayed(1, 1500);
				}
			}
		}

	}

	/**
	 * Code 1 closes the panel. The other three codes come from PanelDownloadListener with the
	 * download URL in obj, which picks the label from progressViews; they are ignored when no
	 * label is found. The progress code writes arg1 as the bar and the percent text, the state-2
	 * finish code fills the bar and shows install text, and the other finish code restores the app
	 * title and zero progress.
	 */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			close();
			break;
		case 1879113743:
			ProgressLabelView labelView = progressViews.get(msg.obj);
			if (labelView != null) {
				labelView.setProgress(msg.arg1);
				labelView.setText(msg.arg1 + "%");
			}
			break;
		case 1879113820:
			labelView = progressViews.get(msg.obj);
			if (labelView != null) {
				labelView.setProgress(100);
				labelView.setText(R.string.install_progress);
			}
			break;
		case 1879113821:
			labelView = progressViews.get(msg.obj);
			if (labelView != null) {
				RecommendApp bindApp = (RecommendApp) labelView.getTag();
				if (bindApp != null) {
					labelView.setText(bindApp.title);
					labelView.setProgress(0);
				}
			}
			break;
		}
	}

	/**
	 * Returning false leaves every key event unconsumed.
	 */
	@Override
	public boolean dispatchKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	/**
	 * Sets the loaded icon on the result row registered for that component; components with no
	 * holder in itemViews are ignored.
	 */
	@Override
	public void onEntryLoaded(ComponentName key, Drawable icon) {
		IconViewHolder viewHolder = itemViews.get(key);
		if(viewHolder != null) {
			viewHolder.icon.setImageDrawable(icon);
		}
	}
	Map<ComponentName, IconViewHolder> itemViews = new HashMap<ComponentName, IconViewHolder> ();

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/**
	 * Empty text restores the entryMap keys as suggestions and clears matches and app-store
	 * entries; other text runs filter. Either way, the adapter is told to redraw.
	 */
	@Override
	public void afterTextChanged(Editable e) {
		if ("".equals(e.toString())) {
			matchedBeans.clear();
			if (suggestions != null) {
				suggestions.clear();
				suggestions.addAll(keys);
			}
			appStoreQueries.clear();
			resultAdapter.notifyDataSetChanged();

		} else if (e.length() > 0) {
			filter(e.toString());
			resultAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Each digit key appends its digit and moves the cursor to the end; setText fires
	 * afterTextChanged, so every press refilters.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.keypad_1:
			inputField.setText(inputField.getText() + "1");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_2:
			inputField.setText(inputField.getText() + "2");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_3:
			inputField.setText(inputField.getText() + "3");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_4:
			inputField.setText(inputField.getText() + "4");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_5:
			inputField.setText(inputField.getText() + "5");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_6:
			inputField.setText(inputField.getText() + "6");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_7:
			inputField.setText(inputField.getText() + "7");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_8:
			inputField.setText(inputField.getText() + "8");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_9:
			inputField.setText(inputField.getText() + "9");
			inputField.setSelection(inputField.getText().toString().length());
			break;
		case R.id.keypad_0:
			inputField.setText(inputField.getText() + "0");
			inputField.setSelection(inputField.getText().toString().length());
			break;

		// Removes the last character; on empty text nothing changes.
		case R.id.keypad_del: {
			String input = inputField.getText().toString();
			if (!input.equals("")) {
				inputField.setText(input.subSequence(0, input.length() - 1));
				inputField
						.setSelection(inputField.getText().toString().length());
			}
			break;
		}

		case R.id.keypad_cancel:
		case R.id.header_back:
			close();
			break;
		default:
			break;
		}
	}

	/**
	 * Used by the cancel and delete keys and by recommended icons; clears the text and consumes
	 * the long press.
	 */
	@Override
	public boolean onLongClick(View v) {
		inputField.setText("");
		return true;
	}

	/**
	 * Toggles and saves the input mode, repeating the matching setup from show; both branches
	 * clear the text, which restores the default suggestions.
	 */
	@Override
	public void onDrawableRightClick(View v) {
		if (numericMode) {
			configManager.setUseNumKeyboard(false);
			numericMode = false;
			modeBar.setVisibility(View.GONE);
			inputField.setFocusable(true);
			inputField.setFocusableInTouchMode(true);
			inputField.requestFocus();
			inputField.setText("");
			inputField.setHint(R.string.access_input_hint);
			inputMethodManager.showSoftInput(inputField, 0);
			int padding = SizeUtils.D2P(activity, 0.5f);
			Drawable drawableRight = activity.getResources().getDrawable(
					R.drawable.search_btn_num_selector);
			drawableRight.setBounds(padding, padding, SizeUtils.D2P(activity,27), SizeUtils.D2P(activity,27));
			inputField.setCompoundDrawables(null, null, drawableRight, null);

		} else {
			configManager.setUseNumKeyboard(true);
			inputMethodManager.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
			numericMode = true;
			inputField.setFocusable(false);
			inputField.setFocusableInTouchMode(false);
			inputField.clearFocus();
			inputField.setText("");
			inputField.setHint(R.string.number_input_hint);
			modeBar.setVisibility(View.VISIBLE);
			int padding = SizeUtils.D2P(activity, 0.5f);
			Drawable drawableRight = activity.getResources().getDrawable(
					R.drawable.search_btn_key_selector);
			drawableRight.setBounds(padding, padding, SizeUtils.D2P(activity,27), SizeUtils.D2P(activity,27));
			inputField.setCompoundDrawables(null, null, drawableRight, null);

		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only the search action is handled; other actions return false for default handling. The
		// text is URL-encoded as UTF-8 here.
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			try {
				searchUrl = configManager.getJumpSearchUrl(URLEncoder.encode(v.getText().toString(), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return false;
			}
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(searchUrl)));
			// As with list clicks, the panel closes 1.5 seconds after the browser starts.
			delayedHandler.sendEmptyMessageDelayed(1, 1500);
			UmengAnalytics.onEvent(activity, "enter_into_bai_du");
			return true;
		}
		return false;
	}

	/**
	 * Clears and refills seven lists: five aligned with beans by index (lowercase pinyin,
	 * lowercase initials, raw label, and the keypad digits of pinyin and of initials) and two
	 * length-sorted copies of the digit lists.
	 */
	private void buildIndex() {
		pinyinNames.clear();
		pinyinInitials.clear();
		names.clear();
		spacedPinyin.clear();
		spacedInitials.clear();
		sortedPinyin.clear();
		sortedInitials.clear();

		for (IconEntryInfoBean bean : beans) {
			pinyinNames.add(PinYinUtils.getPinyin(bean.getLabel()).toLowerCase());
			pinyinInitials.add(PinYinUtils.getInitials(bean.getLabel()).toLowerCase());
			names.add(bean.getLabel());
		}
		for (IconEntryInfoBean bean : beans) {
			spacedPinyin.add(PinYinUtils.toKeypadDigits(PinYinUtils.getPinyin(
					bean.getLabel()).toLowerCase()));
			spacedInitials.add(PinYinUtils.toKeypadDigits(PinYinUtils
					.getInitials(bean.getLabel()).toLowerCase()));
		}
		// The lists cross over: sortedPinyin takes initials digits and sortedInitials takes pinyin
		// digits, and filter matches each back against spacedInitials and spacedPinyin
		// respectively.
		for (int i = 0; i < spacedInitials.size(); i++) {
			sortedPinyin.add(spacedInitials.get(i));
			sortedInitials.add(spacedPinyin.get(i));
		}
		Comparator<String> comparator = new LengthComparator(this);
		// Shortest first, so in the digit path of filter, shorter digit strings add their beans
		// first.
		Collections.sort(sortedPinyin, comparator);
		Collections.sort(sortedInitials, new LengthComparator(this));
	}

	/**
	 * Clears earlier results, then picks a path by the query's last character: a digit searches
	 * the keypad digit indexes, a Latin letter the pinyin lists, and a CJK ideograph the raw
	 * labels. These classes do not overlap, so at most one path runs.
	 */
	private void filter(String query) {
		appStoreQueries.clear();
		matchedBeans.clear();
		suggestions.clear();
		if (query == null || "".equals(query)) {
			return;
		}
		appStoreQueries.clear();
		// In numeric mode the app-store section stays empty.
		if (!numericMode)
			appStoreQueries.add(query);
		// Only the last character chooses the path, while matching uses the whole query; for
		// example, "ab1" takes the digit path and is searched as "ab1".
		String checkChar = query.substring(query.length() - 1, query.length());
		pattern = Pattern.compile("[0-9]*");
		matcher = pattern.matcher(checkChar);
		if (matcher.matches()) {

			// For each sorted initials-digit string containing the query, every bean whose
			// initials digits equal it is added. A string shared by several beans adds them all
			// once per copy, so duplicates are removed below.
			int length = sortedPinyin.size();
			for (int i = 0; i < length; i++) {
				if (sortedPinyin.get(i).contains(query)) {
					for (int j = 0; j < length; j++) {
						if (sortedPinyin.get(i).equals(spacedInitials.get(j))) {
							matchedBeans.add(beans.get(j));
						}
					}
				}
			}

			// The same is then done for full-pinyin digits, so initials matches come before
			// pinyin-only ones.
			for (int i = 0; i < length; i++) {
				if (sortedInitials.get(i).contains(query)) {
					for (int j = 0; j < length; j++) {
						if (sortedInitials.get(i).equals(spacedPinyin.get(j))) {
							matchedBeans.add(beans.get(j));
						}
					}
				}
			}
			// Removes later entries that share a key with an earlier one, scanning j from the end
			// so removals skip nothing; for example, keys A,B,A,A become A,B, keeping the first
			// positions.
			int size = matchedBeans.size();
			for (int i = 0; i < size - 1; i++) {
				for (int j = size - 1; j > i; j--) {
					if (matchedBeans.get(j).getKey()
							.equals(matchedBeans.get(i).getKey())) {
						matchedBeans.remove(j);
						size = matchedBeans.size();
					}
				}
			}
		}
		pattern = Pattern.compile("[a-zA-Z]");
		matcher = pattern.matcher(checkChar);
		if (matcher.matches()) {
			int length = pinyinInitials.size();
			for (int i = 0; i < length; i++) {
				// Initials matches are added before full-pinyin ones; the query is lowercased to
				// match the lowercase indexes.
				if (pinyinInitials.get(i).contains(query.toLowerCase())) {
					matchedBeans.add(beans.get(i));
				}
			}

			for (int i = 0; i < length; i++) {
				if (pinyinNames.get(i).contains(query.toLowerCase())) {
					matchedBeans.add(beans.get(i));
				}
			}
			int size = matchedBeans.size();
			for (int i = 0; i < size - 1; i++) {
				for (int j = size - 1; j > i; j--) {
					if (matchedBeans.get(j).getKey()
							.equals(matchedBeans.get(i).getKey())) {
						matchedBeans.remove(j);
						size = matchedBeans.size();
					}
				}
			}
			// Letter queries also become a web search entry, in either mode.
			suggestions.add(query);
		}

		pattern = Pattern.compile("[\u4E00-\u9FA5]");
		matcher = pattern.matcher(checkChar);
		if (matcher.matches()) {
			int length = names.size();
			for (int i = 0; i < length; i++) {
				if (names.get(i).contains(query)) {
					matchedBeans.add(beans.get(i));
				}
			}
			suggestions.add(query);
		}
		// Covers the digit path and unmatched last characters; for example, "12" typed on the soft
		// keyboard still gets a web search entry, while numeric mode gets none.
		if (suggestions.size() == 0 && !numericMode) {
			suggestions.add(query);
		}
	}
}
