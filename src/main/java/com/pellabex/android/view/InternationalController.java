/*
 * Search screen for international tickets, which lays out the trip-type bar and then leaves the
 * search and its results to the shared search base class. When the base class reports data through
 * onDataChanged, it opens the international ticket list with the prepared extras. A gesture
 * detector fed from the root layout turns a rightward fling into a switch to the domestic search
 * screen.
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

public class InternationalController extends BaseSearchController implements GestureDetector.OnGestureListener, View.OnTouchListener {
	
	/**
	 * Only passes the result to the base class; the override adds nothing.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		 super.onActivityResult(requestCode, resultCode, intent);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.international_layout);

        // Set before the trip bar, which fills the Hong Kong default for ticket type 2. The shared
        // search code sends 2 for searches started from this screen.
        super.ticketType = INTERNATIONAL_TICKET;

        setupTripTypeBar(this, 2);

        final Button btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(searchClickListener);
        
        bindBackImageButton();
        Button historyButton = (Button) findViewById(R.id.btn_history2);
        historyButton.setOnClickListener(new HistoryButtonListener(this));
        
        // This activity is both the gesture listener and the touch listener for the root layout.
        gestureDetector = new GestureDetector(this); 
        final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root); 
        rootLayout.setOnTouchListener(this); 
        // onDown returns false, so onTouch returns false for the down event; being long-clickable
        // lets the layout's own touch handling claim the gesture, so the later move and up events
        // still reach onTouch and onFling can fire.
        rootLayout.setLongClickable(true); 
    }
    
    @Override
	public final void onDataChanged() {
		// extras comes from the base class and carries the search values the list screen reads
		// from its intent.
		Intent intent = new Intent(this, TicketInternationalListController.class);
		intent.putExtras(extras);
		startActivity(intent);
	}
    
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// A fling needs more than 50 pixels of horizontal travel and any non-zero horizontal
    	// speed; going from x=300 to x=200 is leftward and does nothing, while going from x=100 to
    	// x=200 opens the domestic screen.
    	if (e1.getX() - e2.getX() > 50 && Math.abs(velocityX) > 0) {
			// Fling left
			
		} else if (e2.getX() - e1.getX() > 50 && Math.abs(velocityX) > 0) {
			// Fling right
			Intent intent = new Intent(this, DomesticController.class);
			startActivity(intent);
		}
		// Always false, so the fling is never reported as consumed.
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
        // Every touch on the root layout goes to the detector, which calls back into the methods
        // above.
        return gestureDetector.onTouchEvent(event); 
	}

	private GestureDetector gestureDetector;
	
}
