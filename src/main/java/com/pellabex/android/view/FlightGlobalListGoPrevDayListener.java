/*
 * Moves the searched date one day earlier and reloads, following the next-day listener branch by
 * branch. It moves departDate when tripType or selectedMode is 1, returnDate when tripType is 2,
 * and no date for other trip types, though it still reloads. Each new date is written first and
 * checked; if a check fails, the date is restored, a toast is shown and the method returns before
 * the reload.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

final class FlightGlobalListGoPrevDayListener
  implements View.OnClickListener
{
  private FlightGlobalListGoController listController;
  
  FlightGlobalListGoPrevDayListener(FlightGlobalListGoController listController)
  {
    this.listController = listController;
  }
  
  @Override
  public final void onClick(View view)
  {
    if ((this.listController.tripType != 1) && (this.listController.selectedMode != 1))
    {
      if (this.listController.tripType == 2)
      {
        Date date = DateUtils.parse(this.listController.returnDate, "yyyy-MM-dd");
        GregorianCalendar calendar = new GregorianCalendar();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(date);
        // Subtracting a day rolls back across months and years, so day 1 of a month becomes the
        // last day of the previous month.
        calendar.add(GregorianCalendar.DATE, -1);
        String previousDate = this.listController.returnDate;
        this.listController.returnDate = format.format(calendar.getTime());
        if ((this.listController.departDate != null) && (!this.listController.departDate.equals("")))
        {
          Date departDay = DateUtils.parse(this.listController.departDate, "yyyy-MM-dd");
          Date today = DateUtils.getToday("yyyy-MM-dd");
          // departDate is unchanged in this branch, so this test only refuses the move when the
          // departure is already in the past.
          if (departDay.getTime() < today.getTime())
          {
            Toast.makeText(this.listController.getApplicationContext(), this.listController.getString(R.string.error_pre_day), Toast.LENGTH_LONG).show();
            this.listController.returnDate = previousDate;
            return;
          }
        }
        if ((this.listController.departDate != null) && (this.listController.returnDate != null) && (!this.listController.departDate.equals("")) && (!this.listController.returnDate.equals("")))
        {
          Date departDay = DateUtils.parse(this.listController.departDate, "yyyy-MM-dd");
          Date returnDay = DateUtils.parse(this.listController.returnDate, "yyyy-MM-dd");
          // Example: departure and return fall on the same day; one day back puts the return
          // before the departure, so error_pre_day_2 shows and returnDate is restored.
          if (departDay.getTime() > returnDay.getTime())
          {
            Toast.makeText(this.listController.getApplicationContext(), this.listController.getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
            this.listController.returnDate = previousDate;
            return;
          }
        }
        // day takes tripType here, while the next-day listener stores selectedMode.
        this.listController.day = this.listController.tripType;
        this.listController.infoText.setText(this.listController.returnPrefix + this.listController.returnDate + " " + this.listController.toName);
        this.listController.infoLabel.setText(this.listController.fromName);
      }
    }
    else
    {
      Date date = DateUtils.parse(this.listController.departDate, "yyyy-MM-dd");
      GregorianCalendar calendar = new GregorianCalendar();
      SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
      calendar.setTime(date);
      calendar.add(GregorianCalendar.DATE, -1);
      String previousDate = this.listController.departDate;
      this.listController.departDate = format.format(calendar.getTime());
      if ((this.listController.departDate != null) && (!this.listController.departDate.equals("")))
      {
        Date departDay = DateUtils.parse(this.listController.departDate, "yyyy-MM-dd");
        Date today = DateUtils.getToday("yyyy-MM-dd");
        // Example: with departDate equal to today, one day back gives yesterday. The test fails,
        // error_pre_day is shown and departDate reverts, so nothing is reloaded.
        if (departDay.getTime() < today.getTime())
        {
          Toast.makeText(this.listController.getApplicationContext(), this.listController.getString(R.string.error_pre_day), Toast.LENGTH_LONG).show();
          this.listController.departDate = previousDate;
          return;
        }
      }
      // Moving the departure back cannot newly put it after the return, so this only fails if the
      // pair was already out of order.
      if ((this.listController.departDate != null) && (this.listController.returnDate != null) && (!this.listController.departDate.equals("")) && (!this.listController.returnDate.equals("")))
      {
        Date departDay = DateUtils.parse(this.listController.departDate, "yyyy-MM-dd");
        Date returnDay = DateUtils.parse(this.listController.returnDate, "yyyy-MM-dd");
        if (departDay.getTime() > returnDay.getTime())
        {
          Toast.makeText(this.listController.getApplicationContext(), this.listController.getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
          this.listController.departDate = previousDate;
          return;
        }
      }
      this.listController.day = this.listController.tripType;
      this.listController.infoText.setText(this.listController.departPrefix + this.listController.departDate + " " + this.listController.fromName);
      this.listController.infoLabel.setText(this.listController.toName);
    }
    // As with the next-day listener, the dialog stays up until updateRunnable hides it after the
    // load posts back.
    this.listController.progressDialog.show();
    this.listController.reloadList();
  }
}
