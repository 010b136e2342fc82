/*
 * Runs the soft keyboard. onCreateInputView builds the view and stores the instance in ime, so
 * other screens can call setKeyboardView to rebuild the live keypad. onStartInputView reloads the
 * settings and the shared kjkeyboard_utils state, sizes the background, applies the bundled or
 * downloaded key skin, top bar and font, then rebuilds the keypad. onKey commits text through the
 * current input connection, tracks the word being typed in word and refreshes the suggestion row
 * from kjkeyboard_utils.SuggestionWords.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.media.AudioManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import ralnorex.kjkeyboard.online.kjkeyboard_theme_list;
import ralnorex.kjkeyboard.onlineViewPager.kjkeyboard_custom_ninepatchfactory;

/**
 * The input method: Urdu, English and symbols keyboards with the app's theme, a top bar with the
 * theme button, word suggestions and a close button, and the language popup.
 */
public class kjkeyboard_custom_ime_service extends InputMethodService implements KeyboardView.OnKeyboardActionListener {
	/** Readable key text colour of each bundled theme, by theme number. */
	public static int[] char_colorCodes = { Color.WHITE, Color.WHITE, 0xFF212121, Color.WHITE };
	/**
	 * A key with this code opens the language popup instead of typing.
	 */
	static final int KEYCODE_LANGUAGE = -101;
	/**
	 * Set in onCreateInputView; null until the first input view exists, which setKeyboardView
	 * checks.
	 */
	static kjkeyboard_custom_ime_service ime;
	/**
	 * Indexed by the tmpPos preference, so a stored value outside 0..7 throws in onStartInputView.
	 */
	int[] skins = { R.drawable.kj_kbd_unpresed1, R.drawable.kj_kbd_unpresed2, R.drawable.kj_kbd_unpresed3,
			R.drawable.kj_kbd_unpresed4, R.drawable.kj_kbd_unpresed5, R.drawable.kj_kbd_unpresed6,
			R.drawable.kj_kbd_unpresed7, R.drawable.kj_kbd_unpresed8 };
	kjkeyboard_appkeyboard kv;
	View top;
	ImageView bg;
	LinearLayout words;
	/**
	 * Keyboard height in pixels for the current orientation, handed to each new keypad.
	 */
	int height;
	boolean shifted, symbols, suggest, sound, vibrate;
	/**
	 * Letters typed since the last non-letter, used as the suggestion prefix and as the count of
	 * characters a suggestion replaces.
	 */
	StringBuilder word = new StringBuilder();

	/** Rebuilds the live keyboard for CurrentLang, unshifted. */
	public static void setKeyboardView() {
		if (ime != null) {
			// Both flags are cleared so a change of language starts from the plain letter layout.
			ime.shifted = ime.symbols = false;
			ime.setKeypad();
		}
	}

	void setKeypad() {
		// Symbols wins over language; CurrentLang 0 selects Urdu and any other value English, each
		// with its shifted form.
		int xml = symbols ? R.xml.kjkeyboard_symbols : kjkeyboard_utils.CurrentLang == 0
				? (shifted ? R.xml.kjkeyboard_urdu_shift : R.xml.kjkeyboard_urdu)
				: (shifted ? R.xml.kjkeyboard_english_shift : R.xml.kjkeyboard_english);
		kv.setKeyboard(new kjkeyboard_custom_keypad(this, xml, height, 0));
	}

	@Override
	public View onCreateInputView() {
		// Stored here, so setKeyboardView does nothing until the keyboard has been shown once.
		ime = this;
		View root = getLayoutInflater().inflate(R.layout.kjkeyboard_ime_input, null);
		kv = (kjkeyboard_appkeyboard) root.findViewById(R.id.ime_kv);
		kv.setOnKeyboardActionListener(this);
		top = root.findViewById(R.id.ime_top);
		bg = (ImageView) root.findViewById(R.id.ime_bg);
		words = (LinearLayout) root.findViewById(R.id.ime_words);
		root.findViewById(R.id.ime_theme).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(kjkeyboard_custom_ime_service.this, kjkeyboard_theme_list.class)
						.putExtra("fromKbd", true).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			}
		});
		root.findViewById(R.id.ime_close).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestHideSelf(0);
			}
		});
		return root;
	}

	/** Reads the settings and the theme again, so a change made in the app shows each time. */
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting) {
		super.onStartInputView(info, restarting);
		// The app's screens may have changed the shared values while this service lived, so they
		// are read again on every start.
		kjkeyboard_utils.setStaticVariables(this);
		if (!kjkeyboard_utils.dictionaryisLoad)
			loadWords();
		SharedPreferences prefs = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, MODE_PRIVATE);
		suggest = prefs.getBoolean("wordSuggestion", true);
		sound = prefs.getBoolean("keySound", false);
		vibrate = prefs.getBoolean("vibration", false);
		kv.setPreviewEnabled(prefs.getBoolean("keyPreview", true));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		boolean land = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		height = land ? kjkeyboard_utils.DynamicKeyboardHeightLandScape : kjkeyboard_utils.DynamicKeyboardHeight;
		// -1 means no saved height: a 1920 px tall portrait screen gives 640 and a 1080 px tall
		// landscape screen gives 540.
		if (height == -1)
			height = dm.heightPixels / (land ? 2 : 3);

		// Clears the previous image so a plain colour background is not covered by an old bitmap.
		bg.setImageBitmap(null);
		if (land ? kjkeyboard_utils.islandscapebgcolorchange : kjkeyboard_utils.ispotraitbgcolorchange) {
			bg.setBackgroundColor(kjkeyboard_utils.defaultBgColor);
		} else {
			bg.setBackgroundColor(Color.WHITE);
			// Reads the images written by kjkeyboard_utils.writeImage; if the file is missing
			// decodeFile returns null and the background stays white.
			bg.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + (land ? "/keyboard_image_land.png" : "/keyboard_image.png")));
		}
		// The background spans the top bar and the keys together.
		bg.getLayoutParams().height = top.getLayoutParams().height + height;

		// The bundled skin and header are the defaults; a downloaded theme replaces each one only
		// when its file decodes.
		Drawable skin = getResources().getDrawable(skins[prefs.getInt("tmpPos", 0)]);
		Drawable topBg = getResources().getDrawable(R.drawable.kj_header_bg);
		if (kjkeyboard_utils.onlineThemeSelected) {
			String path = kjkeyboard_utils.onlineSelectedThemePackageName + "/theme" + kjkeyboard_utils.selectedOnlineThemeNo + "/";
			int dpi = dm.densityDpi;
			// xxhigh maps to xxhdpi, high to hdpi, medium and low to mdpi, and every other density
			// to xhdpi, so 420 dpi reads the xhdpi folder.
			String dir = dpi == DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi" : dpi == DisplayMetrics.DENSITY_HIGH ? "hdpi"
					: dpi == DisplayMetrics.DENSITY_MEDIUM || dpi == DisplayMetrics.DENSITY_LOW ? "mdpi" : "xhdpi";
			// If the nine-patch cannot be built, the bundled skin stays.
			try {
				skin = kjkeyboard_custom_ninepatchfactory.convertBitmap(getResources(),
						BitmapFactory.decodeFile(path + dir + "/key_unpresed.9.png"), null);
			} catch (Exception e) {}
			Bitmap t = BitmapFactory.decodeFile(path + "top_bg.png");
			if (t != null)
				topBg = new BitmapDrawable(getResources(), t);
		}
		// Alphas run 0..255, with 255 fully opaque.
		skin.setAlpha(kjkeyboard_utils.transparentKey);
		topBg.setAlpha(kjkeyboard_utils.transparentTopbg);
		top.setBackgroundDrawable(topBg);
		((TextView) top.findViewById(R.id.ime_theme)).setTextColor(kjkeyboard_utils.textColorCode);
		top.findViewById(R.id.ime_close).getBackground().setColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN);
		kv.skin = skin;
		try {
			// A font style beyond fontFromAsset or a missing asset falls back to bold default.
			kv.font = Typeface.createFromAsset(getAssets(), kjkeyboard_utils.fontFromAsset[kjkeyboard_utils.CurrentFontStyle]);
		} catch (Exception e) {
			kv.font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
		}
		setKeyboardView();
		// Clears the prefix so suggestions do not carry over from the previous field.
		word.setLength(0);
		showWords();
	}

	/** Loads the word list when the main screen has not loaded it in this process. */
	void loadWords() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("kjengdict.txt")));
			// One word per line, appended to the shared list; dictionaryisLoad keeps the list from
			// loading twice in one process.
			for (String line; (line = reader.readLine()) != null;)
				kjkeyboard_utils.SuggestionWords.add(line);
			reader.close();
			kjkeyboard_utils.dictionaryisLoad = true;
		} catch (IOException e) {}
	}

	@Override
	public void onFinishInputView(boolean finishingInput) {
		super.onFinishInputView(finishingInput);
		// Closes the language popup so it does not stay on screen once the keyboard is gone.
		kv.dismissLangPopup();
	}

	/** Lists the dictionary words that start with the word being typed; a tap replaces that word. */
	void showWords() {
		words.removeAllViews();
		// With suggestions off or no word in progress the row is only cleared.
		if (!suggest || word.length() == 0)
			return;
		String typed = word.toString().toLowerCase();
		for (final String s : kjkeyboard_utils.SuggestionWords) {
			// Stops at ten matches, kept in dictionary order.
			if (words.getChildCount() == 10)
				break;
			// Prefix match ignoring case: "th" matches both "The" and "this".
			if (!s.toLowerCase().startsWith(typed))
				continue;
			TextView t = new TextView(this);
			t.setText(s);
			t.setTextSize(18);
			t.setTextColor(kjkeyboard_utils.textColorCode);
			t.setTypeface(kv.font);
			t.setGravity(Gravity.CENTER_VERTICAL);
			t.setPadding(24, 0, 24, 0);
			t.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					InputConnection ic = getCurrentInputConnection();
					// Deletes as many characters before the cursor as word holds, taking them to
					// be the typed prefix, then commits the whole word with a space.
					ic.deleteSurroundingText(word.length(), 0);
					ic.commitText(s + " ", 1);
					word.setLength(0);
					showWords();
				}
			});
			words.addView(t, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		}
	}

	public void onKey(int primaryCode, int[] keyCodes) {
		InputConnection ic = getCurrentInputConnection();
		// With no editor connected the key is ignored.
		if (ic == null)
			return;
		switch (primaryCode) {
		case Keyboard.KEYCODE_SHIFT:
			// Shift toggles the layout; the default branch turns it off again after one character.
			shifted = !shifted;
			setKeypad();
			return;
		case Keyboard.KEYCODE_MODE_CHANGE:
			symbols = !symbols;
			// Entering or leaving symbols also clears shift.
			shifted = false;
			setKeypad();
			return;
		case KEYCODE_LANGUAGE:
			kv.setPopup();
			kv.popup.showAtLocation(kv, Gravity.CENTER, 0, 0);
			return;
		case Keyboard.KEYCODE_DELETE:
			// With nothing selected one character before the cursor is deleted; otherwise the
			// selection is replaced by nothing.
			if (TextUtils.isEmpty(ic.getSelectedText(0)))
				ic.deleteSurroundingText(1, 0);
			else
				ic.commitText("", 1);
			if (word.length() > 0)
				word.setLength(word.length() - 1);
			break;
		// 10 is the newline character code sent by the Enter key.
		case 10:
			word.setLength(0);
			// Runs the editor's own action, such as search or go, when it has one; otherwise a
			// newline is inserted.
			if (!sendDefaultEditorAction(true))
				ic.commitText("\n", 1);
			break;
		default:
			// The code is typed as its character; letters extend word and anything else, such as a
			// space or digit, ends it.
			char c = (char) primaryCode;
			ic.commitText(String.valueOf(c), 1);
			if (Character.isLetter(c))
				word.append(c);
			else
				word.setLength(0);
			// Shift lasts for one character only.
			if (shifted) {
				shifted = false;
				setKeypad();
			}
		}
		// Reached after delete, Enter and characters; shift, mode and language keys return before
		// this point.
		showWords();
	}

	public void onPress(int primaryCode) {
		if (sound)
			((AudioManager) getSystemService(AUDIO_SERVICE)).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD);
		if (vibrate)
			((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(30);
	}

	public void onText(CharSequence text) {
		// Whole key text is committed without changing word or the suggestions.
		getCurrentInputConnection().commitText(text, 1);
	}

	public void onRelease(int primaryCode) {}

	public void swipeLeft() {}

	public void swipeRight() {}

	public void swipeDown() {}

	public void swipeUp() {}
}
