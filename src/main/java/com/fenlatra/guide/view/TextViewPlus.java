/*
 * Adds no behaviour of its own: each of the three constructors hands its arguments unchanged to
 * the matching TextView constructor, the set that inflation from XML needs.
 */
package com.fenlatra.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The TextView the layouts use for toolbar titles.
 */
public class TextViewPlus extends TextView {

	public TextViewPlus(Context context) {
		super(context);
	}

	public TextViewPlus(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TextViewPlus(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
