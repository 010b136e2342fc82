/*
 * Exercises the font list and the settings screen under Robolectric, reading back THEME_PREFS and
 * the static fields in kjkeyboard_utils after each interaction. The tests cover the font screen's
 * selection mark, tab navigation on a pager that ignores swipes, each tab storing its value, and
 * each tab showing stored values on start. The tap helper is shared by the font screen and the
 * font tab.
 */
package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FontsAndSettingsTest {

	SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(kjkeyboard_utils.THEME_PREFS, 0);
	}

	void tap(ListView list, int row) {
		// Lays out the rows so that getChildAt returns a view; the second pass rebinds them so the
		// new mark is drawn.
		shadowOf(list).populateItems();
		list.getChildAt(row).performClick();
		shadowOf(list).populateItems();
		assertEquals(row, prefs().getInt("CurrFontStyle", 0));
		assertEquals(row, kjkeyboard_utils.CurrentFontStyle);
		// Compares by the resource the mark drawable came from.
		int mark = shadowOf(((ImageView) list.getChildAt(row).findViewById(R.id.kjkeyboard_fontstyle_mark)).getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.kj_option_active, mark);
	}

	@Test
	public void fontRowTapStoresAndMarksTheStyle() {
		kjkeyboard_utils.CurrentFontStyle = 0;
		Intent i = new Intent(RuntimeEnvironment.getApplication(), kjkeyboard_loadfont.class).putExtra("fontflg", false);
		kjkeyboard_loadfont a = Robolectric.buildActivity(kjkeyboard_loadfont.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.fontlist);
		tap(list, 3);
		// Checks that the earlier selection lost its mark, not just that the new row gained one.
		int old = shadowOf(((ImageView) list.getChildAt(0).findViewById(R.id.kjkeyboard_fontstyle_mark)).getDrawable()).getCreatedFromResId();
		assertEquals(R.drawable.kj_option_deactive, old);
	}

	kjkeyboard_setting settings() {
		kjkeyboard_setting s = Robolectric.setupActivity(kjkeyboard_setting.class);
		ShadowLooper.idleMainLooper();
		return s;
	}

	void tab(kjkeyboard_setting s, int n) {
		((ViewGroup) s.findViewById(R.id.tabHost)).getChildAt(n).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void tabTapShowsItsPageAndSwipesDoNot() {
		kjkeyboard_setting s = settings();
		kjkeyboard_custom_pager pager = (kjkeyboard_custom_pager) s.findViewById(R.id.pager);
		tab(s, 1);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(s.findViewById(R.id.kjkeyboard_setting_port).isShown());
		long t = SystemClock.uptimeMillis();
		// A leftward drag from x 600 to 0 in steps of 50 over 600 ms, which an ordinary ViewPager
		// would take as a swipe to the next page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
		for (int x = 550; x > 0; x -= 50)
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600 - x, MotionEvent.ACTION_MOVE, x, 300, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 0, 300, 0));
		ShadowLooper.idleMainLooper();
		// The page stays on tab 1, so only tab taps change pages.
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void eachTabStoresItsValue() {
		kjkeyboard_setting s = settings();
		((CompoundButton) s.findViewById(R.id.kjkeyboard_setting_sw1)).performClick();
		// Word suggestion defaults to true, so one click stores false.
		assertFalse(prefs().getBoolean("wordSuggestion", true));
		tab(s, 1);
		SeekBar bar = (SeekBar) s.findViewById(R.id.kjkeyboard_setting_port);
		bar.setProgress(bar.getMax());
		int h = prefs().getInt("DynamicKeyboardHeight", -1);
		// Full progress gives def/2 + def = 1.5 * height/3. For a height of 1001, def is 333 and
		// 166 + 333 = 499, hence the 1 px tolerance from integer division. This assumes portrait,
		// where heightPixels is the larger side.
		assertEquals(s.getResources().getDisplayMetrics().heightPixels / 2, h, 1);
		assertEquals(h, kjkeyboard_utils.DynamicKeyboardHeight);
		tab(s, 2);
		ViewGroup pager = (ViewGroup) s.findViewById(R.id.pager);
		ListView list = null;
		// The font tab is a ListView without an id, so it is found by type among the pager's
		// pages.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i) instanceof ListView)
				list = (ListView) pager.getChildAt(i);
		tap(list, 5);
		tab(s, 3);
		((CompoundButton) s.findViewById(R.id.kjkeyboard_setting_sw2)).performClick();
		assertTrue(prefs().getBoolean("vibration", false));
	}

	@Test
	public void tabsShowStoredValues() {
		int w = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
		prefs().edit().putBoolean("keyPreview", false).putBoolean("keySound", true)
				.putInt("DynamicKeyboardHeightLandScape", w / 3).commit();
		kjkeyboard_setting s = settings();
		assertFalse(((CompoundButton) s.findViewById(R.id.kjkeyboard_setting_sw2)).isChecked());
		SeekBar land = (SeekBar) s.findViewById(R.id.kjkeyboard_setting_land);
		// Landscape def is min(w, h)/2, so in portrait def/2 is w/4 and the stored height is w/4
		// plus progress; w/3 lies inside the bar's range.
		assertEquals(w / 3, w / 4 + land.getProgress());
		tab(s, 3);
		// After tab 3, sw1 is the sound tab's switch, now checked from the stored keySound.
		assertTrue(((CompoundButton) s.findViewById(R.id.kjkeyboard_setting_sw1)).isChecked());
	}
}
