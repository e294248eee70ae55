/*
 * Domestic flight search screen: it shows the search form with ticket type 1 and wires the search
 * button to the inherited search listener. A leftward swipe on the root layout opens the
 * international search screen. Touches on the root pass through onTouch into a GestureDetector,
 * and onFling is the only callback that acts. When the inherited search logic calls onDataChanged,
 * the collected extras go to the domestic flight list. Analytics sessions pause and resume with
 * the activity.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobclick.android.MobclickAgent;
import com.pellabex.android.R;

public class DomesticController extends BaseSearchController implements GestureDetector.OnGestureListener,
		View.OnTouchListener {

	private GestureDetector gestureDetector;

	// region 重写 OnCreate
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 加载 内容布局 文件
		setContentView(R.layout.domestic_layout);

		// Set first so that setupTripTypeBar and later searches read ticket type 1 from the shared
		// field.
		ticketType = 1;

		setupTripTypeBar(this, 1);

		// 获取 搜索按钮 并 设置 监听事件
		Button searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(searchClickListener);

		// 设置 手势 监听
		gestureDetector = new GestureDetector(this);
		LinearLayout root = (LinearLayout) findViewById(R.id.root);
		root.setOnTouchListener(this);
		// Being long-clickable makes the layout consume the down event itself, so the rest of the
		// gesture still reaches onTouch even though onDown returns false.
		root.setLongClickable(true);

		bindBackImageButton();

		Button historyOpenBtn = (Button) findViewById(R.id.btn_history2);
		historyOpenBtn.setOnClickListener(new HistoryOpenClickListener(this));
	}

	// endregion

	// region 重写 OnActivityResult
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	// endregion

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	// *** OnGestureListener ***
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A swipe counts only if the finger moved more than 50 pixels to the left, and any nonzero
		// horizontal speed is enough. For example, x=300 to x=200 gives 100. A matching rightward
		// swipe is detected but does nothing.
		if (e1.getX() - e2.getX() > 50
				&& Math.abs(velocityX) > 0) {
			// 跳转到国际
			Intent intent = new Intent(this, GlobalController.class);
			startActivity(intent);
		} else if ((e2.getX() - e1.getX() > 50)
				&& Math.abs(velocityX) > 0) {

		}

		// Returns false in every case, so the fling is never reported as consumed.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return this.gestureDetector.onTouchEvent(event);
	}

	// Opens the domestic flight list with the current search parameters
	@Override
	public final void onDataChanged() {
		Intent intent = new Intent(this, FlightDomesticListController.class);
		intent.putExtras(extras);
		startActivity(intent);
	}
}
