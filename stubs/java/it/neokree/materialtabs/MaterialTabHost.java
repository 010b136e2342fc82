// Stand-in for the MaterialTabs library's tab host: a row of tabs; selecting one marks it and
// calls its listener.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class MaterialTabHost extends LinearLayout {

	final ArrayList<MaterialTab> tabs = new ArrayList<MaterialTab>();
	int selected = -1;

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public MaterialTab newTab() {
		return new MaterialTab(this);
	}

	public void addTab(MaterialTab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
	}

	public void setSelectedNavigationItem(int position) {
		int previous = selected;
		selected = position;
		for (MaterialTab tab : tabs) {
			boolean on = tab.position == position;
			tab.view.setBackgroundColor(on ? Color.WHITE : Color.DKGRAY);
			tab.view.setTextColor(on ? Color.BLACK : Color.WHITE);
		}
		MaterialTab tab = tabs.get(position);
		if (tab.listener == null)
			return;
		if (previous == position) {
			tab.listener.onTabReselected(tab);
		} else {
			if (previous >= 0)
				tabs.get(previous).listener.onTabUnselected(tabs.get(previous));
			tab.listener.onTabSelected(tab);
		}
	}
}
