/*
 * Opens the domestic city picker for the departure field of the flight-status search, started for
 * a result with request code 48.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

import com.pellabex.android.R;

/**
 * 航班状态查询 - 出发地选择按钮.
 */
final class DepartCityClickListener implements View.OnClickListener {
    private FlightStatusController controller;
    
    DepartCityClickListener(FlightStatusController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        // Marks the departure field (index 0) as the one being edited before the picker opens; the
        // arrival listener sets index 1.
        controller.selectedIndex = 0;
        controller.currentView = controller.departCityInput;
        Intent intent = new Intent(controller.getApplicationContext(), CityDomesticController.class);
        // The trimmed text is sent as selectCityName only when it differs from the
        // search_no_select string, so the placeholder itself is never passed to the picker.
        if (!controller.departCityInput.getText().toString().trim().equals(controller.getResources().getString(R.string.search_no_select))) {
            intent.putExtra("selectCityName", controller.departCityInput.getText().toString().trim());
        }
        controller.startActivityForResult(intent, 48);
    }
}
