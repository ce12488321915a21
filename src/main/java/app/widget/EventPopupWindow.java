/*
 * Popup window whose EventDispatcher subscription follows its anchor. Attaching registers it and
 * detaching unregisters it, with isRegistered checks so repeated calls change nothing. While it is
 * registered, a string event equal to eventName resizes a showing popup to the real screen width.
 * Every show and dismiss call is wrapped so that superclass exceptions are logged under tagName
 * instead of thrown, and any content view is set to left-to-right layout.
 */
package app.widget;

import android.view.View;

import app.ui7.SafePopupWindow;
import app.text.TextBuilder;
import app.util3.ScreenUtils;
import events.EventDispatcher;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EventPopupWindow extends SafePopupWindow
{
	public static final String tagName = decode(new byte[]{60, 17, 63},new byte[]{126, 83});
	/**
	 * Both constants are decoded once at class load. Only an event string equal to this one
	 * triggers the width update in onEventMainThread.
	 */
	public static final String eventName = decode(new byte[]{119, -51, 91, -52, 118, -59, 113, -60, 109, -47, 121, -41, 113, -52, 118, -32, 112, -62, 118, -60, 125, -57},new byte[]{24, -93});
	
	public EventPopupWindow()
	{
	}
	
    public EventPopupWindow(int width, int height) 
    {
		super(width, height);
	}
    
	public EventPopupWindow(View contentView, int width, int height) 
	{
		super(contentView, width, height);
	}

	public EventPopupWindow(View contentView, int width, int height, boolean focusable) 
	{
		super(contentView, width, height, focusable);
	}

	// XORs the data with the repeating key and reads the result as UTF-8
	private static String decode(byte[] data, byte[] key)
	{
		int keyIndex = 0;
		for (int i = 0; i < data.length; i++, keyIndex++)
		{
			if (keyIndex >= key.length)
			{
				keyIndex = 0;
			}
			data[i] ^= key[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return new String(data, charset);
	}
	
	@Override
	public void onAnchorAttached()
	{
		// The check stops a second attach from registering the same instance twice.
		if (!EventDispatcher.getInstance().isRegistered(this))
		{
			EventDispatcher.getInstance().register(this);
		}
	}
	
	@Override
	public void onAnchorDetached()
	{
		// Unregistering only when registered means a detach with no earlier attach does nothing.
		if (EventDispatcher.getInstance().isRegistered(this))
		{
			EventDispatcher.getInstance().unregister(this);
		}
	}
	
	@Override
	public void setContentView(View contentView)
	{
		super.setContentView(contentView);
		
		// A null content view still goes to the superclass. Only the direction setting is skipped,
		// because there is no view to set it on.
		if (contentView != null)
		{
			// Forcing LTR stops the content from mirroring under a right-to-left locale.
			contentView.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		}
	} 
	
	@Override
    public void dismiss()
    {
    	// Dismiss failures are logged and swallowed, so callers never see an exception from
    	// closing the popup.
    	try
    	{
    		super.dismiss();
    	}
    	catch(Exception e)
    	{
    		TextBuilder.logError(new StringBuilder(), decode(new byte[]{19, 97, 4, 101, 30, 123, 4, 40, 50, 112, 20, 109, 7, 124, 30, 103, 25, 40, 74, 40},new byte[]{119, 8}), e, EventPopupWindow.tagName);
    	}
    }
	
	@Override
    public void showAsDropDown(View anchor) 
    {
    	// Each show overload catches its own exceptions and logs its own decoded message, so the
    	// log shows which entry point failed.
    	try
    	{
    		super.showAsDropDown(anchor);
    	}
    	catch(Exception e)
    	{
    		TextBuilder.logError(new StringBuilder(), decode(new byte[]{-91, 115, -71, 108, -105, 104, -110, 105, -71, 107, -110, 116, -95, 117, -10, 42, -10, 94, -82, 120, -77, 107, -94, 114, -71, 117, -10, 38, -10},new byte[]{-42, 27}), e, EventPopupWindow.tagName);
    	}
    }
	
	@Override
    public void showAsDropDown(View anchor, int xoff, int yoff) 
    {
    	try
    	{
    		super.showAsDropDown(anchor, xoff, yoff);
    	}
    	catch(Exception e)
    	{
    		TextBuilder.logError(new StringBuilder(), decode(new byte[]{-25, -17, -5, -16, -43, -12, -48, -11, -5, -9, -48, -24, -29, -23, -76, -75, -76, -62, -20, -28, -15, -9, -32, -18, -5, -23, -76, -70, -76},new byte[]{-108, -121}), e, EventPopupWindow.tagName);
    	}
    }
	
	@Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity)
    {
    	try
    	{
    		super.showAsDropDown(anchor, xoff, yoff, gravity);
    	}
    	catch(Exception e)
    	{
    		TextBuilder.logError(new StringBuilder(), decode(new byte[]{-43, 119, -55, 104, -25, 108, -30, 109, -55, 111, -30, 112, -47, 113, -122, 44, -122, 90, -34, 124, -61, 111, -46, 118, -55, 113, -122, 34, -122},new byte[]{-90, 31}), e, EventPopupWindow.tagName);
    	}
    }
    
	/**
	 * Does nothing unless the event matches eventName and the popup is showing. A hidden popup
	 * keeps its old width.
	 */
	public void onEventMainThread(String event)
	{
		if (eventName.equals(event))
		{
			if (this.isShowing())
			{
				// Only the width changes. Passing getHeight() keeps the current height, so a popup
				// 400 high stays 400 while its width becomes ScreenUtils.getRealWidth().
				this.update(ScreenUtils.getRealWidth(), this.getHeight());
			}
		}
	}
	
	@Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
    	try
    	{
    		super.showAtLocation(parent, gravity, x, y);
    	}
    	catch(Exception e)
    	{
    		TextBuilder.logError(new StringBuilder(), decode(new byte[]{57, -23, 37, -10, 11, -14, 14, -13, 37, -15, 14, -18, 61, -17, 106, -75, 106, -60, 50, -30, 47, -15, 62, -24, 37, -17, 106, -68, 106},new byte[]{74, -127}), e, EventPopupWindow.tagName);
    	}
    }
}
