package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Airport;

/** Table airport: IATA code to Chinese name. */
public class AirportDao extends CommonDao {

	public AirportDao(Context context) {
		super(context);
	}

	/** Airports matching a where clause such as " code IN('TTTTT', 'PEK') "; never null. */
	public List query(String where) {
		return queryList(Airport.class, "airport", where, null, null, null);
	}
}
