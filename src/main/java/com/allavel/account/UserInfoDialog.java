/*
 * Fills in and wires the personal-info dialog. bindView stores the activity and copies the share
 * account fields from the given map. It then sets the gender radio, nickname and birthday text,
 * and attaches click listeners to the birthday and complete views. The static helpers take the
 * instance as owner and read activity, calendar or birthdayView, so bindView must run before them.
 * login starts a ShareLoginTask in an ActionDialog with success and failure callbacks.
 */
package com.allavel.account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.allavel.common.Logger;
import com.allavel.common.dialog.ActionDialog;
import com.allavel.vodapp4tv.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public final class UserInfoDialog {
	int shareType;
	String shareName;
	String accessToken;
	String accessTokenSecret;
	String expireIn;
	
	private String nickname;
	private String gender;
	
	/**
	 * Reset in bindView from the male button; "女" until then.
	 */
	String sexLabel = "女";
	
	private String birthday;
	TextView birthdayView;
	Activity activity;
	
	/**
	 * Shared by the date picker, its max-date cap and the birthday checks and text.
	 */
	final Calendar calendar = Calendar.getInstance(Locale.SIMPLIFIED_CHINESE);
	SimpleDateFormat dateFormat;
	
	DatePickerDialog.OnDateSetListener dateSetListener = 
		new DateSetListener(this);
	TimePickerDialog.OnTimeSetListener timeSetListener = 
		new TimeSetListener(this);
	
	static void setBirthday(UserInfoDialog owner, int year, int month, int day) {
		// 不允许选择未来的日期
		if (owner.calendar.getTime().getTime() > System.currentTimeMillis()) {
			Toast.makeText(owner.activity, "请输入正确的时间", Toast.LENGTH_SHORT).show();
		} else {
			// month is zero-based and nothing is padded: 2000, 0, 5 gives "2000-1-5", while
			// updateBirthdayText would give "2000-01-05".
			String text = year + "-" + (month + 1) + "-" + day;
			owner.birthdayView.setText(text);
		}
	}
	
	static void login(UserInfoDialog owner, Dialog uiDialog) {
		AutoCompleteTextView userNameView = (AutoCompleteTextView) uiDialog
				.findViewById(R.id.ksusername);
		EditText passwordView = (EditText) uiDialog.findViewById(R.id.kspassword);
		String userName = userNameView.getText().toString();
		String password = passwordView.getText().toString();
		Logger.log("UserInfoSupActivity", "username=" + userName);
		// Both fields must be non-blank after trimming, but the untrimmed values are the ones
		// sent.
		if (userName != null && userName.trim().length() != 0
				&& password != null && password.trim().length() != 0) {
			ActionDialog runner = new ActionDialog(owner.activity);
			runner.setMessage("登录中,请稍等...");
			runner.setTask(new ShareLoginTask(owner, userName, password));
			runner.setCallback(new LoginSuccessCallback(owner, userName, password, uiDialog));
			runner.setErrorCallback(new LoginFailureCallback(owner));
			runner.start();
		} else {
			Toast.makeText(owner.activity, "登录失败,用户名密码没有填全", Toast.LENGTH_SHORT)
					.show();
		}
	}
	
	static void showDatePicker(UserInfoDialog owner, Context context) {
		owner.dateFormat = new SimpleDateFormat("HH:mm:SS");
		DatePickerDialog pickerDialog = new DatePickerDialog(context, owner.dateSetListener,
				owner.calendar.get(Calendar.YEAR), owner.calendar.get(Calendar.MONTH),
				owner.calendar.get(Calendar.DAY_OF_MONTH));
		// The picker cannot go past the calendar's current value.
		pickerDialog.getDatePicker().setMaxDate(owner.calendar.getTimeInMillis());
		pickerDialog.show();
	}
	
	static void updateBirthdayText(UserInfoDialog owner) {
		Date time = owner.calendar.getTime();
		String text = new SimpleDateFormat("yyyy-MM-dd").format(time);
		owner.birthdayView.setText(text);
	}
	
	public final void bindView(final Dialog uiDialog, HashMap userInfo,
			final Activity activity) {
		this.activity = activity;
		EmailSuggest.attach(R.id.ksusername, activity, uiDialog);
		// An empty map keeps the earlier field values. A non-empty map needs all six keys with
		// non-null values, or toString throws, and "sharetype" must parse as an int.
		if (userInfo.size() > 0) {
			this.shareType = Integer.parseInt(userInfo.get("sharetype")
					.toString());
			this.shareName = userInfo.get("sharename").toString();
			this.accessTokenSecret = userInfo.get("access_token_secret")
					.toString();
			this.accessToken = userInfo.get("access_token").toString();
			this.expireIn = userInfo.get("expireIn").toString();
			this.nickname = userInfo.get("nickname").toString();
		}
		// For share types 1 and 5, a gender code "0" becomes "女" and any other non-blank value
		// becomes "男".
		if (shareType == 1) {
			if (gender != null && gender.trim().length() > 0) {
				if (gender.equals("0"))
					gender = "女";
				else
					gender = "男";
			}
		} else if (shareType == 5) {
			if (gender != null && gender.trim().length() > 0) {
				if (gender.equals("0"))
					gender = "女";
				else
					gender = "男";
			}
		}
		final RadioButton maleButton = (RadioButton) uiDialog
				.findViewById(R.id.male);
		final RadioButton femaleButton = (RadioButton) uiDialog
				.findViewById(R.id.female);
		final Button completeButton = (Button) uiDialog
				.findViewById(R.id.complete_supply);
		birthdayView = (TextView) uiDialog.findViewById(R.id.birthday);
		final EditText nicknameView = (EditText)uiDialog.findViewById(R.id.nickname);
		
		
		// Returns before any listener is attached if one of these views is missing; nicknameView
		// is not checked.
		if (maleButton == null || femaleButton == null || completeButton == null
        		|| birthdayView == null)
			return;
		if (gender != null && gender.trim().length() > 0) {
			if (gender.equals("男"))
				maleButton.setChecked(true);
			else if (gender.equals("女"))
				femaleButton.setChecked(true);
		}
		
		// If no gender matched, this follows whichever button the layout left checked.
		sexLabel = maleButton.isChecked() ?"男" :"女";
		nicknameView.setText(nickname);

		// A blank birthday defaults to today's date in yyyy-MM-dd form.
		if (birthday == null || birthday.trim().length() == 0) {
			birthday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}
		birthdayView.setText(birthday);
		birthdayView.setOnClickListener(new BirthdayClickListener(this));
		completeButton.setOnClickListener(new CompleteClickListener(this, uiDialog, nicknameView));
	}
}
