/*
 * UI-thread end of the international order: reads the fields the submit thread left on the host,
 * marks the stored order on success, and builds the outcome dialog, keeping it in
 * host.orderDialog.
 */
package com.pellabex.android.view;

import android.app.AlertDialog;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;

/**
 * Result of the second order step (InternationalOrderSubmitThread), on the UI thread: stores the
 * price and passengers on the local order and shows the result dialog (view order, call, close).
 */
final class InternationalOrderResultRunnable implements Runnable {

	final FlightInternationalOrderController host;

	InternationalOrderResultRunnable(FlightInternationalOrderController host) {
		this.host = host;
	}

	@Override
	public final void run() {
		host.submitProgressDialog.hide();
		// ticketNo is cleared before the request and set only after a 200 reply, so null or empty
		// means failure.
		final boolean ok = host.ticketNo != null && !host.ticketNo.equals("");
		if (ok) {
			try {
				final DingdanDao dao = new DingdanDao(host.getApplicationContext());
				final Dingdan d = dao.findByOrderId(host.orderId);
				// With no stored order for orderId nothing is updated, yet the success dialog
				// still shows.
				if (d != null) {
					d.setFlag("0");
					d.setStatus("0A");
					d.setPrice(host.totalPrice);
					d.setData(host.remarks);
					dao.update("dingdan", d);
				}
			} catch (Exception e) {
				// A database error is only printed; the dialog is still built.
				e.printStackTrace();
			}
		}
		final AlertDialog.Builder builder = new AlertDialog.Builder(host).setIcon(R.drawable.dial_info_icon)
				.setTitle(R.string.title_alert)
				.setMessage(ok ? host.getString(R.string.info_order_success) + host.orderId
						: host.getString(R.string.error_order_failed));
		if (ok) {
			// Only success gets the view-order button; dial and close appear either way.
			builder.setPositiveButton(R.string.info_view_order, new OpenOrderDialogClickListener(this));
		}
		builder.setNeutralButton(R.string.info_dial, new DialPhoneDialogClickListener(this));
		builder.setNegativeButton(R.string.info_close, new DismissDialogClickListener(this));
		host.orderDialog = builder.create();
		host.orderDialog.show();
	}
}
