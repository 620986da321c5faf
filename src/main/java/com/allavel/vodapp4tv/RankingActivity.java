/*
 * Shows a ranked grid of assets on a TV screen. onCreate builds a GridView backed by
 * RankingAdapter, wires the category nav buttons and the grid listeners, and calls loadRankings to
 * start a background RankingLoadThread. The adapter's list starts empty, and getView renders each
 * row from its AssetInfo. The activity's selectedPosition, which the grid listeners receive the
 * activity to work with, decides which row background is darker. Cover images start as a bundled
 * placeholder and are swapped in through the shared ImageLoader with a per-row callback.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.CommonUtil;

import java.text.NumberFormat;
import java.util.ArrayList;

/**
* @Description: 排行列表Activity
*/
public class RankingActivity extends BaseActivity{
	 //日志记录标记
	 String tag = "AssetListActivity";
	 
	 //图片处理
	 private ImageLoader imageLoader = null;

	 /**
	  * Captured at construction, so the adapter always decodes resources against this activity.
	  */
	 private Context context=this;
	 
	 /**
	  * Sentinel for selectedPosition meaning no row is highlighted; as -1 it never equals a real
	  * adapter position, which starts at 0.
	  */
	 private final int noSelection=-1;//位置:缺省
	 /**
	  * Ids stored in currentTab; no constant here uses 2, so code comparing tabs should use these
	  * names rather than assume a contiguous range.
	  */
	 private final int tabAll = 0;//全部
	 private final int tabMovie = 1;//电影
	 private final int tabSeries = 3;//电视剧
	 private final int tabVariety = 4;//综艺
	 
	 String rankingType = null;
	 
	 /**
	  * Row adapter for the ranking grid; it reads the activity's imageLoader, context and
	  * selectedPosition directly, so it only works inside a live RankingActivity.
	  */
	 final class RankingAdapter extends ArrayAdapter<AssetInfo>{
		 // lets the image callback reach the owning activity
		 final RankingActivity rankingActivity = RankingActivity.this;
		 /**
		  * The same list handed to the superclass, so items and the adapter's backing data are one
		  * collection.
		  */
		 private ArrayList<AssetInfo> items;

		public RankingAdapter(Context context, int textViewResourceId,
				ArrayList<AssetInfo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		// 清理adapter
		public final void clear() {
			// Empties the shared list first, then lets the superclass clear the now-empty list and
			// notify the grid of the change.
			items.clear();
			super.clear();
		}
		
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			// Inflate only when the GridView has no recycled row; a reused row keeps its old
			// contents until each field below is overwritten.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.rankinglist_assetrow, null);
			}

			AssetInfo assetInfo = items.get(position);
			
			if(assetInfo != null) {
				//排名
		    	TextView tvRank = (TextView)v.findViewById(R.id.assetranking_tv);
		    	if(tvRank != null) {
		    		try {
		    			
		    			// Rank is the 1-based position, so position 0 shows "1".
		    			tvRank.setText(position+1+"");
		    			
		    			// The first three ranks get their own badge backgrounds; position 3 and
		    			// beyond share the fourth.
		    			if(position==0){
		    				tvRank.setBackgroundResource(R.drawable.icon_no_1);
		    			}else if(position==1){
		    				tvRank.setBackgroundResource(R.drawable.icon_no_2);
		    			}else if(position==2){
		    				tvRank.setBackgroundResource(R.drawable.icon_no_3);
		    			}else{
		    				tvRank.setBackgroundResource(R.drawable.icon_no_4);
		    			}
						
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					}catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
		    	}
		    	//图片
		    	ImageView ivCover = (ImageView)v.findViewById(R.id.assetPoster);
		    	if(ivCover != null) {
		    		try {
		    			// The placeholder goes in first so a recycled row does not show the
		    			// previous asset's cover while the new one loads; if decoding fails, even
		    			// from running out of memory, the old bitmap just stays.
		    			Bitmap cover = ImageUtil.decodeRawResource(context, R.drawable.index_loading_asset);
		    			ivCover.setImageBitmap(cover);
						
					} catch (Exception e) {
						e.printStackTrace();
					}catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
		    		
		    		// The tag records which URL this row now expects, since the same ImageView may
		    		// be rebound to another asset before its load completes.
		    		ivCover.setTag(assetInfo.getImageUrl());
		    		Drawable drawable = imageLoader.loadDrawable(context, assetInfo.getImageUrl(), getResources().getDrawable(R.drawable.index_loading_asset), new RankingImageCallback(this));//异步加载
		    		// A non-null result is shown at once; on null the placeholder stays until the
		    		// callback supplies the image.
		    		if (drawable != null) {
						ivCover.setImageDrawable(drawable);
					}
		    	}
		    	
		    	//超清标识
		    	ImageView icon_zz = (ImageView)v.findViewById(R.id.chaoqing);
		    	if(icon_zz != null) {
		    		// Only hd value 2 shows the badge; any other value hides it, which also resets
		    		// recycled rows.
		    		if(assetInfo.getHd() == 2) {
		    			icon_zz.setVisibility(View.VISIBLE);
		    		}
		    		else {
		    			icon_zz.setVisibility(View.GONE);
		    		}
		    	}

		    	//片名
		    	TextView tvAssetname = (TextView)v.findViewById(R.id.assetname_tv);
		    	if(tvAssetname != null) {
			    	tvAssetname.setText(assetInfo.getAssetName());
		    	}

		    	//TOTAL
		    	TextView tvTotal = (TextView)v.findViewById(R.id.assetTotal);
		    	if(tvTotal != null) {
			    	// Reset to hidden and empty first so a recycled row does not keep text from an
			    	// asset of another type.
			    	tvTotal.setText("");
			    	tvTotal.setVisibility(View.GONE);
		    	}
		    	
		    	// Every type except 10 shows this line; a type with no branch below ends up
		    	// visible with empty text.
		    	if(tvTotal!=null&&assetInfo.getAssetType()!=10){
		    		
		    		tvTotal.setVisibility(View.VISIBLE);
		    		
		    		String category = "";
		    		
		    		if (assetInfo.getAssetType()==11 || assetInfo.getAssetType()==13
		    				 || assetInfo.getAssetType()==16) {
		    			
		    			// Finish status 0 and 2 have their own templates and any other value uses
		    			// the finished one; the {total} placeholder is then replaced, so a total
		    			// of 40 puts "40" where {total} stood.
		    			if(assetInfo.getFinishStatus()==0)
		    				category = getString(R.string.no_finished);
		    			else if(assetInfo.getFinishStatus()==2)
		    				category = getString(R.string.lacked);
		    			else
		    				category = getString(R.string.finished);
		    			
		    			category = CommonUtil.replaceAllLiteral(category, 
		    					"{total}", String.valueOf(assetInfo.getTotal()));
		    		}
		    		
		    		else if(assetInfo.getAssetType()==12){
		    			category = getString(R.string.last_term);
		    			category = String.valueOf(assetInfo.getLastItemAssetName());
		    		}
		    		
		    		else if(assetInfo.getAssetType()==1201) {
		    			// Only status 1 picks the finished template here; 0, 2 and any other value
		    			// pick the unfinished one.
		    			if(assetInfo.getFinishStatus()==1) {
		    				category = getString(R.string.zyfinished);
		    			}
		    			else {
		    				category = getString(R.string.no_zyfinished);
		    			}
		    			category = CommonUtil.replaceAllLiteral(
		    					category, "{total}", String.valueOf(assetInfo.getTotal()));
		    		}
		    		
		    		tvTotal.setText(category);
		    	}

				//周点播排行
		    	TextView tvWeekHit = (TextView)v.findViewById(R.id.assetweekhit_tv);
		    	if(tvWeekHit != null) {
		    		long week_hit = assetInfo.getWeekHit();
			    	// NumberFormat follows the device locale, so 1234567 shows as 1,234,567 under
			    	// an English locale.
			    	tvWeekHit.setText("周点播" + "  " + NumberFormat.getInstance().format(week_hit));
		    	}

				//好评率
		    	TextView tvVote = (TextView)v.findViewById(R.id.assetvote_tv);
		    	if(tvVote != null) {
		    		String vote = "--";
		    		String voteText;
		    		SpannableString ssVote = null;
		    		int color = R.color.white_30;
		    		// Scores are fractions: 0.856 rounds to 86% in the good colour, 0.45 gives 45%
		    		// in the bad colour, and 0 or below keeps "--" in the base colour.
		    		if(assetInfo.getVote() >= 0.6) {
		    			vote = Math.round(assetInfo.getVote()*100)+"" + "%";
		    			voteText = "好评率" + "  " + vote;
		    			color = R.color.good_vote_color;
		    		}
		    		else if(assetInfo.getVote() <= 0) {
		    			voteText = "好评率" + "  " + "--";
		    		}
		    		else {
		    			vote = Math.round(assetInfo.getVote()*100)+"" + "%";
		    			voteText = "好评率" + "  " + vote;
		    			color = R.color.bad_vote_color;
		    		}
		    		
		    		ssVote = new SpannableString(voteText);
		    		// The whole line gets the base colour first, then the second span recolours
		    		// only the value; indexOf finds the value because the label has no digits,
		    		// percent sign or dashes.
		    		ssVote.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white_30)), 0, ssVote.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(color));
		    		int startIndex = voteText.indexOf(vote);
		    		int endIndex = voteText.indexOf(vote) + vote.length();
		    		ssVote.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		    		tvVote.setText(ssVote);
		    	}

			//总投票
		    	TextView tvVoteTotal = (TextView)v.findViewById(R.id.assetvote_total_tv);
		    	if(tvVoteTotal != null) {
		    		long vote_total = assetInfo.getVoteTotal();
		    		tvVoteTotal.setText("总票数" + "  " + NumberFormat.getInstance().format(vote_total));
		    	}
			}

	    	//背景色
			View contentRelativeLayout = (View)v.findViewById(R.id.content_rl);
	    	// This runs even when the item is null, so every row gets a background, and the
	    	// selected row is the darker one.
	    	if(selectedPosition == position) {
	    		//获取焦点
	    		if(contentRelativeLayout != null) {
	    			contentRelativeLayout.setBackgroundColor(getResources().getColor(R.color.black_50));
	    		}
	    	}
	    	else {
	    		if(contentRelativeLayout != null) {
	    			contentRelativeLayout.setBackgroundColor(getResources().getColor(R.color.black_30));
	    		}
	    	}
			
			return v;
		}
		 
	 }
	 
	 //资产列表适配器
	 RankingAdapter adapter = null;
	 //影视频道
	 int currentTab = tabMovie;
	 /**
	  * Set to the first movie button in onCreate, which starts out selected and focused.
	  */
	 TextView selectedTabView = null;
	 //选定的行
	 int selectedPosition = noSelection;
	 
	 /**
	  * Created during construction on the main thread, so the messages it handles run on the UI
	  * thread.
	  */
	 Handler handler = new RankingHandler(this);
	 
	 TextView typeView = null;
	 TextView arrowView = null;
	 TextView totalView = null;
	 
	 /**
	  * Each call starts a fresh RankingLoadThread, so the load runs off the UI thread.
	  */
	 protected final void loadRankings() {
		 new RankingLoadThread(this).start();
	 }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rankinglist_activity);
		
		//图片处理
		imageLoader = ImageLoader.getInstance();
    	
		//资产列表
    	GridView assetListView = (GridView) findViewById(R.id.rankinglist_gv);
    	
    	// Starts empty, so the grid shows nothing until data reaches this adapter.
    	adapter = new RankingAdapter(this, R.layout.rankinglist_assetrow, 
    			new ArrayList<AssetInfo>());
    	assetListView.setAdapter(adapter);
    	
    	loadRankings();
    	
    	// Header text views are kept as fields so code outside onCreate can update them.
    	typeView = (TextView)findViewById(R.id.type_tv);
    	arrowView =(TextView)findViewById(R.id.icon_arrow_right);
    	totalView = (TextView)findViewById(R.id.assetlist_total_tv);
    	
    	LinearLayout searchLayout = (LinearLayout) findViewById(R.id.index_search_ll);
    	if(searchLayout != null) {
    		searchLayout.setOnClickListener(
    				new SearchButtonClickListener(this));
    	}
    	
    	Button btnMovie1 = (Button)findViewById(R.id.ranklinglist_nav_movie1_tv);
    	if(btnMovie1 != null) {
    		selectedTabView = btnMovie1;
    		btnMovie1.setSelected(true);
    		btnMovie1.requestFocus();
    		
    		ViewGroup.LayoutParams lp = btnMovie1.getLayoutParams();
    		// -1 is MATCH_PARENT, which widens the initially selected button to fill its parent.
    		lp.width=-1;//FILL_PARENT
            btnMovie1.setLayoutParams(lp);
    		
    		try {
    			if(typeView != null) {
    				// The header shows the button label with spaces removed, so a label "A B"
    				// becomes "AB".
    				typeView.setText(btnMovie1.getText().toString().replace(" ", ""));
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
			//电影
    		btnMovie1.setOnClickListener(this.clickListener);
			btnMovie1.setOnKeyListener(this.keyListener);
    	}
    	
    	Button btnMovie2 = (Button)findViewById(R.id.ranklinglist_nav_movie2_tv);
    	if(btnMovie2 != null) {
    		//电影榜
    		btnMovie2.setOnClickListener(this.clickListener);
    		btnMovie2.setOnKeyListener(this.keyListener);
    	}
		
    	Button btnSeries1 = (Button)findViewById(R.id.ranklinglist_nav_series1_tv);
    	if(btnSeries1 != null) {
    		//剧集榜
    		btnSeries1.setOnClickListener(this.clickListener);
    		btnSeries1.setOnKeyListener(this.keyListener);
    	}
    	
    	Button btnSeries2 = (Button)findViewById(R.id.ranklinglist_nav_series2_tv);
    	if(btnSeries2 != null) {
    		//剧集榜
    		btnSeries2.setOnClickListener(this.clickListener);
    		btnSeries2.setOnKeyListener(this.keyListener);
    	}
    	
    	Button btnVariety = (Button)findViewById(R.id.ranklinglist_nav_variety_tv);
    	if(btnVariety != null) {
    		//综艺榜
    		btnVariety.setOnClickListener(this.clickListener);
    		btnVariety.setOnKeyListener(this.keyListener);
    	}
    	
    	Button btnCartoon = (Button)findViewById(R.id.ranklinglist_nav_cartoon_tv);
    	if(btnCartoon != null) {
    		//动漫榜
    		btnCartoon.setOnClickListener(this.clickListener);
    		btnCartoon.setOnKeyListener(this.keyListener);
    	}
    	
    	Button btnDocumentary = (Button)findViewById(R.id.rankinglist_nav_documentary_tv);
    	if(btnDocumentary != null) {
    		//纪录片榜
    		btnDocumentary.setOnClickListener(this.clickListener);
    		btnDocumentary.setOnKeyListener(this.keyListener);
    	}
    	
    	// Each grid listener receives the activity, and two also receive the grid, to handle
    	// clicks, selection, focus and keys.
    	assetListView.setOnItemClickListener(new RankingItemClickListener(this));
    	assetListView.setOnItemSelectedListener(new RankingItemSelectedListener(this,assetListView));
    	assetListView.setOnFocusChangeListener(new RankingFocusListener(this,assetListView));
    	assetListView.setOnKeyListener(new RankingKeyListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, not only at creation.
		applyBackground();
	}	
	
	/**
	 * Field initializers run at construction whatever their position in the class, so both
	 * listeners already exist when onCreate attaches them.
	 */
	View.OnKeyListener keyListener = new RankingGridKeyListener(this);
	 
	 
	View.OnClickListener clickListener = new RankingNavClickListener(this);
}
