/*
 * Opens the domestic search screen on top of the home screen, which is not finished and stays in
 * the back stack.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Home button: domestic ticket search.
 */
final class DomesticClickListener implements View.OnClickListener {
	private IndexController controller;

	DomesticClickListener(IndexController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.startActivity(new Intent(controller, DomesticController.class));
	}
}
