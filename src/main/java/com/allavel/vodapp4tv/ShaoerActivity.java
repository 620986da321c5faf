/*
 * Runs a TV browsing screen that lists media assets and songs in two grids. It switches between
 * them from a row of navigation buttons, pages in more rows as the user scrolls, and narrows the
 * list through a filter dialog. onCreate wires each button and grid it finds to listener objects
 * that receive this activity, then clicks the first nav button so a list loads at once. Each
 * adapter requests the next page from getView once its last row is drawn and it holds fewer rows
 * than totalCount. The filter dialog records the chosen option views in filterViews, from which
 * buildFilterLabel and buildSearchQuery read their text. A RESULT_OK result for REQUEST_CODE moves
 * currentSongIndex forward and plays the next song.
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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allavel.common.ImageLoader;
import com.allavel.common.SiteConfigManager;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.ChildSong;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.ImageUtil;
import com.allavel.common.util.DisplayUtil;
import com.allavel.common.util.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 儿童频道
 */

public class ShaoerActivity extends BaseActivity {
	String TAG = "ShaoerActivity";
	/**
	 * Shared loader taken from ImageLoader.getInstance() in onCreate; both adapters ask it for
	 * posters, passing a placeholder drawable and a callback that receives the adapter.
	 */
	private ImageLoader imageLoader = null;
	/**
	 * Alias of this activity, captured when the object is built and used wherever a Context is
	 * needed, including by the static helpers that reach it through their activity argument.
	 */
	Context context = this;

	/**
	 * Keys for filterViews and filterSelections, one per filter column; addFilterOptions also adds
	 * them to option counts when it computes view ids for the first and last option of a column.
	 */
	protected final int FILTER_NONE = -1, FILTER_ORIGIN = 0, FILTER_SORT = 1,
			FILTER_CATEGORY = 2, FILTER_YEAR = 3, FILTER_QUALITY = 4,
			FILTER_SLOT_5 = 5, FILTER_SLOT_6 = 6, FILTER_SLOT_7 = 7,
			FILTER_SLOT_8 = 8, FILTER_SLOT_9 = 9, FILTER_SLOT_10 = 10;

	/**
	 * Query string that buildSearchQuery edits in place: it rewrites the q=*%3A* and sortrate
	 * parts and appends &fq= clauses. It therefore has to hold a base query before that method
	 * runs, since Java turns a null string into "null" when it is concatenated.
	 */
	protected String query = null;
	/**
	 * Current list kind. onCreate sets it to 28 before the first nav click, onKeyDown opens the
	 * filter dialog only when it is 33, buildSearchQuery uses 12 to choose timestamp year ranges,
	 * and song-grid paging passes it to loadAssetsOfType.
	 */
	protected int assetType = 0;
	protected AssetAdapter assetAdapter = null;
	protected ChildrenSongAdapter childrenSongAdapter = null;
	
	protected TextView filterTitleView = null;
	
	/**
	 * Upper bound for paging in both adapters: a new page is requested only while an adapter holds
	 * fewer rows than this, so a value of 0 stops all paging.
	 */
	int totalCount = 0;
	
	/**
	 * Filter column whose selected option takes focus when the dialog's options are built;
	 * resetFilters returns it to FILTER_CATEGORY.
	 */
	int focusedFilter = FILTER_CATEGORY;
	
	/**
	 * Only results carrying this code advance playback in onActivityResult.
	 */
	private final int REQUEST_CODE = 1; //播放请求
	/**
	 * Index in childrenSongAdapter of the song now playing. It starts at -1 because playNextSong
	 * increments before it reads, so the first call plays row 0.
	 */
	int currentSongIndex = -1;
	SiteConfigManager dataHelper = null;
	
	Handler handler = new ShaoerHandler(this);
	
	TextView typeTextView = null;
	TextView arrowView = null;
	TextView totalTextView = null;
	GridView assetGridView = null;
	
	/**
	 * One listener instance shared by every nav button except the series button, which onCreate
	 * gives its own listener.
	 */
	View.OnClickListener navClickListener = new ShaoerNavClickListener(this);

	Handler resultHandler = new ShaoerMessageHandler(this);
	
    protected Map<Integer, Integer> filterSelections = new HashMap<Integer, Integer>();
    /**
     * Maps a filter key to the option TextView chosen in that column. The view's text is the
     * selection that buildFilterLabel and buildSearchQuery read, and addFilterOptions swaps in the
     * freshly built view with the same text each time the dialog is rebuilt.
     */
    protected Map<Integer, TextView> filterViews = new HashMap<Integer, TextView>();
    
    View filterDialogView = null;
    private Dialog filterDialog = null;
    
    /**
     * Option texts for each filter column, fed to addFilterOptions, which adds nothing for a null
     * array.
     */
    String[] originOptions = null;
    String[] yearOptions = null;
    String[] sortOptions = null;
    String[] categoryOptions = null;
    String[] qualityOptions = null;
	
	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shaoer_activity);
		
		// Analytics failures are caught and printed, so they cannot stop the screen from opening.
		try {
			MobclickAgent.onEvent(context, "channel_btn_click", "shaoer");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		typeTextView = (TextView)this.findViewById(R.id.type_tv);
		arrowView = (TextView)this.findViewById(R.id.icon_arrow_right);
		totalTextView = (TextView)this.findViewById(R.id.assetlist_total_tv);
		assetGridView = (GridView)this.findViewById(R.id.assetlist_gv);

		imageLoader = ImageLoader.getInstance();

		GridView assetGridView = (GridView)this.findViewById(R.id.assetlist_gv);
		
		assetGridView.setOnKeyListener(new BackKeyListener(this));
		assetAdapter = new AssetAdapter(this, R.layout.assetlist_assetrow_new, new ArrayList<AssetInfo>());
		assetGridView.setAdapter(assetAdapter);
		
		// The song grid is hidden at start. It gets its own adapter, key listener and item
		// listener, separate from the asset grid's.
		GridView childrenSongGridView = (GridView)this.findViewById(R.id.assetlist_childrensong_gv);
		childrenSongGridView.setVisibility(View.GONE);
		
		childrenSongGridView.setOnKeyListener(new ShaoerBackKeyListener(this));
		
		childrenSongAdapter = new ChildrenSongAdapter(this, R.layout.assetlist_childrensong_assetrow, new ArrayList<ChildSong>() );
        childrenSongGridView.setAdapter( childrenSongAdapter );
		
		//搜索按钮
        View index_search_ll = (View)this.findViewById(R.id.index_search_ll);
        if (index_search_ll != null) {
    		index_search_ll.setOnClickListener(new ShaoerSearchClickListener(this));
        }
        
        LinearLayout indexMenuLL = (LinearLayout)findViewById(R.id.index_menu_ll);
		if (indexMenuLL != null) {
			indexMenuLL.setOnClickListener(new ShaoerRefreshClickListener(this));
		}
        
        // The first nav button takes the initial focus, and at the end of onCreate it is clicked
        // so a list loads without user input.
        Button assetlist_nav_01_tv = (Button) this.findViewById(R.id.assetlist_nav_01_tv);
        if (assetlist_nav_01_tv != null) {
        	assetlist_nav_01_tv.requestFocus();
        	assetlist_nav_01_tv.setOnClickListener(navClickListener);
        }
        Button assetlist_nav_02_tv = (Button) this.findViewById(R.id.assetlist_nav_02_tv);
        if (assetlist_nav_02_tv != null) {
        	assetlist_nav_02_tv.setOnClickListener(navClickListener);
        }
        Button assetlist_nav_03_tv = (Button) this.findViewById(R.id.assetlist_nav_03_tv);
        if (assetlist_nav_03_tv != null) {
        	assetlist_nav_03_tv.setOnClickListener(navClickListener);
        }
        Button assetlist_nav_childrensong_tv = (Button) this.findViewById(R.id.assetlist_nav_childrensong_tv);
        if (assetlist_nav_childrensong_tv != null) {
        	assetlist_nav_childrensong_tv.setOnClickListener(navClickListener);
        }
        Button assetlist_nav_softmusic_tv = (Button) this.findViewById(R.id.assetlist_nav_softmusic_tv);
        if (assetlist_nav_softmusic_tv != null) {
        	assetlist_nav_softmusic_tv.setOnClickListener(navClickListener);
        }
        // The series button is the only one that does not use the shared navClickListener.
        Button assetlist_nav_series_tv = (Button) this.findViewById(R.id.assetlist_nav_series_tv);
        if (assetlist_nav_series_tv != null) {
        	assetlist_nav_series_tv.setOnClickListener(new ShaoerSeriesMenuClickListener(this));
        }
        Button assetlist_nav_baomahuli4shaoer_tv = (Button) this.findViewById(R.id.assetlist_nav_baomahuli4shaoer_tv);
        if (assetlist_nav_baomahuli4shaoer_tv != null) {
        	assetlist_nav_baomahuli4shaoer_tv.setOnClickListener(navClickListener);
        }
        Button assetlist_nav_baobaohuli4shaoer_tv = (Button) this.findViewById(R.id.assetlist_nav_baobaohuli4shaoer_tv);
        if (assetlist_nav_baobaohuli4shaoer_tv != null) {
        	assetlist_nav_baobaohuli4shaoer_tv.setOnClickListener(navClickListener);
        }
    	
    	assetGridView.setOnItemClickListener(new ShaoerAssetItemClickListener(this));
    	childrenSongGridView.setOnItemClickListener(new ShaoerGridItemClickListener(this));
    	// Set before the programmatic click, because performClick runs the listener synchronously
    	// and that code sees this value.
    	assetType = 28;
        
        if (assetlist_nav_01_tv != null) {
        	assetlist_nav_01_tv.performClick();
        }
        
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key is consumed in every case, so the base class never sees it; the filter
		// dialog opens only when assetType is 33.
		if(keyCode == KeyEvent.KEYCODE_MENU) {
        	if (this.assetType == 33) {
        		showFilterDialog();
	        }
        	return true;
  	    }
		return super.onKeyDown(keyCode, event);
	}
    
	/**
	 * Adapter for the asset grid. It keeps a reference to the same list it hands to ArrayAdapter
	 * so getView can read rows from it directly, and it triggers paging when its last row is
	 * drawn.
	 */
	protected final class AssetAdapter extends ArrayAdapter<AssetInfo> {
		// lets the image callback reach the owning activity
		final ShaoerActivity activity = ShaoerActivity.this;
		private ArrayList<AssetInfo> items;
		// row count at which the next page was last requested
		int requestedCount = -1;
		
		public AssetAdapter(Context context, int textViewResourceId, ArrayList<AssetInfo> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}
		
		/**
		 * Resetting requestedCount to -1 lets a reloaded list page in again even at a row count
		 * that was requested before.
		 */
		@Override
		public final void clear () {
			this.requestedCount = -1;
			this.items.clear();
			super.clear();
		}
		
		@Override
		public final View getView(final int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so views such as the HD badge and the count text are set or
			// hidden on each call instead of being left from a previous row.
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.assetlist_assetrow_new, null);
			}
			final AssetInfo row = items.get(position);
			if (row != null) {
                ImageView assetPoster = (ImageView)v.findViewById(R.id.assetPoster);
                if (assetPoster != null) {
                    // The placeholder is decoded first, and OutOfMemoryError is caught alongside
                    // exceptions so a failed decode does not end the app. A cached drawable
                    // returned at once then replaces the placeholder.
                    try {
                    	assetPoster.setImageBitmap(ImageUtil.decodeRawResource(context, R.drawable.index_loading_asset));
					} catch (Exception e) {
						e.printStackTrace();
					} catch (OutOfMemoryError e) {
						e.printStackTrace();
					}
                    assetPoster.setTag(row.getImageUrl());
                    Drawable cachedImage = imageLoader.loadDrawable(context, row.getImageUrl(), getResources().getDrawable(R.drawable.index_loading_asset), new ShaoerAssetGridImageCallback(this));
                    if (cachedImage != null) {
                    	assetPoster.setImageDrawable(cachedImage);
                    }
                } 
                
                ImageView chaoqing = (ImageView)v.findViewById(R.id.chaoqing);
                if (chaoqing != null) {
                    // The badge shows only when hd is exactly 2; every other value hides it.
                    if (row.getHd() == 2) {
                    	chaoqing.setVisibility(View.VISIBLE);
                    }
                    else {
                    	chaoqing.setVisibility(View.GONE);
                    }
                }
                
                TextView assetName = (TextView)v.findViewById(R.id.assetname_tv);
                if (assetName != null) {
					// For type 12 the last item's name is shown when it is non-empty; otherwise
					// the asset name is used, as for all other types.
					if (row.getAssetType() == 12) {
						if (row.getLastItemAssetName() != null && row.getLastItemAssetName().length() > 0)
							assetName.setText(row.getLastItemAssetName());
						else
							assetName.setText(row.getAssetName());
					}
					else
						assetName.setText(row.getAssetName());
                }
                
				TextView assetTotal = (TextView) v.findViewById(R.id.assetTotal);
				// Reset first because the view may be recycled; type 10 rows keep it hidden and
				// empty.
				if (assetTotal != null) {
					assetTotal.setText("");
					assetTotal.setVisibility(View.GONE);
				}

                String assetTotalText = "";
                
				// 显示集数
				if (assetTotal != null) {
					if (row.getAssetType() != 10) {
						assetTotal.setVisibility(View.VISIBLE);
						
						// Types 11, 13 and 16 choose a template by finished (0, 2, or anything
						// else) and replace {total} with the total. For example, finished 2 with
						// total 30 fills the lacked template with 30. The case finished 0 with
						// total 0 is shown as 预告片 instead.
						if (row.getAssetType() == 11
								|| row.getAssetType() == 13
								|| row.getAssetType() == 16) {
							assetTotalText = CommonUtil.replaceAllLiteral(row
									.getFinished() == 0 ? getString(R.string.no_finished)
									: row.getFinished() == 2 ? getString(R.string.lacked)
											: getString(R.string.finished), "{total}", String.valueOf(row.getTotal()));
							
							if ((row.getFinished() == 0) && (row.getTotal() == 0))
								assetTotalText = "预告片";			
							
						} else if (row.getAssetType() == 12) {
							getString(R.string.last_term);
							// Type 12 shows the last item's name as its count text.
							assetTotalText = String.valueOf(row.getLastItemAssetName());
						} else if (row.getAssetType() == 1201) {
							assetTotalText = CommonUtil.replaceAllLiteral(row
									.getFinished() == 1 ? getString(R.string.zyfinished)
									: getString(R.string.no_zyfinished), "{total}", String.valueOf(row.getTotal()));
						}
						
						// Types not matched above (other than 10) reach here with an empty string,
						// so the view is visible but blank.
						assetTotal.setText(assetTotalText);
					}
				}
	            
	            //显示评价
				double vote = row.getVote() * 10;

				if (vote >= 0.0) {
					TextView voteText = (TextView) v.findViewById(R.id.vote_tv);
					if (voteText != null) {
						voteText.setVisibility(View.VISIBLE);
						String voteStr = String.format("%.1f", vote);
						// The digits before the decimal point are drawn at 1.5 times the size. If
						// the formatted text has no '.', as in a locale that uses a comma, indexOf
						// returns -1, setSpan throws, and the catch falls back to plain text.
						try {
							SpannableString ss1 = new SpannableString(voteStr);
							ss1.setSpan(new RelativeSizeSpan(1.5f), 0,
									voteStr.indexOf("."),
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							voteText.setText(ss1);
						} catch (Exception e) {
							voteText.setText(StringUtil.valueOrDefault(voteStr, ""));
							e.printStackTrace();
						}
						// Background tags: a vote of 0.6 or more (shown as 6.0) gets the good tag,
						// exactly 0 gets the null tag, and anything between gets the bad tag.
						if (row.getVote() >= 0.6) {
							voteText.setBackgroundResource(R.drawable.votetag_good);
						} else {
							if (row.getVote() == 0.0)
								voteText.setBackgroundResource(R.drawable.votetag_null);
							else
								voteText.setBackgroundResource(R.drawable.votetag_bad);
						}
					}
				}
			}
			
			// When the last loaded row is drawn and fewer items are loaded than totalCount, the
			// next page is requested in the background, so scrolling to the end pages in more
			// data; with totalCount at 0 this never fires. Only one load is started for each row
			// count.
			if((position == getCount() - 1) && (getCount() < totalCount) && (getCount() != requestedCount)) {
				requestedCount = getCount();
				loadAssets(false);
			}
			return v;
		}
	}
	
	/**
	 * Raw adapter for the song grid, whose rows may be AssetInfo or ChildSong; getView branches on
	 * each row's runtime type. Its paging calls loadAssetsOfType with the current assetType, not
	 * loadAssets.
	 */
	protected final class ChildrenSongAdapter extends ArrayAdapter {
        // lets the image callbacks reach the owning activity
        final ShaoerActivity activity = ShaoerActivity.this;
        private ArrayList items;
        // row count at which the next page was last requested
        int requestedCount = -1;

        public ChildrenSongAdapter(Context context, int textViewResourceId, ArrayList items) {
                super(context, textViewResourceId, items);
                this.items = items;
        }
        
        @Override
        public final void clear () {
        	this.requestedCount = -1;
        	this.items.clear();
        	super.clear();
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
        	View v = convertView;
                if (v == null) {
                    LayoutInflater vi = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    v = vi.inflate(R.layout.assetlist_childrensong_assetrow, null);
                }
                Object o = items.get(position);
                
                if (o != null) {
                	// AssetInfo rows here use the oplus photo and the bangdan placeholder, not the
                	// image URL used by the asset grid.
                	if (o instanceof AssetInfo) {
                		final AssetInfo row = (AssetInfo)o;
                        ImageView assetPoster = (ImageView)v.findViewById(R.id.assetPoster);
                        
                        if (assetPoster != null) {
                            try {
                            	assetPoster.setImageBitmap(ImageUtil.decodeRawResource(context, R.drawable.index_loading_bangdan));
        					} catch (Exception e) {
        						e.printStackTrace();
        					} catch (OutOfMemoryError e) {
        						e.printStackTrace();
        					}
                            assetPoster.setTag(row.getOplusPhoto());
                            Drawable cachedImage = imageLoader.loadDrawable(context, row.getOplusPhoto(), getResources().getDrawable(R.drawable.index_loading_bangdan), new ShaoerChildSongImageCallback(this));
                            if (cachedImage != null) {
                            	assetPoster.setImageDrawable(cachedImage);
                            }
                        } 
                        
                        TextView assetName = (TextView)v.findViewById(R.id.assetname_tv);
                        if (assetName != null) {
                        	assetName.setText(row.getAssetName());
                        }
                        
                        ImageView chaoqing = (ImageView)v.findViewById(R.id.chaoqing);
                        if (chaoqing != null) {
                            if (row.getHd() == 2) {
                            	chaoqing.setVisibility(View.VISIBLE);
                            }
                            else {
                            	chaoqing.setVisibility(View.GONE);
                            }
                        }
            			
                        //显示集数
            			TextView assetTotal = (TextView) v.findViewById(R.id.assetTotal);
            			// The count text is shown for every type except 17, using the same
            			// finished templates as the asset grid but without the 预告片 case.
            			if (assetTotal != null && row.getAssetType() != 17) {
    						assetTotal.setVisibility(View.VISIBLE);
    						assetTotal.setText(CommonUtil.replaceAllLiteral(row
									.getFinished() == 0 ? getString(R.string.no_finished)
											: row.getFinished() == 2 ? getString(R.string.lacked)
											: getString(R.string.finished), "{total}", String.valueOf(row.getTotal())));
            			}
                        
            			//显示评价
						double vote = row.getVote() * 10;

						if (vote >= 0.0) {
							TextView voteText = (TextView) v.findViewById(R.id.vote_tv);
							if (voteText != null) {
								voteText.setVisibility(View.VISIBLE);
								String voteStr = String.format("%.1f", vote);
								try {
									SpannableString ss1 = new SpannableString(voteStr);
									ss1.setSpan(new RelativeSizeSpan(1.5f), 0,
											voteStr.indexOf("."),
											Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
									voteText.setText(ss1);
								} catch (Exception e) {
									voteText.setText(StringUtil.valueOrDefault(voteStr, ""));
									e.printStackTrace();
								}
								if (row.getVote() >= 0.6) {
									voteText.setBackgroundResource(R.drawable.votetag_good);
								} else {
									if (row.getVote() == 0.0)
										voteText.setBackgroundResource(R.drawable.votetag_null);
									else
										voteText.setBackgroundResource(R.drawable.votetag_bad);
								}
							}
						}
            			
            			// Paging is guarded by requestedCount in the same way as the asset grid,
            			// but the reload is typed by the current assetType.
            			if((position == getCount() - 1) && (getCount() < totalCount) && (getCount() != requestedCount)) {
        					requestedCount = getCount();
        					loadAssetsOfType(false, assetType);
        				}
                	}
                	
                	// ChildSong rows carry no count or vote, so both views are hidden in case the
                	// recycled view showed them.
                	if (o instanceof ChildSong) {
                		final ChildSong row = (ChildSong)o;
                        ImageView assetPoster = (ImageView)v.findViewById(R.id.assetPoster);
                        
                        if (assetPoster != null) {
                            try {
                            	assetPoster.setImageBitmap(ImageUtil.decodeRawResource(context, R.drawable.index_loading_bangdan));
        					} catch (Exception e) {
        						e.printStackTrace();
        					} catch (OutOfMemoryError e) {
        						e.printStackTrace();
        					}
                            assetPoster.setTag(row.getOplusPhoto());
                            Drawable cachedImage = imageLoader.loadDrawable(context, row.getOplusPhoto(), getResources().getDrawable(R.drawable.index_loading_bangdan), new ShaoerChildSongImageUpdater(this));
                            if (cachedImage != null) {
                            	assetPoster.setImageDrawable(cachedImage);
                            }
                        } 
                        
                        TextView assetName = (TextView)v.findViewById(R.id.assetname_tv);
                        if (assetName != null) {
                        	assetName.setText(row.getAssetName());
                        }
                        
            			TextView assetTotal = (TextView) v.findViewById(R.id.assetTotal);
	        		   	if (assetTotal != null) {
		               		assetTotal.setText("");
		               		assetTotal.setVisibility(View.GONE);
		           		}
	            			
	            		TextView voteText = (TextView) v.findViewById(R.id.vote_tv);
		    			if (voteText != null) {
		    				voteText.setVisibility(View.GONE);
		    			}
            			
            			// Same one-request-per-row-count paging as the AssetInfo branch.
            			if((position == getCount() - 1) && (getCount() < totalCount) && (getCount() != requestedCount)) {
        					requestedCount = getCount();
        					loadAssetsOfType(false, assetType);
        				}	
                	}
                }
                return v;
        }
    }

	/**
	 * 向筛选对话框的一栏添加选项，并恢复已选中项的颜色和焦点
	 */
	static void addFilterOptions(ShaoerActivity activity, LinearLayout layout, int filterType, String[] options) {
		if (layout != null && options != null) {
			for (int index = 0; index < options.length; index++) {
				TextView optionView = new TextView(activity.context);
				optionView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						(int) activity.getResources().getDimension(R.dimen.dp_60)));
				optionView.setGravity(Gravity.CENTER);
				optionView.setBackgroundResource(R.drawable.asset_info_list_item_selector_bg);
				optionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DisplayUtil.scaleTextSize(activity.context, 26.0f));
				optionView.setSingleLine(true);
				optionView.setFocusable(true);
				optionView.setClickable(true);
				optionView.setText(options[index]);
				// An option whose text equals the stored selection for this column turns blue and
				// replaces that entry in filterViews, so later reads and focus use the live view
				// instead of the one from a previous dialog.
				if (activity.filterViews.containsKey(filterType)) {
					if (activity.filterViews.get(filterType).getText().toString().equals(options[index])) {
						optionView.setTextColor(Color.parseColor("#0686ea"));
						activity.filterViews.put(filterType, optionView);
					} else {
						optionView.setTextColor(Color.parseColor("#cccccc"));
					}
				} else {
					optionView.setTextColor(Color.parseColor("#cccccc"));
				}
				// 首尾选项的焦点指向自身，避免焦点移出本栏
				if (index == 0) {
					// The first option's id is options.length plus the filter key, so five options
					// in the year column (key 3) give 8. The last option uses twice the length
					// plus the key, 13 in that case. With a single option both branches run and
					// the last id wins.
					int firstId = options.length + filterType;
					optionView.setId(firstId);
					optionView.setNextFocusUpId(firstId);
				}
				if (index == options.length - 1) {
					int lastId = options.length * 2 + filterType;
					optionView.setId(lastId);
					optionView.setNextFocusDownId(lastId);
				}
				// In the focused column the remembered selection takes focus and is drawn grey;
				// without one, the first option does. This check runs on each pass of the loop, so
				// focus is requested again for every option added to that column.
				if (activity.focusedFilter == filterType) {
					if (activity.filterViews.containsKey(activity.focusedFilter)) {
						activity.filterViews.get(activity.focusedFilter).setTextColor(Color.parseColor("#cccccc"));
						activity.filterViews.get(activity.focusedFilter).requestFocus();
						activity.filterViews.get(activity.focusedFilter).requestFocusFromTouch();
					} else if (index == 0) {
						optionView.setTextColor(Color.parseColor("#cccccc"));
						optionView.requestFocus();
						optionView.requestFocusFromTouch();
					}
				}
				// The click listener gets the column key, and the focus listener also gets the
				// option's index and the full option array.
				optionView.setOnClickListener(new FilterOptionClickListener(activity, filterType));
				optionView.setOnFocusChangeListener(new FilterItemFocusListener(activity, index, options, filterType));
				layout.addView(optionView);
			}
		}
	}

	/**
	 * 获取儿歌的播放地址并播放
	 */
	static void playSong(ShaoerActivity activity, ChildSong song, boolean playContinuously) {
		// A null song does nothing. Otherwise the dialog runs ObtainVideoTask with the song's play
		// URL, the song, its name and the playContinuously flag; its success callback is
		// ShaoerNoopCallback and its error callback is ShaoerErrorCallback.
		if (song != null) {
			String referer = song.getPlayUrl();
			String songName = song.getAssetName();
			ActionDialog dialog = new ActionDialog(activity.context);
			dialog.setMessage(activity.getString(R.string.get_video_ing));
			dialog.setTask(new ObtainVideoTask(activity, referer, song, playContinuously, songName));
			dialog.setCallback(new ShaoerNoopCallback(activity));
			dialog.setErrorCallback(new ShaoerErrorCallback(activity));
			dialog.start();
		}
	}

	/**
	 * 显示筛选条件对话框
	 */
	final void showFilterDialog() {
		// A new view and dialog are built on every call, which is why addFilterOptions restores
		// the chosen options from filterViews rather than relying on earlier views.
		this.filterDialogView = View.inflate(ShaoerActivity.this.context, R.layout.pianku_filterdialog, null);
		this.filterDialog = new Dialog(ShaoerActivity.this.context,
				R.style.Translucent_NoTitle);
		this.filterDialog.setContentView(this.filterDialogView);

		Window win = this.filterDialog.getWindow();
		// setSystemUiVisibility exists only from API 11, hence the version check.
		if(Build.VERSION.SDK_INT>=11) {
			win.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		}
		// The option arrays are loaded by a thread started before the dialog is shown.
		new StringArrayLoadThread(this).start();

		View v1 = this.filterDialogView.findViewById(R.id.reset_btn);
		if (v1 != null)
			v1.setOnClickListener(new ResetFilterClickListener(this));
		// 设置ParentView的布局参数
		WindowManager.LayoutParams winParams = win.getAttributes();

		// The dialog window fills the screen, centred.
		winParams.height = WindowManager.LayoutParams.MATCH_PARENT;
		winParams.width = WindowManager.LayoutParams.MATCH_PARENT;

		win.setGravity(Gravity.CENTER);// 设置重力
		win.setAttributes(winParams);// 设置属性
		this.filterDialog.setOnDismissListener(new FilterDismissListener(this));
		this.filterDialog.setOnShowListener(new FilterShowListener(this));
		this.filterDialog.show();
	}
	
	/**
	 * Advances currentSongIndex and plays that row. Past the end nothing starts, but the index
	 * stays incremented: with 3 songs and index 2, the next call makes it 3, fails the bound check
	 * and plays nothing. Rows are cast to ChildSong, so the song grid must hold ChildSong rows
	 * when this runs.
	 */
	final void playNextSong() {
		if (childrenSongAdapter != null) {
			currentSongIndex ++;
			if (currentSongIndex < childrenSongAdapter.getCount()) {
				ChildSong row = (ChildSong)childrenSongAdapter.getItem(currentSongIndex);
				GridView cgv = (GridView)this.findViewById(R.id.assetlist_childrensong_gv);
				if (cgv != null) {
					// The grid's selection is moved to the new index, so the highlighted row
					// matches the song being fetched.
					cgv.setSelection(this.currentSongIndex);
				}
				if (row != null) {
					String referer = row.getPlayUrl();
					final String assetName = row.getAssetName();
					ActionDialog dialog = new ActionDialog(context);
        			dialog.setMessage(getString(R.string.get_video_ing));
        			// Unlike playSong, this uses VideoUrlListTask, and its success callback is
        			// ShaoerPlayCallback, which carries the URL, the name and the row.
        			dialog.setTask(new VideoUrlListTask(this, referer, row));
        			dialog.setCallback(new ShaoerPlayCallback(this, referer, assetName, row));
        			dialog.setErrorCallback(new ShaoerErrorCallback(this));
				    dialog.start();
				}
			}
		}
	}
	
	/**
	 * Each call starts a fresh ShaoerLoadThread; callers rely on the adapters' requestedCount to
	 * avoid requesting the same page twice.
	 */
	protected final void loadAssets(boolean isRefresh) {
		Thread loadThread = new ShaoerLoadThread(this, isRefresh);
		loadThread.start();
	}
	
	/**
	 * Typed variant used by the song grid's paging; the type is passed along to
	 * ShaoerListLoadThread.
	 */
	protected final void loadAssetsOfType(final boolean isRefresh, final int type) {
		Thread loadThread = new ShaoerListLoadThread(this, isRefresh, type);
		loadThread.start();
	}
	
	/**
	 * Joins the chosen texts in the order category, origin, year, sort, quality, skipping 全部 and
	 * 默认排序, and ends each part with " / ". For example, category 动画 with year 2010 gives "动画 /
	 * 2010 / ". It returns an empty string when nothing is chosen, and the part built so far if an
	 * exception occurs.
	 */
	protected final String buildFilterLabel() {
		String label = "";
		if (filterViews != null && filterViews.size() > 0) {
			try {
				if (filterViews.containsKey(this.FILTER_CATEGORY)) {
					String category = filterViews.get(this.FILTER_CATEGORY).getText().toString();
					if (!category.equals("全部")) {
						label += category + " / ";
					}
				}
				if (filterViews.containsKey(this.FILTER_ORIGIN)) {
					String origin = filterViews.get(this.FILTER_ORIGIN).getText().toString();
					if (!origin.equals("全部")) {
						label += origin + " / ";
					}
				}
				if (filterViews.containsKey(this.FILTER_YEAR)) {
					String year = filterViews.get(this.FILTER_YEAR).getText().toString();
					if (!year.equals("全部")) {
						label += year + " / ";
					}
				}
				if (filterViews.containsKey(this.FILTER_SORT)) {
					String sort = filterViews.get(this.FILTER_SORT).getText().toString();
					if (!sort.equals("默认排序")) {
						label += sort + " / ";
					}
				}
				if (filterViews.containsKey(this.FILTER_QUALITY)) {
					String quality = filterViews.get(this.FILTER_QUALITY).getText().toString();
					if (!quality.equals("全部")) {
						label += quality + " / ";
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return label;
	}
	
	
	/**
	 * Reads the same five selections, edits query in place and returns it, so the result is also
	 * kept in the field. Calling it twice on one query appends the fq clauses twice.
	 */
	public final String buildSearchQuery() {
		String category = null;
    	String origin = null;
    	String year = null;
    	String sort = null;
    	String quality = null;
	    
	    if (filterViews != null) {
	        try {
	            if (filterViews.containsKey(this.FILTER_CATEGORY)) {
	                category = filterViews.get(this.FILTER_CATEGORY).getText().toString();
	            }
	            if (filterViews.containsKey(this.FILTER_ORIGIN)) {
	                origin = filterViews.get(this.FILTER_ORIGIN).getText().toString();
	            }
	            if (filterViews.containsKey(this.FILTER_YEAR)) {
	            	year = filterViews.get(this.FILTER_YEAR).getText().toString();
	            }
	            if (filterViews.containsKey(this.FILTER_SORT)) {
	                sort = filterViews.get(this.FILTER_SORT).getText().toString();
	            }
	            if (filterViews.containsKey(this.FILTER_QUALITY)) {
	                quality = filterViews.get(this.FILTER_QUALITY).getText().toString();
	            }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    }
	    
	    // A category other than 全部, an empty string or 好评 replaces the match-all q=*%3A* with a
	    // URL-encoded category:(...) term; 院线大片 is shortened to 院线 first.
	    if (category != null && !"全部".equals(category) && !"".equals(category) && !"好评".equals(category)) {
	    	if ("院线大片".equals(category))
	    		category = "院线";
	    	query = CommonUtil.replaceAllLiteral(query, "q=*%3A*", "q=category%3A" + CommonUtil.urlEncode("("+ category + ")", "UTF-8"));
	    }
	    
	    // 好评 adds a filter for votes of 0.8 and up instead of a category term.
	    if ("好评".equals(category)) {
	        query += "&fq=vote%3A[0.8+TO+*]";
	    }
	    
	    // 欧美, 东南亚 and 其他 map to fixed origintype codes; any other origin is sent as URL-encoded
	    // text.
	    if (origin != null && !"全部".equals(origin)) {
	    	if (origin.equals("欧美")) {
           	 	query += "&fq=origintype%3A3";
            } 
            else if (origin.equals("东南亚")) {
           	 	query += "&fq=origintype%3A6";
            } 
            else if (origin.equals("其他")) {
           	 	query += "&fq=origintype%3A5";
            }
            else {
            	query += "&fq=origin%3A" + CommonUtil.urlEncode(origin, "UTF-8");
            }
	    }
	    
	    if (year != null && year.trim().length() > 0 && !"全部".equals(year)) {
	    	// For type 12 the year becomes a lastmodifytimestamp range built from the getTime()
	    	// values of parsed dates: 90年代 spans 1990-01-01 to 1999-12-31, and a single year such
	    	// as 2012 spans 2012-01-01 to 2012-12-31.
	    	if (assetType == 12) {
		    	if ("更早".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[* TO " + DateFormatter.parseDate("1979-12-31").getTime() + "]");
		        }
		        else if ("80年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[" + DateFormatter.parseDate("1980-01-01").getTime() + " TO " + DateFormatter.parseDate("1989-12-31").getTime() + "]");
		        }
		        else if ("90年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[" + DateFormatter.parseDate("1990-01-01").getTime() + " TO " + DateFormatter.parseDate("1999-12-31").getTime() + "]");
		        }
		        else if ("00年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[" + DateFormatter.parseDate("2000-01-01").getTime() + " TO " + DateFormatter.parseDate("2009-12-31").getTime() + "]");
		        }
		        else {
		        	query += "&fq=" + URLEncoder.encode("lastmodifytimestamp:[" + DateFormatter.parseDate(year + "-01-01").getTime() + " TO " + DateFormatter.parseDate(year + "-12-31").getTime() + "]");
		        }
	    	}	
	    	else {
	    		// Other types filter on the year field. Decades become inclusive ranges, so 80年代
	    		// is year:[1980 TO 1989]; 年份 adds nothing, and any other text is appended as
	    		// year%3A followed by that text.
	    		if ("年份".equals(year) || year == null || year.trim().length() <= 0) {
	    			
		    	}
		    	else if ("更早".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("year:[* TO 1979]");
		        }
		        else if ("80年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("year:[1980 TO 1989]");
		        }
		        else if ("90年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("year:[1990 TO 1999]");
		        }
		        else if ("00年代".equals(year)) {
		        	query += "&fq=" + URLEncoder.encode("year:[2000 TO 2009]");
		        } 
		        else {
			    	query += "&fq=year%3A" + year;
		        }
	    	}
	    	
		}
	    
	    if (sort != null && sort.equals("人气指数")) {
	    	query = CommonUtil.replaceAllLiteral(query, "sortrate", "sortrate");
	    }
	    
	    // 最近更新 swaps the sortrate field name for createtime, and any sort containing 热播 swaps it
	    // for commenttotal; both have an effect only if sortrate appears in the base query.
	    if (sort != null && sort.equals("最近更新")) {
        	query = CommonUtil.replaceAllLiteral(query, "sortrate", "createtime");
        }
	    
	    if (sort != null && sort.contains("热播")) {
        	query = CommonUtil.replaceAllLiteral(query, "sortrate", "commenttotal");
        }
	    
	    // 最受好评 adds the same vote filter as the 好评 category.
	    if (sort != null && sort.equals("最受好评")) {
	        query += "&fq=vote%3A[0.8+TO+*]";
	    }
	    
	    // 超清 keeps only rows with hd 2, the same value that shows the badge in both grids.
	    if (quality != null && quality.equals("超清")) {
	    	query += "&fq=hd:2";
	    }
	    
	    return query;
	}
	
	/**
	 * Drops all selections and returns focus to the category column, so the next dialog and the
	 * next buildSearchQuery see no filters.
	 */
	protected final void resetFilters() {
		this.filterViews.clear();
		this.focusedFilter = this.FILTER_CATEGORY;
		this.filterSelections.clear();
	}
	
	@Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {// 请求码 返回码
	  super.onActivityResult(requestCode, resultCode, data);
	  // Only RESULT_OK for REQUEST_CODE advances playback; any other result leaves
	  // currentSongIndex as it is.
	  if (this.REQUEST_CODE == requestCode) {// 如果是我们请求的页面
	   if (resultCode == RESULT_OK) {
		   // Any exception from playNextSong, such as a failed cast of a non-song row, is printed
		   // and ignored.
		   try {
			   if(childrenSongAdapter!=null) {
					// An empty song list is skipped, so the index is not advanced.
					if(childrenSongAdapter.getCount()!=0) {
						playNextSong();
					}
				}
		   } catch (Exception e) {
			   e.printStackTrace();
		   }
	   }
	  }
	 }
	
	

	@Override
	protected void onResume() {
		// The background is reapplied on every resume, including the first one after onCreate.
		super.onResume();
		applyBackground();
	}

	
}
