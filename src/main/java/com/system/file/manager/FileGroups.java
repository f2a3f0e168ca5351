/*
 * Splits a list of AppInfo items into groups that share one key. Each method makes two passes. The
 * first records each distinct key in the order it first appears. The second filters the whole
 * input once per key, sorts that group with ApplicationIshare.sortFiles and appends it. Groups
 * therefore come out in first-appearance order rather than sorted by key, and an empty input
 * yields an empty outer list. The methods differ only in which getter supplies the key and how
 * keys compare.
 */
package com.system.file.manager;

import com.system.file.dao.AppInfo;
import com.system.util.ApplicationIshare;

import java.util.ArrayList;
import java.util.List;

public class FileGroups {
    private final static String TAG = FileGroups.class.getSimpleName();

    /**
     * Keys on the lowercased first character of getMimeType, so every mime type must be non-null
     * and non-empty. Example: items keyed "b", "A", "bz" give keys 'b' then 'a' and two groups,
     * [b, bz] then [A].
     */
    public static List<List<AppInfo>> groupByFirstLetter(List<AppInfo> appInfos) {
        List<List<AppInfo>> splitedLists = new ArrayList<List<AppInfo>>();
        List<Character> characterList = new ArrayList<Character>();
        for (AppInfo appInfo : appInfos) {
            char c = appInfo.getMimeType().toLowerCase().charAt(0);
            // List.contains is a linear scan, so collecting keys costs about n times the number of
            // distinct keys.
            if (!(characterList.contains(Character.valueOf(c)))) {
                characterList.add(Character.valueOf(c));
            }
        }


        for (Character first : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<AppInfo>();

            for (AppInfo file : appInfos) {
            	
                // The Character unboxes to char for this ==, so the match is by value.
                if (file.getMimeType().toLowerCase().charAt(0) == first) {

                    dataInfos.add(file);
                }
            }
            // Each group is sorted on its own after filtering, and the sort does not change the
            // order of the groups.
            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);
        }
        return splitedLists;
    }

    /**
     * Groups by getDateText; the second pass calls equals on each item's text, so a null text
     * throws there.
     */
    public static List<List<AppInfo>> groupByName(List<AppInfo> appInfos) {

        List<List<AppInfo>> splitedLists = new ArrayList<List<AppInfo>>();

        List<String> characterList = new ArrayList<String>();
        for (AppInfo appInfo : appInfos) {
            String name = appInfo.getDateText();
            if (!(characterList.contains(name))) {
                characterList.add(name);
            }
        }
        for (String first : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<AppInfo>();
            for (AppInfo dataInfo : appInfos) {
                if (dataInfo.getDateText().equals(first)) {
                    dataInfos.add(dataInfo);
                }
            }

            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);

        }
        return splitedLists;
    }

    /**
     * Groups by getPriority; distinct values are found with List.contains, which compares with
     * equals.
     */
    public static List<List<AppInfo>> groupByRank(List<AppInfo> appInfos) {

        List<List<AppInfo>> splitedLists = new ArrayList<List<AppInfo>>();

        List<Integer> characterList = new ArrayList<Integer>();
        for (AppInfo appInfo : appInfos) {
            if (!(characterList.contains(appInfo.getPriority()))) {
                characterList.add(appInfo.getPriority());
            }
        }
        for (Integer it : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<AppInfo>();
            for (AppInfo appInfo : appInfos) {
                if (appInfo.getPriority() == it) {
                    dataInfos.add(appInfo);
                }
            }

            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);

        }
        return splitedLists;
    }

    /**
     * Groups by getLastModifiedText; as in groupByName, the second pass calls equals on the item's
     * text, so that text must be non-null.
     */
    public static List<List<AppInfo>> groupByPath(List<AppInfo> appInfos) {

        List<List<AppInfo>> splitedLists = new ArrayList<List<AppInfo>>();

        List<String> characterList = new ArrayList<String>();
        for (AppInfo appInfo : appInfos) {
            String name = appInfo.getLastModifiedText();
            if (!(characterList.contains(name))) {
                characterList.add(name);
            }
        }
        for (String it : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<AppInfo>();
            for (AppInfo dataInfo : appInfos) {
                if (dataInfo.getLastModifiedText().equals(it)) {
                    dataInfos.add(dataInfo);
                }
            }

            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);

        }
        return splitedLists;
    }

    /**
     * Groups by getSizeLimit, the bucket label that LoadAppFromFileThread.setSizeCategory writes,
     * so each size bucket becomes one group in first-seen order.
     */
    public static List<List<AppInfo>> groupByExtension(List<AppInfo> appInfos) {

        List<List<AppInfo>> splitedLists = new ArrayList<List<AppInfo>>();

        List<String> characterList = new ArrayList<String>();
        for (AppInfo appInfo : appInfos) {
            String name = appInfo.getSizeLimit();
            if (!(characterList.contains(name))) {
                characterList.add(name);
            }
        }
        for (String it : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<AppInfo>();
            for (AppInfo dataInfo : appInfos) {
                if (dataInfo.getSizeLimit().equals(it)) {
                    dataInfos.add(dataInfo);
                }
            }

            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);

        }
        return splitedLists;
    }

    /**
     * Unlike the others, this tolerates a null getLastAccessedText(). Null is collected as a key
     * like any other value, and the items without text are gathered into its group.
     */
    public static List<List<AppInfo>> groupByOptionalKey(List<AppInfo> appInfos) {
        List<List<AppInfo>> splitedLists = new ArrayList<>();
        List<String> characterList = new ArrayList<>();
        for (AppInfo appInfo : appInfos) {
            String name = appInfo.getLastAccessedText();
            if (!(characterList.contains(name))) {
                characterList.add(name);
            }
        }
        for (String it : characterList) {
            ArrayList<AppInfo> dataInfos = new ArrayList<>();
            for (AppInfo dataInfo : appInfos) {
                String appName=dataInfo.getLastAccessedText();
                if (appName == null ? it == null : appName.equals(it)) {
                    dataInfos.add(dataInfo);
                }
            }

            ApplicationIshare.sortFiles(dataInfos);
            splitedLists.add(dataInfos);

        }
        return splitedLists;
    }

}
