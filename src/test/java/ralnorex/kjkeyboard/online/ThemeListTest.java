/*
 * Tests the local theme grid and how choosing a theme is applied. setUp builds a downloaded theme
 * "mine" under a temporary SDPATH, with a preview and two variant backgrounds. It also resets
 * preferences with folderName 1magiclove, reloads the statics and makes AsyncTasks run inline.
 * Tests pick grid items, answer the keep-photo dialog or open the single-theme screen, then check
 * preferences, statics and the two background files. back() cycles the activity through restart to
 * check that the mark survives returning to the list.
 */
package ralnorex.kjkeyboard.online;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.GridView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ralnorex.kjkeyboard.kjurdu.*;

@RunWith(RobolectricTestRunner.class)
public class ThemeListTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	ActivityController<kjkeyboard_theme_list> list;
	SharedPreferences prefs;
	File portrait, land, theme;

	@Before
	public void setUp() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		kjkeyboard_utils.SDPATH = tmp.getRoot() + "/themes";
		theme = new File(kjkeyboard_utils.SDPATH, "mine");
		// A small real PNG is written for each of the theme's files.
		for (String f : new String[] { "mine.png", "theme0/keyboard_bg.png", "theme1/keyboard_bg.png" })
			png(new File(theme, f));
		prefs = app.getSharedPreferences("THEME_PREFS", 0);
		// Cleared first so earlier tests leave nothing behind; with this folderName, position 1 is
		// the marked one.
		prefs.edit().clear().putString("folderName", "1magiclove").commit();
		// Must run after preferences are written so the statics are loaded from them.
		kjkeyboard_utils.setStaticVariables(app);
		portrait = new File(app.getFilesDir(), "keyboard_image.png");
		land = new File(app.getFilesDir(), "keyboard_image_land.png");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	static void png(File f) throws Exception {
		f.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(f);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	kjkeyboard_theme_fragment start(Intent it) {
		list = Robolectric.buildActivity(kjkeyboard_theme_list.class, it).setup();
		return grid();
	}

	kjkeyboard_theme_fragment grid() {
		shadowOf(getMainLooper()).idle();
		// Returns the first kjkeyboard_theme_fragment found, or null if none is attached yet.
		for (Fragment f : list.get().getSupportFragmentManager().getFragments())
			if (f instanceof kjkeyboard_theme_fragment)
				return (kjkeyboard_theme_fragment) f;
		return null;
	}

	kjkeyboard_theme_fragment back() {
		// Restarts the activity the way returning to it would.
		list.pause().stop().restart().start().resume();
		return grid();
	}

	static boolean marked(kjkeyboard_theme_fragment f, int pos) {
		// Builds a fresh row with no convertView; the activated state is the selection mark.
		return f.adapter.getView(pos, null, f.gv).isActivated();
	}

	Intent pick(kjkeyboard_theme_fragment f, int pos) {
		// Clicks with a null view, then runs three seconds of main-looper time; the result is null
		// when nothing was started.
		f.gv.performItemClick(null, pos, pos);
		shadowOf(getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		return shadowOf(list.get()).getNextStartedActivity();
	}

	static void choose(Activity a, int pos) {
		((GridView) a.findViewById(R.id.gridView1)).performItemClick(null, pos, pos);
		// Choosing a variant must finish the screen.
		assertTrue(a.isFinishing());
	}

	@Test
	public void gridListsBundledAndDownloadedThemesAndMarksTheSelectedOne() {
		kjkeyboard_theme_fragment f = start(null);
		// Five entries, the last of which is the downloaded theme, with its preview path and
		// isFromAsset false.
		assertEquals(5, f.adapter.getCount());
		kjkeyboard_keypad_model last = (kjkeyboard_keypad_model) f.adapter.getItem(4);
		assertEquals(theme + "/mine.png", last.packName);
		assertFalse(last.isFromAsset);
		assertEquals("file:///android_asset/theme_selection/2pinkbow.png", ((kjkeyboard_keypad_model) f.adapter.getItem(2)).packName);
		assertTrue(marked(f, 1));
		assertFalse(marked(f, 0));
	}

	@Test
	public void restartWhileTheLastLoadRunsListsEachThemeOnce() {
		// PausedExecutorService holds each load until runAll, so the restart happens while the
		// first load is still pending, and both loads together must not duplicate entries.
		PausedExecutorService loads = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loads);
		list = Robolectric.buildActivity(kjkeyboard_theme_list.class).setup();
		list.pause().stop().restart().start().resume();
		loads.runAll();
		assertEquals(5, grid().adapter.getCount());
	}

	@Test
	public void choosingABundledBackgroundAppliesIt() {
		// A sentinel of 7 shows that choosing replaces it with char_colorCodes at the folder's
		// position.
		kjkeyboard_utils.textColorCode = 7;
		Intent it = pick(start(null), 2);
		assertEquals("2pinkbow.png", it.getStringExtra("folderName"));
		choose(Robolectric.buildActivity(kjkeyboard_appsingletheme.class, it).setup().get(), 1);
		// Variant index 1 of 2pinkbow is stored as the file suffixed 2.
		assertEquals("2pinkbow/pinkbow 2.png", prefs.getString("selectedTheme", null));
		assertEquals("2pinkbow", prefs.getString("folderName", null));
		assertEquals(2, prefs.getInt("folderPosition", 0));
		assertEquals(2, prefs.getInt("tmpPos", 0));
		assertEquals(1, prefs.getInt("theme_no", 0));
		assertFalse(prefs.getBoolean("onlineThemeSelected", true));
		int color = kjkeyboard_custom_ime_service.char_colorCodes[2];
		assertEquals(color, kjkeyboard_utils.textColorCode);
		assertEquals(color, prefs.getInt("textColorCode", 7));
		assertTrue(portrait.exists() && land.exists());
		assertTrue(marked(back(), 2));
	}

	void answer(kjkeyboard_theme_fragment f, int pos, int button) {
		// Both files are deleted so the assertions show which ones the answer writes.
		portrait.delete();
		land.delete();
		// With a photo set, picking starts nothing and shows the keep-photo dialog instead.
		assertNull(pick(f, pos));
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	@Test
	public void yesDropsThePhotoAndSetsBothImages() {
		// With a landscape photo set, Yes writes both images and clears the flag in memory and in
		// preferences.
		kjkeyboard_utils.isLandScapePhotoSet = true;
		answer(start(null), 3, AlertDialog.BUTTON_POSITIVE);
		assertTrue(portrait.exists() && land.exists());
		assertFalse(kjkeyboard_utils.isLandScapePhotoSet || prefs.getBoolean("isLandScapePhotoSet", true));
		assertEquals(3, prefs.getInt("tmpPos", 0));
	}

	@Test
	public void noKeepsThePhotoOfTheOrientationThatHasOne() {
		kjkeyboard_theme_fragment f = start(null);
		kjkeyboard_utils.isPhotoSet = true;
		// No writes only the orientation without a photo; the other file stays absent.
		answer(f, 1, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(land.exists() && !portrait.exists());
		kjkeyboard_utils.isPhotoSet = false;
		kjkeyboard_utils.isLandScapePhotoSet = true;
		answer(f, 1, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(portrait.exists() && !land.exists());
	}

	@Test
	public void choosingADownloadedVariantAppliesIt() {
		Intent it = pick(start(null), 4);
		choose(Robolectric.buildActivity(kjkeyboard_single_theme.class, it).setup().get(), 1);
		assertTrue(kjkeyboard_utils.onlineThemeSelected && prefs.getBoolean("onlineThemeSelected", false));
		assertEquals(theme.getPath(), prefs.getString("onlineSelectedThemePackageName", null));
		assertEquals(1, prefs.getInt("selectedOnlineThemeNo", 0));
		assertEquals(theme.getPath(), kjkeyboard_utils.onlineSelectedThemePackageName);
		assertEquals(1, kjkeyboard_utils.selectedOnlineThemeNo);
		assertTrue(portrait.exists() && land.exists());
		assertTrue(marked(back(), 4));
	}

	@Test
	public void keyboardThemeButtonListsStoredPathAndBackReturnsToTheMainScreen() {
		prefs.edit().putString("sdpath", kjkeyboard_utils.SDPATH).commit();
		// A null SDPATH imitates a process where the main screen has not run; the list must fall
		// back to the stored sdpath.
		kjkeyboard_utils.SDPATH = null; // a process where kjkeyboard_main has not run
		kjkeyboard_custom_ime_service ime = Robolectric.setupService(kjkeyboard_custom_ime_service.class);
		View keyboard = ime.onCreateInputView();
		ime.onStartInputView(new EditorInfo(), false);
		keyboard.findViewById(R.id.ime_theme).performClick();
		// The intent the IME's theme button started is used to open the list.
		kjkeyboard_theme_fragment f = start(shadowOf(ime).getNextStartedActivity());
		assertEquals(theme + "/mine.png", ((kjkeyboard_keypad_model) f.adapter.getItem(4)).packName);
		// button1 starts the main screen and finishes the list.
		list.get().findViewById(R.id.button1).performClick();
		Intent it = shadowOf(list.get()).getNextStartedActivity();
		assertEquals(kjkeyboard_main.class.getName(), it.getComponent().getClassName());
		assertTrue(list.get().isFinishing());
	}
}
