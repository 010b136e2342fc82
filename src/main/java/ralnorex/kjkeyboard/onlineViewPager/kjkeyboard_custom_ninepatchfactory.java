package ralnorex.kjkeyboard.onlineViewPager;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * Turns a raw nine-patch image, as a downloaded theme ships it (its one-pixel border still in
 * place), into a NinePatchDrawable. Black pixels on the top and left border mark the stretch
 * areas, those on the bottom and right border the content padding. A bitmap without border marks
 * is used whole and stretches everywhere.
 */
public class kjkeyboard_custom_ninepatchfactory {
	/**
	 * Only fully opaque black counts as a mark; translucent black and every other colour do not.
	 */
	private static final int MARK = 0xFF000000;
	private static final int NO_COLOR = 1;

	public static NinePatchDrawable convertBitmap(Resources res, Bitmap bitmap, String srcName) {
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// The top row (y 0) gives the stretch columns, and the left column (x 0) gives the stretch
		// rows.
		int[] xDivs = divs(bitmap, true, 0, width);
		int[] yDivs = divs(bitmap, false, 0, height);
		Rect padding = new Rect();
		// With no stretch marks on either border, the bitmap is kept whole, border included, with
		// zero padding.
		if (xDivs.length == 0 && yDivs.length == 0) {
			xDivs = new int[] { 0, width };
			yDivs = new int[] { 0, height };
		} else {
			// The bottom row and right column hold the padding marks. For example, width 102 with
			// marks over x 11..90 gives [10, 90], so left is 10 and right is 100-90 = 10.
			int[] padX = divs(bitmap, true, height - 1, width);
			int[] padY = divs(bitmap, false, width - 1, height);
			if (padX.length > 0)
				padding.set(padX[0], 0, width - 2 - padX[padX.length - 1], 0);
			if (padY.length > 0) {
				padding.top = padY[0];
				padding.bottom = height - 2 - padY[padY.length - 1];
			}
			// Removes the one-pixel border; all offsets from divs are already relative to this
			// inner bitmap.
			bitmap = Bitmap.createBitmap(bitmap, 1, 1, width - 2, height - 2);
			// An axis with no marks stretches over its whole inner length.
			xDivs = orWhole(xDivs, width - 2);
			yDivs = orWhole(yDivs, height - 2);
		}
		return new NinePatchDrawable(res, bitmap, chunk(xDivs, yDivs, padding), padding, srcName);
	}

	/** Start and end offsets, inside the border, of the marked runs along one border line. */
	private static int[] divs(Bitmap source, boolean horizontal, int line, int length) {
		ArrayList<Integer> list = new ArrayList<Integer>();
		boolean inside = false;
		// The two corner pixels, at 0 and length-1, are skipped. Each switch adds i-1, so the
		// result is always start/end pairs.
		for (int i = 1; i < length - 1; i++) {
			int pixel = horizontal ? source.getPixel(i, line) : source.getPixel(line, i);
			if ((pixel == MARK) != inside) {
				list.add(i - 1);
				inside = !inside;
			}
		}
		// A run that reaches the last inner pixel is closed at length-2, the inner length.
		if (inside)
			list.add(length - 2);
		int[] result = new int[list.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = list.get(i);
		return result;
	}

	private static int[] orWhole(int[] divs, int length) {
		return divs.length == 0 ? new int[] { 0, length } : divs;
	}

	/** The serialized Res_png_9patch structure that NinePatch expects. */
	private static byte[] chunk(int[] xDivs, int[] yDivs, Rect padding) {
		// n divs cut an axis into n+1 segments, and each region gets one colour entry.
		int colors = (xDivs.length + 1) * (yDivs.length + 1);
		// Four count bytes plus seven ints make 4 + 28 = 32 bytes.
		int header = 32;
		ByteBuffer buffer = ByteBuffer.allocate(header + 4 * (xDivs.length + yDivs.length + colors))
				.order(ByteOrder.nativeOrder());
		buffer.put((byte) 1);
		// Each count is stored in one byte, so counts above 255 wrap.
		buffer.put((byte) xDivs.length);
		buffer.put((byte) yDivs.length);
		buffer.put((byte) colors);
		// The x-div, y-div and colour offsets are all counted from the start of the chunk.
		buffer.putInt(header);
		buffer.putInt(header + 4 * xDivs.length);
		buffer.putInt(padding.left);
		buffer.putInt(padding.right);
		buffer.putInt(padding.top);
		buffer.putInt(padding.bottom);
		buffer.putInt(header + 4 * (xDivs.length + yDivs.length));
		for (int x : xDivs)
			buffer.putInt(x);
		for (int y : yDivs)
			buffer.putInt(y);
		for (int i = 0; i < colors; i++)
			buffer.putInt(NO_COLOR);
		return buffer.array();
	}
}
