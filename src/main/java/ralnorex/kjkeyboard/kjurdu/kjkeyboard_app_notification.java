/*
 * A one-shot service: each start builds a notification whose tap opens kjkeyboard_select_keypad
 * with the NotificationFlg extra set, posts it and stops itself at once.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

/**
 * Started by the reminder alarm: posts the reminder, which opens the keyboard photo screen with
 * NotificationFlg true, then stops itself.
 */
public class kjkeyboard_app_notification extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Intent it = new Intent(getApplicationContext(), kjkeyboard_select_keypad.class);
		it.putExtra("NotificationFlg", true);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
		builder.setSmallIcon(R.drawable.kj_keyboard_view_theme_press);
		// FLAG_CANCEL_CURRENT drops any pending intent left by an earlier reminder and makes a new
		// one carrying this intent's extras.
		builder.setContentIntent(PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_CANCEL_CURRENT));
		builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.myicon));
		builder.setContentTitle("Keyboard Photo");
		builder.setContentText("Give your keyboard a new look");
		builder.setSubText("Tap to change it now.");
		builder.setAutoCancel(true);
		NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// A fixed id makes a new reminder replace one still showing instead of adding a second.
		nm.notify(kjkeyboard_utils.NOTIFICATION_ID, builder.build());
		stopSelf();
		// Not sticky: if the process is killed the system does not start the service again just to
		// redo this.
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
