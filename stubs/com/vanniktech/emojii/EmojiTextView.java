/*
 * Stand-in for com.vanniktech.emojii.EmojiTextView, which no registry serves: a plain TextView,
 * since Android draws emoji itself.
 */
package com.vanniktech.emojii;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiTextView extends TextView {

	public EmojiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
