/*
 * Builds one list row per contact in the controller's shared contacts list, which the adapter
 * reads directly for count, items and rows rather than keeping its own copy. Each row build reads
 * the trimmed search box text, wraps its matches in the name and number in a blue highlight font,
 * and marks the contact whose number equals the controller's contactNumber.
 */
package com.pellabex.android.view;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellabex.android.R;
import com.pellabex.android.db.pojo.ContactInfo;

/**
 * 联系人列表适配器，高亮显示与搜索内容匹配的部分，并标记已选中的号码。
 */
final class ContactListAdapter extends BaseAdapter {

	private ContactController controller;

	ContactListAdapter(final ContactController _controller) {
		controller = _controller;
	}

	@Override
	public final int getCount() {
		return controller.contacts.size();
	}

	@Override
	public final Object getItem(final int position) {
		return controller.contacts.get(position);
	}

	@Override
	public final long getItemId(final int position) {
		// The position serves as the id, so an id belongs to the row slot, not to a particular
		// contact.
		return position;
	}

	@Override
	public final View getView(final int position, final View convertView,
			final ViewGroup parent) {
		ContactInfo contact = controller.contacts.get(position);
		View row = controller.getLayoutInflater().inflate(
				R.layout.i_contact_list_item, null);
		ImageView selected_img = (ImageView) row
				.findViewById(R.id.selected_item);
		TextView name = (TextView) row.findViewById(R.id.contact_name);
		TextView telno = (TextView) row.findViewById(R.id.contact_number);

		row.setBackgroundResource(R.drawable.list_color_bg_state);

		String query = controller.searchBox.getText().toString().trim();
		// 姓名、号码和搜索内容按文本转义后再拼入标记.
		String htmlQuery = TextUtils.htmlEncode(query);

		// The test runs on raw text but the replacement runs on escaped text, e.g. name A&B with
		// query & becomes A&amp;B with &amp; wrapped in the font. An empty query passes here
		// because indexOf returns 0, and replace then inserts empty spans between characters.
		if (contact.getName().indexOf(query) != -1) {
			name
					.setText(Html
							.fromHtml(TextUtils.htmlEncode(contact
									.getName())
									.replace(
											htmlQuery,
											"<font style=\"background-color:#0066FF;color:#FFFFFF\">"
													+ htmlQuery + "</font>")));
		} else {
			name.setText(contact.getName());
		}

		// A null number skips highlighting and takes the plain branch.
		if (contact.getNumber() != null
				&& contact.getNumber().indexOf(query) != -1) {
			telno
					.setText(Html
							.fromHtml("电话号码："
									+ TextUtils.htmlEncode(contact
											.getNumber())
											.replace(
													htmlQuery,
													"<font style=\"background-color:#0066FF;color:#FFFFFF\">"
															+ htmlQuery
															+ "</font>")));
		} else {
			telno.setText("电话号码：" + contact.getNumber());
		}
		// Other rows keep the selected_item image that the layout defines.
		if (controller.contactNumber != null
				&& controller.contactNumber.equals(contact.getNumber())) {
			selected_img.setImageDrawable(controller.getResources().getDrawable(
					R.drawable.city_icon_select));
		}
		/* 返回视图对象 */
		return row;
	}
}
