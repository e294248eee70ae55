package com.pellabex.android.db.dao;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.History;

/** Table history: searched routes (ticketType 1, 2) and viewed flights (ticketType 3). */
public class HistoryDao extends CommonDao {

	public HistoryDao(Context context) {
		super(context);
	}

	/** At most limit rows of ticketType, newest first; fromCode and toCode filter when not null. */
	public List query(int ticketType, String fromCode, String toCode, int limit) {
		String where = "ticketType=?";
		List args = new ArrayList();
		args.add(String.valueOf(ticketType));
		if (fromCode != null) {
			where += " AND fromCode=?";
			args.add(fromCode);
		}
		if (toCode != null) {
			where += " AND toCode=?";
			args.add(toCode);
		}
		return queryList(History.class, "history", where, (String[]) args.toArray(new String[args.size()]), "id DESC", String.valueOf(limit));
	}
}
