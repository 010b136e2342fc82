/*
 * Replaces KeyboardView's key drawing with its own: each key gets the skin drawable inset by a 2
 * dp gap, then either its icon tinted to textColorCode or its label drawn in font. The input
 * method service assigns skin and font before the keyboard is drawn; with no skin, only icons and
 * labels appear. setPopup creates the language list popup lazily, and the caller shows it.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The keyboard view: draws every key with the theme's key skin, text colour and font, and owns
 * the language popup.
 */
public class kjkeyboard_appkeyboard extends KeyboardView {
	Drawable skin;
	Typeface font;
	PopupWindow popup;
	ListView langList;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public kjkeyboard_appkeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public void onDraw(Canvas canvas) {
		Keyboard kb = getKeyboard();
		if (kb == null)
			return;
		// The gap is taken off every side of a key; at density 2 it is 4 px, so a 100 px wide key
		// gets a 92 px skin.
		int gap = kjkeyboard_utils.DpToPx(getContext(), 2);
		paint.setColor(kjkeyboard_utils.textColorCode);
		paint.setTypeface(font);
		for (Keyboard.Key key : kb.getKeys()) {
			int l = getPaddingLeft() + key.x + gap, t = getPaddingTop() + key.y + gap;
			int r = l + key.width - 2 * gap, b = t + key.height - 2 * gap;
			if (skin != null) {
				skin.setBounds(l, t, r, b);
				skin.draw(canvas);
			}
			if (key.icon != null) {
				// The icon's height s is half the box's shorter side and its width keeps the
				// icon's aspect ratio, capped at the box width; in a 120 by 80 box, s is 40, and a
				// 48 by 24 icon gets width 80.
				int s = Math.min(b - t, r - l) / 2, iw = Math.min(s * key.icon.getIntrinsicWidth() / key.icon.getIntrinsicHeight(), r - l);
				key.icon.setColorFilter(kjkeyboard_utils.textColorCode, PorterDuff.Mode.SRC_IN);
				key.icon.setBounds((l + r - iw) / 2, (t + b - s) / 2, (l + r + iw) / 2, (t + b + s) / 2);
				key.icon.draw(canvas);
			} else if (key.label != null) {
				// One-character labels start at half the box height, longer ones at a third; text
				// wider than the box minus two more gaps is scaled down, so 120 px of text in 96
				// px of room is shrunk by 0.8.
				paint.setTextSize((b - t) / (key.label.length() > 1 ? 3f : 2f));
				float fit = (r - l - 2 * gap) / paint.measureText(key.label.toString());
				if (fit < 1)
					paint.setTextSize(paint.getTextSize() * fit);
				// Subtracting half of ascent plus descent centres the glyphs vertically on the
				// box's middle.
				canvas.drawText(key.label.toString(), (l + r) / 2, (t + b) / 2 - (paint.ascent() + paint.descent()) / 2, paint);
			}
		}
	}

	/** Builds the language popup once, and refreshes its list so it marks the current language. */
	public void setPopup() {
		if (popup == null) {
			langList = new ListView(getContext());
			popup = new PopupWindow(langList, kjkeyboard_utils.DpToPx(getContext(), 200), LayoutParams.WRAP_CONTENT);
			popup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			popup.setOutsideTouchable(true);
		}
		// A new adapter on each call so the list is rebuilt for the language that is current now.
		langList.setAdapter(new kjkeyboard_language_custom_popup(getContext(),
				new ArrayList<String>(Arrays.asList("Urdu", "English")), this));
	}

	public void dismissLangPopup() {
		// Does nothing before setPopup has run or while the popup is hidden.
		if (popup != null && popup.isShowing())
			popup.dismiss();
	}
}
