/*
 * Starts the reminder service after resetting static fields in kjkeyboard_utils, imitating a
 * process where the main screen has not run. It checks that the service posts a notification whose
 * content intent opens the keypad customisation screen with NotificationFlg true, and that the
 * service stops itself. The screen opened from that intent must take its key text colour from
 * stored preferences and still carry a gallery photo through to the crop screen.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReminderNotificationTest {

	@Test
	public void postsReminderOpeningCustomisationScreenAndStops() throws Exception {
		// Committed synchronously so the value is already on disk when the service and activity
		// read preferences.
		RuntimeEnvironment.getApplication().getSharedPreferences("THEME_PREFS", 0).edit()
				.putInt("textColorCode", 0xff00ff00).commit();
		kjkeyboard_utils.textColorCode = -1; // a process where kjkeyboard_main has not run
		// Zero sizes match a fresh process; the gallery helper below must still work without the
		// sizes the main screen would set.
		kjkeyboard_utils.w = kjkeyboard_utils.h = 0;
		kjkeyboard_app_notification s = Robolectric.buildService(kjkeyboard_app_notification.class).create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
		Notification n = shadowOf(nm).getNotification(kjkeyboard_utils.NOTIFICATION_ID);
		Intent it = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(kjkeyboard_select_keypad.class.getName(), it.getComponent().getClassName());
		assertTrue(it.getBooleanExtra("NotificationFlg", false));
		assertTrue(shadowOf(s).isStoppedBySelf());
		kjkeyboard_select_keypad a = Robolectric.buildActivity(kjkeyboard_select_keypad.class, it).setup().get();
		// Three seconds of main-looper time lets delayed posts from the activity run before the
		// colour is read.
		shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
		assertEquals(0xff00ff00, ((TextView) a.findViewById(R.id.textViewq)).getCurrentTextColor());
		SelectKeypadTest.galleryPhotoGoesToCropScreen(a);
	}
}
