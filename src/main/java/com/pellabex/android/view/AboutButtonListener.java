/*
 * Click handler that asks its BaseController to open the about page.
 */
package com.pellabex.android.view;

import android.view.View;

final class AboutButtonListener implements View.OnClickListener {
	private BaseController controller;

	AboutButtonListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.openAboutPage();
	}
}
