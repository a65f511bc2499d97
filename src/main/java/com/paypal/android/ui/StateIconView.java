package com.paypal.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The toggle icon of a CollapsibleView: shows the drawable of its state (0 collapsed, 1 expanded)
 * and asks its ToggleListener to toggle when clicked.
 */
public class StateIconView extends LinearLayout implements View.OnClickListener {
	public interface ToggleListener {
		public void onToggle();
	}

	private ToggleListener toggleListener;
	private int state;
	/**
	 * Index 0 is collapsed and 1 is expanded. Any other state in setState or setStateDrawable
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private Drawable[] stateDrawables;

	public StateIconView(Context context) {
		super(context);
		state = 0;
		stateDrawables = new Drawable[2];
	}

	public final void setToggleListener(ToggleListener toggleListener) {
		this.toggleListener = toggleListener;
	}

	public final void setStateDrawable(int drawableState, Drawable drawable) {
		stateDrawables[drawableState] = drawable;
		// Applied at once only for the current state, as StateButton does.
		if (drawableState == state && drawable != null) {
			setBackgroundDrawable(drawable);
		}
	}

	public final void setState(int newState) {
		state = newState;
		// Without a drawable for the new state, the current one stays.
		if (stateDrawables[state] != null) {
			setBackgroundDrawable(stateDrawables[state]);
		}
	}

	/**
	 * A click does not change the state itself. The listener toggles, and the state changes only
	 * through setState.
	 */
	public void onClick(View v) {
		if (toggleListener != null) {
			toggleListener.onToggle();
		}
	}
}
