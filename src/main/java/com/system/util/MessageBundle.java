/*
 * Carries an arbitrary object inside a Bundle by placing it in a pooled Message stored under one
 * fixed key. unwrapObject returns that object, or null when the key is absent.
 */
package com.system.util;

import android.os.Bundle;
import android.os.Message;

public class MessageBundle {

    private static final String KEY_MESSAGE = "bim";

    public static Bundle wrapObject(Object obj) {
        Message m = Message.obtain();
        m.obj = obj;
        Bundle extras = new Bundle();
        extras.putParcelable(KEY_MESSAGE, m);
        return extras;
    }

    public static Object unwrapObject(Bundle extras) {
        if (!extras.containsKey(KEY_MESSAGE)) {
            return null;
        }
        return ((Message) extras.getParcelable(KEY_MESSAGE)).obj;
    }

}
