/*
 * Runs a TV search screen driven by on-screen key buttons. Those buttons insert into or delete
 * from searchInput, whose soft keyboard is turned off, and a TextWatcher receives each change. At
 * start, loadFilters hides the list and hands a HotWordsLoadThread a Message obtained for handler.
 * search builds a suggestion URL from typed text and hands it, with another such Message, to a
 * SuggestionLoadThread. Two inner adapters fill the same row layout, one for suggested assets and
 * one for numbered hot keywords, and showSearchResults opens the full result page for the typed
 * keyword.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.model.SearchKeyword;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
* @Description: 搜索Activity
*/

public class SearchActivity extends BaseActivity {
	//日志记录标记
    private String tag = "SearchActivity";
    
    //图片处理
	private ImageLoader imageLoader = null;
	
	/**
	 * Captured at construction, so it always refers to this activity.
	 */
	Context context=this;
	
	//搜索模式
	private final int modeNone = -1;
	private final int modeOne = 1;
	private final int modeTwo = 2;
	private final int modeThree = 3;
	private final int modeFour = 4;
	private final int modeFive = 5;
	private final int modeSix = 6;
	
	/**
	 * onCreate overwrites this with -1, so 0 is only its value before creation.
	 */
	private int selectedIndex = 0;
	
	//搜索关键字
	String searchKeyword = null;
	//处理器
    Handler handler = new SearchResultHandler(this); 
    
    //浮层搜索框
    EditText searchInput=null;
    
    boolean searching=false;
    
    //搜索结果列表
    ListView resultList = null;
    
    //搜索底部提示
    private View bottomView = null;
	
	/**
	 * The colour spans in onCreate use fixed character indexes into this text, and
	 * SearchResultAdapter later overwrites the field with row labels.
	 */
	private String hintText = "首字母搜索，如“归来”请输入“GL”";

	/**
	 * 加载热门词汇
	 */
	final void loadFilters() {
		// Hides the list while hot words load; message 3 is sent first, and then the thread gets
		// its own Message already targeted at handler.
		findViewById(R.id.llayoutlist001).setVisibility(View.INVISIBLE);
        handler.sendEmptyMessage(3);
		Message message = Message.obtain(handler);
    	HotWordsLoadThread thread = new HotWordsLoadThread(this, message);
    	thread.start();
	}

	/**
	 * 打开搜索结果页，关键字为空时在界面线程给出提示
	 */
	static void showSearchResults(SearchActivity activity) {
		// Reads the text field directly, so the current input always replaces any earlier
		// searchKeyword.
		activity.searchKeyword = ((EditText) activity.findViewById(R.id.etsearch)).getText().toString();
		// Null or whitespace-only input shows a toast instead of navigating; runOnUiThread lets
		// this method be called from any thread.
		if (StringUtil.defaultIfNull(activity.searchKeyword, "").trim().length() == 0) {
			activity.runOnUiThread(new EmptyQueryToastRunnable(activity));
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, AssestList4SearcherActivity.class);
			// The keyword text travels under this exact key, so the receiving activity has to read
			// the same name.
			intent.putExtra("serach_url", activity.searchKeyword);
			activity.startActivity(intent);
		}
	}
	
	public final void search(String query) {
		// Hides the list until a result comes back through handler.
		findViewById(R.id.llayoutlist001).setVisibility(View.INVISIBLE);
		
		Message message = Message.obtain(handler);
		
		// Null or blank input skips the network and sends message 5 with a null payload.
		if (query == null||query.trim().length()==0){
			message.what = 5;
    		message.obj = null;
    		message.sendToTarget();
    		return;
    	}
		//trim的参数不能为null
		query = query.trim().toLowerCase();

		String key = query;
		String baseUrl = ApiUrls.SEARCH_URL;
    	// Asks for 10 rows instead of 20; if the template lacks "&rows=20" the replace changes
    	// nothing.
    	baseUrl =baseUrl.replace("&rows=20", "&rows=10");
		// Adds a filter query; URL encoding turns type:0 into type%3A0.
		String url = baseUrl.concat("&fq=").concat(URLEncoder.encode("type:0"));
		//加一个空格检测机制
		if(key != null && key.indexOf(" ") != -1) {
			// Spaces become plus signs before encoding, so "gl tv" becomes "gl+tv" and then
			// gl%2Btv in the {query} slot.
			key = key.replace(" ", "+");
		}
    	url = url.replace("{query}", URLEncoder.encode(key));

		Logger.log(tag, url);

    	// The thread receives the finished URL and a Message already bound to handler.
    	SuggestionLoadThread loadThread = new SuggestionLoadThread(this, url, message);
    	loadThread.start();
	}

	/**
	 * 键盘事件
	 * @param view
	 */
	public void myButtonOnClick(View view){
		Button button=(Button) view;
		// Start and end are equal when there is only a cursor and no selection.
		int startIndex=searchInput.getSelectionStart();
		int endIndex=searchInput.getSelectionEnd();
		
		//判断是否为删除键
		if(view.getId()==R.id.btndelete1) {
			// At position 0 there is nothing before the cursor, so no delete happens; with the
			// cursor at 3, delete(2, 3) removes the character just before it, and with a selection
			// the character before its start goes too.
			if(startIndex!=0) {
				searchInput.getText().delete(startIndex-1, endIndex);
			}
		}
		else {
			// Other keys insert their label at the selection start, and any selected text stays in
			// place.
			searchInput.getText().insert(startIndex, button.getText());
		}
	}
	/**
	 * 文本框内容改变事件
	 */
	private TextWatcher textWatcher=new SearchTextWatcher(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);

		TextView tvSearch = (TextView)findViewById(R.id.search_tv);
		SpannableString spannableString = new SpannableString(hintText);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 
				0, hintText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Indexes 7–11 cover the quoted example word and 14–18 the quoted initials in hintText,
		// quote marks included; editing hintText means changing these numbers to match.
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
				7, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
				14, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvSearch.setText(spannableString);
		// Umeng数据统计
		try {
			// Analytics failures are caught so they never stop the screen from being built.
			MobclickAgent.onEvent(this, "channel_btn_click", "sousuo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//加载图片管理
		imageLoader = ImageLoader.getInstance();
		
		selectedIndex=-1;
    	
    	//--搜索结果列表
    	resultList = (ListView) findViewById(R.id.listview001);
    	resultList.setOnItemClickListener(this.itemClickListener);
		
		searchInput = (EditText) findViewById(R.id.etsearch);
		// Input type 0 selects no input class, so the soft keyboard is not offered and text comes
		// only from the on-screen buttons.
		searchInput.setInputType(0);
		//加载热门词汇
		if(searchInput.getSelectionStart()==0){
			loadFilters();
		}
		//查询按钮
		View searchFly = findViewById(R.id.search_btn_fly);
		if(searchFly != null) {
			searchFly.setOnClickListener(new SearchActionClickListener(this));
		}
        //清空按钮
        LinearLayout menuClear=(LinearLayout)findViewById(R.id.btnclear);
        if(menuClear!=null){
        menuClear.setOnClickListener(new SearchClearTextClickListener(this));}
        //退格按钮
        LinearLayout menuBksp=(LinearLayout)findViewById(R.id.btndelete1);
        if(menuBksp!=null){
        menuBksp.setOnClickListener(new SearchBackspaceClickListener(this));}
        
        
		// From here on, every insert or delete made by the key buttons reaches the watcher.
		searchInput.addTextChangedListener(textWatcher);

		// Every letter, digit, delete and clear key shares one focus listener.
		findViewById(R.id.btnA).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnB).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnC).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnD).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnE).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnF).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnG).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnH).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnI).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnJ).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnK).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnL).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnM).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnN).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnO).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnP).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnQ).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnR).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnS).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnT).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnU).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnV).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnW).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnX).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnY).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btnZ).setOnFocusChangeListener(focusListener);
		
		findViewById(R.id.btn1).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn2).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn3).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn4).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn5).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn6).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn7).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn8).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn9).setOnFocusChangeListener(focusListener);
		findViewById(R.id.btn0).setOnFocusChangeListener(focusListener);
		
		findViewById(R.id.btndelete1).setOnFocusChangeListener(focusListener);
		
		findViewById(R.id.btnclear).setOnFocusChangeListener(focusListener);
		
        ((Button)findViewById(R.id.btnA)).requestFocus();
	}
	
    @Override
	protected void onResume() {
		super.onResume();
		
		applyBackground();
	}
    
    //搜索结果项单击事件
    AdapterView.OnItemClickListener itemClickListener = new SearchResultItemClickListener(this);

    //按键焦点事件
    View.OnFocusChangeListener focusListener = new SearchButtonFocusListener(this);

    
	/**
	 * Renders suggestion rows in which the first N characters of the label are coloured, N being
	 * the current cursor position in searchInput; after typing "gl", the first two characters are
	 * coloured.
	 */
	final class SearchResultAdapter extends ArrayAdapter<AssetInfo>{
		private ArrayList<AssetInfo> items;
		
		public SearchResultAdapter(Context context, int textViewResourceId,
				ArrayList<AssetInfo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.search_filter_row, null);
			}

			AssetInfo AssetInfo = items.get(position);
			
			// Only types 10, 11, 12, 13 and 16 write text; each builds the title plus the year in
			// parentheses, except 12, which appends only tabs.
			if(AssetInfo != null) {
				
				//频道
				TextView ivFiltertype = (TextView)v.findViewById(R.id.filtertype);
		    	//片名
		    	TextView tvAssetname = (TextView)v.findViewById(R.id.filtername);
		    	
		    	//电影
		    	if(tvAssetname != null && AssetInfo.getAssetType() == 10) {
		    		int startIndex = searchInput.getSelectionStart();
		    		// Writes into the activity's hintText field, which afterwards holds this row's
		    		// label.
		    		hintText = AssetInfo.getTitle() + "\t\t(" + AssetInfo.getYear() + ")";
		    		SpannableString spanName = new SpannableString(hintText);
		    		spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
		    				0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvAssetname.setText(spanName);
		    		ivFiltertype.setText("电影");
		    	}
		    	//电视剧
		    	if(tvAssetname != null && AssetInfo.getAssetType() == 11) {
		    		int startIndex = searchInput.getSelectionStart();
		    		hintText = AssetInfo.getTitle() + "\t\t(" + AssetInfo.getYear() + ")";
		    		SpannableStringBuilder spanName = new SpannableStringBuilder(hintText);
		    		spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
		    				0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvAssetname.setText(spanName);
		    		ivFiltertype.setText("电视剧");
		    	}
		    	//综艺
		    	if(tvAssetname != null && AssetInfo.getAssetType() == 12) {
		    		int startIndex = searchInput.getSelectionStart();
		    		hintText = AssetInfo.getTitle() + "\t\t";
		    		SpannableStringBuilder spanName = new SpannableStringBuilder(hintText);
		    		spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
		    				0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvAssetname.setText(spanName);
		    		ivFiltertype.setText("综艺");
		    	}
		    	//动漫
		    	if(tvAssetname != null && AssetInfo.getAssetType() == 13) {
		    		int startIndex = searchInput.getSelectionStart();
		    		hintText = AssetInfo.getTitle() + "\t\t(" + AssetInfo.getYear() + ")";
		    		SpannableStringBuilder spanName = new SpannableStringBuilder(hintText);
		    		spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
		    				0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvAssetname.setText(spanName);
		    		ivFiltertype.setText("动漫");
		    	}
		    	//纪实
		    	if(tvAssetname != null && AssetInfo.getAssetType() == 16) {
		    		int startIndex = searchInput.getSelectionStart();
		    		hintText = AssetInfo.getTitle() + "\t\t(" + AssetInfo.getYear() + ")";
		    		SpannableStringBuilder spanName = new SpannableStringBuilder(hintText);
		    		spanName.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_search_blue)), 
		    				0, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvAssetname.setText(spanName);
		    		ivFiltertype.setText("纪实");
		    	}
			}
			return v;
		}
		
	}


	/**
	 * Renders hot keywords as a ranked list: positions 0–2 get red, yellow and green badges, 3–5
	 * get blue, and each is numbered position+1.
	 */
	final class SearchFilterAdapter extends ArrayAdapter<SearchKeyword> {
		private ArrayList<SearchKeyword> items;
		
		public SearchFilterAdapter(Context context, int textViewResourceId,
				ArrayList<SearchKeyword> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.search_filter_row, null);
			}
			
			SearchKeyword keyword = items.get(position);
			//搜索卡片
			TextView filtertype=(TextView) v.findViewById(R.id.filtertype);
			TextView filtername=(TextView) v.findViewById(R.id.filtername);
			FrameLayout filtertype_fly=(FrameLayout) v.findViewById(R.id.filtertype_fly);
			// Positions from 6 on are left as inflated or recycled, with no text set here.
			if(filtername!=null){
				if(position==0){
					filtertype_fly.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchred));
					filtertype.setText("1");
					// A null keyword is shown as empty text.
					filtername.setText(StringUtil.defaultIfNull(keyword.getKeyword(), ""));
				}else if(position==1){
					filtertype_fly.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchyellow));
					filtertype.setText("2");
					filtername.setText(StringUtil.defaultIfNull(keyword.getKeyword(), ""));
				}else if(position==2){
					filtertype_fly.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchgreen));
					filtertype.setText("3");
					filtername.setText(StringUtil.defaultIfNull(keyword.getKeyword(), ""));
				}else if(position>2&&position<6){
					filtertype_fly.setBackgroundDrawable(getResources().getDrawable(R.drawable.searchblue));
					filtertype.setText(""+(position+1));
					filtername.setText(StringUtil.defaultIfNull(keyword.getKeyword(), ""));
				}
			}
			return v;
		}
	}
}
