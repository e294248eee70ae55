package com.pellabex.android.view;

import android.view.View;
import android.widget.Toast;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.PassengerDao;
import com.pellabex.android.db.pojo.Passenger;
import com.pellabex.android.util.DateUtils;

/**
 * Saves the form as a passport passenger: a new row, or the row whose id is in editIdView.
 */
final class SavePassengerClickListener implements View.OnClickListener {

	private FlightInternationalOrderController controller;

	SavePassengerClickListener(FlightInternationalOrderController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(View v) {
		final Passenger p = fromForm(controller);
		if (p == null) {
			Toast.makeText(controller.getApplicationContext(),
					controller.getString(R.string.error_passenger_incomplete_2), Toast.LENGTH_LONG).show();
			return;
		}
		final PassengerDao dao = new PassengerDao(controller);
		final String editId = controller.editIdView.getText().toString().trim();
		if (editId.equals("")) {
			dao.insert("passenger", p);
		} else {
			p.setId(Integer.parseInt(editId));
			dao.update("passenger", p);
		}
		clearForm(controller);
		reload(controller);
	}

	/**
	 * The passenger in the form, or null while last name, first name or passport number is empty.
	 * Saved today, so the list shows it checked.
	 */
	static Passenger fromForm(FlightInternationalOrderController c) {
		final String lastName = c.lastNameEdit.getText().toString().trim();
		final String firstName = c.firstNameEdit.getText().toString().trim();
		final String pid = c.idEdit.getText().toString().trim();
		if (lastName.equals("") || firstName.equals("") || pid.equals("")) {
			return null;
		}
		final Passenger p = new Passenger();
		p.setLastName(lastName);
		p.setFirstName(firstName);
		p.setName(lastName + " " + firstName);
		p.setSex(c.maleRadio.isChecked() ? "1" : "0");
		p.setPid(pid);
		p.setIdtype("2");
		p.setBirthday(c.birthdayEdit.getText().toString().trim());
		p.setValid(c.validDateEdit.getText().toString().trim());
		p.setPhone(c.phoneEdit.getText().toString().trim());
		p.setCountry("");
		p.setPinyin("");
		p.setCreateTime(DateUtils.now("yyyy-MM-dd"));
		return p;
	}

	/**
	 * Empties the passenger fields; the phone stays.
	 */
	static void clearForm(FlightInternationalOrderController c) {
		c.editIdView.setText("");
		c.lastNameEdit.setText("");
		c.firstNameEdit.setText("");
		c.idEdit.setText("");
		c.birthdayEdit.setText("");
		c.validDateEdit.setText("");
	}

	/**
	 * Reads the passport passengers again and shows them (or the no-data text).
	 */
	static void reload(FlightInternationalOrderController c) {
		c.savedPassengers = new PassengerDao(c).query("idtype='2'");
		final boolean any = c.savedPassengers != null && c.savedPassengers.size() > 0;
		c.passengerListView.setVisibility(any ? View.VISIBLE : View.GONE);
		c.noDataView.setVisibility(any ? View.GONE : View.VISIBLE);
		c.passengerAdapter = new PassengerListAdapter(c);
		c.passengerListView.setAdapter(c.passengerAdapter);
	}
}
