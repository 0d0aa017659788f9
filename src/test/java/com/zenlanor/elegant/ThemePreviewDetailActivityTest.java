/*
 * Robolectric tests for ThemePreviewDetailActivity, run against the store rule: its preview
 * gallery and recommend pager, and the download, apply, delete, resume and pause flows driven
 * through detailsBar. Each test opens the activity from the intent that ThemeTabsTest.openTheme
 * builds and polls activity fields through await. packageFile gives the path where a finished
 * package must land, and shipped reads the bytes that path must hold. One test runs its own slow
 * HttpServer so that a download can be paused mid-way.
 */
package com.zenlanor.elegant;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.download.engine.util.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.zenlanor.elegant.dao.sqlite.ThemeSqliteDao;
import com.zenlanor.elegant.fragment.ThemeTabsTest;
import com.zenlanor.elegant.model.ThemeInfoModel;
import com.zenlanor.elegant.model.ThemeRecord;
import com.zenlanor.elegant.storage.StoragePaths;
import com.zenlanor.elegant.ui.ThemeGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import com.tuyi.tubur.R;

@RunWith(RobolectricTestRunner.class)
public class ThemePreviewDetailActivityTest {
	@Rule
	public WallpaperStoreServer store = new WallpaperStoreServer();

	private static ThemePreviewDetailActivity open(Intent intent) {
		return Robolectric.buildActivity(ThemePreviewDetailActivity.class, intent).setup().get();
	}

	private static void await(Callable<Boolean> condition) throws Exception {
		WallpaperStoreServer.await(condition);
	}

	/**
	 * The callable reads downloadCompleted again on every poll, so await ends as soon as the
	 * activity flips the field.
	 */
	private static Callable<Boolean> completed(final ThemeDetailsBaseActivity details) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return details.downloadCompleted;
			}
		};
	}

	/**
	 * Expected package path: the theme resources dir, a folder named by the only id, then
	 * HashUtil.hash(url) plus ".amr". For th1002 that is <dir>/th1002/<hash>.amr.
	 */
	private File packageFile(String onlyId, String url) {
		return new File(StoragePaths.getThemeResourcesDir() + File.separator + onlyId, HashUtil.hash(url) + ".amr");
	}

	/**
	 * The path is relative, so it is resolved against the working directory of the test run.
	 */
	private byte[] shipped(String themeId) throws IOException {
		return Files.readAllBytes(new File("stubs/store-data/packages/" + themeId + ".amr").toPath());
	}

	@Test
	public void detailsShowPreviewsAndRelatedThemesWithoutLocalOnes() throws Exception {
		// Only the ids and an empty preview list are set. The row just has to exist for theme 1004
		// to count as stored locally.
		ThemeRecord local = new ThemeRecord();
		local.onlyId = "th1004";
		local.themeId = "1004";
		local.preview = new ArrayList<String>();
		new ThemeSqliteDao(RuntimeEnvironment.getApplication()).insert(local);

		final ThemePreviewDetailActivity details = open(ThemeTabsTest.openTheme("1001"));
		// The gallery adapter holds one page per preview of theme 1001.
		assertEquals(3, ((ThemeGallery) details.findViewById(R.id.gallery)).getAdapter().getCount());
		await(new Callable<Boolean>() {
			public Boolean call() {
				return details.recommendAdapter.getCount() > 0;
			}
		});
		List<String> titles = new ArrayList<String>();
		// A bare FrameLayout is the container for instantiateItem, so recommend pages can be built
		// and read without a real ViewPager.
		FrameLayout pager = new FrameLayout(details);
		// Each page has up to three cells, and cells left unused are not VISIBLE. Eight titles
		// therefore fill, for example, pages of 3, 3 and 2, with the last page's third cell
		// skipped.
		for (int page = 0; page < details.recommendAdapter.getCount(); page++) {
			android.view.View view = (android.view.View) details.recommendAdapter.instantiateItem(pager, page);
			for (int cell : new int[] { R.id.recommendItemFirst, R.id.recommendItemSecond, R.id.recommendItemThird }) {
				android.view.View item = view.findViewById(cell);
				if (item.getVisibility() == android.view.View.VISIBLE) {
					titles.add(((TextView) item.findViewById(R.id.recommendItemTitle)).getText().toString());
				}
			}
		}
		// Nine related themes, less "Aurora" (1004), which is stored here.
		assertEquals(8, titles.size());
		assertFalse(titles.contains("Aurora"));
		assertEquals("Ocean", titles.get(0));
	}

	@Test
	public void recommendPagesAreAddedAndRemovedAsTheirOwnViews() throws Exception {
		final ThemePreviewDetailActivity details = open(ThemeTabsTest.openTheme("1001"));
		await(new Callable<Boolean>() {
			public Boolean call() {
				return details.recommendAdapter.getCount() > 1;
			}
		});
		// A pager opening on its second page makes that page first, then the one before it.
		FrameLayout pager = new FrameLayout(details);
		// After these two calls, second is child 0 and first is child 1 of the container. Removing
		// by position would take away first, so the asserts pass only if destroyItem removes the
		// very view it is given.
		Object second = details.recommendAdapter.instantiateItem(pager, 1);
		Object first = details.recommendAdapter.instantiateItem(pager, 0);
		details.recommendAdapter.destroyItem(pager, 1, second);
		assertEquals(1, pager.getChildCount());
		assertSame(first, pager.getChildAt(0));
	}

	@Test
	public void aPackageOnDiskWithoutItsRowShowsAsDownloaded() throws Exception {
		Intent intent = ThemeTabsTest.openTheme("1007");
		ThemeInfoModel theme = intent.getParcelableExtra("theme_info");
		// The package is written where a finished download would put it, but no database row is
		// inserted. The activity must still find the file and report it as downloaded.
		packageFile("th1007", theme.url).getParentFile().mkdirs();
		write(packageFile("th1007", theme.url), shipped("1007"));

		ThemePreviewDetailActivity details = open(intent);
		await(completed(details));
		assertEquals(details.getString(R.string.downloaded), details.detailsBar.getStatusText().getText().toString());
	}

	@Test
	public void anImageNotCachedYetIsSavedIntoANewFolder() throws Exception {
		open(ThemeTabsTest.openTheme("1001"));
		File cover = new File(StoragePaths.getThemeResourcesDir() + File.separator + "th1010", "cover.jpg");
		// th1010 has no folder yet, so cacheToFile has to create it. Its true return value and the
		// matching bytes show that the image was fetched from the store and written whole.
		assertTrue(ImageManager.getInstance().cacheToFile(StoreHost.base + "/files/images/1010-thumb.png", cover));
		assertArrayEquals(Files.readAllBytes(new File("stubs/store-data/images/1010-thumb.png").toPath()),
				Files.readAllBytes(cover.toPath()));
	}

	@Test
	public void downloadStoresThePackageAndApplySendsItToTheLauncher() throws Exception {
		ThemePreviewDetailActivity details = open(ThemeTabsTest.openTheme("1002"));
		// The same toggle button starts the download here and applies the theme in the second
		// click below. Its action depends on whether the theme is stored.
		details.detailsBar.getToggleButton().performClick();
		await(completed(details));

		String url = details.themeInfo.url;
		assertArrayEquals(shipped("1002"), Files.readAllBytes(packageFile("th1002", url).toPath()));
		// A finished download also stores the theme's row, with the title taken from the store
		// data.
		List<ThemeRecord> rows = new ThemeSqliteDao(details).queryThemes("th1002");
		assertEquals("Ocean", rows.get(0).title);
		assertEquals(details.getString(R.string.downloaded), details.detailsBar.getStatusText().getText().toString());

		details.detailsBar.getToggleButton().performClick();
		Intent apply = shadowOf(details).getNextStartedActivity();
		assertEquals("com.zenlanor.clauncher.theme.applytheme", apply.getAction());
		// The apply intent names the package file by its full path and passes the only id, so the
		// receiver can find both.
		assertEquals(packageFile("th1002", url).getPath(), apply.getStringExtra("ThemePackage"));
		assertEquals("th1002", apply.getStringExtra("only_id"));
		assertEquals(801, shadowOf(details).getResultCode());
		assertTrue(details.isFinishing());
	}

	@Test
	public void deleteRemovesTheRowAndTheFiles() throws Exception {
		Intent intent = ThemeTabsTest.openTheme("1003");
		ThemePreviewDetailActivity first = open(intent);
		// The first activity only downloads the theme. The second one, opened with the same
		// intent, sees the stored row and package.
		first.detailsBar.getToggleButton().performClick();
		await(completed(first));

		// Opened again, the stored theme shows as downloaded with its delete button.
		ThemePreviewDetailActivity details = open(intent);
		await(completed(details));
		// On a downloaded theme the replay button asks to delete it. The confirm dialog's left
		// button accepts.
		details.detailsBar.getReplayButton().performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirmLeftButton).performClick();

		assertTrue(new ThemeSqliteDao(details).queryThemes("th1003").isEmpty());
		// Deleting removes the whole th1003 folder, not only the package file.
		assertFalse(new File(StoragePaths.getThemeResourcesDir(), "th1003").exists());
		assertTrue(details.isFinishing());
	}

	@Test
	public void aStoredDownloadWithoutItsPackageResumesFromItsPartFile() throws Exception {
		Intent intent = ThemeTabsTest.openTheme("1005");
		ThemeInfoModel theme = intent.getParcelableExtra("theme_info");
		byte[] body = shipped("1005");
		File dir = new File(StoragePaths.getThemeResourcesDir(), "th1005");
		dir.mkdirs();
		// A 100-byte prefix of the real package goes into the part file, named like the package
		// plus ".part".
		write(new File(dir, HashUtil.hash(theme.url) + ".amr.part"), java.util.Arrays.copyOf(body, 100));
		// The "temp" file holds three lines: the URL, the total length and the bytes already
		// downloaded, here 100. The activity reads them into totalSize and downloadedSize.
		write(new File(dir, "temp"), (theme.url + "\n" + body.length + "\n100\n").getBytes("UTF-8"));
		ThemeRecord row = new ThemeRecord();
		row.onlyId = "th1005";
		row.themeId = "1005";
		row.url = theme.url;
		row.preview = new ArrayList<String>();
		// A row exists but the package does not, which is the case of an unfinished download.
		new ThemeSqliteDao(RuntimeEnvironment.getApplication()).insert(row);

		final ThemePreviewDetailActivity details = open(intent);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return details.totalSize > 0;
			}
		});
		// The restored state shows as paused and no transfer starts until the toggle is pressed.
		assertEquals(details.getString(R.string.downloadPausedText), details.detailsBar.getStatusText().getText().toString());
		assertEquals(100, details.downloadedSize);

		details.detailsBar.getToggleButton().performClick();
		await(completed(details));
		assertArrayEquals(body, Files.readAllBytes(packageFile("th1005", theme.url).toPath()));
		// Finishing the resumed download must not insert a second row for the same only id.
		assertEquals(1, new ThemeSqliteDao(details).queryThemes("th1005").size());
	}

	@Test
	public void tappingWhileDownloadingPausesAndTappingAgainResumes() throws Exception {
		// 96 KiB of bytes cycling 0..255, so any misplaced range shows up in the final compare.
		final byte[] body = new byte[96 * 1024];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) i;
		}
		// Port 0 lets the system pick a free port, which is read back when building the theme URL.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String range = exchange.getRequestHeaders().getFirst("Range");
				// Every non-digit is stripped from the Range header: "bytes=4096-" gives 4096, and
				// the reply is a 206 with body.length - 4096 bytes.
				int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
				exchange.sendResponseHeaders(range == null ? 200 : 206, body.length - from);
				OutputStream out = exchange.getResponseBody();
				try {
					// 4096-byte chunks 40 ms apart: 24 chunks take about a second, so the pause
					// click lands before the body is complete.
					for (int i = from; i < body.length; i += 4096) {
						out.write(body, i, Math.min(4096, body.length - i));
						out.flush();
						Thread.sleep(40);
					}
				} catch (InterruptedException e) {
					throw new IOException(e);
				} finally {
					out.close();
				}
			}
		});
		slow.start();
		try {
			Intent intent = ThemeTabsTest.openTheme("1006");
			ThemeInfoModel theme = intent.getParcelableExtra("theme_info");
			// The URL is pointed at the slow server, and the changed model is put back under
			// "theme_info" so the activity uses it.
			theme.url = "http://127.0.0.1:" + slow.getAddress().getPort() + "/slow.amr";
			intent.putExtra("theme_info", theme);
			final ThemePreviewDetailActivity details = open(intent);
			details.detailsBar.getToggleButton().performClick();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return details.downloadedSize > 0;
				}
			});
			// A click while downloading pauses. The test waits for downloadStarted to drop, and
			// the record's state must then be "PAUSE".
			details.detailsBar.getToggleButton().performClick();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return !details.downloadStarted;
				}
			});
			assertEquals("PAUSE", details.downloadRecord.state);
			// Two 300 ms waits, each followed by a looper idle, must leave downloadedSize
			// unchanged. Had bytes still arrived after the pause, the count would grow between
			// them.
			Thread.sleep(300);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			long paused = details.downloadedSize;
			Thread.sleep(300);
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(paused, details.downloadedSize);
			assertTrue(paused < body.length);

			// A third click resumes. The package must equal the whole body, so the resumed bytes
			// have to follow the paused offset exactly.
			details.detailsBar.getToggleButton().performClick();
			await(new Callable<Boolean>() {
				public Boolean call() {
					return details.downloadStarted;
				}
			});
			await(completed(details));
			assertArrayEquals(body, Files.readAllBytes(packageFile("th1006", theme.url).toPath()));
		} finally {
			// The slow server is stopped in finally, so its port is freed even when an assert
			// fails.
			slow.stop(0);
		}
	}

	/**
	 * Overwrites the file with data. Its parent folder must already exist, which each caller
	 * ensures first.
	 */
	private static void write(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}
