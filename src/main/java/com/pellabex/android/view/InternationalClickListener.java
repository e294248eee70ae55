/*
 * Home-screen click handler: each click starts InternationalController from the IndexController
 * activity through an explicit intent that carries no extras.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Home button: international ticket search.
 */
final class InternationalClickListener implements View.OnClickListener {
	private IndexController controller;

	InternationalClickListener(IndexController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.startActivity(new Intent(controller, InternationalController.class));
	}
}
