package com.pellabex.android.db.dao;

import java.util.List;

import android.content.Context;

import com.pellabex.android.db.pojo.Config;

/** Table config: its single row (version, updateTime = saved contact phone) and raw SQL scripts. */
public class ConfigDao extends CommonDao {

	public ConfigDao(Context context) {
		super(context);
	}

	/** The config row, or null when there is none. */
	public Config getConfig() {
		List list = queryList(Config.class, "config", null, null, null, "1");
		return list.isEmpty() ? null : (Config) list.get(0);
	}
}
