package com.allavel.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns face tokens such as "{f12}" in a text into the drawable of that name ("f12"); a token
 * without such a drawable stays as text.
 */
public final class SpannableUtil {
	/**
	 * Each match of the caller's regex is looked up as a drawable name. Matches may overlap no
	 * span, because find() continues after the previous match.
	 */
	public static SpannableString buildEmojiSpannable(Context context, String text, String regex) {
		SpannableString spannable = new SpannableString(text);
		Matcher matcher = Pattern.compile(regex).matcher(text);
		while (matcher.find()) {
			// Every brace in the match is removed: "{f12}" gives "f12".
			String name = matcher.group().replaceAll("[{}]", "");
			// getIdentifier returns 0 when no drawable has that name.
			int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				Drawable drawable = context.getResources().getDrawable(resId);
				// A drawable without bounds draws at zero size inside an ImageSpan, so its
				// intrinsic size is set first.
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				// EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the image span.
				spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
