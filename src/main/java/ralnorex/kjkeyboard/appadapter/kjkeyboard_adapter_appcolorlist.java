/*
 * Backs a row of colour swatches, one cell per entry of colors, and reads the current choice from
 * the shared kjkeyboard_utils fields each time a cell is drawn, so the tick follows whatever index
 * was stored last.
 */
package ralnorex.kjkeyboard.appadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/**
 * Colour swatches of the font colour (type 1) or background colour (type 0) row. Entry 0 ("+")
 * opens the custom-colour picker; the current choice carries a tick.
 */
public class kjkeyboard_adapter_appcolorlist extends BaseAdapter {

	Context c;
	int[] colors;
	int type;

	public kjkeyboard_adapter_appcolorlist(Context c, int[] colors, int type) {
		this.c = c;
		this.colors = colors;
		this.type = type;
	}

	public int getCount() {
		return colors.length;
	}

	public Object getItem(int position) {
		return colors[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(c).inflate(R.layout.kjkeyboard_color_item, parent, false));
		// Type 1 compares against the font colour index; any other type value compares against the
		// portrait background colour index.
		int current = type == 1 ? kjkeyboard_utils.CurrentFontColor : kjkeyboard_utils.backgroundColorsetid;
		tv.setBackgroundColor(position == 0 ? 0xFFD1C4E9 : colors[position]);
		// Cell 0 gets a fixed background instead of colors[0], and the tick is appended to the "+"
		// when the choice is 0, giving "+✓".
		tv.setText((position == 0 ? "+" : "") + (position == current ? "\u2713" : ""));
		return tv;
	}
}
