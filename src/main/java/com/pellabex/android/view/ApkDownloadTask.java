package com.pellabex.android.view;

import android.os.AsyncTask;
import android.os.Message;

import com.pellabex.android.R;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class ApkDownloadTask
  extends AsyncTask<String, Integer, String>
{
  final SplashController splashController;
  
  ApkDownloadTask(SplashController paramSplashController)
  {
    this.splashController = paramSplashController;
  }
  
  private String downloadFile(String... urls)
  {
    try
    {
      URL url = new URL(urls[0]);
      URLConnection connection = url.openConnection();
      connection.connect();
      int contentLength = connection.getContentLength();
      if (contentLength < 10) {
        this.splashController.showConfirmDialog(this.splashController.getString(R.string.title_alert), this.splashController.getString(R.string.update_tips_7), new RetryDialogClickListener(this));
      }
      InputStream input = new BufferedInputStream(url.openStream());
      OutputStream output = new FileOutputStream(this.splashController.apkPath);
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
          return null;
        }
        total += read;
        // arg1 carries the download progress in percent
        Message message = new Message();
        message.arg1 = Integer.valueOf("" + (int)(100L * total / contentLength));
        this.splashController.handler.sendMessage(message);
        output.write(buffer, 0, read);
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }
  
  @Override
  protected final String doInBackground(String... urls)
  {
    return downloadFile(urls);
  }
  
  @Override
  protected final void onPostExecute(String result)
  {
    this.splashController.progressDialog15.dismiss();
    SplashController.access$200(this.splashController);
  }
  
  @Override
  protected final void onPreExecute()
  {
    super.onPreExecute();
    this.splashController.progressDialog15.show();
  }
  
  @Override
  protected final void onProgressUpdate(Integer... values) {}
}
