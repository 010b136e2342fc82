/*
 * Drives the main activity under Robolectric with an input-method state set by keyboard(). It
 * checks the six entries, the activity each entry and popup row starts, the first-launch side
 * effects, and the hand-off to the setup screen when this keyboard is not the default. keyboard()
 * writes the shadow InputMethodManager and Settings.Secure, and it also fills the static app
 * field, so it must run before app is read. SetKeyboardTest reuses both keyboard() and app. setUp
 * makes AsyncTask work run inline, so background loading has finished by the time setupActivity
 * returns.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import ralnorex.kjkeyboard.online.kjkeyboard_theme_list;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	/**
	 * Static so SetKeyboardTest can import it along with keyboard(); it is assigned only inside
	 * keyboard(), so it stays null until that has run.
	 */
	static Application app;
	kjkeyboard_main main;

	/** Sets this keyboard's state: enabled or not, the default input method or another one. */
	static void keyboard(boolean enabled, boolean isDefault) {
		app = RuntimeEnvironment.getApplication();
		ComponentName ime = new ComponentName(app, kjkeyboard_custom_ime_service.class);
		// Enabled means a one-element list naming this package's IME service class; disabled means
		// an empty list, so no lookup of this keyboard can find it.
		shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(enabled
				? Collections.singletonList(new InputMethodInfo(ime.getPackageName(), ime.getClassName(), "Urdu", null))
				: Collections.<InputMethodInfo>emptyList());
		// The default is stored as the flattened component string; otherwise an unrelated
		// component string is written, so the setting is present but never matches this keyboard.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
				isDefault ? ime.flattenToString() : "com.example.other/.Ime");
	}

	@Before
	public void setUp() {
		// Runnable::run makes every AsyncTask execute on the calling thread, so its results exist
		// without idling any looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Enabled and default, so the main screen has no reason to open the setup screen during
		// these tests.
		keyboard(true, true);
	}

	@Test
	public void startsAndShowsItsSixEntries() {
		main = Robolectric.setupActivity(kjkeyboard_main.class);
		int[] entries = { R.id.ThemeLay, R.id.ImageLay, R.id.FontLay, R.id.SettingLay, R.id.rateusLay, R.id.moreappLay };
		for (int id : entries)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
	}

	/**
	 * Each call consumes one queued started intent from main and returns null if nothing was
	 * started, so clicks are checked one at a time.
	 */
	Intent click(View root, int id) {
		root.findViewById(id).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	/**
	 * A null intent or one without a component throws NullPointerException rather than failing the
	 * comparison.
	 */
	static void assertOpens(Class<?> screen, Intent it) {
		assertEquals(screen.getName(), it.getComponent().getClassName());
	}

	@Test
	public void entriesAndPopupRowsStartTheirScreens() {
		main = Robolectric.setupActivity(kjkeyboard_main.class);
		View root = main.getWindow().getDecorView();
		assertOpens(kjkeyboard_theme_list.class, click(root, R.id.ThemeLay));
		Intent it = click(root, R.id.ImageLay);
		assertOpens(kjkeyboard_select_keypad.class, it);
		// The default passed to getBooleanExtra is true, so this passes only if the extra is
		// present and false; the same holds for fontflg and backflg below.
		assertFalse(it.getBooleanExtra("NotificationFlg", true));
		it = click(root, R.id.FontLay);
		assertOpens(kjkeyboard_loadfont.class, it);
		assertFalse(it.getBooleanExtra("fontflg", true));
		it = click(root, R.id.SettingLay);
		assertOpens(kjkeyboard_setting.class, it);
		assertFalse(it.getBooleanExtra("backflg", true));
		// The rate entry builds a market URI from the app's own package name.
		assertEquals("market://details?id=" + app.getPackageName(),
				click(root, R.id.rateusLay).getDataString());
		assertTrue(click(root, R.id.moreappLay).getDataString().contains("/developer?id="));
		// The tell row starts an intent that carries a send intent in EXTRA_INTENT, the shape of a
		// chooser intent.
		assertEquals(Intent.ACTION_SEND, ((Intent) popupRow(R.id.ll_tell).getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		assertTrue(popupRow(R.id.ll_moreapp).getDataString().contains("/developer?id="));
		assertTrue(popupRow(R.id.ll_pp).getDataString().contains("privacy-policy"));
	}

	/**
	 * The popup is reopened on every call, and the row is looked up in the latest popup window's
	 * content view, because that view is not inside the activity's decor view.
	 */
	Intent popupRow(int id) {
		main.findViewById(R.id.btnkeyboardSetting).performClick();
		return click(shadowOf(app).getLatestPopupWindow().getContentView(), id);
	}

	@Test
	public void firstLaunchStoresDefaultsMakesBackgroundAndLoadsWords() {
		// A contacts provider that answers any query with one display name; the suggestion-word
		// assertion below expects each space-separated word of that name, next to a built-in word.
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new ContentProvider() {
			public boolean onCreate() { return true; }
			public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
				MatrixCursor c = new MatrixCursor(new String[] { ContactsContract.Contacts.DISPLAY_NAME });
				c.addRow(new Object[] { "Zubair Qamar" });
				return c;
			}
			public String getType(Uri u) { return null; }
			public Uri insert(Uri u, ContentValues v) { return null; }
			public int delete(Uri u, String s, String[] a) { return 0; }
			public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
		});
		Robolectric.setupActivity(kjkeyboard_main.class);
		SharedPreferences prefs = app.getSharedPreferences(kjkeyboard_utils.THEME_PREFS, 0);
		assertEquals(kjkeyboard_utils.SDPATH, prefs.getString("sdpath", null));
		assertEquals("0clouds/clouds 1.png", prefs.getString("selectedTheme", null));
		// First launch writes both the portrait and the landscape background image into the app's
		// files directory.
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
		assertTrue(new File(app.getFilesDir(), "keyboard_image_land.png").exists());
		assertTrue(kjkeyboard_utils.SuggestionWords.containsAll(java.util.Arrays.asList("Zubair", "Qamar", "the")));
	}

	@Test
	public void opensSetupWhenNotDefaultAndClosesIfCancelled() {
		keyboard(true, false);
		main = Robolectric.setupActivity(kjkeyboard_main.class);
		// The setup screen is started for a result; a cancelled result must finish main.
		Intent setup = shadowOf(main).getNextStartedActivityForResult().intent;
		assertOpens(kjkeyboard_set_keyboard.class, setup);
		shadowOf(main).receiveResult(setup, Activity.RESULT_CANCELED, null);
		assertTrue(main.isFinishing());
	}

	@Test
	public void noStoredDefaultInputMethodCountsAsNotSet() {
		// A null default input method must be handled the same way as another keyboard being the
		// default.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, null);
		main = Robolectric.setupActivity(kjkeyboard_main.class);
		Intent setup = shadowOf(main).getNextStartedActivityForResult().intent;
		assertOpens(kjkeyboard_set_keyboard.class, setup);
		// The setup screen, built from the same intent, stays open, so it also treats a missing
		// default as not set.
		assertFalse(Robolectric.buildActivity(kjkeyboard_set_keyboard.class, setup).setup().get().isFinishing());
	}
}
