/*
 * Adapter contract used by DragListView: an optional beforeDrag hook, then remove followed by
 * insert to move the dragged item.
 */
package com.welrara.lorrodor.ui.base;

import android.widget.BaseAdapter;

public abstract class DragAdapter extends BaseAdapter {

    public void beforeDrag(int dragSrcPosition) {
        // do nothing
    }

    public abstract void remove(int dragSrcPosition);

    public abstract void insert(int dragPosition, Object dragItem);
    
   
}
