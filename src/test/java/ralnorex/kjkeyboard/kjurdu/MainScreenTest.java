package ralnorex.kjkeyboard.kjurdu;

import static org.junit.Assert.assertEquals;

import android.provider.Settings;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Test
	public void startsAndShowsItsSixEntries() {
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.Ime");
		kjkeyboard_main main = Robolectric.setupActivity(kjkeyboard_main.class);
		int[] entries = { R.id.ThemeLay, R.id.ImageLay, R.id.FontLay, R.id.SettingLay, R.id.rateusLay, R.id.moreappLay };
		for (int id : entries)
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
	}
}
