package com.pellabex.android.view;

import android.content.DialogInterface;

final class DismissClickListener
  implements DialogInterface.OnClickListener
{
  private ShowDialogTask dialogController;
  
  DismissClickListener(ShowDialogTask paramShowDialogTask)
  {
    this.dialogController = paramShowDialogTask;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
