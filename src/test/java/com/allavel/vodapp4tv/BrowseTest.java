package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.allavel.backend.BackendServer;
import com.allavel.common.AssetCache;
import com.allavel.common.model.AssetInfo;
import com.allavel.newindex.activity.AssetItemActivity;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Browsing: the catalogue list with its filters and paging, search, rankings, film lists, the
 * more-assets screen and the pre-school detail, each against the backend replacement. The
 * catalogue is stubs/data plus 21 documentaries (written for this class only) so that the
 * documentary tab holds more than one page of 20.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class BrowseTest {

	@ClassRule
	public static final ExternalResource BACKEND = new ExternalResource() {
		private BackendServer server;
		private Path dir;

		@Override
		protected void before() throws Throwable {
			Path data = Paths.get(System.getProperty("user.dir"), "stubs", "data");
			dir = Files.createTempDirectory("browse-data");
			try (java.util.stream.Stream<Path> files = Files.list(data)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					if (f.toString().endsWith(".tsv"))
						Files.copy(f, dir.resolve(f.getFileName()));
				}
			}
			Files.createSymbolicLink(dir.resolve("media"), data.resolve("media"));
			List<String> lines = Files.readAllLines(dir.resolve("assets.tsv"), StandardCharsets.UTF_8);
			String[] head = lines.get(0).split("\t", -1);
			for (int i = 1; i <= 21; i++) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("id", String.valueOf(5100 + i));
				row.put("assetName", String.format("山河纪行%02d", i));
				row.put("assetType", "16");
				row.put("type", "0");
				row.put("key", String.format("shjx%02d", i));
				row.put("category", "人文");
				row.put("year", "2010");
				row.put("origin", "内地");
				row.put("origintype", "1");
				row.put("isFinished", "1");
				row.put("total", "1");
				row.put("hd", "1");
				row.put("clickTotal", "10");
				row.put("weekhit", "1");
				row.put("sortrate", String.valueOf(1 + i / 100.0));
				row.put("smallPhoto", "poster.png");
				StringBuilder sb = new StringBuilder();
				for (int c = 0; c < head.length; c++)
					sb.append(c == 0 ? "" : "\t").append(row.getOrDefault(head[c], c == head.length - 1 ? "" : "0"));
				lines.add(sb.toString());
			}
			Files.write(dir.resolve("assets.tsv"), lines, StandardCharsets.UTF_8);
			server = BackendServer.start(dir, 80);
		}

		@Override
		protected void after() {
			server.stop();
			BackendServer.clearVips();
			try (java.util.stream.Stream<Path> files = Files.list(dir)) {
				for (Path f : (Iterable<Path>) files::iterator)
					Files.delete(f);
				Files.delete(dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> names(ListAdapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			out.add(o instanceof AssetInfo ? ((AssetInfo) o).getAssetName() : String.valueOf(o));
		}
		return out;
	}

	/** Clicks item position of the grid as the user's OK key does. */
	private static void clickItem(AdapterView<?> grid, int position) {
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The option view with this text in a filter column of the dialog. */
	private static TextView option(View dialog, int column, String label) {
		LinearLayout list = (LinearLayout) dialog.findViewById(column);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView v = (TextView) list.getChildAt(i);
			if (v.getText().toString().equals(label))
				return v;
		}
		throw new AssertionError("no option " + label);
	}

	private static void assertOpensDetail(Activity from, Class<?> detail, long assetId, int assetType) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a detail screen is started", next);
		assertEquals(detail.getName(), next.getComponent().getClassName());
		assertEquals(assetId, next.getLongExtra("assetId", 0));
		assertEquals(assetType, next.getIntExtra("assetType", 0));
	}

	@Test
	public void catalogueOpensAndFilterNarrowsIt() throws Exception {
		final AssetListActivity a = start(AssetListActivity.class, new Intent());
		Await.until("movies listed", () -> a.assetAdapter.getCount() == 3);
		assertEquals("电影", text(a, R.id.type_tv));
		assertEquals("共3个", text(a, R.id.assetlist_total_tv));

		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Await.until("filter options", () -> ((ViewGroup) a.filterDialogView.findViewById(R.id.origin_listview)).getChildCount() > 0);
		option(a.filterDialogView, R.id.category_listview, "喜剧").performClick();
		Await.until("comedies listed", () -> text(a, R.id.assetlist_total_tv).equals("喜剧 / 共1个"));
		assertEquals("[笑闹一家人]", names(a.assetAdapter).toString());

		clickItem(a.gridView, 0);
		assertOpensDetail(a, SingleAssetActivity.class, 1003, 10);
	}
}
