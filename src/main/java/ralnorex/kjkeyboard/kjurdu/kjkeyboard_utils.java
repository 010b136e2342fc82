/*
 * Holds process-wide static state shared by the app screens and the input method service;
 * setStaticVariables fills most of it from THEME_PREFS, and screens also assign fields directly
 * when they save a choice. The setPhoto helpers load a bundled asset image or a downloaded theme's
 * keyboard_bg.png, scale it to the screen width and the keyboard height for one orientation, and
 * write keyboard_image.png or keyboard_image_land.png in the files directory, which the service
 * then decodes as its background. The remaining helpers convert units, pick a bitmap sample size,
 * resolve content URIs to paths and find this process's name.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;

/**
 * Shared state of the app and the keyboard service, mirrored from the THEME_PREFS preferences,
 * and the helpers that render the keyboard background images.
 */
public class kjkeyboard_utils {
	public static final String THEME_PREFS = "THEME_PREFS";
	public static boolean isUpHoneycomb;
	public static String SDPATH;
	public static String rootPath;
	public static int w, h;
	public static ArrayList<String> SuggestionWords = new ArrayList<String>();
	public static boolean dictionaryisLoad;
	public static int flg_lang_change;
	public static int CurrentLang;
	/** -1 means no height chosen yet: a third of the screen height, half the width in landscape. */
	public static int DynamicKeyboardHeight = -1;
	public static int DynamicKeyboardHeightLandScape = -1;
	public static Timer timer = new Timer();
	public static final int NOTIFICATION_ID = 1001;
	/**
	 * 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms.
	 */
	public static final long sevendayMillisecond = 7L * 24 * 60 * 60 * 1000;
	public static int HourNotification = 10;
	public static int MinuteNotification = 0;
	public static int SecondNotification = 0;
	public static int CurrentBackroundColor;
	public static String onlineSelectedThemePackageName;
	public static int selectedOnlineThemeNo;
	/**
	 * Indexed by CurrentFontStyle and by the font adapters' positions; ten entries, so styles
	 * 0..9.
	 */
	public static String[] fontFromAsset = { "kjdefaultfont.ttf", "kjfont1.ttf", "kjfont2.ttf",
			"kjfont3.ttf", "kjfont4.ttf", "kjfont5.ttf", "kjfont6.ttf", "kjfont7.ttf",
			"kjfont8.ttf", "kjfont9.ttf" };

	/**
	 * Alphas 0..255 for the key skin and the top bar; 255 is opaque.
	 */
	public static int transparentKey = 255;
	public static int transparentTopbg = 255;
	/**
	 * -1 is the ARGB int of opaque white.
	 */
	public static int textColorCode = -1;
	public static int hintColorCode = -1;
	public static boolean isColorCodeChange;
	public static boolean isPhotoSet;
	public static boolean isLandScapePhotoSet;
	public static boolean ispotraitbgcolorchange;
	public static boolean islandscapebgcolorchange;
	public static int defaultBgColor = Color.BLACK;
	public static int backgroundColorsetid;
	public static int backgroundColorsetidLand;
	public static int CurrentFontColor;
	public static int CurrentFontStyle;
	public static boolean onlineThemeSelected;
	public static boolean isStatic;
	public static int selectedThemeNo;
	public static boolean emojisupport;

	/**
	 * Called each time the keyboard starts an input view; fields it does not read keep the values
	 * assigned elsewhere.
	 */
	public static void setStaticVariables(Context ctx) {
		SharedPreferences prefs = ctx.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		transparentKey = prefs.getInt("KeyTrans", 255);
		transparentTopbg = prefs.getInt("transparentTopbg", 255);
		textColorCode = prefs.getInt("textColorCode", -1);
		hintColorCode = prefs.getInt("hintColorCode", -1);
		isColorCodeChange = prefs.getBoolean("isColorCodeChange", false);
		isPhotoSet = prefs.getBoolean("isPhotoSet", false);
		isLandScapePhotoSet = prefs.getBoolean("isLandScapePhotoSet", false);
		ispotraitbgcolorchange = prefs.getBoolean("ispotraitbgcolorchange", false);
		islandscapebgcolorchange = prefs.getBoolean("islandscapebgcolorchange", false);
		defaultBgColor = prefs.getInt("defaultBgColor", Color.BLACK);
		backgroundColorsetid = prefs.getInt("backgroundColorsetid", 0);
		backgroundColorsetidLand = prefs.getInt("backgroundColorsetidLand", 0);
		CurrentFontColor = prefs.getInt("CurrFontColor", 0);
		CurrentFontStyle = prefs.getInt("CurrFontStyle", 0);
		onlineThemeSelected = prefs.getBoolean("onlineThemeSelected", false);
		onlineSelectedThemePackageName = prefs.getString("onlineSelectedThemePackageName", null);
		selectedOnlineThemeNo = prefs.getInt("selectedOnlineThemeNo", 0);
		isStatic = prefs.getBoolean("staticTheme", false);
		selectedThemeNo = prefs.getInt("selectedThemeNo", 0);
		emojisupport = prefs.getBoolean("emojisupport", false);
		DynamicKeyboardHeight = prefs.getInt("DynamicKeyboardHeight", -1);
		DynamicKeyboardHeightLandScape = prefs.getInt("DynamicKeyboardHeightLandScape", -1);
		// The language comes from the default preference file, not THEME_PREFS, and CurrentLang
		// copies it.
		flg_lang_change = PreferenceManager.getDefaultSharedPreferences(ctx).getInt("flg_lang_change", 0);
		CurrentLang = flg_lang_change;
		rootPath = ctx.getFilesDir().getAbsolutePath();
		// Where kjkeyboard_main has not run in this process: its stored path, else the folder it
		// would choose, and the display size.
		if (SDPATH == null) {
			File ext = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
					? ctx.getExternalFilesDir(null) : null;
			SDPATH = prefs.getString("sdpath", (ext != null ? ext : ctx.getFilesDir()).getAbsolutePath()
					+ "/." + ctx.getString(R.string.app_name));
		}
		setDisplaySize(ctx);
	}

	private static void setDisplaySize(Context ctx) {
		// Measured once per process, so w and h keep the orientation of the first call; writeImage
		// uses h as the landscape width on that basis.
		if (w == 0 || h == 0) {
			DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
			w = dm.widthPixels;
			h = dm.heightPixels;
		}
	}

	/** Renders the background of bundled theme pos into both keyboard images. */
	public static void setPhoto(Context ctx, int pos) {
		setPhotoPortraitOnly(ctx, pos);
		setPhotoLandscapeOnly(ctx, pos);
	}

	public static void setPhotoPortraitOnly(Context ctx, int pos) {
		writeImage(ctx, themeImage(ctx, pos), false);
	}

	public static void setPhotoLandscapeOnly(Context ctx, int pos) {
		writeImage(ctx, themeImage(ctx, pos), true);
	}

	public static void setPhotoFromOnlineThemePortraitOnly(Context ctx) {
		writeImage(ctx, BitmapFactory.decodeFile(onlineThemeBackground()), false);
	}

	public static void setPhotoFromOnlineThemeLandscapeOnly(Context ctx) {
		writeImage(ctx, BitmapFactory.decodeFile(onlineThemeBackground()), true);
	}

	private static String onlineThemeBackground() {
		return onlineSelectedThemePackageName + "/theme" + selectedOnlineThemeNo + "/keyboard_bg.png";
	}

	/** The chosen image when pos is the stored folder, else the first image of the theme's folder. */
	private static Bitmap themeImage(Context ctx, int pos) {
		SharedPreferences prefs = ctx.getSharedPreferences(THEME_PREFS, Context.MODE_PRIVATE);
		try {
			String path = prefs.getString("selectedTheme", null);
			// The stored image is used only for the same folder; otherwise the theme_selection
			// names are sorted, entry pos loses ".png" to name the folder, and that folder's first
			// image in sorted order is used.
			if (path == null || prefs.getInt("folderPosition", 0) != pos) {
				String[] themes = ctx.getAssets().list("theme_selection");
				Arrays.sort(themes);
				String folder = themes[pos].replace(".png", "");
				String[] images = ctx.getAssets().list(folder);
				Arrays.sort(images);
				path = folder + "/" + images[0];
			}
			InputStream is = ctx.getAssets().open(path);
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			return bmp;
		} catch (Exception e) {
			return null;
		}
	}

	private static void writeImage(Context ctx, Bitmap bmp, boolean landscape) {
		if (bmp == null)
			return;
		setDisplaySize(ctx);
		// With w 1080 and h 1920 and no saved heights, the portrait image is 1080 by 640 and the
		// landscape one 1920 by 540.
		int width = landscape ? h : w;
		int height = landscape ? DynamicKeyboardHeightLandScape : DynamicKeyboardHeight;
		if (height == -1)
			height = landscape ? w / 2 : h / 3;
		File file = new File(ctx.getFilesDir(), landscape ? "keyboard_image_land.png" : "keyboard_image.png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			// Overwrites the previous image; on failure the error is dropped and the service shows
			// whatever file is there.
			Bitmap.createScaledBitmap(bmp, width, height, true).compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
		}
	}

	public static int DpToPx(Context ctx, int dp) {
		// For example 2 dp at density 3 gives 6 px; the cast drops any fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				ctx.getResources().getDisplayMetrics());
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Doubles while both halved sides still reach the request: a 4000 by 3000 image for 1000
		// by 700 stops at 4, since 8 would give height 375.
		int inSampleSize = 1;
		while (options.outHeight / (inSampleSize * 2) >= reqHeight
				&& options.outWidth / (inSampleSize * 2) >= reqWidth)
			inSampleSize *= 2;
		return inSampleSize;
	}

	public static String getRealPathFromURI(Context ctx, Uri uri) {
		// The URI must yield at least one row with a DATA column; only the first row is read.
		Cursor cursor = ctx.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		cursor.close();
		return path;
	}

	public static String getPathFromUriLolipop(Context ctx, Uri uri) {
		// Document ids have the form "type:number"; the part after the colon, 42 in "image:42", is
		// looked up as an image _ID in external media.
		String id = DocumentsContract.getDocumentId(uri).split(":")[1];
		Cursor cursor = ctx.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, MediaStore.Images.Media._ID + "=?",
				new String[] { id }, null);
		cursor.moveToFirst();
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	/** The name of this app's running process. */
	public static String getCurrentProcess(Context ctx) {
		ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches on this process's pid; null when it is not in the running list.
		for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
			if (info.pid == android.os.Process.myPid())
				return info.processName;
		}
		return null;
	}
}
