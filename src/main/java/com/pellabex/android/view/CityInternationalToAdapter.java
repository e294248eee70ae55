package com.pellabex.android.view;

import com.pellabex.android.db.pojo.Line;

/**
 * One row per route leaving the chosen city, showing its destination.
 */
final class CityInternationalToAdapter extends CityInternationalFromAdapter {

	CityInternationalToAdapter(CityInternationalToController controller) {
		super(controller, controller.lines, controller.itemHeight);
	}

	@Override
	String cityName(Line line) {
		return line.getFlyToName();
	}
}
