package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Dingdan;

/** Table dingdan: the locally stored orders. */
public class DingdanDao extends CommonDao {

	public DingdanDao(Context context) {
		super(context);
	}

	/** Orders matching a where clause ("" = all), newest first. */
	public List query(String where) {
		return queryList(Dingdan.class, "dingdan", where, null, "id DESC", null);
	}

	/** The order with this orderId, or null. */
	public Dingdan findByOrderId(String orderId) {
		List list = queryList(Dingdan.class, "dingdan", "orderId=?", new String[] { String.valueOf(orderId) }, "id DESC", "1");
		return list.isEmpty() ? null : (Dingdan) list.get(0);
	}
}
