/*
 * Orders AppInfo entries so that those whose trimmed note starts with a character in U+4E00–U+9FA5
 * come after all others. Within each group, entries are ordered by mime type using a
 * PRIMARY-strength US collator.
 */
package com.system.util;

import com.system.file.dao.AppInfo;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

class FileComparator implements Comparator {
    
    Collator collator  = null;
    
    public FileComparator() {
        collator = Collator.getInstance(Locale.US);
        collator.setStrength(Collator.PRIMARY);
    }
    
    private boolean startsWithChinese(AppInfo file) {
        char[] chars = file.getNote().trim().toCharArray();
        if(chars != null && chars.length > 0) {
            String firstWord = Character.toString(chars[0]);
            return firstWord.matches("[\u4e00-\u9fa5]+");
        }
        
        return false;
    }
    
    /**
     * For example, notes "Zoo" and "文件" give -1, which places the Latin entry first. An empty or
     * whitespace-only note counts as non-Chinese.
     */
    public int compareFiles(AppInfo file1, AppInfo file2) {
        boolean fileSick1 = startsWithChinese(file1);
        boolean fileSick2 = startsWithChinese(file2);
        
        
        if(!fileSick1 && !fileSick2){
            return collator.compare(file1.getMimeType(), file2.getMimeType());
        }else if(fileSick1 && !fileSick2){
            return 1;
        }else if(!fileSick1 && fileSick2) {
            return -1;
        } else {
            return collator.compare(file1.getMimeType(), file2.getMimeType());
        }
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFiles((AppInfo) o1, (AppInfo) o2);
    }


}
