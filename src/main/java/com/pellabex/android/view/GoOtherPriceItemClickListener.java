/*
 * The tapped row's fare from goOtherPrices goes to choose, together with the outbound flight and
 * its three text views. choose is static and takes the leg and the view ids as arguments.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.FlightDomestic;
import com.pellabex.android.util.BookingUtil;

/**
 * Books the outbound leg in the tapped cabin: its class and fare replace the leg's, and the leg
 * and per-person totals are shown again.
 */
final class GoOtherPriceItemClickListener implements AdapterView.OnItemClickListener {
	private FlightDomesticViewController controller;

	GoOtherPriceItemClickListener(FlightDomesticViewController controller) {
		this.controller = controller;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		choose(controller, (FlightDomestic) controller.goOtherPrices.get(position), controller.goFlight,
				R.id.go_price, R.id.go_price_total, R.id.go_class);
	}

	/**
	 * The leg is changed in place, so later reads of goFlight or backFlight see the new class,
	 * price and transform clause.
	 */
	static void choose(FlightDomesticViewController c, FlightDomestic fare, FlightDomestic leg, int priceId, int totalId, int classId) {
		leg.setClassCode(fare.getClassCode());
		leg.setClassPrice(fare.getClassPrice());
		leg.setClassIsTransformClause(fare.getClassIsTransformClause());
		String rmb = c.getString(R.string.RMB);
		((TextView) c.findViewById(priceId)).setText(rmb + leg.getClassPrice());
		((TextView) c.findViewById(totalId)).setText(rmb + total(leg));
		((TextView) c.findViewById(classId)).setText(BookingUtil.getClassName(leg.getClassCode()) + "（" + leg.getClassCode() + "）");
		// The per-person total adds the return leg only for trip type 2.
		c.totalPrice = total(c.goFlight) + (c.tripType == 2 ? total(c.backFlight) : 0f);
		c.priceTextView.setText(rmb + c.totalPrice + c.getString(R.string.each));
	}

	private static float total(FlightDomestic f) {
		// For example, class price "800", airport tax "50" and fuel tax "110" give 960.0. Each of
		// the three strings must parse as a float.
		return Float.parseFloat(f.getClassPrice()) + Float.parseFloat(f.getAirportTax()) + Float.parseFloat(f.getFuelSurTax());
	}
}
