package ralnorex.kjkeyboard.setting.tabs;

import android.support.v4.app.Fragment;

public class kjkeyboard_custom_sound_screen extends Fragment {
}
