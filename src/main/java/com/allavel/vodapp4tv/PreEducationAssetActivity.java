/*
 * Shows the detail screen for one asset and starts its playback or download. onCreate sets the
 * layout before the base onCreate runs. It then opens a loading dialog that runs AssetLoadTask and
 * loads related assets. onRefreshed takes the asset from AssetCache by the intent's "assetId", or
 * from saved state, hands it to setAsset and starts the async query. onAssetLoaded either drops a
 * list of resource codes below the source button or, for type 10 with a single code, plays at
 * once. setupAssetViews fills the labels and wires the play area from the stored last-played
 * entry.
 */
package com.allavel.vodapp4tv;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppConfig;
import com.allavel.common.CategoryLabels;
import com.allavel.common.AppSettings;
import com.allavel.common.AssetCache;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.newindex.activity.AssetInfoBaseActivity;
import com.allavel.newindex.activity.AssetItemActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 启蒙教育影视详细页面
 */
public class PreEducationAssetActivity extends AssetInfoBaseActivity {
	/**
	 * Tag passed to Logger for every log line written by this screen.
	 */
	private final String logTag = "PreEducationAssetActivity";
	private AppConfig appConfig;
	private final List<String> pendingSources = new ArrayList<String>();
	private final int MAX_SOURCES = 3;
	private final int MIN_SOURCES = 1;
	/**
	 * Bundle kept from onCreate; onRefreshed reads it only when getIntent returns null.
	 */
	Bundle savedState;
	/**
	 * Set to this in onCreate and used as the Context for dialogs, toasts and views built here, so
	 * it is null until onCreate has run.
	 */
	PreEducationAssetActivity thisActivity = null;
	/**
	 * Asset resolved by onRefreshed; onSaveInstanceState writes it out only when it is non-null.
	 */
	private AssetInfo currentAsset = null;
	Handler uiHandler = new PreEducationHandler(this);
	/**
	 * The list and its popup are built on the first onAssetLoaded call that has two or more codes
	 * and are reused afterwards, so the adapter keeps the codes from that first call.
	 */
	ListView sourceList = null;
	PopupWindow sourcePopup = null;

	/**
	 * 多集资源时询问从哪一集开始播放，否则直接播放
	 */
	static void showResumeDialog(PreEducationAssetActivity activity, AssetItem item) {
		// Does nothing when the screen's asset or the item is null. Only type 15 assets with more
		// than one episode get the dialog; every other asset goes straight to startPlay with no
		// resource code and offset 0.
		if (activity.getAsset() != null && item != null) {
			if (activity.getAsset().getAssetType() == 15 && activity.getAsset().getTotal() > 1) {
				AlertDialog dialog = new AlertDialog.Builder(activity.thisActivity).create();
				dialog.setTitle("星河提示");
				dialog.setMessage("已观看至第" + item.getIdx() + "集");
				// setButton is the positive button and setButton3 the neutral one; each listener
				// gets both the activity and the item.
				dialog.setButton(" 重新播放 ", new AssetPlayOptionOneListener(activity, item));
				dialog.setButton3("续播", new AssetPlayOptionTwoListener(activity, item));
				// The next-episode button appears only while the watched index is below the total,
				// e.g. idx 3 of 10 shows it and idx 10 of 10 does not.
				if (item.getIdx() != activity.getAsset().getTotal()
						&& item.getIdx() < activity.getAsset().getTotal()) {
					dialog.setButton2("下一集", new AssetFetchDialogListener(activity, item));
				}
				dialog.show();
				// getButton is called after show() because the dialog's buttons exist only once it
				// is shown; this puts remote focus on the resume button.
				dialog.getButton(AlertDialog.BUTTON_NEUTRAL).requestFocus();
			} else {
				activity.startPlay(item, null, 0);
			}
		}
	}

	/**
	 * 查看详细信息
	 */
	final void fetchVideoInfo() {
		// ActionDialog runs AssetLoadTask while showing the loading text, then hands the outcome
		// to the success or error callback; all three hold this activity.
		ActionDialog dialog = new ActionDialog(thisActivity);
		dialog.setMessage(getString(R.string.get_videoinfo_ing));
		dialog.setTask(new AssetLoadTask(this));
		dialog.setCallback(new AssetLoadCallback(this));
		dialog.setErrorCallback(new AssetLoadErrorCallback(this));
		dialog.start();
	}
	
	@Override
	protected final void loadAssetAsync(long assetId, int assetType) {
		// The query runs on a plain new thread, so any view updates it causes have to be posted
		// back to the main thread.
		new Thread(new RelatedAssetQueryRunnable(this, assetType, assetId))
				.start();
	}

	@Override
	protected final void onAssetLoaded(AssetInfo asset) {
		// Both the argument and the current asset must be non-null, but the code list is read from
		// getAsset(), not from the argument.
		if (asset != null && getAsset() != null) {
			// 点击“全部资源”按钮后显示的源列表
			String[] resourcecodeArray = getAsset().getResourceCodes().split(",");
			String[] resourcenameArray = getAsset().getResourceNames().split(",");
			if (resourcecodeArray == null || resourcecodeArray.length == 0) {
				Toast.makeText(thisActivity, "没有找到可用的视频来源", Toast.LENGTH_LONG)
						.show();
				return;
			}

			// If the layout lacks the source button or the root view, the method stops without
			// showing anything.
			View sourceBtn = this.findViewById(R.id.assetsourcebtn_ll);
			RelativeLayout rootView = (RelativeLayout) this
					.findViewById(R.id.rootview_rl);
			if (sourceBtn == null || rootView == null) {
				return;
			}

			// The popup width comes from the background's padding: button width plus left padding
			// on both sides. For example, a 200 px button with 12 px padding gives a 224 px popup.
			Drawable bg = getResources().getDrawable(
					R.drawable.assetinfo_list_bg);
			Rect rect = new Rect();
			bg.getPadding(rect);
			Logger.log(logTag, "----tect.left = " + rect.left);
			RelativeLayout.LayoutParams sourceLayoutParams = new RelativeLayout.LayoutParams(
					sourceBtn.getWidth() + rect.left * 2,
					RelativeLayout.LayoutParams.WRAP_CONTENT);

			// The popup is shown only when there are two or more codes; a single code falls
			// through to the type 10 check below.
			if (resourcecodeArray.length > 1) {
				// 第一次进入该方法
				if (sourceList == null) {
					sourceList = new ListView(thisActivity);
					sourceList.setLayoutParams(sourceLayoutParams);
					sourceList.setBackgroundDrawable(bg);
					sourceList.setVerticalScrollBarEnabled(false);
					sourceList.setDivider(null);
					// A transparent selector, so only the row views themselves show the focus
					// state.
					sourceList.setSelector(new ColorDrawable(0));
					sourceList.setAdapter(new SourceAdapter(thisActivity,
							R.layout.assetinfo_source_list_item,
							resourcecodeArray));
					sourceList
							.setOnItemClickListener(new ResourceCodeItemClickListener(
									this));
					sourceList.setOnKeyListener(new PopupKeyListener(this));
				}

				// Focusable, with a background set, so touches outside the popup and the back key
				// can dismiss it.
				if (sourcePopup == null) {
					sourcePopup = new PopupWindow(sourceList,
							sourceLayoutParams.width, sourceLayoutParams.height);
					sourcePopup.setFocusable(true);
					sourcePopup.setTouchable(true);
					sourcePopup.setOutsideTouchable(true);
					sourcePopup.setBackgroundDrawable(new BitmapDrawable());
				}

				// The offsets pull the popup left by the padding and up over the button. For
				// example, a height of 60 and a top padding of 10 give y = -65, so the padded list
				// covers the button instead of hanging below it.
				sourcePopup.showAsDropDown(sourceBtn, -rect.left,
						-(sourceBtn.getHeight() + rect.top / 2));

				sourceList.requestFocus(0);
				sourceList.setVisibility(View.VISIBLE);
			}
			// 类型为10且只有一个资源时直接使用该资源
			if (getAsset().getAssetType() == 10
					&& resourcecodeArray.length == 1) {
				try {
					AssetItem assetItem = new AssetItem(getAsset().getAssetType(),
							getAsset().getAssetId(), 0L, getAsset().getAssetName(), null);
					String preference = AppSettings.getAppPreference(
							getApplication(),
							getString(R.string.setting_priority_resourcecode),
							"" + getAsset().getAssetId());
					startPlay(assetItem,
							(preference == null || preference.trim().length() == 0) ? getAsset().getResourceCodes().split(",")[0] : preference, 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public final void onAssetSelected(AssetInfo asset, int position) {
		// The type is checked on the argument. Type 10 downloads the preferred code, falling back
		// to the first code; any other type opens AssetItemActivity with the asset and the
		// position passed as "action".
		if (asset != null && getAsset() != null) {
			if (asset.getAssetType() == 10) {
				String[] resourcecodeArray = getAsset().getResourceCodes().split(",");
				String[] resourcenameArray = getAsset().getResourceNames().split(",");
				if (resourcecodeArray == null
						|| resourcecodeArray.length == 0) {
					Toast.makeText(thisActivity, "没有找到可用的视频来源",
							Toast.LENGTH_LONG).show();
					return;
				}
				String preference = AppSettings.getAppPreference(getApplication(),
						this.getString(R.string.setting_priority_resourcecode),
						"" + getAsset().getAssetId());
				AssetItem assetItem = new AssetItem(getAsset().getAssetType(),
						getAsset().getAssetId(), 0L, getAsset().getAssetName(), null);
				startDownload(assetItem, StringUtil.defaultIfEmpty(preference, resourcecodeArray[0]));
			} else {
				Intent intent = new Intent(thisActivity, AssetItemActivity.class);
				intent.putExtra("asset", getAsset());	
				intent.putExtra("action", position);
				startActivity(intent);
			}
		}
	}

	/**
	 * 设置、刷新界面影视信息
	 */
	@Override
	public final void setupAssetViews() {
		// The base setup runs first. Everything after it depends on getAsset() being non-null.
		super.setupAssetViews();
		
		if (getAsset() != null) {
			if (getAsset() != null) {
				View playView = this.findViewById(R.id.assetimage_rl);
				if (playView != null) {
					if (enabled) {
						playView.requestFocus();
					}
				}

				TextView assetTotal = (TextView) this
						.findViewById(R.id.assetTotal);

				// The last-played entry is stored per asset id as comma-separated fields. The
				// first field goes to the play listener and the second is the episode shown in the
				// label.
				String lastPlayAssetItem = AppSettings.getAppPreference(
						getApplication(), getString(R.string.lastplayassetitem),
						String.valueOf(getAsset().getAssetId()));
				if (lastPlayAssetItem != null
						&& lastPlayAssetItem.trim().length() > 0) {
					String assetItem_ = lastPlayAssetItem.split(",")[0];
					// 集数
					String assetItem__ = lastPlayAssetItem.split(",")[1];
					if (assetTotal != null) {
						// "0" means nothing watched yet and keeps the default text. Type 1201
						// shows an issue count, type 12 shows the raw value, and other types show
						// an episode number.
						assetTotal.setText("立即观看");
						if (getAsset().getAssetType() == 1201) {
							if (!"0".equals(assetItem__)) {
								assetTotal.setText("观看至" + assetItem__ + "期");
							}
						} else if (getAsset().getAssetType() == 12) {
							if (!"0".equals(assetItem__)) {
								assetTotal.setText("观看至" + assetItem__);
							}
						} else {
							if ("0".equals(assetItem__)) {
								assetTotal.setText("立即观看");
							} else {
								assetTotal.setText("观看至第" + assetItem__ + "集");
							}
						}
					}
					// 播放
					if (playView != null)
						playView.setOnClickListener(new AssetPlayClickListener(
								this, assetItem_, assetItem__));
				} else {
					// With no history, the play area gets no click listener from this method, and
					// related assets load on a new thread.
					if (assetTotal != null)
						assetTotal.setText("立即观看");
					new Thread(new RelatedAssetLoader(this)).start();
				}
			}

			updateFavoriteState();

			if (getAsset() != null) {
				TextView assetName = (TextView) this
						.findViewById(R.id.assetname_tv);
				
				TextView assetVip = (TextView) this.findViewById(R.id.ico_hd_sd);
				
				TextView assetUpdate = (TextView) this
						.findViewById(R.id.assetupdte_tv);

				TextView assetClicks = (TextView) this
						.findViewById(R.id.assetinfo01_tv);

				TextView assetTag01 = (TextView) this
						.findViewById(R.id.assetinfo02_tv);

				TextView assetTag02 = (TextView) this
						.findViewById(R.id.assetinfo03_tv);

				TextView assetTag03 = (TextView) this
						.findViewById(R.id.assetinfo04_tv);

				TextView assetIntro = (TextView) this
						.findViewById(R.id.assetintroduction_tv);

				if (assetVip != null) {
					// The badge is shown only when getHd() returns 2 and is removed from the
					// layout otherwise.
					if (getAsset().getHd() == 2) {
						assetVip.setVisibility(TextView.VISIBLE);
					} else {
						assetVip.setVisibility(TextView.GONE);
					}
				}
				
				if (assetName != null) {
					assetName.setText(Html.fromHtml(StringUtil.defaultIfEmpty(
							getAsset().getTitle(), "")));
				}

				if (assetUpdate != null) {

					// Type 10 keeps the update line visible but empty, so it still takes its place
					// in the layout.
					if (getAsset().getAssetType() == 10) {
						assetUpdate.setText("");
						assetUpdate.setVisibility(TextView.VISIBLE);
					} else {
						assetUpdate.setVisibility(TextView.VISIBLE);
						assetUpdate.setText(Html.fromHtml(StringUtil.defaultIfEmpty(
								getAsset().getUpdateInfo(), "")));
					}
				}

				
				if (assetClicks != null) {
					long clicks = getAsset().getClickTotal();
					// NumberFormat follows the device locale, e.g. 1234567 shows as "1,234,567" in
					// an English locale.
					assetClicks.setText("点播：" + NumberFormat.getInstance().format(clicks)+"次");
				}

				if (assetTag01 != null) {
					// Year (only when positive), origin and category are joined with " / ", and
					// commas inside the category also become " / ". For example, year 2012, origin
					// X and category "a,b" give "2012 / X / a / b".
					assetTag01.setText("标签：" +

					(getAsset().getYear() > 0 ? (getAsset().getYear() + " / ") : "") +

					(StringUtil.defaultIfEmpty(getAsset().getOrigin(), "").equals("") ? ""
							: (getAsset().getOrigin() + " / ")) +

					(StringUtil.defaultIfEmpty(getAsset().getCategory(), "").equals("") ? "" : CommonUtil.replaceAllLiteral(getAsset().getCategory(), ",", " / ")));
				}

				if (assetTag02 != null) {
					// For type 12 the CategoryNames label with personnel1 comes first; other types
					// swap the order with the next line. A missing label gives an empty prefix,
					// missing personnel shows "--", and slashes become spaces.
					if (getAsset().getAssetType() == 12) {
						
						String categoryNameNoAreaStr = CategoryLabels.CategoryNames
								.containsKey(getAsset().getAssetType()) ? CategoryLabels.CategoryNames
								.get(getAsset().getAssetType()) : "";
						
						assetTag02.setText(categoryNameNoAreaStr + "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel1(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(getAsset().getPersonnel1(), "/", " ")));
					} else {
						
						String typeNameNoAreaStr = CategoryLabels.TypeNames
								.containsKey(getAsset().getAssetType()) ? CategoryLabels.TypeNames
								.get(getAsset().getAssetType()) : "";
						
						assetTag02.setText(typeNameNoAreaStr + "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel2(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(getAsset().getPersonnel2(), "/", " ")));
					}
				}

				if (assetTag03 != null) {
					// This mirrors the line above: type 12 puts TypeNames with personnel2 here,
					// and other types put CategoryNames with personnel1.
					if (getAsset().getAssetType() == 12) {
						
						String typeNameNoAreaStr = CategoryLabels.TypeNames
								.containsKey(getAsset().getAssetType()) ? CategoryLabels.TypeNames
								.get(getAsset().getAssetType()) : "";
						
						assetTag03.setText(typeNameNoAreaStr + "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel2(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(getAsset().getPersonnel2(), "/", " ")));
					} else {
						
						String categoryNameNoAreaStr = CategoryLabels.CategoryNames
								.containsKey(getAsset().getAssetType()) ? CategoryLabels.CategoryNames
								.get(getAsset().getAssetType()) : "";
						
						assetTag03.setText(categoryNameNoAreaStr
								+ "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel1(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(getAsset().getPersonnel1(), "/", " ")));
					}
				}

				if (assetIntro != null) {
					// Joining the Spanned result to a String keeps only its plain text. An empty
					// introduction falls back to the default text.
					assetIntro.setText(""
							+ Html.fromHtml(StringUtil.defaultIfEmpty(getAsset().getIntroduction(),
									"暂无简介")));
				}
			}
			
			View favBtn = this.findViewById(R.id.btn_ding);
			// D-pad focus from the favourite button moves left to the download button under the
			// package name checked here, and to the source button otherwise; each target links
			// back right.
			if (this.getPackageName().equals("com.allavel.vodapp4pad")) {
				if (favBtn != null)
					favBtn.setNextFocusLeftId(R.id.assetdownloadbtn_ll);
				
				View downloadBtnLL = this.findViewById(R.id.assetdownloadbtn_ll);
				if (downloadBtnLL != null) {
					downloadBtnLL.setNextFocusRightId(R.id.btn_ding);
				}
			} else {
				if (favBtn != null)
					favBtn.setNextFocusLeftId(R.id.assetsourcebtn_ll);

				View sourceBtnLL = this.findViewById(R.id.assetsourcebtn_ll);
				if (sourceBtnLL != null) {
					sourceBtnLL.setNextFocusRightId(R.id.btn_ding);
				}
			}
		}
	}

	@Override
	public final void onRefreshed() {
		// The intent path wins and loads from AssetCache by "assetId" (0 if absent). Saved state
		// is used only without an intent, and there the serialized asset is preferred over the
		// cache.
		Intent intent = getIntent();
		if (intent != null) {
			long assetId = intent.getLongExtra("assetId", 0L);
			currentAsset = AssetCache.getInstance().getAsset(getApplication(), assetId);
		} else if (savedState != null) {
			long assetId = savedState.getLong("assetId", 0L);
			currentAsset = (AssetInfo) savedState.getSerializable("asset");
			if (currentAsset == null) {
				currentAsset = AssetCache.getInstance().getAsset(getApplication(),
						assetId);
			}
		}

		// setAsset runs even with null, so a failed lookup clears the asset and skips the loads
		// below.
		setAsset(currentAsset);

		if (getAsset() != null) {
			text = getAsset().getAssetName();
			loadAssetAsync(getAsset().getAssetId(), getAsset().getAssetType());
			refreshVoteCounts();
		}
	}

	@Override
	protected final void loadRelatedAssets() {
		// After the base loading, the play area gets a PreEducationFocusListener for its focus
		// changes.
		super.loadRelatedAssets();
		
		View playView = this.findViewById(R.id.assetimage_rl);
		if (playView != null) {
			playView.setOnFocusChangeListener(new PreEducationFocusListener(
					this));
		}
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.log(logTag, "onCreate");
		// The layout is set before super.onCreate, so views already exist for any lookups made
		// while the base onCreate runs.
		setContentView(R.layout.preeducationasset_activity);
		super.onCreate(savedInstanceState);

		// Both fields must be set before fetchVideoInfo, which passes thisActivity to
		// ActionDialog.
		this.savedState = savedInstanceState;
		thisActivity = this;

		appConfig = AppConfig.getInstance();

		fetchVideoInfo();
		loadRelatedAssets();
		
		// Only under the package name checked here is a background refresh also started.
		if (this.getPackageName().equals("com.allavel.vodapp4pad")) {
			refreshInBackground();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unbinds the download service only under the same package-name check used in onCreate,
		// before the base teardown.
		if (this.getPackageName().equals("com.allavel.vodapp4pad")) {
			this.unbindDownloadService();
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Media play keys click the play area, reusing whatever listener setupAssetViews attached.
		// The key counts as handled even when that view is missing.
		switch (keyCode) {
		case 85:// PLAY/PAUSE
		case 126:// PLAY
			View playView = this.findViewById(R.id.assetimage_rl);
			if (playView != null) {
				playView.performClick();
			}
			return true;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	public void onResume() {
		// The background is applied before the base onResume runs.
		applyBackground();
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved while no asset is resolved; onRefreshed reads these two keys back when
		// it has no intent.
		if (currentAsset != null) {
			outState.putLong("assetId", currentAsset.getAssetId());
			outState.putSerializable("asset", currentAsset);
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	/**
	 * Binds related assets to rows, inflating a new row only when there is no convertView to
	 * reuse.
	 */
	final class AssetRowAdapter extends ArrayAdapter<AssetInfo> {
		// lets the image callback reach the owning activity
		final PreEducationAssetActivity activity = PreEducationAssetActivity.this;
		private List<AssetInfo> items;

		public AssetRowAdapter(Context context, int textViewResourceId,
				List<AssetInfo> objects) {
			super(context, textViewResourceId, objects);
			this.items = objects;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) PreEducationAssetActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.relation_preeducation_assetrow,
						null);
			}
			AssetInfo o = items.get(position);
			if (o != null) {
				ImageView assetPoster = (ImageView) v
						.findViewById(R.id.assetPoster);
				if (assetPoster != null) {
					assetPoster.setImageResource(R.drawable.index_loading_bangdan);
					// The view is tagged with the URL of the image it now wants, and keeps that
					// tag until the row is bound to another asset.
					assetPoster.setTag(o.getImageUrl());
					// A non-null result from appConfig replaces the loading image at once;
					// otherwise RelatedImageLoadCallback gets this adapter for a later update.
					Bitmap bitmap = appConfig.loadBitmap(
									o.getImageUrl(),
									new RelatedImageLoadCallback(
											this));
					if (bitmap != null) {
						assetPoster.setImageBitmap(bitmap);
					}
				}

				TextView assetNameTextView = (TextView) v
						.findViewById(R.id.assetname_tv);
				if (assetNameTextView != null) {
					assetNameTextView.setText(o.getAssetName());
				}

				TextView assetTotal = (TextView) v
						.findViewById(R.id.assetTotal);
				if (assetTotal != null) {
					assetTotal.setVisibility(TextView.VISIBLE);
					// Finish status 0 picks no_finished, 2 picks lacked, and anything else picks
					// finished. "{total}" is then replaced, e.g. a total of 20 becomes "20".
					assetTotal
							.setText(CommonUtil
									.replaceAllLiteral(
											(o.getFinishStatus() == 0 ? PreEducationAssetActivity.this
													.getString(R.string.no_finished)
													: (o.getFinishStatus() == 2 ? PreEducationAssetActivity.this
															.getString(R.string.lacked)
															: PreEducationAssetActivity.this
																	.getString(R.string.finished))),
											"{total}",
											String.valueOf(o.getTotal())));
				}
			}
			return v;
		}
	}
}
