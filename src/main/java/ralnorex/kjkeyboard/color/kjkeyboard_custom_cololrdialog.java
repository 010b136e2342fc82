package ralnorex.kjkeyboard.color;

import android.content.Context;

public class kjkeyboard_custom_cololrdialog {

	public interface OnAmbilWarnaListener {
		void onCancel(kjkeyboard_custom_cololrdialog dialog);

		void onOk(kjkeyboard_custom_cololrdialog dialog, int color);
	}

	public kjkeyboard_custom_cololrdialog(Context context, int color, boolean supportsAlpha,
			OnAmbilWarnaListener listener) {
	}

	public void show() {
	}
}
