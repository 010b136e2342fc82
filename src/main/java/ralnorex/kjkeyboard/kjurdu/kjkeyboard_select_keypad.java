/*
 * Shows a mock keyboard and lets the user restyle it, separately for portrait and landscape: the
 * key skin, the top bar, key transparency, label font and colour, and a photo or solid colour
 * behind the keys. Each choice is written into static fields of kjkeyboard_utils and into the
 * theme SharedPreferences through one shared editor. The preview is then rebuilt by
 * applyFontStyleAndColor, setKeyBackgroundNull and setKeyBackground, mostly two seconds after a
 * blocking progress dialog appears; the dialog is dismissed a second later. Photos from the camera
 * or gallery are turned upright by their EXIF tag, saved to mFileTemp and passed to a crop screen,
 * whose result reloads the preview. When the screen is opened from the reminder, leaving it
 * schedules that reminder again.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import ralnorex.kjkeyboard.appadapter.kjkeyboard_adapter_appcolorlist;
import ralnorex.kjkeyboard.appadapter.kjkeyboard_adapter_font;
import ralnorex.kjkeyboard.color.kjkeyboard_custom_cololrdialog;
import ralnorex.kjkeyboard.onlineViewPager.kjkeyboard_custom_ninepatchfactory;

/**
 * Most state lives in the kjkeyboard_utils statics. isLandscape decides which orientation's photo
 * flag, colour flag, list position and image file each handler reads and writes.
 */
@TargetApi(Build.VERSION_CODES.GINGERBREAD)

public class kjkeyboard_select_keypad extends Activity {
	/**
	 * Request codes for startActivityForResult. onActivityResult switches on them, and any other
	 * code, such as 7 used for the crop screen, falls to its default branch.
	 */
	public static final int RESULT_FROM_GALLERY=98;
	public static final int RESULT_FROM_CAMERA=99;
	public static final int FONT_RESULT_CODE=100;
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpeg";
	/**
	 * Set in onCreate to external storage when it is mounted, else to the app's files directory.
	 * The camera writes its capture here, and both photo paths leave the re-encoded JPEG here
	 * before the crop screen starts.
	 */
	public static File mFileTemp;
	
	SharedPreferences prefs;
	LinearLayout change_photo_lay,photo_select_lay;
	LinearLayout changeRelativeWeight;
	LinearLayout.LayoutParams param;
	ImageView btn_gallery,btn_camera;
	ImageButton btn_potrait,btn_landscape;
	ImageButton btn_change,btn_clear;
	/**
	 * One nine-patch instance is the background of every letter and function key, so a single
	 * setAlpha on it changes all of them together.
	 */
	NinePatchDrawable selectedKeyboard_trans;

	
	/**
	 * The icon drawables are reloaded and tinted with the text colour on each
	 * applyFontStyleAndColor call. topBg is the top bar background; it comes from the chosen skin,
	 * not from that reload.
	 */
	Drawable topBg,SpaceDrawable,DeleteDrawable,ShiftDrawable,MenuDrawable,emojiDrawable,SearchDrawable,closeDrawable,EnterDrawable;
	/**
	 * Seed colour for the background picker, replaced by the colour picked on OK.
	 */
	int bgcolor=Color.BLACK;
	/**
	 * Bundled key skins, indexed by the saved tmpPos, so valid positions are 0 to 7. Each entry
	 * must be a nine-patch, because it is cast to NinePatchDrawable.
	 */
	int[] res = { 
			R.drawable.kj_kbd_unpresed1,
			R.drawable.kj_kbd_unpresed2,
			R.drawable.kj_kbd_unpresed3,
			R.drawable.kj_kbd_unpresed4,
			R.drawable.kj_kbd_unpresed5,
			R.drawable.kj_kbd_unpresed6,
			R.drawable.kj_kbd_unpresed7,
			R.drawable.kj_kbd_unpresed8
	  }; 
	/**
	 * Top bar backgrounds, parallel to res so that one index picks both. All eight slots hold the
	 * same drawable.
	 */
	int[] top_bg = { 
			R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg,R.drawable.kj_header_bg
			
	  };
	RelativeLayout FontColorLayout,keyboardPreview,buttonLayout,FontSelectLayout,bg_color_lay,ImageLayout;
	kjkeyboard_custom_horizontallistview FontColorList,FontList,BgColorList;
	ArrayList<String> fontitems;
	Typeface textStyle;
	SeekBar transSeekBar;
	
	ProgressDialog pd;
	/**
	 * Bundled skin index, read from tmpPos. It is the fallback when an online skin file cannot be
	 * loaded, and it is passed to kjkeyboard_utils when a photo is cleared.
	 */
	int tmpThemeNo=0;
	/**
	 * The orientation that the preview and every background, colour and clear action currently
	 * target. It is changed by the orientation buttons and setOrientationPreview.
	 */
	boolean isLandscape=false;
	ImageButton btn_BgButton;
	ImageButton btn_ChooseBg,btn_ClearBg,btn_setting,btn_Color,btn_bgColor,btn_Opacity;
	
	/**
	 * A single editor shared by all handlers, including clearTask on its background thread. Each
	 * writer puts its keys and then calls apply or commit.
	 */
	SharedPreferences.Editor edit;
	
    public kjkeyboard_select_keypad() {}

	/**
	 * Wires up the screen in an order that later steps depend on. txt_percent must be found before
	 * FindButtonByID, which sets its text. ivImage must exist before setKeyboardBackgrounds. The
	 * skin drawables must be loaded before refreshPreview. The orientation buttons must be found
	 * before any showProgress call, because disableButton touches them.
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Keeps the display on while this screen is in front, so it stays lit through the timed
		// preview rebuilds.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.kjkeyboard_select_keypad);
	
		// to remove strictmode exceptions
		StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
		// An empty VM policy enables no detectors. The file Uri from Uri.fromFile(mFileTemp) can
		// then go to the camera app without the file-Uri exposure check throwing.
		StrictMode.setVmPolicy(builder.build());
		
		// The interstitial is requested here so it has time to load; onBackPressed shows it only
		// if loading has finished.
		iad = new InterstitialAd(this);
		iad.setAdUnitId(getString(R.string.ad_kj_interstitial));
		
		AdRequest adRequest = new AdRequest.Builder()
					.build();
		iad.loadAd(adRequest);
		
		// The launching Intent must carry extras, or getBoolean is called on null. A missing
		// NotificationFlg key reads as false.
		Bundle b=getIntent().getExtras();
		NotificationFlg=b.getBoolean("NotificationFlg");
		// The reminder may open this screen in a process where kjkeyboard_main has not run.
		if(NotificationFlg)
			kjkeyboard_utils.setStaticVariables(this);
		
		String state = Environment.getExternalStorageState();

		// Every preference in this class is stored in the THEME_PREFS file, and edit is the one
		// editor used for it.
		prefs =getSharedPreferences(kjkeyboard_utils.THEME_PREFS,Context.MODE_PRIVATE);
		edit=prefs.edit();
		
		//Text Style
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),"kjdesignfont.otf");
		// Assign To Text Views
		TextView txt_header = (TextView) findViewById(R.id.textHeader);
		txt_header.setTypeface(titlestyle);
		
		// The path chosen here is used by the camera intents, by the gallery re-encode and by the
		// permission callback.
		if(Environment.MEDIA_MOUNTED.equals(state)) {
			mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
		} else {
			mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
		}
		
		
		btn_ChooseBg=(ImageButton) findViewById(R.id.btnChooseBg);
		btn_ClearBg=(ImageButton) findViewById(R.id.btnClearBg);
		keyboardPreview =(RelativeLayout) findViewById(R.id.keyboardPreview);
		buttonLayout =(RelativeLayout) findViewById(R.id.buttonLayout);
		
		// Must be found before FindButtonByID, which writes the starting transparency percentage
		// into it.
		txt_percent=(TextView)findViewById(R.id.totalpercentage);
		
		changeRelativeWeight=(LinearLayout)findViewById(R.id.relativeChangeWight);
		
		btn_gallery= (ImageView) findViewById(R.id.btngallery);
		btn_camera= (ImageView) findViewById(R.id.btncamera);
		btn_change=(ImageButton)findViewById(R.id.btnchange);
		btn_clear=(ImageButton)findViewById(R.id.btnclear);

		photo_select_lay = (LinearLayout) findViewById(R.id.selectphoto_lay);
		change_photo_lay = (LinearLayout) findViewById(R.id.changephoto_lay);
		
		btn_Color=(ImageButton) findViewById(R.id.buttonColor);
		// Shows the text colour list and hides the background colour list; btn_BgButton does the
		// reverse. Each of the two buttons also swaps the pressed and unpressed artwork of both.
		btn_Color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FontColorLayout.setVisibility(View.VISIBLE);
				bg_color_lay.setVisibility(View.GONE);
				btn_Color.setBackgroundResource(R.drawable.kj_font_option_presed);
				btn_BgButton.setBackgroundResource(R.drawable.kj_bkg_option_unpresed);
			}
		});
		
		btn_gallery.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View view) {

		    	// From Android 6.0 on, storage access is asked for at run time. Request code 101
		    	// lets onRequestPermissionsResult open the same gallery picker once access is
		    	// granted. Earlier versions grant the permission at install, so the picker opens
		    	// at once.
		    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                   if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                       requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
                   }
                   else{

                       Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                       photoPickerIntent.setType("image/*");
                       startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
                   }

                }
		    	else
                {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
                }
		    }
		});
		
		btn_camera.setOnClickListener(new OnClickListener() {
		    @Override
		    public void onClick(View view) {

                // Same pattern as the gallery button, with request code 102 so that the permission
                // callback starts the camera instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    if(checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);
                    }
                    else{
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image into mFileTemp. The
                        // camera branch of onActivityResult reads that file and ignores the
                        // returned Intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                        startActivityForResult(intent, RESULT_FROM_CAMERA);
                    }

                }
                else
                {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
                    startActivityForResult(intent, RESULT_FROM_CAMERA);
                }
		    }
		});
		
		btn_change.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				selectImage();
			}
		});

		btn_clear.setOnClickListener(onclickbtnClear);

		btn_setting=(ImageButton)findViewById(R.id.btnkeyboardSetting);
		btn_setting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});
		
		
		FindButtonByID();
		btn_ChooseBg.setOnClickListener(onclickbtnChooseBg);
	
		// Shows the change/clear row when a portrait photo is set, otherwise the choose-photo row.
		// setClearButtonForPotrait may then switch to the change row when a background colour is
		// active.
		if(!kjkeyboard_utils.isPhotoSet) {
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);
		} else {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);
		}
		
		setClearButtonForPotrait();
		
		ivImage = (ImageView) findViewById(R.id.iv_image);
		
		setKeyboardBackgrounds();
		
		try {
			int themeNo = prefs.getInt("theme_no", 0);
			Log.e("themeNo", themeNo + "-");
			int folderNo = prefs.getInt("folderPosition", 0)+1;
			Log.e("folderNo", folderNo + "-");
			String tmp = folderNo + "" + themeNo;
			Log.e("tmp", tmp + "-");
			themeNo = Integer.parseInt(tmp);
			Log.e("themeNo", themeNo + "-");
			if(themeNo < 17) {
				tmpThemeNo = themeNo - 11 + 1;
			} else if(themeNo < 30) { 
				tmpThemeNo = themeNo - 14 + 1;
			} else if(themeNo < 40) { 
				tmpThemeNo = themeNo - 17 + 1;
			} 
		} catch(Exception e) {
			tmpThemeNo = 0;
		}
		// tmpPos, the saved position of the bundled skin, sets tmpThemeNo; a missing key gives 0,
		// the first skin.
		tmpThemeNo = prefs.getInt("tmpPos", 0);
		Log.e("tmpThemeNo", tmpThemeNo + "-");
		
		// Bundled themes take the tmpPos skin straight from resources. Online themes load their
		// key image and top bar from files in the downloaded theme folder.
		if (!kjkeyboard_utils.onlineThemeSelected) {
			int themePos = prefs.getInt("tmpPos", 0);
			selectedKeyboard_trans =(NinePatchDrawable) getResources().getDrawable(res[themePos]);
			topBg= getResources().getDrawable(top_bg[themePos]);
		} else {
			try {
				
				BitmapFactory.Options options = new BitmapFactory.Options();
				// Decodes with 8 bits for each of alpha, red, green and blue, so the transparency
				// in the key image is kept.
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				
				// Example: for densityDpi 480 the key path becomes <package
				// name>/theme<no>/xxhdpi/key_unpresed.9.png. A density with no case, such as 420,
				// uses the xhdpi file.
				String ThemePath=kjkeyboard_utils.onlineSelectedThemePackageName+"/theme"+kjkeyboard_utils.selectedOnlineThemeNo+"/";				
				Log.e("ThemePath", ThemePath + "-");
				String uriUnPressed="";
				switch (getResources().getDisplayMetrics().densityDpi) {
                case DisplayMetrics.DENSITY_XXHIGH:
                	uriUnPressed =ThemePath +"xxhdpi/key_unpresed.9.png"; 
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                	uriUnPressed =ThemePath +"xhdpi/key_unpresed.9.png"; 
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                	uriUnPressed =ThemePath +"hdpi/key_unpresed.9.png";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                	uriUnPressed =ThemePath +"mdpi/key_unpresed.9.png"; 
                    break;
                case DisplayMetrics.DENSITY_LOW:
                	uriUnPressed =ThemePath +"mdpi/key_unpresed.9.png"; 
                    break;
                case DisplayMetrics.DENSITY_XXXHIGH:
                	uriUnPressed =ThemePath +"xxxhdpi/key_unpresed.9.png"; 
                	// no break: falls through to the xhdpi default
                default:
                	uriUnPressed =ThemePath +"xhdpi/key_unpresed.9.png"; 
        			break;
				}
		       	
				// If a file is missing, decodeFile yields null and the conversion throws, or
				// createFromPath yields null. The bundled skin of tmpThemeNo ("tmpPos") then fills
				// in below.
				Bitmap keyBitmap = BitmapFactory.decodeFile(uriUnPressed, options);
				topBg= Drawable.createFromPath(kjkeyboard_utils.onlineSelectedThemePackageName+"/theme"+kjkeyboard_utils.selectedOnlineThemeNo+"/top_bg.png");
				selectedKeyboard_trans=kjkeyboard_custom_ninepatchfactory.convertBitmap(
						getResources(),
						keyBitmap,
						null);
			} catch (Exception e) {}

			if (selectedKeyboard_trans == null)
				selectedKeyboard_trans = (NinePatchDrawable) getResources().getDrawable(res[tmpThemeNo]);
			if (topBg == null)
				topBg = getResources().getDrawable(top_bg[tmpThemeNo]);
		}
		
		// These must be assigned before refreshPreview at the end of onCreate, because
		// showProgress calls disableButton, which sets them unclickable.
		btn_potrait=(ImageButton)findViewById(R.id.potraitButton);
		btn_landscape=(ImageButton)findViewById(R.id.landscapeButton);
		
		// isLandscape is set before the delayed runnables, and again inside them, so they refresh the
		// orientation that was chosen.
		btn_potrait.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isLandscape=false;
				// Resizes the preview and reloads the portrait photo or colour into ivImage before
				// the progress dialog appears.
				setOrientationPreview(isLandscape);
				btn_potrait.setBackgroundResource(R.drawable.kj_orientation_vertical_presed);
				btn_landscape.setBackgroundResource(R.drawable.kj_orientation_horizontal_unpresed);
				
				btn_potrait.setClickable(false);
				btn_landscape.setClickable(true);
				
				if(!kjkeyboard_utils.isPhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
				setClearButtonForPotrait();

				showProgress();

				// The rebuild runs at two seconds while the dialog blocks input, and the dialog is
				// dismissed at three seconds.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscape=false;
					}
				}, 2000); 

				new Handler().postDelayed(new Runnable() {
					public void run() {
						hideProgress();
						isLandscape=false;
					}
				}, 3000); 

				isLandscape=false;
			}
		});
		
		
		btn_landscape.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isLandscape=true;
				setOrientationPreview(isLandscape);
				btn_potrait.setBackgroundResource(R.drawable.kj_orientation_vertical_unpresed);
				btn_landscape.setBackgroundResource(R.drawable.kj_orientation_horizontal_presed);
				
				btn_potrait.setClickable(true);
				btn_landscape.setClickable(false);
				
				// Landscape reads isLandScapePhotoSet instead of isPhotoSet, so each orientation
				// shows its own choose or change row.
				if(!kjkeyboard_utils.isLandScapePhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
				setClearButtonForPotrait();

				showProgress();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						applyFontStyleAndColor();
						setKeyBackgroundNull();
						setKeyBackground();
						isLandscape=true;
					}
				}, 2000); 

				new Handler().postDelayed(new Runnable() {
					public void run() {
						hideProgress();
						isLandscape=true;
					}	
				}, 3000); 

				isLandscape=true;

			}
		});
		
		
		// The on-screen back arrow goes through onBackPressed, so rescheduling the reminder and
		// showing the interstitial happen there too.
		findViewById(R.id.btnBack).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		imageFunctionality();
		
		HandleButtonClick();
		
		refreshPreview();
	}
	/**
	 * Handles only request codes 101 (gallery) and 102 (camera). Each request asks for one
	 * permission, so only the first result is checked. An empty result array does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(grantResults !=null && grantResults.length>0)
		{
			switch (requestCode) {
				case 101: // for GALLERY
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
						photoPickerIntent.setType("image/*");
						startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);

					} else {
						Toast.makeText(kjkeyboard_select_keypad.this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
					}
					break;
				case 102: // for Camera
					if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
						startActivityForResult(intent, RESULT_FROM_CAMERA);
					} else {
						Toast.makeText(kjkeyboard_select_keypad.this, "Please Allow Permission", Toast.LENGTH_SHORT).show();
					}
					break;

			}
		}

	}

/**
 * Palette shared by the text colour list and the background colour list; a list position equals
 * the array index. Neither handler applies index 0 as a colour: position 0 opens the custom colour
 * picker instead.
 */
final int[] dialogColors = new int[] {
				0,
				0xffab47bc,
				0xffef5350,
				0xff226ce0,
				0xffec407a,
				0xff3f51b5,
				0xff2196f3,
				0xff673ab7,
				0xff263238,
				0xff795548,
				0xff0288d1,
				0xff00897b,
				0xff004d40,
				0xff37474f,
				0xff607d8b,
				0xff00bcd4,
				0xff424242,
				0xff6200ea,
				0xff4a148c,
				0xff9e9e9e,
				0xff795548,
				0xffd32f2f,
				0xff3d5afe,
				0xff455a64,
				0xff1b5e20,
				0xffff6f00,
				0xff673ab7,
				0xff7b1fa2,
				0xff00c853,
				0xff039be5,
				0xfff50057,
				0xfff44336,
				0xff00897b,
				0xffd50000,
				0xff006064,
				0xff212121,
				0xff00bfa5};

	/**
	 * Image section and opacity section; the opacity button shows the second and hides the first.
	 */
	RelativeLayout bgLayout, opacityLayout;
	
	/**
	 * Finds the font list and the text colour list and attaches their adapters and click handlers.
	 * Choosing an entry saves the position, updates the matching kjkeyboard_utils field, redraws
	 * the adapter and rebuilds the preview. Tapping the entry that is already selected does
	 * nothing.
	 */
	private void HandleButtonClick() {
		ImageLayout=(RelativeLayout)findViewById(R.id.ImageLayout);
		FontColorLayout=(RelativeLayout)findViewById(R.id.FontColorLayout);
		FontSelectLayout=(RelativeLayout)findViewById(R.id.FontSelectLayout);
		FontColorList=(kjkeyboard_custom_horizontallistview)findViewById(R.id.FontColorList);
		FontList=(kjkeyboard_custom_horizontallistview)findViewById(R.id.FontList);
		
		// The text colour list gets the same dialogColors array as the background list, so a
		// position means the same colour in both.
		final kjkeyboard_adapter_appcolorlist FontColorAdp=new kjkeyboard_adapter_appcolorlist(getApplicationContext(),dialogColors,1);
		FontColorList.setAdapter(FontColorAdp);
		
		FontColorList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				// Example: tapping position 3 saves CurrFontColor 3 and sets color to
				// dialogColors[3]. displayColor then makes that the colour of every label and
				// icon.
				if(position == 0) {
					openDialog(false, true);    
				} else {
					if(position!=kjkeyboard_utils.CurrentFontColor) {
						// flg_lang_change is reset to 0 and stored in the same edit as the colour.
						kjkeyboard_utils.flg_lang_change=0;
						edit.putInt("flg_lang_change", kjkeyboard_utils.flg_lang_change);
				        edit.putInt("CurrFontColor", position);
				        // apply updates memory at once and writes to disk in the background.
				        // commit, used on older platforms, blocks until the file is written.
				        if(kjkeyboard_utils.isUpHoneycomb){
				            edit.apply();    
				        }else{
				            edit.commit();
				        }
				        kjkeyboard_utils.CurrentFontColor=position;
					
				        FontColorAdp.notifyDataSetChanged();
				        color = dialogColors[position];
				        displayColor(true);
				        
					}
				}
			}
		});
		
		addFontItems();
		
		final kjkeyboard_adapter_font fontadp=new kjkeyboard_adapter_font(getApplicationContext(),fontitems);
		FontList.setAdapter(fontadp);
		
		// The position tapped becomes CurrFontStyle. applyFontStyleAndColor loads
		// kjdefaultfont.ttf for 0, and kjkeyboard_utils.fontFromAsset at that index for any other
		// position.
		FontList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id)
			{
				if(position!=kjkeyboard_utils.CurrentFontStyle)
				{
					kjkeyboard_utils.flg_lang_change=0;
					edit.putInt("flg_lang_change", kjkeyboard_utils.flg_lang_change);
			        edit.putInt("CurrFontStyle", position);
			        if(kjkeyboard_utils.isUpHoneycomb){
			            edit.apply();    
			        }else{
			            edit.commit();
			        }
			        kjkeyboard_utils.CurrentFontStyle=position;
				
			        fontadp.notifyDataSetChanged();
			        refreshPreview();
				}
			}
		});
	}
	
	/**
	 * Rebuilds the preview from the current statics two seconds after showing the blocking dialog,
	 * then dismisses the dialog one second later.
	 */
	public void refreshPreview()
	{
		showProgress();
		
		new Handler().postDelayed(new Runnable() 
		{
			public void run() 
			{
	    		applyFontStyleAndColor();
	    		setKeyBackgroundNull();
	    		setKeyBackground();
			}
	     }, 2000); 
		
		new Handler().postDelayed(new Runnable() 
		{
			public void run() 
			{    
				hideProgress();
			}

	     }, 3000); 
	}

	/**
	 * Builds ten list labels, one for each font position 0 to 9, with the same label for every
	 * entry. A tapped row's position, not its text, is what gets stored.
	 */
	private void addFontItems() {
		fontitems = new ArrayList<String>();
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
		fontitems.add("\u0627\u0631\u062f\u0648 \ufffd?\u0648\u0646\u0679 \u0633\u0679\u0627\u0626\u0644");
	}
	
	/**
	 * Sets the section header fonts and wires up the background controls. A background list entry
	 * other than position 0 stores one colour in defaultBgColor for both orientations, records the
	 * list position only for the current orientation, and marks both orientations as using a
	 * colour. It then rebuilds the preview.
	 */
	private void imageFunctionality() {
		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"kjdesignfont.otf");

		TextView title1 = (TextView) findViewById(R.id.textView1);
		title1.setTypeface(titlestyle);
		TextView title2 = (TextView) findViewById(R.id.textView2);
		title2.setTypeface(titlestyle);
		TextView title3 = (TextView) findViewById(R.id.txtopacity);
		title3.setTypeface(titlestyle);

		btn_BgButton = (ImageButton) findViewById(R.id.BgButton);
		btn_Opacity = (ImageButton) findViewById(R.id.opacityButton);

		bgLayout = (RelativeLayout) findViewById(R.id.ImageBgLayout);
		opacityLayout = (RelativeLayout) findViewById(R.id.OpacityLayout);

		bg_color_lay = (RelativeLayout) findViewById(R.id.backgroundColorlayout);
		BgColorList = (kjkeyboard_custom_horizontallistview) findViewById(R.id.BgColorList);
		final kjkeyboard_adapter_appcolorlist coloradapter = new kjkeyboard_adapter_appcolorlist(getApplicationContext(), dialogColors, 0);
		BgColorList.setAdapter(coloradapter);

		btn_BgButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_BgButton.setBackgroundResource(R.drawable.kj_bkg_option_presed);
				btn_Color.setBackgroundResource(R.drawable.kj_font_option_unpresed);
				FontColorLayout.setVisibility(View.GONE);
				bg_color_lay.setVisibility(View.VISIBLE);
			}
		});

		// Only switches which section is visible; the transparency bar is wired in FindButtonByID.
		btn_Opacity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				opacityLayout.setVisibility(View.VISIBLE);
				bgLayout.setVisibility(View.GONE);
			}
		});

		BgColorList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					
									int position, long id) {
				if (position == 0) {
					applyBackgroundColor();
				} else {
					kjkeyboard_utils.CurrentBackroundColor=position;
					// Example: tapping position 5 in portrait sets backgroundColorsetid to 5 and
					// defaultBgColor to dialogColors[5], and sets both ispotraitbgcolorchange and
					// islandscapebgcolorchange to true.
					kjkeyboard_utils.defaultBgColor = dialogColors[position];
					color = kjkeyboard_utils.defaultBgColor;
					
					if(!isLandscape) {
						kjkeyboard_utils.backgroundColorsetid = position;
						edit.putInt("backgroundColorsetid", position);
					} else {
						kjkeyboard_utils.backgroundColorsetidLand = position;
						edit.putInt("backgroundColorsetidLand", position);
					}
					// Both flags are set whichever orientation is shown, so one list tap colours
					// portrait and landscape alike.
					kjkeyboard_utils.ispotraitbgcolorchange = true;
					edit.putBoolean("ispotraitbgcolorchange", true);
					kjkeyboard_utils.islandscapebgcolorchange = true;
					edit.putBoolean("islandscapebgcolorchange", true);
					
					edit.putInt("defaultBgColor", kjkeyboard_utils.defaultBgColor);
					if(kjkeyboard_utils.isUpHoneycomb) {
						edit.apply();    
					} else {
						edit.commit();
					}
					
					coloradapter.notifyDataSetChanged();
					setClearButtonForPotrait();

					showProgress();

					// setOrientationPreview runs first so that setKeyboardBackgrounds paints the
					// new colour into ivImage before the keys are rebuilt.
					new Handler().postDelayed(new Runnable() {
						public void run() {
							setOrientationPreview(isLandscape);
							applyFontStyleAndColor();
							setKeyBackgroundNull();
							setKeyBackground();
						}
					}, 2000); 

					new Handler().postDelayed(new Runnable() {
						public void run() {
							hideProgress();
							Toast.makeText(getApplicationContext(), "Background Color Successfully Set", Toast.LENGTH_SHORT).show();
						}
					}, 3000);				
				}
			}
		});
	
	}
	
/**
 * Shows a dialog the user cannot cancel, and stops the four main buttons from taking clicks. pd is
 * replaced on each call.
 */
private void showProgress()
{
	pd = new ProgressDialog(kjkeyboard_select_keypad.this,R.style.AppDialogTheme);
	pd.setMessage("Keyboard Loading . . . ");
	pd.setCancelable(false);
	pd.show();
	
	disableButton();
}

/**
 * Re-enables the buttons and dismisses pd only while it is showing, so a second call does nothing.
 * Any exception from dismiss is swallowed, for example when the window is no longer attached.
 */
private void hideProgress()
{
	try 
	{
	    if (pd != null && pd.isShowing()) 
	    {
	    	enableButton();
	        pd.dismiss();      
	    }
	} 
	catch (final Exception e) 
	{
	}
}

/**
 * Switches to the change/clear row when a background colour applies to the orientation shown. That
 * is the case when both colour flags are set, when the portrait flag is set in portrait, or when
 * the landscape flag is set in landscape. Inside those branches the photo flags do not change the
 * outcome. In any other case the rows are left as the caller set them.
 */
private void setClearButtonForPotrait()
{
	if(kjkeyboard_utils.ispotraitbgcolorchange && kjkeyboard_utils.islandscapebgcolorchange)
	{
		change_photo_lay.setVisibility(View.VISIBLE);
		photo_select_lay.setVisibility(View.GONE);
	}
	else if(kjkeyboard_utils.ispotraitbgcolorchange && !isLandscape)
	{
		if(kjkeyboard_utils.isPhotoSet) {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);

		} else {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);
		}
	}
	else if(kjkeyboard_utils.islandscapebgcolorchange && isLandscape)
	{
		if(kjkeyboard_utils.isLandScapePhotoSet) {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);

		} else {
			change_photo_lay.setVisibility(View.VISIBLE);
			photo_select_lay.setVisibility(View.GONE);
		}
	}
}

	/**
	 * Opens the colour picker seeded with the current color. OK stores the picked colour in color
	 * and passes it to displayColor; cancel leaves everything as it was. The only caller passes
	 * false for supportsAlpha.
	 */
	private void openDialog(boolean supportsAlpha, final boolean textmate) {
		
		kjkeyboard_custom_cololrdialog dialog = new kjkeyboard_custom_cololrdialog(this, color, supportsAlpha,
			new kjkeyboard_custom_cololrdialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(kjkeyboard_custom_cololrdialog dialog, int color) {
					kjkeyboard_select_keypad.this.color = color;
					displayColor(textmate);
				}

			@Override
			public void onCancel(kjkeyboard_custom_cololrdialog dialog)
			{
			}
		});
		dialog.show();
	}
	
	/**
	 * Custom colour path for background position 0. OK sets the colour for both orientations and
	 * resets both stored list positions to 0, the picker's slot in dialogColors. It saves all of
	 * this and then rebuilds the preview.
	 */
	private void applyBackgroundColor() {
		
		kjkeyboard_custom_cololrdialog dialog = new kjkeyboard_custom_cololrdialog(this, bgcolor, false,
			new kjkeyboard_custom_cololrdialog.OnAmbilWarnaListener() {
				@Override
				public void onOk(kjkeyboard_custom_cololrdialog dialog, int color) {
					
					kjkeyboard_select_keypad.this.bgcolor = color;
					kjkeyboard_utils.defaultBgColor = color;
					
					kjkeyboard_utils.ispotraitbgcolorchange = true;
					edit.putBoolean("ispotraitbgcolorchange", true);
					kjkeyboard_utils.islandscapebgcolorchange = true;
					edit.putBoolean("islandscapebgcolorchange", true);
					
					edit.putInt("defaultBgColor", kjkeyboard_utils.defaultBgColor);
					
					kjkeyboard_utils.backgroundColorsetid = 0;
					edit.putInt("backgroundColorsetid", 0);
					
					kjkeyboard_utils.backgroundColorsetidLand = 0;
					edit.putInt("backgroundColorsetidLand", 0);
					
					if(kjkeyboard_utils.isUpHoneycomb) {
						edit.apply();    
					} else {
						edit.commit();
					}
						setClearButtonForPotrait();

						showProgress();

						new Handler().postDelayed(new Runnable() {
							public void run() {
								setOrientationPreview(isLandscape);
								applyFontStyleAndColor();
								setKeyBackgroundNull();
								setKeyBackground();
							}
						}, 2000); 

						new Handler().postDelayed(new Runnable() {
							public void run() {
								hideProgress();

								Toast.makeText(getApplicationContext(), "Keyboard Background Color Successfully Set", Toast.LENGTH_SHORT).show();
							}
						}, 3000);
				}

				@Override
				public void onCancel(kjkeyboard_custom_cololrdialog dialog) {
				}
			});
		dialog.show();
	}
	
	/**
	 * btn_ChooseBg and btn_change both open the same camera-or-gallery dialog.
	 */
	View.OnClickListener onclickbtnChooseBg  = new OnClickListener() {
		public void onClick(View v) {
			selectImage();
		}
	};
	
	/**
	 * Paints ivImage for the current orientation. If that orientation's colour flag is set, it
	 * shows the shared colour. Otherwise it shows a white background with the saved photo file on
	 * top. The image is cleared first so an old photo cannot cover a colour. decodeFile returns
	 * null for a missing file, which leaves plain white.
	 */
	void setKeyboardBackgrounds() {
		ivImage.setImageBitmap(null);
		if (!isLandscape) {
			if(kjkeyboard_utils.ispotraitbgcolorchange) {
				ivImage.setBackgroundColor(kjkeyboard_utils.defaultBgColor);
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
				Log.e("img path", (getFilesDir() + "/keyboard_image.png"));
			}
		} else {
			if(kjkeyboard_utils.islandscapebgcolorchange) {
				ivImage.setBackgroundColor(kjkeyboard_utils.defaultBgColor);
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}
		}
	}
	
	/**
	 * Clears only the current orientation: its colour flag becomes false and its list position 0.
	 * clearTask then restores the theme's own picture and resets that orientation's photo flag.
	 */
	View.OnClickListener onclickbtnClear = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!isLandscape) {
				kjkeyboard_utils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange", false);
			} else {
				kjkeyboard_utils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange", false);
			}

			if(!isLandscape) {
				kjkeyboard_utils.backgroundColorsetid = 0;
				edit.putInt("backgroundColorsetid", 0);
			} else {
				kjkeyboard_utils.backgroundColorsetidLand = 0;
				edit.putInt("backgroundColorsetidLand", 0);
			}

			if(kjkeyboard_utils.isUpHoneycomb) {
				edit.apply();    
			} else {
				edit.commit();
			}

			// From Honeycomb on, execute runs tasks one at a time on a single thread, so the
			// thread pool is requested explicitly.
			if(kjkeyboard_utils.isUpHoneycomb) {
				new clearTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
			} else {
				new clearTask().execute(new Void[]{});
			}

			// The reminder alarm is cancelled when either orientation has no photo, judged by the
			// flags as they stand when the click is handled.
			if(!kjkeyboard_utils.isPhotoSet || !kjkeyboard_utils.isLandScapePhotoSet) {
				unsetAlarm();
			}
			// The choose-photo row is shown at once; clearTask sets the rows again when it
			// finishes.
			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);
		}
	};


	/**
	 * Runs the photo reset off the main thread behind its own dialog, then refreshes the preview
	 * on the main thread. Its pd field hides the activity's pd, so hideProgress never touches this
	 * dialog.
	 */
	class clearTask extends AsyncTask<Void, Void, Void> {
		
		ProgressDialog pd;
		
		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(kjkeyboard_select_keypad.this,R.style.AppDialogTheme);
			pd.setMessage("Changing Background");
			pd.setCancelable(false);
			disableButton();
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... aVoid) {
			// Bundled themes reset from skin tmpThemeNo; online themes reset from the downloaded
			// theme. Each call affects only the orientation shown.
			if (!kjkeyboard_utils.onlineThemeSelected) {
				if (!isLandscape) {
					kjkeyboard_utils.setPhotoPortraitOnly(getApplicationContext(), tmpThemeNo);
				} else {
					kjkeyboard_utils.setPhotoLandscapeOnly(getApplicationContext(), tmpThemeNo);
				}
			} else {
				if (!isLandscape) {
					kjkeyboard_utils.setPhotoFromOnlineThemePortraitOnly(getApplicationContext());
				} else {
					kjkeyboard_utils.setPhotoFromOnlineThemeLandscapeOnly(getApplicationContext());
				}
			}

			// The photo flag is cleared in both places, so onCreate and the orientation buttons
			// show the choose-photo row afterwards.
			if(!isLandscape) {
				kjkeyboard_utils.isPhotoSet = false;
				edit.putBoolean("isPhotoSet", false);
			} else {
				kjkeyboard_utils.isLandScapePhotoSet = false;
				edit.putBoolean("isLandScapePhotoSet", false);
			}
			if(kjkeyboard_utils.isUpHoneycomb) {
				edit.apply();    
			} else {
				edit.commit();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid) {

			// Reloads the current orientation's picture file now that the reset has finished.
			if (!isLandscape) {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
			} else {
				ivImage.setBackgroundColor(Color.WHITE);
				ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
			}

			change_photo_lay.setVisibility(View.GONE);
			photo_select_lay.setVisibility(View.VISIBLE);

			// The current orientation's photo flag was just set false, so this picks the
			// choose-photo row. setClearButtonForPotrait then finds that orientation's colour flag
			// false too, so in both orientations it leaves the rows as they are.
			if (!isLandscape) {
				if (!kjkeyboard_utils.isPhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
			} else {
				if (!kjkeyboard_utils.isLandScapePhotoSet) {
					change_photo_lay.setVisibility(View.GONE);
					photo_select_lay.setVisibility(View.VISIBLE);
				} else {
					change_photo_lay.setVisibility(View.VISIBLE);
					photo_select_lay.setVisibility(View.GONE);
				}
			}

			setClearButtonForPotrait();
			applyFontStyleAndColor();
			setKeyBackgroundNull();
			setKeyBackground();
			enableButton();
			// This dialog belongs to the task and is dismissed here, after the preview rebuild.
			pd.dismiss();
			super.onPostExecute(aVoid);
		}
	}

	/**
	 * Working text colour. FindButtonByID loads it from textColorCode, list taps and the picker
	 * overwrite it, and displayColor copies it back. The background list also writes to it, and it
	 * seeds the picker in openDialog.
	 */
	int color=Color.YELLOW;
	ImageView ivImage;
	/**
	 * Preview keys, labels and icons. FindButtonByID fills them, and the rebuild methods use them
	 * directly.
	 */
	ImageButton keyQ,keyW,keyE,keyR,keyT,keyY,keyU,keyI,keyO,keyP,keyA,keyS,keyD,keyF,keyG,keyH,keyJ,keyK,keyL,keyZ,keyX,keyC,
			keyV,keyB,keyN,keyM,dot,comma,shift,del,space,enter,num,menu,emoji,search,close;
	TextView txtq,txtw,txte,txtr,txtt,txty,txtu,txti,txto,txtp,txta,txts,txtd,txtf,txtg,
			txth,txtj,txtk,txtl,txtz,txtx,txtc,txtv,txtb,txtn,txtm,txtdot,txtcomma,txtnum,txt_percent;
	ImageView iv_IconDel,iv_IconShift,iv_IconSpace,iv_IconEnter;
	/**
	 * Shows a dialog without a title that offers camera, gallery or cancel, and starts the camera
	 * or picker directly. Cancel leaves the change row visible. enableButton runs first, so the
	 * four main buttons can be clicked once this dialog closes.
	 */
	@SuppressWarnings("deprecation") 
	
	// Alert Dialog For Change Photo Option
    private void selectImage() {
    	enableButton();
       final Dialog dialog = new Dialog(this);
       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
       dialog.setContentView(R.layout.kjkeyboard_change_photo_popup);
       
       TextView tv_title = (TextView) dialog.findViewById(R.id.tv_title);
       //Text Style
       Typeface titlestyle = Typeface.createFromAsset(getAssets(),"kjdesignfont.otf");
       // Assign To Text Views
       tv_title.setTypeface(titlestyle);
       
       ImageView iv_camera = (ImageView) dialog.findViewById(R.id.iv_camera);
       ImageView iv_gallery = (ImageView) dialog.findViewById(R.id.iv_gallery);
       ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
       iv_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				change_photo_lay.setVisibility(View.VISIBLE);
				photo_select_lay.setVisibility(View.GONE);
				dialog.dismiss();
			}
		});
       iv_camera.setOnClickListener(new OnClickListener() {
        @Override
            public void onClick(View v) {
            	Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera result goes to RESULT_FROM_CAMERA, which reads the capture back from
                // mFileTemp.
                camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFileTemp));
            	startActivityForResult(camera,RESULT_FROM_CAMERA);
                dialog.dismiss();
            }
        });
       iv_gallery.setOnClickListener(new OnClickListener() {
        @Override
            public void onClick(View v) {
        	   
        	   	Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);                       
                photoPickerIntent.setType("image/*");                       
                startActivityForResult(photoPickerIntent, RESULT_FROM_GALLERY);
            	dialog.dismiss();
            }
        });             
       dialog.show();
    }
	
	/**
	 * Locks the four buttons that start a rebuild or a dialog. enableButton unlocks all four,
	 * whatever their state was before.
	 */
	private void disableButton()
	{
		btn_ChooseBg.setClickable(false);
		btn_Color.setClickable(false);
		btn_potrait.setClickable(false);
		btn_landscape.setClickable(false);
	}
	
	private void enableButton()
	{
		btn_ChooseBg.setClickable(true);
		btn_Color.setClickable(true);
		btn_potrait.setClickable(true);
		btn_landscape.setClickable(true);
	}

	
	/**
	 * A View ignores being given the drawable it already holds. Clearing first makes the next
	 * setKeyBackground call a real change, so the keys redraw with the new alpha. setBackground
	 * exists from API 16; older versions use setBackgroundDrawable.
	 */
	private void setKeyBackgroundNull()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			keyQ.setBackground(null);
			keyW.setBackground(null);
			keyE.setBackground(null);
			keyR.setBackground(null);
			keyT.setBackground(null);
			keyY.setBackground(null);
			keyU.setBackground(null);
			keyI.setBackground(null);
			keyO.setBackground(null);
			keyP.setBackground(null);

			keyA.setBackground(null);
			keyS.setBackground(null);
			keyD.setBackground(null);
			keyF.setBackground(null);
			keyG.setBackground(null);
			keyH.setBackground(null);
			keyJ.setBackground(null);
			keyK.setBackground(null);
			keyL.setBackground(null);


			keyZ.setBackground(null);
			keyX.setBackground(null);
			keyC.setBackground(null);
			keyV.setBackground(null);
			keyB.setBackground(null);
			keyN.setBackground(null);
			keyM.setBackground(null);
			
			dot.setBackground(null);
			comma.setBackground(null);
			shift.setBackground(null);
			del.setBackground(null);
			
			space.setBackground(null);
			enter.setBackground(null);
			
			num.setBackground(null);
		} else {  
			keyQ.setBackgroundDrawable(null);
			keyW.setBackgroundDrawable(null);
			keyE.setBackgroundDrawable(null);
			keyR.setBackgroundDrawable(null);
			keyT.setBackgroundDrawable(null);
			keyY.setBackgroundDrawable(null);
			keyU.setBackgroundDrawable(null);
			keyI.setBackgroundDrawable(null);
			keyO.setBackgroundDrawable(null);
			keyP.setBackgroundDrawable(null);
			
			keyA.setBackgroundDrawable(null);
			keyS.setBackgroundDrawable(null);
			keyD.setBackgroundDrawable(null);
			keyF.setBackgroundDrawable(null);
			keyG.setBackgroundDrawable(null);
			keyH.setBackgroundDrawable(null);
			keyJ.setBackgroundDrawable(null);
			keyK.setBackgroundDrawable(null);
			keyL.setBackgroundDrawable(null);
			
			
			keyZ.setBackgroundDrawable(null);
			keyX.setBackgroundDrawable(null);
			keyC.setBackgroundDrawable(null);
			keyV.setBackgroundDrawable(null);
			keyB.setBackgroundDrawable(null);
			keyN.setBackgroundDrawable(null);
			keyM.setBackgroundDrawable(null);
			
			dot.setBackgroundDrawable(null);
			comma.setBackgroundDrawable(null);
			shift.setBackgroundDrawable(null);
			del.setBackgroundDrawable(null);
			
			space.setBackgroundDrawable(null);
			enter.setBackgroundDrawable(null);
			
			num.setBackgroundDrawable(null);
		}
		
	}
	
	/**
	 * Puts the shared skin back on every key that setKeyBackgroundNull cleared, and the top bar
	 * drawable on changeRelativeWeight. menu, emoji, search and close are not in this set;
	 * applyFontStyleAndColor gives them their icons.
	 */
	private void setKeyBackground()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			
					keyQ.setBackground(selectedKeyboard_trans);
					keyW.setBackground(selectedKeyboard_trans);
					keyE.setBackground(selectedKeyboard_trans);
					keyR.setBackground(selectedKeyboard_trans);
					keyT.setBackground(selectedKeyboard_trans);
					keyY.setBackground(selectedKeyboard_trans);
					keyU.setBackground(selectedKeyboard_trans);
					keyI.setBackground(selectedKeyboard_trans);
					keyO.setBackground(selectedKeyboard_trans);
					keyP.setBackground(selectedKeyboard_trans);

					keyA.setBackground(selectedKeyboard_trans);
					keyS.setBackground(selectedKeyboard_trans);
					keyD.setBackground(selectedKeyboard_trans);
					keyF.setBackground(selectedKeyboard_trans);
					keyG.setBackground(selectedKeyboard_trans);
					keyH.setBackground(selectedKeyboard_trans);
					keyJ.setBackground(selectedKeyboard_trans);
					keyK.setBackground(selectedKeyboard_trans);
					keyL.setBackground(selectedKeyboard_trans);


					keyZ.setBackground(selectedKeyboard_trans);
					keyX.setBackground(selectedKeyboard_trans);
					keyC.setBackground(selectedKeyboard_trans);
					keyV.setBackground(selectedKeyboard_trans);
					keyB.setBackground(selectedKeyboard_trans);
					keyN.setBackground(selectedKeyboard_trans);
					keyM.setBackground(selectedKeyboard_trans);
					
					
					dot.setBackground(selectedKeyboard_trans);
					comma.setBackground(selectedKeyboard_trans);
					shift.setBackground(selectedKeyboard_trans);
					del.setBackground(selectedKeyboard_trans);
					
					space.setBackground(selectedKeyboard_trans);
					enter.setBackground(selectedKeyboard_trans);
					
					num.setBackground(selectedKeyboard_trans);
					changeRelativeWeight.setBackground(topBg);
				
		} else {
			keyQ.setBackgroundDrawable(selectedKeyboard_trans);
			keyW.setBackgroundDrawable(selectedKeyboard_trans);
			keyE.setBackgroundDrawable(selectedKeyboard_trans);
			keyR.setBackgroundDrawable(selectedKeyboard_trans);
			keyT.setBackgroundDrawable(selectedKeyboard_trans);
			keyY.setBackgroundDrawable(selectedKeyboard_trans);
			keyU.setBackgroundDrawable(selectedKeyboard_trans);
			keyI.setBackgroundDrawable(selectedKeyboard_trans);
			keyO.setBackgroundDrawable(selectedKeyboard_trans);
			keyP.setBackgroundDrawable(selectedKeyboard_trans);
			
			keyA.setBackgroundDrawable(selectedKeyboard_trans);
			keyS.setBackgroundDrawable(selectedKeyboard_trans);
			keyD.setBackgroundDrawable(selectedKeyboard_trans);
			keyF.setBackgroundDrawable(selectedKeyboard_trans);
			keyG.setBackgroundDrawable(selectedKeyboard_trans);
			keyH.setBackgroundDrawable(selectedKeyboard_trans);
			keyJ.setBackgroundDrawable(selectedKeyboard_trans);
			keyK.setBackgroundDrawable(selectedKeyboard_trans);
			keyL.setBackgroundDrawable(selectedKeyboard_trans);
			
			
			keyZ.setBackgroundDrawable(selectedKeyboard_trans);
			keyX.setBackgroundDrawable(selectedKeyboard_trans);
			keyC.setBackgroundDrawable(selectedKeyboard_trans);
			keyV.setBackgroundDrawable(selectedKeyboard_trans);
			keyB.setBackgroundDrawable(selectedKeyboard_trans);
			keyN.setBackgroundDrawable(selectedKeyboard_trans);
			keyM.setBackgroundDrawable(selectedKeyboard_trans);
			
			dot.setBackgroundDrawable(selectedKeyboard_trans);
			comma.setBackgroundDrawable(selectedKeyboard_trans);
			shift.setBackgroundDrawable(selectedKeyboard_trans);
			del.setBackgroundDrawable(selectedKeyboard_trans);
			
			space.setBackgroundDrawable(selectedKeyboard_trans);
			enter.setBackgroundDrawable(selectedKeyboard_trans);
			
			num.setBackgroundDrawable(selectedKeyboard_trans);
			
			changeRelativeWeight.setBackgroundDrawable(topBg);
		}
	}
	
	/**
	 * Makes color the text colour in kjkeyboard_utils and the preferences, and sets
	 * isColorCodeChange to true. It then rebuilds the preview and confirms with a toast once the
	 * dialog closes.
	 */
	void displayColor(boolean textmate)
	{
		kjkeyboard_utils.textColorCode = color;
		
		kjkeyboard_utils.isColorCodeChange = true;
		edit.putBoolean("isColorCodeChange", kjkeyboard_utils.isColorCodeChange);
		edit.putInt("textColorCode", kjkeyboard_utils.textColorCode);
		if(kjkeyboard_utils.isUpHoneycomb){
            edit.apply();    
        }else{
            edit.commit();
        }
		
		showProgress();
		
		new Handler().postDelayed(new Runnable() 
		{
			public void run() 
			{
	    		applyFontStyleAndColor();
	    		setKeyBackgroundNull();
	    		setKeyBackground();
			}
	     }, 2000); 
		
		new Handler().postDelayed(new Runnable() 
		{
			public void run() 
			{    
				hideProgress();
				
				Toast.makeText(getApplicationContext(), "Color Successfully Set", Toast.LENGTH_SHORT).show();
			}

	     }, 3000); 
	}
	
	/**
	 * Looks up every preview key, label and icon, copies the saved text colour into color, and
	 * sets up the transparency bar. It must run before any preview rebuild, because the rebuild
	 * methods use these fields directly.
	 */
	private void FindButtonByID()
	{
		color=kjkeyboard_utils.textColorCode;
		keyQ = (ImageButton) findViewById(R.id.buttonq);
		keyW = (ImageButton) findViewById(R.id.buttonw);
		keyE = (ImageButton) findViewById(R.id.buttone);
		keyR = (ImageButton) findViewById(R.id.buttonr);
		keyT = (ImageButton) findViewById(R.id.buttont);
		keyY = (ImageButton) findViewById(R.id.buttony);
		keyU = (ImageButton) findViewById(R.id.buttonu);
		keyI = (ImageButton) findViewById(R.id.buttoni);
		keyO = (ImageButton) findViewById(R.id.buttono);
		keyP = (ImageButton) findViewById(R.id.buttonp);

		keyA = (ImageButton) findViewById(R.id.buttona);
		keyS = (ImageButton) findViewById(R.id.buttons);
		keyD = (ImageButton) findViewById(R.id.buttond);
		keyF = (ImageButton) findViewById(R.id.buttonf);
		keyG = (ImageButton) findViewById(R.id.buttong);
		keyH = (ImageButton) findViewById(R.id.buttonh);
		keyJ = (ImageButton) findViewById(R.id.buttonj);
		keyK = (ImageButton) findViewById(R.id.buttonk);
		keyL = (ImageButton) findViewById(R.id.buttonl);


		keyZ = (ImageButton) findViewById(R.id.buttonz);
		keyX = (ImageButton) findViewById(R.id.buttonx);
		keyC = (ImageButton) findViewById(R.id.buttonc);
		keyV = (ImageButton) findViewById(R.id.buttonv);
		keyB = (ImageButton) findViewById(R.id.buttonb);
		keyN = (ImageButton) findViewById(R.id.buttonn);
		keyM = (ImageButton) findViewById(R.id.buttonm);
		
		dot = (ImageButton) findViewById(R.id.buttondot);
		comma = (ImageButton) findViewById(R.id.buttoncomma);
		shift = (ImageButton) findViewById(R.id.buttonshift);
		del = (ImageButton) findViewById(R.id.buttonDel);
		
		enter = (ImageButton) findViewById(R.id.buttonENter);
		
		num = (ImageButton) findViewById(R.id.buttonnum);
		
		menu = (ImageButton) findViewById(R.id.MenuButton);
		close = (ImageButton) findViewById(R.id.closeButton);
		emoji = (ImageButton) findViewById(R.id.emojiButton);
		search = (ImageButton) findViewById(R.id.searchButton);
		
		// space is looked up after the function keys but is cleared and reskinned together with
		// the letter keys.
		space = (ImageButton) findViewById(R.id.buttonSpace1);
		
		txtq = (TextView) findViewById(R.id.textViewq);
		txtw = (TextView) findViewById(R.id.textVieww);
		txte = (TextView) findViewById(R.id.textViewe);
		txtr = (TextView) findViewById(R.id.textViewr);
		txtt = (TextView) findViewById(R.id.textViewt);
		txty = (TextView) findViewById(R.id.textViewy);
		txtu = (TextView) findViewById(R.id.textViewu);
		txti = (TextView) findViewById(R.id.textViewi);
		txto = (TextView) findViewById(R.id.textViewo);
		txtp = (TextView) findViewById(R.id.textViewp);

		txta = (TextView) findViewById(R.id.textViewa);
		txts = (TextView) findViewById(R.id.textViews);
		txtd = (TextView) findViewById(R.id.textViewd);
		txtf = (TextView) findViewById(R.id.textViewf);
		txtg = (TextView) findViewById(R.id.textViewg);
		txth = (TextView) findViewById(R.id.textViewh);
		txtj = (TextView) findViewById(R.id.textViewj);
		txtk = (TextView) findViewById(R.id.textViewk);
		txtl = (TextView) findViewById(R.id.textViewl);

		txtz = (TextView) findViewById(R.id.textViewz);
		txtx = (TextView) findViewById(R.id.textViewx);
		txtc = (TextView) findViewById(R.id.textViewc);
		txtv = (TextView) findViewById(R.id.textViewv);
		txtb = (TextView) findViewById(R.id.textViewb);
		txtn = (TextView) findViewById(R.id.textViewn);
		txtm = (TextView) findViewById(R.id.textViewm);
		
		txtdot = (TextView) findViewById(R.id.textViewdot);
		txtcomma = (TextView) findViewById(R.id.textViewcomma);
		
		txtnum = (TextView) findViewById(R.id.textViewnum);
		
		iv_IconDel =(ImageView)findViewById(R.id.delIcon);
		iv_IconShift =(ImageView)findViewById(R.id.shiftIcon);
		iv_IconSpace =(ImageView)findViewById(R.id.spaceIcon);
		iv_IconEnter =(ImageView)findViewById(R.id.enterIcon);
		
		
		// Set Progress For Transparency

		transSeekBar = (SeekBar) findViewById(R.id.setTranparentKeySeekBar);


		// Shows the key alpha as a percentage of 255 using integer division. For example,
		// transparentKey 128 gives 12800 / 255 = 50%.
		int percentage=(kjkeyboard_utils.transparentKey *100/255);

		txt_percent.setText(""+percentage+"%");

		// The progress is set before the listener is attached, so this starting value does not run
		// onProgressChanged.
		transSeekBar.setProgress(kjkeyboard_utils.transparentKey);
		transSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			// The new alpha is applied only when the finger lifts, and then both values are saved.
			// onProgressChanged only updates the numbers and the text.
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				applyFontStyleAndColor();
				setKeyBackgroundNull();
				setKeyBackground();

				edit.putInt("transparentTopbg", kjkeyboard_utils.transparentTopbg);
				edit.putInt("KeyTrans", kjkeyboard_utils.transparentKey);

				if(kjkeyboard_utils.isUpHoneycomb) {
					edit.apply();
				}else{
					edit.commit();
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
										  boolean fromUser) {
				// Runs on every change, whether or not the user made it.
				kjkeyboard_utils.transparentKey = progress;

				int percentage=(kjkeyboard_utils.transparentKey *100/255);

				txt_percent.setText(""+percentage+"%");

				// The top bar alpha follows the key alpha at double strength. For example, 100
				// gives 200 and 127 gives 254, and anything above 127 gives 255. A value of 40 or
				// less leaves the top bar value as it was.
				if(kjkeyboard_utils.transparentKey <=127)
				{
					if(kjkeyboard_utils.transparentKey > 40)
						kjkeyboard_utils.transparentTopbg = kjkeyboard_utils.transparentKey*2;
				}
				else
				{
					kjkeyboard_utils.transparentTopbg = 255;
				}
			}
		});	

	}

	
	/**
	 * Loads the chosen typeface and sets it, together with the text colour, on every letter, dot,
	 * comma and number label. It tints freshly loaded icons with the same colour, sets the icons
	 * and the top bar, and finally applies the two transparency values.
	 */
	private void applyFontStyleAndColor(){
		Log.e("font pos",kjkeyboard_utils.CurrentFontStyle +"-");
		// Font 0 falls back to the bold system default if kjdefaultfont.ttf cannot be loaded.
		// Other positions index fontFromAsset with no fallback.
		if(kjkeyboard_utils.CurrentFontStyle == 0) {
			try {
				textStyle = Typeface.createFromAsset(getAssets(), "kjdefaultfont.ttf");
			} catch(Exception e) {
				textStyle = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
			}
		} else {
			textStyle = Typeface.createFromAsset(getAssets(), kjkeyboard_utils.fontFromAsset[kjkeyboard_utils.CurrentFontStyle]);
		}
		
		closeDrawable = getResources().getDrawable(R.drawable.kjkeyboard_close_unpress);
		MenuDrawable = getResources().getDrawable(R.drawable.kj_keyboard_view_menu);
		emojiDrawable = getResources().getDrawable(R.drawable.kj_keyboard_view_emoji_unpress);
		SearchDrawable = getResources().getDrawable(R.drawable.kj_keyboard_view_search);
		
		ShiftDrawable = getResources().getDrawable(R.drawable.kjkeyboard_shiftoff1);
		DeleteDrawable = getResources().getDrawable(R.drawable.kjkeyboard_back);

		SpaceDrawable = getResources().getDrawable(R.drawable.kjkeyboard_space1);
		EnterDrawable = getResources().getDrawable(R.drawable.kjkeyboard_enter);
		
		txtq.setTypeface(textStyle);
		txtw.setTypeface(textStyle);
		txte.setTypeface(textStyle);
		txtr.setTypeface(textStyle);
		txtt.setTypeface(textStyle);
		txty.setTypeface(textStyle);
		txtu.setTypeface(textStyle);
		txti.setTypeface(textStyle);
		txto.setTypeface(textStyle);
		txtp.setTypeface(textStyle);
		txta.setTypeface(textStyle);
		txts.setTypeface(textStyle);
		txtd.setTypeface(textStyle);
		txtf.setTypeface(textStyle);
		txtg.setTypeface(textStyle);
		txth.setTypeface(textStyle);
		txtj.setTypeface(textStyle);
		txtk.setTypeface(textStyle);
		txtl.setTypeface(textStyle);
		txtz.setTypeface(textStyle);
		txtx.setTypeface(textStyle);
		txtc.setTypeface(textStyle);
		txtv.setTypeface(textStyle);
		txtb.setTypeface(textStyle);
		txtn.setTypeface(textStyle);
		txtm.setTypeface(textStyle);
		
		txtdot.setTypeface(textStyle);
		txtcomma.setTypeface(textStyle);
		
		txtnum.setTypeface(textStyle);

		txtq.setTextColor(kjkeyboard_utils.textColorCode);
		txtw.setTextColor(kjkeyboard_utils.textColorCode);
		txte.setTextColor(kjkeyboard_utils.textColorCode);
		txtr.setTextColor(kjkeyboard_utils.textColorCode);
		txtt.setTextColor(kjkeyboard_utils.textColorCode);
		txty.setTextColor(kjkeyboard_utils.textColorCode);
		txtu.setTextColor(kjkeyboard_utils.textColorCode);
		txti.setTextColor(kjkeyboard_utils.textColorCode);
		txto.setTextColor(kjkeyboard_utils.textColorCode);
		txtp.setTextColor(kjkeyboard_utils.textColorCode);
		txta.setTextColor(kjkeyboard_utils.textColorCode);
		txts.setTextColor(kjkeyboard_utils.textColorCode);
		txtd.setTextColor(kjkeyboard_utils.textColorCode);
		txtf.setTextColor(kjkeyboard_utils.textColorCode);
		txtg.setTextColor(kjkeyboard_utils.textColorCode);
		txth.setTextColor(kjkeyboard_utils.textColorCode);
		txtj.setTextColor(kjkeyboard_utils.textColorCode);
		txtk.setTextColor(kjkeyboard_utils.textColorCode);
		txtl.setTextColor(kjkeyboard_utils.textColorCode);
		txtz.setTextColor(kjkeyboard_utils.textColorCode);
		txtx.setTextColor(kjkeyboard_utils.textColorCode);
		txtc.setTextColor(kjkeyboard_utils.textColorCode);
		txtv.setTextColor(kjkeyboard_utils.textColorCode);
		txtb.setTextColor(kjkeyboard_utils.textColorCode);
		txtn.setTextColor(kjkeyboard_utils.textColorCode);
		txtm.setTextColor(kjkeyboard_utils.textColorCode);

		txtdot.setTextColor(kjkeyboard_utils.textColorCode);
		txtcomma.setTextColor(kjkeyboard_utils.textColorCode);

		txtnum.setTextColor(kjkeyboard_utils.textColorCode);

	
		
		// SRC_IN keeps the filter colour only where the icon has pixels, so each icon becomes a
		// solid shape in the text colour.
		closeDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		MenuDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		emojiDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		SearchDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));

		ShiftDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		DeleteDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));

		SpaceDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		EnterDrawable.setColorFilter(new PorterDuffColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN));
		
		// setBackground exists from API 16; older versions use the deprecated
		// setBackgroundDrawable with the same drawables.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { 
			
			iv_IconDel.setBackground(DeleteDrawable);
			iv_IconEnter.setBackground(EnterDrawable);
			iv_IconShift.setBackground(ShiftDrawable);
			iv_IconSpace.setBackground(SpaceDrawable);
			
			menu.setBackground(MenuDrawable);
			emoji.setBackground(emojiDrawable);
			search.setBackground(SearchDrawable);
			close.setBackground(closeDrawable);
			
			changeRelativeWeight.setBackground(topBg);
			
		} else {
			
			iv_IconDel.setBackgroundDrawable(DeleteDrawable);
			iv_IconEnter.setBackgroundDrawable(EnterDrawable);
			iv_IconShift.setBackgroundDrawable(ShiftDrawable);
			iv_IconSpace.setBackgroundDrawable(SpaceDrawable);
			
			menu.setBackgroundDrawable(MenuDrawable);
			emoji.setBackgroundDrawable(emojiDrawable);
			search.setBackgroundDrawable(SearchDrawable);
			close.setBackgroundDrawable(closeDrawable);
			
			changeRelativeWeight.setBackgroundDrawable(topBg);
		} 

		// Both alphas run from 0 to 255. Because the skin drawable is shared, this one call
		// changes every key.
		selectedKeyboard_trans.setAlpha(kjkeyboard_utils.transparentKey);
		// For online themes topBg comes from a file that may be missing; onCreate then gives the
		// bundled one.
		topBg.setAlpha(kjkeyboard_utils.transparentTopbg);
	}
	
	/**
	 * Portrait gives the preview and the buttons equal weight (5.5 each). Landscape gives the
	 * preview 5.0, so it gets slightly less height. Either branch also sets isLandscape and reloads the
	 * background image.
	 */
	private void setOrientationPreview(boolean flg)
	{
		if(!flg)
		{
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5.5f;
			keyboardPreview.setLayoutParams(param);

			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5.5f;
			buttonLayout.setLayoutParams(param);
			isLandscape=false;

			setKeyboardBackgrounds();
		}
		else
		{
			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5.0f;
			keyboardPreview.setLayoutParams(param);

			param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
			param.weight = 5.5f;
			buttonLayout.setLayoutParams(param);
			isLandscape=true;

			setKeyboardBackgrounds();
		}
		
	}

	private InterstitialAd iad;
	/**
	 * True when the screen was opened from the reminder. In that case onCreate sets the statics,
	 * and onBackPressed and onDestroy schedule the reminder again.
	 */
	boolean NotificationFlg;
	
	/**
	 * Cancels alarms whose PendingIntent wraps the same kjkeyboard_app_notification service Intent
	 * with request code 0. onBackPressed and onDestroy schedule the reminder with that same pair.
	 */
	public void unsetAlarm() {
		Intent myIntent = new Intent(getApplicationContext(),kjkeyboard_app_notification.class);
		PendingIntent notifyIntent = PendingIntent.getService(getApplicationContext(), 0,myIntent, 0);


		AlarmManager am = (AlarmManager)getSystemService(ALARM_SERVICE);
		am.cancel(notifyIntent);

		Log.v("StopAlaram", "cancelling notification");

	}

	/**
	 * Ignores every result that is not RESULT_OK. Gallery and camera images are scaled down,
	 * turned upright and saved as JPEG to mFileTemp. Then the crop screen starts with the
	 * orientation in "flg" and request code 7. The crop result, like any other code not listed,
	 * lands in the default branch, which reloads the picture and rebuilds the preview.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case RESULT_FROM_GALLERY: {
					Uri selectedImageUri = data.getData();

					// realPath stays null if both lookups fail. The decode below then throws, and
					// the crop screen is not opened on the previous temp file.
					String realPath = null;
					try {
						// The second lookup is tried only if the first throws. If both throw, a
						// toast appears.
						realPath = kjkeyboard_utils.getRealPathFromURI(getApplicationContext(), selectedImageUri);
					} catch (Exception e) {
						try {
							realPath = kjkeyboard_utils.getPathFromUriLolipop(getApplicationContext(), selectedImageUri);
						} catch (Exception ee) {
							Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
						}
					}

					try {
						BitmapFactory.Options opts = new BitmapFactory.Options();
						// To get the width and height of the selected image using BitmapFactory.Options
						opts.inJustDecodeBounds = true;

						//decode file sample
						BitmapFactory.decodeFile(realPath, opts);
						// The first decode, with inJustDecodeBounds set, only reads the image size
						// into opts. calculateInSampleSize then picks a sample size for
						// kjkeyboard_utils.w and h minus 100, and the second decode loads the
						// smaller bitmap.
						opts.inSampleSize = kjkeyboard_utils.calculateInSampleSize(
								opts, kjkeyboard_utils.w, kjkeyboard_utils.h - 100);
						opts.inJustDecodeBounds = false;

						Bitmap selectedImage = adjustImageOrientation(new File(realPath),BitmapFactory.decodeFile(realPath, opts));

						FileOutputStream fos = new FileOutputStream(mFileTemp);
						// Overwrites mFileTemp with the upright bitmap at the highest JPEG
						// quality.
						selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						Toast.makeText(getApplicationContext(), "Load Image failed. Try again", Toast.LENGTH_LONG).show();
						// Leaving the case here means the crop screen is not started after a
						// failed load.
						break;
					}

					Intent in = new Intent(this, kjkeyboard_croppicture.class);
					// Tells the crop screen which orientation the picture is for.
					in.putExtra("flg", isLandscape);
					startActivityForResult(in, 7);
					break;
				}
				case RESULT_FROM_CAMERA: {
					// Reads the capture from mFileTemp, where EXTRA_OUTPUT put it. A failure is
					// only printed, and the crop screen still starts on the file as it stands.
					try {

						BitmapFactory.Options opts = new BitmapFactory.Options();
						// To get the width and height of the selected image using BitmapFactory.Options
						opts.inJustDecodeBounds = true;

						//decode file sample
						BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
						opts.inSampleSize = kjkeyboard_utils.calculateInSampleSize(
								opts, kjkeyboard_utils.w, kjkeyboard_utils.h - 100);
						opts.inJustDecodeBounds = false;

						Bitmap selectedImage = BitmapFactory.decodeFile(mFileTemp.getAbsolutePath(), opts);
						// The file is rotated using its own EXIF tag, read before the file is
						// overwritten below.
						selectedImage = adjustImageOrientation(mFileTemp, selectedImage);
						FileOutputStream fos = new FileOutputStream(mFileTemp);
						selectedImage.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent in = new Intent(this, kjkeyboard_croppicture.class);
					in.putExtra("flg", isLandscape);
					startActivityForResult(in, 7);
					break;
				}
				// Rebuilds the preview after a font result. Here the skin is reset before
				// applyFontStyleAndColor; the alpha still reaches the keys because it is set on
				// the shared drawable they already hold.
				case FONT_RESULT_CODE: {
					try{
						showProgress();
						new Handler().postDelayed(new Runnable() 
						{
							public void run() 
							{
								setKeyBackgroundNull();
								setKeyBackground();
								applyFontStyleAndColor();
							}
						}, 2000); 

						new Handler().postDelayed(new Runnable() 
						{
							public void run() 
							{    
								hideProgress();
							}

						}, 3000); 
					} catch (Exception e) {}
					break;
				}
				default: {
					try {
						
						// Shows the cropped picture for the orientation that was active when the
						// crop screen started.
						if (!isLandscape) {
							ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image.png"));
						} else {
							ivImage.setImageBitmap(BitmapFactory.decodeFile(getFilesDir() + "/keyboard_image_land.png"));
						}

						if (!isLandscape) {
							if (!kjkeyboard_utils.isPhotoSet) {
								change_photo_lay.setVisibility(View.GONE);
								photo_select_lay.setVisibility(View.VISIBLE);
							} else {
								change_photo_lay.setVisibility(View.VISIBLE);
								photo_select_lay.setVisibility(View.GONE);
							}
						} else {
							if (!kjkeyboard_utils.isLandScapePhotoSet) {
								change_photo_lay.setVisibility(View.GONE);
								photo_select_lay.setVisibility(View.VISIBLE);
							} else {
								change_photo_lay.setVisibility(View.VISIBLE);
								photo_select_lay.setVisibility(View.GONE);
							}
						}

						setClearButtonForPotrait();

						showProgress();
						new Handler().postDelayed(new Runnable()
						{
							public void run()
							{
								setKeyBackgroundNull();
								setKeyBackground();
								applyFontStyleAndColor();
							}
						}, 2000);

						new Handler().postDelayed(new Runnable()
						{
							public void run()
							{
								hideProgress();
							}

						}, 3000);
					} catch(Exception e) {}
					break;
				}
			}
		}
	}

	/**
	 * Reports RESULT_OK to the caller and finishes. When the screen was opened from the reminder,
	 * it first schedules the reminder again and starts kjkeyboard_main. The interstitial is shown
	 * after finish, and only if it has loaded.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_OK);

		if(NotificationFlg) {
			// fiveMinNoti is put in the editor here and written by the commit below.
			edit.putBoolean("fiveMinNoti", false);

			Intent notificationIntent = new Intent(getApplicationContext(), kjkeyboard_app_notification.class);
			// FLAG_CANCEL_CURRENT replaces any existing PendingIntent for this Intent, and
			// am.cancel removes its alarm, so only the alarm set below remains.
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,
					notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);


			Calendar calendar = Calendar.getInstance();
			// Adding the offset chooses the day. The three set calls below then replace the hour,
			// minute and second and keep the current milliseconds. The first firing is therefore
			// at the configured time on the day that lies sevendayMillisecond ahead.
			calendar.setTimeInMillis(System.currentTimeMillis() + kjkeyboard_utils.sevendayMillisecond);

			// Records when the reminder was scheduled. commit writes this key and fiveMinNoti
			// before the alarm is set.
			edit.putLong("CurrentMiliSeconds",System.currentTimeMillis() );
			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY,kjkeyboard_utils.HourNotification);
			calendar.set(Calendar.MINUTE,kjkeyboard_utils.MinuteNotification);
			calendar.set(Calendar.SECOND,kjkeyboard_utils.SecondNotification);
			// After the first firing the alarm repeats daily.
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);


			Intent it = new Intent(getApplicationContext(), kjkeyboard_main.class);
			startActivity(it);


		}

		finish();


		if(iad.isLoaded()){
			iad.show();
		}
	}

	/**
	 * Turns the bitmap by its file's EXIF orientation and returns an ARGB_8888 copy that can be
	 * changed. Only the 90, 180 and 270 tags rotate; normal and mirrored tags leave the pixels as
	 * they are. If the EXIF data cannot be read, the method returns null. A null image throws an
	 * exception here, which both callers catch.
	 */
	public static Bitmap adjustImageOrientation(File f, Bitmap image){
		Bitmap bitmap = null;
		try {

			ExifInterface exif = new ExifInterface(f.getAbsolutePath());
			int exifOrientation = exif.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			int rotate = 0;

			switch (exifOrientation) {

				case ExifInterface.ORIENTATION_ROTATE_90:
					rotate = 90;
					break;

				case ExifInterface.ORIENTATION_ROTATE_180:
					rotate = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotate = 270;
					break;
			}
			if (rotate != 0) {
				int w = image.getWidth();
				int h = image.getHeight();

				// Setting pre rotate
				Matrix mtx = new Matrix();
				mtx.preRotate(rotate);

				// Example: a 4000 by 3000 image tagged ROTATE_90 becomes 3000 by 4000.
				// createBitmap applies the matrix to the whole source image.
				image = Bitmap.createBitmap(image, 0, 0, w, h, mtx, false);
			}
			// Convert to ARGB_8888
			bitmap = image.copy(Bitmap.Config.ARGB_8888, true);

		} catch (IOException e) {
		}
		return bitmap;

	}
	/**
	 * Repeats the reminder scheduling from onBackPressed for launches from the reminder, so
	 * closing the screen by any path reschedules it. The alarm is cancelled and then set again
	 * with the same Intent and request code, so running this after onBackPressed still leaves only
	 * one alarm.
	 */
	@Override
	protected void onDestroy() {

		if(NotificationFlg) {
			edit.putBoolean("fiveMinNoti", false);

			Intent notificationIntent = new Intent(getApplicationContext(), kjkeyboard_app_notification.class);
			PendingIntent contentIntent = PendingIntent.getService(getApplicationContext(), 0,
					notificationIntent,
					PendingIntent.FLAG_CANCEL_CURRENT);

			AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
			am.cancel(contentIntent);


			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis() + kjkeyboard_utils.sevendayMillisecond);

			edit.putLong("CurrentMiliSeconds",System.currentTimeMillis() );
			edit.commit();

			calendar.set(Calendar.HOUR_OF_DAY,kjkeyboard_utils.HourNotification);
			calendar.set(Calendar.MINUTE,kjkeyboard_utils.MinuteNotification);
			calendar.set(Calendar.SECOND,kjkeyboard_utils.SecondNotification);
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, contentIntent);

		}

		System.gc();
		super.onDestroy();
	}

}
