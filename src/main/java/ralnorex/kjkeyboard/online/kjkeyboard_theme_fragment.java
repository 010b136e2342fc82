/*
 * Shows a grid of keyboard themes: the images bundled under the assets folder theme_selection,
 * then one entry per subfolder of kjkeyboard_utils.SDPATH. onCreateView must run first because it
 * sets prefs, edit and gv. onStart then re-reads the saved choice into selectedPackName and starts
 * GetThemes, which lists both sources off the UI thread and, in onPostExecute, binds the adapter
 * and becomes the grid's click listener. Tapping a bundled theme either asks through photo_popup
 * whether to drop a custom photo or background, or opens kjkeyboard_appsingletheme. Tapping a
 * folder theme opens kjkeyboard_single_theme. Settings pass through the shared editor edit, and
 * the live flags sit in static fields of kjkeyboard_utils.
 */
package ralnorex.kjkeyboard.online;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import ralnorex.kjkeyboard.kjurdu.R;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_appsingletheme;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_custom_ime_service;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_single_theme;
import ralnorex.kjkeyboard.kjurdu.kjkeyboard_utils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class kjkeyboard_theme_fragment extends Fragment{
	
	View v;
	GridView gv;
	/**
	 * Asset file names from the last load. onItemClick indexes this array by grid position, which
	 * lines up because bundled entries are added first and in this order.
	 */
	String[] names;
	/**
	 * Handed to the adapter as the current choice: an asset preview URL, a pack name, or the
	 * marker "Static Selected".
	 */
	String selectedPackName;
	kjkeyboard_adapter_theme adapter;
	ArrayList<kjkeyboard_keypad_model> listData = new ArrayList<kjkeyboard_keypad_model>();
	/**
	 * Copy of the tapped position read by the dialog listeners in photo_popup; it is also saved
	 * under "tmpPos".
	 */
	int tmpPos;
	private String THEME_PREFS ="THEME_PREFS";
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	ProgressDialog pd;
	boolean isOnlineSelected;
	int width, height;
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	
		
		
		v = inflater.inflate(R.layout.kjkeyboard_theme_fragment, container, false);
		
		// Uses the host's static act rather than getActivity(); act is assigned in the host's
		// onCreate before its pager adapter is set.
		prefs = kjkeyboard_theme_list.act.getSharedPreferences(  THEME_PREFS, Context.MODE_PRIVATE );
		edit = prefs.edit();
		
		DisplayMetrics dm = this.getActivity().getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		// "0diwali" is the fallback when nothing has been saved yet.
		selectedPackName = prefs.getString("selectedTheme", "0diwali");
		isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
		// Bundled themes are matched by their preview image URL and online ones by pack name;
		// onStart recomputes this before the grid is built.
		if(!isOnlineSelected){
			selectedPackName = "file:///android_asset/theme_selection"+prefs.getString("folderName","0diwali")+".png";
		}
		else{
			selectedPackName = prefs.getString("packName", kjkeyboard_theme_list.act.getPackageName());
			Log.e("selectedPackName",selectedPackName+"-");
		}
		
		
		gv = (GridView) v.findViewById(R.id.gridView1);
		
		 // Spacing is only tightened on large screens; e.g. 1080x1920 passes (1080 > 1000, 1920 >
		 // 1900), while 720x1280 keeps the layout's spacing.
		 if(width>1000 && height>1900){
			gv.setHorizontalSpacing(kjkeyboard_utils.DpToPx(this.getActivity().getApplicationContext(),-8));
			gv.setVerticalSpacing(kjkeyboard_utils.DpToPx(this.getActivity().getApplicationContext(),18));
		 }
		
		
		return v;
    }//End on onCreateView
	/**
	 * Non-cancelable dialog that covers the delayed handling of a bundled-theme tap; hideProgress
	 * removes it after 3000 ms.
	 */
	private void showProgress()
	{
		pd = new ProgressDialog(getActivity(),R.style.AppDialogTheme);
		pd.setMessage("Applying New Theme . . . ");
		pd.setCancelable(false);
		pd.show();
	}
	private void hideProgress()
	{
		try
		{
			// The null check covers a hide before any show; any exception from dismiss is ignored.
			if(pd != null && pd.isShowing())
			{
				pd.dismiss();
			}
		}
		catch(Exception e)
		{
			
		}
	}
	public void showToast(String msg){
    	Toast.makeText(kjkeyboard_theme_list.act, ""+msg, Toast.LENGTH_LONG).show();
    }
	@Override
	public void onStart() {
		// Old entries are dropped here, and onPostExecute replaces the list with the freshly
		// loaded one.
		if(listData!=null) listData.clear();
		if(prefs!=null){
			selectedPackName = prefs.getString("selectedTheme", "0diwali");
			isOnlineSelected = prefs.getBoolean("onlineThemeSelected", false);
			if(!isOnlineSelected){
				selectedPackName = "file:///android_asset/theme_selection/"+prefs.getString("folderName", "0diwali")+".png";
			}
			else{
				selectedPackName = prefs.getString("packName", kjkeyboard_theme_list.act.getPackageName());
			}
			// isStatic is read here and checked in onPostExecute, where it replaces the selection
			// passed to the adapter.
			kjkeyboard_utils.isStatic = prefs.getBoolean("staticTheme", false);
		}
		// From Honeycomb on, the thread pool lets this load run beside other AsyncTasks instead of
		// queuing on the serial executor.
		if(kjkeyboard_utils.isUpHoneycomb)
			new GetThemes().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			new GetThemes().execute();
		super.onStart();
	}
	/**
	 * Resets colour and transparency settings to bundled-theme defaults, picks the text colour for
	 * the position, then asks whether custom photos should be replaced.
	 */
	public void photo_popup(final int pos) {
		kjkeyboard_utils.isColorCodeChange = false;
		edit.putBoolean("isColorCodeChange", false);
		edit.putBoolean("isSelectedAll", false);
		edit.putBoolean("onlineThemeSelected", false);
		
		// 255 is full opacity for keys and the top background.
		edit.putInt("KeyTrans", 255);
		kjkeyboard_utils.transparentKey = 255;
		edit.putInt("transparentTopbg", 255);
		kjkeyboard_utils.transparentTopbg = 255;
		
		kjkeyboard_utils.onlineThemeSelected = false;
		tmpPos = pos;

// tmpPos already holds pos, and every case leaves it equal to pos.
switch (pos) {
		case 0:

			tmpPos = 0;
			break;

		case 1:

			tmpPos = 1;

			break;

		case 2:

			tmpPos = 2;

			break;

		case 3:

			tmpPos = 3;

			break;
		default:
			break;


		}
		// A colour is only applied when char_colorCodes has an entry for tmpPos; e.g. with 4
		// codes, position 5 keeps the previous text and hint colours.
		if(kjkeyboard_custom_ime_service.char_colorCodes!=null && kjkeyboard_custom_ime_service.char_colorCodes.length>tmpPos){
			kjkeyboard_utils.textColorCode = kjkeyboard_custom_ime_service.char_colorCodes[tmpPos];
			kjkeyboard_utils.hintColorCode = kjkeyboard_custom_ime_service.char_colorCodes[tmpPos];
			edit.putInt("textColorCode", kjkeyboard_custom_ime_service.char_colorCodes[tmpPos]);
			edit.putInt("hintColorCode", kjkeyboard_custom_ime_service.char_colorCodes[tmpPos]);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(),R.style.ThemeBackgroundChange);
        builder.setCancelable(false);
        
        

		// The dialog does not block, so the lines after show() run at once. The chosen button
		// later applies the photo and commits again.
		builder
				.setMessage(R.string.Alert_string)
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// "Yes" applies the theme photo to both orientations and clears all photo
						// and background-colour flags.
						kjkeyboard_utils.setPhoto(getActivity(), tmpPos);
						kjkeyboard_utils.isPhotoSet = false;
						kjkeyboard_utils.isLandScapePhotoSet = false;
						edit.putBoolean("isPhotoSet", false);
				    	edit.putBoolean("isLandScapePhotoSet", false);
				    	
				    	kjkeyboard_utils.ispotraitbgcolorchange=false;
				    	edit.putBoolean("ispotraitbgcolorchange",false);
				    	kjkeyboard_utils.islandscapebgcolorchange = false;
				    	edit.putBoolean("islandscapebgcolorchange",false);
				    	
				    	if(kjkeyboard_utils.isUpHoneycomb) edit.apply();
				    	else edit.commit();
				    	adapter.notifyDataSetChanged();
						
					}
				})
				.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// "No" keeps a custom photo. If no photo is set, only background colours
						// are custom, so both orientations are replaced. If only portrait is set,
						// landscape is replaced. Otherwise the landscape photo exists and portrait
						// is replaced.
						if(!kjkeyboard_utils.isPhotoSet && !kjkeyboard_utils.isLandScapePhotoSet){
							kjkeyboard_utils.setPhoto(getActivity(), tmpPos );
							kjkeyboard_utils.isPhotoSet = false;
							kjkeyboard_utils.isLandScapePhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
					    	edit.putBoolean("isLandScapePhotoSet", false);
						}
						else if(!kjkeyboard_utils.isLandScapePhotoSet){
							kjkeyboard_utils.isLandScapePhotoSet = false;
							edit.putBoolean("isLandScapePhotoSet", false);
							kjkeyboard_utils.setPhotoLandscapeOnly(getActivity(), tmpPos);
						} else{
							kjkeyboard_utils.isPhotoSet = false;
							edit.putBoolean("isPhotoSet", false);
							kjkeyboard_utils.setPhotoPortraitOnly(getActivity(), tmpPos);
						}
						if(kjkeyboard_utils.isUpHoneycomb) edit.apply();
				    	else edit.commit();
				    	adapter.notifyDataSetChanged();
						
					}
				}).show();

		
		// These run before the user answers; the position is saved and made current right away.
		Log.e("tmpPos",tmpPos+"-");
		edit.putInt("tmpPos", tmpPos);
		
		kjkeyboard_utils.selectedThemeNo = tmpPos;
		
		if(kjkeyboard_utils.isUpHoneycomb) edit.apply();
    	else edit.commit();
		
	}
	/** Lists the files inside the given assets folder. */
	private String[] getImage(String folderName) throws IOException {
		// list returns bare names, so callers prepend the folder URL themselves.
		AssetManager assetManager = kjkeyboard_theme_list.act.getAssets();
		return assetManager.list(folderName);
	}
	
	/**
	 * One instance is made per onStart. After loading it also serves as the grid's item listener,
	 * so clicks use the list it delivered.
	 */
	private class GetThemes extends AsyncTask<String, Void, ArrayList<kjkeyboard_keypad_model>> implements AdapterView.OnItemClickListener
	{
		@Override
		protected void onPreExecute() {
			// The grid stays disabled and the host's progress dialog stays up until onPostExecute.
			kjkeyboard_theme_list.act.showProgressBar();
			gv.setEnabled(false);
			super.onPreExecute();
		}
		@Override
		protected ArrayList<kjkeyboard_keypad_model> doInBackground(String... params) {
			// Each load fills its own list, which onPostExecute hands to the grid, so a load still
			// running from an earlier start never touches the list that the grid shows.
			ArrayList<kjkeyboard_keypad_model> themes = new ArrayList<kjkeyboard_keypad_model>();
			kjkeyboard_theme_list.act.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
			kjkeyboard_theme_list.act.getPackageName();
			
	    	try {
				// Stored on the fragment as well, because onItemClick reads folder names from it.
				names = getImage("theme_selection");
			} catch (IOException e) {
				e.printStackTrace();
			}
	    	
	    	for (int i = 0; i < names.length; i++) {
	    		
	    		// Bundled entries come first and are flagged true, which onItemClick uses to
	    		// choose the handling path.
	    		themes.add(new kjkeyboard_keypad_model("file:///android_asset/theme_selection/"+names[i],true));
	    	}
	    	// countFolder scans SDPATH once to see whether any folder exists; getThemePath then
	    	// scans it again to build the paths.
	    	int totalTheme = countFolder();
	    	if(totalTheme > 0){
				ArrayList<String> themePaths = getThemePath();
				for (int i = 0; i < themePaths.size(); i++) {
					themes.add(new kjkeyboard_keypad_model(themePaths.get(i),false));
				}
	    	}
	    	return themes;
		}
		/**
		 * Counts only subdirectories. Returns 0 when SDPATH is missing, is not a directory, or
		 * listFiles returns null.
		 */
		public int countFolder() {
			int count = 0;
			File folder = new File(kjkeyboard_utils.SDPATH);
			if(folder.exists() && folder.isDirectory()) {
				File chkDir[] = folder.listFiles();
				if (chkDir == null)
					return count;
				for (File dir : chkDir) {
					if(dir.isDirectory()){
						count++;
					}
				}
				return count;
			} else {
				return count;
			}
		}
		/**
		 * Each subfolder is expected to hold a PNG named after itself, e.g. SDPATH/abc/abc.png;
		 * the path is built without checking that the file exists.
		 */
		private ArrayList<String> getThemePath() {
			ArrayList<String> paths = new ArrayList<String>();
			File folder = new File(kjkeyboard_utils.SDPATH);
			if(folder.exists() && folder.isDirectory()) {
				File chkDir[] = folder.listFiles();
				if (chkDir == null)
					return paths;
				for (File dir : chkDir) {
					if(dir.isDirectory()){
						paths.add(folder.getAbsolutePath()+"/"+dir.getName()+"/"+dir.getName()+".png");
					}
				}
				return paths;
			} else {
				return paths;
			}
		}
		@Override
		protected void onPostExecute(ArrayList<kjkeyboard_keypad_model> result) {
			if(kjkeyboard_utils.isStatic){
				selectedPackName = "Static Selected";
			}
			
			// The grid's list is swapped in on the UI thread, so onItemClick indexes the same list
			// the adapter shows.
			listData = result;
			adapter = new kjkeyboard_adapter_theme(kjkeyboard_theme_list.act,listData, selectedPackName);
			gv.setAdapter(adapter);
			gv.setEnabled(true);
			// The listener is attached only after a load, so taps during loading do nothing.
			gv.setOnItemClickListener(this);
			kjkeyboard_theme_list.act.hideProgressBar();
			super.onPostExecute(result);
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				final int position, long id) {
			try{
				final kjkeyboard_keypad_model theme =  listData.get(position);
				
				 if(theme.isFromAsset){
							showProgress();
							// Runs after 2000 ms on the UI thread, outside the surrounding try, so
							// exceptions inside it are not caught there.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									// Any custom photo or background-colour flag triggers the
									// keep-or-replace dialog. Otherwise the theme screen opens
									// with its folder name and position.
									if(kjkeyboard_utils.isPhotoSet || kjkeyboard_utils.isLandScapePhotoSet || kjkeyboard_utils.ispotraitbgcolorchange || kjkeyboard_utils.islandscapebgcolorchange){
										photo_popup(position);
									} else {
										Log.e("theme.packName",theme.packName);
										Log.e("folderName",names[position]+"-");
										Log.e("folderPosition",position+"-");
										Intent it = new Intent(getActivity(), kjkeyboard_appsingletheme.class);
										it.putExtra("packName", theme.packName);
										it.putExtra("folderName", names[position]);
										it.putExtra("folderPosition", position);
										
										it.putExtra("ByPass", true);
										startActivity(it);
									}
										
									Log.e("selectedThemeNo",position+"-");
									// Saved on both paths, so the grid highlights the tapped
									// position once notifyDataSetChanged runs.
									edit.putInt("selectedThemeNo", position);
								
									if(kjkeyboard_utils.isUpHoneycomb) edit.apply();
									else edit.commit();
									
									kjkeyboard_utils.selectedThemeNo = position;
									
									
									adapter.notifyDataSetChanged();
									
								}
							}, 2000);
							
							// Hides the progress dialog 1000 ms after the action above runs.
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									hideProgress();
									
								}
							}, 3000);
							
						

				}else{
					// Folder themes skip the delay and open their own screen with the entry's
					// packName.
					Intent it = new Intent(getActivity(),kjkeyboard_single_theme.class);
					it.putExtra("packName", theme.packName);
					startActivity(it);	
				}
			}catch (Exception e) {
				
			}
			
		}
			
		
		
		
	}
	
}
