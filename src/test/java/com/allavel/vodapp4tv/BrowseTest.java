/*
 * Covers the browse screens against a backend whose data this class builds itself. The screens are
 * the catalogue list with its filters and paging, the HD list, search with its results, rankings,
 * film lists, the more-assets screen and the pre-school detail. Each test starts its screen with
 * setup(), waits on the looper for backend answers, and then checks texts, adapter contents and
 * the next started intent. The helpers read view texts, turn adapter items into names, click rows
 * the way the OK key does, find filter options by label, and check that a detail screen was
 * started with the right class, asset id and type.
 */
package com.allavel.vodapp4tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
import java.util.Arrays;
import java.util.List;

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

	/**
	 * This rule replaces BackendRule for this class, so the extra documentaries never reach other
	 * test classes.
	 */
	@ClassRule
	public static final ExternalResource BACKEND = new ExternalResource() {
		private BackendServer server;
		private Path dir;

		@Override
		protected void before() throws Throwable {
			// The shared stub data is only read; every change goes to a temporary copy.
			Path data = Paths.get(System.getProperty("user.dir"), "stubs", "data");
			dir = Files.createTempDirectory("browse-data");
			try (java.util.stream.Stream<Path> files = Files.list(data)) {
				for (Path f : (Iterable<Path>) files::iterator) {
					// Only the .tsv tables are copied; media is reached through the link below.
					if (f.toString().endsWith(".tsv"))
						Files.copy(f, dir.resolve(f.getFileName()));
				}
			}
			// The media folder is linked rather than copied; Files.delete in after() removes the
			// link and leaves the target alone.
			Files.createSymbolicLink(dir.resolve("media"), data.resolve("media"));
			// copies of the documentary 5001 with their own id, name, key and a lower rank
			List<String> lines = Files.readAllLines(dir.resolve("assets.tsv"), StandardCharsets.UTF_8);
			// The header row gives each column's position by name. split with limit -1 keeps
			// trailing empty fields, so a rejoined row keeps every column.
			List<String> head = Arrays.asList(lines.get(0).split("\t", -1));
			// Iterates over a copy, because new rows are added to lines inside the loop; adding to
			// the list being iterated would throw ConcurrentModificationException.
			for (String line : new ArrayList<String>(lines)) {
				// The inner loop runs only for the row that starts with id 5001, and produces 21
				// rows, each from a fresh split of that row.
				for (int i = 1; line.startsWith("5001\t") && i <= 21; i++) {
					String[] row = line.split("\t", -1);
					row[head.indexOf("id")] = String.valueOf(5100 + i);
					row[head.indexOf("assetName")] = String.format("山河纪行%02d", i);
					row[head.indexOf("key")] = String.format("shjx%02d", i);
					// The rank rises with i, from about 1.01 to 1.21, so higher copies sort
					// earlier; the paging test expects copy 02 and then copy 01 as the last two
					// items.
					row[head.indexOf("sortrate")] = String.valueOf(1 + i / 100.0);
					lines.add(String.join("\t", row));
				}
			}
			// The table is rewritten with the copies appended before the server reads it.
			Files.write(dir.resolve("assets.tsv"), lines, StandardCharsets.UTF_8);
			server = BackendServer.start(dir, 80);
		}

		@Override
		protected void after() {
			server.stop();
			BackendServer.clearVips();
			// Deletes every entry, including the media link, and then the directory; an
			// IOException is only printed, so cleanup problems do not fail the class.
			try (java.util.stream.Stream<Path> files = Files.list(dir)) {
				for (Path f : (Iterable<Path>) files::iterator)
					Files.delete(f);
				Files.delete(dir);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * setup() takes the activity through create, start and resume before it is returned.
	 */
	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Uses AssetInfo names where items are assets and String.valueOf otherwise, so lists such as
	 * hot words compare as strings.
	 */
	private static List<String> names(android.widget.Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			out.add(o instanceof AssetInfo ? ((AssetInfo) o).getAssetName() : String.valueOf(o));
		}
		return out;
	}

	/** Clicks item position of the grid as the user's OK key does. */
	private static void clickItem(AdapterView<?> grid, int position) {
		// A freshly built row view is passed as the clicked view, and the position also serves as
		// the item id.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}

	/** The option view with this text in a filter column of the dialog. */
	private static TextView option(View dialog, int column, String label) {
		// Each filter column is a LinearLayout of TextView options. If no option has the label, an
		// AssertionError names the missing label.
		LinearLayout list = (LinearLayout) dialog.findViewById(column);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView v = (TextView) list.getChildAt(i);
			if (v.getText().toString().equals(label))
				return v;
		}
		throw new AssertionError("no option " + label);
	}

	private static void assertOpensDetail(Activity from, Class<?> detail, long assetId, int assetType) {
		// Takes the intent off the queue, so a later check sees only intents started after this
		// one.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull("a detail screen is started", next);
		assertEquals(detail.getName(), next.getComponent().getClassName());
		assertEquals(assetId, next.getLongExtra("assetId", 0));
		assertEquals(assetType, next.getIntExtra("assetType", 0));
	}

	@Test
	public void catalogueOpensAndFilterNarrowsIt() throws Exception {
		// An empty intent opens the movie category, which has three assets.
		final AssetListActivity a = start(AssetListActivity.class, new Intent());
		Await.until("movies listed", () -> a.assetAdapter.getCount() == 3);
		assertEquals("电影", text(a, R.id.type_tv));
		assertEquals("共3个", text(a, R.id.assetlist_total_tv));

		// The menu key opens the filter dialog; its options load from the backend, hence the wait.
		a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		Await.until("filter options", () -> ((ViewGroup) a.filterDialogView.findViewById(R.id.origin_listview)).getChildCount() > 0);
		option(a.filterDialogView, R.id.category_listview, "喜剧").performClick();
		// Once a filter is on, the total text puts its label before the count.
		Await.until("comedies listed", () -> text(a, R.id.assetlist_total_tv).equals("喜剧 / 共1个"));
		assertEquals("[笑闹一家人]", names(a.assetAdapter).toString());

		clickItem(a.gridView, 0);
		assertOpensDetail(a, SingleAssetActivity.class, 1003, 10);
	}
	@Test
	public void filterWithoutMatchesShowsTheEmptyResult() throws Exception {
		final AssetListActivity a = start(AssetListActivity.class, new Intent());
		Await.until("movies listed", () -> a.assetAdapter.getCount() == 3);
		// Clicking the menu area opens the same filter dialog as the menu key.
		a.findViewById(R.id.index_menu_ll).performClick();
		Await.until("filter options", () -> ((ViewGroup) a.filterDialogView.findViewById(R.id.pubdate_listview)).getChildCount() > 0);
		option(a.filterDialogView, R.id.pubdate_listview, "80年代").performClick();
		// A filter with no matches shows a count of 0 and the empty-result view.
		Await.until("empty result", () -> text(a, R.id.assetlist_total_tv).equals("80年代 / 共0个"));
		assertEquals(0, a.assetAdapter.getCount());
		assertEquals(View.VISIBLE, a.findViewById(R.id.result_null_rl).getVisibility());

		// Reset drops the filter, so the full count returns and the empty view is hidden.
		a.filterDialogView.findViewById(R.id.reset_btn).performClick();
		Await.until("all movies again", () -> text(a, R.id.assetlist_total_tv).equals("共3个"));
		assertEquals(View.GONE, a.findViewById(R.id.result_null_rl).getVisibility());
	}

	@Test
	public void pagingLoadsTheNextPage() throws Exception {
		final AssetListActivity a = start(AssetListActivity.class, new Intent());
		Await.until("movies listed", () -> a.assetAdapter.getCount() == 3);
		// Switches to the documentary tab: 22 items in all, 20 on the first page, with the
		// original documentary first.
		a.findViewById(R.id.btn_nav05).performClick();
		Await.until("first page of documentaries", () -> text(a, R.id.assetlist_total_tv).equals("共22个"));
		assertEquals("纪录片", text(a, R.id.type_tv));
		assertEquals(20, a.assetAdapter.getCount());
		assertEquals("大地之歌", a.assetAdapter.getItem(0).getAssetName());

		// Selecting row 19, the last of the first page, asks for the second page, which holds the
		// two lowest-ranked copies.
		a.gridView.setSelection(19);
		Await.until("second page", () -> a.assetAdapter.getCount() >= 22);
		assertEquals("山河纪行02", a.assetAdapter.getItem(20).getAssetName());
		assertEquals("山河纪行01", a.assetAdapter.getItem(21).getAssetName());
	}

	@Test
	public void hdChannelListsOnlySuperHdAssets() throws Exception {
		// The HD screen lists only the single super-HD movie.
		final AssetList4ChaoQingHDActivity a = start(AssetList4ChaoQingHDActivity.class, new Intent());
		Await.until("hd movies listed", () -> text(a, R.id.assetlist_total_tv).equals("共1个"));
		assertEquals("[星际归途]", names(a.assetAdapter).toString());
	}

	@Test
	public void searchForInitialsFindsTheMatchingAssets() throws Exception {
		final SearchActivity s = start(SearchActivity.class, new Intent());
		// Before anything is typed, the list shows six hot words.
		Await.until("hot words", () -> s.resultList.getAdapter() != null && s.resultList.getAdapter().getCount() == 6);
		assertEquals("热词排行榜", text(s, R.id.search_title));

		// Letter buttons append initials to the input and swap the hot words for a suggestion
		// adapter.
		s.findViewById(R.id.btnX).performClick();
		Await.until("suggestions for X", () -> s.resultList.getAdapter() instanceof SearchActivity.SearchResultAdapter);
		assertEquals("猜你要搜", text(s, R.id.search_title));
		s.findViewById(R.id.btnJ).performClick();
		assertEquals("XJ", s.searchInput.getText().toString());
		Await.until("suggestions for XJ", () -> names(s.resultList.getAdapter()).toString().equals("[星际归途]"));
		clickItem(s.resultList, 0);
		// A suggestion opens the detail with asset type 0, while the results grid below opens the
		// same asset with type 10.
		assertOpensDetail(s, SingleAssetActivity.class, 1001, 0);

		// The search button starts the results screen with the typed initials in the "serach_url"
		// extra.
		s.findViewById(R.id.search_btn_fly).performClick();
		Intent results = shadowOf(s).getNextStartedActivity();
		assertEquals(AssestList4SearcherActivity.class.getName(), results.getComponent().getClassName());
		assertEquals("XJ", results.getStringExtra("serach_url"));

		final AssestList4SearcherActivity r = start(AssestList4SearcherActivity.class, results);
		Await.until("search results", () -> text(r, R.id.assetlist_total_tv).equals("共1个"));
		assertEquals("XJ", text(r, R.id.search_result));
		assertEquals("[星际归途]", names(r.assetAdapter).toString());
		clickItem(r.gridView, 0);
		assertOpensDetail(r, SingleAssetActivity.class, 1001, 10);
	}

	@Test
	public void emptySearchOnlyAsksForInitials() throws Exception {
		final SearchActivity s = start(SearchActivity.class, new Intent());
		// With empty input, the search button only shows a toast and starts nothing.
		s.findViewById(R.id.search_btn_fly).performClick();
		Await.until("toast", () -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("请输入要查询的内容首字母", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void rankingOpensAnAssetsDetail() throws Exception {
		final RankingActivity r = start(RankingActivity.class, new Intent());
		// The ranking opens on movies, which has two entries.
		Await.until("movie ranking", () -> r.adapter.getCount() > 0);
		assertEquals("[笑闹一家人, 城南旧梦]", names(r.adapter).toString());
		assertEquals("共2个", text(r, R.id.assetlist_total_tv));

		// The series tab reloads the list with the single ranked series.
		r.findViewById(R.id.ranklinglist_nav_series2_tv).performClick();
		Await.until("series ranking", () -> text(r, R.id.assetlist_total_tv).equals("共1个"));
		assertEquals("[海岸线]", names(r.adapter).toString());
		clickItem((AdapterView<?>) r.findViewById(R.id.rankinglist_gv), 0);
		assertOpensDetail(r, SeriesAssetActivity.class, 2002, 11);
	}

	@Test
	public void filmListOpensAFilmsAssets() throws Exception {
		final BangDanActivity b = start(BangDanActivity.class, new Intent());
		// The backend has four film lists; clicking row 1 passes that film's id and name as string
		// extras.
		Await.until("film lists", () -> b.filmAdapter.getCount() == 4);
		assertEquals("共4个", text(b, R.id.bangdan_total_tv));
		clickItem((AdapterView<?>) b.findViewById(R.id.bangdan_gv), 1);
		Intent film = shadowOf(b).getNextStartedActivity();
		assertEquals(BangDanDetailActivity.class.getName(), film.getComponent().getClassName());
		assertEquals("2", film.getStringExtra("filmid"));
		assertEquals("科幻专题", film.getStringExtra("filmname"));

		final BangDanDetailActivity d = start(BangDanDetailActivity.class, film);
		Await.until("the film's assets", () -> d.assetAdapter.getCount() == 2);
		assertEquals("科幻专题", text(d, R.id.bangdan_detail_name));
		assertEquals("共2个", text(d, R.id.bangdan_total_tv));
		AdapterView<?> grid = (AdapterView<?>) d.findViewById(R.id.bangdan_gv);
		clickItem(grid, 1);
		assertOpensDetail(d, SeriesAssetActivity.class, 2002, 11);

		// a long press gives the asset one "顶", once
		final View row = grid.getAdapter().getView(0, null, grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, 0, 0);
		Await.until("vote shown", () -> ((TextView) row.findViewById(R.id.filmsum)).getText().toString().equals("41人顶"));
		// Waits for a non-empty entry under "2_1001_10" in the filmVote preferences; after that, a
		// second long press is refused with a toast.
		Await.until("vote recorded", () -> !RuntimeEnvironment.getApplication().getSharedPreferences("filmVote", 0)
				.getString("2_1001_10", "").isEmpty());
		grid.getOnItemLongClickListener().onItemLongClick(grid, row, 0, 0);
		Await.until("already voted", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void moreAssetsShowsCommentsPeopleAndDescription() throws Exception {
		// The asset from AssetCache is passed whole as the "asset" extra.
		AssetInfo asset = AssetCache.getInstance().getAsset(RuntimeEnvironment.getApplication(), 1001L);
		final MoreAssetsActivity m = start(MoreAssetsActivity.class, new Intent().putExtra("asset", asset));
		Await.until("comments", () -> text(m, R.id.assetvote_total_tv).equals("共 3 条评论"));

		LinearLayout people = (LinearLayout) m.findViewById(R.id.moreasset_personnel2_content_linea);
		assertEquals("王强", ((TextView) people.getChildAt(0)).getText().toString());
		people.getChildAt(0).performClick();
		// Clicking a person switches the grid to that person's assets, and the title gives the
		// count.
		Await.until("the person's assets", () -> text(m, R.id.title_tv).equals("王强  共 2 部"));
		AdapterView<?> grid = (AdapterView<?>) m.findViewById(R.id.moreasset_gv);
		assertEquals("[星际归途, 长河往事]", names(grid.getAdapter()).toString());
		clickItem(grid, 1);
		assertOpensDetail(m, SeriesAssetActivity.class, 2001, 11);

		// The description tab shows the asset's name in title marks once the looper has run.
		m.findViewById(R.id.moreasset_leftdescription_rtv).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("《星际归途》", text(m, R.id.assetname_tv));
	}

	@Test
	public void preSchoolDetailShowsTheAssetAndRelatedLessons() throws Exception {
		// Pre-school asset 6001 has type 15.
		Intent intent = new Intent().putExtra("assetId", 6001L).putExtra("assetType", 15);
		final PreEducationAssetActivity p = start(PreEducationAssetActivity.class, intent);
		Await.until("asset shown", () -> text(p, R.id.assetname_tv).equals("字母儿歌"));
		assertEquals("立即观看", text(p, R.id.assetTotal));
		Await.until("related lessons", () -> ((AdapterView<?>) p.findViewById(R.id.relationAsset_gv)).getCount() > 0);

		// The lessons button starts AssetItemActivity with the asset object and action 0.
		p.findViewById(R.id.assetnumberbtn_ll).performClick();
		Intent lessons = shadowOf(p).getNextStartedActivity();
		assertEquals(AssetItemActivity.class.getName(), lessons.getComponent().getClassName());
		assertEquals(6001, ((AssetInfo) lessons.getSerializableExtra("asset")).getAssetId());
		assertEquals(0, lessons.getIntExtra("action", -1));
	}
}
