/*
 * Builds a vertical panel whose header row holds a state icon and whose body shows only in state
 * 1. Clicks on the panel go to the icon view, which reports back through onToggle. onToggle flips
 * the state. setState lets the base class validate it and notify its listener, then shows or hides
 * the body and sets the icon's matching state. setExpanded decides whether the panel can be
 * clicked or focused and whether the icon shows at all.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.paypal.android.MEP.PayPal;

public class CollapsibleView extends StatefulLayout implements View.OnClickListener,
		StateIconView.ToggleListener {
	protected LinearLayout headerLayout;
	/**
	 * Starts hidden to match the initial state 0; subclasses restyle and fill it.
	 */
	protected LinearLayout bodyLayout;
	protected StateIconView iconView;

	public CollapsibleView(Context context) {
		super(context);
		setOnClickListener(this);
		setOnFocusChangeListener(this);

		headerLayout = new LinearLayout(context);

		headerLayout
				.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
		headerLayout.setOrientation(LinearLayout.HORIZONTAL);
		headerLayout.setGravity(Gravity.RIGHT);
		headerLayout.setPadding(5, 5, 5, 5);

		LinearLayout.LayoutParams layoutParams;
		bodyLayout = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		bodyLayout.setLayoutParams(layoutParams);
		bodyLayout.setPadding(5, 0, 5, 5);

		this.addView(headerLayout);
		this.addView(bodyLayout);
		bodyLayout.setVisibility(View.GONE);

		iconView = new StateIconView(context);
		iconView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		iconView.setToggleListener(this);
		iconView.setGravity(Gravity.CENTER_VERTICAL);
		iconView.setVisibility(View.GONE);
		// The icon takes no clicks or focus itself, so taps land on this view's onClick, which
		// forwards them to the icon.
		iconView.setClickable(false);
		iconView.setFocusable(false);
		headerLayout.addView(iconView);
	}

	public final void setExpandedIcon(Drawable icon) {
		if (null != iconView) {
			// icon size scales with the square of the screen density
			final float dpiScale = (float) Math.pow(PayPal.getInstance()
					.getDensity(), 2);
			// With density 1.5 the scale is 2.25, so a drawable with minimum width 20 gets a width
			// of 45.
			int width = (int) (icon.getMinimumWidth() * dpiScale);
			int height = (int) (icon.getMinimumHeight() * dpiScale);
			// Slot 1 holds the expanded icon and slot 0 the collapsed one; both setters replace
			// the icon's layout params, so whichever is called last sets the size.
			iconView.setStateDrawable(1, icon);
			iconView.setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
		}
	}

	public final void setCollapsedIcon(Drawable icon) {
		if (null != iconView) {
			// icon size scales with the square of the screen density
			final float dpiScale = (float) Math.pow(PayPal.getInstance()
					.getDensity(), 2);
			int width = (int) (icon.getMinimumWidth() * dpiScale);
			int height = (int) (icon.getMinimumHeight() * dpiScale);
			iconView.setStateDrawable(0, icon);
			iconView.setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
		}
	}

	@Override
	public void setState(int state) {
		// The base call throws for a state outside 0-1 only when it differs from the current
		// state, and it notifies any state listener before the body is shown or hidden here.
		super.setState(state);

		if (state == 1) {
			bodyLayout.setVisibility(View.VISIBLE);
			iconView.setState(1);
		} else {
			bodyLayout.setVisibility(View.GONE);
			iconView.setState(0);
		}
	}

	@Override
	public final void onToggle() {
		setState(state == 1 ? 0 : 1);
	}

	@Override
	public void onClick(View v) {
		iconView.onClick(iconView);
	}

	public final void setExpanded(boolean expanded) {
		if (expanded) {
			this.setClickable(true);
			this.setFocusable(true);
			iconView.setVisibility(View.VISIBLE);
		} else {
			this.setClickable(false);
			this.setFocusable(false);
			iconView.setVisibility(View.GONE);
			// Only the body is hidden; the state field keeps its value, and the next setState
			// decides visibility again.
			bodyLayout.setVisibility(View.GONE);
		}
	}
}
