/*
 * Opens HistoryController for a result with request code 48, the same code the city-picker
 * listeners use. The ticketType extra is added only for international tickets, so for any other
 * type the history screen gets no ticketType.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class GlobalHistoryClickListener implements View.OnClickListener {
    private GlobalController controller;
    
    GlobalHistoryClickListener(GlobalController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller.getApplicationContext(), HistoryController.class);
        if (controller.ticketType == BaseController.INTERNATIONAL_TICKET) {
            intent.putExtra("ticketType", BaseController.INTERNATIONAL_TICKET);
        }
        controller.startActivityForResult(intent, 48);
    }
}
