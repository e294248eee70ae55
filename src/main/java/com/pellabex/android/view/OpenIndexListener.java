/*
 * Click handler that opens the index screen, building the intent with the controller's application
 * context and starting it through the controller.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.view.View;

final class OpenIndexListener
  implements View.OnClickListener
{
  private BaseController baseController;
  
  OpenIndexListener(BaseController baseController)
  {
    this.baseController = baseController;
  }
  
  @Override
  public final void onClick(View view)
  {
    Intent intent = new Intent(this.baseController.getApplicationContext(), IndexController.class);
    this.baseController.startActivity(intent);
  }
}
