/*
 * Shows the about screen with its title and version text, offers a back action and a store link,
 * and may show an ad banner in ad_container on each resume. When the ad manager's autoSwitch is 1,
 * the banner waits on a network time fetch and is shown through mHandler only if that time falls
 * in the manager's forbidden time. Otherwise it is shown at once. onResume builds a fresh
 * main-thread handler and onPause drops it, so a time result that arrives while paused posts
 * nothing.
 */
package com.system.assist.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.BaseActivity;
import com.system.util.DataSwitchManager;
import com.jalvatro.ads.AdManager;
import com.utils.DateUtil;
import com.utils.TimeCallback;

import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AboutActivity extends BaseActivity {

    /**
     * Rebuilt in onResume and set to null in onPause; the time callback checks it before sending.
     */
    Handler mHandler;

    /**
     * 获取当前DEX文件修改的时间，失败时返回-1
     */
    public static long getDexTime(Context context) {
        long last_time = 0;
        try {
            ApplicationInfo ai = context.getApplicationInfo();
            String sourceDir = ai.sourceDir;
            ZipFile zf = new ZipFile(sourceDir);
            ZipEntry ze = zf.getEntry("classes.dex");
            last_time = ze.getTime();
            zf.close();
        } catch (IOException e) {
            e.printStackTrace();
            last_time = -1;
        }
        return last_time;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView mTitle = (TextView) findViewById(R.id.title_name);
        mTitle.setText(getString(R.string.person_about_us));

        TextView versionTv = (TextView) findViewById(R.id.version_tv);
        String version = getString(R.string.version_name);
         version = version + " " + DataSwitchManager.getInstance()
                .getVersion();
        versionTv.setText(version);
    }

    public void backTopActivity(View v) {

        finish();
    }

    public void openStorePage(View v) {
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.funshareapp.funshare");
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK lets the viewer start as its own task instead of on this activity's back stack.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);
    }

    private void initHandler() {
        // The no-argument Handler binds to the calling thread's looper; onResume runs on the main
        // thread, so handleMessage can touch views.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        RelativeLayout adContainer = (RelativeLayout) findViewById(R
                                .id.ad_container);
                        AdManager.getInstance()
                                .showBanner(AboutActivity.this, adContainer);
                        break;
                }
            }
        };
    }

    private void registerAdListener() {
        DateUtil.fetchNetworkTime(new TimeCallback() {
            @Override
            public void onTimeReceived(long timeMillis) {
                boolean inForbiddenTime = AdManager.getInstance()
                        .isInForbiddenTime(timeMillis);
                if (inForbiddenTime) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(1);
                    }
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        initHandler();
        if (1 == AdManager
                .getInstance().dataStructure.autoSwitch) {
            registerAdListener();
        } else {
            RelativeLayout adContainer = (RelativeLayout) this.findViewById(R
                    .id.ad_container);
            AdManager.getInstance().showBanner(this, adContainer);
        }
    }
}
