/*
 * Returns the tapped destination to the calling activity. The line at the clicked position
 * supplies the city name, code and id as result extras, and then the screen closes with RESULT_OK.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.Line;

final class CityItemClickListener
  implements AdapterView.OnItemClickListener
{
  private CityInternationalToController cityController;
  
  CityItemClickListener(CityInternationalToController cityInternationalToController)
  {
    this.cityController = cityInternationalToController;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = new Intent();
    Line line = (Line)this.cityController.lines.get(position);
    intent.putExtra("cityName", line.getFlyToName());
    intent.putExtra("cityCode", line.getFlyTo());
    intent.putExtra("id", line.getId());
    // The result is set before finish so that the caller receives these extras.
    this.cityController.setResult(Activity.RESULT_OK, intent);
    this.cityController.finish();
  }
}
