/*
 * Wraps an AlertDialog around hue, saturation, value and alpha seek bars with a preview swatch.
 * The constructor sets the bars from the start colour, registers itself on all four bars and
 * builds the dialog, which appears only when show is called. Each bar change recomputes the colour
 * through getColor and repaints the swatch, and OK passes that same getColor result to the
 * listener. Cancel, back press and outside taps all reach onCancel.
 */
package ralnorex.kjkeyboard.color;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;

import ralnorex.kjkeyboard.kjurdu.R;

/**
 * A colour picker dialog: hue, saturation and brightness bars (and opacity when supportsAlpha)
 * with a preview swatch. OK hands the picked colour to onOk; Cancel calls onCancel.
 */
public class kjkeyboard_custom_cololrdialog implements SeekBar.OnSeekBarChangeListener {

	public interface OnAmbilWarnaListener {
		void onCancel(kjkeyboard_custom_cololrdialog dialog);

		void onOk(kjkeyboard_custom_cololrdialog dialog, int color);
	}

	AlertDialog dialog;
	boolean supportsAlpha;
	View swatch;
	SeekBar hue, sat, val, alpha;

	public kjkeyboard_custom_cololrdialog(Context context, int color, boolean supportsAlpha,
			final OnAmbilWarnaListener listener) {
		this.supportsAlpha = supportsAlpha;
		View v = LayoutInflater.from(context).inflate(R.layout.kjkeyboard_color_dialog, null);
		swatch = v.findViewById(R.id.colorSwatch);
		hue = (SeekBar) v.findViewById(R.id.colorHue);
		sat = (SeekBar) v.findViewById(R.id.colorSat);
		val = (SeekBar) v.findViewById(R.id.colorVal);
		alpha = (SeekBar) v.findViewById(R.id.colorAlpha);
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// colorToHSV gives hue in degrees and saturation and value in 0..1; hue is truncated to
		// whole degrees and the other two are stored as percent, so 0.5 becomes 50, divided back
		// by 100 in getColor.
		hue.setProgress((int) hsv[0]);
		sat.setProgress(Math.round(hsv[1] * 100));
		val.setProgress(Math.round(hsv[2] * 100));
		// The alpha bar is set even when hidden, but getColor reads it only when supportsAlpha is
		// true.
		alpha.setProgress(Color.alpha(color));
		if (!supportsAlpha)
			v.findViewById(R.id.colorAlphaRow).setVisibility(View.GONE);
		// Listeners are attached after the setProgress calls above, so those calls do not repaint
		// the swatch; it is painted once below instead.
		for (SeekBar bar : new SeekBar[] { hue, sat, val, alpha })
			bar.setOnSeekBarChangeListener(this);
		swatch.setBackgroundColor(getColor());
		dialog = new AlertDialog.Builder(context).setView(v)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onOk(kjkeyboard_custom_cololrdialog.this, getColor());
					}
				}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						listener.onCancel(kjkeyboard_custom_cololrdialog.this);
					}
				}).setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface d) {
						listener.onCancel(kjkeyboard_custom_cololrdialog.this);
					}
				}).create();
	}

	/**
	 * Without alpha support the result is opaque (alpha 255); for example hue 0, saturation 100
	 * and value 100 give opaque red.
	 */
	int getColor() {
		return Color.HSVToColor(supportsAlpha ? alpha.getProgress() : 255,
				new float[] { hue.getProgress(), sat.getProgress() / 100f, val.getProgress() / 100f });
	}

	public void show() {
		dialog.show();
	}

	public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
		swatch.setBackgroundColor(getColor());
	}

	public void onStartTrackingTouch(SeekBar bar) {
	}

	public void onStopTrackingTouch(SeekBar bar) {
	}
}
