/*
 * Builds one settings page per requested type. onCreate reads the intent extras and the static
 * detailType, sets that page's layout, fills its value texts from AppSettings and attaches click
 * listeners. Row clicks reach onClick, which opens a choice list, the login form, the cloud user
 * list or the explanation. Dialogs, adapters and listener classes share this activity's fields:
 * the login form's edits, the cloud list and its edit mode, and the entrance list that dialog 3
 * creates and then prepares on each opening. The account list and login run as ActionDialog tasks
 * with callbacks.
 */
package com.allavel.other;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allavel.account.model.LoginAccount;
import com.allavel.common.AppDefaults;
import com.allavel.common.AppSettings;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.common.util.CommonUtil;
import com.allavel.common.util.StringUtil;
import com.allavel.vodapp4tv.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Settings detail screen, one page per "settingType": 0 user and cloud account, 1 player,
 * 3 display, 4 other (service entrance, source priority, favourite notice, storage folder, about),
 * 5 download. Each choice writes its AppSettings value (SettingChoiceClickListener). detailType 1,
 * set by the login screen before it opens this one with the "userinfo" of the login, opens the
 * user page; so does "select_setting", which then also opens the cloud-share explanation
 * ("cloudshare_explain") or the cloud user list ("cloudshare_username").
 */
public class SettingDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Public so the screen that starts this one can set it without an intent extra; only the value
	 * 1 changes the page chosen.
	 */
	public static int detailType = 0;

	Context context = null;
	Context appContext = null;
	Handler handler = new SettingMessageHandler(this);

	/**
	 * CloudUserAdapter reads this on every getView to show or hide each row's unbind icon;
	 * showCloudUserDialog sets it back to false for each new dialog.
	 */
	boolean editMode = false;
	/**
	 * Cleared in onPrepareDialog just before each new SpeedTestThread starts.
	 */
	boolean stopSpeedTest = false;
	/**
	 * Unbind icons handed out by CloudUserAdapter, each held once even when a recycled row brings
	 * it back; emptied by refreshCloudUserList before every reload.
	 */
	List<ImageView> editIcons = new ArrayList<ImageView>();
	/**
	 * Stays null until the accounts bound to this device have been loaded.
	 */
	List<LoginAccount> cloudUserList = null;
	ListView cloudUserListView = null;

	/**
	 * Filled by onCreateDialog(3) and read by onPrepareDialog, which the framework runs only after
	 * the dialog has been created.
	 */
	List<AppDefaults.Entrance> entranceList = null;
	String[] entranceNames = null;
	ListView entranceListView = null;
	String[] priorityNames = null;
	String[] playerNames = null;
	/**
	 * Labels of choice list 5, the same digits page 5 shows for the stored limit.
	 */
	String[] activeTaskNames = { "1", "2", "3", "4", "5" };
	/**
	 * Indexed by a boolean setting, 0 for false and 1 for true; for example isFullscreenEnabled
	 * true shows switchNames[1].
	 */
	final String[] switchNames = { "已关闭", "已开启" };

	/** Row of the machine name now in use in the machine-name list. */
	int selectedIndex = 0;
	/** Arguments of the service entrance dialog (id 3). */
	Bundle settingValue = new Bundle();

	/**
	 * Set by showLoginDialog; the login button that reaches onClick lives inside this dialog, so
	 * these fields are set before onClick reads them.
	 */
	Dialog loginDialog = null;
	EditText loginNameEdit = null;
	EditText loginPasswordEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		appContext = getApplicationContext();
		// Loaded before the switch because page 4 indexes it and onClick passes it to choice list
		// 1.
		priorityNames = getResources().getStringArray(R.array.setting_systemconfig_priority_entries);
		playerNames = new String[] { getString(R.string.setting_thirdparty_videoplayer_off),
				getString(R.string.setting_thirdparty_videoplayer_on) };

		// Without the extra, settingType is 0, so the user page opens.
		int settingType = getIntent().getIntExtra("settingType", 0);
		String selectSetting = getIntent().getStringExtra("select_setting");
		// Used only on the user page; it may be null.
		Bundle userInfo = getIntent().getBundleExtra("userinfo");
		// detailType is static, so it is read once and cleared for the next opening.
		if (detailType == 1 || selectSetting != null) {
			// For example, settingType 4 with select_setting "cloudshare_username" opens the user
			// page and then the cloud user list.
			settingType = 0;
		}
		detailType = 0;

		switch (settingType) {
		case 1:
			setContentView(R.layout.setting_player_activity);
			setText(R.id.setting_player_fullscreen_switch_tv, switchNames[AppSettings.isFullscreenEnabled(this) ? 1 : 0]);
			setText(R.id.setting_player__videoplayer_switch_tv, playerNames[AppSettings.isThirdPartyPlayerEnabled(this) ? 1 : 0]);
			setText(R.id.setting_player_startend_switch_tv, switchNames[AppSettings.isSkipPreambles(this) ? 1 : 0]);
			listen(R.id.setting_player_fullscreen_rl, this);
			listen(R.id.setting_player_videoplayer_rl, this);
			listen(R.id.setting_player_startend_rl, this);
			break;
		case 3:
			setContentView(R.layout.setting_display_activity);
			setText(R.id.setting_dispaly_switch_value_tv, switchNames[AppSettings.isDisplaySwitchOn(this) ? 1 : 0]);
			// The title's "{machineName}" is replaced by the stored machine name, or by an empty
			// string when none is stored.
			setText(R.id.setting_dispaly_machineName_title_tv, CommonUtil.replaceAllLiteral(
					getString(R.string.setting_display_machineName), "{machineName}", AppSettings.getMachineName(this, "")));
			listen(R.id.setting_display_switch_rl, this);
			listen(R.id.setting_display_modify_rl, new MachineNameDialogClickListener(this));
			break;
		case 4:
			setContentView(R.layout.setting_other_activity);
			// The entrance list loads on its own thread while the page's texts are filled.
			new Thread(new EntranceLoadRunnable(this)).start();
			// A value that is not a number gives 0; with three names, "2" shows priorityNames[2]
			// and "7" shows an empty text.
			int priority = StringUtil.parseIntOrDefault(AppSettings.getSystemConfigPriority(this), 0);
			setText(R.id.ssetting_system_priority_value_tv, priority < priorityNames.length ? priorityNames[priority] : "");
			setText(R.id.setting_other_favorite_value_tv, switchNames[AppSettings.isFavoriteNoticeEnabled(this) ? 1 : 0]);
			setText(R.id.setting_download_dir, AppSettings.getMediaFileDirProperty());
			// If the package lookup fails, the failure is only logged and the version text keeps
			// its layout value.
			try {
				setText(R.id.setting_other_version_value_tv, getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
			} catch (Exception e) {
				e.printStackTrace();
			}
			listen(R.id.setting_system_entrance_rl, new ResetClickListener(this));
			listen(R.id.setting_system_priority_rl, this);
			listen(R.id.setting_other_favorite_rl, this);
			listen(R.id.setting_download_dir_rl, new ShowKsViewDialogListener(this));
			listen(R.id.setting_other_about_rl, this);
			break;
		case 5:
			setContentView(R.layout.setting_download_activity);
			setText(R.id.setting_download_activetask_value_tv, String.valueOf(AppSettings.getActiveTaskLimit(this)));
			setText(R.id.setting_download_dir, AppSettings.getMediaFileDirProperty());
			listen(R.id.setting_download_activetask_rl, this);
			listen(R.id.setting_download_dir_rl, new ShowKsViewDialogListener(this));
			break;
		// Type 0, type 2 and any unknown type all get the user page.
		default:
			setContentView(R.layout.setting_user_activity);
			// The page is filled first, so any dialog opened below shows on top of it.
			initUserPage(userInfo);
			if ("cloudshare_explain".equals(selectSetting)) {
				showCloudExplainDialog();
			} else if ("cloudshare_username".equals(selectSetting)) {
				showCloudUserDialog();
			}
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
	}

	/**
	 * The shared cloud user (while cloud sharing is on) with the VIP badge while the VIP time
	 * lasts, the account rows and the machine code (loaded by MachineNameLoader).
	 */
	private void initUserPage(Bundle userInfo) {
		TextView usernameView = (TextView) findViewById(R.id.setting_cloudshare_username);
		ImageView vipImage = (ImageView) findViewById(R.id.vip);
		RelativeLayout logoutLayout = (RelativeLayout) findViewById(R.id.setting_logoutuser_rl);
		// While cloud sharing is off this is empty even when a name is stored; only then does the
		// login's "usename" value fill it.
		String username = AppSettings.isCloudShareEnabled(this) ? AppSettings.getCloudShareUsername(this) : "";
		if (username.length() == 0 && userInfo != null) {
			username = StringUtil.orDefault(userInfo.getString("usename"), "");
		}
		if (usernameView != null) {
			usernameView.setText(username);
		}
		long vipEndTime = AppSettings.getVipEndTime(this);
		if (vipImage != null) {
			// The badge needs a name and an end time in the future; an end time of 0 or one
			// already passed hides it.
			vipImage.setVisibility(username.length() > 0 && vipEndTime != 0 && vipEndTime > new Date().getTime() ? View.VISIBLE : View.GONE);
		}
		if (logoutLayout != null) {
			// The logout row shows only when there is a name; its listener gets the views it
			// changes after logout.
			logoutLayout.setVisibility(username.length() > 0 ? View.VISIBLE : View.GONE);
			logoutLayout.setOnClickListener(new LogoutClickListener(this, logoutLayout, usernameView, vipImage));
		}
		listen(R.id.setting_adduser_rl, this);
		listen(R.id.setting_changeuser_rl, this);
		listen(R.id.setting_cloud_question_tv, this);
		// The machine code loads on its own after the rows are wired.
		new MachineNameLoader(this).start();
	}

	/**
	 * Each page layout holds only its own views, so an id missing from the current layout is
	 * skipped.
	 */
	private void setText(int id, String text) {
		TextView view = (TextView) findViewById(id);
		if (view != null) {
			view.setText(text);
		}
	}

	private void listen(int id, View.OnClickListener listener) {
		View view = findViewById(id);
		if (view != null) {
			view.setOnClickListener(listener);
		}
	}

	@Override
	public void onClick(View v) {
		// One handler for the rows of every page; an id that matches no branch does nothing.
		int id = v.getId();
		if (id == R.id.setting_adduser_rl) {
			showLoginDialog();
		} else if (id == R.id.login_btn) {
			// Reads the edits of the latest login dialog; LoginResultCallback gets the same name,
			// password and dialog.
			String username = loginNameEdit.getText().toString();
			String password = loginPasswordEdit.getText().toString();
			ActionDialog actionDialog = new ActionDialog(this);
			actionDialog.setMessage(getString(R.string.str_logining));
			actionDialog.setTask(new LoginTask(this, username, password));
			actionDialog.setCallback(new LoginResultCallback(this, username, password, loginDialog));
			actionDialog.start();
		} else if (id == R.id.setting_changeuser_rl) {
			showCloudUserDialog();
		} else if (id == R.id.setting_cloud_question_tv) {
			showCloudExplainDialog();
		} else if (id == R.id.setting_player_fullscreen_rl) {
			// The first argument tells SettingChoiceClickListener which setting the picked row is
			// for: 1 priority, 2 fullscreen, 3 player, 5 active tasks, 6 display switch, 7 skip
			// preambles, 8 favourite notice.
			showChoiceDialog(2, R.string.setting_videoplayer_fullscreen_title, switchNames);
		} else if (id == R.id.setting_player_videoplayer_rl) {
			showChoiceDialog(3, R.string.setting_thirdparty_videoplayer_title, playerNames);
		} else if (id == R.id.setting_player_startend_rl) {
			showChoiceDialog(7, R.string.setting_videoplayer_startend_title, switchNames);
		} else if (id == R.id.setting_display_switch_rl) {
			showChoiceDialog(6, R.string.setting_display_switch_lab, switchNames);
		} else if (id == R.id.setting_system_priority_rl) {
			showChoiceDialog(1, R.string.setting_systemconfig_priority_title, priorityNames);
		} else if (id == R.id.setting_other_favorite_rl) {
			showChoiceDialog(8, R.string.setting_favorite_notice_title, switchNames);
		} else if (id == R.id.setting_download_activetask_rl) {
			showChoiceDialog(5, R.string.setting_download_activetask_title, activeTaskNames);
		} else if (id == R.id.setting_other_about_rl) {
			startActivity(new Intent(this, KSAboutActivity.class));
		}
	}

	/** A list of the setting's choices; picking one stores it (SettingChoiceClickListener). */
	private void showChoiceDialog(int which, int titleId, String[] names) {
		// setItems hands the listener the picked row's position in names.
		new AlertDialog.Builder(this).setTitle(titleId)
				.setItems(names, new SettingChoiceClickListener(this, which)).create().show();
	}

	/** The login form, filled with the last account that logged in here. */
	private void showLoginDialog() {
		// Each call builds a new dialog and replaces all three fields, so the login button reads
		// this dialog's edits.
		loginDialog = new Dialog(this, R.style.Translucent_NoTitle);
		loginDialog.setContentView(R.layout.userlogin);
		loginNameEdit = (EditText) loginDialog.findViewById(R.id.ksusername);
		loginPasswordEdit = (EditText) loginDialog.findViewById(R.id.kspassword);
		SharedPreferences history = getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE);
		// Only the name is filled in; the password field starts empty.
		loginNameEdit.setText(history.getString("his_username", ""));
		Button loginButton = (Button) loginDialog.findViewById(R.id.login_btn);
		loginButton.setOnClickListener(this);
		loginDialog.show();
	}

	/** The accounts bound to this device (CloudUserLoadTask): pick one to use, or unbind in edit mode. */
	private void showCloudUserDialog() {
		Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
		View rootView = getLayoutInflater().inflate(R.layout.cloud_manager, null);
		dialog.setContentView(rootView);
		// Every new list dialog starts with the unbind icons hidden.
		editMode = false;
		cloudUserListView = (ListView) rootView.findViewById(R.id.clouduserlist);
		cloudUserListView.setOnItemClickListener(new CloudUserItemClickListener(this, cloudUserListView, dialog));
		View editButton = rootView.findViewById(R.id.clouduserlist_edit);
		if (editButton != null) {
			editButton.setOnClickListener(new EditToggleClickListener(this, rootView, dialog));
		}
		View refreshButton = rootView.findViewById(R.id.clouduser_refresh_btn);
		if (refreshButton != null) {
			refreshButton.setOnClickListener(new CloudRefreshClickListener(this));
		}
		dialog.show();
		// The list loads after the dialog shows, behind the ActionDialog's progress message.
		refreshCloudUserList();
	}

	/** The two-step explanation of cloud sharing. */
	private void showCloudExplainDialog() {
		Dialog dialog = new Dialog(this, R.style.Translucent_NoTitle);
		View rootView = getLayoutInflater().inflate(R.layout.cloud_explain, null);
		dialog.setContentView(rootView);
		View step1 = rootView.findViewById(R.id.explain_step1);
		if (step1 != null) {
			// Only the first step is wired here; its listener gets rootView to reach the later
			// step.
			step1.setOnClickListener(new ExplainStepClickListener(this, rootView));
		}
		dialog.show();
	}

	/** Loads the accounts bound to this device again into the cloud user list. */
	final void refreshCloudUserList() {
		// Icons from the previous load are dropped because the adapter collects them again for the
		// rows it builds.
		editIcons.clear();
		ActionDialog actionDialog = new ActionDialog(this);
		actionDialog.setMessage(getString(R.string.setting_clouduser_list_title));
		actionDialog.setTask(new CloudUserLoadTask(this));
		actionDialog.setCallback(new CloudUserLoadCallback(this));
		actionDialog.start();
	}

	/** Dialog 3: the service entrances, each with the latency the speed test measures. */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Only dialog 3 is built here; any other id goes to the framework.
		if (id != 3) {
			return super.onCreateDialog(id);
		}
		// onPrepareDialog walks this same list to find the entrance in use.
		entranceList = AppDefaults.getInstance(getApplication()).getEntrances();
		entranceListView = new ListView(this);
		entranceListView.setAdapter(new EntranceAdapter(this, R.layout.serviceurl_listitem, entranceList));
		AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.setting_service_entrance_title)
				.setView(entranceListView).create();
		entranceListView.setOnItemClickListener(new EntranceSelectListener(this, dialog));
		return dialog;
	}

	/** Each time dialog 3 opens: selects the entrance in use and measures the latencies again. */
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		if (id != 3) {
			return;
		}
		String current = AppSettings.getServiceEntrance(this);
		// The loop does not stop at a match, so if two entrances share the stored URL the later
		// row ends up selected.
		for (int i = 0; i < entranceList.size(); i++) {
			if (current.equals(entranceList.get(i).getUrl())) {
				entranceListView.setSelection(i);
			}
		}
		stopSpeedTest = false;
		new SpeedTestThread(this, entranceListView).start();
	}

	/** Rows of the cloud user list (cloud_manager_row): the account name and its unbind icon, shown in edit mode. */
	final class CloudUserAdapter extends ArrayAdapter<LoginAccount> {

		CloudUserAdapter(Context context, int resource, List<LoginAccount> accounts) {
			// A null list becomes an empty one, so the adapter can still be built before any
			// accounts exist.
			super(context, resource, accounts != null ? accounts : new ArrayList<LoginAccount>());
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// A recycled row view is reused; only its text and icon are set again.
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.cloud_manager_row, null);
			}
			TextView nameView = (TextView) view.findViewById(R.id.clouduser_name);
			if (nameView != null) {
				nameView.setText(getItem(position).getUsername());
			}
			ImageView deleteIcon = (ImageView) view.findViewById(R.id.clouduser_delete);
			if (deleteIcon != null) {
				deleteIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);
				// Recycled rows bring back the same icon, so it is added only once.
				if (!editIcons.contains(deleteIcon)) {
					editIcons.add(deleteIcon);
				}
			}
			return view;
		}
	}

	/** Rows of the machine-name list (setting_display_modify_row). */
	final class ModifyNameAdapter extends ArrayAdapter<String> {

		ModifyNameAdapter(Context context, int resource, List<String> names) {
			super(context, resource, names);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.setting_display_modify_row, null);
			}
			TextView nameView = (TextView) view.findViewById(R.id.setting_dispaly_modify_tv);
			if (nameView != null) {
				nameView.setText(getItem(position));
			}
			return view;
		}
	}

	/** Rows of the entrance list (serviceurl_listitem): the entrance and its measured latency. */
	final class EntranceAdapter extends ArrayAdapter<AppDefaults.Entrance> {

		EntranceAdapter(Context context, int resource, List<AppDefaults.Entrance> entrances) {
			super(context, resource, entrances);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(R.layout.serviceurl_listitem, null);
			}
			AppDefaults.Entrance entrance = getItem(position);
			TextView nameView = (TextView) view.findViewById(R.id.servicename);
			if (nameView != null) {
				nameView.setText(entrance.getTitle());
			}
			TextView statusView = (TextView) view.findViewById(R.id.statustext);
			if (statusView != null) {
				// Status 2 shows the latency, for example 35 as "35ms"; -1 shows the failure text;
				// any other status shows the checking text.
				if (entrance.getStatus() == 2) {
					statusView.setText(entrance.getLatency() + "ms");
				} else if (entrance.getStatus() == -1) {
					statusView.setText(getString(R.string.connectfailure));
				} else {
					statusView.setText(getString(R.string.setting_entrance_check));
				}
			}
			return view;
		}
	}
}
