package com.pellabex.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Inflater factory set when the options menu is built. It creates no views itself, so the
 * inflater builds every view as usual.
 */
final class LayoutInflaterFactory implements LayoutInflater.Factory {
	private BaseController controller;

	LayoutInflaterFactory(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final View onCreateView(String name, Context context, AttributeSet attrs) {
		return null;
	}
}
