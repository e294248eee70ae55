/*
 * Handler that sets the about screen's download dialog progress to the percent carried in each
 * message's arg1.
 */
package com.pellabex.android.view;

import android.os.Handler;
import android.os.Message;

final class ProgressHandler
  extends Handler
{
  private AboutController aboutController;
  
  ProgressHandler(AboutController aboutController)
  {
    this.aboutController = aboutController;
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    this.aboutController.downloadDialog.setProgress(message.arg1);
  }
}
