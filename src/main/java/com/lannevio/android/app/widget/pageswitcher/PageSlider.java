package com.lannevio.android.app.widget.pageswitcher;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import listener.OnIndexChangeListener;

/**
 * Shows one of its pages (child views) at a time (v_history).
 */
public class PageSlider extends ViewFlipper {

	public OnIndexChangeListener onIndexChangeListener;

	public PageSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnIndexChangeListener(OnIndexChangeListener listener) {
		onIndexChangeListener = listener;
	}
}
