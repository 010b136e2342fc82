/*
 * This is the launcher screen of a keyboard app. On creation it loads a banner ad and an
 * interstitial ad and sets a custom font on its labels. It also picks a storage folder, which it
 * writes into kjkeyboard_utils static fields and the theme preferences. If this input method is
 * not enabled, or is not the default, it sends the user to a setup screen. Tiles open the theme,
 * image, font and settings screens, showing the interstitial when one is loaded, and other tiles
 * open store pages. Defaults are written once, guarded by "isFirst", and then a DictionaryLoad
 * task builds kjkeyboard_utils.SuggestionWords in the background.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.provider.UserDictionary;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gc.materialdesign.views.RippleView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import ralnorex.kjkeyboard.online.kjkeyboard_theme_list;

public class kjkeyboard_main extends ActionBarActivity implements View.OnClickListener{
	/**
	 * Request code for the setup screen. onActivityResult closes this activity when that screen
	 * returns anything other than RESULT_OK.
	 */
	private int REQ_ENABLE_KEYBOARD = 123;
	TextView tv_theme, tv_images, tv_setting, txt_images, txt_theme,
	txt_lan, txt_setting, txt_rate, txt_sub_moreapp, txtmoreapp;
	TextView txno1, txno2, txno3, txno4;
	ImageButton btnPopup;
	private InterstitialAd iad;
	/**
	 * Name of the temporary photo file that mFileTemp points to. It sits in the external storage
	 * root when that storage is mounted, and in the internal files directory otherwise.
	 */
	public static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Both flags are computed once in onCreate and not refreshed, so they describe the state at
	 * launch only.
	 */
	boolean  isKeyboardEnabled,isKeyboardSet;	
	public static File mFileTemp;
	public static String appname;
	SharedPreferences prefs;
	SharedPreferences.Editor edit;
	RippleView rv_themes, rv_images, rv_fonts;
	RippleView rv_settings, rv_rateus, moreappLay;
	/**
	 * Static reference to the running activity, assigned in onCreate so code outside this class
	 * can reach it.
	 */
	public static Activity act;
	File mfile;
	PopupWindow pwindow;		
	@Override
	public void onBackPressed() {		
		super.onBackPressed();				
	}
	@Override
	protected void onDestroy() {		
		System.gc();
		super.onDestroy();
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override	
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		// Keeps the display awake while this activity's window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 		
		setContentView(R.layout.kjkeyboard_app_main);
		// The interstitial is loaded once here, so it has time to arrive before a tile is tapped.
		// Each tile checks isLoaded() before calling show(), and no later loadAd call appears in
		// this class.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.ad_kj_interstitial));
		AdRequest adRequest = new AdRequest.Builder().build();
		iad.loadAd(adRequest);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest1);
		
		// Configures the global ImageLoader singleton before any screen launched from here can use
		// it.
		initImageLoader(getApplicationContext());
		Typeface customtextstyle = Typeface.createFromAsset(getAssets(),"kjdesignfont.otf");
		appname = getResources().getString(R.string.app_name);
		TextView header_text=(TextView)findViewById(R.id.textHeader);
		header_text.setTypeface(customtextstyle);
		txt_images = (TextView) findViewById(R.id.txtimages);		
		txt_theme = (TextView) findViewById(R.id.txttheme);
		txt_lan = (TextView) findViewById(R.id.txtlan);
		txt_setting = (TextView) findViewById(R.id.txtsetting);
		txt_rate = (TextView) findViewById(R.id.txtrate);
		txtmoreapp= (TextView) findViewById(R.id.txtmoreapp);		
		tv_images = (TextView) findViewById(R.id.txt_sub_images);
		tv_theme = (TextView) findViewById(R.id.txt_sub_theme);
		tv_setting = (TextView) findViewById(R.id.txt_sub_setting);
		txt_sub_moreapp= (TextView) findViewById(R.id.txt_sub_moreapp);		
		txno1 = (TextView) findViewById(R.id.txno1);
		txno2 = (TextView) findViewById(R.id.txno2);
		txno3 = (TextView) findViewById(R.id.txno3);
		txno4 = (TextView) findViewById(R.id.txno4);		
		txt_images.setTypeface(customtextstyle);
		txt_theme.setTypeface(customtextstyle);
		txt_lan.setTypeface(customtextstyle);
		txt_setting.setTypeface(customtextstyle);
		txt_rate.setTypeface(customtextstyle);
		txtmoreapp.setTypeface(customtextstyle);		
		txno1.setTypeface(customtextstyle);
		txno2.setTypeface(customtextstyle);
		txno3.setTypeface(customtextstyle);
		txno4.setTypeface(customtextstyle);		
		// Each label joins a fixed English word with a string resource, for example "Theme "
		// followed by the value of R.string.str2.
		txt_theme.setText("Theme "+getResources().getString(R.string.str2));
		txt_images.setText("Images "+getResources().getString(R.string.str1));
		txt_lan.setText("Font "+getResources().getString(R.string.str3));
		txt_setting.setText("Setting "+getResources().getString(R.string.str4));
		
		// isUpHoneycomb later chooses between apply(), which writes asynchronously, and commit(),
		// which writes synchronously.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) { 
		     // check if current SDK is honeycomb or above, if yes then set UpHoneycomb
			kjkeyboard_utils.isUpHoneycomb = true;
		}
		// When external storage is mounted, SDPATH becomes the app's external files directory plus
		// "/." and appname, so an app named X gets a folder ".X". getExternalFilesDir can return
		// null, and calling getAbsolutePath on null throws, so the catch falls back to the
		// internal files directory.
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(),
					TEMP_PHOTO_FILE_NAME);
			try {
				kjkeyboard_utils.SDPATH = getExternalFilesDir(null)
						.getAbsolutePath() + "/."+appname;
			} catch (Exception e) {
				kjkeyboard_utils.SDPATH = getFilesDir().getAbsolutePath()
						+ "/."+appname;
			}
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
			kjkeyboard_utils.SDPATH = getFilesDir().getAbsolutePath()
					+ "/."+appname;
		}
		prefs = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
		// Creates the SDPATH folder if it is missing. If creation throws, SDPATH is switched to
		// internal storage and creation is tried again there.
		try {
			File myphotoFolder = new File(kjkeyboard_utils.SDPATH);
			if (!myphotoFolder.exists())
				myphotoFolder.mkdirs();
		} catch (Exception e) {
			kjkeyboard_utils.SDPATH = getFilesDir().getAbsolutePath() + "/."+appname;
			File myphotoFolder = new File(kjkeyboard_utils.SDPATH);
			if (!myphotoFolder.exists())
				myphotoFolder.mkdirs();
		}
		// "sdpath" is stored only while "isFirst" is still true. Later launches keep the stored
		// value, while the static SDPATH is recomputed every time.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putString("sdpath", kjkeyboard_utils.SDPATH);					
		}
		act = this;
		// Flushes the editor so "sdpath" is persisted. The same editor is reused below for the
		// first-run defaults.
		if (kjkeyboard_utils.isUpHoneycomb)
			edit.apply();
		else
			edit.commit();
		kjkeyboard_utils.setStaticVariables(this);
		// The screen size in pixels goes into the static w and h fields, for example 1080 and 1920
		// on a 1080x1920 portrait display.
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		kjkeyboard_utils.w = outMetrics.widthPixels;
		kjkeyboard_utils.h = outMetrics.heightPixels;
		// rootPath must be set before mfile is built and before DictionaryLoad runs, because both
		// build their paths from it.
		kjkeyboard_utils.rootPath = getFilesDir().getAbsolutePath();
		// This is the keyboard background image in internal storage. Its absence triggers
		// regeneration in DictionaryLoad.
		mfile = new File(kjkeyboard_utils.rootPath+"/keyboard_image.png");
		isKeyboardEnabled = KeyboardIsEnabled();
		isKeyboardSet = KeyboardIsSet();
		
		// The setup screen opens if either check fails. startActivityForResult returns
		// immediately, so the rest of onCreate still runs, and the outcome arrives in
		// onActivityResult.
		if ((!isKeyboardEnabled) || (!isKeyboardSet)) {
			startActivityForResult(new Intent(getApplicationContext(),kjkeyboard_set_keyboard.class), REQ_ENABLE_KEYBOARD);
		}  
		
		btnPopup = (ImageButton)findViewById(R.id.btnkeyboardSetting);	
		btnPopup.setOnClickListener(this);
		
		rv_themes=(RippleView)findViewById(R.id.ThemeLay);
		rv_images=(RippleView)findViewById(R.id.ImageLay);
		rv_fonts=(RippleView)findViewById(R.id.FontLay);		
		rv_settings=(RippleView)findViewById(R.id.SettingLay);
		rv_rateus=(RippleView)findViewById(R.id.rateusLay);
		moreappLay=(RippleView)findViewById(R.id.moreappLay);
		
		// Each ripple listener runs only after the ripple animation completes. Each one repeats
		// the matching case in onClick.
		rv_themes.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Intent itTheme = new Intent(getApplicationContext(),kjkeyboard_theme_list.class);
				// Request code 6, and code 7 for images below, are not handled in
				// onActivityResult, which passes them to super.
				startActivityForResult(itTheme, 6);
				if (iad.isLoaded()) {                  
					iad.show();                    
				} 
			}
		});
		rv_images.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Intent it = new Intent(getApplicationContext(),kjkeyboard_select_keypad.class);
				it.putExtra("NotificationFlg", false);
				startActivityForResult(it, 7);
				if (iad.isLoaded()) {                  
					iad.show();                    
				} 
			}
		});
		moreappLay.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Uri uri = Uri
						.parse("https://play.google.com/store/apps/developer?id=Example Developer");				
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(goToMarket);
			}
		});
		rv_fonts.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Intent ftintent = new Intent(getApplicationContext(),kjkeyboard_loadfont.class);
				ftintent.putExtra("fontflg",false);
				startActivity(ftintent);
				if (iad.isLoaded()) {                  
					iad.show();                    
				} 
			}
		});		
		
		rv_settings.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Intent intent1 = new Intent(kjkeyboard_main.this,kjkeyboard_setting.class);
				intent1.putExtra("backflg",false);
				startActivity(intent1);	
				if (iad.isLoaded()) {                  
					iad.show();                    
				} 
			}
		});
		rv_rateus.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
			
			@Override
			public void onComplete(RippleView rippleView) {
				Uri uri = Uri
						.parse("market://details?id="
								+ getApplicationContext().getPackageName());
				Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(goToMarket);
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW,
							Uri.parse("http://play.google.com/store/apps/details?id="
									+ getApplicationContext()
											.getPackageName())));
				}
			}
		});
		
		// First-run defaults are written here. "isFirst" is still true at this point, because
		// nothing has stored false yet. Setting it false in the same batch means these values are
		// written only once. The selected theme path sits inside folderName "0clouds", which is
		// listed at folderPosition 0.
		if (prefs.getBoolean("isFirst", true)) {
			edit.putInt("theme_no", 0);
			edit.putBoolean("isSelectedAll", false);
			edit.putBoolean("staticTheme", false);
			edit.putString("selectedTheme", "0clouds/clouds 1.png");
			edit.putString("folderName", "0clouds");
			edit.putInt("folderPosition", 0);
			edit.putString("packName", getPackageName());
			edit.putBoolean("isFirst", false);
			edit.putInt("textColorCode",-1);			
			edit.putInt("tmpPos", 0);				
			// emojiSupported puts its flag into this same pending editor, so it is saved by the
			// apply or commit that follows.
			emojiSupported();
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)  
					kjkeyboard_utils.isUpHoneycomb = true;
			if (kjkeyboard_utils.isUpHoneycomb)
				edit.apply();
			else
				edit.commit();
		}
		// Started last, because its background work reads mfile and rootPath, both assigned above.
		new DictionaryLoad().execute();
	}	
	
	/**
	 * Sets the static emoji flag to true on API 19 (KitKat) and above, and false otherwise. It
	 * only queues the value in edit, so the caller must apply or commit the editor afterward.
	 */
	private void emojiSupported() {
		TextView textPaint = new TextView(getApplicationContext());
		try {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
				kjkeyboard_utils.emojisupport=true;
			else
				kjkeyboard_utils.emojisupport=false;
		} catch (Exception e) {
			kjkeyboard_utils.emojisupport = false;
		}   
		edit.putBoolean("emojisupport",kjkeyboard_utils.emojisupport);
	}
	/**
	 * Turns the list of enabled input methods into one string and checks whether it contains this
	 * package name. A match anywhere in that text counts as enabled.
	 */
	private boolean KeyboardIsEnabled() {
		InputMethodManager im = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		String list = im.getEnabledInputMethodList().toString();		
		return list.contains(getApplicationContext().getPackageName());
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {		
		// Only the setup result is acted on. Backing out of setup yields RESULT_CANCELED, which
		// closes this screen.
		if (requestCode == REQ_ENABLE_KEYBOARD && resultCode != RESULT_OK) {
			finish();
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}
	private boolean KeyboardIsSet() {
		String id = Settings.Secure.getString(getApplicationContext()
				.getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD);
		// The secure setting may be absent, which gives a null id. The component is then null,
		// and equals(null) returns false, so "not set" is the result.
		ComponentName defaultInputMethod = id == null ? null : ComponentName
				.unflattenFromString(id);
		
		// The component is built from this context's package and the service class.
		// unflattenFromString expands a short form such as "pkg/.Service", so equals matches both
		// the short and the full stored forms.
		ComponentName myInputMethod = new ComponentName(
				getApplicationContext(), 
				kjkeyboard_custom_ime_service.class);
		return myInputMethod.equals(defaultInputMethod);
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);		
	}

	@Override
	protected void onStop() {
		super.onStop();		
	}
	
	/**
	 * The keyboard-settings button opens a popup menu. The other cases launch the same screens as
	 * the ripple listeners.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnkeyboardSetting:
		{
			// A new popup is created on each click and kept in pwindow so the item listeners below
			// can dismiss it. A non-null background, together with setOutsideTouchable, lets a
			// touch outside the popup close it.
			pwindow = new PopupWindow(this);
			pwindow.setBackgroundDrawable(new BitmapDrawable());
			 final View contentView =getLayoutInflater().inflate(R.layout.kjkeyboard_custom_privacy_dialog, null);
			
			TextView textView1 = (TextView) contentView.findViewById(R.id.textView1);
			TextView textView2 = (TextView) contentView.findViewById(R.id.textView2);
			TextView textView3 = (TextView) contentView.findViewById(R.id.textView3);
			
			// The font is loaded from assets again each time the popup opens.
			Typeface customtextstyle = Typeface.createFromAsset(
					getAssets(), "kjdesignfont.otf");
			
			textView1.setTypeface(customtextstyle);
			textView2.setTypeface(customtextstyle);			
			textView3.setTypeface(customtextstyle);			
			pwindow.setContentView(contentView);			
			 LinearLayout rltell_your_friend = (LinearLayout) contentView.findViewById(R.id.ll_tell);
			 LinearLayout rlmoreapp= (LinearLayout) contentView.findViewById(R.id.ll_moreapp);
			 LinearLayout rlprivacy_policy = (LinearLayout) contentView.findViewById(R.id.ll_pp);
			 			
			rltell_your_friend.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
							
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);							
							sharingIntent.setType("text/plain");
							// The shared text ends with a store link built from getPackageName(),
							// and the chooser lets the user pick the app that sends it.
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,"Try this awesome application " + getResources().getString(R.string.app_name)+ " .click the link to download now " + "http://play.google.com/store/apps/details?id="+ getPackageName());
							startActivity(Intent.createChooser(sharingIntent,"Share using"));
							pwindow.dismiss();
					}
			});
			
			rlmoreapp.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {	
					// The popup is dismissed before the browser or store opens, so it is not left
					// showing behind the new screen.
					pwindow.dismiss();					
						Uri uri = Uri
								.parse("https://play.google.com/store/apps/developer?id=Example Developer");						
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(goToMarket);																						
					}
				});
			
			rlprivacy_policy.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					pwindow.dismiss();					
						 startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("http://privacy.example/privacy-policy.html")));
										
					}
				});
			 				
			// Being focusable lets the back key close the popup. showAsDropDown anchors it below
			// the tapped view, 20 pixels lower.
			pwindow.setFocusable(true);
			pwindow.setWindowLayoutMode(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);	
			pwindow.setOutsideTouchable(true);
			pwindow.showAsDropDown(v, 0, 20);
			break;
		}
		case R.id.ThemeLay:{
			Intent itTheme = new Intent(getApplicationContext(),kjkeyboard_theme_list.class);
			startActivityForResult(itTheme, 6);
			if (iad.isLoaded()) {                  
				iad.show();                    
			} 
			break;
		}
		case R.id.ImageLay:{
			Intent it = new Intent(getApplicationContext(),kjkeyboard_select_keypad.class);
			it.putExtra("NotificationFlg", false);
			startActivityForResult(it, 7);
			if (iad.isLoaded()) {                  
				iad.show();                    
			} 
			break;
		}
		case R.id.FontLay:{
			Intent ftintent = new Intent(getApplicationContext(),kjkeyboard_loadfont.class);
			ftintent.putExtra("fontflg",false);
			startActivity(ftintent);
			if (iad.isLoaded()) {                  
				iad.show();                    
			} 
			break;
		}
		case R.id.SettingLay: {
			Intent intent1 = new Intent(this,kjkeyboard_setting.class);
			intent1.putExtra("backflg",false);
			startActivity(intent1);	
			if (iad.isLoaded()) {                  
				iad.show();                    
			} 
			break;
		}
		case R.id.rateusLay: {
			Uri uri = Uri
					.parse("market://details?id="
							+ getApplicationContext().getPackageName());
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(goToMarket);
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("http://play.google.com/store/apps/details?id="
								+ getApplicationContext()
										.getPackageName())));
			}
			break;
		}		
		}
	}
	/**
	 * Image work runs at thread priority NORM_PRIORITY - 2, which is 5 - 2 = 3. With LIFO order,
	 * the most recently requested image loads first. The disk cache uses MD5 hashes as file names,
	 * and the memory cache keeps one size per image.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}	
	/**
	 * Adds contact display names and user-dictionary words to SuggestionWords. Entries that
	 * contain spaces are split on single spaces first, so "Ann Lee" adds "Ann" and "Lee". A piece
	 * is added only if the list does not already contain it.
	 */
	public void getMobileData(){		
		try {
			ContentResolver cr = getContentResolver();
			Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null,null, null);
			// With no contacts, the loop is skipped and only a debug line is logged.
			if (cur.getCount() > 0) {
				while (cur.moveToNext()) {
					String name = cur
							.getString(cur
									.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));					
					if(name.contains(" ")){
						String[] splitdata = name.split(" ");
						for(int i=0;i<splitdata.length; i++){							
							if(!kjkeyboard_utils.SuggestionWords.contains(splitdata[i])){
								kjkeyboard_utils.SuggestionWords.add(splitdata[i]);
							}							
						}
					}else{
						if(!kjkeyboard_utils.SuggestionWords.contains(name)){
							kjkeyboard_utils.SuggestionWords.add(name);
						}
						
					}										
				}
			} else {
				Log.d("main", "cursor getcount 0");
			}
			// A query failure, such as missing contacts permission, lands in the catch and is
			// logged. The user-dictionary step below still runs afterward.
			cur.close();
		} catch (Exception e) {
			Log.d("main", "getmobiledata exception " + e);
		}

		// The same split-and-add rule applies to user-dictionary words. Any exception here,
		// including a null cursor, ends this step silently.
		try {
			Uri dic = UserDictionary.Words.CONTENT_URI;

			Cursor cursor = getContentResolver().query(dic, null, null, null,
					null);

			while (cursor.moveToNext()) {
				String word = cursor.getString(cursor
						.getColumnIndex(UserDictionary.Words.WORD));
				
				if(word.contains(" ")){
					String[] splitdata = word.split(" ");
					for(int i=0;i<splitdata.length; i++){												
						if(!kjkeyboard_utils.SuggestionWords.contains(splitdata[i])){
							kjkeyboard_utils.SuggestionWords.add(splitdata[i]);
						}
					}
				}else{
					if(!kjkeyboard_utils.SuggestionWords.contains(word)){
						kjkeyboard_utils.SuggestionWords.add(word);
					}						
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
	}	
	
	/**
	 * Copies the bundled word list to rootPath/dictionaries/kjengdict.txt in 1024-byte chunks, but
	 * only when that file does not exist yet. It then clears SuggestionWords, adds the contact and
	 * user-dictionary words, and appends every line of the bundled list with no duplicate check.
	 * Personal words therefore come first in the list.
	 */
	public void AddDictionaryWord() {			
		try {
			InputStream is = getAssets().open("kjengdict.txt");
			File engDict = new File(kjkeyboard_utils.rootPath+ "/dictionaries/kjengdict.txt");			
			if (!engDict.getParentFile().exists()){
				engDict.getParentFile().mkdirs(); 
			}			
			if (!engDict.exists()){
				FileOutputStream out = new FileOutputStream(engDict);
				// Transfer bytes from in to out
				int read;
				byte[] buffer = new byte[1024];
				while ((read = is.read(buffer)) != -1) {					
					out.write(buffer, 0, read);
				}	
				out.flush();
				out.close();					
			}				
			is.close();
			// The first stream may already have been read to its end by the copy, so the asset is
			// opened again to read it from the start.
			is=getAssets().open("kjengdict.txt");
			
			// dictionaryisLoad is set before the list is cleared and rebuilt. onPostExecute sets
			// it again once the task finishes.
			kjkeyboard_utils.dictionaryisLoad=true;											
					kjkeyboard_utils.SuggestionWords.clear();	
					getMobileData(); 
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				   String line;				   
				   while ((line = reader.readLine()) != null){					          
					   kjkeyboard_utils.SuggestionWords.add(line);					   					   
				   }
				   reader.close();
				   is.close();					   
						
		} catch (IOException e) {
		}
	}	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {		
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}	

	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	/**
	 * doInBackground runs on a worker thread and onPostExecute on the UI thread. The result string
	 * is always "load" and is not used.
	 */
	private class DictionaryLoad extends AsyncTask<String, String, String> {
		private String resp = "load";

		@Override
		protected String doInBackground(String... params) {		
			// When the background image is missing, setPhoto regenerates it first.
			// AddDictionaryWord runs every time, because the if statement has no braces and
			// governs only the next line.
			if (!mfile.exists())
				kjkeyboard_utils.setPhoto(getApplicationContext(), 0);			
				AddDictionaryWord();
			return resp;
		}

		@Override
		protected void onPostExecute(String result) {			
			// Runs on the UI thread after the background work has completed.
			kjkeyboard_utils.dictionaryisLoad=true;
		}

		@Override
		protected void onPreExecute() {}

		@Override
		protected void onProgressUpdate(String... text) {

		}
	}
}
