package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Passenger;

/** Table passenger: saved travellers (idtype '1' ID card, '2' passport). */
public class PassengerDao extends CommonDao {

	public PassengerDao(Context context) {
		super(context);
	}

	/** Passengers matching a where clause, in the order they were saved. */
	public List<Passenger> query(String where) {
		return queryList(Passenger.class, "passenger", where, null, "id ASC", null);
	}

	/** The passenger with this id, or null. */
	public Passenger getById(int id) {
		List list = queryList(Passenger.class, "passenger", "id=?", new String[] { String.valueOf(id) }, null, null);
		return list.isEmpty() ? null : (Passenger) list.get(0);
	}
}
