package ralnorex.kjkeyboard.online;

/**
 * One theme of the grid: the preview's path, and whether it is bundled in the assets or
 * downloaded.
 */
public class kjkeyboard_keypad_model {
	public String packName;
	/**
	 * True means Picasso loads packName as a string; false means it loads it as a File.
	 */
	public boolean isFromAsset;

	public kjkeyboard_keypad_model(String packName, boolean isFromAsset) {
		this.packName = packName;
		this.isFromAsset = isFromAsset;
	}
}
