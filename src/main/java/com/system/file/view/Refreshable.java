/*
 * Callback contract: implementers reload their data whenever refresh() is called.
 */
package com.system.file.view;

/**
 * Refreshable
 * 
 * 数据刷新接口
 * 
 */
public interface Refreshable {
    void refresh();
}
