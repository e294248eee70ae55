/*
 * Tapping a route in the departure list returns that route's departure name, code and id to the
 * calling activity as an OK result, then closes the picker. The position indexes the controller's
 * lines list.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.Line;

final class CityInternationalFromItemListener implements AdapterView.OnItemClickListener {
	private CityInternationalFromController cityController;

	CityInternationalFromItemListener(CityInternationalFromController cityController) {
		this.cityController = cityController;
	}

	/**
	 * Returns the departure side of the tapped route.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		Line line = (Line) this.cityController.lines.get(position);
		intent.putExtra("cityName", line.getFlyFromName());
		intent.putExtra("cityCode", line.getFlyFrom());
		intent.putExtra("id", line.getId());
		// The result is set before finish so that it reaches the activity waiting for it.
		this.cityController.setResult(Activity.RESULT_OK, intent);
		this.cityController.finish();
	}
}
