package ralnorex.kjkeyboard.online;

import android.support.v4.app.Fragment;

public class kjkeyboard_customthemefragment extends Fragment {
}
