/*
 * Backs a contact list that has a checkbox on each row and tracks selection in two places. One is
 * isSelected, keyed by row position. The other is the static checkboxInfo list, keyed by phone
 * number, which is shared beyond any one adapter and read through getCheckboxInfo. Checkbox
 * changes, itemSelected, setAllSelected and setAllDisSelected each update both places.
 */
package com.welrara.lorrodor.set;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.welrara.lorrodor.R;
import com.welrara.lorrodor.pojo.CheckBoxInfo;
import com.welrara.lorrodor.util.PhoneContacts;

import java.util.ArrayList;
import java.util.List;

public class AddressBookAdapter extends BaseAdapter {
	/**
	 * Because this list is static, every adapter instance shares it. Each entry pairs a phone
	 * number with its checked flag.
	 */
	private static List<CheckBoxInfo> checkboxInfo = new ArrayList<CheckBoxInfo>();
	private Context context;

	private List<PhoneContacts> contacts;

	private SparseBooleanArray isSelected;

	public AddressBookAdapter(Context context, List<PhoneContacts> contacts) {
		this.context = context;
		this.contacts = contacts;
		isSelected = new SparseBooleanArray();
		initData();
	}

	/**
	 * Marks the contact's number as checked. An existing entry with the same number is replaced;
	 * otherwise a new entry is appended. Nothing changes when the list, contacts or the number is
	 * null.
	 */
	private void addCheckBoxInfo(int position) {
		if (checkboxInfo == null)
			return;

		if (contacts == null) {
			return;
		}

		int i = 0;
		int len = checkboxInfo.size();

		String num = contacts.get(position).getPhoneNumber();
		if (num == null) {
			return;
		}

		boolean numIsExist = false;

		for (i = 0; i < len; i++) {
			if (checkboxInfo.get(i).getPhoneNum().equals(num)) {
				numIsExist = true;
				checkboxInfo.set(i, new CheckBoxInfo(num, true));
				break;
			}
		}

		if (!numIsExist) {
			checkboxInfo.add(new CheckBoxInfo(contacts.get(position)
					.getPhoneNumber(), true));
		}
	}

	public static List<CheckBoxInfo> getCheckboxInfo() {
		return checkboxInfo;
	}

	/**
	 * Starts every row unchecked. Because the constructor calls this straight away, contacts must
	 * be non-null by then.
	 */
	private void initData() {
		for (int i = 0; i < contacts.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	public static void setCheckboxInfo(List<CheckBoxInfo> checkboxInfo) {
		AddressBookAdapter.checkboxInfo = checkboxInfo;
	}

	public Context getContext() {
		return context;
	}

	public int getCount() {
		return contacts.size();
	}

	public SparseBooleanArray getIsSelected() {
		return isSelected;
	}

	public Object getItem(int position) {
		return contacts.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflates a new row on every call. The checked state is applied from isSelected before
		// the listener is attached, so setChecked does not trigger it.
		ViewHolder holder = new ViewHolder();
		convertView = LayoutInflater.from(context).inflate(
				R.layout.address_book_item, null);
		holder.checkbox = (CheckBox) convertView
				.findViewById(R.id.address_book_item_check);
		holder.userName = (TextView) convertView
				.findViewById(R.id.address_book_item_name);
		holder.phoneNum = (TextView) convertView
				.findViewById(R.id.address_book_item_num);

		holder.checkbox.setChecked(getIsSelected().get(position));

		holder.userName.setText(contacts.get(position).getUserName());
		holder.phoneNum.setText(contacts.get(position).getPhoneNumber());
		convertView.setTag(holder);
		holder.checkbox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			// Records the new state by position, then updates the entry for this number or appends
			// one. For example, unchecking a number that is already in the list sets its flag to
			// false rather than removing the entry.
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				String num = contacts.get(position).getPhoneNumber();
				getIsSelected().put(position, isChecked);
				for (int i = 0; i < checkboxInfo.size(); i++) {
					if (checkboxInfo.get(i).getPhoneNum().equals(num)) {
						checkboxInfo.set(i, new CheckBoxInfo(num, isChecked));
						return;
					}
				}
				checkboxInfo.add(new CheckBoxInfo(num, isChecked));
			}
		});
		return convertView;
	}

	public void itemSelected(int position) {
		getIsSelected().put(position, true);
		addCheckBoxInfo(position);
	}

	/**
	 * Empties the shared list and unchecks each position. Rows already shown change only once they
	 * are redrawn.
	 */
	public void setAllDisSelected() {
		checkboxInfo.clear();
		for (int i = 0; i < contacts.size(); i++) {
			getIsSelected().put(i, false);
		}
	}

	/**
	 * Rebuilds the shared list with one checked entry per contact, so duplicate numbers in
	 * contacts produce duplicate entries here.
	 */
	public void setAllSelected() {
		checkboxInfo.clear();
		for (int i = 0; i < contacts.size(); i++) {
			getIsSelected().put(i, true);
			checkboxInfo.add(new CheckBoxInfo(contacts.get(i).getPhoneNumber(),
					true));
		}
	}

	public void setContacts(List<PhoneContacts> contacts) {
		this.contacts = contacts;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setIsSelected(SparseBooleanArray isSelected) {
		this.isSelected = isSelected;
	}

	class ViewHolder {
		CheckBox checkbox;
		TextView phoneNum;
		TextView userName;
	}
}
