package com.pellabex.android;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import com.pellabex.android.view.SplashController;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: runs the app in Robolectric, its host, from its launcher screen, and prints the screen it ends on.
 * Not part of the suite (no Test suffix): run it with -Dtest=AppStart (see README.md).
 */
@RunWith(HostRunner.class)
public class AppStart {
  @Test
  public void start() throws Exception {
    Host.mountStorage();
    Activity screen = Host.start(SplashController.class, null);
    for (int round = 0; round < 40; round++) {
      Host.run(250, 500);
      Activity next = Host.next(screen);
      if (next != null) {
        screen = next;
      }
    }
    System.out.println("Screen: " + screen.getClass().getName());
    for (String text : Host.texts(screen)) {
      System.out.println("  " + text);
    }
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog:");
      TextView message = (TextView) dialog.findViewById(android.R.id.message);
      if (message != null) {
        System.out.println("  " + message.getText());
      }
    }
  }
}
