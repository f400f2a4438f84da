/*
 * Holds a stock's code and name as public strings, and supplies a hard-coded list of CurStatus
 * entries.
 */
package com.welrara.lorrodor.mystock;

import com.welrara.lorrodor.pojo.CurStatus;

import java.util.ArrayList;
import java.util.List;

public class PersonalStock {
	public String code ;
	public String name ;
	
	public PersonalStock() {
	}
	
	/**
	 * The int code becomes its decimal text, so 600005 becomes "600005", but a code with leading
	 * zeros such as 000001 becomes "1".
	 */
	public PersonalStock(int code ,String name){
		this.code = new StringBuilder(String.valueOf(code)).toString() ;
		this.name = name ;
	}
	
	/**
	 * @return a fixed sample list of stocks
	 */
	public static List<CurStatus> getEditList(){
		// Builds a new list on each call with 22 entries that all share one name; 600001 appears
		// fourteen times, so codes are not unique.
		List <CurStatus> list = new ArrayList<CurStatus>() ;
		list.add(new CurStatus(600005, "上证公用")) ;
		list.add(new CurStatus(600006, "上证公用")) ;
		list.add(new CurStatus(600007, "上证公用")) ;
		list.add(new CurStatus(600008, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600002, "上证公用")) ;
		list.add(new CurStatus(600003, "上证公用")) ;
		list.add(new CurStatus(600004, "上证公用")) ;
		list.add(new CurStatus(600009, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		list.add(new CurStatus(600001, "上证公用")) ;
		return list ;
	}
}
