/*
 * Orders PersonalStockInfo items ascending by sortIndex, so a smaller index sorts first and equal
 * indexes compare as 0.
 */
package com.welrara.lorrodor.mystock;

import com.welrara.lorrodor.pojo.PersonalStockInfo;

import java.util.Comparator;

public class StockInfoComparator implements Comparator<PersonalStockInfo>{  
    @Override
    public int compare(PersonalStockInfo lhs, PersonalStockInfo rhs){  
    	if (lhs.sortIndex == rhs.sortIndex) {
    		return 0;
    	}
        if(lhs.sortIndex <= rhs.sortIndex){  
            return -1;  
        }else{  
            return 1;  
        }  
    }  
}
