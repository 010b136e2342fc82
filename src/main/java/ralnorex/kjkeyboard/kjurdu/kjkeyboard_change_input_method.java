package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

/**
 * Polls, while the user is in the system's input method settings, whether this keyboard has been
 * enabled; once it is, the task cancels itself and brings the setup screen back to the front.
 */
public class kjkeyboard_change_input_method extends TimerTask {
	Context context;
	boolean bringBack;

	public kjkeyboard_change_input_method(Context context, boolean bringBack) {
		this.context = context;
		this.bringBack = bringBack;
	}

	@Override
	public void run() {
		InputMethodManager im = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// This matches the package name anywhere in the list's text form.
		if (im.getEnabledInputMethodList().toString().contains(context.getPackageName())) {
			// cancel() stops later runs of this task even though the code below still runs this
			// time.
			cancel();
			if (bringBack) {
				Intent it = new Intent(context, kjkeyboard_set_keyboard.class);
				// NEW_TASK allows the start from a context that is not an activity.
				// REORDER_TO_FRONT brings an existing setup screen forward instead of stacking a
				// new one.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(it);
			}
		}
	}
}
