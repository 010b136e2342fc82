package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;

public class kjkeyboard_single_theme extends Activity {
}
