/*
 * Shows an asset's title and HTML description from the fragment arguments, and closes the host
 * activity on a leftward swipe. onCreateView inflates the layout, fills the two text views, makes
 * the scroll container unfocusable and passes this fragment to a DescriptionKeyListener and an
 * AssetTouchListener on the description text. It also builds gestureDetector with
 * DescriptionGestureListener.
 */
package com.allavel.vodapp4tv.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.common.Logger;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

public final class AssetDescriptionFragment extends Fragment {
	
	String tag = "FragmentAssetDes";
	
	View rootView = null;
	
	GestureDetector gestureDetector;

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			final Bundle savedInstanceState) {
		Logger.log(tag, "onCreateView");
		
		rootView = inflater.inflate(R.layout.fragment_asset_des, container, false);
		
		gestureDetector = new GestureDetector(getActivity(), new DescriptionGestureListener());
		
		// The arguments must hold the keys assetName and description; each value goes through
		// StringUtil.orDefault with "--" as the default.
		Bundle args = getArguments();
		String assetName = args.getString("assetName");
		String description = args.getString("description");
		View descriptionView = rootView.findViewById(R.id.description_scv);
		TextView assetName_tv = (TextView) rootView.findViewById(R.id.assetname_tv);
		TextView description_tv = (TextView) rootView.findViewById(R.id.assetintroduction_tv);
		if (assetName_tv != null) {
			assetName_tv.setText("《" + StringUtil.orDefault(assetName, "--") + "》");
		}
		if (descriptionView != null ) {
			// The container itself will not take D-pad focus.
			descriptionView.setFocusable(false);
		}
		if (description_tv != null) {
			description_tv.setText(Html.fromHtml("      " + StringUtil.orDefault(description, "--")));
			description_tv.setOnKeyListener(new DescriptionKeyListener(this));
			description_tv.setOnTouchListener(new AssetTouchListener(this));
		}
		
		return rootView;
	}
	
	@Override
	public final void onStop() {
		Logger.log(tag, "onStop");
		super.onStop();
	}
	
	@Override
	public final void onDestroy() {
		Logger.log(tag, "onDestroy");
		super.onDestroy();
	}
	
	final class DescriptionGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			float currentX = e1.getX();
			float oldX = e2.getX();
			// Finishes the activity once the current x is more than 100 pixels left of where the
			// gesture began: from x=400 to x=280 gives 400-280=120, which closes it. The
			// superclass result is returned either way.
			if (currentX - oldX > 100) {
				getActivity().finish();
			}
			
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		
	}

}
