/*
 * Builds the font tab as a bare ListView with one row per bundled asset font, handed to the shared
 * font-style adapter.
 */
package ralnorex.kjkeyboard.setting.tabs;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import ralnorex.kjkeyboard.appadapter.kjkeyboard_appadapter_fontstyle;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

/** Font tab: the font styles, as on the fonts screen; a tap on a row selects the style. */
public class kjkeyboard_custom_font_screen extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < kjkeyboard_utils.fontFromAsset.length; i++)
			items.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		ListView list = new ListView(getActivity());
		list.setAdapter(new kjkeyboard_appadapter_fontstyle(getActivity(), items));
		return list;
	}
}
