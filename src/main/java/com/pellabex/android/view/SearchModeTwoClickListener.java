/*
 * Switches the flight-status search to city mode. It updates the type buttons with mode 2 and sets
 * searchMode to 2; the search listener treats any value other than 1 as city mode.
 */
package com.pellabex.android.view;

import android.view.View;

/**
 * “模式选择”按钮（城市）.
 */
final class SearchModeTwoClickListener implements View.OnClickListener {
    private FlightStatusController controller;
        
    SearchModeTwoClickListener(FlightStatusController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        controller.updateTypeButtons(null, null, 2);
        controller.searchMode = 2;
    }
}
