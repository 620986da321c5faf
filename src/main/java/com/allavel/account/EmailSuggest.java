package com.allavel.account;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;

/**
 * E-mail address completion for a name field: suggests the typed text with each mail suffix.
 */
final class EmailSuggest {
	static String[] suffixes = { "@qq.com", "@163.com", "@126.com", "@sina.com", "@sohu.com",
			"@yahoo.com.cn", "@hotmail.com", "@gmail.com" };

	static void attach(int viewId, Activity activity, Dialog dialog) {
		// The view under viewId must be an AutoCompleteTextView, or this cast throws.
		AutoCompleteTextView view = (AutoCompleteTextView) dialog.findViewById(viewId);
		// When the dialog has no view with that id, the field simply gets no suggestions instead
		// of failing.
		if (view != null) {
			view.addTextChangedListener(new EmailSuggestWatcher(activity, dialog, viewId));
		}
	}
}
