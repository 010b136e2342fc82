/*
 * Takes the packName path, treats its parent folder as a downloaded theme and lists each
 * consecutive theme0, theme1, ... subfolder by its keyboard_bg.png. A tap stores that folder and
 * variant number as the online theme, renders both keyboard background images from it and closes;
 * the grid screen itself is filled by kjkeyboard_appsingletheme.showGrid.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;
import java.util.ArrayList;

import ralnorex.kjkeyboard.online.kjkeyboard_keypad_model;

/**
 * Shows the variants (theme0, theme1, ...) of one downloaded theme, whose preview path is the
 * packName extra; a tap applies that variant and closes.
 */
public class kjkeyboard_single_theme extends Activity implements AdapterView.OnItemClickListener {
	String packName, themePath;
	ArrayList<kjkeyboard_keypad_model> listData = new ArrayList<kjkeyboard_keypad_model>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjkeyboard_singletheme_grid);
		packName = getIntent().getStringExtra("packName");
		File folder = new File(packName).getParentFile();
		themePath = folder.getAbsolutePath();
		// Counting stops at the first missing number, so with theme0, theme1 and theme3 only the
		// first two appear.
		for (int n = 0; new File(folder, "theme" + n).isDirectory(); n++)
			listData.add(new kjkeyboard_keypad_model(themePath + "/theme" + n + "/keyboard_bg.png", false));

		kjkeyboard_appsingletheme.showGrid(this, folder.getName(), listData, this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		kjkeyboard_utils.onlineThemeSelected = true;
		kjkeyboard_utils.onlineSelectedThemePackageName = themePath;
		// The list was filled in order from 0, so the tapped position is the variant number.
		kjkeyboard_utils.selectedOnlineThemeNo = position;
		SharedPreferences.Editor edit = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, MODE_PRIVATE).edit();
		edit.putBoolean("onlineThemeSelected", true);
		edit.putString("onlineSelectedThemePackageName", themePath);
		edit.putInt("selectedOnlineThemeNo", position);
		edit.putString("packName", packName);
		if(kjkeyboard_utils.isUpHoneycomb) edit.apply(); else edit.commit();
		// Both helpers build their path from onlineSelectedThemePackageName and
		// selectedOnlineThemeNo, so those must be assigned before these calls.
		kjkeyboard_utils.setPhotoFromOnlineThemePortraitOnly(this);
		kjkeyboard_utils.setPhotoFromOnlineThemeLandscapeOnly(this);
		finish();
	}
}
