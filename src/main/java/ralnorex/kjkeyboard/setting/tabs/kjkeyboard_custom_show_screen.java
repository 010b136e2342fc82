package ralnorex.kjkeyboard.setting.tabs;

import android.support.v4.app.Fragment;

public class kjkeyboard_custom_show_screen extends Fragment {
}
