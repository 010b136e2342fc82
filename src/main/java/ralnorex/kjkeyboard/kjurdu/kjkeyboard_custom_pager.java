package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be blocked, so that pages change only through its tabs.
 */
public class kjkeyboard_custom_pager extends ViewPager {
	boolean blockSwipe;

	public kjkeyboard_custom_pager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBlockSwipe(boolean block) {
		blockSwipe = block;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// While swipes are blocked, the pager never takes touches from its children, and its own
		// touch handling does nothing. Pages then change only through code.
		return !blockSwipe && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !blockSwipe && super.onTouchEvent(ev);
	}
}
