/*
 * Builds the sound tab on the same two-switch layout as the general tab, reusing its bind helper
 * for key sound and vibration, both off until stored otherwise.
 */
package ralnorex.kjkeyboard.setting.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ralnorex.kjkeyboard.kjurdu.R;

/** Sound tab: key sound and vibration on/off. */
public class kjkeyboard_custom_sound_screen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kjkeyboard_setting_switches, container, false);
		// The keys are distinct from the general tab's, although the switch ids are the same.
		kjkeyboard_general_screen.bind(v.findViewById(R.id.kjkeyboard_setting_sw1), R.string.kjkeyboard_setting_sound, "keySound", false);
		kjkeyboard_general_screen.bind(v.findViewById(R.id.kjkeyboard_setting_sw2), R.string.kjkeyboard_setting_vibration, "vibration", false);
		return v;
	}
}
