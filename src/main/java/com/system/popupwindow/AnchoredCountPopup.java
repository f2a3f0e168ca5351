/*
 * Builds a popup that shows how many items are selected, with a count entry and a confirm entry,
 * and places it against an anchor view. The constructor stores the count and inflates the layout
 * straight away, so setButtonListeners and showAt work only after construction, once the views
 * exist. The count decides whether the count entry is enabled and whether its label carries the
 * number. A tap on either entry dismisses the popup before the caller's listener runs.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.util.ApplicationIshare;
import com.system.util.DisplayUtil;

public class AnchoredCountPopup extends BasePopup{

    private TextView countView,confirmView;
    private RelativeLayout root;
    int count = 0;
    /**
     * The count must be stored before inflateView runs, because inflateView reads it to label and
     * enable the count entry.
     */
    public AnchoredCountPopup(Activity context,int selectedCount) {
        super(context);
        count = selectedCount;
        inflateView();
    }

    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }
    
    public void setButtonListeners(final View.OnClickListener countListener,final View.OnClickListener confirmListener){
        root.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        
        // With a zero count a tap does nothing: the popup stays open and countListener is not
        // called, which matches the disabled state set in inflateView.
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
    
    public void showAt(View v){
        int x,y;
         int[] l = new int[2];
         v.getLocationOnScreen(l);
         x =(int) DisplayUtil.dpToPx(mActivity.getResources(), 52f);
         y = l[1] + v.getHeight();
         int h = mActivity.getWindowManager().getDefaultDisplay().getHeight();
         // Bottom padding is the distance from the anchor's lower edge to the display's bottom.
         // For an anchor at y 1000 with height 100 on a 1920 px display it is 820, while the right
         // padding stays a fixed 52 dp.
         root.setPadding(0, 0, x,h -y);
         show();
      }

    public void inflateView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_anchored_count, null);
        root = (RelativeLayout)view.findViewById(R.id.root);
        countView = (TextView)view.findViewById(R.id.selected_count);
        confirmView = (TextView)view.findViewById(R.id.download_confirm);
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
