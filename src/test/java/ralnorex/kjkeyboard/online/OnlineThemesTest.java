/*
 * Runs the online page of the theme list against a local HTTP server that serves files from
 * stubs/themeserver at the host and port of theme_server_url. Each test points SDPATH at a fresh
 * temporary directory, so downloads land there. Network work runs off the main thread, so waitFor
 * polls a condition while idling the main looper. The tests cover listing and downloading a theme,
 * a server that never started, and a server that stops after the list has loaded.
 */
package ralnorex.kjkeyboard.online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_single_theme;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/** Page 1 of the theme list against stubs/themeserver served at theme_server_url. */
@RunWith(RobolectricTestRunner.class)
public class OnlineThemesTest {
	HttpServer server;
	File sd;
	kjkeyboard_theme_list act;
	/**
	 * The toast text expected whenever the server cannot be reached.
	 */
	String noServer = RuntimeEnvironment.getApplication().getString(R.string.online_no_server);

	@Before
	public void setUp() throws Exception {
		sd = Files.createTempDirectory("sd").toFile();
		kjkeyboard_utils.SDPATH = sd.getPath();
	}

	@After
	public void tearDown() {
		// stop(0) frees the port for the next test; server is null when no server was started or a
		// test stopped its own.
		if (server != null) server.stop(0);
	}

	void serve() throws Exception {
		URL u = new URL(RuntimeEnvironment.getApplication().getString(R.string.theme_server_url));
		server = HttpServer.create(new InetSocketAddress(u.getHost(), u.getPort()), 0);
		server.createContext("/", ex -> {
			// The request path is appended to the stub directory, so /a/b is served from
			// stubs/themeserver/a/b.
			File f = new File("stubs/themeserver" + ex.getRequestURI().getPath());
			// Length -1 tells HttpServer there is no body; anything that is not a regular file
			// gets 404.
			ex.sendResponseHeaders(f.isFile() ? 200 : 404, f.isFile() ? f.length() : -1);
			if (f.isFile()) Files.copy(f.toPath(), ex.getResponseBody());
			ex.close();
		});
		server.start();
	}

	GridView openPage() {
		act = Robolectric.setupActivity(kjkeyboard_theme_list.class);
		act.findViewById(R.id.btnOnline).performClick();
		shadowOf(getMainLooper()).idle();
		// Page 1 is found by the tag FragmentPagerAdapter gives its pages: "android:switcher:" +
		// pager id + ":" + position.
		return (GridView) act.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.offlineonlinePager + ":1").getView().findViewById(R.id.gridView1);
	}

	static void waitFor(Callable<Boolean> c) throws Exception {
		// Up to 200 tries × 25 ms, about 5 s; the final assert reports a timeout.
		for (int i = 0; i < 200 && !c.call(); i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		assertTrue(c.call());
	}

	@Test
	public void listsThemesAndTapDownloadsAndOpensOne() throws Exception {
		serve();
		GridView grid = openPage();
		waitFor(() -> grid.getCount() == 2);
		assertEquals("ocean", grid.getItemAtPosition(0));
		assertEquals("rose", grid.getItemAtPosition(1));
		shadowOf(grid).clickFirstItemContainingText("rose");
		// A progress dialog shows while downloading and must be dismissed before the theme screen
		// starts.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		Intent it = shadowOf(act).getNextStartedActivity();
		File preview = new File(sd, "rose/rose.png");
		assertEquals(kjkeyboard_single_theme.class.getName(), it.getComponent().getClassName());
		// packName carries the path of the downloaded preview image.
		assertEquals(preview.getPath(), it.getStringExtra("packName"));
		assertTrue(preview.isFile());
		assertTrue(new File(sd, "rose/theme0/keyboard_bg.png").isFile());
		assertTrue(new File(sd, "rose/theme1/xxxhdpi/key_unpresed.9.png").isFile());
	}

	@Test
	public void unreachableServerGivesToast() throws Exception {
		openPage();
		waitFor(() -> noServer.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void serverGoneAtTapGivesToastAndOpensNothing() throws Exception {
		serve();
		GridView grid = openPage();
		waitFor(() -> grid.getCount() == 2);
		// Stopped only after the list has loaded, so only the download fails.
		server.stop(0);
		server = null;
		shadowOf(grid).clickFirstItemContainingText("ocean");
		waitFor(() -> noServer.equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(act).getNextStartedActivity());
		// A failed download must leave no folder behind.
		assertFalse(new File(sd, "ocean").exists());
	}
}
