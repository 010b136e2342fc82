package ralnorex.kjkeyboard.kjurdu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class kjkeyboard_app_notification extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
