/*
 * Lets the user crop a picked picture into a keyboard background for either portrait or landscape.
 * onCreate decodes the temporary file kjkeyboard_select_keypad.mFileTemp, fixes the crop frame's
 * aspect ratio by mode and fills in default keyboard heights in kjkeyboard_utils. The save button
 * hands the cropped bitmap to a background task. That task scales the crop to the stored screen
 * size and keyboard height and writes it as a PNG under the app's files directory. Back on the UI
 * thread it deletes the temporary file, updates and saves the photo flags, restarts the reminder
 * alarm and finishes with RESULT_OK.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class kjkeyboard_croppicture extends Activity implements OnClickListener {

	CropImageView civ;
	SharedPreferences prefs;
	Editor edit;
	/**
	 * True for a portrait background and false for landscape. It is set from the launching intent
	 * and read again by the save task to choose the target size and file.
	 */
	boolean ispotraitImage = true;

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.kjkeyboard_croppicture);
		SharedPreferences prefs = getSharedPreferences(kjkeyboard_utils.THEME_PREFS, Context.MODE_PRIVATE);
		edit = prefs.edit();
        WindowManager wm = (WindowManager) this.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        DisplayMetrics dm = getResources().getDisplayMetrics();
		kjkeyboard_utils.w = dm.widthPixels;
		kjkeyboard_utils.h = dm.heightPixels;
		int defaultKeyboardHeight = metrics.heightPixels / 3;

		Typeface titlestyle = Typeface.createFromAsset(getAssets(),
				"kjdesignfont.otf");
		TextView title = (TextView) findViewById(R.id.textView1);

		title.setTypeface(titlestyle);
		int defaultKeyboardHeightland = metrics.widthPixels / 2;

		// -1 marks an unset height, so a default fills in only a height not chosen before. On a
		// 1920 x 1080 display portrait gets a third of the height, 640 px, and landscape gets half
		// the width, 540 px.
		if (kjkeyboard_utils.DynamicKeyboardHeight == -1) {
			kjkeyboard_utils.DynamicKeyboardHeight = defaultKeyboardHeight;
		}

		if (kjkeyboard_utils.DynamicKeyboardHeightLandScape == -1) {
			
			kjkeyboard_utils.DynamicKeyboardHeightLandScape = defaultKeyboardHeightland;
		}
		// Decodes the picked image at full size from the shared temporary file, which
		// onPostExecute deletes after saving.
		Bitmap imageBitmap = BitmapFactory
				.decodeFile(kjkeyboard_select_keypad.mFileTemp.getAbsolutePath());
		findViewById(R.id.BackButton).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						onBackPressed();
					}
				});

		// A true "flg" extra selects landscape; a missing extra reads as false, so portrait is the
		// default.
		if (getIntent().getExtras().getBoolean("flg")) {
			ispotraitImage = false;
		} else {
			ispotraitImage = true;

		}

		civ = (CropImageView) findViewById(R.id.imageView1);
		// With a fixed ratio the frame can be resized but keeps its shape: 10:7 for portrait, the
		// flatter 10:4 for landscape.
		civ.setFixedAspectRatio(true);

		if (ispotraitImage) {

			civ.setAspectRatio(10, 7);

		} else {

			civ.setAspectRatio(10, 4);

		}
		civ.setImageBitmap(imageBitmap);
		findViewById(R.id.save_btn).setOnClickListener(this);
		findViewById(R.id.rotate).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.save_btn:

			// The crop is taken here on the UI thread, so the task only scales and writes it.
			saveImage saveImageobj = new saveImage(civ.getCroppedImage());

			// On newer platforms plain execute() runs tasks one after another; the pool executor
			// lets this save run alongside other tasks.
			if (kjkeyboard_utils.isUpHoneycomb)
				saveImageobj.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				saveImageobj.execute();

			break;

		case R.id.rotate:

			// Each press turns the picture itself by 90 degrees, so the crop keeps the turn.
			civ.rotateImage(90);
			break;

		default:
			break;
		}

	}

	/**
	 * Scales and writes the cropped bitmap off the UI thread behind a progress dialog that cannot
	 * be cancelled. onPostExecute then records the result and closes the activity.
	 */
	class saveImage extends AsyncTask<Void, Void, Void> {

		ProgressDialog pd;
		Bitmap bmp;

		public saveImage(Bitmap bmp) {
			this.bmp = bmp;
		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(kjkeyboard_croppicture.this,
					R.style.AppDialogTheme);
			pd.setMessage("Croping Image . . . ");
			pd.setCancelable(false);
			pd.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Screen size is read again at save time, so the scale uses the display metrics
			// current when saving.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			kjkeyboard_utils.w = dm.widthPixels;
			kjkeyboard_utils.h = dm.heightPixels;

			File file = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image.png");
			File fileForLandScape = new File(getFilesDir().getAbsolutePath()
					+ "/keyboard_image_land.png");

			try {

				// Portrait scales to screen width by keyboard height, e.g. 1080 x 640. Landscape
				// uses the screen height as the width, e.g. 1920 x 540. If scaling throws, the
				// unscaled crop is written instead.
				if (ispotraitImage) {

					try {
						bmp = Bitmap.createScaledBitmap(bmp, kjkeyboard_utils.w,
								kjkeyboard_utils.DynamicKeyboardHeight, false);
					} catch (Exception e) {
					}
					FileOutputStream out = new FileOutputStream(file);
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();
				} else {

					try {
						bmp = Bitmap
								.createScaledBitmap(
										bmp,
										kjkeyboard_utils.h,
										kjkeyboard_utils.DynamicKeyboardHeightLandScape,
										false);
					} catch (Exception e) {
					}
					FileOutputStream out = new FileOutputStream(fileForLandScape);
					bmp.compress(CompressFormat.PNG, 100, out);
					out.close();
				}

				// Drops Picasso's cached copy of the portrait file so a later load reads the new
				// image. An IOException while writing is swallowed, and onPostExecute still runs.
				Picasso.with(getApplicationContext()).invalidate(file);

			} catch (IOException e) {

			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The temporary source file is no longer needed once the crop has been written.
			if (kjkeyboard_select_keypad.mFileTemp.exists())
				kjkeyboard_select_keypad.mFileTemp.delete();
			// Marks a photo as set for the chosen orientation and clears that orientation's
			// background-colour flag. Both changes go into kjkeyboard_utils and into the pending
			// preference edits.
			if (ispotraitImage) {

				kjkeyboard_utils.isPhotoSet = true;
				edit.putBoolean("isPhotoSet",
						kjkeyboard_utils.isPhotoSet);
				
				kjkeyboard_utils.ispotraitbgcolorchange = false;
				edit.putBoolean("ispotraitbgcolorchange",
						kjkeyboard_utils.ispotraitbgcolorchange);
				
			} else {

				kjkeyboard_utils.isLandScapePhotoSet = true;
				edit.putBoolean("isLandScapePhotoSet",
						kjkeyboard_utils.isLandScapePhotoSet);
				
				kjkeyboard_utils.islandscapebgcolorchange = false;
				edit.putBoolean("islandscapebgcolorchange",
						kjkeyboard_utils.islandscapebgcolorchange);
			}

			// The reminder alarm is restarted each time a photo is saved. It is armed before the
			// edits are saved, so its timestamp is saved with them, and before the activity finishes.
			startImageAlarm();
			if (kjkeyboard_utils.isUpHoneycomb)

				edit.apply();
			else
				edit.commit();
			// Dismissed before finish() so the dialog does not outlive the activity's window.
			pd.dismiss();

			setResult(RESULT_OK);
			finish();
			super.onPostExecute(result);
		}
	}

	/**
	 * Schedules kjkeyboard_app_notification as a repeating service alarm. The caller must save the
	 * editor afterwards for the recorded timestamp to persist.
	 */
	private void startImageAlarm() {

		Intent notificationIntent = new Intent(getApplicationContext(),
				kjkeyboard_app_notification.class);
		// FLAG_CANCEL_CURRENT together with the cancel call below removes any earlier alarm for
		// this intent, so only one reminder schedule is active.
		PendingIntent contentIntent = PendingIntent.getService(
				getApplicationContext(), 0, notificationIntent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(contentIntent);
		Calendar calendar = Calendar.getInstance();
		// The first reminder fires seven days later at the configured time of day, then repeats
		// daily. The timestamp written here is saved by the caller's apply or commit.
		calendar.setTimeInMillis(System.currentTimeMillis()
				+ kjkeyboard_utils.sevendayMillisecond);
		edit.putLong("CurrentMiliSeconds", System.currentTimeMillis());
		// Overwriting the clock fields keeps the date seven days ahead but moves the time of day,
		// so the first alarm can come a little before or after exactly seven days. The saved
		// timestamp is the current time, not the alarm time.
		calendar.set(Calendar.HOUR_OF_DAY, kjkeyboard_utils.HourNotification);
		calendar.set(Calendar.MINUTE, kjkeyboard_utils.MinuteNotification);
		calendar.set(Calendar.SECOND, kjkeyboard_utils.SecondNotification);
		am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
				AlarmManager.INTERVAL_DAY, contentIntent);
	}

}
