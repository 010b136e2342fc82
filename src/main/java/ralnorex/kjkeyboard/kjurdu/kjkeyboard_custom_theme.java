/*
 * Holds the built-in theme names as an array and as a growable list copied from it in the same
 * order; the last three names repeat.
 */
package ralnorex.kjkeyboard.kjurdu;

import java.util.ArrayList;
import java.util.Arrays;

public class kjkeyboard_custom_theme {
	public static String[] themename = { "Clouds", "Magic Love", "Pinkbow",
			"Summer Sea", "SummerNew", "SummerNew", "SummerNew" };
	public static ArrayList<String> allthemeName = new ArrayList<String>(
			Arrays.asList(themename));
	
	
}
