package com.pellabex.android.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pellabex.android.R;

import java.util.List;

final class GoListRefreshRunnable implements Runnable {

	final FlightInternationalListGoController controller;
	/**
	 * The flights GoTicketLoaderThread found (null when the search failed).
	 */
	List loaded;

	GoListRefreshRunnable(FlightInternationalListGoController controller) {
		super();
		this.controller = controller;
	}

	/**
	 * Always notifies the adapter, also for an empty list. A null list (search failed) shows the
	 * phone dialog, whose OK closes the screen.
	 */
	public final void run() {
		controller.tickets = loaded;
		controller.adapter.notifyDataSetChanged();
		controller.loadingDialog.hide();
		if (controller.tickets == null) {
			showPhoneDialog(controller, new DismissAndFinishListener(controller));
		}
	}

	/**
	 * The "call us" dialog of the international screens; ok runs on OK (null only closes it).
	 */
	static void showPhoneDialog(BaseController controller, DialogInterface.OnClickListener ok) {
		new AlertDialog.Builder(controller).setIcon(R.drawable.dial_info_icon)
				.setTitle(controller.getString(R.string.phone_call))
				.setMessage(R.string.phone_call_msg)
				.setPositiveButton(R.string.ok, ok)
				.create().show();
	}
}
