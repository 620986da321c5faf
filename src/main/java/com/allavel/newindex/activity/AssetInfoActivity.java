/*
 * Shows one asset's details on screen and starts playback, source choice, download or the item
 * list for it. onCreate stores the saved state, lets the base class run, builds the swipe
 * detector, wires key and click listeners in loadRelatedAssets and then starts fetchVideoInfo.
 * onRefreshed resolves the asset from the Intent or the saved bundle and starts an async load.
 * setupAssetViews fills the text views. updatePlayButton rereads the stored play progress on every
 * resume and attaches the click listener that matches the asset type. Dialogs and toasts are built
 * against activity2. sourceList and sourcePopup are created once and reused.
 */
package com.allavel.newindex.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.AppSettings;
import com.allavel.common.AssetCache;
import com.allavel.common.CategoryLabels;
import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.AssetItem;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.DateFormatter;
import com.allavel.common.util.DisplayUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.MoreAssetsActivity;
import com.allavel.vodapp4tv.R;

import java.text.NumberFormat;

public class AssetInfoActivity extends AssetInfoBaseActivity {

	/**
	 * Asset resolved by onRefreshed; onSaveInstanceState writes it back under the keys "assetId"
	 * and "asset".
	 */
	protected AssetInfo asset2 = null;
	private GestureDetector gestureDetector;
	/**
	 * Set to this at the start of onCreate, so it is null until then; every dialog, toast and
	 * intent here is built on it.
	 */
	AssetInfoActivity activity2 = null;
	/**
	 * Created in the constructor so it already exists when SwipeListener posts message 0 to it.
	 */
	Handler uiHandler;
	/**
	 * Always 0; it is the argument given to sourceList.requestFocus when the source popup opens.
	 */
	private final int sourceIndex = 0;
	/**
	 * Built on the first onAssetLoaded call that finds more than one source and reused afterwards,
	 * so its adapter keeps that first call's sources array.
	 */
	ListView sourceList = null;

	/**
	 * Created once around sourceList and shown again on each later multi-source load.
	 */
	PopupWindow sourcePopup = null;

	/**
	 * Bundle handed to onCreate; onRefreshed reads it only when getIntent() returns null.
	 */
	private Bundle savedState;

	public AssetInfoActivity() {
		super();
		// MessageHandler receives the swipe messages sent by SwipeListener.
		uiHandler = new MessageHandler(this);
	}

	// 分集类资源先询问重新播放或续播，其余类型直接播放
	static void showPlayDialog(AssetInfoActivity activity, AssetItem item) {
		// Nothing happens if either the asset or the item is null.
		if (activity.getAsset() != null && item != null) {
			// Types 11, 13 and 16 go to the episode dialog further down. Types 12 and 1201 get a
			// resume dialog first. Every other type plays at once.
			if (activity.getAsset().getAssetType() != 11
					&& activity.getAsset().getAssetType() != 13
					&& activity.getAsset().getAssetType() != 16) {
				if (activity.getAsset().getAssetType() != 12
						&& activity.getAsset().getAssetType() != 1201) {
					// Plays immediately with a null second argument and 0 as the third.
					activity.startPlay(item, null, 0);
				} else {
					// The message takes the first usable source: the item title, unless it is
					// empty or the literal "null". Next comes idx as a 期 count, and last the
					// second comma field of the lastplayassetitem preference. With no title, idx 0
					// and a stored "7,5", it reads 观看至5期.
					AlertDialog dialog = new AlertDialog.Builder(activity.activity2).create();
					dialog.setTitle("星光提示");
					String message = "观看至" + item.getShowtime();
					if (item.getTitle() != null && !item.getTitle().equals("")
							&& !item.getTitle().equals("null")) {
						message = "观看至" + item.getTitle();
					} else if (item.getIdx() > 0) {
						message = "观看至" + item.getIdx() + "期";
					} else {
						String lastPlayed = AppSettings.getAppPreference(
								activity.getApplication(),
								activity.getString(R.string.lastplayassetitem),
								String.valueOf(activity.getAsset().getAssetId()));
						if (lastPlayed != null && lastPlayed.trim().length() > 0) {
							lastPlayed.split(",");
							message = "观看至" + lastPlayed.split(",")[1] + "期";
						}
					}
					dialog.setMessage(message);
					dialog.setButton(" 重新播放 ", new PlayMode1ConfirmListener(activity, item));
					dialog.setButton3("续播", new PlayMode2ConfirmListener(activity, item));
					// The built dialog is not shown here. FetchLatestAssetJob runs first, and the
					// dialog is handed to ShowEpisodeDialogCallback. IssueInfoErrorListener
					// handles a failed fetch.
					ActionDialog alert = new ActionDialog(activity.activity2);
					alert.setMessage(activity.getString(R.string.get_videoinfo_ing));
					alert.setTask(new FetchLatestAssetJob(activity));
					alert.setCallback(new ShowEpisodeDialogCallback(activity, item, dialog));
					alert.setErrorCallback(new IssueInfoErrorListener(activity));
					alert.start();
				}
			} else {
				// Episode dialog offering replay, resume and, where allowed, next episode.
				AlertDialog dialog = new AlertDialog.Builder(activity.activity2).create();
				dialog.setTitle("星光提示");
				dialog.setMessage("已观看至第" + item.getIdx() + "集");
				dialog.setButton(" 重新播放 ", new PlayMode1Listener(activity, item));
				dialog.setButton3("续播", new PlayMode2Listener(activity, item));
				// "下一集" is added only while idx is below the asset total. With idx 3 of 10 it
				// appears; with idx 10 of 10 it does not.
				if (item.getIdx() != activity.getAsset().getTotal()
						&& item.getIdx() < activity.getAsset().getTotal()) {
					dialog.setButton2("下一集", new FetchVideoInfoListener(activity, item));
				}
				dialog.show();
				// Sizing happens after show() because AlertDialog buttons exist only once the
				// dialog has been shown; before that, getButton returns null.
				activity.setDialogTextSize(dialog);
				// The neutral "续播" button takes focus, so pressing OK on the remote resumes by
				// default.
				Button button = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
				if (button != null) {
					button.requestFocus();
				}
			}
		}
	}

	/**
	 * Sets the play caption and click listener from stored progress. Type 10 reads the
	 * video_progress_settings preferences; other types read the lastplayassetitem preference keyed
	 * by asset id.
	 */
	private void updatePlayButton() {
		if (getAsset() == null)
			return;

		View viewAssetImage = findViewById(R.id.assetimage_rl);
		if (viewAssetImage != null) {
			// The image takes focus only when the inherited enabled flag is set.
			if (enabled) {
				viewAssetImage.requestFocus();
			}
		}

		TextView textViewAssetTotal = (TextView) findViewById(R.id.assetTotal);
		if (getAsset().getAssetType() == 10) {
			if (textViewAssetTotal != null) {
				textViewAssetTotal.setText("立即观看");
				textViewAssetTotal.setVisibility(View.VISIBLE);
			}

			SharedPreferences preferences = getSharedPreferences(
					getString(R.string.video_progress_settings),
					Context.MODE_PRIVATE);
			// Keys are built as id_type_suffix. For asset 42 of type 10 they are
			// "42_10_playedTime" and "42_10_position". -1 means nothing is stored.
			int playedTime = preferences.getInt(getAsset().getAssetId() + "_" + getAsset().getAssetType()
					+ "_playedTime", -1);
			int position = preferences.getInt(getAsset().getAssetId() + "_" + getAsset().getAssetType()
					+ "_position", -1);

			if (playedTime != -1 && textViewAssetTotal != null) {
				// A playedTime of -100 marks playback watched to the end.
				if (playedTime == -100) {
					textViewAssetTotal.setText("观看至结束");
				} else {
					textViewAssetTotal.setText("观看至"
							+ DateFormatter.formatTime(playedTime));
				}
			}

			// A stored position overrides the time caption. Position 2 shows 第3节 followed by the
			// formatted playedTime.
			if (position != -1 && textViewAssetTotal != null) {
				textViewAssetTotal.setText("观看至第" + (position + 1) + "节"
						+ DateFormatter.formatTime(playedTime));
			}

			viewAssetImage
					.setOnClickListener(new PlayClickListener(
							this));
		} else {

			String aid = AppSettings.getAppPreference(getApplication(),
					getString(R.string.lastplayassetitem), String.valueOf(getAsset()
							.getAssetId()));

			// The stored value holds "actionNo,sourceFlag", and a sourceFlag of "0" keeps the 立即观看
			// caption. With "3,5", type 1201 shows 观看至5期, type 12 shows 观看至5 and other types show
			// 观看至第5集.
			if (aid != null && aid.trim().length() > 0) {
				final String actionNo = aid.split(",")[0];
				final String sourceFlag = aid.split(",")[1];
				if (textViewAssetTotal != null) {
					textViewAssetTotal.setText("立即观看");
					if (getAsset().getAssetType() == 1201) {
						if (!"0".equals(sourceFlag)) {
							textViewAssetTotal.setText("观看至" + sourceFlag
									+ "期");
						}
					} else if (getAsset().getAssetType() == 12) {
						if (!"0".equals(sourceFlag)) {
							textViewAssetTotal.setText("观看至" + sourceFlag);
						}
					} else {
						if ("0".equals(sourceFlag)) {
							textViewAssetTotal.setText("立即观看");
						} else {
							textViewAssetTotal.setText("观看至" + "第" + sourceFlag
									+ "集");
						}
					}
				}

				// Both stored fields go to PlayClickListener2, so the click resumes from the
				// recorded entry.
				if (viewAssetImage != null) {
					viewAssetImage
							.setOnClickListener(new PlayClickListener2(
									this, actionNo, sourceFlag));
				}
			} else {
				// With no stored record, type 12 shows its last item name, or 立即观看 if that is
				// blank.
				if (textViewAssetTotal != null) {
					textViewAssetTotal.setText("立即观看");
					if (getAsset().getAssetType() == 12) {
						String itemTotal = getAsset().getLastItemAssetName();
						if (itemTotal == null || itemTotal.trim().length() == 0)
							itemTotal = "立即观看";
						textViewAssetTotal.setText(itemTotal);
					}
				}

				// The asset list is loaded on a separate thread, off the UI thread.
				new Thread(new LoadAssetListRunnable(this))
						.start();
			}
		}
	}

	/**
	 * Scales 26 through DisplayUtil for activity2 and applies it in dip to whichever of the three
	 * buttons exist. Call it only after show().
	 */
	final void setDialogTextSize(AlertDialog dialog) {
		if (dialog != null) {
			float size = DisplayUtil.scaleTextSize(activity2, 26.0F);
			Button btn = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (btn != null) {
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}

			btn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			if (btn != null) {
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}

			btn = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			if (btn != null) {
				btn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
			}
		}
	}

	@Override
	protected final void onAssetLoaded(AssetInfo asset) {
		if (asset == null || getAsset() == null) {
			return;
		}

		// String.split never returns null, and "".split(",") gives [""] of length 1. An empty code
		// list therefore lands in the single-source branch, which toasts when sources[0] is "".
		final String[] sources = getAsset().getResourceCodes().split(",");
		final String[] durls = getAsset().getResourceNames().split(",");		
		if (sources == null || sources.length == 0) {
			Toast.makeText(activity2, "没有找到可用的视频来源", Toast.LENGTH_LONG)
					.show();
		} else {
			final View sourceButton = findViewById(R.id.assetsourcebtn_ll);
			RelativeLayout relativeRootView = (RelativeLayout) findViewById(R.id.rootview_rl);
			if (sourceButton != null && relativeRootView != null) {

				Drawable drawable = getResources().getDrawable(
						R.drawable.assetinfo_list_bg);
				Rect tect = new Rect();
				// The background's padding is used to widen and offset the popup so the list lines
				// up with the source button.
				drawable.getPadding(tect);
				Logger.log("AssetInfoActivity", "----tect.left = " + tect.left);

				// Width is the button width plus twice the left padding. A 200 px button with 10
				// px padding gives 220 px.
				LayoutParams params = new LayoutParams(
						sourceButton.getWidth() + tect.left * 2,
						LayoutParams.WRAP_CONTENT);

				if (sources.length > 1) {
					if (sourceList == null) {
						sourceList = new ListView(activity2);
						sourceList.setLayoutParams(params);
						sourceList.setBackgroundDrawable(drawable);
						
						sourceList.setVerticalScrollBarEnabled(false);
						sourceList.setDivider(null);
						sourceList.setSelector(new ColorDrawable(0));
						// transparent color
						SourceAdapter adpter = new SourceAdapter(activity2,
								R.layout.assetinfo_source_list_item, sources);
						sourceList.setAdapter(adpter);
						sourceList
								.setOnItemClickListener(new ResourceSelectListener(
										this));
						sourceList.setOnKeyListener(new SourceKeyListener(this));
					}

					if (sourcePopup == null) {
						sourcePopup = new PopupWindow(sourceList,params.width,params.height);
						sourcePopup.setFocusable(true);
						sourcePopup.setTouchable(true);
						sourcePopup.setOutsideTouchable(true);

						// A background drawable is set so that outside touches can dismiss the
						// popup.
						sourcePopup.setBackgroundDrawable(new BitmapDrawable());
					}

					// Shifted left by the padding and up by half the top padding plus the button
					// height, so the list opens over the button rather than below it.
					sourcePopup.showAsDropDown(sourceButton, -tect.left,
							-(tect.top / 2 + sourceButton.getHeight()));
					sourceList.requestFocus(sourceIndex);
					sourceList.setVisibility(View.VISIBLE);
				} else if (sources.length == 1) {
					if (sources[0].equals("")) {
						Toast.makeText(activity2, "没有找到可用的视频来源",
								Toast.LENGTH_LONG).show();

					} else {
						// With a single source, only type 10 acts; other types do nothing here.
						if (getAsset().getAssetType() == 10) {
							AssetItem assetItem = new AssetItem(getAsset().getAssetType(),
									getAsset().getAssetId(), 0L, getAsset().getAssetName(), null);
							
							
							// The per-asset priority resource code is passed to VideoUrlCallback.
							// The loading message is set only when that code is one character
							// long.
							String resourceCode = AppSettings
									.getAppPreference(
											getApplication(),
											getString(R.string.setting_priority_resourcecode),
											getAsset().getAssetId() + "");
							ActionDialog alert = new ActionDialog(activity2);
							
							if(resourceCode.length() == 1){
								alert.setMessage(getResources().getString(
										R.string.get_video_ing));
							}

							alert.setTask(new FetchStartListener(this));
							
							alert.setCallback(new VideoUrlCallback(
									this, resourceCode,
									assetItem));
							alert.setErrorCallback(new FetchSourceErrorListener(
									this));
							alert.start();
						}
					}
				}
			}
		}
	}

	@Override
	protected final void onAssetSelected(AssetInfo asset, int action) {
		if (asset != null && getAsset() != null) {
			if (asset.getAssetType() == 10) {
				String sources[] = getAsset().getResourceCodes().split(",");
				String durls[] = getAsset().getResourceNames().split(",");
				
				if (sources != null && sources.length != 0) {
					String resourceCode = AppSettings
					.getAppPreference(
							getApplication(),
							getString(R.string.setting_priority_resourcecode),
							getAsset().getAssetId() + "");
					
					AssetItem assetItem = new AssetItem(getAsset().getAssetType(), getAsset()
							.getAssetId(), 0L, getAsset().getAssetName(), null);
					String http = StringUtil.defaultIfEmpty(resourceCode, sources[0]);	
					startDownload(assetItem,http);
				}else {
					Toast.makeText(activity2, "没有找到可用的视频来源",
							Toast.LENGTH_LONG).show();
				}				
			}else{
				Intent it = new Intent(activity2, AssetItemActivity.class);
				it.putExtra("asset", getAsset());
				it.putExtra("action", action);
				startActivity(it);
			}
		}
	};

	@Override
	public final void setupAssetViews() {
		// The play button and favorite state are refreshed before the null check; updatePlayButton
		// returns early on its own when no asset is set.
		super.setupAssetViews();

		updatePlayButton();
		updateFavoriteState();

		if (getAsset() == null)
			return;

		TextView textViewAssetName = (TextView) findViewById(R.id.assetname_tv);
		TextView textViewIcoHDSD = (TextView) findViewById(R.id.ico_hd_sd);
		TextView textViewAssetUpdate = (TextView) findViewById(R.id.assetupdte_tv);
		TextView textViewAssetInfo01 = (TextView) findViewById(R.id.assetinfo01_tv);
		TextView textViewAssetInfo02 = (TextView) findViewById(R.id.assetinfo02_tv);
		TextView textViewAssetInfo03 = (TextView) findViewById(R.id.assetinfo03_tv);
		TextView textViewAssetInfo04 = (TextView) findViewById(R.id.assetinfo04_tv);
		TextView textViewAssetIntroduction = (TextView) findViewById(R.id.assetintroduction_tv);

		if (textViewIcoHDSD != null) {
			// The HD icon is shown only when getHd() returns 2.
			if (getAsset().getHd() == 2) {
				textViewIcoHDSD.setVisibility(View.VISIBLE);
			} else {
				textViewIcoHDSD.setVisibility(View.GONE);
			}
		}

		if (textViewAssetName != null) {
			textViewAssetName.setText(Html.fromHtml(StringUtil.defaultIfEmpty(
					getAsset().getAssetName(), "")));
		}

		if (textViewAssetUpdate != null) {
			if (getAsset().getAssetType() == 10) {
				textViewAssetUpdate.setText("");
				textViewAssetUpdate.setVisibility(View.VISIBLE);
			} else {
				textViewAssetUpdate.setVisibility(View.VISIBLE);
				textViewAssetUpdate.setText(Html.fromHtml(StringUtil
						.defaultIfEmpty(getAsset().getUpdateInfo(), "")));
			}
		}

		if (textViewAssetInfo01 != null) {
			long totalView = getAsset().getClickTotal();
			// Number formatting uses the default locale's grouping. For example, 12345 becomes
			// "12,345" in an English locale.
			NumberFormat numberFormat = NumberFormat.getInstance();
			String viewNo = "点播：" + numberFormat.format(totalView) + "次";
			textViewAssetInfo01.setText(viewNo);
		}

		if (textViewAssetInfo02 != null) {
			StringBuilder builder = new StringBuilder();

			// Each part is added only if present: year when above 0, then origin, then the
			// category with commas turned into " / ". Year 2010, origin X and category "a,b" give
			// 标签：2010 / X / a / b. With none of them, it is just 标签：.
			builder.append("标签："
					+ (getAsset().getYear() <= 0 ? "" : (getAsset().getYear() + " / "))
					+ (StringUtil.defaultIfEmpty(getAsset().getOrigin(), "").equals("") ? ""
							: (getAsset().getOrigin() + " / "))
					+ (StringUtil.defaultIfEmpty(getAsset().getCategory(), "").equals("") ? ""
							: (CommonUtil.replaceAllLiteral(
									getAsset().getCategory(), ",", " / "))));

			textViewAssetInfo02.setText(builder.toString());
		}

		if (textViewAssetInfo03 != null) {
			// For type 12 rows 03 and 04 swap label maps and personnel fields. Labels are looked
			// up by asset type and are empty if missing, an empty personnel value prints "--", and
			// "/" becomes a space.
			if (getAsset().getAssetType() == 12) {
				String strArea = "";
				if (CategoryLabels.CategoryNames.containsKey(getAsset().getAssetType())) {
					strArea = CategoryLabels.CategoryNames.get(getAsset()
							.getAssetType());
				}
				textViewAssetInfo03
						.setText(strArea
								+ "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel1(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(
												getAsset().getPersonnel1(), "/", " ")));
			} else {
				String strArea = "";
				if (CategoryLabels.TypeNames.containsKey(getAsset().getAssetType())) {
					strArea = CategoryLabels.TypeNames.get(getAsset().getAssetType());
				}
				textViewAssetInfo03
						.setText(strArea
								+ "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel2(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(
												getAsset().getPersonnel2(), "/", " ")));
			}
		}

		if (textViewAssetInfo04 != null) {

			if (getAsset().getAssetType() == 12) {
				String strArea = "";
				if (CategoryLabels.TypeNames.containsKey(getAsset().getAssetType())) {
					strArea = CategoryLabels.TypeNames.get(getAsset().getAssetType());
				}
				textViewAssetInfo04
						.setText(strArea
								+ "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel2(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(
												getAsset().getPersonnel2(), "/", " ")));
			} else {
				String strArea = "";
				if (CategoryLabels.CategoryNames.containsKey(getAsset().getAssetType())) {
					strArea = CategoryLabels.CategoryNames.get(getAsset()
							.getAssetType());
				}
				textViewAssetInfo04
						.setText(strArea
								+ "："
								+ (StringUtil.defaultIfEmpty(getAsset().getPersonnel1(), "")
										.equals("") ? "--"
										: CommonUtil.replaceAllLiteral(
												getAsset().getPersonnel1(), "/", " ")));
			}
		}

		if (textViewAssetIntroduction != null) {
			// Concatenating with the six-space indent turns the Spanned from fromHtml into a plain
			// String. Tags are removed but no styling survives.
			textViewAssetIntroduction.setText("      "
					+ Html.fromHtml(StringUtil
							.defaultIfEmpty(getAsset().getIntroduction(), "暂无简介")));
		}
	}
	
	@Override
	public final void onRefreshed(){
		// The Intent's assetId, defaulting to 0, is looked up in AssetCache. The saved bundle is
		// read only if getIntent() returns null, and its serialized asset is preferred over a
		// cache lookup.
		Intent it = getIntent();
		if (it != null) {
			long assetId = it.getLongExtra("assetId", 0);
			asset2 = AssetCache.getInstance().getAsset(this.getApplication(), assetId);
		} else if (savedState != null) {
			long aid = savedState.getLong("assetId", 0); 
			asset2 = (AssetInfo) savedState.getSerializable("asset");
			if(asset2 == null) {
				asset2 = AssetCache.getInstance().getAsset(this.getApplication(), aid);
			}			
		}		
		setAsset(asset2);
		
		// With an asset set, it fills the inherited text field, starts the async load by id and
		// type, and refreshes the vote counts.
		if(getAsset() != null) {
			text = getAsset().getAssetName();		
			loadAssetAsync(getAsset().getAssetId(), getAsset().getAssetType());
			
			refreshVoteCounts();
		}
	}

	final void fetchVideoInfo() {
		// Runs FetchInfoStartListener behind a progress dialog; VideoInfoCallback or
		// VideoInfoErrorCallback receives the outcome.
		ActionDialog alert = new ActionDialog(activity2);
		alert.setMessage(getString(R.string.get_videoinfo_ing));
		alert.setTask(new FetchInfoStartListener(this));
		alert.setCallback(new VideoInfoCallback(this));
		alert.setErrorCallback(new VideoInfoErrorCallback(this));
		alert.start();
	};

	@Override
	public final void loadRelatedAssets() {
		super.loadRelatedAssets();

		View votePannal = findViewById(R.id.assetvote_rl);
		if (votePannal != null) {
			votePannal.setOnClickListener(new VoteClickListener(
					this));
		}

		View viewAssetImage = findViewById(R.id.assetimage_rl);
		if (viewAssetImage != null) {
			viewAssetImage
					.setOnFocusChangeListener(new ImageFocusListener(
							this));
			viewAssetImage
					.setOnKeyListener(new ImageKeyListener(
							this));
		}

		Button dingButton = (Button) findViewById(R.id.btn_ding);
		if (dingButton != null) {
			dingButton.setOnKeyListener(new DingKeyListener(
					this));
		}

		GridView gvRelations = (GridView) findViewById(R.id.relationAsset_gv);
		if (gvRelations != null) {
			gvRelations
					.setOnKeyListener(new GridKeyListener(
							this, gvRelations));
		}
	}

	final void openMoreAssets() {
		Intent intent = new Intent(activity2, MoreAssetsActivity.class);
		// CLEAR_TOP reuses an existing instance of the target activity in the task instead of
		// stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("asset", getAsset());
		startActivity(intent);
		this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity2, the layout and savedState are set before super.onCreate, so they are
		// available to whatever the base creation code runs.
		activity2 = this;
		setContentView(R.layout.assetinfo_activity);
		savedState = savedInstanceState;		
		super.onCreate(savedInstanceState);

		this.gestureDetector = new GestureDetector(this,
				new AssetInfoActivity.SwipeListener());

		loadRelatedAssets();

		fetchVideoInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Media play and play/pause keys click the image, so they trigger whichever play listener
		// updatePlayButton attached. The key is consumed even when the view is missing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
		case KeyEvent.KEYCODE_MEDIA_PLAY:
			View imageLayout = findViewById(R.id.assetimage_rl);
			if (imageLayout != null) {
				imageLayout.performClick();
			}
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// The background is applied before super.onResume. Favorites and stored progress are
		// reread each time the activity returns to the foreground.
		applyBackground();
		super.onResume();

		updateFavoriteState();
		updatePlayButton();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Nothing is saved when no asset was resolved, so onRefreshed then finds neither key in
		// the bundle.
		if(asset2 != null) {
			outState.putLong("assetId",asset2.getAssetId());
			outState.putSerializable("asset",asset2);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch goes only to the gesture detector, and its result replaces the default
		// handling.
		return this.gestureDetector.onTouchEvent(event);
	}

	/**
	 * A drag that has moved at least 150 px to the right of where it started sends message 0 to
	 * uiHandler. From x 100 to x 260 the difference is 160, so it fires. It fires again on each
	 * later scroll event of the same drag.
	 */
	final class SwipeListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public final boolean onScroll(MotionEvent motionevent,
				MotionEvent motionevent1, float f, float f1) {
			if (motionevent1.getX() - motionevent.getX() >= 150F) {
				Message msg = uiHandler.obtainMessage();
				msg.what = 0;
				msg.sendToTarget();
			}
			return super.onScroll(motionevent, motionevent1, f, f1);
		}
	}
}
