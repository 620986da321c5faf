package com.umeng.a;

import android.content.Context;

/**
 * Stand-in for the obfuscated Umeng analytics agent class the app calls (an outside SDK that is
 * not served): a = event (or event begin with one name), b = event end / event begin with a label,
 * c = event end with a label. Each records nothing.
 */
public class a_2 {

	public static void a(Context context, String eventId, String label) {
	}

	public static void a(Context context, String eventId) {
	}

	public static void b(Context context, String eventId) {
	}

	public static void b(Context context, String eventId, String label) {
	}

	public static void c(Context context, String eventId, String label) {
	}
}
