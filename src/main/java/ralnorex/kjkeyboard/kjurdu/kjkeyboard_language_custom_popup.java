/*
 * Feeds the keyboard's language popup list and switches language when a row is tapped. Each row
 * shows "Urdu" for position 0 and "English" otherwise, with the active radio image on the row
 * whose position equals kjkeyboard_utils.CurrentLang. Releasing a touch on a row stores that
 * position as the language in kjkeyboard_utils and the default preferences. It then rebuilds the
 * keyboard view through kjkeyboard_custom_ime_service, refreshes the popup on
 * kjkeyboard_appkeyboard and closes it.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class kjkeyboard_language_custom_popup extends BaseAdapter {
	Context c;
	kjkeyboard_appkeyboard kv;
	Typeface fontstyle;
	ArrayList<String> list;
	private LayoutInflater inflater;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
		
	public kjkeyboard_language_custom_popup(Context c, ArrayList<String> list, kjkeyboard_appkeyboard kv) {
		this.c = c;
		this.list = list;
		this.kv= kv;
		fontstyle = Typeface.createFromAsset(c.getAssets(),
				"kjlangfont.ttf");
		prefs = PreferenceManager.getDefaultSharedPreferences(this.c);
		edit = prefs.edit();
		inflater = (LayoutInflater) this.c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return list.size();
	}

	public String getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		View v = convertView;
		// A recycled row already carries its ViewHolder as its tag, so views are looked up only
		// when a row is first inflated.
		if (v == null) {
			v = inflater.inflate(R.layout.kjkeyboard_language_custom_popup, null);
			holder = new ViewHolder();				
			holder.txt_Mediumtext = (TextView) v.findViewById(R.id.LangName);
			holder.rdolang=(RadioButton)v.findViewById(R.id.rdo_lang);			
			holder.popup_lay=(LinearLayout)v.findViewById(R.id.popup_item_lay);		


			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// The label comes from the position, not from the list entry, so the list's size decides
		// only how many rows appear.
		if(position==0)
			holder.txt_Mediumtext.setText("Urdu");
		else
			holder.txt_Mediumtext.setText("English");
		holder.txt_Mediumtext.setTypeface(fontstyle);
		
			// The row's position doubles as the language index. Only the radio background differs
			// between the two branches.
			if(kjkeyboard_utils.CurrentLang==position)
			{
				holder.txt_Mediumtext.setTextColor(Color.parseColor("#5B24BF"));
				holder.rdolang.setBackgroundResource(R.drawable.kj_option_active);				
			}
			else
			{
				holder.txt_Mediumtext.setTextColor(Color.parseColor("#5B24BF"));
				holder.rdolang.setBackgroundResource(R.drawable.kj_option_deactive);
			}
			
			
		
		holder.popup_lay.setOnTouchListener(new OnTouchListener() {		
			
			@SuppressLint("NewApi")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true for every action consumes the whole gesture, which is what lets
				// ACTION_UP reach this listener.
				switch (event.getAction()) {
			    case MotionEvent.ACTION_DOWN:
					holder.txt_Mediumtext.setTextColor(Color.parseColor("#5B24BF"));
			    	break;		      
			    case MotionEvent.ACTION_UP:
			    	
			    	kjkeyboard_utils.flg_lang_change=position;
			    	kjkeyboard_utils.CurrentLang=position;
			    	
			    	edit.putInt("flg_lang_change", kjkeyboard_utils.flg_lang_change);
			    	// The list entry, not the label shown on the row, is saved as the language
			    	// name.
			    	edit.putString("SelectedLangName", list.get(position));
					if (kjkeyboard_utils.isUpHoneycomb)
						edit.apply();
					else
						edit.commit();
					// The keyboard is rebuilt for the new language before the popup is refreshed
					// and dismissed.
					kjkeyboard_custom_ime_service.setKeyboardView();
					kv.setPopup();
					
					kv.dismissLangPopup();					
					
			        break;
			    default:
			    	
			        break;
				}
				return true;
			}
		});
	
		return v;
	}

	static class ViewHolder {
		protected TextView txt_Mediumtext;
		protected RadioButton rdolang;
		protected LinearLayout popup_lay;		
	}
}
