package com.pellabex.android.view;

import android.view.View;

final class RoundTripClickListener implements View.OnClickListener {
	private BaseController controller;

	RoundTripClickListener(BaseController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		controller.tripType = 2;
		controller.updateTripTypeButtons(null, null, 2);
	}
}
