/*
 * Builds the general tab from the two-switch layout. Its static bind helper, which the sound tab
 * shares, shows a stored boolean preference on a switch and saves every change straight away, for
 * word suggestions and key preview here, both on by default.
 */
package ralnorex.kjkeyboard.setting.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_setting;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/** General tab: word suggestions and key preview on/off. */
public class kjkeyboard_general_screen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kjkeyboard_setting_switches, container, false);
		bind(v.findViewById(R.id.kjkeyboard_setting_sw1), R.string.kjkeyboard_setting_suggest, "wordSuggestion", true);
		bind(v.findViewById(R.id.kjkeyboard_setting_sw2), R.string.kjkeyboard_setting_preview, "keyPreview", true);
		return v;
	}

	/** Shows the stored value of key on the switch and stores each change. */
	static void bind(View v, int text, final String key, boolean def) {
		// The passed view must be a CompoundButton, which the shared switches layout supplies for
		// both ids.
		CompoundButton sw = (CompoundButton) v;
		sw.setText(text);
		// Checked before the listener is attached, so showing the stored value does not write it
		// back.
		sw.setChecked(kjkeyboard_setting.prefs.getBoolean(key, def));
		sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton b, boolean on) {
				kjkeyboard_setting.edit.putBoolean(key, on);
				// apply saves in the background; commit, the other branch, blocks until the write
				// is done.
				if(kjkeyboard_utils.isUpHoneycomb) kjkeyboard_setting.edit.apply(); else kjkeyboard_setting.edit.commit();
			}
		});
	}
}
