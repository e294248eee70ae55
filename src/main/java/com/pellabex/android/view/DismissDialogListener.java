/*
 * Whenever a dialog closes, asks the controller to remove its dialog registered under
 * CUSTOM_DIALOG_WITH_LISTENER.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class DismissDialogListener
  implements DialogInterface.OnDismissListener
{
  private BaseController dialogController;
  
  DismissDialogListener(BaseController controller)
  {
    this.dialogController = controller;
  }
  
  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    this.dialogController.removeDialog(BaseController.CUSTOM_DIALOG_WITH_LISTENER);
  }
}
