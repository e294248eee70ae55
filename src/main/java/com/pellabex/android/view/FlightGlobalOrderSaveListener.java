/*
 * Saves the form as a passport passenger. formPassenger validates and builds it, onClick inserts
 * or updates it through PassengerDao, and reload redraws the saved list. The submit and delete
 * listeners also call formPassenger and reload.
 */
package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.DateUtils;

/**
 * 保存乘机人: inserts the form's passport passenger, or updates the one being edited.
 */
final class FlightGlobalOrderSaveListener implements View.OnClickListener {

	private FlightGlobalOrderController controller;

	FlightGlobalOrderSaveListener(FlightGlobalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View view) {
		Passenger p = formPassenger(controller);
		if (p == null) {
			return;
		}
		PassengerDao dao = new PassengerDao(controller);
		// An id above 0 came from editIdText, so that row exists and is updated. After an insert
		// the new id is written back, so a second click updates the same row.
		if (p.getId() > 0) {
			dao.update("passenger", p);
		} else {
			controller.editIdText.setText("" + dao.insert("passenger", p));
		}
		reload(controller);
	}

	/** The passenger in the form, or null (with a toast) when name or passport no. is missing. */
	static Passenger formPassenger(FlightGlobalOrderController c) {
		Passenger p = new Passenger();
		p.setLastName(c.lastNameEdit.getText().toString().trim());
		p.setFirstName(c.firstNameEdit.getText().toString().trim());
		p.setPid(c.idEdit.getText().toString().trim());
		// Only the last name, first name and passport number are required, each after trimming;
		// the birthday and validity date are taken as typed.
		if (p.getLastName().equals("") || p.getFirstName().equals("") || p.getPid().equals("")) {
			Toast.makeText(c.getApplicationContext(), c.getString(R.string.error_passenger_incomplete_2), Toast.LENGTH_LONG).show();
			return null;
		}
		String id = c.editIdText.getText().toString();
		// A missing id gives 0, which onClick treats as a new row.
		p.setId(id.equals("") ? 0 : Integer.parseInt(id));
		p.setName(p.getLastName() + " " + p.getFirstName());
		p.setBirthday(c.birthdayEdit.getText().toString());
		p.setValid(c.validEdit.getText().toString());
		p.setPhone(c.phoneEdit.getText().toString().trim());
		p.setSex(c.maleRadio.isChecked() ? "1" : "0");
		// idtype "2" is what reload queries by, so every passenger saved here appears in the list.
		p.setIdtype("2");
		p.setCreateTime(DateUtils.now("yyyy-MM-dd"));
		return p;
	}

	/** Reloads the saved passport passengers into the list. */
	static void reload(FlightGlobalOrderController c) {
		c.passengerItems = new PassengerDao(c).query("idtype='2'");
		boolean empty = c.passengerItems == null || c.passengerItems.size() == 0;
		// A null or empty result hides the list and shows noDataView; each reload sets a new
		// adapter.
		c.passengerListView.setVisibility(empty ? View.GONE : View.VISIBLE);
		c.noDataView.setVisibility(empty ? View.VISIBLE : View.GONE);
		c.passengerAdapter = new FlightGlobalPassengerAdapter(c);
		c.passengerListView.setAdapter(c.passengerAdapter);
	}
}
