/*
 * Lets the user choose internal or external storage for saved files, shows each option's path and
 * its used and free space, and opens either folder in a viewer. The choice lives in the
 * KEY_SET_SAVEPATH_POST preference as 0 for internal and 1 for external. refreshStorageInfo reads
 * it into two check boxes at start, and the back button writes it back only after checking that
 * the chosen storage has free space. One onClick handles every button and check box by view id.
 */
package com.system.assist.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.system.BaseActivity;
import com.system.util.LocalFile;
import com.utils.AppUtils;
import com.utils.CrashHandler;
import com.utils.FileUtils;
import com.utils.PreferencesUtil;
import com.utils.StringUtils;
import com.utils.ToastUtil;

import java.io.File;

/**
 * <p>
 * 设置文件存储路径的场景
 * <p/>
 */
public class SetSavepathActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Same object as the activity, used for toasts and FileProvider calls.
     */
    private Context mContext;

    private CheckBox internalCheck;
    private CheckBox externalCheck;

    private TextView externalPathText;
    private TextView internalPathText;

    private TextView internalSpaceText;
    private TextView externalSpaceText;

    private Button openInternalButton;
    private Button openExternalButton;

    private void initViews() {
        // back_btn is routed through onClick, which validates and saves before finishing.
        Button backBtn = (Button) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        openInternalButton = (Button) findViewById(R.id.open_internal_storage);
        openInternalButton.setOnClickListener(this);

        openExternalButton = (Button) findViewById(R.id.open_external_storage);
        openExternalButton.setOnClickListener(this);

        internalCheck = (CheckBox) findViewById(R.id.internal_check);
        internalCheck.setOnClickListener(this);

        externalCheck = (CheckBox) findViewById(R.id.external_check);
        externalCheck.setOnClickListener(this);

        externalPathText = (TextView) findViewById(R.id.external_storage_path);
        internalPathText = (TextView) findViewById(R.id.internal_storage_path);

        internalSpaceText = (TextView) findViewById(R.id.internal_storage_volume);
        externalSpaceText = (TextView) findViewById(R.id.external_storage_volume);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs ahead of super.onCreate and the rest of setup.
        CrashHandler.getInstance(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_savepath);
        mContext = this;
        // Runs before refreshStorageInfo and before either open button can check that a save path
        // exists.
        LocalFile.createDirs(null);
        initViews();
        refreshStorageInfo();
    }

    /**
     * 刷新存储信息
     */
    private void refreshStorageInfo() {
        // Read each time the screen is created, so it reflects the last saved choice.
        int savePathPost = PreferencesUtil.getInstance().getInt
                ("KEY_SET_SAVEPATH_POST");

        // Any value other than 0 or 1 leaves both boxes in their layout state.
        if (savePathPost == 0) {
            internalCheck.setChecked(true);
            externalCheck.setChecked(false);
        } else if (savePathPost == 1) {
            internalCheck.setChecked(false);
            externalCheck.setChecked(true);
        }

        // The internal row reads the FileUtils external-memory figures and the external row reads
        // the SD card figures.
        long internalTotalSize = FileUtils.getExternalTotalSize();
        long internalAvailableSize = FileUtils.getAvailableExternalMemorySize();

        long externalTotalSize = FileUtils.getSdCardTotalSize();
        long externalAvailableSize = FileUtils.getSdCardAvailableSize();

        // A total of -1 marks internal storage as unavailable, while the external row treats any
        // total of zero or less that way.
        if (-1 == internalTotalSize) {
            internalSpaceText.setText(getString(R.string
                    .internal_storage_size_tip_none));
            internalPathText.setText(getString(R.string
                    .internal_storage_disable));
        } else {
            StringBuffer volumeStrBuffer = new StringBuffer();
            // Used space is total minus available, e.g. a 32 GB total with 20 GB free shows 12 GB
            // used followed by 20 GB free, each through formatSizeDecimal.
            volumeStrBuffer.append(getString(R.string
                    .sd_card_total_space_tip)).append(AppUtils
                    .formatSizeDecimal(internalTotalSize
                            - internalAvailableSize)).append
                    (getString(R.string.sd_card_available_space_tip))
                    .append(AppUtils.formatSizeDecimal
                            (internalAvailableSize));
            internalSpaceText.setText(volumeStrBuffer.toString());
            internalPathText.setText(LocalFile.getSavePath(false));
        }

        if (externalTotalSize <= 0) {
            externalSpaceText.setText(getString(R.string.external_storage_size_tip_none));
            externalPathText.setText(getString(R.string
                    .external_storage_disable));
        } else {
            StringBuffer volumeStrBuffer = new StringBuffer();
            volumeStrBuffer.append(getString(R.string
                    .sd_card_total_space_tip)).append(AppUtils.formatSizeDecimal(externalTotalSize -
                    externalAvailableSize))
                    .append(getString(R.string.sd_card_available_space_tip))
                    .append(AppUtils.formatSizeDecimal
                            (externalAvailableSize));
            externalSpaceText.setText(volumeStrBuffer.toString());
            externalPathText.setText(LocalFile.getSavePath(true));
        }
    }

    public void backTopActivity(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.internal_check:
                // Checking one box clears the other, but unchecking a box does not check the
                // other, so both may end up unchecked.
                if (internalCheck.isChecked()) {
                    externalCheck.setChecked(false);
                }
                break;
            case R.id.external_check:
                if (externalCheck.isChecked()) {
                    internalCheck.setChecked(false);
                }
                break;
            case R.id.back_btn:
                // Refuses to leave with the no-space toast while the checked storage reports zero
                // or less available; the screen stays open and nothing is saved.
                if (internalCheck.isChecked() && FileUtils
                        .getAvailableExternalMemorySize() <= 0) {
                    ToastUtil.showToast(mContext, getString(R
                            .string.set_save_path_no_space), 1);
                    break;
                }
                if (externalCheck.isChecked() && FileUtils
                        .getSdCardAvailableSize() <= 0) {
                    ToastUtil.showToast(mContext, getString(R.string
                            .set_save_path_no_space), 1);
                    break;
                }

                // With neither box checked, no preference is written and the earlier choice stays.
                if (internalCheck.isChecked()) {
                    PreferencesUtil.getInstance().putInt
                            ("KEY_SET_SAVEPATH_POST", 0);
                } else if (externalCheck.isChecked()) {
                    PreferencesUtil.getInstance().putInt
                            ("KEY_SET_SAVEPATH_POST", 1);
                }
                // Finishes only after the space checks pass.
                finish();
                break;
            case R.id.open_internal_storage:
                String strPathInternal = LocalFile.getSavePath(false);
                // A blank path, or one that does not exist on disk, shows the open-failure toast
                // instead of starting a viewer.
                if (StringUtils.isBlank(strPathInternal)) {
                    ToastUtil.showToast(mContext, getString(R.string
                            .send_open_file_fail_tip), 1);
                    break;
                }
                File internalStorageFile = new File(strPathInternal);
                if (!internalStorageFile.exists()) {
                    ToastUtil.showToast(mContext, getString(R
                            .string.send_open_file_fail_tip), 1);
                    break;
                }
                // Starts a viewer pointed at the folder's content URI, accepting any MIME
                // type.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // getUriForFile needs a provider declared under the authority
                // com.system.fileprovider whose configured paths cover this folder; otherwise it
                // throws IllegalArgumentException.
                intent.setDataAndType(FileProvider.getUriForFile(mContext, "com.system.fileprovider",
                        internalStorageFile), "*/*");
                // Grants the receiving app read access to the content URI, since it cannot reach
                // this app's files through the plain path.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);
                break;
            // Same checks and launch as the internal case, using the external save path.
            case R.id.open_external_storage:
                String strPathExternal = LocalFile.getSavePath(true);
                if (StringUtils.isBlank(strPathExternal)) {
                    ToastUtil.showToast(mContext, getString(R.string
                            .send_open_file_fail_tip), 1);
                    break;
                }
                File externalStorageFile = new File(strPathExternal);
                if (!externalStorageFile.exists()) {
                    ToastUtil.showToast(mContext, getString(R
                            .string.send_open_file_fail_tip), 1);
                    break;
                }
                Intent intentExternal = new Intent
                        (Intent.ACTION_VIEW);
                intentExternal.setDataAndType(FileProvider.getUriForFile(mContext,
                        "com.system.fileprovider", externalStorageFile), "*/*");
                intentExternal.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intentExternal);
                break;
            default:
                break;
        }
    }
}
