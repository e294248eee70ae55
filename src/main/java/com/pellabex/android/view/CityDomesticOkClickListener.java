/*
 * OK-button handler that scans the controller's cities in list order for the first non-header
 * entry matching the trimmed search text. It returns that entry through returnCity, or shows a
 * not-found toast.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.Domestic;

/**
 * Takes the typed text as a Chinese city name, a city code or a whole suggestion entry.
 */
final class CityDomesticOkClickListener implements View.OnClickListener {
	private CityDomesticController controller;

	CityDomesticOkClickListener(CityDomesticController controller) {
		this.controller = controller;
	}

	public final void onClick(View v) {
		String text = controller.searchBox.getText().toString().trim();
		for (int i = 0; i < controller.cities.size(); i++) {
			Domestic city = (Domestic) controller.cities.get(i);
			// The code match ignores case but the name match does not, and an empty box never
			// matches. Text ending in "(CODE),Name" matches the entry with that code and name,
			// whatever comes before it.
			if (city.getId() != -1 && !text.equals("")
					&& (text.equals(city.getCityName()) || text.equalsIgnoreCase(city.getCityCode())
							|| text.endsWith("(" + city.getCityCode() + ")," + city.getCityName()))) {
				controller.returnCity(city.getCityName(), city.getCityCode());
				// The scan stops at the first match, so duplicate names resolve to the earliest
				// entry.
				return;
			}
		}
		Toast.makeText(controller.getApplicationContext(), controller.getString(R.string.error_city_not_found), Toast.LENGTH_LONG).show();
	}
}
