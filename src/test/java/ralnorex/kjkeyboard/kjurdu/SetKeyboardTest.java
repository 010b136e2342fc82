/*
 * Tests the setup screen that gets this keyboard enabled and chosen, reusing
 * MainScreenTest.keyboard() and its static app. Covered cases: finishing with RESULT_OK once both
 * are true, a toast when switching before enabling, and the enable button opening input-method
 * settings while a Timer polls until the keyboard is enabled and the setup screen is started
 * again. Also covered: the reminder posted on stop only when enabled but not default, and the
 * storage permission request with both answers.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralnorex.kjkeyboard.kjurdu.MainScreenTest.app;
import static ralnorex.kjkeyboard.kjurdu.MainScreenTest.keyboard;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetKeyboardTest {

	/**
	 * The keyboard state is set before the activity is built, so its first checks already see it.
	 */
	static kjkeyboard_set_keyboard start(boolean enabled, boolean isDefault) {
		keyboard(enabled, isDefault);
		return Robolectric.setupActivity(kjkeyboard_set_keyboard.class);
	}

	@Test
	public void finishesWithOkOnceEnabledAndDefault() {
		kjkeyboard_set_keyboard act = start(true, true);
		// Gaining window focus triggers the check that finishes the screen.
		act.onWindowFocusChanged(true);
		assertTrue(act.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
	}

	@Test
	public void switchToastsWhenNotEnabled() {
		start(false, false).findViewById(R.id.rippleView2).performClick();
		assertEquals("Please Enable Keyboard", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void enableOpensSettingsAndPollerBringsSetupBackOnceEnabled() throws Exception {
		kjkeyboard_set_keyboard act = start(false, false);
		// The old timer is kept. After the click, scheduling on it throws IllegalStateException,
		// which java.util.Timer does once cancelled, so the click cancels kjkeyboard_utils.timer
		// and replaces it.
		Timer replaced = kjkeyboard_utils.timer;
		act.findViewById(R.id.rippleView1).performClick();
		try {
			replaced.schedule(new TimerTask() { public void run() {} }, 1);
			fail("the replaced timer's thread still runs");
		} catch (IllegalStateException e) {}
		assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
		// Cleared so the loop below sees only intents started by the poller.
		shadowOf(app).clearNextStartedActivities();
		keyboard(true, false);
		Intent back = null;
		// The poller runs on a real timer thread: up to 50 × 100 ms, about 5 s, idling the main
		// looper each round for anything it posted.
		for (int i = 0; i < 50 && back == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			back = shadowOf(app).getNextStartedActivity();
		}
		MainScreenTest.assertOpens(kjkeyboard_set_keyboard.class, back);
		// TimerTask.cancel returns false when no further runs were pending, so imchange had
		// already cancelled itself.
		assertFalse("the poller cancelled itself", act.imchange.cancel());
	}

	@Test
	public void stopPostsReminderOnlyWhenEnabledButNotDefault() {
		keyboard(true, false);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// pause() is called before stop() so the lifecycle order is valid.
		Robolectric.buildActivity(kjkeyboard_set_keyboard.class).setup().pause().stop();
		assertNotNull(shadowOf(nm).getNotification(kjkeyboard_utils.NOTIFICATION_ID));
		keyboard(false, false);
		Robolectric.buildActivity(kjkeyboard_set_keyboard.class).setup().pause().stop();
		assertNull(shadowOf(nm).getNotification(kjkeyboard_utils.NOTIFICATION_ID));
	}

	@Test
	public void asksForStorageAndHandlesTheAnswer() {
		kjkeyboard_set_keyboard act = start(false, false);
		assertEquals(101, shadowOf(act).getLastRequestedPermission().requestCode);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
		String[] perm = { Manifest.permission.WRITE_EXTERNAL_STORAGE };
		act.onRequestPermissionsResult(101, perm, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Please allow permission", ShadowToast.getTextOfLatestToast());
		// rootPath points at the files directory before the grant, so the granted branch writes
		// keyboard_image.png there.
		kjkeyboard_utils.rootPath = app.getFilesDir().getAbsolutePath();
		act.onRequestPermissionsResult(101, perm, new int[] { PackageManager.PERMISSION_GRANTED });
		assertTrue(new File(app.getFilesDir(), "keyboard_image.png").exists());
	}
}
