/*
 * Exercises the keypad customisation screen: font colour rows, the colour picker dialog,
 * background colour rows, fonts, the key opacity slider, the clear button and the gallery photo
 * path. start() loads static state from preferences, opens the activity with NotificationFlg false
 * and runs three seconds of main-looper time so delayed work settles. Each test then clicks views
 * and checks stored preferences together with the preview views. item() assumes each list's first
 * child is the ViewGroup holding its rows. The gallery helper is static so
 * ReminderNotificationTest can run it against an activity opened from the notification.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class SelectKeypadTest {
	Application app = RuntimeEnvironment.getApplication();
	SharedPreferences prefs = app.getSharedPreferences("THEME_PREFS", 0);
	kjkeyboard_select_keypad a;

	@Before
	public void start() {
		kjkeyboard_utils.setStaticVariables(app);
		Intent it = new Intent(app, kjkeyboard_select_keypad.class).putExtra("NotificationFlg", false);
		a = Robolectric.buildActivity(kjkeyboard_select_keypad.class, it).setup().get();
		idle();
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
	}

	View item(int list, int pos) {
		// The row is found as list → child 0 → child pos; any other layout throws
		// ClassCastException.
		return ((ViewGroup) ((ViewGroup) a.findViewById(list)).getChildAt(0)).getChildAt(pos);
	}

	int keyColour() {
		// The current text colour of textViewq is used as the key label colour in every colour
		// assertion.
		return ((TextView) a.findViewById(R.id.textViewq)).getCurrentTextColor();
	}

	/**
	 * The opacity button must be clicked before the tab button; the assertion then confirms the
	 * tab's list is on screen.
	 */
	void afterOpacity(int button, int list) {
		a.findViewById(R.id.opacityButton).performClick();
		a.findViewById(button).performClick();
		assertTrue(a.findViewById(list).isShown());
	}

	@Test
	public void fontColourRowSetsTextColour() {
		afterOpacity(R.id.buttonColor, R.id.FontColorList);
		item(R.id.FontColorList, 3).performClick();
		idle();
		// Row 3 is stored as its index in CurrFontColor and as its colour in textColorCode; the
		// label colour follows, and the chosen row shows a check mark.
		assertEquals(3, prefs.getInt("CurrFontColor", 0));
		assertEquals(0xff226ce0, prefs.getInt("textColorCode", 0));
		assertEquals(0xff226ce0, keyColour());
		assertEquals("\u2713", ((TextView) item(R.id.FontColorList, 3)).getText().toString());
	}

	@Test
	public void colourDialogCancelKeepsAndOkSetsPickedColour() {
		// Cancel runs first and OK second, through the same dialog flow; after cancel the colour
		// is still -1, which as an int is 0xffffffff.
		for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
			item(R.id.FontColorList, 0).performClick();
			AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
			((SeekBar) d.findViewById(R.id.colorSat)).setProgress(100);
			// The saturation seek bar is set to 100 before either button is pressed, so only the
			// button decides the outcome.
			d.getButton(button).performClick();
			idle();
			assertEquals(button == AlertDialog.BUTTON_POSITIVE ? 0xffff0000 : -1, keyColour());
		}
		// Only the OK pass is persisted.
		assertEquals(0xffff0000, prefs.getInt("textColorCode", 0));
	}

	@Test
	public void backgroundColourRowSetsPreviewBackground() {
		afterOpacity(R.id.BgButton, R.id.BgColorList);
		// Row 5 updates the default colour, the set id and the portrait-changed flag, and the
		// preview background becomes a ColorDrawable of that colour.
		item(R.id.BgColorList, 5).performClick();
		idle();
		assertEquals(0xff3f51b5, prefs.getInt("defaultBgColor", 0));
		assertEquals(5, prefs.getInt("backgroundColorsetid", 0));
		assertTrue(prefs.getBoolean("ispotraitbgcolorchange", false));
		assertEquals(0xff3f51b5, ((ColorDrawable) a.findViewById(R.id.iv_image).getBackground()).getColor());
	}

	@Test
	public void fontRowSetsFontStyle() {
		// Row 2 maps to the asset kjfont2.ttf; the comparison relies on Typeface.equals.
		item(R.id.FontList, 2).performClick();
		idle();
		assertEquals(2, prefs.getInt("CurrFontStyle", 0));
		assertEquals(Typeface.createFromAsset(app.getAssets(), "kjfont2.ttf"),
				((TextView) a.findViewById(R.id.textViewq)).getTypeface());
	}

	@Test
	public void downloadedThemeWithoutItsImagesShowsTheBundledSkin() {
		// An online theme is marked as selected, but its folder does not exist; start() rebuilds
		// the activity with these preferences, and the key must still get a background.
		prefs.edit().putBoolean("onlineThemeSelected", true)
				.putString("onlineSelectedThemePackageName", app.getFilesDir() + "/gone").commit();
		start();
		assertNotNull(a.findViewById(R.id.buttonq).getBackground());
	}

	@Test
	public void opacitySliderSetsKeyAlpha() {
		SeekBar bar = (SeekBar) a.findViewById(R.id.setTranparentKeySeekBar);
		bar.setProgress(128);
		// setProgress alone is not relied on; onStopTrackingTouch is called explicitly on the
		// registered listener. Progress 128 is shown as 50% and is stored and applied as the raw
		// alpha 128.
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		assertEquals("50%", ((TextView) a.findViewById(R.id.totalpercentage)).getText().toString());
		assertEquals(128, prefs.getInt("KeyTrans", 0));
		assertEquals(128, a.findViewById(R.id.buttonq).getBackground().getAlpha());
	}

	/**
	 * Answers any query with one row whose _data column is the static path, which must be set
	 * before the provider is queried.
	 */
	public static class Media extends ContentProvider {
		static String path;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { path });
			return c;
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Runs from the reminder (ReminderNotificationTest), where kjkeyboard_main has not set w and h. */
	static void galleryPhotoGoesToCropScreen(Activity a) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File pic = new File(app.getFilesDir(), "pick.jpg");
		FileOutputStream out = new FileOutputStream(pic);
		// A real 300×200 JPEG is written, so the picked file exists on disk.
		Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Media.path = pic.getPath();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		a.findViewById(R.id.btngallery).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Deleting mFileTemp first means the exists check proves the result handler wrote it.
		kjkeyboard_select_keypad.mFileTemp.delete();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		assertTrue(kjkeyboard_select_keypad.mFileTemp.exists());
		Intent crop = shadowOf(a).getNextStartedActivity();
		assertEquals(kjkeyboard_croppicture.class.getName(), crop.getComponent().getClassName());
		assertFalse(crop.getBooleanExtra("flg", true));
	}

	@Test
	public void clearReturnsPortraitToThemeBackground() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Both flags are set in memory; clear must reset both in preferences.
		kjkeyboard_utils.ispotraitbgcolorchange = kjkeyboard_utils.isPhotoSet = true;
		File img = new File(app.getFilesDir(), "keyboard_image.png");
		a.findViewById(R.id.btnclear).performClick();
		idle();
		assertFalse(prefs.getBoolean("ispotraitbgcolorchange", true));
		assertFalse(prefs.getBoolean("isPhotoSet", true));
		assertTrue(img.exists());
		// The photo selection layout is visible again after the clear.
		assertEquals(View.VISIBLE, a.findViewById(R.id.selectphoto_lay).getVisibility());
	}
}
