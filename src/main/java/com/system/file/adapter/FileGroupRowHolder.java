/*
 * Holds one child row of the expandable list: four item holders, each paired with the container it
 * was looked up in, plus the group position and row index that bindRow last wrote.
 */
package com.system.file.adapter;

import android.widget.LinearLayout;

public class FileGroupRowHolder {
    public LinearLayout row;
    public FileItemHolder item0;
    public LinearLayout container0;
    public FileItemHolder item1;
    public LinearLayout container1;
    public FileItemHolder item2;
    public LinearLayout container2;
    public FileItemHolder item3;
    public LinearLayout container3;

    public int groupPosition;
    public int rowIndex;
    final ExpandableFileAdapter adapter;


    public FileGroupRowHolder(ExpandableFileAdapter adapter) {
        this.adapter = adapter;
    }
}
