/*
 * Stretches a keyboard layout to a requested total height by giving every key the same height and
 * restacking the rows. The height is split into four rows, or five for languages 21, 37 and 44
 * when mode is 0. setKeyHeight applies the key height and rewrites each key's y offset. getHeight
 * reports the requested height, and getNearestKeys reports only the key under a point.
 */
package ralnorex.kjkeyboard.kjurdu;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

public class kjkeyboard_custom_keypad extends Keyboard{

	 int keyboardHeight;
	 int mKeyHeight;
	 int mVerticalGap;
	 int lastHeight;
	 int margin;
	 Context c;
	 int mode=0;
	public kjkeyboard_custom_keypad(Context context, int xmlLayoutResId) {
		 super(context, xmlLayoutResId);
		 // Without a height the keys keep the layout's own key height and the keyboard its height.
		 mKeyHeight = getKeyHeight();
		 keyboardHeight = super.getHeight();
		 lastHeight =  getKeyHeight() + getVerticalGap();
		 setKeyHeight(mKeyHeight);
		 c=context;
		
	} 
	public kjkeyboard_custom_keypad(Context context, int xmlLayoutResId,int newKeyboardHeight,int mode) {
		super(context, xmlLayoutResId); 
		
		this.mode=mode;
		
		keyboardHeight=newKeyboardHeight;
		
		if(mode==0)
		
		{
			// An 800 px keyboard gives 160 px keys for those three languages and 200 px keys for
			// the rest.
			if(((kjkeyboard_utils.CurrentLang==21)|(kjkeyboard_utils.CurrentLang==37))||kjkeyboard_utils.CurrentLang==44)
				mKeyHeight=keyboardHeight/5;
			else
			mKeyHeight=keyboardHeight/4;
		}		
		else
		
		mKeyHeight=keyboardHeight/4;
		
		
		 mVerticalGap=0;
		 lastHeight =  getKeyHeight() + getVerticalGap();
		 setKeyHeight(mKeyHeight); 
		 getNearestKeys(0, 0);
		
	} 

	/**
	 * Lays the rows out again for the new height; setKeyHeight restarts the row offsets.
	 */
	void setkeyBoardHeight(int newKeyboardHeight)
	{
		
		keyboardHeight=newKeyboardHeight;
		
		if(mode==0)
		{
			if(((kjkeyboard_utils.CurrentLang==21)|(kjkeyboard_utils.CurrentLang==37))||kjkeyboard_utils.CurrentLang==44)
				mKeyHeight=keyboardHeight/5;
			else
			mKeyHeight=keyboardHeight/4;
		}		
		else
		
		mKeyHeight=keyboardHeight/4;
		
		
		 mVerticalGap=0;
		 lastHeight =  getKeyHeight() + getVerticalGap();
		 setKeyHeight(mKeyHeight); 
		 getNearestKeys(0, 0);
		
		
	}
	public int getHeight()
	{
		return keyboardHeight;
	}
	/**
	 * A key whose layout y is greater than the previous row's starts a new row, and the offset
	 * moves down by mKeyHeight plus mVerticalGap. Keys at y 0 stay put, so rows at 0, 50 and 100
	 * with 200 px keys land at 0, 200 and 400.
	 */
	@Override
	protected void setKeyHeight(int height) {

		int lastRowY=0;		
		margin=0;

		// Every key on a new row is moved down by one more key height
		for (Key key : getKeys()) {	
			
			key.height=height;
		
			
			if(key.y!=0)
					
				{	
				
				if(key.y-lastRowY>0)
					{		
					margin+=mKeyHeight+mVerticalGap;	
					lastRowY=key.y;
					}
					
					
				key.y=margin;
				
				}
			
	
			
		}
		
		super.setKeyHeight(height);
	}
	@Override
	protected Key createKeyFromXml(Resources res, Row parent, int x, int y,
			XmlResourceParser parser) {		
		return super.createKeyFromXml(res, parent, x, y, parser);
	}
	 /**
	  * Returns the index of the first key that contains the point, or an empty array, instead of
	  * the base class's list of nearby keys.
	  */
	 @Override
	public int[] getNearestKeys(int x, int y) { 
		
		 int index = 0;

		 	for (Key key : getKeys()) {
		         if (key.isInside(x, y)) {
		         return new int[]{index};
		         }
		         index++;
		     }
		     return new int[0];
		
		 
	}

}
