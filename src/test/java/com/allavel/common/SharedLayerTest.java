/*
 * Runs Robolectric tests of the shared content, search, play-resolving, HTTP, favourites, history
 * and download code against a local backend provided by BackendRule. Some tests mark hosts as down
 * through BackendServer to force failure paths. An After hook resets that host state between
 * tests. The assertions pin the stub data and the edge behaviour the screens depend on.
 */
package com.allavel.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Context;

import com.allavel.backend.BackendServer;
import com.allavel.common.epg.ContentApi;
import com.allavel.common.epg.SolrQueryHelper;
import com.allavel.common.model.AssetInfo;
import com.allavel.common.model.PlaySource;
import com.allavel.common.model.VideoInfo;
import com.allavel.common.service.FavoriteService;
import com.allavel.newindex.model.HomeData;
import com.allavel.user.history.UserHistoryManager;
import com.allavel.vodapp4tv.ApiUrls;
import com.allavel.vodapp4tv.BackendRule;
import com.allavel.vodapp4tv.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The shared layer against the backend replacement: the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerTest {

	/**
	 * Being static and a ClassRule, it wraps the whole test class rather than each test.
	 */
	@ClassRule
	public static final BackendRule BACKEND = new BackendRule();

	private final Application app = RuntimeEnvironment.getApplication();

	@After
	public void hostsUp() {
		// Runs after every test to reset the host state changed by setDown, so later tests see
		// reachable hosts.
		BackendServer.clearVips();
	}

	@Test
	public void homeDataComesFromTheBackend() {
		HomeData home = ContentApi.getIndexMain(app);
		assertNotNull(home);
		assertEquals("星际归途", home.getChannels().get(0).getAssetName());
		assertFalse(home.getItems().isEmpty());
	}

	@Test
	public void solrSearchPagesAndFilters() {
		// Turns the default first page of 20 rows into a one-row page at start 1, limited to asset
		// type 11.
		String url = ApiUrls.ASSET_SEARCH_URL.replace("start=0&rows=20", "start=1&rows=1") + "&fq=assetType%3A11";
		PagedItems page = SolrQueryHelper.searchAssets(app, url);
		// The total is the match count over all pages, not the size of this page.
		assertEquals("numFound counts every series", 2, page.getTotalCount());
		assertEquals(1, page.getItems().size());
		for (AssetInfo a : page.getItems())
			assertEquals(11, a.getAssetType());
		PagedItems first = SolrQueryHelper.searchAssets(app, url.replace("start=1&rows=1", "start=0&rows=2"));
		// Item 1 of the two-row first page must equal the single item at start 1, so start counts
		// rows, not pages.
		assertEquals(first.getItems().get(1).getAssetId(), page.getItems().get(0).getAssetId());

		PagedItems none = SolrQueryHelper.searchAssets(app, ApiUrls.ASSET_SEARCH_URL.replace("q=*%3A*", "q=nosuchword"));
		assertEquals(0, none.getTotalCount());
		assertTrue(none.getItems().isEmpty());
	}

	@Test
	public void playUrlResolvesToMedia() throws Exception {
		List<PlaySource> sources = ContentApi.getPlayUrls(app, 11, 2001, 200101, "siteb");
		assertEquals("siteb", sources.get(0).getResourceCode());
		VideoInfo info = FlvInfoFetcher.fetchFlvInfo(app, sources.get(0));
		assertTrue(info.getUrls().get(0).contains("/media/sample.mp4"));
		assertEquals(-1, info.getValid());
	}

	@Test
	public void resolverFailuresAreReported() throws Exception {
		PlaySource unknown = new PlaySource();
		unknown.setUrl("http://www.videosite-a.example/v/none.html");
		VideoInfo info = FlvInfoFetcher.fetchFlvInfo(app, unknown);
		assertTrue(info.getUrls().isEmpty());
		// An unknown page yields an empty URL list and result code "1" rather than an exception.
		assertEquals("1", info.getResultCode());

		// Only a server error from the resolver host must surface as AppException.
		BackendServer.setDown("service.media.example");
		try {
			FlvInfoFetcher.fetchFlvInfo(app, unknown);
			fail("a 5xx from the resolver must raise");
		} catch (AppException expected) {
		}
	}

	@Test
	public void httpHelperFallsBackToTheBackupHost() {
		String url = "http://w.video-host.example/media/welcome.png";
		BackendServer.setDown("w.video-host.example");
		// With the main host down, the text still arrives through the bakw backup host. With both
		// down, getText returns null instead of throwing.
		assertNotNull(HttpHelper.getText(app, url));
		BackendServer.setDown("bakw.video-host.example");
		assertNull(HttpHelper.getText(app, url));
	}

	@Test
	public void favouritesAreAddedAndRemovedOnTheBackend() {
		String appcode = app.getString(R.string.appcode);
		AssetInfo asset = new AssetInfo();
		asset.setAssetId(2001);
		asset.setAssetType(11);
		asset.setAssetName("长河往事");
		assertTrue(FavoriteService.addFavorite(app, appcode, "tester", asset));
		// Wiping the local copy first proves that sync refills it from the backend.
		app.getSharedPreferences(FavoriteService.prefsName, Context.MODE_PRIVATE).edit().clear().commit();
		FavoriteService.syncFavorites(app, "tester");
		assertTrue(favourites().contains("2001"));

		assertTrue(FavoriteService.removeFavorites(app, appcode, "tester", new AssetInfo[] { asset }));
		FavoriteService.syncFavorites(app, "tester");
		assertFalse(favourites().contains("2001"));
	}

	private java.util.Set<String> favourites() {
		return app.getSharedPreferences(FavoriteService.prefsName, Context.MODE_PRIVATE).getAll().keySet();
	}

	@Test
	public void historyKeepsTheNewestHundred() throws Exception {
		// The test adds 101 entries, 2 ms apart so their times differ. With a cap of 100, the
		// oldest entry (id 1) must go and the newest (101) must come first.
		for (int i = 1; i <= 101; i++) {
			AssetInfo a = new AssetInfo();
			a.setAssetId(i);
			a.setAssetName("a" + i);
			UserHistoryManager.getInstance().addHistory(a, app, 1, "");
			Thread.sleep(2);
		}
		List<com.allavel.user.history.HistoryItem> history = UserHistoryManager.getInstance().getHistory(app);
		assertEquals(100, history.size());
		assertEquals(101, history.get(0).getAssetId());
		for (com.allavel.user.history.HistoryItem h : history)
			assertTrue(h.getAssetId() != 1);
	}

	@Test
	public void downloadResumesAPartialFile() throws Exception {
		AppSettings.initDownloadDir(app);
		byte[] whole = Files.readAllBytes(Paths.get("stubs", "data", "media", "sample.mp4"));
		File local = new File(app.getFilesDir(), "chapter0.mp4");
		// Writes only the first half as a partial file (integer division, so 1001 bytes would
		// leave 500). The download must append the rest for the final comparison to pass.
		Files.write(local.toPath(), Arrays.copyOf(whole, whole.length / 2));
		final CountDownLatch done = new CountDownLatch(1);
		Downloader.getInstance().startDownload("http://w.video-host.example/media/sample.mp4", "http://www.videosite-a.example/v/2001_200101.html", local.getAbsolutePath(),
				new Downloader.DownloadCallback() {
					public void onStart(Downloader.SavedFileInfo file) {
					}

					public void onError(Exception e, String path) {
					}

					public void onProgress(Long savedSize, int position) {
					}

					public void onComplete(Downloader.SavedFileInfo file) {
						// Only completion counts down the latch. An error leaves it unchanged, so
						// a failure shows up as the 20-second await returning false.
						done.countDown();
					}
				}, 0, app);
		assertTrue(done.await(20, TimeUnit.SECONDS));
		// A byte-for-byte match shows the resumed part was appended at the right offset.
		assertArrayEquals(whole, Files.readAllBytes(local.toPath()));
	}
}
