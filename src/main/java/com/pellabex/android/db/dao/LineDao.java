package com.pellabex.android.db.dao;

import android.content.Context;

/** Table Line: the international routes; callers query it through getDatabase(). */
public class LineDao extends CommonDao {

	public LineDao(Context context) {
		super(context);
	}
}
