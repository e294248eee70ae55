package com.pellabex.android.view;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pellabex.android.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class ApkDownloadTask
  extends AsyncTask<String, Integer, String>
{
  final SplashController splashController;
  
  ApkDownloadTask(SplashController splashController)
  {
    this.splashController = splashController;
  }
  
  /**
   * Saves the file at address to path, sending the percent done to handler as Message.arg1.
   * Returns "ok" once the whole file is saved, "short" without a Content-Length of at least 10
   * (nothing is saved), and null on an error.
   */
  static String downloadFile(String address, String path, Handler handler)
  {
    InputStream input = null;
    OutputStream output = null;
    try
    {
      URL url = new URL(address);
      URLConnection connection = url.openConnection();
      connection.connect();
      int contentLength = connection.getContentLength();
      if (contentLength < 10) {
        return "short";
      }
      new File(path).getParentFile().mkdirs();
      input = new BufferedInputStream(url.openStream());
      output = new FileOutputStream(path);
      byte[] buffer = new byte[1024];
      long total = 0L;
      for (;;)
      {
        int read = input.read(buffer);
        if (read == -1)
        {
          output.flush();
          output.close();
          input.close();
          return "ok";
        }
        total += read;
        // arg1 carries the download progress in percent
        Message message = new Message();
        message.arg1 = (int) (100L * total / contentLength);
        handler.sendMessage(message);
        output.write(buffer, 0, read);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
      try
      {
        if (input != null) input.close();
        if (output != null) output.close();
      }
      catch (Exception ignored) {}
    }
    return null;
  }
  
  @Override
  protected final String doInBackground(String... urls)
  {
    return downloadFile(urls[0], this.splashController.apkPath, this.splashController.handler);
  }
  
  @Override
  protected final void onPostExecute(String result)
  {
    this.splashController.downloadDialog.dismiss();
    // Only a whole file is installed; a short or failed download offers a retry.
    if ("ok".equals(result)) {
      SplashController.installApk(this.splashController, this.splashController.apkPath);
      this.splashController.finish();
    } else {
      this.splashController.showConfirmDialog(this.splashController.getString(R.string.title_alert), this.splashController.getString(R.string.update_tips_7), new RetryDialogClickListener(this));
    }
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.splashController.downloadDialog.show();
  }
  
  @Override
  protected final void onProgressUpdate(Integer... values) {}
}
