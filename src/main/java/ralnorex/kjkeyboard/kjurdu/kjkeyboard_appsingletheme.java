/*
 * Lists the image files in one bundled asset folder, named by the folderName extra without ".png",
 * as a grid of previews. A tap stores that image as the chosen bundled theme in both the shared
 * state and THEME_PREFS, renders both keyboard background images through kjkeyboard_utils.setPhoto
 * and closes. showGrid is static so that kjkeyboard_single_theme fills the same layout.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;

import ralnorex.kjkeyboard.online.kjkeyboard_adapter_theme;
import ralnorex.kjkeyboard.online.kjkeyboard_keypad_model;

/**
 * Shows the backgrounds of one bundled theme (assets/&lt;folder&gt;/); a tap applies the theme with
 * that background and closes.
 */
public class kjkeyboard_appsingletheme extends Activity implements AdapterView.OnItemClickListener {
	static final String ASSET = "file:///android_asset/";
	String folderName;
	int folderPosition;
	ArrayList<kjkeyboard_keypad_model> listData = new ArrayList<kjkeyboard_keypad_model>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kjkeyboard_singletheme_grid);
		// The folderName extra must be present; a value such as "theme2.png" gives the asset
		// folder "theme2".
		folderName = getIntent().getStringExtra("folderName").replace(".png", "");
		folderPosition = getIntent().getIntExtra("folderPosition", 0);
		// If the folder cannot be listed, the grid stays empty and offers nothing to tap.
		try {
			for (String name : getAssets().list(folderName))
				listData.add(new kjkeyboard_keypad_model(ASSET + folderName + "/" + name, true));
		} catch (IOException e) {}

		// folderPosition defaults to 0 and indexes both the title array here and the colour table
		// in onItemClick.
		showGrid(this, kjkeyboard_custom_theme.themename[folderPosition], listData, this);
	}

	/** Fills the shared grid screen: its title, a back button that closes it, and the previews. */
	static void showGrid(final Activity act, String title, ArrayList<kjkeyboard_keypad_model> listData,
			AdapterView.OnItemClickListener listener) {
		TextView header = (TextView) act.findViewById(R.id.textHeader);
		header.setTypeface(Typeface.createFromAsset(act.getAssets(), "kjdesignfont.otf"));
		header.setText(title);
		act.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		});
		GridView gv = (GridView) act.findViewById(R.id.gridView1);
		gv.setAdapter(new kjkeyboard_adapter_theme(act, listData, null));
		gv.setOnItemClickListener(listener);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// folderPosition must be within 0..3, the four entries of char_colorCodes.
		int color = kjkeyboard_custom_ime_service.char_colorCodes[folderPosition];
		kjkeyboard_utils.onlineThemeSelected = false;
		kjkeyboard_utils.textColorCode = color;
		SharedPreferences.Editor edit = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, MODE_PRIVATE).edit();
		edit.putString("selectedTheme", listData.get(position).packName.substring(ASSET.length()));
		edit.putString("folderName", folderName);
		edit.putInt("folderPosition", folderPosition);
		edit.putInt("theme_no", position);
		// tmpPos picks the bundled key skin that the input method service draws.
		edit.putInt("tmpPos", folderPosition);
		edit.putBoolean("onlineThemeSelected", false);
		edit.putInt("textColorCode", color);
		if(kjkeyboard_utils.isUpHoneycomb) edit.apply(); else edit.commit();
		// The preferences written just above are already visible in memory, so themeImage sees the
		// matching folderPosition and renders the image that was tapped.
		kjkeyboard_utils.setPhoto(this, folderPosition);
		finish();
	}
}
