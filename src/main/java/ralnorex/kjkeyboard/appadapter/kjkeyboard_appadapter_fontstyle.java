/*
 * Extends the font-row adapter with a list-row layout that reuses the parent's cached typefaces
 * and marks the active style with an image. A tap writes the position into the shared
 * CurrentFontStyle and into THEME_PREFS, then refreshes the list so the marks are redrawn.
 */
package ralnorex.kjkeyboard.appadapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/**
 * Font styles, each row in its own font with the current style marked; a tap on a row selects
 * that style and saves it as CurrFontStyle.
 */
public class kjkeyboard_appadapter_fontstyle extends kjkeyboard_adapter_font {

	public kjkeyboard_appadapter_fontstyle(Context c, ArrayList<String> items) {
		super(c, items);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = LayoutInflater.from(c).inflate(R.layout.kjkeyboard_fontstyle_row, parent, false);
		TextView txt = (TextView) convertView.findViewById(R.id.kjkeyboard_fontstyle_text);
		txt.setTypeface(face(position));
		txt.setText(items.get(position));
		((ImageView) convertView.findViewById(R.id.kjkeyboard_fontstyle_mark)).setImageResource(
				position == kjkeyboard_utils.CurrentFontStyle ? R.drawable.kj_option_active : R.drawable.kj_option_deactive);
		// The listener is set again on every bind because a recycled row would otherwise keep the
		// position captured on its earlier bind.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				kjkeyboard_utils.CurrentFontStyle = position;
				SharedPreferences.Editor edit = c.getSharedPreferences(kjkeyboard_utils.THEME_PREFS, Context.MODE_PRIVATE).edit();
				edit.putInt("CurrFontStyle", position);
				// On newer systems apply updates memory at once and writes in the background;
				// otherwise commit writes before returning.
				if(kjkeyboard_utils.isUpHoneycomb) edit.apply(); else edit.commit();
				// Rebinds every row so the old mark switches off and the new one on.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
