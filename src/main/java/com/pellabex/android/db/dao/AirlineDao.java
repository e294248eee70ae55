package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Airline;

/** Table airline: 2-letter code to Chinese name. */
public class AirlineDao extends CommonDao {

	public AirlineDao(Context context) {
		super(context);
	}

	/** Airlines matching a where clause such as " code IN('TTTTT', 'CA') "; never null. */
	public List query(String where) {
		return queryList(Airline.class, "airline", where, null, null, null);
	}
}
