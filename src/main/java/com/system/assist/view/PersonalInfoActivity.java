/*
 * Shows the user's profile: avatar, editable nickname, the icon config id, a formatted size and a
 * name loaded from the connections database. Tapping the avatar opens PersonAvatarActivity, and
 * onResume reloads the avatar and name so a choice made there appears on return. While the
 * nickname field is focused it carries a MaxLengthWatcher. The watcher's callback reveals the save
 * bar once per unsaved edit, and saveNmae stores the name, broadcasts CHANGE_SELF_NAME and hides
 * the bar again. A local receiver is registered on each resume and unregistered on each pause.
 */
package com.system.assist.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.system.BaseActivity;
import com.system.db.ConnectsDBManager;
import com.system.file.manager.DeviceProfile;
import com.system.util.ApplicationIshare;
import com.system.util.AppLogger;
import com.system.util.CircleImageView;
import com.system.util.DataSwitchManager;
import com.system.util.FileUtil;
import com.system.util.MaxLengthWatcher;
import com.system.util.ResultCallback;
import com.system.util.RoundProgressBar;
import com.system.wifi.manager.WifiConfig;

public class PersonalInfoActivity extends BaseActivity {

    private CircleImageView avatarView;
    TextView nameText;
    private TextView statusText;
    private TextView timeText;
    BroadcastReceiver receiver;
    RoundProgressBar progressBar;
    EditText nameEdit;
    LinearLayout nameRow;
    LinearLayout saveBar;
    MaxLengthWatcher nameWatcher;

    Handler handler;

    /**
     * Set on the first watcher callback after opening or saving, so the save bar is posted only
     * once; a successful save resets it.
     */
    boolean nameChanged = false;

    final void clearFocus() {
        // Hides the keyboard first, while the field may still be the focused view whose window
        // token hideKeyboard needs.
        hideKeyboard();
        if (nameEdit != null) {
            nameEdit.clearFocus();
        }
    }

    private void initHandler() {

        // Bound to the main looper, so posted runnables may update views from any thread.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * 显示格式化后的大小，为0时显示总大小
     */
    public void showTime(long saveValue) {

        if (saveValue == 0) {
            saveValue = DataSwitchManager.getInstance().getTotalSize();
        }
        String showText;

        showText = FileUtil.formatFileSize(saveValue);

        timeText.setText(showText);
    }

    public void backTopActivity(View v) {
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isEventProcessed;
        // Finishes on the back key's ACTION_DOWN rather than waiting for its release; the
        // isFinishing check sends a repeated press during closing to the default dispatch instead
        // of calling finish again.
        if (!isFinishing() && ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event
                .getAction() == KeyEvent.ACTION_DOWN))) {
            finish();
            isEventProcessed = true;
        } else {
            isEventProcessed = super.dispatchKeyEvent(event);
        }
        return isEventProcessed;
    }

    public void onBackButtonClick(View v) {
        backTopActivity(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        initHandler();
        initViews();
        setupListeners();
        if (handler != null) {
            // Clears focus 100 ms after creation, so the name field does not open focused with the
            // keyboard up; initHandler has already set the handler, so the post always happens.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    clearFocus();
                }
            }, 100);
        }
    }

    @Override
    protected void onPause() {
        // Unregistering and nulling here pairs with registration in onResume, so at most one
        // receiver is live and none stays registered while paused.
        if (receiver != null) {
            LocalBroadcastManager
                    .getInstance(ApplicationIshare.getInstance())
                    .unregisterReceiver(receiver);
            receiver = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Reloaded on every resume so an avatar saved in PersonAvatarActivity shows on return.
        refreshAvatar();
        registerAvatarReceiver();
        super.onResume();
    }

    public void saveNmae(View v) {
        clearFocus();
        String aliasName = nameEdit.getText().toString().trim();
        // A blank or all-space name is refused and leaves the save bar as it is.
        if (!aliasName.equals("") && aliasName != null) {
            DeviceProfile.getInstance().getIconConfig().setNick(aliasName);
            sendNameChangedBroadcast();

            Toast.makeText(PersonalInfoActivity.this,
                    getString(R.string.modify_success), Toast.LENGTH_SHORT)
                    .show();

            // Resetting the flag lets the next edit show the save bar again.
            nameChanged = false;
            saveBar.setVisibility(View.GONE);
        } else {
            Toast.makeText(PersonalInfoActivity.this,
                    getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
        }
    }

    public void initViews() {

        avatarView = (CircleImageView) findViewById(R.id.avatar_view);
        nameEdit = (EditText) findViewById(R.id.name_edit);
        nameEdit.setText(DeviceProfile.getInstance().getIconConfig().getNick());
        timeText = (TextView) findViewById(R.id.save_time);
        nameText = (TextView) findViewById(R.id.self_name);
        statusText = (TextView) findViewById(R.id.connection_status);
        // Fills the status view with the icon config's id.
        statusText.setText(DeviceProfile.getInstance().getIconConfig().getId());
        progressBar = (RoundProgressBar) findViewById(R.id.rank_progress);
        saveBar = (LinearLayout) findViewById(R.id.ll_save_bar);
        nameRow = (LinearLayout) findViewById(R.id.person_name_row);
        showTime(0);
    }

    public void setupListeners() {

        nameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFocus();
                Intent it = new Intent(PersonalInfoActivity.this,
                        PersonAvatarActivity.class);
                startActivity(it);
            }
        });

        nameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean focused) {
                if (focused) {
                    // Built once and reused, so removing it on blur detaches the same instance
                    // that was added.
                    if (nameWatcher == null) {
                        nameWatcher = new MaxLengthWatcher(16, nameEdit,
                                new ResultCallback() {
                                    @Override
                                    public void onResult(Object o) {
                                        // Only the first callback per unsaved edit posts the save
                                        // bar; later ones are ignored until saveNmae resets
                                        // nameChanged.
                                        if (handler != null && !nameChanged) {
                                            nameChanged = true;
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    saveBar.setVisibility(View.VISIBLE);
                                                }
                                            });
                                        }
                                    }
                                });
                    }
                    nameEdit.addTextChangedListener(nameWatcher);
                } else {
                    // Detached on blur, so text set while the field is unfocused does not trigger
                    // the save bar; it is re-added on the next focus.
                    nameEdit.removeTextChangedListener(nameWatcher);
                    hideKeyboard();
                }
            }
        });
    }

    public void registerAvatarReceiver() {

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiConfig.LOAD_RANK_DATA_SUCCESS);

        // Listens only for LOAD_RANK_DATA_SUCCESS on the app-wide local broadcast manager.
        receiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(WifiConfig.LOAD_RANK_DATA_SUCCESS)) {

                }
            }
        };

        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
                .registerReceiver(receiver, filter);
    }

    public void sendNameChangedBroadcast() {

        Intent it = new Intent();
        it.setAction("CHANGE_SELF_NAME");
        LocalBroadcastManager.getInstance(ApplicationIshare.getInstance())
                .sendBroadcast(it);
    }

    public void refreshAvatar() {

        int selectedIndex = DeviceProfile.getInstance().getIconConfig()
                .getIconIndex();

        avatarView.setImageResource(DeviceProfile.getInstance().getIconAt(
                selectedIndex));

        // Asks ConnectsDBManager for the name; PersonalNameCallback writes any non-null result
        // into nameText.
        ConnectsDBManager.getInstance().getConnectsAndDevices(
                new PersonalNameCallback(this));
    }

    public void hideKeyboard() {
        try {
            // With no focused view there is no window token to hide from, so nothing happens;
            // failures are only logged.
            if (getCurrentFocus() != null) {
                ((InputMethodManager) this
                        .getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getCurrentFocus()
                                .getWindowToken(), 0);
            }
        } catch (Exception e) {
            AppLogger.logError(this, e);
        }
    }
}
