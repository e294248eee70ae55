/*
 * Lists past searches for the ticket type passed in the intent, with item, delete and back
 * handlers that each receive this activity.
 */
package com.pellabex.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.HistoryDao;

import java.util.List;

public class HistoryController extends BaseController {
	
	ListView historyList;
	
	/**
	 * Built at construction, before onCreate, with the activity as its context.
	 */
	HistoryDao historyDao = new HistoryDao(this);
	
	List histories;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history_layout);
        
        Intent intent = getIntent();
        // A missing extra falls back to 1 for both values.
        ticketType = intent.getIntExtra("ticketType", 1);
        tripType = intent.getIntExtra("tripType", 1);

        // Loaded once in onCreate into histories, which the adapter built with this activity can
        // reach.
        histories = historyDao.query(ticketType, null, null, 20);
        
        historyList = (ListView) findViewById(R.id.history_list);
    	historyList.setFastScrollEnabled(true);
    	// itemClickListener is a field initialiser, so it is set when the activity is constructed
    	// and is already non-null here.
    	historyList.setOnItemClickListener(itemClickListener);
        historyList.setAdapter(new HistoryAdapter(this));
        
        final Button btnDelete = (Button) findViewById(R.id.btn_delete_history); 
        btnDelete.setOnClickListener(new DeleteHistoryClickListener(this));
        
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back); 
        btnBack.setOnClickListener(new BackClickListener(this));
    }
    
    private AdapterView.OnItemClickListener itemClickListener = new HistoryItemClickListener(this);
}
