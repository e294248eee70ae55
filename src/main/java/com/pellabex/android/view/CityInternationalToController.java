/*
 * Lists the international lines that leave from the city code passed in the intent, reading them
 * from the Line table on every start. onCreate stores the code, sizes rows by screen density and
 * wires the list. onStart runs a parameterised query, copies each row into a Line and hands the
 * list to CityInternationalToAdapter through the lines field; clicks go to CityItemClickListener.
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

public class CityInternationalToController extends BaseController {
	List lines = new ArrayList();
	private ListView lineList;
	private String cityCode = "";
	int itemHeight = 48;
	private AdapterView.OnItemClickListener itemClickListener = new CityItemClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is absent; onStart passes it through String.valueOf, which turns
		// null into the text "null".
		this.cityCode = this.getIntent().getStringExtra("cityCode");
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
		lineList = (ListView) this.findViewById(R.id.list_view);
		lineList.setFastScrollEnabled(true);
		lineList.setOnItemClickListener(itemClickListener);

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
		String flyFrom = this.cityCode;
		List allLines = new ArrayList();
		SQLiteDatabase db = lineDao.getDatabase();
		// Without a database the list is left empty.
		if(db != null){
			StringBuilder sql = new StringBuilder();
			sql.append(
					"SELECT id, flyfrom, flyto, flyfromname, flytoname FROM Line ").append(
					"WHERE flyfrom=?").append(
					" ORDER BY id ASC");
			// The code is bound as a query parameter rather than joined into the SQL text, and
			// rows come back in id order.
			Cursor cursor = db.rawQuery(sql.toString(),
					new String[] { String.valueOf(flyFrom) });
			while(cursor.moveToNext()){
				Line line = new Line();
				line.setId(cursor.getInt(0));
				line.setFlyFrom(cursor.getString(1));
				line.setFlyTo(cursor.getString(2));
				line.setFlyFromName(cursor.getString(3));
				line.setFlyToName(cursor.getString(4));
				allLines.add(line);
			}
			cursor.close();
			// Both the cursor and the database are closed after the rows are copied.
			db.close();
		}
		this.lines = allLines;
		lineList.setAdapter(new CityInternationalToAdapter(this));
	}
}
