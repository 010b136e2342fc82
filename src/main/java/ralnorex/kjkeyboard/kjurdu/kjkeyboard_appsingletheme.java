package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;

public class kjkeyboard_appsingletheme extends Activity {
}
