package ralnorex.kjkeyboard.appadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class kjkeyboard_appadapter_fontstyle extends BaseAdapter {

	public kjkeyboard_appadapter_fontstyle(Context c, ArrayList<String> items) {
	}

	public int getCount() {
		return 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}
}
