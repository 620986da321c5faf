package com.allavel.account;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

/**
 * The "complete" button: logs in with the name and password typed in the dialog.
 */
final class CompleteClickListener implements View.OnClickListener {
	final UserInfoDialog owner;
	final Dialog uiDialog;
	final EditText nicknameView;

	CompleteClickListener(UserInfoDialog owner, Dialog uiDialog, EditText nicknameView) {
		this.owner = owner;
		this.uiDialog = uiDialog;
		this.nicknameView = nicknameView;
	}

	@Override
	public void onClick(View v) {
		// The clicked view is not read. Login is handed the dialog that holds the typed name and
		// password.
		UserInfoDialog.login(owner, uiDialog);
	}
}
