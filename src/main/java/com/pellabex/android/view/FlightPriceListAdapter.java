/*
 * List adapter for the other fares of one leg in FlightDomesticViewController: the outbound list
 * when go is true, otherwise the return list. The constructor creates an empty list on the
 * controller if the chosen one is null, keeps that same list, and sizes the matching ListView
 * once. Each row shows the fare class, the price and a discount measured against the controller's
 * yClassPrice.
 */
package com.pellabex.android.view;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.util.BookingUtil;
import com.pellabex.android.db.pojo.FlightDomestic;

import java.util.ArrayList;
import java.util.List;

/**
 * 机票其他价格列表适配器. The return leg's (backOtherPrices), or with go the outbound leg's (goOtherPrices).
 */
final class FlightPriceListAdapter extends BaseAdapter {
    private FlightDomesticViewController controller;
    private List resultItems;

	FlightPriceListAdapter(FlightDomesticViewController controller) {
		this(controller, false);
	}

	FlightPriceListAdapter(FlightDomesticViewController controller, boolean go) {
		this.controller = controller;
        if (go && controller.goOtherPrices == null) {
        	controller.goOtherPrices = new ArrayList<Object>();
        } else if (!go && controller.backOtherPrices == null) {
        	controller.backOtherPrices = new ArrayList<Object>();
        }
        // resultItems is the controller's own list, not a copy, so later changes to it change
        // getCount; the height set next is fixed here at (items + 1) × otherPriceLimit, e.g. 3
        // fares with a limit of 60 give 240.
        resultItems = go ? controller.goOtherPrices : controller.backOtherPrices;
        // 动态设置ListView的高度.
        android.widget.LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, resultItems.size() * controller.otherPriceLimit + controller.otherPriceLimit);
        (go ? controller.goOtherPriceList : controller.backOtherPriceList).setLayoutParams(layoutParams);
	}
	
	@Override
	public final int getCount() {
		return resultItems.size();
	}

	@Override
	public final Object getItem(int index) {
		return resultItems.get(index);
	}

	@Override
	public final long getItemId(int index) {
		return index;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		FlightDomestic flightDomestic = (FlightDomestic) resultItems.get(position);
		// A new row is inflated on every call; convertView is not reused.
		View layout = controller.getLayoutInflater().inflate(R.layout.i_other_price_list_item, null);
		TextView clauseView = (TextView) layout.findViewById(R.id.clause);
		TextView priceView = (TextView) layout.findViewById(R.id.price);
        TextView discountView = (TextView) layout.findViewById(R.id.discount);
        TextView hatchView = (TextView) layout.findViewById(R.id.hatch);
		clauseView.setText("");
		priceView.setText(controller.getString(R.string.RMB) + flightDomestic.getClassPrice());
		hatchView.setText(BookingUtil.getClassName(flightDomestic.getClassCode()));
        // A discount is shown only when yClassPrice is non-null, non-empty, not "-1" and greater
        // than this fare; both values must parse as floats or parseFloat throws. Otherwise the row
        // gets a blank.
        if (controller.yClassPrice != null && !controller.yClassPrice.equals("") && !controller.yClassPrice.equals("-1") && Float.parseFloat(controller.yClassPrice) > Float.parseFloat(flightDomestic.getClassPrice())) {
            // The fare-to-Y ratio times ten, cut to its first three characters: 680 against 1000
            // gives "6.8", 333 against 1000 gives 3.33 and then "3.3", and 500 gives "5.0".
            String discount = Float.parseFloat(flightDomestic.getClassPrice())/Float.parseFloat(controller.yClassPrice)*10 + "";
            discountView.setText(Html.fromHtml("<u>" + (discount.length() > 3 ? discount.substring(0, 3) : discount) + controller.getString(R.string.info_discount) + "</u>"));
        } else {
            discountView.setText(Html.fromHtml(" "));     
        }
		return layout;
	}
}
