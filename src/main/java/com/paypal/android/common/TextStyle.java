package com.paypal.android.common;

/**
 * The appearance of a text: size in scaled pixels, colour and typeface style
 * (android.graphics.Typeface.NORMAL, BOLD, ...).
 */
public final class TextStyle {
	/**
	 * Final fields make a style unchangeable, so one instance can be shared by many views.
	 */
	public final float size;
	public final int color;
	public final int typefaceStyle;

	public TextStyle(float size, int color, int typefaceStyle) {
		this.size = size;
		this.color = color;
		this.typefaceStyle = typefaceStyle;
	}
}
