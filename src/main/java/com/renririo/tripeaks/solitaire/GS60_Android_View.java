/*
 * The GL surface that turns device input into calls on GS60_Android_Main.applet. The back key and,
 * while the soft keyboard is marked shown, typed characters are translated and passed in while
 * holding GS60_Android_Main.gs60_android_main.sync. Touch events are posted to the UI thread
 * through MainThreadTask, and size changes are reported to gs60_android_main. showKeyboard sets
 * keyboard_shown, which gates all non-back key forwarding.
 */
package com.renririo.tripeaks.solitaire;

import android.content.Context;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

public class GS60_Android_View extends GLSurfaceView {

	public boolean is_multi_touch;
	boolean keyboard_shown = false;
	/**
	 * The toggle rectangle stored by setKeyboardToggleRect; showKeyboard clears only its width.
	 */
	int keyboard_rect_x;
	int keyboard_rect_y;
	int keyboard_rect_w;
	int keyboard_rect_h;
	boolean hardware_keyboard = false;
	
	public GS60_Android_View(Context context) {
		super(context);
		sharedContructorProcessing();
	}
	
	public GS60_Android_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		sharedContructorProcessing();
	}
	
	private void sharedContructorProcessing()
	{
		setFocusable(true); 
		setFocusableInTouchMode(true);
		// Keeps the GL context across pause where the device allows it, so GL resources need not
		// be rebuilt on resume.
		setPreserveEGLContextOnPause(true);		
	}

	public void Init()	{ is_multi_touch = true; }

	public void keyboardOnPause()
	{
		privateHideKeyboard();
	}
	
	@Override public void onDraw(Canvas canvas) { }
		
	/**
	 * The back key sends 2 to both handleInput and handleCommand and is consumed. Other keys reach
	 * the applet only while keyboard_shown is true, and they still pass to the superclass
	 * afterwards.
	 */
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(GS60_Android_Main.applet != null)
		{ 
			synchronized(GS60_Android_Main.gs60_android_main.sync)
			{
				if(keyCode == KeyEvent.KEYCODE_BACK)
				{
					GameApplet local_game_applet = GS60_Android_Main.applet;
					local_game_applet.handleInput(2);
					local_game_applet.handleCommand(2);
					return true;
				}
				else
				{				
					if(keyboard_shown)
					{
				        int keypressed = convertKeycode(keyCode, event.getUnicodeChar());
				        if(keypressed != -1)
				        	GS60_Android_Main.applet.handleInput(keypressed);
					}
				}
		    }
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	/**
	 * Releases are translated the same way but go to handleCommand, while presses go to
	 * handleInput, so one typed character reaches the applet through both calls.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		synchronized(GS60_Android_Main.gs60_android_main.sync)
		{
			if(keyboard_shown)
			{
		        int keypressed = convertKeycode(keyCode, event.getUnicodeChar());
		        if(keypressed != -1)
		    		GS60_Android_Main.applet.handleCommand(keypressed);
			}
		}
		
		return super.onKeyUp(keyCode, event);
	}
	
	/**
	 * Enter gives 1 and Delete gives 5; any other key gives its Unicode character, so 'a' gives
	 * 97. Keys with no character, where unicodeChar is 0, give -1, which callers ignore.
	 */
	public int convertKeycode (int code, int unicodeChar) {
		switch (code) {
		case KeyEvent.KEYCODE_ENTER:
			return 1;
		case KeyEvent.KEYCODE_DEL:
			return 5;
		default:
			if (unicodeChar != 0) {
				return unicodeChar;
			}
		}
		return -1;
	}

	@Override 
	public void onSizeChanged (int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Size changes are ignored while an applet is in compact layout. Otherwise
		// gs60_android_main stores the new size, and the recalculation flag is set only when an
		// applet already exists.
		boolean bNotificationsDisabled = (GS60_Android_Main.applet != null) && GS60_Android_Main.applet.compactLayout;
		if(bNotificationsDisabled)
			return;
		
		GS60_Android_Main.gs60_android_main.updateScreenDimensions(w, h);
		
		if(GS60_Android_Main.applet != null)
			GS60_Android_Main.gs60_android_main.should_send_recalc_screen_dimension_message = true;
	}
		
	@Override 
	public boolean onTouchEvent (final MotionEvent event) {
		// Touch input is handled on the UI thread.
		GS60_Android_Main.gs60_android_main.runOnUiThread(new MainThreadTask(0, this, event));
		// Returns at once so every touch is consumed; the event is handed to MainThreadTask with
		// code 0.
		return true;
	}   

	@Override
	public boolean onTrackballEvent(MotionEvent event) { 
		// Every trackball event is consumed under the shared lock and none is forwarded.
		synchronized(GS60_Android_Main.gs60_android_main.sync) {
			return true; 
		}
	}
		
	public int convertTouchX(int x) { return x; }
	public int convertTouchY(int y) { return y; }
		
	// ********************************************************************
	// Keyboard Visibility Implementations
	// ********************************************************************
	public void setKeyboardToggleRect(int aRectX, int aRectY, int aRectW, int aRectH)
	{
		// Only stored here; showKeyboard later resets the width to 0.
		keyboard_rect_x = aRectX;
		keyboard_rect_y = aRectY;
		keyboard_rect_w = aRectW;
		keyboard_rect_h = aRectH;
 	}	
	
	public boolean showKeyboard(boolean bShow)
	{

		if(bShow)
	    {
	        //open keyboard
			InputMethodManager manager = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Showing uses toggleSoftInput, whereas hiding uses this view's window token.
			manager.toggleSoftInput(0, 0);
	    }
	    else
	    {
	        //close keyboard
	    	privateHideKeyboard();
	    }
		// keyboard_shown records the request whether showing or hiding, and showKeyboard always
		// returns true.
		keyboard_shown = bShow;
		keyboard_rect_w = 0;
		return true;
	}
	
	private void privateHideKeyboard()
	{
        //close keyboard
		InputMethodManager manager = (InputMethodManager) GS60_Android_Main.gs60_android_main.getSystemService(Context.INPUT_METHOD_SERVICE);
		manager.hideSoftInputFromWindow(getWindowToken(), 0);
	}
		
	/**
	 * Returns the inverse of hardware_keyboard and does not read keyboard_shown.
	 */
	public boolean softKeyboardIsShown() 
	{ 
		return !hardware_keyboard;
	}
}
