/*
 * Turns the collapsible view into a panel whose body holds a vertical, centered content area that
 * callers fill and clear. The icon is visible from construction. Background drawables given to the
 * panel go to its header row.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class PanelView extends CollapsibleView {
	private LinearLayout contentLayout;

	public PanelView(Context context) {
		super(context);
		LinearLayout.LayoutParams topLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		topLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		// Replaces the body's params from the base constructor; the same params object is reused
		// for the content area below.
		bodyLayout.setLayoutParams(topLayoutParams);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		bodyLayout.setGravity(Gravity.CENTER);
		bodyLayout.setPadding(10, 0, 10, 0);

		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(topLayoutParams);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setPadding(5, 0, 5, 5);
		bodyLayout.addView(contentLayout);
		iconView.setVisibility(View.VISIBLE);
	}

	/**
	 * Does nothing by default; subclasses may override.
	 */
	public void onInit(){}

	@Override
	public void setBackgroundDrawable(Drawable background) {
		// The panel's own background is left unchanged; the drawable goes only to the header row.
		headerLayout.setBackgroundDrawable(background);
	}

	public final void setContentBackground(Drawable background) {
		contentLayout.setBackgroundDrawable(background);
	}

	public final void addContentView(View view) {
		contentLayout.addView(view);
	}

	public final void clearContent() {
		// Removes only the added content views; the header, body and content layouts stay in
		// place.
		contentLayout.removeAllViews();
	}
}
