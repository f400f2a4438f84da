package mm.purchasesdk.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.purchasesdk.ui.ItemView;

/**
 * 计费点信息（PaycodeInfo）：支付方式、手机号与显示的条目
 */
public class PaymentInfo {

	public final List<Integer> payTypes = new ArrayList<Integer>();
	public final List<String> mobiles = new ArrayList<String>();
	public final List<String> itemNames = new ArrayList<String>();
	public final HashMap<String, ItemView> items = new HashMap<String, ItemView>();

	public void addPayType(Integer type) {
		payTypes.add(type);
	}

	public void addMobile(String mobile) {
		mobiles.add(mobile);
	}

	public void addItemName(String name) {
		itemNames.add(name);
	}

	public void putItem(String name, ItemView view) {
		items.put(name, view);
	}
}
