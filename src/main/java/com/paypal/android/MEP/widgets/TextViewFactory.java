package com.paypal.android.MEP.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import com.paypal.android.common.TextStyle;

/**
 * Makes the text views of the widgets.
 */
public final class TextViewFactory {

	/**
	 * A new TextView with the given appearance.
	 */
	public static TextView createTextView(TextStyle style, Context context) {
		TextView textView = new TextView(context);
		// setTextSize(float) takes scaled pixels, which is why TextStyle.size is in sp.
		textView.setTextSize(style.size);
		textView.setTextColor(style.color);
		// The style flags are applied to the default family; a family of its own is never set.
		textView.setTypeface(Typeface.DEFAULT, style.typefaceStyle);
		return textView;
	}
}
