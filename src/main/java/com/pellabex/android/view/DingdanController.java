/*
 * Shows the locally stored orders and starts loading and syncing them on background threads.
 * onCreate reads all orders and those with status '00' from DingdanDao, builds orderIds from the
 * latter, sets the list adapter and starts LoadOrdersThread. The sync button goes to
 * SyncClickListener, and startSync runs SyncThread. syncTask, loadTask and syncFailedTask are
 * Runnables kept for the handler, which runs them on the thread that created the activity.
 */
package com.pellabex.android.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.pellabex.android.R;
import com.pellabex.android.db.dao.DingdanDao;
import com.pellabex.android.db.pojo.Dingdan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DingdanController extends BaseSearchController {	
	/**
	 * Every stored order; unpaidOrders holds those with status '00'.
	 */
	List orders;
	List unpaidOrders;
	private ListView orderList;
	private String searchKeyword = "";
	private String statusFilter = "";
	public String selectedOrderId = "";
	public String selectedPayment = "";
	public String orderIds = "";
	public EditText nameInput = null;
	public EditText numberInput = null;
	DingdanDao dingdanDao = new DingdanDao(this);
	public OrderAdapter orderAdapter = null;
	Map cache = new HashMap();
	public ProgressDialog syncDialog = null;
	public AlertDialog.Builder dialogBuilder = null;
	public DialogInterface dialog = null;
	/**
	 * Created with the activity on its thread, so Runnables posted to it run there.
	 */
	final Handler handler = new Handler();

	final Runnable syncTask = new SyncTask(this);

	final Runnable loadTask = new LoadTask(this);

	final Runnable syncFailedTask = new SyncFailedTask(this);
	
	private AdapterView.OnItemClickListener orderItemClickListener = new OrderItemClickListener(this);
	
	protected final void startSync() {
		// Each call starts a new thread.
		new SyncThread(this).start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dingdan_layout);
		// back button
		ImageButton btn_back = (ImageButton) this.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new BackClickListener(this));
		// 进度条
		syncDialog = new ProgressDialog(this);
		syncDialog.setIcon(R.drawable.dial_info_icon);
		syncDialog.setMessage(getString(R.string.info_handle_now));
		syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		syncDialog.setCancelable(true);
		// Built once and hidden until a sync shows it.
		syncDialog.hide();
		orders = dingdanDao.query("");
		unpaidOrders = dingdanDao.query(" status = '00' ");
		// With two status '00' orders whose ids are 11 and 12, this becomes ABC;11;12.
		this.orderIds = "ABC";
		for(Iterator it = unpaidOrders.iterator();it.hasNext();){
			Dingdan d = (Dingdan)it.next();
			this.orderIds += ";" + d.getOrderId();
		}
		
		orderList = (ListView)this.findViewById(R.id.dingdan_list);
		orderList.setFastScrollEnabled(true);
		orderAdapter = new OrderAdapter(this);
		orderList.setOnItemClickListener(this.orderItemClickListener);
		orderList.setAdapter(orderAdapter);		
		// Loading starts on its own thread after the adapter is attached.
		new LoadOrdersThread(this).start();		
		
		// 同步订单
		Button btn_sync = (Button)this.findViewById(R.id.btn_sync);
		btn_sync.setOnClickListener(new SyncClickListener(this));
	}
}
