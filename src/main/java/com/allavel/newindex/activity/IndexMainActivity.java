/*
 * Runs the four-page home screen: a ViewPager filled by TabPagerAdapter, four tab TextViews above
 * it, and search, chuanyue, fengxiang and download entries that start other activities. Tab focus,
 * tab clicks and key presses call viewPager.setCurrentItem. onPageSelected then uses the shared
 * fields selectedTab, currentPosition and isFromTab to pick the highlighted tab and the cell that
 * gets focus. NetworkChangeReceiver lives from onCreate to onDestroy, swapping the network icon
 * and re-attaching cached fragments when a network becomes available.
 */
package com.allavel.newindex.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.ActivityLifecycleUtil;
import com.allavel.common.ActivityStateUtil;
import com.allavel.common.ApdsLauncher;
import com.allavel.common.AppActiveUtil;
import com.allavel.common.AppSettings;
import com.allavel.common.Logger;
import com.allavel.common.StartupInitializer;
import com.allavel.common.WarningDialogHelper;
import com.allavel.common.service.FavoriteService;
import com.allavel.newindex.adapter.TabPagerAdapter;
import com.allavel.newindex.channel.IndexFragment;
import com.allavel.vodapp4tv.CloudPushActivity;
import com.allavel.vodapp4tv.DownloadServiceActivity;
import com.allavel.vodapp4tv.R;
import com.allavel.vodapp4tv.SearchActivity;
import com.selrolor.kserver.KserverLauncherActivity;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Set;

import org.mortbay.ijetty.util.KServerUtil;

public class IndexMainActivity extends IndexBaseActivity implements ViewPager.OnPageChangeListener,
		View.OnClickListener, View.OnFocusChangeListener {

	/**
	 * The view drawn as selected among the tabs; onFocusChange never stores the search view here,
	 * which lets the last tab regain its selected look when search loses focus.
	 */
	private View selectedTab = null;// 当前选择的tab

	private ViewPager viewPager = null;// tab show content

	private TextView homeTab = null;// 首页
	private TextView hotTab = null;// 热点
	private TextView channelTab = null;// 频道
	private TextView settingTab = null;// 设置

	private View homeSearchView = null;// 搜索

	private View chuanyueView = null;

	private View fengxiangView = null;

	private View downloadView = null;// 下载

	private ImageView lineImageView = null;

	NetworkChangeReceiver networkReceiver = null;

	TextView timeText = null;
	TextView monthText = null;
	TextView weekText = null;

	private ImageView netStatusImage = null;

	/**
	 * True while a tab TextView holds focus; onPageSelected then moves no focus into the page, and
	 * on page 0 it also resets the horizontal scroll to the start.
	 */
	boolean isFromTab = false;

	/**
	 * The page before the latest onPageSelected call; it is assigned only at the end of that
	 * method, so the switch compares the new position against the page being left.
	 */
	int currentPosition = 0;

	Handler handler = new ClockHandler(this);

	/**
	 * Static, so once any instance finishes onCreate it stays true for the rest of the process.
	 */
	public static boolean initialized = false;

	/**
	 * 检查主页数据是否满一个月 或月无数据显示
	 */
	final boolean isCacheExpired() {
		// Returns true only when a stored timestamp exists and is at least 2592000000 ms (30 days)
		// old. A missing value (read as 0) is replaced by the current time and reported as not
		// expired, and any exception also yields false. Example: stored 1,000 and now
		// 2,592,001,000 gives div 2,592,000,000, so expired.
		boolean expired = false;
		try {
			SharedPreferences settings = activity.getSharedPreferences(
					"maindata_lasttime", 0);
			long mTime = settings.getLong("maindata_filecache_time_value", 0);
			if (mTime == 0) {
				// 没有数据默认写入当前时间作为判断依据,不去请求数据
				updateCacheTime();
			} else {
				long div = System.currentTimeMillis() - mTime;
				Logger.debug("IndexMainActivity", "div=" + div + "  mTime=2592000000");
				Logger.debug("IndexMainActivity", "--" + (div - 2592000000L));
				// 有数据,检查是否超过一月
				if (div >= 2592000000L) {// 是否满一个月
					expired = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return expired;
	}

	/**
	 * 更新主页数据缓存时间值
	 */
	final void updateCacheTime() {
		// 记录数据保存时间
		SharedPreferences settings = activity.getSharedPreferences(
				"maindata_lasttime", 0);
		// Same file and key that isCacheExpired reads; commit() writes synchronously, so a check
		// right after sees the new time.
		SharedPreferences.Editor tEditor = settings.edit();
		tEditor.putLong("maindata_filecache_time_value",
				System.currentTimeMillis());
		tEditor.commit();
	}

	@Override
	protected final void onResumeFragments() {
		Logger.debug("IndexMainActivity", "onResumeFragments");
		super.onResumeFragments();
	}

	@Override
	public final void onPageSelected(int position) {
		Logger.debug("IndexMainActivity", "onPageSelected position = " + position);
		// Positions map to tabs as 0 home, 1 channel, 2 hot, 3 setting, the same mapping onClick
		// and onFocusChange use.
		switch (position) {
		case 0:
			if (homeTab != null) {
				// Each case clears the old selection before marking its tab, so only one tab looks
				// selected; a null tab leaves the previous one selected.
				if (selectedTab != null)
					selectedTab.setSelected(false);
				selectedTab = homeTab;
				selectedTab.setSelected(true);
			}

			try {
				HorizontalScrollView scrollview = (HorizontalScrollView) findViewById(R.id.scrollview);
				Logger.debug("IndexMainActivity", "scrollview==null "
						+ (scrollview == null ? true : false));
				if (scrollview != null) {
					Logger.debug("IndexMainActivity", " isFromTab=" + isFromTab);
					// Only a tab-initiated switch returns the home page's scroll view to the left
					// edge; a swipe or key move keeps its position.
					if (isFromTab) {
						// 滚轮归零
						scrollview.scrollTo(0, 0);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				// Coming from page 1 (currentPosition equals 0 + 1) focus goes to
				// index_asset05_rl; coming from page 3 it goes to index_homehistory_rl; a
				// tab-initiated switch moves no focus.
				if (currentPosition == (position + 1) && !isFromTab) {
					View view = findViewById(R.id.index_asset05_rl);
					if (view != null) {
						view.requestFocus();
					}
				} else if (currentPosition == 3 && !isFromTab) {
					View view = findViewById(R.id.index_homehistory_rl);
					if (view != null) {
						view.requestFocus();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 1:
			if (channelTab != null) {
				if (selectedTab != null)
					selectedTab.setSelected(false);
				selectedTab = channelTab;
				selectedTab.setSelected(true);
			}
			try {
				// From page 2 focus goes to index_channelmusic_rl; from page 0 it goes to
				// index_channelkslive_rl if that view is visible, else to index_channelhanju_rl.
				if (currentPosition == (position + 1) && !isFromTab) {
					View view = findViewById(R.id.index_channelmusic_rl);
					if (view != null) {
						view.requestFocus();
					}
				} else if (currentPosition == (position - 1) && !isFromTab) {
					// kslive 入口不可见时改为定位到 hanju 入口
					View viewkslive = findViewById(R.id.index_channelkslive_rl);
					if (viewkslive != null) {
						// 是否显示
						if (viewkslive.getVisibility() == View.VISIBLE) {
							if (viewkslive != null) {
								viewkslive.requestFocus();
							}
						} else {
							viewkslive = findViewById(R.id.index_channelhanju_rl);
							if (viewkslive != null) {
								viewkslive.requestFocus();
							} else {
								// Returning here skips the currentPosition assignment after the
								// switch, so the field keeps the previous page; the same holds for
								// the return further down.
								return;
							}
						}
					} else {
						View view = findViewById(R.id.index_channelhanju_rl);
						if (view != null) {
							view.requestFocus();
						} else {
							return;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			// The hot page only updates tab selection and moves no focus, whatever page came
			// before.
			if (hotTab != null) {
				if (selectedTab != null)
					selectedTab.setSelected(false);
				selectedTab = hotTab;
				selectedTab.setSelected(true);
			}

			break;

		case 3:
			if (settingTab != null) {
				if (selectedTab != null)
					selectedTab.setSelected(false);
				selectedTab = settingTab;
				selectedTab.setSelected(true);

			}
			try {
				// Reaching page 3 from page 0 focuses index_settingappmarket_rl when visible, else
				// index_settingplayer_rl; reaching it from page 2 focuses
				// index_settingwallpaper_rl.
				if (currentPosition == 0 && !isFromTab) {
					// 从首页切换到设置点击时，判断是否对方有助手，有就定位到助手，否则定位到播放器
					View view = findViewById(R.id.index_settingappmarket_rl);
					if (view != null) {
						if (view.getVisibility() == View.VISIBLE) {
							view.requestFocus();
						} else {
							view = findViewById(R.id.index_settingplayer_rl);
							if (view != null) {
								view.requestFocus();
							}
						}
					}

				} else if (currentPosition == (position - 1) && !isFromTab) {
					View view = findViewById(R.id.index_settingwallpaper_rl);
					if (view != null) {
						view.requestFocus();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		currentPosition = position;
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public final void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		// Search, chuanyue and fengxiang each start their activity first and then report an event
		// under new_index_home; an exception from the report is only printed, after the activity
		// has already been started.
		if (v.getId() == R.id.index_homesearch_rl) {
			startActivity(new Intent(getApplicationContext(),
					SearchActivity.class));
			try {
				ActivityLifecycleUtil.onEvent(activity, "new_index_home",
						"search_tab");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.index_chuanyue) {
			startActivity(new Intent(getApplicationContext(),
					KserverLauncherActivity.class));
			try {
				ActivityLifecycleUtil.onEvent(activity, "new_index_home",
						"chuanyue");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.index_fengxiang) {
			startActivity(new Intent(getApplicationContext(),
					CloudPushActivity.class));
			try {
				ActivityLifecycleUtil.onEvent(activity, "new_index_home",
						"fengxiang");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (v.getId() == R.id.index_home_tv) {
			// Tab clicks switch pages without touching isFromTab, so onPageSelected uses whatever
			// value the last focus change left.
			viewPager.setCurrentItem(0);
		} else if (v.getId() == R.id.index_hot_tv) {
			viewPager.setCurrentItem(2);
		} else if (v.getId() == R.id.index_channel_tv) {
			viewPager.setCurrentItem(1);
		} else if (v.getId() == R.id.index_setting_tv) {
			viewPager.setCurrentItem(3);
		} else if (v.getId() == R.id.index_download) {
			startActivity(new Intent(getApplicationContext(),
					DownloadServiceActivity.class));
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.debug("IndexMainActivity", "onCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_main);

		viewPager = (ViewPager) findViewById(R.id.index_viewpager);

		TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(mAdapter);
		// The listener is attached after setCurrentItem(0), so onPageSelected does not run for
		// this first page; the home tab is marked selected by hand further down.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);

		homeTab = (TextView) findViewById(R.id.index_home_tv);
		hotTab = (TextView) findViewById(R.id.index_hot_tv);
		channelTab = (TextView) findViewById(R.id.index_channel_tv);
		settingTab = (TextView) findViewById(R.id.index_setting_tv);
		homeSearchView = findViewById(R.id.index_homesearch_rl);
		chuanyueView = findViewById(R.id.index_chuanyue);
		fengxiangView = findViewById(R.id.index_fengxiang);
		downloadView = findViewById(R.id.index_download);
		//加入的时候不显示
		lineImageView = (ImageView) findViewById(R.id.line_img2);
		if(lineImageView!=null){
			lineImageView.setVisibility(View.GONE);
		}
		if(downloadView!=null){
			downloadView.setVisibility(View.GONE);
		}

		netStatusImage = (ImageView) findViewById(R.id.netstat_img);

		timeText = (TextView) findViewById(R.id.index_time_tv);
		monthText = (TextView) findViewById(R.id.index_month_tv);
		weekText = (TextView) findViewById(R.id.index_week_tv);
		// Message 10 is handled by ClockHandler (20 has no case there); 10 is also re-sent from onResume
		// and removed in onDestroy.
		handler.sendEmptyMessage(10);
		handler.sendEmptyMessage(20);
		// 设置默认焦点更换的 颜色
		if (homeTab != null) {
			selectedTab = homeTab;
			selectedTab.setSelected(true);
			homeTab.setOnFocusChangeListener(this);
			homeTab.setOnClickListener(this);
			// Pressing down from a tab goes to a fixed cell on its page: homehistory, hot01,
			// channelhanju or settingwallpaper.
			homeTab.setNextFocusDownId(R.id.index_homehistory_rl);
		}
		if (hotTab != null) {
			hotTab.setOnFocusChangeListener(this);
			hotTab.setOnClickListener(this);
			hotTab.setNextFocusDownId(R.id.index_hot01_rl);
		}
		if (channelTab != null) {
			channelTab.setOnFocusChangeListener(this);
			channelTab.setOnClickListener(this);
			channelTab.setNextFocusDownId(R.id.index_channelhanju_rl);
		}
		if (settingTab != null) {
			settingTab.setOnFocusChangeListener(this);
			settingTab.setOnClickListener(this);
			settingTab.setNextFocusDownId(R.id.index_settingwallpaper_rl);
		}

		// Search shares the focus listener with the tabs; fengxiang, download and chuanyue get
		// only click listeners, so focusing them leaves tab selection alone.
		if (homeSearchView != null) {
			homeSearchView.setOnFocusChangeListener(this);
			homeSearchView.setOnClickListener(this);
		}

		if (fengxiangView != null) {
			fengxiangView.setOnClickListener(this);
		}

		if (downloadView != null) {
			downloadView.setOnClickListener(this);
		}
		if (chuanyueView != null) {
			chuanyueView.setOnClickListener(this);
		}

		// 网络变化
		networkReceiver = new NetworkChangeReceiver();
		// The receiver is unregistered in onDestroy; its onReceive runs on the main thread, so it
		// can change views directly.
		registerReceiver(networkReceiver, new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION));

		// Every package except com.allavel.vodapp4pad gets the warning dialog; the network notice
		// check runs for all of them.
		if (!getPackageName().equals("com.allavel.vodapp4pad")) {
			SharedPreferences wSettings = activity.getSharedPreferences(
					"com.allavel.common.WarningUtill", 0);
			wSettings.getBoolean("isshowed", false);
			WarningDialogHelper.showWarning(activity);
		}
		WarningDialogHelper.checkNetworkNotice(activity);

		initialized = true;

		FavoriteService.getInstance().refreshPending = true;

		FavoriteService.getInstance().enabled = true;

		ActivityStateUtil.refresh(this, true);

		AppActiveUtil.startActiveTask(this, this.getString(R.string.partner));

		ApdsLauncher.initMachineName(activity);

		StartupInitializer.start(activity);

		// 启动本地kserver
		KServerUtil.startService(activity, false);

		// 配置个人云默认参数
		if (!AppSettings.isCloudAcceptEnabled(activity)) {
			// With cloud accept off, a non-blank cloud share username turns cloud sharing on; a
			// null or whitespace-only name changes nothing.
			String username = AppSettings
					.getCloudShareUsername(activity);
			if (username != null && username.trim().length() > 0)
				AppSettings.setCloudShareEnabled(
						activity, true);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// One try covers all three steps, so an exception from unregisterReceiver also skips
		// removing message 10 and starting ExitCleanupThread.
		try {
			if (networkReceiver != null) {
				unregisterReceiver(networkReceiver); // 取消网络监听
			}
			if (handler != null) {
				handler.removeMessages(10);
			}
			new ExitCleanupThread(this).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus clears the old selection and marks the focused view; the search view is
		// marked but not stored in selectedTab.
		if (hasFocus) {
			if (selectedTab != null)
				selectedTab.setSelected(false);

			if (v.getId() != R.id.index_homesearch_rl) {
				selectedTab = v;
			}
			v.setSelected(true);

		}

		// A tab sets isFromTab before setCurrentItem, so the resulting onPageSelected treats the
		// switch as tab-initiated; losing focus clears it. Example: pressing down from the home
		// tab into the page clears isFromTab, so a later page change moves focus into the new
		// page.
		if (v.getId() == R.id.index_home_tv) {
			if (hasFocus) {
				isFromTab = true;
				viewPager.setCurrentItem(0);
			} else {
				isFromTab = false;
			}
		} else if (v.getId() == R.id.index_hot_tv) {
			if (hasFocus) {
				isFromTab = true;
				viewPager.setCurrentItem(2);
			} else {
				isFromTab = false;
			}
		} else if (v.getId() == R.id.index_channel_tv) {
			if (hasFocus) {
				isFromTab = true;
				viewPager.setCurrentItem(1);
			} else {
				isFromTab = false;
			}
		} else if (v.getId() == R.id.index_setting_tv) {
			if (hasFocus) {
				isFromTab = true;
				viewPager.setCurrentItem(3);
			} else {
				isFromTab = false;
			}
		} else if (v.getId() == R.id.index_homesearch_rl) {
			TextView homeSearchTV = (TextView) v
					.findViewById(R.id.index_homesearch_tv);
			ImageView homeSearchImg = (ImageView) v
					.findViewById(R.id.index_homesearch_img);
			if (hasFocus) {
				if (homeSearchTV != null) {
					homeSearchTV.setTextColor(getResources().getColor(
							android.R.color.white));
				}
				if (homeSearchImg != null) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.index_search_hover);
					homeSearchImg.setImageDrawable(drawable);
				}

			} else {
				if (homeSearchTV != null) {
					homeSearchTV
							.setTextColor(getResources().getColor(
									R.color.index_tabdefaultcolor));
				}
				if (homeSearchImg != null) {
					Drawable drawable = getResources().getDrawable(
							R.drawable.index_search_default);
					homeSearchImg.setImageDrawable(drawable);
				}
				// Losing focus drops the search view's selected state and re-selects selectedTab,
				// whose state was cleared when search gained focus.
				v.setSelected(false);
				if (selectedTab != null) {
					selectedTab.setSelected(true);
				}
			}

		}
	}

	/**
	 * Time of the last back press on page 0 that showed the exit toast; starting at 0 means the
	 * first press always shows it.
	 */
	long lastBackPressTime = 0;
	/**
	 * Alias for this, used by the helper calls and by NetworkChangeReceiver in place of
	 * IndexMainActivity.this.
	 */
	IndexMainActivity activity = this;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Menu pulls focus to the home tab and, if it did not take focus, switches to page 0
		// anyway. Menu and back are consumed by returning true; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			// 焦点聚拢
			if (homeTab != null) {
				homeTab.requestFocus();
				if (!homeTab.isFocused()) {

					viewPager.setCurrentItem(0);
				}
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {// back
			// Back away from page 0 acts like menu; on page 0 two presses less than 2000 ms apart
			// finish the activity. Example: presses at 10,000 and 11,500 ms finish; at 10,000 and
			// 12,000 ms the gap is exactly 2000, so the toast shows again and the timer restarts.
			if (currentPosition != 0) {
				// 焦点聚拢
				if (homeTab != null) {
					homeTab.requestFocus();
					if (!homeTab.isFocused()) {
						viewPager.setCurrentItem(0);
					}
				}
			} else {
				if (System.currentTimeMillis() - lastBackPressTime < 2000) {
					finish();
				} else {
					Toast.makeText(activity, "再按一次返回退出应用。",
							Toast.LENGTH_LONG).show();
					lastBackPressTime = System.currentTimeMillis();
				}
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;
	}

	
	/**
	 * Handles each connectivity broadcast: an available active network shows the wifi-on icon and
	 * calls onAttachActivity on every fragment in TabPagerAdapter's cache; otherwise it shows the
	 * wifi-off icon and a network_problem toast.
	 */
	private final class NetworkChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			try {
				String action = intent.getAction();
				if ((action != null) && (action.equals("android.net.conn.CONNECTIVITY_CHANGE"))) {
					ConnectivityManager connectivityManager = (ConnectivityManager) context
							.getSystemService("connectivity");
					if (connectivityManager != null) {
						NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
						// A null active network, as when no connection is up, counts as
						// unavailable.
						if ((networkInfo != null)
								&& (networkInfo.isAvailable())) {
							if (netStatusImage != null) {
								Drawable wifiOnDrawable = getResources()
										.getDrawable(R.drawable.index_wifi_on);
								netStatusImage.setImageDrawable(wifiOnDrawable);
							}
							try {
								TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
								// The cache maps Integer keys to SoftReference fragments; the loop
								// sits inside one try, so an exception on one entry stops the
								// remaining fragments from being re-attached.
								Map<Integer, SoftReference<IndexFragment>> fragments = adapter
										.getCache();
								if (fragments != null) {

									Set<Integer> keySet = fragments.keySet();
									for (Integer integer : keySet) {
										fragments.get(integer).get().onAttachActivity(context);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							} catch (OutOfMemoryError e) {
							}
						} else {
							if (netStatusImage != null) {
								Drawable wifiOffDrawable = getResources()
										.getDrawable(R.drawable.index_wifi_off);
								netStatusImage.setImageDrawable(wifiOffDrawable);
							}
							Toast.makeText(
									activity,
									getResources().getString(
											R.string.network_problem), 1)
									.show();
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			} catch (Error e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		Logger.debug("IndexMainActivity", "onPause");
		super.onPause();
	}

	@Override
	protected void onResume() {
		Logger.debug("IndexMainActivity", "onResume");
		super.onResume();
		applyBackground();
		ActivityStateUtil.refresh(this, true);
		// Message 10 is queued only when none is pending, so resuming does not add a duplicate.
		if(!handler.hasMessages(10))
			handler.sendEmptyMessage(10);
	}

}
