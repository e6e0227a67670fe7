/*
 * Stand-in for com.vanniktech.emojii.EmojiEditText, which no registry serves: a plain EditText,
 * since Android draws emoji itself.
 */
package com.vanniktech.emojii;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiEditText extends EditText {

	public EmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
