package com.pellabex.android.view;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the history and order screens.
 */
final class BackClickListener implements View.OnClickListener {
	private Activity controller;

	BackClickListener(Activity controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.finish();
	}
}
