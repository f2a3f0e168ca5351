/*
 * Shows a message popup whose content view is inflated in the constructor and requested at full
 * width and height. setMessageRes fills the text from a string resource, and setClickListeners
 * makes taps on either the root or the body dismiss the popup.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Full-size popup with a message, that closes on any tap on its root or body.
 */
public class DismissPopup extends BasePopup{

    View rootView;
    LinearLayout bodyView;
    TextView messageView;
    public DismissPopup(Activity context) {
        super(context);
        initView();
    }
    
    private void initView(){
        rootView = LayoutInflater.from(mActivity).inflate(R.layout.dialog_dismiss, null);
        bodyView = (LinearLayout)rootView.findViewById(R.id.body);
        messageView = (TextView)rootView.findViewById(R.id.pop_content);
        setCancelable(true);
        // Both dimensions use MATCH_PARENT, so the root view is requested at full size and a tap
        // anywhere on it reaches the listener added in setClickListeners.
        setContentView(rootView,LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT );
    }
    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }

    @Override
    protected void onShow() {
    }

    @Override
    protected void onDismiss() {
    }
    
    public void setMessageRes(int resId){
        messageView.setText(resId);
    }

    /**
     * Taps do not dismiss anything until this is called, because the listeners are not attached
     * during construction.
     */
    public void setClickListeners(){
        rootView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bodyView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
