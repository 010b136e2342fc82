/*
 * Builds ARGB bitmaps from pixel arrays, runs them through convertBitmap and checks the resulting
 * drawable's size, padding and drawn pixels. Black border pixels are expected to mark stretch
 * areas and content; an unmarked bitmap should be used whole.
 */
package ralnorex.kjkeyboard.onlineViewPager;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NinePatchFactoryTest {
	static final int K = Color.BLACK, R = Color.RED, G = Color.GREEN, B = Color.BLUE;

	static NinePatchDrawable convert(int[] pixels, int width) {
		// Height is pixels.length / width, so the 42-pixel array at width 7 gives a 7x6 bitmap.
		Bitmap raw = Bitmap.createBitmap(pixels, width, pixels.length / width, Bitmap.Config.ARGB_8888);
		return kjkeyboard_custom_ninepatchfactory.convertBitmap(RuntimeEnvironment.getApplication().getResources(), raw, null);
	}

	@Test
	public void bordersGiveStretchAreaAndPadding() {
		// 5x4 content: column 1 stretches across, every row stretches; content area x 1..2, y 2.
		NinePatchDrawable d = convert(new int[] {
				0, 0, K, 0, 0, 0, 0,
				K, R, G, B, B, B, 0,
				K, R, G, B, B, B, 0,
				K, R, G, B, B, B, K,
				K, R, G, B, B, B, 0,
				0, 0, K, K, 0, 0, 0 }, 7);
		// Removing the one-pixel marker border from the 7x6 source leaves 5x4.
		assertEquals(5, d.getIntrinsicWidth());
		assertEquals(4, d.getIntrinsicHeight());
		Rect padding = new Rect();
		assertTrue(d.getPadding(padding));
		// Bottom marks at source columns 2-3 give content x 1..2 of 5, so left 1 and right 2; the
		// right mark at row 3 gives y 2 of 4, so top 2 and bottom 1.
		assertEquals(new Rect(1, 2, 2, 1), padding);

		Bitmap out = Bitmap.createBitmap(50, 8, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 50, 8);
		d.draw(new Canvas(out));
		// Only content column 1 stretches: 50 minus 4 fixed columns leaves x 1..46 green, x 0 red
		// and x 47..49 blue.
		assertEquals(R, out.getPixel(0, 4));
		assertEquals(G, out.getPixel(3, 4));
		assertEquals(G, out.getPixel(44, 4));
		assertEquals(B, out.getPixel(48, 7));
	}

	@Test
	public void bitmapWithoutMarksIsUsedWhole() {
		int[] pixels = new int[9];
		java.util.Arrays.fill(pixels, Color.GRAY);
		NinePatchDrawable d = convert(pixels, 3);
		assertEquals(3, d.getIntrinsicWidth());
		assertEquals(3, d.getIntrinsicHeight());
		// With no padding marks, getPadding is expected to report false.
		assertFalse(d.getPadding(new Rect()));
	}
}
