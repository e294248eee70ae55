/*
 * Handles taps on the domestic city list by looking up the tapped position in the controller's
 * cities list, the same list the adapter shows, and passing the name and code to returnCity.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.pellabex.android.db.pojo.Domestic;

final class CityDomesticItemClickListener implements AdapterView.OnItemClickListener {
	private CityDomesticController controller;

	CityDomesticItemClickListener(CityDomesticController controller) {
		this.controller = controller;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Domestic city = (Domestic) controller.cities.get(position);
		// Letter headers carry id -1 and pick nothing.
		if (city.getId() != -1) {
			controller.returnCity(city.getCityName(), city.getCityCode());
		}
	}
}
