package com.allavel.vodapp4tv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allavel.newindex.adapter.TabPagerAdapter;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command (not part of the test run: surefire's default includes skip this
 * name): with the backend replacement up, launches the manifest's launcher activity on a 1920x1080
 * screen, runs the main looper past the splash until the next activity is in front, prints that
 * activity and the texts its home tab shows, and draws the screen into target/start-home.png.
 *
 * mvn -B -q -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false test
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class StartApp {

	/**
	 * The backend replacement is up while the app starts, so the splash and tabs reach their
	 * hosts.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		// This is the manifest's MAIN/LAUNCHER activity, so the run starts where a device would.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity front = launch(launch);
		System.out.println("launched: " + front.getClass().getName());
		Intent next = null;
		// The loop allows at most 100 rounds of 100 ms, or 10 s of looper time, for the splash to
		// start its successor.
		for (int i = 0; i < 100 && next == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			next = shadowOf(front).getNextStartedActivity();
		}
		front = launch(next);
		// let the tabs' threads talk to the backend and post back
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
		System.out.println("in front: " + front.getClass().getName());
		ViewPager pager = (ViewPager) front.findViewById(R.id.index_viewpager);
		// The home tab is the pager's cached page 0.
		View home = ((TabPagerAdapter) pager.getAdapter()).getCache().get(0).get().getView();
		System.out.println("home tab: " + String.join(" | ", texts(home, new ArrayList<String>())));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The latest dialog may be an earlier one already dismissed, so only a showing dialog is
		// printed.
		if (dialog != null && dialog.isShowing())
			System.out.println("dialog over it: "
					+ String.join(" | ", texts(dialog.getWindow().getDecorView(), new ArrayList<String>())));

		View decor = front.getWindow().getDecorView();
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		// The decor is measured and laid out to the full display first, 1920x1080 at mdpi from the
		// qualifiers, so the drawing covers the whole screen.
		decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, w, h);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (OutputStream out = new FileOutputStream("target/start-home.png")) {
			// PNG is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/start-home.png (" + w + "x" + h + ")");
	}

	private static Activity launch(Intent intent) throws ClassNotFoundException {
		// The class is loaded from the intent's component; asSubclass throws ClassCastException if
		// it is not an Activity.
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static List<String> texts(View view, List<String> out) {
		// Hidden subtrees are skipped, so pages and views that are not shown add no texts.
		if (!view.isShown())
			return out;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), out);
		}
		return out;
	}
}
