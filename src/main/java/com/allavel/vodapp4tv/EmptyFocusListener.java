/*
 * Focus listener that ignores every focus change; it stores a BaseActivity reference but never
 * reads it.
 */
package com.allavel.vodapp4tv;

import android.view.View;

import com.allavel.common.ksactivity.BaseActivity;

final class EmptyFocusListener implements View.OnFocusChangeListener {
	final BaseActivity activity;

	EmptyFocusListener(BaseActivity baseActivity) {
		activity = baseActivity;
	}

	public final void onFocusChange(View view, boolean flag) {
	}
}
