/*
 * Keeps an integer state for a vertical, focusable layout. It switches optional per-state layout
 * params and notifies one listener when the state changes. Focus changes are passed to
 * onFocusStateChanged for subclasses to override.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class StatefulLayout extends LinearLayout implements
		View.OnFocusChangeListener {
	public interface StateListener {
		public void onStateChanged(StatefulLayout sender, int state);
	}

	private StateListener stateListener;
	private int stateCount;
	protected int state;
	private LinearLayout.LayoutParams[] stateLayoutParams;

	public StatefulLayout(Context context) {
		super(context);
		this.setOnFocusChangeListener(this);
		setFocusable(true);

		state = 0;
		// Fixed at two states, so valid states are 0 and 1 and the params array holds two entries.
		stateCount = 2;
		this.setOrientation(LinearLayout.VERTICAL);
	}

	public void onFocusChange(View view, boolean hasFocus) {
		onFocusStateChanged(hasFocus);
	}

	public void onFocusStateChanged(boolean hasFocus) {
	}

	public final void setStateLayoutParams(
			LinearLayout.LayoutParams layoutParams, int state) {
		if (stateLayoutParams == null) {
			stateLayoutParams = new LinearLayout.LayoutParams[stateCount];
		}
		// The index is not range-checked here, so a value outside 0-1 throws
		// ArrayIndexOutOfBoundsException.
		stateLayoutParams[state] = layoutParams;
		if (state == this.state) {
			setLayoutParams(layoutParams);
		}
	}

	public void setState(int newState) {
		// Setting the current state again does nothing: no range check, no params change and no
		// listener call.
		if (newState != state) {
			if (newState < 0 || newState >= stateCount) {
				throw new IllegalArgumentException("State " + newState
						+ " is outside the acceptable range 0-"
						+ (stateCount - 1));
			}

			state = newState;

			// The per-state params are optional: applied only where they were given.
			if (stateLayoutParams != null && stateLayoutParams[state] != null) {
				setLayoutParams(stateLayoutParams[state]);
			}

			// The listener runs after the new params are applied, so it sees the layout of the new
			// state.
			if (stateListener != null) {
				stateListener.onStateChanged(this, newState);
			}
		}
	}

	public final void setStateListener(StateListener stateListener) {
		this.stateListener = stateListener;
	}
}
