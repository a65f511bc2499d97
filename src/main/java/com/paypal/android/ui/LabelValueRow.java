/*
 * Lays out a horizontal row of two text views, a label and a right-aligned value, each styled
 * through the text view factory. Each view stays hidden until it is given non-empty text, so a row
 * given neither shows nothing. Text and colors may be set in any order.
 */
package com.paypal.android.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.paypal.android.MEP.widgets.TextViewFactory;
import com.paypal.android.common.TextStyle;

public final class LabelValueRow extends LinearLayout {
	private TextView labelView;
	private TextView valueView;

	public LabelValueRow(Context context, TextStyle labelStyle, TextStyle valueStyle) {
		super(context);
		// Weight 0.5 applies within this row's parent when that parent is a LinearLayout.
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));
		setBackgroundColor(Color.TRANSPARENT);

		labelView = TextViewFactory.createTextView(labelStyle, context);
		
		labelView
				.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.4f));
		labelView.setPadding(2, 2, 2, 2);
		labelView.setBackgroundColor(Color.TRANSPARENT);
		// Hidden until setLabelText receives non-empty text.
		labelView.setVisibility(View.GONE);

		valueView = TextViewFactory.createTextView(valueStyle, context);
		valueView.setGravity(Gravity.RIGHT);
		valueView
				.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.6f));
		valueView.setPadding(2, 2, 2, 2);
		valueView.setBackgroundColor(Color.TRANSPARENT);
		valueView.setVisibility(View.GONE);

		addView(labelView);
		addView(valueView);
	}

	/**
	 * Same as the three-argument constructor, except the label and value take the given weights.
	 */
	public LabelValueRow(Context context, TextStyle labelStyle, TextStyle valueStyle,
			float weightLeft, float weightRight) {
		super(context);
		setLayoutParams(new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, 0.5f));
		setBackgroundColor(Color.TRANSPARENT);

		labelView = TextViewFactory.createTextView(labelStyle, context);
		
		labelView
				.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, weightLeft));
		labelView.setPadding(2, 2, 2, 2);
		labelView.setBackgroundColor(Color.TRANSPARENT);
		labelView.setVisibility(View.GONE);

		valueView = TextViewFactory.createTextView(valueStyle, context);
		valueView.setGravity(Gravity.RIGHT);
		valueView
				.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT, weightRight));
		valueView.setPadding(2, 2, 2, 2);
		valueView.setBackgroundColor(Color.TRANSPARENT);
		valueView.setVisibility(View.GONE);

		addView(labelView);
		addView(valueView);
	}

	/**
	 * Hiding first means null or an empty string hides a label shown earlier. For example,
	 * setLabelText("Total") followed by setLabelText("") leaves the row with no visible label,
	 * while the old text stays in the view.
	 */
	public final void setLabelText(String text) {
		this.labelView.setVisibility(View.GONE);
		if (null != text && text.length() > 0) {
			this.labelView.setText(text);
			this.labelView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Follows the same rule as setLabelText, for the value view.
	 */
	public final void setValueText(String text) {
		this.valueView.setVisibility(View.GONE);
		if (null != text && text.length() > 0) {
			this.valueView.setText(text);
			this.valueView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Applies even while the label is hidden, so the color can be set before the text.
	 */
	public final void setLabelColor(int color) {
		this.labelView.setTextColor(color);
	}

	public final void setValueColor(int color) {
		this.valueView.setTextColor(color);
	}
}
