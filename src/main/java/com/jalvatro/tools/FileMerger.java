package com.jalvatro.tools;

import android.content.Context;

import com.utils.FileUtils;
import com.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Rebuilds one file by concatenating the asset pieces under splitsDir.
 */
public class FileMerger {

    /**
     * Returns false on any listing, create or I/O failure. The target may then hold partial data.
     */
    public static boolean mergeApkFiles(Context context, String splitsDir, String targetPath) {
        String[] apkFiles = null;
        try {
        	apkFiles = context.getAssets().list(splitsDir);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("vi", "Merge : mergeApkFile --> getAssets List ERROR!!");
            return false;
        }

        ArrayList<String> apkFileList = new ArrayList<String>();
        for (String apkFile : apkFiles) {
        	apkFileList.add(apkFile);
        }
        // Reverse order puts the highest-numbered piece first. FileSplitter names the first chunk
        // with the highest number.
        sortNames(apkFileList);
    	
        // Starts from an empty target so old content never precedes the pieces.
        File targetFile = new File(targetPath);
        if (targetFile.exists()) {
        	targetFile.delete();
        }
        targetFile = FileUtils.createFile(targetPath);
        if (targetFile == null) {
        	Logger.info("vi", "Merge : mergeApkFile --> create dstPath error!!");
            return false;
        }
        
        try {
            OutputStream toFile = new FileOutputStream(targetPath);
            try {
                byte[] buffer = new byte[1024];
                // An empty asset directory yields an empty target and true.
                for (String apkFile : apkFileList) {
                    InputStream fromAssets = context.getAssets().open(splitsDir + "/" + apkFile);
                    try {
                        int length;
                        while ((length = fromAssets.read(buffer)) != -1) {
                            toFile.write(buffer, 0, length);
                        }
                        toFile.flush();
                    } finally {
                        fromAssets.close();
                    }
                }
            } finally {
                toFile.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Logger.info("vi", "Merge : mergeApkFile --> FileNotFoundException!! info=" + e.toString());
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Logger.info("vi", "Merge : mergeApkFile --> IOException!! info=" + e.toString());
            return false;
        }

        return true;
    }

	private static void sortNames(ArrayList<String> names) {
        if (names == null || names.size() == 0) {
            return;
        }
        
        Collections.sort(names, new ReverseStringComparator());
    }
}

// vim: set ts=4 sw=4:
