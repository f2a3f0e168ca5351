/*
 * Holds one public string constant for other code to share as a key.
 */
package com.lanbetec.db;

public class SavePathKeys {
    public static final String SAVEPATH_POST_KEY = "KEY_SET_SAVEPATH_POST";
}
