/*
 * Shows a popup with a selected-item count plus cancel and confirm entries, following the same
 * pattern as AnchoredCountPopup but with a cancel entry and no showAt. The constructor records the
 * count and inflates the layout, so listeners can be attached only afterwards through
 * setButtonListeners. Each entry dismisses the popup before forwarding the tap to its optional
 * listener, except the count entry, which ignores taps while the count is zero. A tap on the root
 * only dismisses.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.util.ApplicationIshare;

public class CountPopup extends BasePopup{

    private TextView cancelView,confirmView,countView;
    private RelativeLayout root;
    
    int count = 0;
    /**
     * The count is assigned before inflateView because inflateView reads it to decide the count
     * entry's text and enabled state.
     */
    public CountPopup(Activity context,int selectedCount) {
        super(context);
        count = selectedCount;
        inflateView();
    }

    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }
    
    public void setButtonListeners(final View.OnClickListener cancelListener,final View.OnClickListener countListener,final View.OnClickListener confirmListener){
        root.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancelView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(cancelListener != null){
                    cancelListener.onClick(view);
                }
            }
        });
        countView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // only reacts when something is selected
                if(count > 0){
                    dismiss();
                    if(countListener != null){
                        countListener.onClick(view);
                    }
                }
            }
        });
        confirmView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(confirmListener != null){
                    confirmListener.onClick(view);
                }
            }
        });
    }

    @Override
    protected void onShow() {
        
    }

    @Override
    protected void onDismiss() {
        
    }

    public void inflateView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_count, null);
        root = (RelativeLayout)view.findViewById(R.id.root);
        countView = (TextView)view.findViewById(R.id.selected_count);
        cancelView = (TextView)view.findViewById(R.id.download_cancel);
        confirmView = (TextView)view.findViewById(R.id.download_confirm);
        // A positive count enables the entry and appends the number, for example the selectedItem
        // label followed by " 3". Zero or a negative count leaves the entry disabled with the bare
        // label.
        if(count > 0){
            countView.setEnabled(true);
            countView.setText(ApplicationIshare.getInstance().getString(R.string.selectedItem)+" "+count);
        }else{
            countView.setEnabled(false);
            countView.setText(ApplicationIshare.getInstance().getString(R.string.selectedItem));            
        }
        setCancelable(true);
        setContentView(view);
    }

}
