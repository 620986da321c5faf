/*
 * Suggests email addresses while the user types in the AutoCompleteTextView found in the dialog by
 * viewId. Once the text has two or more characters and no "@" after its first character, it
 * appends each EmailSuggest suffix and installs the list as the view's dropdown adapter.
 */
package com.allavel.account;

import android.app.Activity;
import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.allavel.vodapp4tv.R;

final class EmailSuggestWatcher implements TextWatcher {
	final Activity activity;
	final Dialog dialog;
	final int viewId;
	
	EmailSuggestWatcher(Activity activity, Dialog dialog, int viewId) {
		this.activity = activity;
		this.dialog = dialog;
		this.viewId = viewId;
	}

	@Override
	public void afterTextChanged(Editable editable) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String text = s.toString();
		if (text.length() < 2)
			return;
		// indexOf > 0 lets a leading "@" through. "ab" gets suggestions, while "ab@" stops them.
		if (text.indexOf("@") > 0)
			return;
		String[] strEmailAry = new String[EmailSuggest.suffixes.length];
		for (int i = 0; i < strEmailAry.length; i++) {
			strEmailAry[i] = text + EmailSuggest.suffixes[i];
		}
		ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
				activity, R.layout.simple_dropdown_item_1line,
				strEmailAry);
		AutoCompleteTextView actv = (AutoCompleteTextView) dialog
				.findViewById(viewId);
		actv.setThreshold(1); // 设置开始找的字符串阈值
		// A new adapter is built on every text change and replaces the previous list.
		actv.setAdapter(aAdapter);
		aAdapter.notifyDataSetChanged();
	}
}
