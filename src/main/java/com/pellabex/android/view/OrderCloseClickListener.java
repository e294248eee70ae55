/*
 * Click handler that finishes the list controller held by the given
 * FlightGlobalListGoUpdateRunnable, closing that screen on any click.
 */
package com.pellabex.android.view;

import android.view.View;

final class OrderCloseClickListener implements
		View.OnClickListener {
	
	private FlightGlobalListGoUpdateRunnable updateRunnable;

	OrderCloseClickListener(
			final FlightGlobalListGoUpdateRunnable updateRunnable) {
		this.updateRunnable = updateRunnable;
	}

	@Override
	public final void onClick(final View view) {
		updateRunnable.listController.finish();
	}
}
