/*
 * Dialog button handler that only dismisses the dialog whose button was clicked.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  private ShowDialogTask task;
  
  DismissClickListener(ShowDialogTask task)
  {
    this.task = task;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
