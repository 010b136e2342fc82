package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of an adapter's views, rebuilt when the adapter's data changes.
 * A tap on a view calls the item click listener with its position (parent is null).
 */
public class kjkeyboard_custom_horizontallistview extends HorizontalScrollView {

	LinearLayout row;
	ListAdapter adapter;
	AdapterView.OnItemClickListener listener;

	public kjkeyboard_custom_horizontallistview(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		// Any notifyDataSetChanged on the adapter rebuilds the whole row.
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fill();
			}
		});
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	void fill() {
		// Every view is thrown away and built anew. The adapter always gets a null convertView.
		row.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int pos = i;
			View v = adapter.getView(i, null, row);
			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is looked up at tap time, so it may be set before or after
					// setAdapter.
					if (listener != null)
						listener.onItemClick(null, v, pos, adapter.getItemId(pos));
				}
			});
			row.addView(v);
		}
	}
}
