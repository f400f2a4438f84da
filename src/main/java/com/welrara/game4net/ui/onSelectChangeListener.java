/*
 * Callback interface that receives the item whose selection state has changed.
 */
package com.welrara.game4net.ui;

public interface onSelectChangeListener {
    /**
     * @param changeItem 返回更改状态的对象
     */
    void onSelectChange(Object changeItem);
}
