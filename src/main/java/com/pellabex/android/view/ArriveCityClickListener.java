/*
 * Opens the domestic city picker for the arrival field of the flight-status search, started for a
 * result with request code 48. The current field text is passed along unless it is still the
 * no-selection placeholder.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

import com.pellabex.android.R;

final class ArriveCityClickListener implements View.OnClickListener {
    private FlightStatusController controller;
    
    ArriveCityClickListener(FlightStatusController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        // Marks the arrival field (index 1) as the one being edited before the picker opens; the
        // departure listener sets index 0.
        controller.selectedIndex = 1;
        controller.currentView = controller.arriveCityInput;
        Intent intent = new Intent(controller.getApplicationContext(), CityDomesticController.class);
        if (!controller.arriveCityInput.getText().toString().trim().equals(controller.getResources().getString(R.string.search_no_select))) {
            intent.putExtra("selectCityName", controller.arriveCityInput.getText().toString().trim());
        }    
        controller.startActivityForResult(intent, 48);
    }
}
