/*
 * Shows a browsable grid of video assets for a TV screen, with a left navigation column, a
 * full-screen filter dialog and a side list of viewer comments for the focused asset. onCreate
 * builds the views, wires listeners and starts the first background load. Selecting a nav button
 * clears filters and reloads, and the grid adapter asks for further pages as its last row is
 * drawn. Filter choices live in filterViews, keyed by column index, and buildFilterQuery and
 * buildFilterTitle turn them into a query string and a title. scheduleVoteRefresh debounces a
 * handler message, loadVotes starts a detail load for the focused asset, and showNavPanel and
 * hideNavPanel slide the content area by the nav column's width.
 */
package com.allavel.vodapp4tv;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetComment;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.DisplayUtil;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.SpannableUtil;
import com.allavel.common.util.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AssetListActivity extends BaseActivity {
	String logTag = "AssetListActivity";

	/**
	 * Delay before a vote refresh message is delivered; repeated scheduling within this window
	 * collapses into one message.
	 */
	long messageDelay = 600; // ms

	private ImageLoader imageLoader = null;

	Context context = null;

	protected KSGridView gridView = null;
	protected TextView typeView = null;
	protected TextView arrowView = null;
	protected TextView assetTotalView = null;
	protected TextView voteNullView = null;
	protected RelativeLayout loadingLayout = null;
	protected RelativeLayout resultNullLayout = null;
	protected View refreshButton = null;
	
	/**
	 * Filter column indices: they key filterViews and filterSelections and feed the row id
	 * arithmetic in addFilterOptions.
	 */
	protected final int NO_FILTER = -1;
	protected final int INDEX_REGION = 0;
	protected final int INDEX_SORT = 1;
	protected final int INDEX_CATEGORY = 2;
	protected final int INDEX_YEAR = 3;
	protected final int INDEX_QUALITY = 4;
	protected final int FILTER_SLOT_5 = 5;
	protected final int FILTER_SLOT_6 = 6;
	protected final int FILTER_SLOT_7 = 7;
	protected final int FILTER_SLOT_8 = 8;
	protected final int MSG_REFRESH_VOTES = 100;
	protected final int CODE_ALT_POSITIVE = 110;
	protected final int CODE_ALT_NEGATIVE = -110;
	protected final int CODE_RETRY = 99;
	
	/**
	 * buildFilterQuery rewrites this query in place, so it must already hold a base query
	 * containing "q=*%3A*" and "sortrate" for the category and sort substitutions to take effect.
	 */
	protected String filterQuery = null;
	
	/**
	 * Set by selectNav from the chosen button (10, 11, 12, 13 or 16) and defaulted to 10 in
	 * onCreate; buildFilterQuery switches its year filtering on the value 12.
	 */
	protected int navIndex = 0;

	protected AssetAdapter assetAdapter = null;
	protected TextView selectedNavView = null;
	/**
	 * Total number of assets for the current listing; the adapter keeps requesting pages while it
	 * holds fewer rows than this.
	 */
	int totalCount = 0;
	/**
	 * Filter column that takes focus when the dialog is built; it starts at INDEX_CATEGORY (2),
	 * and clearFilters resets it there.
	 */
	int focusIndex = 2;
	private final int DEFAULT_ONE = 1;
	ListView voteListView = null;
	TextView voteTotalView = null;

	long lastRequestTime = 0;

	View.OnClickListener navClickListener = new NavClickListener(this);

	Handler handler = new AssetListHandler(this);

	protected Map<Integer, Integer> filterSelections = new HashMap<Integer, Integer>();

	/**
	 * Maps each filter column to the TextView of its chosen option. buildFilterQuery and
	 * buildFilterTitle read that view's text, so the entry's text is the selection.
	 */
	protected Map<Integer, TextView> filterViews = new HashMap<Integer, TextView>();

	View filterDialogView = null;
	private Dialog filterDialog = null;

	protected String[] categoryOptions = null;
	protected String[] regionOptions = null;
	protected String[] yearOptions = null;
	protected String[] sortOptions = null;
	protected String[] qualityOptions = null;

	/**
	 * Id compared in loadVotes: while the focused asset still has this id and the vote list is
	 * non-empty, no new detail load is started.
	 */
	long lastVoteAssetId = 0L;

	/**
	 * When true, onResume schedules a vote refresh.
	 */
	public boolean autoRefresh = true;

	// Adds one clickable row per option to the given filter column
	static void addFilterOptions(AssetListActivity activity, LinearLayout optionLayout, int filterIndex, String[] options) {
		if (optionLayout != null && options != null) {
			for (int i = 0; i < options.length; i++) {
				TextView optionView = new TextView(activity.context);
				optionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) activity.getResources().getDimension(R.dimen.dp_60)));
				optionView.setGravity(Gravity.CENTER);
				optionView.setBackgroundResource(R.drawable.asset_info_list_item_selector_bg);
				optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity.context, 26.0f));
				optionView.setSingleLine(true);
				optionView.setFocusable(true);
				optionView.setClickable(true);
				optionView.setText(options[i]);
				// If the column already has a chosen view, the row with the same text is
				// highlighted and replaces that entry, so filterViews points at the freshly built
				// row rather than one from an earlier dialog.
				if (activity.filterViews.containsKey(filterIndex)) {
					if (activity.filterViews.get(filterIndex).getText().toString().equals(options[i])) {
						optionView.setTextColor(Color.parseColor("#0686ea"));
						activity.filterViews.put(filterIndex, optionView);
					} else {
						optionView.setTextColor(Color.parseColor("#cccccc"));
					}
				} else {
					optionView.setTextColor(Color.parseColor("#cccccc"));
				}

				// Keep focus from leaving the column at its first and last rows
				if (i == 0) {
					// Ids derive from the option count and column: with 5 options in column 2, the
					// first row gets id 7 and points up at itself, and the last row gets id 12 and
					// points down at itself.
					int id = options.length + filterIndex;
					optionView.setId(id);
					optionView.setNextFocusUpId(id);
				}
				if (i == options.length - 1) {
					int id = options.length * 2 + filterIndex;
					optionView.setId(id);
					optionView.setNextFocusDownId(id);
				}

				// In the column named by focusIndex, the recorded choice takes focus and is drawn
				// grey instead of highlighted; with no choice yet, the first row takes focus. This
				// check runs for every row, so focus is requested again on each pass.
				if (activity.focusIndex == filterIndex) {
					if (activity.filterViews.containsKey(activity.focusIndex)) {
						activity.filterViews.get(activity.focusIndex).setTextColor(Color.parseColor("#cccccc"));
						activity.filterViews.get(activity.focusIndex).requestFocus();
						activity.filterViews.get(activity.focusIndex).requestFocusFromTouch();
					} else if (i == 0) {
						optionView.setTextColor(Color.parseColor("#cccccc"));
						optionView.requestFocus();
						optionView.requestFocusFromTouch();
					}
				}

				// Each row gets its own listeners carrying the column index; the focus listener
				// also receives the row position and the full option array.
				optionView.setOnClickListener(new FilterItemClickListener(activity, filterIndex));
				optionView.setOnFocusChangeListener(new FilterItemFocusListener(activity, i, options, filterIndex));
				optionLayout.addView(optionView);
			}
		}
	}
	
	/**
	 * A new view and Dialog are built on every call. The navigation bar is hidden on API 11 and
	 * later, and the option columns are filled by a background thread started before the window is
	 * sized and shown.
	 */
	final void showFilterDialog() {
		filterDialogView = createFilterView();
		filterDialog = new Dialog(context, R.style.Translucent_NoTitle);
		filterDialog.setContentView(filterDialogView);
		Window window = filterDialog.getWindow();
		  if (Build.VERSION.SDK_INT >= 11) { 
		   window.getDecorView().setSystemUiVisibility(
		     View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		  }
		

		loadFilterOptions();

		// Set reset button event
		View resetView = filterDialogView.findViewById(R.id.reset_btn);
		if (resetView != null) {
			resetView.setOnClickListener(new AssetListResetClickListener(this));
		}

		// Stretch the dialog window to fill the screen and centre it.
		WindowManager.LayoutParams wl = window.getAttributes();
		wl.height = WindowManager.LayoutParams.FILL_PARENT;
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		window.setGravity(Gravity.CENTER);
		window.setAttributes(wl);

		// Filter dismiss listener
		filterDialog
				.setOnDismissListener(new AssetListDialogDismissListener(this));
		
		filterDialog.setOnShowListener(new AssetListDialogShowListener(this));

		// Show filter dialog
		filterDialog.show();

	}

	/**
	 * Acts only for a nav view other than the current one. It maps the button id to navIndex (an
	 * unmatched id keeps the previous value), resets the filters and the grid, and starts a
	 * refresh load. It then moves the wide, selected state from the old button to the new one and
	 * updates the type label.
	 */
	protected final void selectNav(View navView) {
		if (navView != null && !navView.equals(selectedNavView)) {
			if (navView.getId() == R.id.btn_nav01) {
				navIndex = 10;
			} else if (navView.getId() == R.id.btn_nav02) {
				navIndex = 11;
			} else if (navView.getId() == R.id.btn_nav03) {
				navIndex = 12;
			} else if (navView.getId() == R.id.btn_nav04) {
				navIndex = 13;
			} else if (navView.getId() == R.id.btn_nav05) {
				navIndex = 16;
			} 

			// Filters belong to one listing, so they are cleared before the new listing loads.
			clearFilters();
			if (arrowView != null)
				arrowView.setVisibility(View.INVISIBLE);
			if (assetTotalView != null)
				assetTotalView.setText("");

			if (assetAdapter != null) {
				assetAdapter.clear();
				assetAdapter.notifyDataSetChanged();
			}

			loadAssetList(true);
			
			if (selectedNavView != null) {
				selectedNavView.setSelected(false);
			}
			
			if (selectedNavView != null) {
				selectedNavView.setSelected(false);
				// The previous button shrinks to its content width and the new one spans the
				// column, which marks the active section.
				ViewGroup.LayoutParams navLp = selectedNavView.getLayoutParams();
				navLp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				selectedNavView.setLayoutParams(navLp);
			}
				
			ViewGroup.LayoutParams navLp = navView.getLayoutParams();
			navLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			navView.setLayoutParams(navLp);					
			
			navView.setSelected(true);
			navView.requestFocus();
			// The cast holds for the nav buttons wired in bindListeners, because Button extends
			// TextView.
			selectedNavView = (TextView) navView;
			setTypeLabel(selectedNavView.getText().toString());

		}
	}

	/**
	 * Shows the label with surrounding whitespace trimmed and every space removed, so " A B "
	 * becomes "AB". Null text or a missing view leaves the label as it was.
	 */
	protected final void setTypeLabel(String selectedLable) {
		if (typeView != null && selectedLable != null) {
			typeView.setText(CommonUtil.replaceAllLiteral(selectedLable.trim(),
					" ", ""));
		}
	}

	/**
	 * Each call starts its own AssetLoadThread. onCreate and selectNav pass true for a fresh
	 * listing, and the adapter's paging trigger passes false.
	 */
	protected void loadAssetList(boolean isRefresh) {
		new AssetLoadThread(this, isRefresh).start();
	}
	
	/**
	 * Subclasses can override this to inflate another layout; initViews calls it before any view
	 * lookup.
	 */
	protected void setLayout() {
		this.setContentView(R.layout.pianku_activity);
	}

	/**
	 * Needs initViews to have run first, since it uses gridView directly. The five nav buttons
	 * share one click listener, and any button missing from the layout is skipped.
	 */
	public void bindListeners() {
		gridView.setOnKeyListener(new GridKeyListener(this));

		gridView.setOnItemClickListener(new AssetGridItemClickListener(this));

		gridView.setOnFocusChangeListener(new AssetGridFocusChangeListener(this));

		gridView.setOnItemSelectedListener(new AssetGridItemSelectedListener(this));

		LinearLayout llSearch = (LinearLayout) findViewById(R.id.index_search_ll);
		if (llSearch != null) {
			llSearch.setOnClickListener(new SearchClickListener(this));
		}

		LinearLayout llMenu = (LinearLayout) findViewById(R.id.index_menu_ll);
		if (llMenu != null) {
			llMenu.setOnClickListener(new MenuClickListener(this));
		}

		Button nav01btn = (Button) findViewById(R.id.btn_nav01);
		Button nav02btn = (Button) findViewById(R.id.btn_nav02);
		Button nav03btn = (Button) findViewById(R.id.btn_nav03);
		Button nav04btn = (Button) findViewById(R.id.btn_nav04);
		Button nav05btn = (Button) findViewById(R.id.btn_nav05);
		
		if (nav01btn != null)
			nav01btn.setOnClickListener(navClickListener);
		if (nav02btn != null)
			nav02btn.setOnClickListener(navClickListener);
		if (nav03btn != null)
			nav03btn.setOnClickListener(navClickListener);
		if (nav04btn != null)
			nav04btn.setOnClickListener(navClickListener);
		if (nav05btn != null)
			nav05btn.setOnClickListener(navClickListener);

	}

	/**
	 * Inflates the layout first so the lookups below work, and records this activity as context
	 * for the adapters and dialogs. It starts with the first nav button selected, widened and
	 * focused.
	 */
	public void initViews() {
		setLayout();
		
		context = this;
		
		gridView = (KSGridView) findViewById(R.id.assetlist_gv);
		typeView = (TextView) findViewById(R.id.type_tv);
		arrowView = (TextView)findViewById(R.id.icon_arrow_right);
		assetTotalView = (TextView)findViewById(R.id.assetlist_total_tv);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_rl);
		refreshButton = findViewById(R.id.refresh_btn);
		resultNullLayout = (RelativeLayout)findViewById(R.id.result_null_rl);
		voteListView = (ListView) findViewById(R.id.vote_listview);
		if (voteListView != null)
			voteListView.setFocusable(false);
		voteTotalView = (TextView) findViewById(R.id.assetvote_total_tv);
		voteNullView = (TextView)findViewById(R.id.vote_null_tv);
		
		Button nav01btn = (Button) findViewById(R.id.btn_nav01);
		if (nav01btn != null) {
			selectedNavView = nav01btn;
			
			ViewGroup.LayoutParams navLp = nav01btn.getLayoutParams();
			navLp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			nav01btn.setLayoutParams(navLp);			
						
			nav01btn.setSelected(true);
			nav01btn.requestFocus();					
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Results go straight to the superclass with no handling here.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: views must exist before listeners are bound, and the adapter is set on
		// the grid before loadAssetList starts the first refresh.
		this.initViews();
		this.bindListeners();
		imageLoader = ImageLoader.getInstance();
		
		assetAdapter = new AssetAdapter(this, R.layout.assetlist_assetrow_new,
				new ArrayList<AssetInfo>());
		gridView.setAdapter(assetAdapter);
		// navIndex is still 0 here unless something set it earlier, so the first listing uses 10,
		// the same value selectNav gives the first nav button.
		if (navIndex == 0) {
			navIndex = 10;
		}
		if (selectedNavView != null)
			setTypeLabel(selectedNavView.getText().toString());
		loadAssetList(true);
		
		RelativeLayout rootRl = (RelativeLayout)findViewById(R.id.rootview_rl);
		if (rootRl != null) {
			ViewGroup.LayoutParams lprl = rootRl.getLayoutParams();
			// The root is widened by dp_232 beyond the display and the content area narrowed by
			// the same amount. For example, on a 1920 px display with dp_232 at 232 px, the root
			// becomes 2152 px wide and the content 1688 px.
			lprl.width = getWindowManager().getDefaultDisplay().getWidth() + (int)getResources().getDimension(R.dimen.dp_232);
			rootRl.setLayoutParams(lprl);
		}
		
		RelativeLayout contentRl = (RelativeLayout)findViewById(R.id.assetlist_content_rl);
		if (contentRl != null) {
			ViewGroup.LayoutParams lprl = contentRl.getLayoutParams();
			lprl.width = getWindowManager().getDefaultDisplay().getWidth() - (int)getResources().getDimension(R.dimen.dp_232);
			contentRl.setLayoutParams(lprl);
		}		
		
		// On devices whose brand matches this string, ignoring case, the grid is made
		// non-focusable.
		if ("Xiaomi".equalsIgnoreCase(StringUtil.valueOrDefault(Build.BRAND, ""))) {
			gridView.setFocusable(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU opens the filter dialog, and the event is still passed to the superclass, so the
		// default handling also runs.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showFilterDialog();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {

		super.onResume();
		// applyBackground runs on every resume; the vote refresh is scheduled only when
		// autoRefresh is set.
		applyBackground();
		if (autoRefresh)
			scheduleVoteRefresh();
	}

	public View createFilterView() {
		// Inflates a fresh filter layout with no parent; showFilterDialog calls this on every
		// opening.
		View filterView = View.inflate(context, R.layout.pianku_filterdialog,
				null);

		return filterView;
	}

	protected void loadFilterOptions() {
		// The options are filled on a separate thread, started anew each time the dialog opens.
		new FilterLoadThread(this).start();
	}
	

	/**
	 * Reads the text of each chosen filter view, edits the filterQuery field in place and returns
	 * it. Appends accumulate, so filterQuery must be set back to a base query before each call. An
	 * exception while reading the views is printed, and the values read so far are used.
	 */
	public String buildFilterQuery() {

		String region = null;
		String category = null;		
		String sort = null;
		String quality = null;
		String year = null; 

		if (filterViews != null) {
			try {
				if (filterViews.containsKey(INDEX_CATEGORY)) {
					category = filterViews.get(INDEX_CATEGORY).getText()
							.toString();
				}
				if (filterViews.containsKey(INDEX_REGION)) {
					region = filterViews.get(INDEX_REGION).getText()
							.toString();
				}
				if (filterViews.containsKey(INDEX_YEAR)) {
					year = filterViews.get(INDEX_YEAR).getText().toString();
				}
				if (filterViews.containsKey(INDEX_SORT)) {
					sort = filterViews.get(INDEX_SORT).getText()
							.toString();
				}		
				if (filterViews.containsKey(INDEX_QUALITY)) {
					quality = filterViews.get(INDEX_QUALITY).getText().toString();
				}				
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		// The category replaces the match-all clause: category X turns "q=*%3A*" into
		// "q=category%3A" plus the UTF-8 encoding of "(X)". "全部", "" and "好评" keep the match-all
		// query, and "院线大片" is shortened to "院线" first.
		if (category != null && !"全部".equals(category) && !"".equals(category) && !"好评".equals(category)) {
			if ("院线大片".equals(category)) {
				category = "院线";
			}
			filterQuery = CommonUtil.replaceAllLiteral(filterQuery,
					"q=*%3A*", "q=category%3A" + CommonUtil.urlEncode("("+category+")", "UTF-8"));
		}

		//好评类别
		if ("好评".equals(category)) {
			// This category adds a vote lower bound of 0.8 instead of a category clause; the sort
			// "最受好评" adds the same filter.
			filterQuery += "&fq=vote%3A[0.8+TO+*]";
		}
				
		// Three region names map to fixed origintype codes. Any other region except "全部" is
		// matched by name through the URL-encoded origin field.
		if (region != null && !"全部".equals(region)) {
			if (region.equals("欧美")) {
				filterQuery += "&fq=origintype%3A3";
			} else if (region.equals("东南亚")) {
				filterQuery += "&fq=origintype%3A6";
			} else if (region.equals("其他")) {
				filterQuery += "&fq=origintype%3A5";
			} else {
				filterQuery += "&fq=origin%3A" + CommonUtil.urlEncode(region, "UTF-8");
			}

		}
				
		// Year filtering has two forms. For navIndex 12 it filters lastmodifytimestamp between
		// millisecond values from DateFormatter.parseDate; a plain year Y spans Y-01-01 to
		// Y-12-31. Otherwise it filters the year field: "90年代" gives year:[1990 TO 1999], and
		// "1995" gives "&fq=year%3A1995".
		if (year != null && year.trim().length() > 0 && !"全部".equals(year)) {
			if (navIndex == 12) {
				if ("更早".equals(year)) {
					filterQuery += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[* TO "+DateFormatter.parseDate("1979-12-31").getTime()+"]");			
				} else if ("80年代".equals(year)) {
					filterQuery += "&fq=" + URLEncoder.encode("lastmodifytimestamp:["+DateFormatter.parseDate("1980-01-01").getTime()+" TO "+DateFormatter.parseDate("1989-12-31").getTime()+"]");			
				} else if ("90年代".equals(year)) {
					filterQuery += "&fq=" + URLEncoder.encode("lastmodifytimestamp:["+DateFormatter.parseDate("1990-01-01").getTime()+" TO "+DateFormatter.parseDate("1999-12-31").getTime()+"]");			
				} else if ("00年代".equals(year)) {
					filterQuery += "&fq=" + URLEncoder.encode("lastmodifytimestamp:["+DateFormatter.parseDate("2000-01-01").getTime()+" TO "+DateFormatter.parseDate("2009-12-31").getTime()+"]");			
				} else {
					filterQuery += "&fq=" + URLEncoder.encode("lastmodifytimestamp:["+DateFormatter.parseDate(year+"-01-01").getTime()+" TO "+DateFormatter.parseDate(year+"-12-31").getTime()+"]");
				}
			} else {
				// In the year-field form, the label "年份" is treated like no selection.
				if (!"年份".equals(year) && year != null && year.trim().length() > 0) {
					if ("更早".equals(year)) {
						filterQuery += "&fq=" + URLEncoder.encode("year:[* TO 1979]");			
					} else if ("80年代".equals(year)) {
						filterQuery += "&fq=" + URLEncoder.encode("year:[1980 TO 1989]");			
					} else if ("90年代".equals(year)) {
						filterQuery += "&fq=" + URLEncoder.encode("year:[1990 TO 1999]");			
					} else if ("00年代".equals(year)) {
						filterQuery += "&fq=" + URLEncoder.encode("year:[2000 TO 2009]");			
					} else {
						filterQuery += "&fq=year%3A"+year;
					}
				}
			}
		}
		
		// Sort choices swap the "sortrate" token in the base query for another field name: "最近更新"
		// uses createtime, and any label containing "热播" uses commenttotal.
		if (sort != null && sort.equals("人气指数")) {
			filterQuery = CommonUtil.replaceAllLiteral(filterQuery, "sortrate", "sortrate");
		}
		
		if (sort != null && sort.equals("最近更新")) {
			filterQuery = CommonUtil.replaceAllLiteral(filterQuery, "sortrate", "createtime");
		}
		
		if (sort != null && sort.contains("热播")) {
			filterQuery = CommonUtil.replaceAllLiteral(filterQuery, "sortrate", "commenttotal");
		}
		
		if (sort != null && sort.equals("最受好评")) {
			filterQuery += "&fq=vote%3A[0.8+TO+*]";
		}
		
			
		// Only "超清" adds a filter, on the same hd value 2 that shows the badge on grid rows.
		if (quality != null && quality.equals("超清")) {
			filterQuery += "&fq=hd:2";
		}
		
		return filterQuery;
	}

	/**
	 * Joins each non-default choice in the order category, region, year, sort, quality, each
	 * followed by " / ". For example, category A and year 2010 give "A / 2010 / ". With no entries
	 * the result is "", and an exception keeps the text built so far.
	 */
	protected final String buildFilterTitle() {
		String filterTitle = "";

		if (filterViews != null && filterViews.size() > 0) {

			try {
				String category = null;
				String region = null;
				String sort = null;
				String year = null;
				String quality = null;
				
				if (filterViews.containsKey(INDEX_CATEGORY)) {
					category = filterViews.get(INDEX_CATEGORY).getText()
							.toString();
					if (!category.equals("全部")) {
						filterTitle = category + " / ";
					}
				}
				if (filterViews.containsKey(INDEX_REGION)) {
					region = filterViews.get(INDEX_REGION).getText().toString();
					if (!region.equals("全部")) {
						filterTitle += region + " / ";
					}
				}
				if (filterViews.containsKey(INDEX_YEAR)) {
					year = filterViews.get(INDEX_YEAR).getText().toString();
					if (!year.equals("全部")) {
						filterTitle += year + " / ";
					}
				}
				if (filterViews.containsKey(INDEX_SORT)) {
					sort = filterViews.get(INDEX_SORT).getText().toString();
					if (!sort.equals("默认排序")) {
						filterTitle += sort + " / ";
					}
				}
				if (filterViews.containsKey(INDEX_QUALITY)) {
					quality = filterViews.get(INDEX_QUALITY).getText().toString();
					if (!quality.equals("全部")) {
						filterTitle += quality + " / ";
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		return filterTitle;
	}

	/**
	 * Resets every filter selection and returns dialog focus to the category column; selectNav
	 * calls this when the listing changes.
	 */
	protected final void clearFilters() {
		filterViews.clear();
		focusIndex = 2;
		filterSelections.clear();
	}

	/**
	 * Binds AssetInfo rows to grid cells and, from getView, requests the next page when the last
	 * row is drawn.
	 */
	protected final class AssetAdapter extends ArrayAdapter<AssetInfo> {
		// lets the image callbacks reach the owning activity
		final AssetListActivity activity = AssetListActivity.this;
		/**
		 * The same list instance is handed to the ArrayAdapter superclass, so getView reads the
		 * rows the adapter counts.
		 */
		private ArrayList<AssetInfo> items;
		// row count at which the next page was last requested
		int requestedCount = -1;

		public AssetAdapter(Context context, int textViewResourceId,
				ArrayList<AssetInfo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public void clear() {
			// Resetting the marker lets paging trigger again after a refresh, even at a row count
			// requested before.
			requestedCount = -1;
			items.clear();
			super.clear();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// Cells may be recycled, which is why the poster is reset to the loading image and the
			// total label cleared before each cell is filled.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.assetlist_assetrow_new, null);
			}

			AssetInfo asset = items.get(position);
			if (asset != null) {
				ImageView posterView = (ImageView) v
						.findViewById(R.id.assetPoster);
				if (posterView != null) {
					try {
						// Load default
						posterView
								.setImageBitmap(ImageUtil
										.decodeRawResource(context,
												R.drawable.index_loading_asset));
					} catch (Exception ex) {
						ex.printStackTrace();
					} catch (OutOfMemoryError outOfMemoryError) {
						outOfMemoryError.printStackTrace();
					}

					posterView.setTag(asset.getPosterUrl());
					// Assets with heat above 300 take their own branch; both load through PosterCallback.
					// The poster URL is stored as the view tag, so the callback can match a finished download to a
					// recycled row.
					if (asset.getClickTotal() > 300) {
						Drawable cachedImage = imageLoader.loadDrawable(
								context, asset.getPosterUrl(),
								getResources().getDrawable(
										R.drawable.index_loading_asset),
								new PosterCallback(this));
						if (cachedImage != null) {
							posterView.setImageDrawable(cachedImage);
						}						
					} else {
						Drawable cachedImage = imageLoader.loadDrawable(context,
								asset.getPosterUrl(),
								getResources().getDrawable(
										R.drawable.index_loading_asset),
								new PosterCallback(this));
						if (cachedImage != null) {
							posterView.setImageDrawable(cachedImage);
						}
					}
				}

				ImageView chaoqingView = (ImageView) v.findViewById(R.id.chaoqing);
				if (chaoqingView != null) {
					// 2 - 超清
					if (asset.getHd() == 2) {
						chaoqingView.setVisibility(View.VISIBLE);
					} else {
						chaoqingView.setVisibility(View.GONE);
					}
				}
								
				TextView nameView = (TextView) v
						.findViewById(R.id.assetname_tv);
				if (nameView != null) {
					// Asset type 12 shows its latest item name when one is present and otherwise
					// falls back to the asset name.
					if (asset.getAssetType() == 12) {
						if (asset.getLastItemAssetName() != null && asset.getLastItemAssetName().length()>0) {
							nameView.setText(asset.getLastItemAssetName());
						} else {
							nameView.setText(asset.getName());
						}	
					} else {
						nameView.setText(asset.getName());
					}
						
				}
					
				TextView assetTotalView = (TextView)v.findViewById(R.id.assetTotal);
				if (assetTotalView != null) {
					// The label is cleared and hidden first, then shown again for every type
					// except 10.
					assetTotalView.setText("");
					assetTotalView.setVisibility(View.GONE);
				}
								
				String totalText = "";
				if (assetTotalView != null && asset.getAssetType() != 10) {
					assetTotalView.setVisibility(View.VISIBLE);
					    // For types 11, 13 and 16, finishStatus picks one of three strings (0, 2,
					    // anything else) and "{total}" is replaced with the count; status 0 with
					    // count 0 shows "预告片" instead. Type 1201 chooses between two strings on
					    // status 1, and other types leave the label visible but empty.
					    if (asset.getAssetType() == 11
							|| asset.getAssetType() == 13
							|| asset.getAssetType() == 16) {
					    	totalText = (asset.getFinishStatus() == 0 ? getString(R.string.no_finished)
									: asset.getFinishStatus() == 2 ? getString(R.string.lacked)
											: getString(R.string.finished));
							totalText = CommonUtil.replaceAllLiteral(totalText, "{total}", String.valueOf(asset.getTotalCount()));
							if (asset.getFinishStatus() == 0 && asset.getTotalCount() == 0) {
								totalText = "预告片";
							}
							
							
						} else if (asset.getAssetType() == 12) {
							getString(R.string.last_term);
							totalText = String.valueOf(asset.getLastItemAssetName());
						} else if (asset.getAssetType() == 1201) {
							totalText = (asset.getFinishStatus() == 1 ? getString(R.string.zyfinished)
									: getString(R.string.no_zyfinished));
							totalText = CommonUtil.replaceAllLiteral(totalText, "{total}", String.valueOf(asset.getTotalCount()));
						} 
						
					assetTotalView.setText(totalText);
				}

		
				// Set vote textview
				double score = asset.getScore();
				// The score is scaled by ten and shown with one decimal, the digits before the
				// point enlarged 1.5 times: 0.75 becomes "7.5" with "7" enlarged. If the formatted
				// text has no ".", the span call throws and the plain text is shown. Negative
				// scores leave the vote view untouched.
				score *= 10;
				if (score >= 0) {
					TextView voteView = (TextView)v
							.findViewById(R.id.vote_tv);
					// The background follows the raw score: 0.6 and above uses the good tag,
					// exactly 0 the empty tag, anything else the bad tag.
					if (voteView != null) {
						voteView.setVisibility(View.VISIBLE);
						String voteText = String.format("%.1f", score);
						try {
							SpannableString ssb = new SpannableString(voteText);
							ssb.setSpan(new RelativeSizeSpan(1.5f), 0,
									voteText.indexOf("."),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							voteView.setText(ssb);
						} catch (Exception ex) {
							voteView.setText(StringUtil.valueOrDefault(voteText, ""));
							ex.printStackTrace();
						}
						
						//设置背景
						if (asset.getScore() >= 0.6) {
							voteView.setBackgroundResource(R.drawable.votetag_good);
						} else if (asset.getScore() == 0) {
							voteView.setBackgroundResource(R.drawable.votetag_null);
						} else {
							voteView.setBackgroundResource(R.drawable.votetag_bad);
						}

					}
				}

			}
			// Paging trigger: when the last loaded row is drawn and fewer rows are held than
			// totalCount, the next page is fetched. With 24 rows loaded and totalCount 100,
			// drawing position 23 starts a non-refresh load; once the count reaches 100 no further
			// load is made. Only one load is started for each row count.
			if (position == this.getCount() - 1 && this.getCount() < totalCount
					&& this.getCount() != requestedCount) {
				requestedCount = this.getCount();
				loadAssetList(false);
			}
			return v;
		}
	}

	/**
	 * Binds viewer comments to the side list; the rows are display-only because isEnabled returns
	 * false for every position.
	 */
	protected final class VoteAdapter extends ArrayAdapter<AssetComment> {
		// lets the image callback reach the owning activity
		final AssetListActivity activity = AssetListActivity.this;
		private ArrayList<AssetComment> items;

		public VoteAdapter(Context context, int textViewResourceId,
				ArrayList<AssetComment> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public void clear() {
			items.clear();
			super.clear();

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.pianku_asset_vote_item, null);
			}

			AssetComment vote = items.get(position);
			TextView voteView = (TextView) v.findViewById(R.id.vote_vote_tv);
			if (voteView != null) {
				String vote_content = vote.getContent();
				if (vote_content != null) {
					try {
						// Emoji codes matching "{f" plus digits plus "}" are turned into images.
						// If building fails the raw text is shown; a null result leaves the
						// previous text.
						SpannableString msp = SpannableUtil.buildEmojiSpannable(context, vote_content, "\\{f[0-9]+\\}");
						if (msp != null)
							voteView.setText(msp);
					} catch (Exception e) {
						voteView.setText(vote_content);
						e.printStackTrace();
					}
				} else {
					voteView.setText("");
				}
			}

			// VIP标志
			ImageView vipView = (ImageView) v.findViewById(R.id.vote_vip_img);
			if (vipView != null) {
				if (vote.getVipLevel() > 0) {
					vipView.setImageDrawable(
							getResources().getDrawable(
									R.drawable.vote_vip));
					vipView.setVisibility(View.VISIBLE);
				} else {
					vipView.setVisibility(View.GONE);
				}
			}

			// 用户头像
			ImageView photoView = (ImageView) v
					.findViewById(R.id.vote_userphoto);
			if (photoView != null) {
				// The default avatar is chosen by whether gender contains "男", then replaced once
				// the avatar loads; the avatar URL is stored as the tag, as for posters.
				if (vote.getGender() != null && vote.getGender().contains("男")) {
					photoView
							.setImageResource(R.drawable.checkin_defaultface_m);
				} else {
					photoView
							.setImageResource(R.drawable.checkin_defaultface_w);
				}

				photoView.setTag(vote.getAvatarUrl());
				Drawable cachedImage = imageLoader.loadDrawable(context,
						vote.getAvatarUrl(),
						getResources().getDrawable(
								R.drawable.checkin_defaultface_w),
						new VoteImageCallback(this));
				if (cachedImage != null) {
					photoView.setImageDrawable(cachedImage);
				}

			}

			// 用户名
			TextView userView = (TextView) v.findViewById(R.id.vote_user_tv);
			if (userView != null) {
				String nickname = vote.getNickname();
				// A blank or whitespace-only nickname falls back to the username; VIP users get
				// red text.
				if (nickname == null || nickname.trim().length() == 0) {
					userView.setText(vote.getUsername());
				} else {
					userView.setText(nickname);
				}
				
				if (vote.getVipLevel() > 0) {
					userView.setTextColor(Color.parseColor("#ff0000"));					
				} else {
					userView.setTextColor(Color.parseColor("#66ccff"));
				}
			}

			// 投票时间
			TextView timeView = (TextView) v.findViewById(R.id.vote_time_tv);
			if (timeView != null) {
				String time = vote.getCreateTime();
				// Non-empty times are reformatted to "yyyy-MM-dd HH:mm"; null or empty values are
				// shown as they are.
				if (time != null && time.length() > 0) {
					time = DateFormatter.formatDate(time, "yyyy-MM-dd HH:mm");
				}
				timeView.setText(time);
			}

			return v;
		}

		@Override
		public boolean isEnabled(int position) {
			// Disabling every row keeps the list non-clickable, which matches voteListView being
			// made non-focusable in initViews.
			return false;
		}
	}



	/**
	 * Debounces vote loading: any pending refresh message is removed before a new one is posted.
	 * Calls within messageDelay (600 ms) therefore leave a single message, delivered 600 ms after
	 * the last call.
	 */
	public final void scheduleVoteRefresh() {
		if (handler.hasMessages(MSG_REFRESH_VOTES)) {
			handler.removeMessages(MSG_REFRESH_VOTES);
		}
		handler.sendEmptyMessageDelayed(MSG_REFRESH_VOTES, messageDelay);
	}

	/**
	 * Acts only when the grid has focus and items and the selected item is an AssetInfo. The title
	 * is always refreshed. The detail thread starts only when the asset id differs from
	 * lastVoteAssetId or the vote list has no adapter or no rows. Exceptions are printed and
	 * ignored.
	 */
	public final void loadVotes() {
		try {
			GridView grid = (GridView) findViewById(R.id.assetlist_gv);
			if (grid != null && grid.isFocused() && grid.getAdapter().getCount()>0) {
				Object selectedItem = grid.getSelectedItem();
				if (selectedItem instanceof AssetInfo) {
					AssetInfo selectedAssetInfo = (AssetInfo)selectedItem;				
					if (selectedAssetInfo != null) {
						TextView voteTitleView = (TextView) findViewById(R.id.vote_title_tv);
						if (voteTitleView != null) {
							String title = selectedAssetInfo.getTitle();
							if (title != null) {
								voteTitleView.setText(title);
							}
						}
						
						if (selectedAssetInfo.getId() != lastVoteAssetId || 
							(voteListView.getAdapter() == null || voteListView.getAdapter().getCount() <= 0) ) {
							if (selectedAssetInfo != null) {
								try {
									new AssetDetailLoadThread(this, selectedAssetInfo).start();
									
								} catch (Exception e) {
									Logger.error(logTag, "getAssetVote error--");
									e.printStackTrace();
								}
			
							} 
						}
					}
				} 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	

	/**
	 * Slides the content right by the nav column's width over 500 ms, but only when its left edge
	 * is off screen (x below 0). The layout params and width are handed to the listener, which
	 * runs when the animation ends.
	 */
	public final void showNavPanel() {
		try {
			ScrollView nav = (ScrollView) findViewById(R.id.assetlist_nav_scv);
			RelativeLayout contentRl = (RelativeLayout)findViewById(R.id.assetlist_main_rl);
			if (nav != null && contentRl != null) {
				int locations[] = new int[2];
				contentRl.getLocationOnScreen(locations);
				Logger.debug(logTag, "showNavHideVote+location="+locations[0]);
		        if (locations[0] < 0) {		        	

					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentRl
							.getLayoutParams();

					int navWidth = nav.getWidth();

					TranslateAnimation anima = new TranslateAnimation(0, navWidth, 0, 0);
					anima.setDuration(500);
					contentRl.startAnimation(anima);
					anima.setAnimationListener(new ShowNavAnimationListener(this, contentRl, layoutParams, navWidth));
					
		        }
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Mirror of showNavPanel: only when the content sits at x 0 does it slide left by the nav
	 * width over 500 ms, passing the params and width to the hide listener.
	 */
	public final void hideNavPanel() {
		try {
			ScrollView nav = (ScrollView) findViewById(R.id.assetlist_nav_scv);
			RelativeLayout contentRl = (RelativeLayout)findViewById(R.id.assetlist_main_rl);
			if (nav != null && contentRl != null) {
				int locations[] = new int[2];
				contentRl.getLocationOnScreen(locations);
				Logger.debug(logTag, "hide+location="+locations[0]);
		        if (locations[0] == 0) {		        	
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) contentRl
							.getLayoutParams();
					int navWidth = nav.getWidth();

					TranslateAnimation anima = new TranslateAnimation(0, -navWidth, 0, 0);
					anima.setDuration(500);
					contentRl.startAnimation(anima);
					anima.setAnimationListener(new HideNavAnimationListener(this, contentRl, layoutParams, navWidth));
					
		        } 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Getter for the flag that onResume checks before scheduling a vote refresh.
	 */
	public final boolean isAutoRefresh() {
		return autoRefresh;
	}

}
