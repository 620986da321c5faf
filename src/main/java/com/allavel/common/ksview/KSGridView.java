package com.allavel.common.ksview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.GridView;

/**
 * GridView whose LEFT key at the start of a row can go up to the previous item (the end of the
 * row above), and whose RIGHT key at the end of a row can go down to the next item.
 */
public class KSGridView extends GridView {
	private boolean nextFocusLeftUp = false;
	private boolean nextFocusRightDown = false;

	public KSGridView(Context context) {
		super(context);
	}

	public KSGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Both flags are off by default, leaving GridView's key handling unchanged until set.
	 */
	public void setNextFocuseLeftUp(boolean enabled) {
		nextFocusLeftUp = enabled;
	}

	public void setNextFocuseRightDown(boolean enabled) {
		nextFocusRightDown = enabled;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		int position = getSelectedItemPosition();
		int columns = getNumColumns();
		// Skipped when nothing is selected or the column count is not known yet.
		if (position != INVALID_POSITION && columns > 0) {
			// Example with 4 columns: LEFT on item 4 selects 3; LEFT on item 0 falls through to
			// GridView.
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && nextFocusLeftUp
					&& position % columns == 0 && position > 0) {
				setSelection(position - 1);
				return true;
			}
			// Example with 4 columns: RIGHT on item 3 selects 4, unless 3 is the last item.
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && nextFocusRightDown
					&& (position % columns == columns - 1) && position < getCount() - 1) {
				setSelection(position + 1);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
