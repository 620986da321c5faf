package com.allavel.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.allavel.common.dialog.ActionDialog;
import com.allavel.common.ksactivity.BaseActivity;
import com.allavel.vodapp4tv.R;

import java.util.HashMap;

/**
 * Login form of the cloud account (userlogin): the name and password, the name filled with the
 * last account that logged in. A good login binds this device to the account, makes it the shared
 * cloud user and moves on to the account settings (LoginHandler, message 4); a failed one shows
 * its message (message 0).
 */
public class LoginActivity extends BaseActivity {

	Activity activity = this;
	String userName = null;
	String password = null;
	/** Profile of a third-party login, for the "improve personal info" dialog (message 2). */
	HashMap userInfo = new HashMap();
	Handler handler = new LoginHandler(this);
	EditText nameEdit = null;
	EditText passwordEdit = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		SharedPreferences history = getSharedPreferences("KuaiShouUserServiceHistory", Context.MODE_PRIVATE);
		userName = history.getString("his_username", "");
		nameEdit = (EditText) findViewById(R.id.ksusername);
		passwordEdit = (EditText) findViewById(R.id.kspassword);
		if (nameEdit != null) {
			nameEdit.setText(userName);
		}
		Button loginButton = (Button) findViewById(R.id.login_btn);
		if (loginButton != null) {
			loginButton.setOnClickListener(new LoginClickListener(this));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
	}

	/** Logs in off the UI thread (LoginTask); LoginCallback handles the result. */
	static void login(LoginActivity owner, String userName, String password) {
		owner.userName = userName;
		owner.password = password;
		ActionDialog actionDialog = new ActionDialog(owner.activity);
		actionDialog.setMessage(owner.getString(R.string.str_logining));
		actionDialog.setTask(new LoginTask(owner, userName, password));
		actionDialog.setCallback(new LoginCallback(owner));
		actionDialog.start();
	}
}
