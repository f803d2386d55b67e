package com.jallevan.cattranslator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The image button of every screen. It dims while pressed, so that a press shows.
 */
public class InteractiveImageView extends ImageView {

	public InteractiveImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		super.setPressed(pressed);
		setAlpha(pressed ? 0.6f : 1f);
	}
}
