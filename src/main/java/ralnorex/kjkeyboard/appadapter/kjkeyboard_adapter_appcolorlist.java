package ralnorex.kjkeyboard.appadapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class kjkeyboard_adapter_appcolorlist extends BaseAdapter {

	public kjkeyboard_adapter_appcolorlist(Context c, int[] colors, int type) {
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
