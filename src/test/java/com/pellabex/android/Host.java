package com.pellabex.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The host's part for the start and the tests: the device's storage, starting screens, letting the app's threads and delayed tasks run. */
public final class Host {
  private Host() {}

  /** Marks the stand-in device's external storage mounted (the app keeps its database there). */
  public static void mountStorage() {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
  }

  public static <T extends Activity> T start(Class<T> screen, Intent intent) {
    return Robolectric.buildActivity(screen, intent).setup().get();
  }

  /** Starts the screen that the given one started last, or returns null when it started none. */
  public static Activity next(Activity from) throws ClassNotFoundException {
    Intent intent = shadowOf(from).getNextStartedActivity();
    if (intent == null || intent.getComponent() == null) {
      return null;
    }
    return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
  }

  /** Lets the app's own threads work for up to the given real time while the main looper runs, moving the clock by step each round. */
  public static void run(long millis, long stepMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + millis;
    do {
      ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
      Thread.sleep(50);
    } while (System.currentTimeMillis() < end);
    ShadowLooper.idleMainLooper();
  }

  /** The network as the app sees it when connections to the given port (to every port: -1) fail; returns the selector it replaces. */
  public static ProxySelector refuse(final int port) {
    ProxySelector direct = ProxySelector.getDefault();
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        return Collections.singletonList(port < 0 || uri.getPort() == port
            ? new Proxy(Proxy.Type.SOCKS, new InetSocketAddress("127.0.0.1", 9)) : Proxy.NO_PROXY);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {}
    });
    return direct;
  }

  /** The date offset days from today, as the app writes it (yyyy-MM-dd). */
  public static String day(int offset) {
    Calendar c = Calendar.getInstance();
    c.add(Calendar.DATE, offset);
    return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
  }

  public static String text(Activity screen, int id) {
    return ((TextView) screen.findViewById(id)).getText().toString();
  }

  public static void click(Activity screen, int id) {
    screen.findViewById(id).performClick();
  }

  /** The visible texts of a screen, in layout order. */
  public static List<String> texts(Activity screen) {
    List<String> out = new ArrayList<String>();
    collect(screen.getWindow().getDecorView(), out);
    return out;
  }

  private static void collect(View view, List<String> out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.add(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) {
        collect(group.getChildAt(i), out);
      }
    }
  }
}
