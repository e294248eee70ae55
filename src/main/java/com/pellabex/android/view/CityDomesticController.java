/*
 * Lets the user pick a domestic city, either from a list grouped under first-letter headers or
 * from an autocomplete box, and returns its name and code to the calling activity. onCreate wires
 * the views and inflates a floating letter overlay. onStart reloads every city from DomesticDao,
 * rebuilds the grouped rows and the search strings, and adds the overlay to the window; onStop
 * removes it again, so the two calls stay paired. While listReady is true, scrolling shows the
 * letter of the middle visible row and reschedules hideOverlayTask for two seconds later.
 */
package com.pellabex.android.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.DomesticDao;
import com.pellabex.android.db.pojo.Domestic;

import java.util.ArrayList;
import java.util.List;

/**
 * 国内城市列表
 * 
 */
public class CityDomesticController extends BaseController implements
		AbsListView.OnScrollListener {
	/**
	 * Rows for the list adapter, with a header entry placed before each letter's cities.
	 */
	List cities = new ArrayList();
	private ListView cityList;
	private String[] firstLetters;
	private boolean listReady;
	/**
	 * One search string per city: the English name, the code in parentheses, a comma, then the
	 * city name.
	 */
	private String[] cityNames;
	TextView letterOverlay;
	private HideOverlayTask hideOverlayTask = new HideOverlayTask(this);
	boolean overlayShown;
	private WindowManager windowManager;
	AutoCompleteTextView searchBox;
	private Handler handler = new Handler();
	/**
	 * Row height chosen from the screen density in onCreate.
	 */
	int itemHeight = 48;
	private AdapterView.OnItemClickListener cityItemClickListener = new CityDomesticItemClickListener(
			this);

	// hides the letter overlay if it is shown
	static void hideOverlay(CityDomesticController controller) {
		if (controller.overlayShown) {
			controller.overlayShown = false;
			controller.letterOverlay.setVisibility(View.INVISIBLE);
		}
	}

	// hands the picked city back to the caller
	final void returnCity(String cityName, String cityCode) {
		Intent intent = new Intent();
		intent.putExtra("cityName", cityName);
		intent.putExtra("cityCode", cityCode);
		setResult(RESULT_OK, intent);
		finish();
	}

	// groups the cities under their first-letter headers; the first header
	// also takes the entries whose letter contains 0, 1 or 2
	private void buildCityList(List sourceList) {
		// onStart runs again after Home/back or screen off/on; start from an empty list so the
		// groups are not repeated.
		cities.clear();
		// Example with headers A and B: header A, every city whose letter equals A plus those
		// matching the digit rule, then header B and its cities. Each header scans the whole
		// source list.
		for (int i = 0; i < firstLetters.length; i++) {
			Domestic city = new Domestic();
			String firstLetter = firstLetters[i];
			city.setCityName(firstLetter);
			// An id of -1 marks a header row rather than a city.
			city.setId(-1);
			cities.add(city);
			for (int j = 0; j < sourceList.size(); j++) {
				Domestic c = (Domestic) sourceList.get(j);
				String letter = c.getFirstLetter();
				if (i == 0) {
					if (letter.contains("0") || letter.contains("1")
							|| letter.contains("2")) {
						cities.add(c);
					}
				}
				if (letter.equals(firstLetter)) {
					cities.add(c);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int density = dm.densityDpi;
		// Low density gets 34, medium 44, high keeps the default 48, and any other density gets
		// 66.
		if (density == DisplayMetrics.DENSITY_LOW) {
			itemHeight = 34;
		} else if (density == DisplayMetrics.DENSITY_MEDIUM) {
			itemHeight = 44;
		} else if (density != DisplayMetrics.DENSITY_HIGH) {
			itemHeight = 66;
		}
		this.firstLetters = getResources().getStringArray(
				R.array.flight_city_first_letter);
		super.setContentView(R.layout.city_select_layout);
		View titleView = this.findViewById(R.id.title_view);
		// The title is made focusable and takes focus, so initial focus lands there rather than on
		// the search box.
		titleView.setFocusableInTouchMode(true);
		titleView.requestFocus();
		this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		cityList = (ListView) this.findViewById(R.id.list_view);
		cityList.setOnScrollListener(this);
		cityList.setFastScrollEnabled(true);
		cityList.setOnItemClickListener(cityItemClickListener);
		searchBox = (AutoCompleteTextView) this.findViewById(R.id.autocomplete);
		// Suggestions start after one typed character.
		searchBox.setThreshold(1);
		searchBox.setOnItemClickListener(autoCompleteItemClickListener);

		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, because it is attached to the window in onStart rather than
		// to the layout.
		letterOverlay = (TextView) inflater.inflate(
				R.layout.i_list_position, null);
		letterOverlay.setVisibility(View.INVISIBLE);
		// bottom panel
		Button btn_ok = (Button) this.findViewById(R.id.btn_ok);
		btn_ok.setOnClickListener(new CityDomesticOkClickListener(this));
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
	public void onScroll(AbsListView view, int firstVisiableItem,
			int visibleItemCount, int totalItemCount) {
		// Skips scroll callbacks that arrive before onStart has set the adapter or after onStop.
		if (this.listReady) {
			// With 10 as the first visible row and 7 rows visible, row 13 is read.
			int middle = firstVisiableItem + visibleItemCount / 2;
			Domestic d = (Domestic) cityList.getAdapter().getItem(middle);
			String firstLetter = d.getFirstLetter();
			if (firstLetter != null) {
				// Letters containing 0, 1 or 2 are shown as the first header letter, matching how
				// buildCityList groups them.
				if (firstLetter.contains("0") || firstLetter.contains("1")
						|| firstLetter.contains("2")) {
					firstLetter = this.firstLetters[0];
				}
			}
			if (!overlayShown && firstLetter != null) {
				overlayShown = true;
				letterOverlay.setVisibility(View.VISIBLE);
			}
			if (firstLetter != null) {
				letterOverlay.setText(firstLetter);
			}
			// Dropping the pending hide before posting again makes the overlay disappear 2000 ms
			// after the last scroll event, not the first.
			handler.removeCallbacks(hideOverlayTask);
			handler.postDelayed(hideOverlayTask, 2000);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view,
			int scrollState) {

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so the rows and search strings are rebuilt from the database each
		// time.
		DomesticDao lineDao = new DomesticDao(this);
		List allDomestics = new ArrayList();
		allDomestics = lineDao.queryAll();
		this.buildCityList(allDomestics);
		cityList.setAdapter(new CityDomesticAdapter(this));
		this.cityNames = new String[allDomestics.size()];
		for (int i = 0; i < allDomestics.size(); i++) {
			Domestic d = (Domestic) allDomestics.get(i);
			String cityEN = d.getCityEName() + "";
			String cityCode = d.getCityCode();
			String cityCN = d.getCityName();
			StringBuilder cityInfo = new StringBuilder(cityEN);
			cityInfo.append("(").append(cityCode).append(")").append(",")
					.append(cityCN);
			this.cityNames[i] = cityInfo.toString();
		}
		ArrayAdapter searchAdapter = new ArrayAdapter(this,
				R.layout.i_autocomplete_item_1line, cityNames);
		searchBox.setAdapter(searchAdapter);
		// Set only after the adapter exists, since onScroll reads rows from it.
		this.listReady = true;
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
		// A toast-type window that takes no focus and passes touches outside it on, so the overlay
		// floats over the list without blocking it.
		lp.type = WindowManager.LayoutParams.TYPE_TOAST;
		lp.format = PixelFormat.RGBA_8888;
		lp.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		windowManager.addView(letterOverlay, lp);

	}

	/**
	 * Initialised with the other fields when the object is constructed, so it already exists when
	 * onCreate registers it.
	 */
	private AdapterView.OnItemClickListener autoCompleteItemClickListener = new AutoCompleteItemClickListener(
			this);

	@Override
	protected void onStop() {
		super.onStop();
		this.listReady = false;
		try {
			// A failed removal is only logged, and stopping carries on.
			windowManager.removeView(letterOverlay);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
