/*
 * Home screen: wires five buttons to their listeners and marks the advert as read in the "aifei"
 * preferences. It shows a promotion header only while a stored advert end date lies ahead.
 * SplashController writes ad_flag and ad_time before opening this screen.
 */
package com.pellabex.android.view;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;

import java.util.Date;

public class IndexController extends BaseController {

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_layout);

        Button btnDomestic = (Button) findViewById(R.id.btn_domestic);
        Button btnInternational = (Button) findViewById(R.id.btn_international);
        Button btnFlightStatus = (Button) findViewById(R.id.btn_flight_status);
        Button btnDingdan = (Button) findViewById(R.id.btn_dingdan);
        Button btnAbout = (Button) findViewById(R.id.btn_about2);
        
        btnDomestic.setOnClickListener(new DomesticClickListener(this));
        btnInternational.setOnClickListener(new InternationalClickListener(this));
        btnFlightStatus.setOnClickListener(new FlightStatusClickListener(this));
        btnDingdan.setOnClickListener(new OrderClickListener(this));
        btnAbout.setOnClickListener(new AboutClickListener(this));
        
    	// Setting ad_read to a non-empty value makes SplashController.startNextPage go straight to
    	// this screen on later launches instead of the advert screen.
    	SharedPreferences settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
        
    	SharedPreferences.Editor editor = settings.edit();
		editor.putString("ad_read", "true");
		editor.commit();
		
		// Opens the same private file again after the commit, then reads the advert values the
		// splash screen stored.
		settings = this.getSharedPreferences("aifei", Activity.MODE_PRIVATE);
        String adFlag = settings.getString("ad_flag", "");
        String adTime = settings.getString("ad_time", "");
        
        // Both values must be non-empty; the default is "" for either key when it was never
        // written.
        if(!adFlag.equals("") && !adTime.equals("")){
			Date adDateTime = DateUtils.parseDate(adTime, "yyyy-MM-dd");
			// The header only becomes visible while the stored day, parsed as midnight, is still
			// later than now; once it has passed, the layout's own visibility stays.
			if(adDateTime.getTime() > new Date().getTime()){
				LinearLayout linearLayout = (LinearLayout) findViewById(R.id.promotion_header);
				TextView promotionText = (TextView) findViewById(R.id.promotion_text);
				linearLayout.setVisibility(View.VISIBLE);
				promotionText.setOnClickListener(new AdSkipClickListener(this));
			}
        }
        
    }
}
