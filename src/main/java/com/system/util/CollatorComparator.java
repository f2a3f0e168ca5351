/*
 * Orders AppInfo objects by their note text with one shared US-locale collator at PRIMARY
 * strength, which ignores case and accent differences. getInstance lazily creates the single
 * instance, and compare casts both arguments, so non-AppInfo values throw ClassCastException.
 */
package com.system.util;

import com.system.file.dao.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class CollatorComparator implements Comparator {

    private static CollatorComparator instance = null;

    Collator collator = null;

    private CollatorComparator() {
        if (collator == null) {
            collator = Collator.getInstance(Locale.US);
            collator.setStrength(Collator.PRIMARY);
        }
    }

    public static CollatorComparator getInstance() {
        if (instance == null) {
            instance = new CollatorComparator();
        }
        return instance;
    }

    @Override
    public int compare(Object u1, Object u2) {
        return compareByName((AppInfo) u1, (AppInfo) u2);
    }

    public int compareByName(AppInfo contact1, AppInfo contact2) {
        return collator.compare(contact1.getNote(), contact2.getNote());
    }

}
