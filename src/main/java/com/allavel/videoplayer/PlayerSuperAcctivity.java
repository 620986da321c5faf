/*
 * Base activity for the player screens, holding the asset that is playing and offering a grid
 * dialog for choosing another item of it. onCreate copies the asset's fields from the launch
 * intent's extras into currentAsset. showAssetList builds a fresh dialog each time, starts a
 * background load for the given asset and attaches click and selection listeners to its grid. The
 * nested adapter draws each grid cell from the activity's currentIndex and playingIndex, which it
 * reads again on every getView call. playAssetItem ends this screen and starts one of two player
 * activities with the chosen item.
 */
package com.allavel.videoplayer;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.model.AssetEntry;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.ActivityHelper;
import com.allavel.vodapp4tv.R;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 播放器超类
 */
public class PlayerSuperAcctivity extends BaseActivity {
	
	// 播放对话框
	public Dialog assetDialog;
	
	/**
	 * Filled from intent extras in onCreate; getCurrentAsset hands back this same instance, not a
	 * copy.
	 */
	public AssetInfo currentAsset = new AssetInfo();
	
	public String assetTitle;
	
	public String assetSmallPhoto;
	
	public String assetShowTime;
	
	public ActivityHelper assetHelper;
	
	// 所有可以显示的项目的列表
	public ArrayList<AssetEntry> assetItems;
	
	String logTag = "PlayerSuperAcctivity";
    
	public Drawable placeholderDrawable;
	
	/**
	 * 当前单元的位置
	 */
	public int currentIndex = 0;
	
	/**
	 * 正在播放的单元的位置
	 */
	public int playingIndex = 0;        
	
	public int stateFirst = 3;        
	
	public int stateSecond = 4;       
	
	public int stateThird = 5;
	
	int messageDelayMillis = 5000;  
	
	/**
	 * 传递消息的句柄
	 */
    Handler handler = new AssetListHandler(this);
	
	/**
	 * Renders the grid cells; it reads the outer activity's currentIndex and playingIndex, so a
	 * change to either shows only when the grid redraws its cells.
	 */
	final class AssetItemAdapter extends ArrayAdapter<AssetItem> {

		/**
		 * Holds the same list that was passed to the superclass; getView reads entries through
		 * getItem rather than this field.
		 */
		private List<AssetItem> items;

		public AssetItemAdapter(Context context, int textViewResourceId,
				List<AssetItem> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater vi;
			
			// A recycled row is reused as is; a new row is inflated only when the grid passes
			// none.
			if (null == convertView) {
				vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.setting_assetitemlist_dialog_row, null);
			}

			if (null == convertView)
				return convertView;

			AssetItem assetItem = (AssetItem) getItem(position);

			if (null == assetItem)
				return convertView;

			TextView textView = (TextView) convertView.findViewById(R.id.assetitemlist_dialog_item_tv);

			if (null == textView) {
				return convertView;
			}
			
			// Only the cell at currentIndex gets the "now" background; its text takes the selected
			// colour only if that cell is also playing. For example, with currentIndex 3 and
			// playingIndex 3, cell 3 is highlighted in the selected colour; with playingIndex 1,
			// cell 3 is highlighted with white text and cell 1 is drawn plain.
			if (position == currentIndex) {
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_assetitem_selector_now));
				if (playingIndex == currentIndex) {
					textView.setTextColor(getResources().getColor(R.color.dialog_assetitem_selected));					
				}else{
					textView.setTextColor(Color.WHITE);
				}
			}
			else {
				textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_assetitem_selector));
				textView.setTextColor(Color.WHITE);
			}
			// 类型 12 显示标题，其余显示两位编号
			if (assetItem.getAssetType() == 12) {
				textView.setText(assetItem.getTitle());
			}
			else {
				// Pads to at least two digits with no grouping separator: idx 7 gives "07", 12
				// gives "12" and 1234 gives "1234". The format comes from the default locale.
				NumberFormat numberForm = NumberFormat.getInstance();
				numberForm.setMinimumIntegerDigits(2);
				numberForm.setGroupingUsed(false);			
				textView.setText(numberForm.format(assetItem.getIdx()));
			}
			

			return convertView;
		}
	}
	
	/**
	 * 显示可以选择的项目列表
	 */
	public final void showAssetList(AssetInfo asset){
		// Each call creates a new dialog. assetDialog points at it before the loading thread
		// starts, so that thread sees this dialog from its first step.
		Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
		dialog.setContentView(R.layout.setting_player_assetitemlist);
		assetDialog = dialog;
		new AssetListLoadThread(this, asset).start();
		if (assetDialog != null) {
			// The grid comes from the layout set just above; the click listener also receives the
			// dialog.
			GridView assetGrid = (GridView) assetDialog.findViewById(R.id.assetitem_list_gv);						
			assetGrid.setOnItemClickListener(new AssetItemClickListener(this,dialog,assetGrid));
			assetGrid.setOnItemSelectedListener(new AssetItemSelectedListener(this, assetGrid));
		}
		dialog.show();		
	}
	
	/**
	 * 播放选中的项目
	 * 
	 * @param item
	 */
	public void playAssetItem(AssetItem item){
		// Reuses this activity's own intent, so every other extra it carries is handed to the next
		// player unchanged; the chosen item replaces the one it played.
		Intent intent = getIntent();
		intent.putExtra("assetItem", item);
		// When the third-party setting is off, the item plays in VideoPlayerV4Activity; when it is
		// on, it plays in VideoPlayerSWActivity.
		if (AppSettings.isThirdPartyPlayerEnabled(getApplication()) == false) {
			intent.setClass(PlayerSuperAcctivity.this, VideoPlayerV4Activity.class);
		}
		else {
			intent.setClass(PlayerSuperAcctivity.this, VideoPlayerSWActivity.class);
		}
		// This screen is finished first, so going back from the new player does not return to it.
		finish();
		startActivity(intent);
	}
	
	/**
	 * 获取当前的Asset信息
	 * 
	 * @return AssetInfo
	 */
	public final AssetInfo getCurrentAsset(){
		return currentAsset;
	}
	
	/**
	 * 初始化工作
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The helper is created and initialised before the base class's onCreate runs.
		assetHelper = new ActivityHelper(this);
		assetHelper.init();
		super.onCreate(savedInstanceState);
		// Missing string extras become null and missing numbers become 0. isFinish defaults to -1
		// instead, so an absent extra can be told apart from an explicit 0.
		currentAsset.setAssetName(this.getIntent().getStringExtra("assetName"));
		currentAsset.setAssetId(this.getIntent().getLongExtra("assetId",0));
		currentAsset.setAssetType(this.getIntent().getIntExtra("assetType",0));
		currentAsset.setSmallPhoto(this.getIntent().getStringExtra("smallphoto"));
		currentAsset.setTotal(this.getIntent().getIntExtra("assetTotal",0));
		currentAsset.setShowTime(this.getIntent().getStringExtra("showtime"));
		currentAsset.setFinished(this.getIntent().getIntExtra("isFinish",-1));		
	}

	/**
	 * 当按下某个键的时候触发的函数
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Logger.debug(logTag, "onKeyDown");
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();		
	}
	
}
