package com.allavel.login;

import android.view.View;

/**
 * Login button: logs in with the name and password typed in.
 */
final class LoginClickListener implements View.OnClickListener {
	final LoginActivity owner;

	LoginClickListener(LoginActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		// The fields are read at click time, so any edits to the prefilled values are used.
		LoginActivity.login(owner, owner.nameEdit.getText().toString(), owner.passwordEdit.getText().toString());
	}
}
