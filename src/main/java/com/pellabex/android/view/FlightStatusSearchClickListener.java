/*
 * Validates the flight-status search form and opens FlightStatusListController. searchMode 1 sends
 * the trimmed flight number as flightNumber; any other value sends fromCode and toCode, read from
 * the two city fields and also stored on the controller. On the first failed check a toast is
 * shown and nothing is started.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pellabex.android.R;

final class FlightStatusSearchClickListener implements View.OnClickListener {
    private FlightStatusController controller;
       
    FlightStatusSearchClickListener(FlightStatusController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller, FlightStatusListController.class);
        // A fresh Bundle per search, so a route search carries no earlier flight number.
        controller.extras = new Bundle();
        if (controller.searchMode == 1) {
            // Fields are looked up again on each click rather than relying on references stored
            // earlier.
            controller.flightNumberInput = (EditText) controller.findViewById(R.id.fs_number);
            String flightNumber = controller.flightNumberInput.getText().toString().trim();
            if (flightNumber.equals("")) {
                Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_flight_status_no_number), Toast.LENGTH_LONG).show();
                return;
            } else {
                // The text is read and trimmed again here, giving the same value checked above.
                controller.extras.putString("flightNumber", controller.flightNumberInput.getText().toString().trim());
            }
        } else {
            controller.departCityInput = (EditText) controller.findViewById(R.id.fs_go);
            controller.arriveCityInput = (EditText) controller.findViewById(R.id.fs_back);
            controller.fromCode = controller.departCityInput.getText().toString().trim();
            controller.toCode = controller.arriveCityInput.getText().toString().trim();
            // Checks run in order (empty departure, empty arrival, then equal cities), and only
            // the first failure is reported; for example PEK to PEK passes both empty checks and
            // stops on the equality toast.
            if (controller.fromCode.equals("")) {
                Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_no_departcity), Toast.LENGTH_LONG).show();
                return;
            } else
            if (controller.toCode.equals("")) {
                Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_no_arrivecity), Toast.LENGTH_LONG).show();
                return;
            } else
            if (controller.fromCode.equals(controller.toCode)) {
                Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_departcity_equals_arrivecity), Toast.LENGTH_LONG).show();
                return;
            } else {
                controller.extras.putString("fromCode", controller.fromCode);
                controller.extras.putString("toCode", controller.toCode);
            }
        }
        intent.putExtras(controller.extras);
        controller.startActivity(intent);
    }
}
