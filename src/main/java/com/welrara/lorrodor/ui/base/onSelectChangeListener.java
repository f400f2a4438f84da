/*
 * Callback told which object is now selected whenever the selection changes.
 */
package com.welrara.lorrodor.ui.base;

public interface onSelectChangeListener {
	
	/**选中内容变化时回调
	 */
	void onSelectChange(Object key);
}
