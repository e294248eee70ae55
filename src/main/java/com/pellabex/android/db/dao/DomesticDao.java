package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Domestic;

/** Table domestic: the cities of the domestic city picker. */
public class DomesticDao extends CommonDao {

	public DomesticDao(Context context) {
		super(context);
	}

	/** All cities in display order. */
	public List queryAll() {
		return queryList(Domestic.class, "domestic", null, null, "id ASC", null);
	}
}
