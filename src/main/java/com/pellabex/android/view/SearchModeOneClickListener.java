/*
 * Switches the flight-status search to flight-number mode. It updates the type buttons with mode 1
 * and sets searchMode to 1, which FlightStatusSearchClickListener reads on submit.
 */
package com.pellabex.android.view;

import android.view.View;

/**
 * “模式选择”按钮（航班号）.
 */
final class SearchModeOneClickListener implements View.OnClickListener {
    private FlightStatusController controller;
        
    SearchModeOneClickListener(FlightStatusController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        controller.updateTypeButtons(null, null, 1);
        controller.searchMode = 1;
    }
}
