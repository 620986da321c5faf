/*
 * Shows up to six hot film posters plus an "all" tile. Two background threads fill the shared
 * films list and lastLoadTime: one started on attach loads only if nothing is held, and one
 * started on each view creation also reloads after a day. Either thread then posts to handler,
 * whose HotMessageHandler calls refreshItems on the handler's thread. refreshItems binds names,
 * posters and click listeners to the tiles, which show a placeholder until then.
 */
package com.allavel.newindex.channel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.Logger;
import com.allavel.common.model.FilmInfo;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.util.List;

public final class HotTabFragment extends IndexFragment {
	
	/**
	 * Log tag used by this fragment and by HotRefreshThread.
	 */
	String tag = "TabHotFragment";
	
	private View rootView = null;
	
	/**
	 * Written by the loader threads and read by refreshItems; null means nothing has loaded yet.
	 */
	List<FilmInfo> films = null;
	
	RelativeLayout allLayout = null;
	/**
	 * Slot i shows films.get(i), so the array size caps the posters shown at six.
	 */
	RelativeLayout[] itemLayouts = new RelativeLayout[6];
	
	/**
	 * Epoch milliseconds of the last load, which HotRefreshThread compares against a one-day age.
	 */
	long lastLoadTime = 0;
	
	/**
	 * The no-argument Handler constructor binds to the looper of the thread constructing the
	 * fragment, and refreshItems runs on that thread.
	 */
	Handler handler = new HotMessageHandler(this);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log(tag, "onCreateView");
		
		rootView = inflater.inflate(R.layout.index_tab_hot,container, false);
		
		itemLayouts[0] = (RelativeLayout) rootView.findViewById(R.id.index_hot01_rl);
		itemLayouts[1] = (RelativeLayout) rootView.findViewById(R.id.index_hot02_rl);
		itemLayouts[2] = (RelativeLayout) rootView.findViewById(R.id.index_hot03_rl);
		itemLayouts[3] = (RelativeLayout) rootView.findViewById(R.id.index_hot04_rl);
		itemLayouts[4] = (RelativeLayout) rootView.findViewById(R.id.index_hot05_rl);
		itemLayouts[5] = (RelativeLayout) rootView.findViewById(R.id.index_hot06_rl);
		allLayout = (RelativeLayout) rootView.findViewById(R.id.index_hotall_rl);
		sizeShadow(rootView, R.drawable.index_focuse_hover, R.drawable.index_item_shadow2);
		
		if (itemLayouts != null) {
			for (int i = 0; i < itemLayouts.length; i++) {
				RelativeLayout itemLayout = itemLayouts[i];
				if (itemLayout != null) {
					try {
						ImageView posterImg = (ImageView) itemLayout.findViewById(R.id.poster_img);
						if (posterImg != null) {
							// Every slot starts with the loading placeholder so tiles are not
							// blank while the list loads.
							posterImg.setImageBitmap(ImageUtil.decodeRawResource(getActivity(), R.drawable.index_loading_bangdan));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			if (allLayout != null) {
				allLayout.setOnClickListener(new HotAllClickListener(this));
			}
		}

		// Started on every view creation; if a fresh list is already held, it only posts a refresh
		// so the new views get bound.
		new HotRefreshThread(this).start();
		
		return rootView;
	}

	@Override
	public void onAttachActivity(Context activity) {
    	try {
			HotDataLoadThread hotDataLoadThread = new HotDataLoadThread(this, activity);
			hotDataLoadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run on the UI thread because it touches views. Does nothing until films is set, or once
	 * the fragment has left its activity; slots with no matching film are hidden with GONE, and
	 * slots with a null film keep their placeholder.
	 */
	public void refreshItems(){
		if (films == null || itemLayouts == null || getActivity() == null) {
			return;
		}
		
		for (int i = 0; i < itemLayouts.length; i++) {
			RelativeLayout itemLayout = itemLayouts[i];
			if (itemLayout != null) {
				// Slots past the end of the list are hidden; e.g. with four films, slots 4 and 5
				// become GONE.
				if (i < films.size()) {
					FilmInfo film = films.get(i);
					itemLayout.setOnClickListener(new HotItemClickListener(this, film, i));
					if (film != null) {
						ImageView poster = (ImageView) itemLayout.findViewById(R.id.poster_img);
						TextView name = (TextView) itemLayout.findViewById(R.id.item_name_tv);
						
						//加载海报图片
						String posterUrl = film.getPosterUrl();
						int posterLoadingResId = R.drawable.index_loading_bangdan;
						if (posterUrl != null && itemLayout != null) {
							ImageView posterImg = (ImageView) itemLayout.findViewById(R.id.poster_img);
							if (posterImg != null) {
								if (posterLoadingResId != -1) {
									try {
										// The placeholder is reset before each load so a reused
										// tile does not keep an earlier poster.
										posterImg.setImageBitmap(ImageUtil.decodeRawResource(getActivity(), posterLoadingResId));
									} catch (Exception e) {
										e.printStackTrace();
									}
								}//if
								
								// The same placeholder is handed to the loader as a Drawable; if
								// it cannot be found or decoded, it stays null.
								Drawable posterDrawable = null;
								if (posterLoadingResId != -1) {
									try {
										posterDrawable = getResources().getDrawable(
												posterLoadingResId);
									} catch (Resources.NotFoundException e) {
										posterDrawable = null;
										e.printStackTrace();
									} catch (java.lang.OutOfMemoryError oom) {
										posterDrawable = null;
									}
								}

								// The callback sets the poster later, with FIT_XY scaling, once
								// the loader delivers it.
								ImageLoader.ImageLoadCallback cb = new PosterLoadCallback(this, posterImg);
								Drawable drawable = ImageLoader.getInstance().loadDrawable(getActivity(), posterUrl, posterDrawable, 
										cb);
								
								// A non-null return is shown at once, with the same scaling the
								// callback uses.
								if (drawable != null) {
									posterImg.setScaleType(ImageView.ScaleType.FIT_XY);
									posterImg.setImageDrawable(drawable);
								}
								
							}
						}
						
						//加载电影名称
						if (name != null) {
							// The name is parsed as HTML, so markup in it is rendered; a null name
							// yields empty text.
							name.setText(Html.fromHtml(StringUtil.defaultIfNull(film.getFilmName(), "")));
						}
					}
				} else {
					itemLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Logger.log(tag, "onpause");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.log(tag, "onResume");
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Logger.log(tag, "onStop");
	}

}
