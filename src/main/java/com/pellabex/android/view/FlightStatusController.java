/*
 * Drives the flight-status search screen: it inflates a two-button mode switch, flips between a
 * flight-number search box (mode 1) and a city-pair search box (mode 2), and fills a grid with
 * previously viewed flights read through HistoryDao. updateTypeButtons restyles the buttons and
 * then calls fillMainList, so the button look and the visible box follow one type value. City
 * picks come back through onActivityResult, which writes into the inherited currentView and,
 * depending on the inherited selectedIndex, into fromCode or toCode.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.HistoryDao;
import com.pellabex.android.db.pojo.History;
import com.pellabex.android.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlightStatusController extends BaseController {
	private View.OnClickListener searchClickListener = new FlightStatusSearchClickListener(this);
	private List histories = new ArrayList();

	/**
	 * 当前航班搜索类型
	 */
	public int searchMode = 1;

	/**
	 * Either button may be null, in which case it is looked up by id. Type 1 highlights the left
	 * button and type 2 the right one; any other type leaves both styles untouched but is still
	 * passed on to fillMainList.
	 */
	public final void updateTypeButtons(Button button1, Button button2, int type) {
		if (button1 == null) {
			button1 = (Button) findViewById(R.id.btn_fs_number);
		}
		if (button2 == null) {
			button2 = (Button) findViewById(R.id.btn_fs_city);
		}
		if (type == 1) {
			button1.setTextColor(Color.BLACK);
			button1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_left_selected));
			button2.setTextColor(this.getResources().getColor(R.color.color_5f));
			button2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_right));
		} else {
			if (type == 2) {
				button1.setTextColor(this.getResources().getColor(R.color.color_5f));
				button1.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_left));
				button2.setTextColor(Color.BLACK);
				button2.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.button_right_selected));
			}
		}
		this.fillMainList(type);
	}

	/**
	 * 根据搜索类型切换搜索框
	 */
	@Override
	public final void fillMainList(int type) {
		RelativeLayout search_box = (RelativeLayout) findViewById(R.id.search_box);
		RelativeLayout search_box2 = (RelativeLayout) findViewById(R.id.search_box2);
		if (type == 1) {
			search_box.setVisibility(View.VISIBLE);
			search_box2.setVisibility(View.GONE);

			// Switching to flight-number mode drops any picked cities, so a later switch back to
			// city mode starts with both codes empty; mode 2 keeps whatever codes are already set.
			fromCode = "";
			toCode = "";

		} else if (type == 2) {
			search_box.setVisibility(View.GONE);
			search_box2.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored, and any returned intent carrying a cityName
		// extra is applied. currentView must be a TextView at this point, or the cast fails.
		if (data != null) {
			String cityName = data.getStringExtra("cityName");
			if (cityName != null) {
				TextView tv = (TextView) currentView;
				tv.setTextColor(Color.RED);
				tv.setText(cityName);

				// The stored code is the trimmed displayed name. It goes to fromCode when
				// selectedIndex is 0 and to toCode when it is 1; any other index only changes the
				// text.
				if (selectedIndex == 0) {
					fromCode = tv.getText().toString().trim();
				}
				if (selectedIndex == 1) {
					toCode = tv.getText().toString().trim();
				}

			}
		}
	}

	// 航班查询
	public EditText flightNumberInput = null;
	// 去
	public EditText departCityInput = null;
	// 回
	public EditText arriveCityInput = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.flight_status_layout);

		this.bindBackImageButton();

		Button searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(searchClickListener);

		// 设置航班动态
		ticketType = 1;

		// 将布局加入主UI中
		RelativeLayout search_parent = (RelativeLayout) findViewById(R.id.search_type);
		// The mode buttons are looked up only after this inflated layout has been added, so
		// findViewById can reach views that the layout contributes.
		search_parent.addView(View.inflate(this, R.layout.i_layout_flight_status_search_type, null));

		// 航班查询按钮
		Button btnFs1 = (Button) findViewById(R.id.btn_fs_number);
		btnFs1.setOnClickListener(new SearchModeOneClickListener(this));

		// 城市查询按钮
		Button btnFs2 = (Button) findViewById(R.id.btn_fs_city);
		btnFs2.setOnClickListener(new SearchModeTwoClickListener(this));

		// 默认为航班查询方式
		searchMode = 1;
		// This also runs fillMainList(1), which shows the number box and clears fromCode and
		// toCode.
		updateTypeButtons(btnFs1, btnFs2, 1);

		flightNumberInput = (EditText) findViewById(R.id.fs_number);
		departCityInput = (EditText) findViewById(R.id.fs_go);
		arriveCityInput = (EditText) findViewById(R.id.fs_back);

		TextView fs_date = (TextView) findViewById(R.id.fs_date);
		String now = DateUtils.today("yyyy-MM-dd");
		fs_date.setText(now);

		// 出发地区城市切换标签
		ImageView fs_go_arr = (ImageView) this.findViewById(R.id.fs_go_arr);
		fs_go_arr.setOnClickListener(new DepartCityClickListener(this));

		// 抵达地区城市切换标签
		ImageView fs_back_arr = (ImageView) this.findViewById(R.id.fs_back_arr);
		fs_back_arr.setOnClickListener(new ArriveCityClickListener(this));

		// 查询历史航班状态
		HistoryDao ld = new HistoryDao(this);
		// Each result is cast to History, and its fromCode becomes the grid label under the key
		// flightNumber; FlightStatusViewController saves the flight number into that field.
		histories = ld.query(3, null, null, 9);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		List<Map<String, Object>> mlist = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < histories.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("flightNumber", ((History) histories.get(i)).getFromCode());
			mlist.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, mlist, R.layout.i_flight_status_history_list_item, new String[] { "flightNumber" }, new int[] { R.id.flightNumber });

		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new HistoryItemClickListener(this));

		// 根据终端分辨率进行高度适配
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gridview.getLayoutParams();
		// Heights are in pixels. Low density gives 8*16 = 128, medium gives 8*17.5 = 140, and high
		// gives 8*24 = 192; any other density, including higher ones, gives 240.
		int density = this.getScreenDensity();
		if (density == DisplayMetrics.DENSITY_LOW) {
			params.height = (int) (8 * 16);
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			params.height = (int) (8 * 17.5);
		} else if (density == DisplayMetrics.DENSITY_HIGH) {
			params.height = (int) (8 * 24);
		} else {
			params.height = (int) (8 * 30);
		}
		gridview.setLayoutParams(params);

		// With no history, the grid keeps the visibility its layout declares.
		if (histories.size() > 0) {
			gridview.setVisibility(View.VISIBLE);
		}

	}
}
