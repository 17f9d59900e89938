/*
 * Maps D-pad input, either hat-axis motion events or D-pad key events, to one of the constants UP,
 * LEFT, RIGHT, DOWN or CENTER. The last direction is kept in an instance field, so an event from a
 * D-pad source that matches no direction returns the previous result.
 */
package tw.com.lanvotix.android.animad;

import android.view.InputDevice;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.view.MotionEvent;

public class Dpad {
	public final static int UP     = 0;
	public final static int LEFT   = 1;
	public final static int RIGHT  = 2;
	public final static int DOWN   = 3;
	public final static int CENTER = 4;
	
	public Dpad() {}
	
	/**
	 * Requires every bit of SOURCE_DPAD to be set in the event's source mask.
	 */
	public static boolean isDpadDevice(InputEvent event) {
		// Check that input comes from a device with directional pads.
		return (event.getSource() & InputDevice.SOURCE_DPAD) == InputDevice.SOURCE_DPAD;
	}
	
	int directionPressed = -1; // initialized to -1
	
	public int getDirectionPressed(InputEvent event) {
		// Events not from a D-pad return -1 and leave the stored direction unchanged.
		if (!isDpadDevice(event)) {
			return -1;
		}
		
		if (event instanceof MotionEvent) {
			MotionEvent evt = (MotionEvent)event;
			
			// Hat axes report -1 or 1 while pressed; X is tested before Y, so a diagonal reads as
			// LEFT or RIGHT.
			float xaxis = evt.getAxisValue(MotionEvent.AXIS_HAT_X);
			float yaxis = evt.getAxisValue(MotionEvent.AXIS_HAT_Y);
			
			if (Float.compare(xaxis, -1.0f) == 0) {
				directionPressed = 1; // LEFT
			} else if (Float.compare(xaxis, 1.0f) == 0) {
				directionPressed = 2; // RIGHT
			} else if (Float.compare(yaxis, -1.0f) == 0) {
				directionPressed = 0; // UP
			} else if (Float.compare(yaxis, 1.0f) == 0) {
				directionPressed = 3; // DOWN
			}
		} else if (event instanceof KeyEvent){
			KeyEvent keyEvent = (KeyEvent)event;
			if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
				directionPressed = 1; // LEFT
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				directionPressed = 2; // RIGHT
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP){
				directionPressed = 0; // UP
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				directionPressed = 3; // DOWN
			} else if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				directionPressed = Dpad.CENTER; // Center
			}
		}
		
		return directionPressed;
	}
}
