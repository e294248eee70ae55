package com.pellabex.android.view;

import android.content.DialogInterface;

final class AboutDismissListener
  implements DialogInterface.OnClickListener
{
  private AboutController aboutController;
  
  AboutDismissListener(AboutController paramAboutController)
  {
    this.aboutController = paramAboutController;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
  }
}
