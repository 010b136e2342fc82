/*
 * Runs the input method service against an EditText in a Robolectric activity, sending key codes
 * straight to onKey and reading back the edited text, suggestion views, skin, background, paint
 * and keyboard geometry. Preferences are written before onStartInputView because that call applies
 * them. The static word list and language in kjkeyboard_utils are set by each test that relies on
 * them.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImeServiceTest {
	EditText edit;
	kjkeyboard_custom_ime_service ime;

	@Before
	public void start() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		edit = new EditText(a);
		a.setContentView(edit);
		// Binding the EditText's input connection makes committed text land in the field, which
		// the text assertions read.
		ime = Robolectric.setupService(kjkeyboard_custom_ime_service.class);
		((InputMethod) ime.onCreateInputMethodInterface())
				.bindInput(new InputBinding(edit.onCreateInputConnection(new EditorInfo()), null, 0, 0));
		ime.onCreateInputView();
		// Builds the keyboard and applies the preferences, as on a real focus.
		ime.onStartInputView(new EditorInfo(), false);
	}

	void type(String s) {
		for (char c : s.toCharArray()) {
			Keyboard.Key key = null;
			for (Keyboard.Key k : ime.kv.getKeyboard().getKeys())
				if (k.label != null && k.label.charAt(0) == c || k.label == null && k.codes[0] == c)
					key = k;
			// onKey with the key's own codes, skipping touch handling, so no preview or press
			// feedback runs.
			ime.onKey(key.codes[0], key.codes);
		}
	}

	void press(int code) {
		ime.onKey(code, new int[] { code });
	}

	@Test
	public void typesUrduThenEnglishThroughThePopup() {
		type("قو");
		// The language key opens a popup list of languages, not a direct switch.
		press(kjkeyboard_custom_ime_service.KEYCODE_LANGUAGE);
		assertTrue(ime.kv.popup.isShowing());
		ListView list = (ListView) ime.kv.popup.getContentView();
		// An ACTION_UP on a freshly built row view stands in for the tap on row 1, and it closes
		// the popup.
		list.getAdapter().getView(1, null, list).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertFalse(ime.kv.popup.isShowing());
		// Restarting input rebuilds the keyboard, and a first key labelled q shows the English
		// layout.
		ime.onStartInputView(new EditorInfo(), false);
		assertEquals("q", ime.kv.getKeyboard().getKeys().get(0).label);
		press(Keyboard.KEYCODE_SHIFT);
		type("Hix");
		// Shift capitalises only the next letter, giving "Hix", and delete removes the x.
		press(Keyboard.KEYCODE_DELETE);
		type("\n ");
		press(Keyboard.KEYCODE_MODE_CHANGE);
		type("1?");
		// The two Urdu letters, then "Hi", newline and space, then "1?" from the symbols layout
		// reached with mode change.
		assertEquals("قوHi\n 1?", edit.getText().toString());
	}

	@Test
	public void keypadRowsFitANewHeightAndTheLayoutsOwnWithoutOne() {
		kjkeyboard_custom_keypad kb = new kjkeyboard_custom_keypad(ime, R.xml.kjkeyboard_english, 400, 1);
		// Rows are rescaled so the bottom of the last key meets exactly the new 480 px height.
		kb.setkeyBoardHeight(480);
		Keyboard.Key last = kb.getKeys().get(kb.getKeys().size() - 1);
		assertEquals(480, last.y + last.height);
		// Without an explicit height, the last key still ends at the keyboard's reported height.
		kb = new kjkeyboard_custom_keypad(ime, R.xml.kjkeyboard_english);
		last = kb.getKeys().get(kb.getKeys().size() - 1);
		assertTrue(last.height > 0);
		assertEquals(kb.getHeight(), last.y + last.height);
	}

	SharedPreferences.Editor prefs() {
		return ime.getSharedPreferences(kjkeyboard_utils.THEME_PREFS, 0).edit();
	}

	@Test
	public void suggestionTapReplacesTheTypedWord() {
		kjkeyboard_utils.SuggestionWords = new ArrayList<String>(Arrays.asList("help", "world", "hello"));
		kjkeyboard_utils.CurrentLang = 1;
		kjkeyboard_custom_ime_service.setKeyboardView();
		// Of help, world and hello, only help and hello start with "hel", hence two suggestion
		// views.
		type("x hel");
		assertEquals(2, ime.words.getChildCount());
		ime.words.getChildAt(1).performClick();
		// Tapping hello replaces "hel", keeps "x ", and adds a trailing space.
		assertEquals("x hello ", edit.getText().toString());
	}

	@Test
	public void loadsTheWordListWhenTheAppHasNot() {
		kjkeyboard_utils.dictionaryisLoad = false;
		kjkeyboard_utils.SuggestionWords = new ArrayList<String>();
		// With dictionaryisLoad false and an empty list, starting input has to load the word list
		// itself; the three matches for "wor" come from it.
		ime.onStartInputView(new EditorInfo(), false);
		kjkeyboard_utils.CurrentLang = 1;
		kjkeyboard_custom_ime_service.setKeyboardView();
		type("wor");
		assertEquals(3, ime.words.getChildCount());
	}

	@Test
	public void showsTheThemeFromThePreferences() {
		// Skin index 2 is expected to select kj_kbd_unpresed3, and KeyTrans becomes the skin's
		// alpha. The portrait background colour is only used when ispotraitbgcolorchange is set.
		prefs().putInt("tmpPos", 2).putInt("textColorCode", Color.GREEN).putInt("KeyTrans", 100)
				.putBoolean("ispotraitbgcolorchange", true).putInt("defaultBgColor", Color.BLUE).commit();
		ime.onStartInputView(new EditorInfo(), false);
		Drawable skin = ime.getResources().getDrawable(R.drawable.kj_kbd_unpresed3);
		assertSame(skin.getConstantState(), ime.kv.skin.getConstantState());
		assertEquals(100, ime.kv.skin.getAlpha());
		assertEquals(Color.BLUE, ((ColorDrawable) ime.bg.getBackground()).getColor());
		Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		ime.kv.onDraw(canvas);
		// The first drawn text is the first key's label, painted in the stored text colour.
		assertEquals("ق", shadowOf(canvas).getDrawnTextEvent(0).text);
		assertEquals(Color.GREEN, shadowOf(canvas).getDrawnTextEvent(0).paint.getColor());
	}

	@Test
	public void followsTheSettings() {
		kjkeyboard_utils.SuggestionWords = new ArrayList<String>(Arrays.asList("ق"));
		// A stored word that matches the typed letter checks that turning suggestions off hides
		// it, not that it simply never matched.
		prefs().putBoolean("wordSuggestion", false).putBoolean("vibration", true).putBoolean("keyPreview", false)
				.putInt("DynamicKeyboardHeight", 480).putInt("CurrFontStyle", 3).commit();
		ime.onStartInputView(new EditorInfo(), false);
		// onPress is the step that vibrates, since type goes straight to onKey.
		ime.onPress('ق');
		type("ق");
		assertEquals(0, ime.words.getChildCount());
		assertTrue(shadowOf((Vibrator) ime.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
		assertFalse(ime.kv.isPreviewEnabled());
		Keyboard kb = ime.kv.getKeyboard();
		Keyboard.Key last = kb.getKeys().get(kb.getKeys().size() - 1);
		assertEquals(480, kb.getHeight());
		assertEquals(480, last.y + last.height);
		// Font style 3 is expected to load the typeface whose family name contains kjfont3.
		assertTrue(shadowOf(ime.kv.font).getFontDescription().getFamilyName().contains("kjfont3"));
	}
}
