/*
 * Dialog button handler whose only effect is to dismiss the dialog that was clicked, whichever
 * button index arrives.
 */
package com.pellabex.android.view;

import android.content.DialogInterface;

final class CancelUpdateListener
  implements DialogInterface.OnClickListener
{
  private AboutController aboutController;
  
  CancelUpdateListener(AboutController aboutController)
  {
    this.aboutController = aboutController;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
