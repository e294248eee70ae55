/*
 * Runs the international ticket search screen on top of BaseSearchController. onCreate sets the
 * ticket type, builds the trip-type bar, wires the search and history buttons, and routes touches
 * on the root layout through a GestureDetector. onDataChanged opens FlightGlobalListGoController
 * with the inherited extras, and a rightward fling opens DomesticController.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pellabex.android.R;

/**
 * 国际机票查询
 * 
 */
public class GlobalController extends BaseSearchController implements GestureDetector.OnGestureListener, View.OnTouchListener {

	/**
	 * Opens the outbound international list with the search extras.
	 */
	@Override
	public final void onDataChanged() {
		Intent intent = new Intent(GlobalController.this, FlightGlobalListGoController.class);
		intent.putExtras(extras);
		GlobalController.this.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.international_layout);

		// 国际机票查询
		ticketType = INTERNATIONAL_TICKET;

		// 根据机票类型设置; a rebook (OpenGlobalListClickListener) passes the order's trip type
		String rebookTripType = getIntent().getStringExtra("tripType");
		// A tripType extra must be a numeric string, or parseInt throws; without the extra, the
		// bar starts at 2.
		setupTripTypeBar(this, rebookTripType != null ? Integer.parseInt(rebookTripType) : 2);

		Button searchBtn = (Button) findViewById(R.id.btn_search);
		searchBtn.setOnClickListener(searchClickListener);

		// 页面手势
		gestureDetector = new GestureDetector(this);

		// The detector built above uses the activity itself as its listener, so the gesture
		// callbacks below receive the events that onTouch feeds it.
		LinearLayout rl = (LinearLayout) this.findViewById(R.id.root);
		rl.setOnTouchListener(this);
		// onDown returns false, so the detector leaves the down event unclaimed. Making the root
		// long-clickable lets the view take that event, so the move and up events that produce
		// onFling still reach onTouch.
		rl.setLongClickable(true);

		this.bindBackImageButton();

		// 查询历史
		Button history2 = (Button) GlobalController.this.findViewById(R.id.btn_history2);
		history2.setOnClickListener(new GlobalHistoryClickListener(this));
	}

	/** 创建手势检测器 */
	private GestureDetector gestureDetector;

	// 用户按下触摸屏、快速移动后松开即触发这个事件　　
	// 参数e1：第1个ACTION_DOWN MotionEvent　
	// 参数e2：最后一个ACTION_MOVE MotionEvent　
	// 参数velocityX：X轴上的移动速度，像素/秒　
	// 参数velocityY：Y轴上的移动速度，像素/秒
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// Only a rightward drag of more than 50 pixels with nonzero horizontal speed counts. For
		// example, a start x of 100 and an end x of 200 opens the domestic screen, while a
		// leftward drag is ignored; false is returned either way.
		if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			// 向左滑动不做处理
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			Intent intent = new Intent(GlobalController.this, DomesticController.class);
			GlobalController.this.startActivity(intent);
		}
		return false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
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
		return gestureDetector.onTouchEvent(event); // 交给手势检测器处理
	}

}
