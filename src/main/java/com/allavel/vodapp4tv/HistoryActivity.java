/*
 * Shows the user's viewing history as a poster grid, reloading it on every resume. onResume starts
 * a background thread running HistoryLoader with this activity, and loadHistory reads the list
 * from UserHistoryManager and posts a HistoryListUpdater to the UI thread, so the grid is only
 * touched there. HistoryAdapter builds each row from a HistoryItem, loading posters through the
 * shared ImageLoader. Click, long-click and clear-button listeners all receive this activity.
 */
package com.allavel.vodapp4tv;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.user.history.HistoryItem;
import com.allavel.user.history.UserHistoryManager;

import java.util.List;

public class HistoryActivity extends BaseActivity {

	static String logTag = "HistoryActivity";
	
	private ImageLoader imageLoader = null;
	private Context context = HistoryActivity.this;
	
	/**
	 * Grid selection captured in onPause.
	 */
	int selectedPosition = 0;

	// 读取历史记录并在界面线程上显示
	static void loadHistory(HistoryActivity activity) {
		List<HistoryItem> list = UserHistoryManager.getInstance().getHistory(activity.getApplication());
		activity.runOnUiThread(new HistoryListUpdater(activity, list));
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.history_activity);
        super.onCreate(savedInstanceState);
       
        imageLoader = ImageLoader.getInstance();
         
        GridView gv = (GridView) findViewById(R.id.historyassetlist_gv);
        gv.setOnItemClickListener(new HistoryItemClickListener(HistoryActivity.this));
        
        /*
         * 初始化历史记录长按监听器
         */
        gv.setOnItemLongClickListener(new HistoryItemLongClickListener(HistoryActivity.this, gv));
        
        Button clearBtn = (Button) findViewById(R.id.historyasset_clear_btn);
        if(clearBtn != null) {
        	// The clear button is optional in the layout, so the listener is attached only when
        	// the view exists.
        	clearBtn.setOnClickListener(new ClearHistoryClickListener(HistoryActivity.this));
        }
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		GridView gv = (GridView) findViewById(R.id.historyassetlist_gv);
		if(gv != null) {
			// Records the grid's selection before the activity leaves the foreground.
			selectedPosition = gv.getSelectedItemPosition();
		}
	}

	@Override
	protected void onResume() {
		applyBackground();
		// History is read on a new thread on each resume, so entries added elsewhere appear when
		// the user returns.
		Thread t = new Thread(new HistoryLoader(HistoryActivity.this));
		t.start();
		super.onResume();
	}
	
	final class HistoryAdapter extends ArrayAdapter<HistoryItem> {
		private List<HistoryItem> assets = null;
		public HistoryAdapter(Context context, int textViewResourceId, List<HistoryItem> assets) {
			super(context, textViewResourceId, assets);
			this.assets = assets;
		}
			 
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
		     if (convertView == null) {
		    	 // A row layout is inflated only when no recycled view is offered; otherwise the
		    	 // old row is refilled below.
		    	 LayoutInflater mInflater = (LayoutInflater) HistoryActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	     		 convertView =  mInflater.inflate(R.layout.history_assetrow, null);
		     }
		     
		     final HistoryItem history = assets.get(position);
		     if (history != null) {
		    	// 设置海报的在 ImageView 上显示
		    	 ImageView imageView = (ImageView)convertView.findViewById(R.id.assetPoster);
		         if (imageView != null) {
		    		 // The loading placeholder is set first and the view tagged with the poster
		    		 // URL, so a recycled row records which image it was last asked to show.
		    		 imageView.setImageResource(R.drawable.index_loading_asset);
			    	 imageView.setTag(history.getSmallPhoto());
			    	 
			    	 Drawable background = imageLoader.loadDrawable(context, history.getSmallPhoto(), getResources().getDrawable(R.drawable.index_loading_asset) ,new PosterLoadCallback(this));
			    	 // A non-null result is applied at once; otherwise the placeholder stays and
			    	 // loading is left to the callback.
			    	 if(background != null) {
			    		 imageView.setImageDrawable(background);
			    	 }
		         }
		         
		         // 显示超清
		         imageView = (ImageView)convertView.findViewById(R.id.chaoqing);
		         if (imageView != null) {
			         // The extra-quality badge shows only when getHd() is exactly 2; any other
			         // value hides it, which also resets recycled rows.
			         if(history.getHd() == 2) {
			     		imageView.setVisibility(View.VISIBLE);
			     	  }else {
			     		imageView.setVisibility(View.GONE);
			     	  }
		         }
		         
		         TextView textView = (TextView)convertView.findViewById(R.id.assetname_tv);
		         if (textView != null) {
		        	 	textView.setText(history.getAssetName());
	             }
		         
		        //设置电视剧历史和娱乐综艺的总集数
		         textView = (TextView)convertView.findViewById(R.id.assetTotal);
		         if(textView != null) {
		        	 // Cleared and hidden first so a recycled row never keeps the previous item's
		        	 // count; it becomes visible only when a value is set below.
		        	 textView.setText("");
		        	 textView.setVisibility(View.GONE);
		         }
		        
				if(textView != null && (history.getAssetType() != 10)) {//电影没有总集数，不现实集数
					String textValue = "";
					// Types 12 and 1201 use the non-blank last-visit show time in place of
					// {total}; other types use the last visit index only when it is above 0, e.g.
					// index 5 replaces {total} with "5".
					if((history.getAssetType() == 12) || (history.getAssetType() == 1201)) {
						if(history.getLastVisitShowTime() != null && history.getLastVisitShowTime().trim().length() > 0) {
							textValue = CommonUtil.replaceAllLiteral(getString(R.string.history_variety),"{total}",String.valueOf(history.getLastVisitShowTime()));
							textView.setVisibility(View.VISIBLE);
						}
	     	        }else if(history.getLastVisitIndex() > 0){
	     	        	textValue = CommonUtil.replaceAllLiteral(getString(R.string.history_series),"{total}",String.valueOf(history.getLastVisitIndex()));
	     	        	textView.setVisibility(View.VISIBLE);
	     	        }
					textView.setText(textValue);
		         }
		     }
		     
		     return convertView;
		 }
	}
	
}
