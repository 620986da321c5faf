/*
 * Displays two personnel lists for one AssetInfo passed in the launching intent, next to a vote
 * panel held in a fragment container. onCreate binds the layout views, attaches click listeners,
 * reads the "asset" extra, fills both personnel columns, and then adds an AssetVoteFragment.
 * replaceFragment later swaps what that container shows. Each name becomes a focusable TextView
 * that shares one click listener. Leaving by finish, by back, or by a leftward swipe all play the
 * same slide transition.
 */
package com.allavel.vodapp4tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.CategoryLabels;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.util.DisplayUtil;
import com.allavel.vodapp4tv.fragment.AssetVoteFragment;
import com.allavel.vodapp4tv.fragment.FragmentBaseActivity;

public class MoreAssetsActivity extends FragmentBaseActivity {

	/**
	 * onTouchEvent forwards every touch here, so onCreate must assign it before touches arrive.
	 */
	private GestureDetector gestureDetector = null;
	AssetInfo asset = null;
	//人员1 string array
	private String[] personnel1Names = null;
	//人员2 string array
	private String[] personnel2Names = null;
	/**
	 * Set to this in onCreate; createTextView uses it as the view context, so names can only be
	 * added after that assignment.
	 */
	MoreAssetsActivity activity = null;

	//左侧人员 
	private LinearLayout personnel1Content = null;
	private LinearLayout personnel2Content = null;
	private TextView personnel1Label = null;
	private TextView personnel2Label = null;
	private TextView personnel1English = null;
	private TextView personnel2English = null;
	View defaultFocusView = null; //默認焦點

	private View leftDescriptionView = null;
	private View assetVoteView = null;

	View fragmentContainer = null;

	/**
	 * A single listener instance, built with this activity, is shared by every generated name
	 * view.
	 */
	private View.OnClickListener clickListener = new MoreAssetsPersonListener(
			this);
	
	/*
	 * 动态创建 TextView
	 */
	private TextView createTextView(String text) {
		TextView textView = new TextView(activity);

		textView.setText(text);
		// The 24dip base size passes through DisplayUtil.scaleTextSize before it is applied as a
		// dip value.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
				DisplayUtil.scaleTextSize(activity, 24.0F));
		textView.setSingleLine(true);
		textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		textView.setBackgroundResource(R.drawable.index_tv_selector);
		// Single line plus an unlimited marquee lets long names scroll in place; the focusable
		// flag set below is what lets the marquee run when the view gains focus.
		textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		textView.setMarqueeRepeatLimit(Integer.MAX_VALUE);
		textView.setFocusable(true);
		textView.setClickable(true);

		// Only the left side uses dp_40; the other three sides use dp_20.
		textView.setPadding((int)getResources().getDimension(R.dimen.dp_40), (int)getResources().getDimension(R.dimen.dp_20),
				(int)getResources().getDimension(R.dimen.dp_20), (int)getResources().getDimension(R.dimen.dp_20));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(0xFFFFFFFF);
		textView.setOnClickListener(clickListener);
		return textView;
	}

	/**
	 * Requires asset to be non-null and the personnel views to be bound, as onCreate does before
	 * it calls this method.
	 */
	private void populatePersonnel() {
		String personnel1 = asset.getPersonnel1();
		String personnel2 = asset.getPersonnel2();
		Logger.log("MoreAssetsNewAct", "personnel1 = " + personnel1);
		Logger.log("MoreAssetsNewAct", "personnel2 = " + personnel2);

		// Splits on a literal slash, so "A/B/C" gives three names, and a null field leaves the
		// array null; an input such as "/A" yields an empty first entry, which the checks below
		// drop.
		personnel1Names = (null == personnel1) ? null : personnel1
				.split("\\/");
		personnel2Names = (null == personnel2) ? null : personnel2
				.split("\\/");

		// 有人员1
		if (null != personnel1 && !"".equals( personnel1.trim() )
				&& !"未知".equals( personnel1.trim() )
				&& !"暂无".equals( personnel1.trim() )
				&& !"不详".equals( personnel1.trim() ) ) {

			// The column heading and its English line are looked up by asset type in the category
			// maps.
			personnel1Label.setText( CategoryLabels.CategoryNames.get(asset.getAssetType()) );
			personnel1English.setText( CategoryLabels.categoryEnglishNames.get(asset.getAssetType()) );

			if (null != personnel1Names && personnel1Names.length > 0) {
				for (int i = 0; i < personnel1Names.length; i++) {
					// Each entry gets the same blank and marker checks, so " A/ /B" adds two
					// views, " A" and "B"; the untrimmed text is what gets shown.
					if (null != personnel1Names[i]
							&& 0 != personnel1Names[i].trim().length()
							&& !"未知".equals( personnel1Names[i].trim() )
							&& !"暂无".equals( personnel1Names[i].trim() )
							&& !"不详".equals( personnel1Names[i].trim() ) ) {
						TextView textView = createTextView(personnel1Names[i]);
						
						personnel1Content.addView(textView);
					}
				}
			}
		}else{ //没有人员1
			// With no usable first field, the whole first block and its separator line are hidden,
			// and the null checks allow layouts that lack them.
			View rtv = (View) findViewById( R.id.moreasset_personnel1_rtv );
			if( rtv != null ){
				rtv.setVisibility(View.GONE);
			}
			
			View line = (View) findViewById( R.id.moreassets_left_line2 );
			if( line!= null){
				line.setVisibility(View.GONE);
			}
		}

		if (null != personnel2 && !"".equals(personnel2.trim())
				&& !"未知".equals( personnel2.trim() )
				&& !"暂无".equals( personnel2.trim() )
				&& !"不详".equals( personnel2.trim() ) ) {
			// The second column takes its headings from the type maps rather than the category
			// maps.
			personnel2Label.setText( CategoryLabels.TypeNames.get(asset.getAssetType()) );
			personnel2English.setText( CategoryLabels.typeEnglishNames.get(asset.getAssetType()) );

			if (null != personnel2Names && personnel2Names.length > 0) {
				for (int i = 0; i < personnel2Names.length; i++) {
					if (null != personnel2Names[i]
							&& 0 != personnel2Names[i].trim().length()
							&& !"未知".equals( personnel2Names[i].trim() )
							&& !"暂无".equals( personnel2Names[i].trim() )
							&& !"不详".equals( personnel2Names[i].trim() ) ) {
						TextView textView = createTextView(personnel2Names[i]);
						
						personnel2Content.addView(textView);
					}
				}
			}
		}else{ //没有人员2
			// With no usable second field, the second block and the separator are hidden.
			View rtv = (View) findViewById( R.id.moreasset_personnel2_rtv );
			if( rtv != null ){
				rtv.setVisibility(View.GONE);
			}
			
			View line = (View) findViewById( R.id.moreassets_left_line2 );
			if( line!= null){
				line.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 替换 Fragment
	 * 
	 * @param fragment
	 *            需要替换为的 Fragment
	 */
	final void replaceFragment(Fragment fragment) {
		// This replaces whatever the container holds, including the vote fragment added in
		// onCreate; because nothing is added to the back stack, back leaves the activity instead
		// of restoring the earlier fragment.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();

		transaction.replace(R.id.fragment_container, fragment);
		transaction.commit();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the exit uses these slide animations instead of the default
		// ones.
		this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	@Override
	public void onBackPressed() {
		// Back navigation gets the same slide animations as finish.
		super.onBackPressed();
		this.overridePendingTransition(R.anim.in_from_right,
				R.anim.out_to_left);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.log("MoreAssetsNewAct", "onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.moreassets_frg_act);

		activity = this;

		// 滑动关闭同类影片
		gestureDetector = new GestureDetector(this, new SwipeFinishListener());

		//左侧 描述TexView
		leftDescriptionView = (View) findViewById( R.id.moreasset_leftdescription_rtv );
		//中间投票View
		assetVoteView = (View) findViewById( R.id.moreasset_assetvote_rl );
		//用于显示 列表 或者 描述信息的 Fragment 容器
		fragmentContainer = (View) findViewById( R.id.fragment_container );
		personnel1Label = (TextView) findViewById( R.id.moreasset_personnel1_lab );
		personnel1English = (TextView) findViewById( R.id.moreasset_personnel1_english );
		personnel1Content = (LinearLayout) findViewById( R.id.moreasset_personnel1_content_linea );
		personnel2Label = (TextView) findViewById( R.id.moreasset_personnel2_lab );
		personnel2English = (TextView) findViewById( R.id.moreasset_personnel2_english );
		personnel2Content = (LinearLayout) findViewById( R.id.moreasset_personnel2_content_linea );

		// Focus starts on the vote view, so the first remote key press lands there.
		defaultFocusView = assetVoteView; //将投票View设置为默认焦点
		if( defaultFocusView != null){
			defaultFocusView.requestFocus();
		}

		if (leftDescriptionView != null) {
			leftDescriptionView.setOnClickListener( new MoreAssetsTabListener(this) );
		}
		
		//投票View的点击事件
		if( assetVoteView != null){
			assetVoteView.setOnClickListener(new MoreAssetsListListener(this));
		}
		
		//点击关闭按钮
		View assetVoteCloseView = (View)findViewById( R.id.assetvote_rl );
		if( assetVoteCloseView != null ){
			assetVoteCloseView.setOnClickListener(new MoreAssetsCloseListener(this));
		}

		// 取得该影片的相关信息
		if (null != getIntent()) {
			// This stays null when the intent has no "asset" extra, and the vote fragment is then
			// skipped.
			asset = (AssetInfo) getIntent().getSerializableExtra("asset");
		}

		populatePersonnel(); //填充人员

		if( fragmentContainer != null && asset != null ){
			//首先加载投票Fragment
			AssetVoteFragment votefrg = new AssetVoteFragment();
			Bundle votebundle = new Bundle();
			votebundle.putSerializable("asset", asset);
			votefrg.setArguments(votebundle);
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, votefrg).commit();
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// MENU键时记录当前焦点View
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Only the focused view's class is logged; the key still goes on to default handling.
			View view = this.getWindow()
					.getCurrentFocus();
			if (null != view) {
				Logger.log("MoreAssetsNewAct", "view.class"
						+ view.getClass());
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		Logger.log("MoreAssetsNewAct", "onResume");
		super.onResume();
		// The background is reapplied on every resume, not only at creation.
		applyBackground();
	}

	final class SwipeFinishListener extends
			GestureDetector.SimpleOnGestureListener {
		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			// 向左滑动超过100像素,关闭窗口
			if (e1.getX() - e2.getX() > 100) {
				finish();
			}

			return super.onScroll(e1, e2, distanceX, distanceY);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector's result decides whether the touch counts as handled.
		return gestureDetector.onTouchEvent(event);
	}

	@Override
	protected void onStop() {
		Logger.log("MoreAssetsNewAct", "onStop");
		super.onStop();
	}

}
