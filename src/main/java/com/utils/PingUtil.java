/*
 * Runs the system ping binary, reports success or failure to a callback, and lets the caller read
 * what ping printed. ping blocks until the process exits and returns it, and readProcessOutput
 * takes that returned process and collects its standard output.
 */
package com.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class PingUtil {

    public Process ping(final Context context, int time, final String target, final boolean returnImm, final BooleanCallback callback) {
        int status = -1;

        Process process = null;

        try {
            process = Runtime.getRuntime().exec(
                    "/system/bin/ping -c " + String.valueOf(time) + " " + target);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (process != null) {
            try {
                // waitFor blocks the calling thread until ping has sent its full count.
                status = process.waitFor();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        // Only exit status 0 reports true; a failed exec or an interrupted wait leaves status at
        // -1 and reports false.
        if (status == 0) {
            if (callback != null) {
                callback.onResult(true);
            }
        } else {
            if (callback != null) {
                callback.onResult(false);
            }
        }

        // Returned after it has exited, or null when exec failed, so readProcessOutput can read
        // it.
        return process;
    }

    public String readProcessOutput(Process process) {
        if (process == null) {
            return null;
        }

        StringBuffer output = new StringBuffer();
        String line = new String();
        BufferedReader br = new BufferedReader(new InputStreamReader(process
                .getInputStream()));
        try {
            while ((line = br.readLine()) != null) {
                // Each line is given a CRLF ending; empty output, like a null process, yields null
                // rather than an empty string.
                output.append(line + "\r\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (output.length() == 0) {
            return null;
        }

        return output.toString();
    }

}
