/*
 * Runnable that hides CityDomesticController's overlay, so the hide can be posted as a task.
 */
package com.pellabex.android.view;

final class HideOverlayTask implements Runnable {
	private CityDomesticController controller;

	HideOverlayTask(CityDomesticController controller) {
		this.controller = controller;
	}

	public final void run() {
		CityDomesticController.hideOverlay(controller);
	}
}
