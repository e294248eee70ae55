/*
 * Lists up to four departure cities for international lines and hands row clicks to
 * CityInternationalFromItemListener. onCreate sizes rows by screen density and wires the list. On
 * every start, onStart queries the Line table, copies each row into a Line and gives the result to
 * CityInternationalFromAdapter through the lines field.
 */
package com.pellabex.android.view;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.LineDao;
import com.pellabex.android.db.pojo.Line;

import java.util.ArrayList;
import java.util.List;

/**
 * 国际出发城市列表
 * 
 */
public class CityInternationalFromController extends BaseController {
	/**
	 * Read by the adapter and replaced as a whole in onStart.
	 */
	List lines = new ArrayList();
	private ListView cityList;
	int itemHeight = 48;
	private AdapterView.OnItemClickListener itemClickListener = new CityInternationalFromItemListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		// Low density gets 34, medium 44, high keeps 48, and any other density gets 66.
		if (density == DisplayMetrics.DENSITY_LOW) {
			itemHeight = 34;
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			itemHeight = 44;
		} else if (density != DisplayMetrics.DENSITY_HIGH) {
			itemHeight = 66;
		}
		super.setContentView(R.layout.city_select_layout_ifrom);
		cityList = (ListView) this.findViewById(R.id.list_view);
		cityList.setFastScrollEnabled(true);
		cityList.setOnItemClickListener(itemClickListener);

		this.bindBackImageButton();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.handleCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean processed = false;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			this.finish();
			processed = true;
		} else {
			processed = super.handleKeyDown(keyCode, event);
		}
		return processed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		LineDao lineDao = new LineDao(this);
		List allLines = new ArrayList();
		SQLiteDatabase db = lineDao.getDatabase();
		// Without a database the list is simply left empty.
		if (db != null) {
			StringBuilder sql = new StringBuilder();
			// One row per departure name, ordered hottest first and then by name, capped at four;
			// for the other columns SQLite takes values from one row of each group.
			sql
					.append(
							"SELECT id, flyfrom, flyto, flyfromname, flytoname FROM Line ")
					.append(" GROUP BY flyfromname ").append(
							" ORDER BY hot DESC, flyfromname ASC ").append(
							" LIMIT 4");// 分组显示热点城市
			Cursor cursor = db.rawQuery(sql.toString(), null);
			while (cursor.moveToNext()) {
				Line line = new Line();
				line.setId(cursor.getInt(0));
				line.setFlyFrom(cursor.getString(1));
				line.setFlyTo(cursor.getString(2));
				line.setFlyFromName(cursor.getString(3));
				line.setFlyToName(cursor.getString(4));
				allLines.add(line);
			}
			cursor.close();
			// The cursor and the database are both closed once the rows have been copied.
			db.close();
		}
		this.lines = allLines;
		cityList.setAdapter(new CityInternationalFromAdapter(this));
	}
}
