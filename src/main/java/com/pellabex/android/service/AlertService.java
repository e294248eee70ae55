/*
 * Checks the user's watched flights each time the service is started and posts status-bar alerts
 * for them. onStart reads the comma-wrapped flight list from the shared preferences, looks up each
 * flight's status and passes the first result to alert. alert posts a takeoff notice at most once
 * per flight, recorded as a ",<flight>Qf," marker in alert_flight_status. Once an actual arrival
 * time is known it posts an arrival notice, or stays silent if arrival was more than seven minutes
 * ago, and then removes the flight, its marker and its isAlertMe flag from the preferences.
 */
package com.pellabex.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.pellabex.android.R;
import com.pellabex.android.util.DateUtils;
import com.pellabex.android.util.FlightUtil;
import com.pellabex.android.util.StringUtil;
import com.pellabex.android.db.pojo.FlightStatus;
import com.pellabex.android.view.FlightStatusListController;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AlertService extends Service {

	/**
	 * Returning null means the service cannot be bound; it only does work through start requests.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestroy() {
		
	}

    @Override
	public void onStart(Intent intent, int startId) {
		Log.i("TravelApp", "航班提醒服务监控中...");
		
		SharedPreferences settings = getSharedPreferences("aifei", Context.MODE_PRIVATE);
    	String alertFlightNumber = settings.getString("alert_flight_number", "");
    	
    	// Each stored number is wrapped in commas, so ",CA1,,MU2," becomes ",CA1;MU2," and then
    	// "CA1;MU2", which the split below turns into two entries.
    	alertFlightNumber = alertFlightNumber.replaceAll(",,", ";").replaceAll(",", "");
    	
    	String[] flightNumbers = StringUtil.split(alertFlightNumber, ";");
    	
    	for(int i=0; i<flightNumbers.length; i++) {
    		String flightNumber = flightNumbers[i];
    		
        	// Only the first status in the result is checked; a null or empty result skips the
        	// flight until the next start.
        	List flightStatusList = FlightUtil.queryByFlightNumber(flightNumber);
        	if(flightStatusList != null && flightStatusList.size() > 0) {
        		alert(flightNumber, (FlightStatus)flightStatusList.get(0));
        	}
    	}
    }

    /**
     * One watched flight against its current status: the takeoff and arrival notifications, and
     * dropping the flight once it has arrived.
     */
    public final void alert(String flightNumber, FlightStatus flightStatus) {
		SharedPreferences settings = getSharedPreferences("aifei", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
    		// Both values are read again for each flight because earlier flights of the pass may
    		// already have committed removals or takeoff markers.
    		String alertFlightNumber = settings.getString("alert_flight_number", "");
    		//默认存起飞出发提醒状态
    		String alertFlightStatus = settings.getString("alert_flight_status", "");
        		Log.i("TravelApp", flightNumber + "出发：" + flightStatus.getSjQf());
        		Log.i("TravelApp", flightNumber + "到达：" + flightStatus.getSjDd());
        		
        		//当实际起飞时间不为空
        		if(flightStatus.getSjQf() != null && !flightStatus.getSjQf().equals("")) {
        			// The status holds only a time such as "08:15", so today's date is prefixed
        			// before parsing to get an absolute timestamp.
        			long sjQfTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd")+" "+
        					flightStatus.getSjQf().trim(), "yyyy-MM-dd HH:mm").getTime();
        			
        			//实际起飞时间距今不超过7分钟，且尚未发出过此航班的起飞提醒，则发出提醒。
        			if(System.currentTimeMillis()-sjQfTime <= 1000*60*7) {
        				// The commas around the marker keep a search for CA12 from matching the
        				// marker for CA123.
        				if(alertFlightStatus.indexOf(","+flightNumber+"Qf,") == -1) {
        					String alertTitle = "航班"+flightNumber+"起飞";
        			    	String alertContent = "航班"+flightNumber+"于"+flightStatus.getSjQf()+"起飞";
        			    	
        					NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);//消息通讯管理器
        			        Notification.Builder notification = new Notification.Builder(AlertService.this).setSmallIcon(R.drawable.icon)
        			        		.setTicker(alertTitle).setWhen(System.currentTimeMillis());//设置图标、提示文字及时间
        			        notification.setDefaults(Notification.DEFAULT_SOUND);//声音默认
        		            notification.setAutoCancel(true);	// 点击后自动清除此通知
        			        Intent intent = new Intent(this, FlightStatusListController.class);
        			        intent.putExtra("flightNumber", flightNumber);
        			        // A timestamp action makes each Intent distinct, so
        			        // FLAG_UPDATE_CURRENT creates a new PendingIntent instead of
        			        // overwriting the flight number of an earlier alert's intent.
        			        intent.setAction(new Date().getTime() + "");
        			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        			        
        			        // The notification id is drawn from 0–999 and also offsets the
        			        // PendingIntent request code, so successive alerts usually get
        			        // separate entries.
        			        Random ra = new Random();
        			        int ranNum = ra.nextInt(1000);
        			        
        			        PendingIntent contentIntent = PendingIntent.getActivity(AlertService.this, 
        			        		R.id.btn_change_com + ranNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);//点击通知时打开航班状态页
        			        //PendingIntent.FLAG_UPDATE_CURRENT：如果描述的PendingIntent已经存在，则用新Intent的数据更新它
        					//设置通知的事件消息
        			        notification.setContentTitle(alertTitle) //拉开状态栏的标题
        			                .setContentText(alertContent)
        			                .setContentIntent(contentIntent);
        			        nm.notify(ranNum, notification.build());
        			        
        			        //存航班起飞出发提醒状态
    						editor.putString("alert_flight_status", 
    								alertFlightStatus+","+flightNumber+"Qf,");
    						editor.commit();
    						// Re-read after the commit so the arrival branch below, which writes
    						// alert_flight_status back from this local copy, starts from the value
    						// that already holds the new marker.
    						alertFlightStatus = settings.getString("alert_flight_status", "");
    						Log.i("TravelApp", "alertFlightStatus2:" + alertFlightStatus);
        				}
        			}
        		}
        		
        		//当实际到达时间不为空，发出到达提醒并删除航班提醒数据
        		if(flightStatus.getSjDd() != null && !flightStatus.getSjDd().equals("")) {
        			// Without an actual takeoff time the planned one stands in for it.
        			String qf = flightStatus.getSjQf() != null && !flightStatus.getSjQf().equals("") ? flightStatus.getSjQf() : flightStatus.getRjQf();
        			// Both times are parsed against today's date, so the takeoff time only serves
        			// to detect an arrival that falls on the next day.
        			long sjQfTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd")+" "+
        					qf.trim(), "yyyy-MM-dd HH:mm").getTime();
        			long sjDdTime = DateUtils.parse(DateUtils.formatNow("yyyy-MM-dd")+" "+
        					flightStatus.getSjDd().trim(), "yyyy-MM-dd HH:mm").getTime();
        			
        			
        			//如果到达时间小于起飞时间则说明航班已经到达第二天
        			if(sjDdTime < sjQfTime) {
        				// Example: takeoff 23:30 and arrival 01:10 give an arrival earlier than
        				// takeoff, so the arrival is re-parsed with tomorrow's date.
        				Calendar ca = Calendar.getInstance();
        				ca.setTimeInMillis(System.currentTimeMillis());
        				ca.add(Calendar.DATE, 1);
            			sjDdTime = DateUtils.parse(DateUtils.format(ca.getTime(), "yyyy-MM-dd")+" "+
            					flightStatus.getSjDd().trim(), "yyyy-MM-dd HH:mm").getTime();
        			}
        			
        			//当前时间与实际到达时间大于7分钟，则删除航班状态数据。
        			if(System.currentTimeMillis()-sjDdTime > 1000*60*7) {
        				// Removing ",MU2," from ",CA1,,MU2," leaves ",CA1,", which keeps the
        				// comma-wrapped form that onStart parses.
        				editor.putString("alert_flight_number", 
        						alertFlightNumber.replaceAll(","+flightNumber+",", ""));
        				editor.putInt("isAlertMe" + flightNumber, 0);
        				editor.commit();
        				
        				editor.putString("alert_flight_status", alertFlightStatus.replaceAll(","+flightNumber+"Qf,", ""));
        				editor.commit();
        			} else {
    					String alertTitle = "航班"+flightNumber+"到达";
    			    	String alertContent = "航班"+flightNumber+"于"+flightStatus.getSjDd()+"到达";
    			    	
    					NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);//消息通讯管理器
    			        Notification.Builder notification = new Notification.Builder(AlertService.this).setSmallIcon(R.drawable.icon)
    			        		.setTicker(alertTitle).setWhen(System.currentTimeMillis());//设置图标、提示文字及时间
    			        notification.setDefaults(Notification.DEFAULT_SOUND);//声音默认
    		            notification.setAutoCancel(true);	// 点击后自动清除此通知
    			        Intent intent = new Intent(this, FlightStatusListController.class);
    			        intent.putExtra("flightNumber", flightNumber);
    			        intent.setAction(new Date().getTime() + "");
    			        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    			        
    			        Random ra = new Random();
    			        int ranNum = ra.nextInt(1000);
    			        
    			        PendingIntent contentIntent = PendingIntent.getActivity(AlertService.this, 
    			        		R.id.btn_change_com + ranNum, intent, PendingIntent.FLAG_UPDATE_CURRENT);//点击通知时打开航班状态页
    			        //PendingIntent.FLAG_UPDATE_CURRENT：如果描述的PendingIntent已经存在，则用新Intent的数据更新它
    					//设置通知的事件消息
    			        notification.setContentTitle(alertTitle) //拉开状态栏的标题
    			                .setContentText(alertContent)
    			                .setContentIntent(contentIntent);
    			        nm.notify(ranNum, notification.build());
    			        
        				editor.putString("alert_flight_number", 
        						alertFlightNumber.replaceAll(","+flightNumber+",", ""));
        				editor.putInt("isAlertMe" + flightNumber, 0);
        				editor.commit();
        				
        				editor.putString("alert_flight_status", alertFlightStatus.replaceAll(","+flightNumber+"Qf,", ""));
        				editor.commit();
        			}
        		}
    }
}
