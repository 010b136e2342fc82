/*
 * Binds two seek bars to the stored portrait and landscape keyboard heights. A bar runs from 0 to
 * the default height, and its progress is added to half the default. Each move updates the static
 * height in kjkeyboard_utils, stores it in the shared preferences and relabels the bar.
 */
package ralnorex.kjkeyboard.setting.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_setting;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/**
 * Display tab: keyboard height in px, portrait and landscape, from half to one and a half times
 * the default (a third of the screen height in portrait, half the width in landscape).
 */
public class kjkeyboard_custom_show_screen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.kjkeyboard_setting_show, container, false);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// On a 1080x1920 screen the portrait default is 1920/3 = 640 and the landscape one is
		// 1080/2 = 540, whichever way the device is held.
		bind(v, R.id.kjkeyboard_setting_port, R.id.kjkeyboard_setting_port_txt, false, Math.max(dm.widthPixels, dm.heightPixels) / 3);
		bind(v, R.id.kjkeyboard_setting_land, R.id.kjkeyboard_setting_land_txt, true, Math.min(dm.widthPixels, dm.heightPixels) / 2);
		return v;
	}

	private void bind(View v, int bar, int txt, final boolean land, final int def) {
		final String key = land ? "DynamicKeyboardHeightLandScape" : "DynamicKeyboardHeight";
		final int text = land ? R.string.kjkeyboard_setting_land : R.string.kjkeyboard_setting_port;
		final TextView label = (TextView) v.findViewById(txt);
		SeekBar sb = (SeekBar) v.findViewById(bar);
		int height = kjkeyboard_setting.prefs.getInt(key, -1);
		// -1 marks a height that was never stored.
		if (height == -1)
			height = def;
		label.setText(getString(text, height));
		sb.setMax(def);
		// With def 640, a stored 500 gives progress 180. This runs before the listener is
		// attached, so setting the start position writes nothing back. SeekBar clamps an
		// out-of-range stored value to its ends.
		sb.setProgress(height - def / 2);
		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
				// Progress 0 to 640 maps to heights 320 to 960, half to one and a half times the
				// default.
				int height = def / 2 + progress;
				if (land) kjkeyboard_utils.DynamicKeyboardHeightLandScape = height;
				else kjkeyboard_utils.DynamicKeyboardHeight = height;
				kjkeyboard_setting.edit.putInt(key, height);
				// apply writes in the background, while commit blocks until the write is done.
				if(kjkeyboard_utils.isUpHoneycomb) kjkeyboard_setting.edit.apply(); else kjkeyboard_setting.edit.commit();
				label.setText(getString(text, height));
			}

			@Override
			public void onStartTrackingTouch(SeekBar s) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar s) {
			}
		});
	}
}
