/*
 * Describes one stock record as public string fields with matching getters and setters: code,
 * name, two category levels, pinyin abbreviation, and open, close and modification dates.
 * getModify turns the modification date into epoch milliseconds, using a format the caller
 * supplies.
 */
package com.welrara.lorrodor.pojo;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ModifyStock {
	/**股票代码*/
	public String code;
	/**股票名称*/
	public String name;
	/**一级分类*/
	public String firstType;
	/**二级分类*/
	public String secondType;
	/**拼音简称*/
	public String pyjc;
	/**股票开盘时间*/
	public String openDate;
	/**股票收盘时间*/
	public String closeDate;
	/**股票修改时间*/
	public String modifyDate;
	
	public String getCloseDate() {
		return closeDate;
	}
	public String getCode() {
		return code;
	}
	public String getFirstType() {
		return firstType;
	}
	/**股票修改时间*/
	public long getModify(SimpleDateFormat sdf){
		// SimpleDateFormat keeps internal state while parsing. A format object shared between
		// threads must therefore be guarded by the caller.
		try {
			return sdf.parse(modifyDate).getTime();
		} catch (ParseException e) {
		}
		// An unparseable date is swallowed and yields 0. A 0 result therefore cannot be told apart
		// from a date that really parses to the epoch.
		return 0;
	}
	public String getModifyDate() {
		return modifyDate;
	}
	public String getName() {
		return name;
	}
	public String getOpenDate() {
		return openDate;
	}
	public String getPyjc() {
		return pyjc;
	}
	public String getSecondType() {
		return secondType;
	}
	public void setCloseDate(String closeDate) {
		this.closeDate = closeDate;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setFirstType(String firstType) {
		this.firstType = firstType;
	}
	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOpenDate(String openDate) {
		this.openDate = openDate;
	}
	public void setPyjc(String pyjc) {
		this.pyjc = pyjc;
	}
	public void setSecondType(String secondType) {
		this.secondType = secondType;
	}

	

}
