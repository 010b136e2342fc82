/*
 * Guides the user through turning on this app's input method and then making it the default. Two
 * checks drive the screen: whether the package name appears in the enabled input method list, and
 * whether the default-input-method secure setting names kjkeyboard_custom_ime_service. The enable
 * button opens the system input method settings and schedules kjkeyboard_change_input_method on
 * the shared kjkeyboard_utils.timer. The switch button opens the input method picker. Each focus
 * change re-runs both checks, cancels the task once the keyboard is enabled, and finishes with
 * RESULT_OK once it is also the default; stopping while enabled but not default posts a reminder
 * notification that reopens this screen.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSubtype;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.gc.materialdesign.views.RippleView;

import java.io.File;
import java.util.Timer;

public class kjkeyboard_set_keyboard extends Activity  {
    ImageButton btnEnableKeyboard;
    ImageButton btnSwitchKeyboard;
    RippleView rv_btnEnable,rv_btnswitch;
    /**
     * Current timer task. It is replaced in onCreate, onResume and on each enable tap, and
     * cancelled on destroy, on back press and once the keyboard is enabled.
     */
    kjkeyboard_change_input_method imchange;
    TextView st1,st2;
    /**
     * Cached results of the two checks, refreshed in onCreate and onWindowFocusChanged; onStop
     * reads them to decide whether to post or clear the reminder.
     */
    boolean isKeyboardEnabled,isKeyboardSet;

    @Override
    protected void onDestroy() {

        // A failure while cancelling is swallowed so teardown still reaches super.onDestroy().
        try {

            if(imchange!=null){
                imchange.cancel();
            }
        } catch (Exception e) {
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kjkeyboard_set_keyboard);
        // Created here but not scheduled; only the enable tap puts a task on the timer.
        imchange = new kjkeyboard_change_input_method(getApplicationContext(),true);
        btnEnableKeyboard = (ImageButton) findViewById(R.id.btnEnableKeyboard);
        btnSwitchKeyboard = (ImageButton) findViewById(R.id.btnSetKeyboard);
        rv_btnEnable = (RippleView) findViewById(R.id.rippleView1);
        rv_btnswitch= (RippleView) findViewById(R.id.rippleView2);
        st1 = (TextView) findViewById(R.id.st1);
        st2 = (TextView) findViewById(R.id.st2);

        // From API 23 storage permission is granted at run time, so folder and photo setup waits
        // for onRequestPermissionsResult; below that it is granted at install and the setup runs
        // at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        101);
            }

        } else {

            File f = new File(kjkeyboard_utils.rootPath);

            Log.e("f path", f.getAbsolutePath() + "-");
            // mkdir returns false both when the folder already exists and when creation fails, and
            // in either case it is called once more.
            if (!f.mkdir()) {
                f.mkdir();
            }
            kjkeyboard_utils.setPhoto(getApplicationContext(),0);

        }
        isKeyboardEnabled =KeyboardIsEnabled();
        isKeyboardSet =KeyboardIsSet();
        Typeface	heavyfontstyle=Typeface.createFromAsset(getAssets(), "kjdesignfont.otf");
        st1.setTypeface(heavyfontstyle);
        st2.setTypeface(heavyfontstyle);
        // The enable button is clickable only while the keyboard is not yet enabled.
        btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
           /*Enables Switch button....*/
        if(!isKeyboardEnabled){
            // While not enabled, the switch button follows isKeyboardSet; once enabled it is
            // disabled here, because !isKeyboardEnabled is false. For example, enabled=true and
            // set=false leaves it disabled until onWindowFocusChanged turns it on.
            btnSwitchKeyboard.setEnabled(isKeyboardSet);}else{
            btnSwitchKeyboard.setEnabled(!isKeyboardEnabled);
        }
        // The pressed drawable marks the enable step as already done.
        if(KeyboardIsEnabled())
            btnEnableKeyboard.setBackgroundResource(R.drawable.kj_start_keyboard_press);

        // onComplete fires after the ripple animation ends, so the settings screen opens only
        // after that.
        rv_btnEnable.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                btnEnableKeyboard.setBackgroundResource(R.drawable.kj_start_keyboard_press);
                Intent i = new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS);
                // This class does not override onActivityResult; the return from settings is
                // picked up by onWindowFocusChanged when focus comes back.
                startActivityForResult(i,123);
                // The shared timer is cancelled, which ends its thread, and replaced with a fresh
                // one before the new task is scheduled. The old task is cancelled too, so one
                // polling task and one timer thread are ever active from this screen.
                kjkeyboard_utils.timer.cancel();
                kjkeyboard_utils.timer=new Timer();
                if(imchange!=null)
                    imchange.cancel();
                imchange = new kjkeyboard_change_input_method(getApplicationContext(),true);
                // The first run comes after 500 ms and then every 500 ms while the user is in
                // settings, until focus returns with the keyboard enabled.
                kjkeyboard_utils.timer.scheduleAtFixedRate(imchange, 500, 500);

            }
        });

        rv_btnswitch.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                // The live check is used here, not the cached field, so a keyboard enabled after
                // onCreate is seen.
                if(KeyboardIsEnabled()){

                    btnSwitchKeyboard.setBackgroundResource(R.drawable.kj_change_keyboard_presed);
                    InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    if(imeManager!=null) {
                        // Picking this keyboard in the system dialog changes DEFAULT_INPUT_METHOD,
                        // which KeyboardIsSet reads on the next focus change.
                        imeManager.showInputMethodPicker();
                    } else {
                        Toast.makeText(kjkeyboard_set_keyboard.this, "Error", Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(kjkeyboard_set_keyboard.this, "Please Enable Keyboard", Toast.LENGTH_LONG).show();

                }
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An interrupted permission request delivers empty arrays, and then nothing is done.
        if(grantResults != null && grantResults.length > 0) {

            switch(requestCode) {

                // 101 is the request code passed to requestPermissions in onCreate.
                case 101:

                    // Only one permission was requested, so index 0 holds its result.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        File f = new File(kjkeyboard_utils.rootPath);

                        Log.e("f path", f.getAbsolutePath() + "-");
                        if (!f.mkdir()) {
                            f.mkdir();
                        }
                        kjkeyboard_utils.setPhoto(getApplicationContext(), 0);

                    } else {
                        Toast.makeText(this, "Please allow permission", Toast.LENGTH_SHORT).show();
                    }

                    break;
            }
        }
    }

    /**
     * Checks if keyboard enabled or not yet....
     * @return true if enabled.
     */
    private boolean KeyboardIsEnabled() {
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The list's text joins each enabled InputMethodInfo's text, and any entry containing the
        // package name counts as a match.
        String list = im.getEnabledInputMethodList().toString();
        return list.contains(getApplicationContext().getPackageName());
    }

    /**
     *  Checks if keyboard set or not yet....
     * @return true if set.
     */
    private boolean KeyboardIsSet(){
        // The secure setting holds the default input method as a flattened component name; an
        // absent or unparsable value yields null, which never equals this service's component.
        String id = Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD);
        final ComponentName defaultInputMethod = id == null ? null : ComponentName.unflattenFromString(id);
        final ComponentName myInputMethod = new ComponentName(getApplicationContext(), kjkeyboard_custom_ime_service.class);
        // ComponentName equality compares package and class, so only this exact service counts as
        // set; a null default gives false.
        return myInputMethod.equals(defaultInputMethod);

    }

    @Override
    public  void onWindowFocusChanged(boolean hasFocus) {

        // Runs both when focus is gained and when it is lost, for example on returning from
        // settings or when the picker dialog closes.
        isKeyboardEnabled =KeyboardIsEnabled();
        if(isKeyboardEnabled){
            try {

                if(imchange!=null)
                    imchange.cancel();
            } catch (Exception e) {

            }
        }
        isKeyboardSet =KeyboardIsSet();

        // Three states: not enabled keeps enable on; enabled but not default turns enable off and
        // switch on; both finish the screen with RESULT_OK.
        if(!isKeyboardEnabled)
            btnEnableKeyboard.setEnabled(!isKeyboardEnabled);
        else if(!isKeyboardSet) {
            btnEnableKeyboard.setEnabled(!isKeyboardEnabled);

            btnSwitchKeyboard.setEnabled(!isKeyboardSet);
        }else{
            setResult(RESULT_OK);
            finish();
            super.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onBackPressed() {

        try {

            if(imchange!=null){
                imchange.cancel();
            }
        } catch (Exception e) {

        }

        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // TimerTask.cancel returns true only if the task still had runs scheduled. A running task
        // is stopped and kept; otherwise a fresh unscheduled one replaces it. Either way nothing
        // polls after resume until enable is tapped again.
        if( !imchange.cancel())
        imchange = new kjkeyboard_change_input_method(getApplicationContext(),true);
        super.onResume();
    }

    @Override
    protected void onStop() {
        try {
            kjkeyboard_utils.getCurrentProcess(getApplicationContext());

            // Enabled but not default posts the reminder; any other state clears an earlier one
            // through the same NOTIFICATION_ID.
            if(isKeyboardEnabled  && !isKeyboardSet){

                sendNotification();

            }else{

                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                nMgr.cancel(kjkeyboard_utils.NOTIFICATION_ID);
            }



        } catch (Exception e) {
        }
        // Exceptions above are swallowed so super.onStop() always runs.
        super.onStop();
    }

    public void sendNotification()
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        builder.setSmallIcon(R.drawable.kj_keyboard_view_theme_press);
        Intent intent = new Intent(getApplicationContext(),kjkeyboard_set_keyboard.class);
        // Tapping the notification reopens this activity; with request code 0 and no flags, a
        // matching existing PendingIntent is reused.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        builder.setContentIntent(pendingIntent);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(),R.drawable.myicon));
        builder.setContentTitle("Set Input Method");
        builder.setContentText("you did not set input method of this keyboard");
        builder.setSubText("Tap to set it now.");
        // Auto-cancel removes the notification once it is tapped.
        builder.setAutoCancel(true);
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // The shared NOTIFICATION_ID makes a repost replace the earlier notification rather than
        // add another.
        notificationManager.notify(kjkeyboard_utils.NOTIFICATION_ID, builder.build());
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(400);
    }

    public String CurrentSelectedLang(){
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        InputMethodSubtype ims = imm.getCurrentInputMethodSubtype();
        // Returns and logs the locale string of the active input method subtype as the system
        // reports it.
        String locale = ims.getLocale();
        Log.e("Current Selected Language :", "" + locale);
        return locale;
    }
}
