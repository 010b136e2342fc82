package ralnorex.kjkeyboard.online;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class kjkeyboard_adapter_theme extends BaseAdapter {

	public kjkeyboard_adapter_theme(Activity act, ArrayList<kjkeyboard_keypad_model> list, String selectedPackName) {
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
