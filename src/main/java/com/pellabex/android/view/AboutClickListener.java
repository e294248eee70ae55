/*
 * Starts AboutController with the IndexController as the Intent's Context, without finishing the
 * home screen.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Home button: about page.
 */
final class AboutClickListener implements View.OnClickListener {
	private IndexController controller;

	AboutClickListener(IndexController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.startActivity(new Intent(controller, AboutController.class));
	}
}
