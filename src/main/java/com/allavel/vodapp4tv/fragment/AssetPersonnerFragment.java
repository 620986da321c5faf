/*
 * Lists in a paged grid the assets found for the person name passed as the personner argument.
 * onCreateView wires the views, an AssetListAdapter and the listeners, then starts the first load.
 * loadAssets runs an AssetLoadThread, and PersonnerHandler turns its messages into view changes
 * and appended items. Binding the last row in getView asks for the next page. pendingLoadCount,
 * shared by the adapter, loadAssets and the handler, allows one request per item count, while
 * totalCount bounds the paging.
 */
package com.allavel.vodapp4tv.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.ksview.KSGridView;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.NetworkUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;

public final class AssetPersonnerFragment extends Fragment {
	
	String tag = "FragmentAssetPersonner";
	
	View rootView = null;
	
	GestureDetector gestureDetector;
	
	TextView titleView = null;
	
	TextView refreshButton = null;
	
	KSGridView gridView = null;
	
	View loadingView = null;
	
	View emptyView = null;
	
	View refreshView = null;
	
	/**
	 * Holds the total hits from the last result. It is zero before the first result and is set
	 * back to zero by a refresh, which stops paging until new results arrive.
	 */
	int totalCount = 0;
	
	// Item count at which the last next-page load was started; -1 when none is pending.
	int pendingLoadCount = -1;
	
	String personnerName = "";
	
	ArrayAdapter adapter = null;
	
	/**
	 * Only statusError is read here. These values match the literal message codes that
	 * AssetLoadThread sends and PersonnerHandler switches on.
	 */
	private final int statusError = -1;
	
	private final int statusIdle = 0;
	
	private final int statusLoaded = 1;
	
	private final int statusLoading = 3;
	
	private ImageLoader imageLoader = null;
	
	/**
	 * The handler is created with the fragment, before onCreateView, so AssetLoadThread can post
	 * to it. The no-argument Handler binds to the Looper of the thread that constructs the
	 * fragment.
	 */
	Handler handler = new PersonnerHandler(this);

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Logger.log(tag, "onCreateView");
		
		rootView = inflater.inflate(R.layout.fragment_presonner, container, false);
		
		personnerName = getArguments().getString("personner");
		
		gestureDetector = new GestureDetector(getActivity(), new ScrollDismissListener());
		
		titleView = (TextView) rootView.findViewById(R.id.title_tv);
		
		gridView = (KSGridView) rootView.findViewById(R.id.moreasset_gv);
		gridView.setNextFocuseRightDown(false);
		gridView.setNextFocuseLeftUp(false);
		
		loadingView = rootView.findViewById(R.id.loading_rl);
		
		emptyView = rootView.findViewById(R.id.result_null_rl);
		
		refreshView = rootView.findViewById(R.id.result_refresh_rl);
		
		refreshButton = (TextView) rootView.findViewById(R.id.refresh_btn);
		
		adapter = new AssetListAdapter(getActivity(), new ArrayList<AssetInfo>());
		
		gridView.setAdapter(adapter);
		
		gridView.setOnItemClickListener(new AssetItemClickListener(this));
		
		gridView.setOnKeyListener(new AssetKeyListener(this));
		
		gridView.setOnTouchListener(new AssetTouchListener(this));
		
		imageLoader = ImageLoader.getInstance();
		
		loadAssets(true, personnerName);
		
		return rootView;
	}
	
	@Override
	public final void onDestroy() {
		Logger.log(tag, "onDestroy");
		super.onDestroy();
	}
	
	protected final void loadAssets(boolean roll, String personner) {
		if (personner == null || personner.trim().length() == 0) {
			return;
		}
		
		// roll means a full reload from the first page. It clears pendingLoadCount and becomes the
		// thread's forceRefresh, so the handler clears the list before adding. A blank name
		// returns earlier, with no request and no message.
		if (roll) {
			pendingLoadCount = -1;
		}
		
		// With no network, the error code goes straight to the handler and no thread starts. The
		// handler shows a toast and, for an empty grid, the refresh button.
		if (!NetworkUtil.isNetworkAvailable(getActivity().getApplication())) {
			Message msg = handler.obtainMessage();
			msg.what = statusError;
			msg.sendToTarget();
		} else {
			new AssetLoadThread(this, roll).start();
		}
	}
	
	/**
	 * ArrayAdapter keeps the list it is given, so items is the list the handler's add calls fill
	 * and getView can index it directly.
	 */
	final class AssetListAdapter extends ArrayAdapter<AssetInfo> {
		
		// 供海报加载回调访问外部Fragment
		final AssetPersonnerFragment fragment = AssetPersonnerFragment.this;
		
		private ArrayList<AssetInfo> items;

		public AssetListAdapter(Context context, ArrayList<AssetInfo> items) {
			super(context, 0, items);
			this.items = items;
		}
		
		@Override
		public final void clear() {
			this.items.clear();
			super.clear();
		}
		
		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) (getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
				v = inflater.inflate(R.layout.assetlist_assetrow_new, null);
			}
			
			AssetInfo asset = (AssetInfo) items.get(position);
			
			if (asset != null) {
				ImageView assetPoster = (ImageView) v.findViewById(R.id.assetPoster);
				if (assetPoster != null) {
					// The placeholder and the URL tag are set before the lookup, so a recycled row
					// never shows the last asset's poster. PosterLoadCallback can find this view
					// by URL when a later load finishes. A non-null return from loadDrawable is
					// shown at once.
					assetPoster.setImageResource(R.drawable.index_loading_asset);
					assetPoster.setTag(asset.getPosterUrl());
					Drawable cachedImage = imageLoader.loadDrawable(getActivity(), asset.getPosterUrl(), getResources().getDrawable(R.drawable.index_loading_asset), new PosterLoadCallback(this));
					if (cachedImage != null) {
						assetPoster.setImageDrawable(cachedImage);
					}
				}
				
				ImageView qualityFlagImageView = (ImageView) v.findViewById(R.id.chaoqing);
				if (qualityFlagImageView != null) {
					if (asset.getHd() == 2) {
						qualityFlagImageView.setVisibility(View.VISIBLE);
					} else {
						qualityFlagImageView.setVisibility(View.GONE);
					}
				}
				
				//类型为12时优先显示分期名，为空则显示资源名称
				TextView assetNameView = (TextView)v.findViewById(R.id.assetname_tv);
		        if (assetNameView != null) {
		        	if (asset.getAssetType() == 12) {
		        		if (asset.getLastItemAssetName() != null && asset.getLastItemAssetName().length() > 0) {
		        			assetNameView.setText(asset.getLastItemAssetName());
		        		} else {
		        			assetNameView.setText(asset.getName());
		        		}
		        	} else {
		        		assetNameView.setText(asset.getName());
		        	}
				}
		        
		        TextView assetTotalView = (TextView)v.findViewById(R.id.assetTotal);
		        // The total view is reset because rows are recycled. Type 10 keeps it hidden;
		        // every other type shows it, with empty text for types not handled below.
		        if (assetTotalView != null) {
		        	assetTotalView.setText("");
		        	assetTotalView.setVisibility(View.GONE);
		        }

		        String assetFinishedInfo = "";
		        if (assetTotalView != null && asset.getAssetType() != 10) {
		        	assetTotalView.setVisibility(View.VISIBLE);
		        	if (asset.getAssetType() == 11 || asset.getAssetType() == 13 || asset.getAssetType() == 16) {
			    		int finishedId = asset.getFinished();
			    		String status = "";
			    		// Finished states 0 and 2 each pick their own string, and any other value
			    		// picks the finished string. {total} becomes the asset total. State 0 with
			    		// a total of 0 shows a fixed literal instead.
			    		if (finishedId == 0) {
			    			status = getString(R.string.no_finished);
			    		} else if (finishedId == 2) {
			    			status = getString(R.string.lacked);
			    		} else {
			    			status = getString(R.string.finished);
			    		}
			    		
			    		assetFinishedInfo = CommonUtil.replaceAllLiteral(status, "{total}", String.valueOf(asset.getTotal()));
			    		
			    		if (asset.getFinished() == 0 && asset.getTotal() == 0) {
			    			assetFinishedInfo = "预告片";
			    		}
			    		
		    		} else if (asset.getAssetType() == 12) {
		    			assetFinishedInfo = getString(R.string.last_term);
		    			assetFinishedInfo = String.valueOf(asset.getLastItemAssetName());
		    		} else if (asset.getAssetType() == 1201) {
		    			assetFinishedInfo = getString(R.string.no_zyfinished);
		    			if (asset.getFinished() == 1) {
		    				assetFinishedInfo = getString(R.string.zyfinished);
		    			}
		    			
		    			assetFinishedInfo = CommonUtil.replaceAllLiteral(assetFinishedInfo, "{total}",String.valueOf(asset.getTotal()));
		    		}
		    		assetTotalView.setText(assetFinishedInfo);
		        }
		        
		        double voteScore = asset.getVote();
		        // The vote is shown on a ten-point scale: 0.75 becomes "7.5", and the digits
		        // before the point are drawn 1.5 times larger. A negative vote leaves the view
		        // unchanged.
		        voteScore *= 10;
		        if ( voteScore >= 0 ) {
		        	TextView assetVoteView = (TextView)v.findViewById(R.id.vote_tv);
		        	if (assetVoteView != null) {
		        		assetVoteView.setVisibility(View.VISIBLE);
		        			
		        		String f = String.format("%.1f", voteScore);
		        		// String.format follows the default locale. Where the locale writes a
		        		// comma, indexOf(".") is -1, setSpan throws, and the catch shows the plain
		        		// text.
		        		try {
		        			SpannableString ss = new SpannableString(f);
		        			ss.setSpan(new RelativeSizeSpan(1.5f), 0, f.indexOf("."), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        			assetVoteView.setText(ss);
		        		} catch (Exception e) {
		        			assetVoteView.setText(StringUtil.orDefault(f, ""));
		        			e.printStackTrace();
		        		} 
		   
		        		// The background uses the raw vote. 0.6 or more is good, exactly 0 is
		        		// empty, and anything else, such as 0.45, is bad.
		        		if (asset.getVote() >= 0.6) {
		        			assetVoteView.setBackgroundResource(R.drawable.votetag_good);
		        		} else if (asset.getVote() == 0) {
		        			assetVoteView.setBackgroundResource(R.drawable.votetag_null);
		        		} else {
		        			assetVoteView.setBackgroundResource(R.drawable.votetag_bad);
		        		}
		        	}
		        }
			}
			
			// Binding the last row while fewer items are loaded than totalCount starts loading the
			// next page. Only one load is started for each item count, so rebinding that row does
			// not start another load before the first one returns.
			if (position == getCount() - 1 && getCount() < totalCount && getCount() != pendingLoadCount) {
				// With 20 of 55 items loaded, binding position 19 records 20 and loads with
				// start=20. If that load fails, the handler resets the mark to -1, so binding the
				// row again retries.
				pendingLoadCount = getCount();
				loadAssets(false, personnerName);
			}
			
			return v;
		}
	}
	
	final class ScrollDismissListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float currentX = e1.getX();
			float oldX = e2.getX();
			// Finishes the activity when the drag has moved more than 100 pixels left of its
			// start: from x=500 to x=350 the difference is 150.
			if (currentX - oldX > 100) {
				getActivity().finish();
			}
			
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
	}

}
