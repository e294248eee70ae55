/*
 * Opens FlightDomesticOrderController with the booking held by DomesticNextController, then
 * finishes that controller. All values are copied into a new Bundle; departDate and returnDate
 * travel under fromDate and toDate. backFlight goes in as a Serializable and may be null, as
 * OrderSubmitThread also allows.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class OrderDetailsClickListener implements View.OnClickListener {
	private DomesticNextController controller;

	OrderDetailsClickListener(DomesticNextController controller) {
		this.controller = controller;
	}

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller.getApplicationContext(), FlightDomesticOrderController.class);
        Bundle extras = new Bundle();
        extras.putSerializable("flight_domestic_go", controller.goFlight);
        extras.putSerializable("flight_domestic_back", controller.backFlight);
        extras.putInt("ticketType", controller.ticketType);
        extras.putInt("tripType", controller.tripType);
        extras.putString("fromCode", controller.fromCode);
        extras.putString("fromName", controller.fromName);
        extras.putString("toCode", controller.toCode);
        extras.putString("toName", controller.toName);
        extras.putString("fromDate", controller.departDate);
        extras.putString("toDate", controller.returnDate);
        extras.putString("orderId", controller.orderId);
        intent.putExtras(extras);
        controller.startActivity(intent);
        controller.finish();
    }
}
