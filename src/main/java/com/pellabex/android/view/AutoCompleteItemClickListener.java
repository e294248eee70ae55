/*
 * Hands the tapped suggestion's Chinese name and code to CityDomesticController.returnCity.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Picks a suggestion of the form "EName(CODE),CNName".
 */
final class AutoCompleteItemClickListener implements AdapterView.OnItemClickListener {
	private CityDomesticController controller;

	AutoCompleteItemClickListener(CityDomesticController controller) {
		this.controller = controller;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String entry = String.valueOf(parent.getItemAtPosition(position));
		// For "Beijing(PEK),北京", the name is the text after the last comma ("北京"), and the code is
		// the text between the last '(' and ')' ("PEK").
		controller.returnCity(entry.substring(entry.lastIndexOf(',') + 1),
				entry.substring(entry.lastIndexOf('(') + 1, entry.lastIndexOf(')')));
	}
}
