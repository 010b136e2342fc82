package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class CropPictureTest {
	Application app = RuntimeEnvironment.getApplication();

	kjkeyboard_croppicture start() throws Exception {
		kjkeyboard_select_keypad.mFileTemp = new File(app.getFilesDir(), "temp_photo.jpeg");
		FileOutputStream out = new FileOutputStream(kjkeyboard_select_keypad.mFileTemp);
		Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		Intent it = new Intent(app, kjkeyboard_croppicture.class).putExtra("flg", false);
		return Robolectric.buildActivity(kjkeyboard_croppicture.class, it).setup().get();
	}

	@Test
	public void saveWritesKeyboardImageAtKeyboardSizeAndSetsFlagAndAlarm() throws Exception {
		kjkeyboard_utils.DynamicKeyboardHeight = 150;
		kjkeyboard_utils.isPhotoSet = false;
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		kjkeyboard_croppicture a = start();
		a.findViewById(R.id.save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap saved = BitmapFactory.decodeFile(new File(app.getFilesDir(), "keyboard_image.png").getPath());
		assertEquals(kjkeyboard_utils.w, saved.getWidth());
		assertEquals(150, saved.getHeight());
		assertTrue(kjkeyboard_utils.isPhotoSet);
		assertTrue(app.getSharedPreferences("THEME_PREFS", 0).getBoolean("isPhotoSet", false));
		assertNotNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
		assertTrue(a.isFinishing());
	}

	@Test
	public void rotateTurnsByNinetyAPress() throws Exception {
		kjkeyboard_croppicture a = start();
		a.findViewById(R.id.rotate).performClick();
		assertEquals(90f, a.findViewById(R.id.imageView1).getRotation(), 0);
		a.findViewById(R.id.rotate).performClick();
		assertEquals(180f, a.findViewById(R.id.imageView1).getRotation(), 0);
	}
}
