/*
 * Shows each label in the typeface at the same index of kjkeyboard_utils.fontFromAsset and
 * highlights the row equal to CurrentFontStyle. Each typeface is read from assets once, on the
 * first bind of its row, and kept in faces for later binds and for the subclass.
 */
package ralnorex.kjkeyboard.appadapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/** The font style row: item n is shown in font style n; the current style is highlighted. */
public class kjkeyboard_adapter_font extends BaseAdapter {

	Context c;
	ArrayList<String> items;
	Typeface[] faces;

	public kjkeyboard_adapter_font(Context c, ArrayList<String> items) {
		this.c = c;
		this.items = items;
		// One cache slot per item; items must line up with fontFromAsset by index, and a position
		// past its ten entries throws in face.
		faces = new Typeface[items.size()];
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/** Font style position, loaded once. */
	Typeface face(int position) {
		if (faces[position] == null)
			faces[position] = Typeface.createFromAsset(c.getAssets(), kjkeyboard_utils.fontFromAsset[position]);
		return faces[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(c).inflate(R.layout.kjkeyboard_keypad_font_item, parent, false));
		tv.setTypeface(face(position));
		tv.setText(items.get(position));
		// The highlight is compared by position only, so it changes only when rows are bound
		// again, as after notifyDataSetChanged.
		tv.setBackgroundColor(position == kjkeyboard_utils.CurrentFontStyle ? 0xFFB39DDB : 0xFFEDE7F6);
		return tv;
	}
}
