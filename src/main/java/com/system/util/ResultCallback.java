/*
 * Single-method callback that receives a result as an untyped Object.
 */
package com.system.util;

public interface ResultCallback {

    void onResult(Object returnValue);
    
}
