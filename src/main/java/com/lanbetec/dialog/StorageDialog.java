/*
 * Modal dialog that shows a file's size beside the free internal and external space, and disables
 * a storage box when its free space is zero. Clicking a storage box unchecks the other box and
 * stores the matching POSI_SAVE value in PreferencesUtil. The keep box stores the tip setting in
 * SharedPrefs, and confirm only dismisses. setCancelable(false) and onKeyDown together leave
 * confirm as the only way to close it.
 */
package com.lanbetec.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbetec.db.SavePathKeys;
import com.system.db.DBConstants;
import com.system.util.SharedPrefs;
import com.utils.AppUtils;
import com.utils.CrashHandler;
import com.utils.FileUtils;
import com.utils.PreferencesUtil;

/**
 * Asks where to store a file of fileSize bytes. Each choice is written as soon as its box is
 * clicked, not on confirm, to the save-path key that SetSavepathActivity and LocalFile use.
 */
public class StorageDialog extends Dialog implements View.OnClickListener {
    private final int mode = 1;
    /**
     * Passed to CrashHandler.getInstance at the start of onCreate.
     */
    private Context mContext;
    private CheckBox internalCheck, externalCheck, keepCheck;
    /**
     * Byte count shown, formatted, in the dialog_file_size view.
     */
    private long fileSize;
    private ImageView iconView;

    /**
     * Must run after setContentView, since every lookup here resolves views from the
     * storage_dialog layout.
     */
    private void initViews() {
        long externalSize = FileUtils.getAvailableExternalMemorySize();
        long internalSize = FileUtils.getAvailableInternalMemorySize();

        TextView fileSizeText = (TextView) findViewById(R.id.dialog_file_size);
        fileSizeText.setText(AppUtils.formatSizeDecimal(fileSize));

        internalCheck = (CheckBox) findViewById(R.id.internal_memory_check);
        internalCheck.setOnClickListener(this);

        externalCheck = (CheckBox) findViewById(R.id.external_memory_check);
        externalCheck.setOnClickListener(this);

        keepCheck = (CheckBox) findViewById(R.id.show_reconfirm);
        keepCheck.setOnClickListener(this);
        // The keep box starts checked, but nothing is written to SharedPrefs until it is clicked.
        keepCheck.setChecked(true);

        TextView internalSizeText = (TextView) findViewById(R.id.internal_memory_status);
        TextView externalSizeText = (TextView) findViewById(R.id.external_memory_status);
        // Zero free bytes disables the box and shows a fixed "0M" instead of a formatted size.
        if (0 == internalSize) {
            internalCheck.setEnabled(false);
            internalSizeText.setText("0M");
        } else {
            internalSizeText.setText(AppUtils.formatSizeDecimal(internalSize));
        }

        if (0 == externalSize) {
            externalCheck.setEnabled(false);
            externalSizeText.setText("0M");
        } else {
            externalSizeText.setText(AppUtils.formatSizeDecimal(externalSize));
        }

        Button confirm = (Button) findViewById(R.id.confirm_btn);
        confirm.setOnClickListener(this);
    }

    /**
     * Only stores arguments; views are built later, in onCreate.
     */
    public StorageDialog(Context context, long fileSize) {
        super(context, R.style.Theme_Dialog);
        mContext = context;
        this.fileSize = fileSize;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        CrashHandler.getInstance(mContext);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.storage_dialog);
        // Blocks cancelling by the back key and by a touch outside the dialog.
        setCancelable(false);
        initViews();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key must not close this dialog
        if (KeyEvent.KEYCODE_BACK == keyCode)
            return true;

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.external_memory_check:
                // Only checking a box writes a value; unchecking external leaves the stored choice
                // unchanged and can leave both boxes unchecked.
                if (externalCheck.isChecked()) {
                    internalCheck.setChecked(false);
                    PreferencesUtil.getInstance().putInt(SavePathKeys.SAVEPATH_POST_KEY, DBConstants.POSI_SAVE_YES);
                }
                
                break;
            case R.id.internal_memory_check:
                if (internalCheck.isChecked()) {
                    externalCheck.setChecked(false);
                    PreferencesUtil.getInstance().putInt(SavePathKeys.SAVEPATH_POST_KEY, DBConstants.POSI_SAVE_NO);
                }
                break;
            case R.id.show_reconfirm:
                // Checked stores POSI_TIP_NO and unchecked stores POSI_TIP_YES, under posiTipKey
                // in SharedPrefs rather than PreferencesUtil.
                if(keepCheck.isChecked()){
                    SharedPrefs.getInstance().setInt(DBConstants.posiTipKey, DBConstants.POSI_TIP_NO);
                }else{
                    SharedPrefs.getInstance().setInt(DBConstants.posiTipKey, DBConstants.POSI_TIP_YES);
                }
                break;
            case R.id.confirm_btn:
                // Nothing is saved here; each choice was already stored when its box was clicked.
                dismiss();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
