package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class kjkeyboard_custom_horizontallistview extends LinearLayout {

	public kjkeyboard_custom_horizontallistview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(ListAdapter adapter) {
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
	}
}
