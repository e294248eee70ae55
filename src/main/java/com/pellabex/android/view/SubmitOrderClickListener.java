/*
 * Starts one of two order threads, chosen by which constructor built the listener. The
 * order-controller form shows submitProgressDialog and starts InternationalOrderSubmitThread; the
 * view-controller form shows orderProgressDialog and starts InternationalOrderThread. Each dialog
 * is shown before its thread starts.
 */
package com.pellabex.android.view;

import android.view.View;

final class SubmitOrderClickListener implements View.OnClickListener {
	private FlightInternationalViewController controller;
	
	private FlightInternationalOrderController orderController;
	
	SubmitOrderClickListener(FlightInternationalViewController controller) { 
		this.controller = controller;
	}
	
	/**
	 * The passenger form's submit: the second order step.
	 */
	SubmitOrderClickListener(FlightInternationalOrderController orderController) {
		this.orderController = orderController;
	}
	
	@Override
	public final void onClick(View v) {
		// Each constructor sets only one of the two fields, so this null test picks the step.
		if (this.orderController != null) {
			this.orderController.submitProgressDialog.show();
			(new InternationalOrderSubmitThread(this.orderController)).start();
			return;
		}
		this.controller.orderProgressDialog.show();				
		(new InternationalOrderThread(this.controller)).start();		
	}
}
