/*
 * Feeds theme previews to a grid. Each cell is an ImageView from the theme item layout, marked
 * activated when its model's packName equals the selected one. Picasso loads the picture from the
 * packName string for bundled themes and from a file at that path otherwise.
 */
package ralnorex.kjkeyboard.online;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

import ralnorex.kjkeyboard.kjurdu.R;

/** Theme previews for a grid; the item whose packName is the selected one is shown activated. */
public class kjkeyboard_adapter_theme extends BaseAdapter {
	Activity act;
	ArrayList<kjkeyboard_keypad_model> list;
	String selectedPackName;

	public kjkeyboard_adapter_theme(Activity act, ArrayList<kjkeyboard_keypad_model> list, String selectedPackName) {
		this.act = act;
		this.list = list;
		this.selectedPackName = selectedPackName;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled cells are reused as they are, so the item layout's root must be an ImageView
		// for this cast to hold.
		ImageView iv = (ImageView) (convertView != null ? convertView
				: act.getLayoutInflater().inflate(R.layout.kjkeyboard_theme_item, parent, false));
		kjkeyboard_keypad_model item = list.get(position);
		// Set on every bind, recycled cells included, so a reused view never keeps an old
		// selection mark.
		iv.setActivated(item.packName.equals(selectedPackName));
		RequestCreator rc = item.isFromAsset ? Picasso.with(act).load(item.packName) : Picasso.with(act).load(new File(item.packName));
		rc.fit().centerInside().into(iv);
		return iv;
	}
}
