/*
 * Starts AdController from the given IndexController, then finishes that controller so it is
 * removed from the back stack.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class AdSkipClickListener implements View.OnClickListener {
    private IndexController controller;
    
    AdSkipClickListener(IndexController controller) {
        this.controller = controller;
    }
    
    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(controller, AdController.class);
        controller.startActivity(intent);
        controller.finish();
    }
}
