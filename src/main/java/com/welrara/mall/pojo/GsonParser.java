/*
 * Turns mall JSON text into typed lists. getJsonObject parses the text with org.json, each
 * json2*List method walks a fixed key path in that tree, and every element found is re-serialized
 * and bound to the caller's class with Gson. The three embedded strings are sample payloads whose
 * shapes match those paths. JSONException never reaches the caller: it is printed and an empty or
 * partial list comes back, so an empty list does not by itself mean there are no products.
 */
package com.welrara.mall.pojo;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GsonParser {
	/**
	 * Top-level array keys of the gsonStr3 layout; the VIP and props parsers look up their arrays
	 * through these constants.
	 */
	public static final String WALLETLIST="walletlist";
	public static final String VIPMIDDLELIST="vipmiddlelist";
	public static final String VIPMAXLIST="vipmaxlist";
	public static final String PROPSLIST="propslist";
	/**
	 * Sample in the result, categoryId and data layout that json2WalletList reads; its
	 * single-quoted strings are accepted by the org.json tokener even though they are not standard
	 * JSON.
	 */
	public static final String gsonAll="{'status':'0000','message':'成功','result':[{'categoryId':'1000','data':[{'description':'3000金币\r\n赠送510金币\r\n首次购买加送280金币','detail':'','directions':'','id':6,'name':'股神钱箱','payTypes':'101','price':30,'priceUnit':'','productPic':'/images/3.jpg','sequence':3},{'description':'1000金币\r\n赠送110金币\r\n首次购买加送120金币','detail':'','directions':'','id':5,'name':'股王钱箱','payTypes':'101','price':10,'priceUnit':'','productPic':'/images/2.jpg','sequence':2},{'description':'200金币','detail':'','directions':'','id':3,'name':'新手钱箱','payTypes':'101','price':2,'priceUnit':'','productPic':'/images/1.jpg','sequence':1}]},{'categoryId':'3000','data':[{'description':'提供100万虚拟炒股资金，用户名和头像红钻显示。','detail':'','directions':'','id':9,'name':'VIP中户','payTypes':'101','price':76,'priceUnit':'年','productPic':'/images/3.jpg','sequence':3},{'description':'提供100万虚拟炒股资金，用户名和头像红钻显示。','detail':'','directions':'','id':8,'name':'VIP中户','payTypes':'101','price':20,'priceUnit':'季','productPic':'/images/3.jpg','sequence':2},{'description':'提供100万虚拟炒股资金，用户名和头像红钻显示。','detail':'','directions':'','id':7,'name':'VIP中户','payTypes':'101','price':8,'priceUnit':'月','productPic':'/images/3.jpg','sequence':1}]},{'categoryId':'4000','data':[{'description':'提供1000万虚拟炒股资金，用户名和头像金钻显示。','detail':'','directions':'','id':12,'name':'VIP大户','payTypes':'101','price':128,'priceUnit':'年','productPic':'/images/6.jpg','sequence':3},{'description':'提供1000万虚拟炒股资金，用户名和头像金钻显示。','detail':'','directions':'','id':11,'name':'VIP大户','payTypes':'101','price':36,'priceUnit':'季','productPic':'/images/5.jpg','sequence':2},{'description':'提供1000万虚拟炒股资金，用户名和头像金钻显示。','detail':'','directions':'','id':10,'name':'VIP大户','payTypes':'101','price':15,'priceUnit':'月','productPic':'/images/4.jpg','sequence':1}]},{'categoryId':'5000','data':[{'description':'把用户的持仓和交易记录全部清空，盈利率重置为0，帐户资金重置为初始资金。','detail':'','directions':'','id':13,'name':'重置卡','payTypes':'101','price':6,'priceUnit':'','productPic':'/images/7.jpg','sequence':1}]}]}";
	/**
	 * Sample with four top-level arrays keyed by the constants above, the input shape for
	 * json2VIPList and json2ResetCardList.
	 */
	public static final String gsonStr3="{'message':'成功','status':'0000','vipmiddlelist':[{'categoryId':'2000','description':'提供100万虚拟炒股资金,用户名头像红钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':4,'name':'VIP中户','payTypes':'001,002','price':8,'priceUnit':'月','productPic':'/images/4.jpg','sequence':1},{'categoryId':'2000','description':'提供100万虚拟炒股资金,用户名头像红钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':5,'name':'VIP中户','payTypes':'001,002','price':20,'priceUnit':'季','productPic':'/images/5.jpg','sequence':2},{'categoryId':'2000','description':'提供100万虚拟炒股资金,用户名头像红钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':6,'name':'VIP中户','payTypes':'001,002','price':76,'priceUnit':'年','productPic':'/images/6.jpg','sequence':3}],'vipmaxlist':[{'categoryId':'3000','description':'提供1000万虚拟炒股资金,用户名头像金钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':7,'name':'VIP大户','payTypes':'001,002','price':15,'priceUnit':'月','productPic':'/images/7.jpg','sequence':1},{'categoryId':'3000','description':'提供1000万虚拟炒股资金,用户名头像金钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':8,'name':'VIP大户','payTypes':'001,002','price':36,'priceUnit':'季','productPic':'/images/8.jpg','sequence':2},{'categoryId':'3000','description':'提供1000万虚拟炒股资金,用户名头像金钻显示','detail':'华夏沪深300ETF交易费率很低，管理费加上托管费仅0.6%。而且，华夏沪深300ETF对指数的跟踪更为紧密。','directions':'','id':9,'name':'VIP大户','payTypes':'001,002','price':128,'priceUnit':'年','productPic':'/images/9.jpg','sequence':3}],'walletlist':[{'categoryId':'1000','description':'200金币','detail':'','directions':'','id':1,'name':'新手钱箱','payTypes':'001,002','price':2,'priceUnit':'','productPic':'/images/1.jpg','sequence':1},{'categoryId':'1000','description':'1000金币,赠送110金币,首次购买加送120金币','detail':'','directions':'','id':2,'name':'股王钱箱','payTypes':'001,002','price':10,'priceUnit':'','productPic':'/images/2.jpg','sequence':2},{'categoryId':'1000','description':'3000金币,赠送510金币,首次购买加送280金币','detail':'','directions':'','id':3,'name':'股神钱箱','payTypes':'001,002','price':30,'priceUnit':'','productPic':'/images/3.jpg','sequence':3}],'propslist':[{'categoryId':'4000','description':'把用户的交易和持仓记录全部清空，盈利率置为0，模拟炒股账户资金重置为账户初始资金','detail':'','directions':'购买后立即生效','id':20,'name':'账户重置卡','payTypes':'001,002','price':6,'priceUnit':'','productPic':'/images/20.jpg','sequence':1}]}";
	/**
	 * Sample with nickname, coinscount and a pboxlist array; coinscount and pboxlist are also
	 * field names in MyBox.
	 */
	public static final String gsonBox="{'status':'0000','message':'成功','nickname':'股神N','coinscount':'2000','pboxlist':[{'pboxId':'2','pboxName':'账户重置卡','pboxPic':'/images/123.jpg','pboxtotal':0,'uid':'demouser'},{'pboxId':'2','pboxName':'账户重置卡','pboxPic':'/images/123.jpg','pboxtotal':0,'uid':'demouser'},{'pboxId':'2','pboxName':'账户重置卡','pboxPic':'/images/123.jpg','pboxtotal':0,'uid':'demouser'},{'pboxId':'2','pboxName':'账户重置卡','pboxPic':'/images/123.jpg','pboxtotal':0,'uid':'demouser'}]}";
	
	/**
	 * Returns null for null input and also when tokenizing fails, after printing the stack trace;
	 * text whose first value is not an object fails the cast with a ClassCastException, which is
	 * not caught here.
	 */
	public static JSONObject getJsonObject(String str){
		if(str==null)
			return null;
		JSONTokener jt=new JSONTokener(str);
		JSONObject jo=null;
		try {
			jo=(JSONObject) jt.nextValue();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	/**
	 * 把一个json字符串直接转成对象。
	 */
	public static <T> T json2Object(String json,Class<T> clazz){
		// Binds in one step, so the field names of clazz must match the JSON keys; unlike the list
		// methods, malformed input makes Gson throw to the caller.
		Gson gson=new Gson();
		return gson.fromJson(json, clazz);
	}
	/**
	 * 此方法输出为钱箱列表
	 */
	public static <T> List<T> json2WalletList(String json,Class<T> clazz){
		List<T> temp=new ArrayList<T>();
		// jo is used without a null check, so json must be non-null text that parses to an object.
		JSONObject jo=getJsonObject(json);
		Gson gson=new Gson();
		try {
			// Flattens each category's data array into one list in document order; with gsonAll
			// that is 3+3+3+1 = 10 items, category 1000 first and category 5000 last.
			JSONArray arr=jo.getJSONArray("result");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject subObject=arr.getJSONObject(i);
				JSONArray arr2=subObject.getJSONArray("data");
				for (int j = 0; j < arr2.length(); j++) {
					// toString re-emits the element as double-quoted JSON before Gson binds it
					// into clazz.
					temp.add(gson.fromJson(arr2.getJSONObject(j).toString(), clazz));
				}
			}
		} catch (JSONException e) {
			// A missing result or data key ends the walk here and keeps whatever was already
			// added, so the list can be partial.
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 此方法输出为重置卡列表
	 */
	public static <T> List<T> json2ResetCardList(String json,Class<T> clazz){
		List<T> temp=new ArrayList<T>();
		JSONObject jo=getJsonObject(json);
		Gson gson=new Gson();
		try {
			// Reads only the top-level propslist array; gsonStr3 yields its single entry, while
			// gsonAll has no such key and yields an empty list.
			JSONArray arr=jo.getJSONArray(PROPSLIST);
			for (int i = 0; i < arr.length(); i++) {
				JSONObject subObject=arr.getJSONObject(i);
				temp.add(gson.fromJson(subObject.toString(), clazz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
	/**
	 * 此方法输出为VIP列表
	 */
	public static <T> List<T> json2VIPList(String json,Class<T> clazz){
		List<T> temp=new ArrayList<T>();
		JSONObject jo=getJsonObject(json);
		Gson gson=new Gson();
		try {
			// Both arrays are looked up before anything is added, so if either key is missing the
			// result is empty rather than half-filled.
			JSONArray arr1=jo.getJSONArray(VIPMAXLIST);
			JSONArray arr2=jo.getJSONArray(VIPMIDDLELIST);
			// Middle-tier entries go in before max-tier ones regardless of lookup order; for
			// gsonStr3 the result holds ids 4, 5, 6 and then 7, 8, 9.
			for (int i = 0; i < arr2.length(); i++) {
				temp.add(gson.fromJson(arr2.getJSONObject(i).toString(), clazz));
			}
			for (int i = 0; i < arr1.length(); i++) {
				temp.add(gson.fromJson(arr1.getJSONObject(i).toString(), clazz));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return temp;
	}
	private void sendReq(){
		
	}
}
