/*
 * TextView that always uses a typeface loaded from an asset font file.
 */
package com.nordanix.alwaysondisplay.clock.memes.edgeclock.merciful_classes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class merciful_CustomTextVw extends TextView {

	/**
	 * Static, so the first constructed instance loads the font and every later instance reuses it.
	 */
	private static Typeface typeface;

	public merciful_CustomTextVw(Context context) {
		this(context, null);
	}

	public merciful_CustomTextVw(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public merciful_CustomTextVw(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(),
					"abcd.TTF");
		}

		this.setTypeface(typeface);
	}
}
