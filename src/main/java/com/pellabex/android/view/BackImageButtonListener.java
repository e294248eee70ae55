/*
 * Back button handler that finishes the BaseController's activity.
 */
package com.pellabex.android.view;

import android.view.View;

final class BackImageButtonListener implements View.OnClickListener {
	private BaseController controller;

	BackImageButtonListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.finish();
	}
}
