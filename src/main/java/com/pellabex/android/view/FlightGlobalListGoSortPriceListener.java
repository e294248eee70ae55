/*
 * Sorts the flights by price and flips between two orders on each click. It dims the time button,
 * lights the price button with a background matching the new order, re-sorts controller.flightList
 * with sortByPrice and notifies the adapter.
 */
package com.pellabex.android.view;

import android.graphics.Color;
import android.view.View;

import com.pellabex.android.R;
import com.pellabex.android.util.FlightUtil;

final class FlightGlobalListGoSortPriceListener
  implements View.OnClickListener
{
  private FlightGlobalListGoController listController;
  
  FlightGlobalListGoSortPriceListener(FlightGlobalListGoController listController)
  {
    this.listController = listController;
  }
  
  @Override
  public final void onClick(View view)
  {
    this.listController.sortTimeButton.setTextColor(this.listController.getResources().getColor(R.color.color_79));
    this.listController.sortTimeButton.setBackgroundResource(R.drawable.btn_bg_b);
    this.listController.sortPriceButton.setTextColor(Color.WHITE);
    // sortOrder lives on the controller: 1 becomes 2 with btn_bg_r, and any other value becomes 1
    // with btn_bg_r_down.
    if (this.listController.sortOrder == 1)
    {
      this.listController.sortPriceButton.setBackgroundResource(R.drawable.btn_bg_r);
      this.listController.sortOrder = 2;
    }
    else
    {
      this.listController.sortPriceButton.setBackgroundResource(R.drawable.btn_bg_r_down);
      this.listController.sortOrder = 1;
    }
    // The sorted list is assigned back before notifyDataSetChanged because the adapter reads
    // controller.flightList on every call.
    this.listController.flightList = FlightUtil.sort(this.listController.flightList, this.listController.sortByPrice, this.listController.sortOrder);
    this.listController.adapter.notifyDataSetChanged();
  }
}
