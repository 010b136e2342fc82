package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class kjkeyboard_appkeyboard extends KeyboardView {

	public kjkeyboard_appkeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPopup() {
	}

	public void dismissLangPopup() {
	}
}
