/*
 * Gives a button three states, 0 to 2, each with an optional background drawable. A pressed or
 * focused drawable state puts it in state 1, and anything else puts it in state 0. Once in state
 * 2, no later setState changes it.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.StateSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class StateButton extends Button implements View.OnFocusChangeListener {
	private int state;
	private Drawable[] stateDrawables;

	public StateButton(Context context) {
		super(context);
		state = 0;		
		setOnFocusChangeListener(this);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void onFocusChange(View v, boolean hasFocus) {

	}

	protected void drawableStateChanged() {
		super.drawableStateChanged();
		final int[] stateSet = getDrawableState();
		// Pressed is checked first and focus second, but both lead to state 1; only a button that
		// is neither returns to state 0.
		final int[] pressedState = new int[] { android.R.attr.state_pressed };
		if (StateSet.stateSetMatches(pressedState, stateSet)) {
			setState(1);
		} else {
			final int[] focusedState = new int[] { android.R.attr.state_focused };
			if (StateSet.stateSetMatches(focusedState, stateSet)) {
				setState(1);
			} else {
				setState(0);
			}
		}
	}

	public final int getState() {
		return state;
	}

	public final void setState(int newState) {
		// once in state 2, the state cannot change
		if (state != 2) {
			// In state 2 this check is skipped too, so out-of-range values are ignored without an
			// exception.
			if (newState < 0 || newState >= 3) {
				throw new IllegalArgumentException("State "
						+ newState
						+ " is outside the acceptable range 0-2");
			}

			state = newState;
			if (stateDrawables != null) {
				final Drawable drawable = stateDrawables[state];
				if (drawable != null) {
					// A state with no drawable keeps the current background.
					setBackgroundColor(Color.TRANSPARENT);
					setBackgroundDrawable(drawable);
				}
			}
		}
	}

	public final void setStateDrawable(int drawableState, Drawable drawable) {
		if (drawableState < 0 || drawableState >= 3) {
			throw new IllegalArgumentException("State "
					+ drawableState
					+ " is outside the acceptable range 0-2");
		}

		if (stateDrawables == null) {
			// Allocated on first use; until then setState changes only the state value.
			stateDrawables = new Drawable[3];
		}

		stateDrawables[drawableState] = drawable;

		// Only a drawable for the current state is applied at once; the others wait for setState.
		if (drawableState == state) {
			if(drawable != null) {
				setBackgroundDrawable(drawable);
			}
		}
	}
}
