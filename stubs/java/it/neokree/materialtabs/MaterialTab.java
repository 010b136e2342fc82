// Stand-in for the MaterialTabs library's tab: a text view in the host's row; a click selects it.
package it.neokree.materialtabs;

import android.view.View;
import android.widget.TextView;

public class MaterialTab {

	final TextView view;
	MaterialTabListener listener;
	int position;

	MaterialTab(final MaterialTabHost host) {
		view = new TextView(host.getContext());
		view.setGravity(android.view.Gravity.CENTER);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				host.setSelectedNavigationItem(position);
			}
		});
	}

	public MaterialTab setText(CharSequence text) {
		view.setText(text);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener listener) {
		this.listener = listener;
		return this;
	}

	public int getPosition() {
		return position;
	}
}
