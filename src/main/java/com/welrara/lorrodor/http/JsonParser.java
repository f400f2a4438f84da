/*
 * Turns JSON response strings into the app's data objects in three ways: direct Gson mapping,
 * handing a JSONObject to an object's own decode method, or mapping each element of the "result"
 * array with Gson. Parse errors are printed and lead to null or to lists holding whatever was
 * parsed before the error.
 */
package com.welrara.lorrodor.http;

import com.google.gson.Gson;
import com.welrara.lorrodor.pojo.CurStatusByType;
import com.welrara.lorrodor.pojo.Dispatch;
import com.welrara.lorrodor.pojo.QueryDayStatus;
import com.welrara.lorrodor.pojo.QueryHisStatus;
import com.welrara.lorrodor.pojo.RegisterData;
import com.welrara.lorrodor.pojo.StockBuyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsonParser {
	
	
	/** 信息状态 */
	public static final String STATUS   = "status";
	
	/** 信息message */
	public static final String MESSAGE  = "message";
	
	private static final String NUM = "num";
	
	/**
	 * This is the key of the array that both list methods read.
	 */
	private static String RESULT    = "result";
	
	/**
	 * The value under this key becomes the single map key in json2ListForMap.
	 */
	private static String DATA_STATUS    = "datastatus";
	
	
	//json字符串转json对象
	public static JSONObject getJsonObject(String jsonString){
		// Null input gives null instead of an exception, and the same happens when the tokener
		// throws JSONException.
		if(jsonString == null){
			return null;
		}
		JSONTokener jsonParser=new JSONTokener(jsonString);
		try {
			JSONObject jsonObject =(JSONObject)jsonParser.nextValue();
			return jsonObject;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each array element is turned back into a string and mapped to clazz with Gson. If "result"
	 * is missing or is not an array, the exception is caught and the list holds only the elements
	 * parsed so far.
	 */
	public static <T>  List<T> json2List(String jsonString,Class<T> clazz) 
	{   
	    List<T>         objList = new ArrayList();   
	    
		JSONObject  json   = getJsonObject(jsonString);
		
		Gson    gson   = new Gson();
		
		try 
		{
			JSONArray   array  = json.getJSONArray(RESULT);
			
			for (int i = 0; i < array.length(); i++) 
			{
				T t = gson.fromJson(array.getJSONObject(i).toString(), clazz);

				objList.add(t);   
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
	    
	    return objList;
	    
	} 
	
	/**
	 * Returns a map with exactly one entry, from the "datastatus" value to the parsed "result"
	 * list. When "datastatus" is missing, the key keeps its initial value.
	 */
	public static <T>  HashMap<String,List<T>> json2ListForMap(String jsonString,Class<T> clazz) 
	{   
	    List<T>         			objList = new ArrayList();  
		HashMap<String,List<T>> 	map		= new HashMap<String,List<T>>();
	    
		
		JSONObject  json   = getJsonObject(jsonString);
		
		Gson    gson   = new Gson();
		
		JSONArray   array  = null;
		try 
		{
			array = json.getJSONArray(RESULT);
			
			for (int i = 0; i < array.length(); i++) 
			{
				T t = gson.fromJson(array.getJSONObject(i).toString(), clazz);

				objList.add(t);   
			}
			
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		String key = "";
		
		try
		{
			key = json.getString(DATA_STATUS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		map.put(key, objList);
	    
	    return map;
	    
	} 
	
		
	//将json字符串封装成单个对象
	public static <T> T json2Object(String jsonString,Class<T> clazz){
		Gson    gson   = new Gson();
		T   obj      = gson.fromJson(jsonString, clazz);
		return obj;
		
	}

	
	/**
	 * The decode method fills the new object from the parsed JSON. A JSONException makes the
	 * method return null instead of a half-filled object.
	 */
	public static CurStatusByType   parseCurstatusBuType(String content){
		JSONObject  json  = JsonParser.getJsonObject(content);
		
		CurStatusByType obj = new CurStatusByType();
		try {
			obj.decode(json);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Maps the string directly with Gson, unlike the decode-based parsers around it.
	 */
	public static Dispatch   parseDispatch(String content){
		Gson    gson   = new Gson();
		
		Dispatch   obj      = gson.fromJson(content, Dispatch.class);
		
		return obj;
	}
	
	public static RegisterData   parseRegister(String content)
	{
		JSONObject  json  = JsonParser.getJsonObject(content);
		
		RegisterData obj = new RegisterData();
		try {
			obj.decode(json);
			return obj;
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
		return null;
	}
	
	public static QueryHisStatus parseQueryHisStatus(String content){
		JSONObject  json  = JsonParser.getJsonObject(content);
		
		QueryHisStatus obj = new QueryHisStatus();
		try {
			obj.decode(json);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static QueryDayStatus parseQueryDayStatus(String content){
		JSONObject  json  = JsonParser.getJsonObject(content);
		QueryDayStatus obj = new QueryDayStatus();
		try {
			obj.decode(json);
			return obj;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Maps the buy query response straight into StockBuyInfo with Gson.
	 */
	public static StockBuyInfo parseDoBuyQuery(String content){
		Gson    gson   = new Gson();
		StockBuyInfo   obj      = gson.fromJson(content, StockBuyInfo.class);
		
		return obj;
	}
}
