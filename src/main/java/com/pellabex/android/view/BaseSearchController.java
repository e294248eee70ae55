/*
 * Applies the results of picker and history activities to the search list: a city fills the
 * departure or arrival row, and a date fills the departure or return row while keeping the return
 * date after the departure. A history result replaces the whole route. The result and request
 * codes are not read; the extras present decide what changes, and one result can apply several of
 * them. It relies on selectedIndex and currentView pointing at the tapped row before the picker
 * was launched.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;

public class BaseSearchController extends BaseController
{
    private List<Map<String, Object>> items = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (data != null)
        {
            String selectCityName = data.getStringExtra("cityName");
            if (selectCityName != null)
            {
                TextView textView = (TextView) currentView;
                textView.setTextColor(Color.RED);
                textView.setText(selectCityName);

                // Indices 2 and 3 change only the row text here; the codes stay as they are.
                if (selectedIndex == 0)
                {
                    fromName = selectCityName;
                    fromCode = data.getStringExtra("cityCode");

                }
                else if (selectedIndex == 1)
                {
                    //to
                    toName = selectCityName;
                    toCode = data.getStringExtra("cityCode");
                }
            }


            String selectDate = data.getStringExtra("selectDate");
            if (selectDate != null)
            {
                if (selectedIndex == 2)
                {
                    departDate = selectDate;

                    //2. the departure day can not be after the return day.
                    if (departDate != null && !departDate.equals("") && !returnDate.equals(""))
                    {
                        Date departDay = DateUtils.parseDate(departDate, "yyyy-MM-dd");
                        Date returnDay = DateUtils.parseDate(returnDate, "yyyy-MM-dd");

                        // Uses >=, so a departure equal to the return date also pushes the return
                        // date out.
                        if (departDay.getTime() >= returnDay.getTime())
                        {
                            //change the return day to three days after the departure
                            GregorianCalendar myCal = new GregorianCalendar();
                            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                            myCal.setTime(departDay);
                            myCal.add(GregorianCalendar.DATE, 3);
                            returnDate = dateFormat.format(myCal.getTime());

                            // change the view
                            ListView listView = (ListView) findViewById(android.R.id.list);
                            // getChildAt counts visible children only; a single-trip list has no
                            // return row to update.
                            View returnRow = listView.getChildAt(3);
                            if (returnRow != null)
                            {
                                TextView returnDayView = (TextView) returnRow.findViewById(R.id.textRight);

                                returnDayView.setTextColor(Color.RED);
                                returnDayView.setText(returnDate);
                            }
                        }

                    }
                }

                else if (selectedIndex == 3)
                {
                    //1. the return day can not be before the depart day.
                    if (departDate != null && !departDate.equals("") && !selectDate.equals(""))
                    {
                        Date departDay = DateUtils.parseDate(departDate, "yyyy-MM-dd");
                        Date returnDay = DateUtils.parseDate(selectDate, "yyyy-MM-dd");

                        // Uses a strict comparison, so a same-day return is accepted.
                        if (departDay.getTime() > returnDay.getTime())
                        {
                            Toast.makeText(this.getApplicationContext(), getString(R.string.error_pre_day_2), Toast.LENGTH_LONG).show();
                            // Returning here keeps the previous return date and its row text.
                            return;
                        }
                    }
                    returnDate = selectDate;
                }

                // Reached for a city-free date result at index 2, or at index 3 when the date was
                // accepted.
                TextView textView = (TextView) currentView;
                textView.setTextColor(Color.RED);
                textView.setText(selectDate);
            }

            // Assumes rows 0 and 1 are visible children of the list, because getChildAt only
            // returns views that are on screen.
            if (data.getStringExtra("ticketType")!=null)
            {
                fromName = data.getStringExtra("fromName");
                fromCode = data.getStringExtra("fromCode");
                toName = data.getStringExtra("toName");
                toCode = data.getStringExtra("toCode");

                ListView listView = (ListView) findViewById(android.R.id.list);
                TextView fromNameView = (TextView) listView.getChildAt(0).findViewById(R.id.textRight);
                fromNameView.setTextColor(Color.RED);
                fromNameView.setText(fromName);

                TextView toNameView = (TextView) listView.getChildAt(1).findViewById(R.id.textRight);
                toNameView.setTextColor(Color.RED);
                toNameView.setText(toName);
            }
        }
    }

    public View.OnClickListener searchClickListener = new SearchButtonListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    public void onDataChanged()
    {

    }

}
