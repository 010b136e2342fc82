package ralnorex.kjkeyboard.kjurdu;

import android.inputmethodservice.InputMethodService;

public class kjkeyboard_custom_ime_service extends InputMethodService {
	public static int[] char_colorCodes = { -1, -1, -1, -1 };

	public static void setKeyboardView() {
	}
}
