/*
 * Drives the crop screen under Robolectric on a generated 600x400 picture. One test checks that
 * saving writes the keyboard image at the keyboard's size, sets the photo flag in memory and in
 * THEME_PREFS, schedules an alarm and closes the screen. The other checks that a rotation survives
 * into the saved image.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CropPictureTest {
	Application app = RuntimeEnvironment.getApplication();

	/** Opens the crop screen on a picture that is red above and blue below. */
	kjkeyboard_croppicture start() throws Exception {
		// The crop screen reads its source from this static field, so it is pointed at a fresh
		// file for each start.
		kjkeyboard_select_keypad.mFileTemp = new File(app.getFilesDir(), "temp_photo.jpeg");
		FileOutputStream out = new FileOutputStream(kjkeyboard_select_keypad.mFileTemp);
		Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.BLUE);
		Canvas top = new Canvas(picture);
		top.clipRect(0, 0, 600, 200);
		top.drawColor(Color.RED);
		// PNG keeps the red and blue halves exact, which the pixel checks below rely on.
		picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		Intent it = new Intent(app, kjkeyboard_croppicture.class).putExtra("flg", false);
		return Robolectric.buildActivity(kjkeyboard_croppicture.class, it).setup().get();
	}

	@Test
	public void saveWritesKeyboardImageAtKeyboardSizeAndSetsFlagAndAlarm() throws Exception {
		kjkeyboard_utils.DynamicKeyboardHeight = 150;
		kjkeyboard_utils.isPhotoSet = false;
		// Background work of AsyncTask runs inline, so the save finishes inside performClick.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		kjkeyboard_croppicture a = start();
		a.findViewById(R.id.save_btn).performClick();
		// Runs the results posted back to the main thread, such as onPostExecute and finish.
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		// The width is the static keyboard width and the height the 150 set above, so the picture
		// is scaled to the keyboard, not kept at 600x400.
		assertEquals(kjkeyboard_utils.w, saved.getWidth());
		assertEquals(150, saved.getHeight());
		assertTrue(kjkeyboard_utils.isPhotoSet);
		assertTrue(app.getSharedPreferences("THEME_PREFS", 0).getBoolean("isPhotoSet", false));
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(a.isFinishing());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void rotateThenSaveKeepsTheTurn() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		kjkeyboard_croppicture a = start();
		a.findViewById(R.id.rotate).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		a.findViewById(R.id.save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		// Sampled 5 px in from each side on the middle row, away from edge blending. Blue on the
		// left and red on the right means the red top half ended up on the right, a clockwise
		// quarter turn.
		int y = saved.getHeight() / 2;
		assertEquals(Color.BLUE, saved.getPixel(5, y));
		assertEquals(Color.RED, saved.getPixel(saved.getWidth() - 5, y));
	}
}
