/*
 * Builds a per-file action popup with up to three entries, filled from a FileItem's type, order
 * and load state, and places it below or above an anchor view. bindData runs from the constructor,
 * inflates the layout and hides the entries that do not apply. showAt then sizes the popup from
 * whichever entries remain visible. Each entry dismisses the popup and then forwards the tap to
 * its optional listener, while a tap on the root only dismisses.
 */
package com.system.popupwindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.util.ApplicationIshare;
import com.system.util.DisplayUtil;
import com.system.wifi.dao.FileItem;
import com.system.wifi.manager.WifiConfig;

public class StatusPopup extends BasePopup {
    private RelativeLayout root;
    private TextView firstView,secondView,thirdView;

    public StatusPopup(Activity activity,FileItem fileItem) {
        super(activity);
        bindData(fileItem);
    }

    @Override
    protected boolean isOutsideTouchable() {
        return true;
    }
    
    public void setButtonListeners(final View.OnClickListener firstListener,final View.OnClickListener secondListener,final View.OnClickListener thirdListener){
        firstView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(firstListener != null){
                    firstListener.onClick(view);
                }
            }
        });
        secondView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(secondListener != null){
                    secondListener.onClick(view);
                }
            }
        });
        
        thirdView.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                dismiss();
                if(thirdListener != null){
                    thirdListener.onClick(view);
                }
            }
        });
        root.setOnClickListener(new android.view.View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
    }

    @Override
    protected void onShow() {
        
    }

    @Override
    protected void onDismiss() {
        
    }

    public void bindData(FileItem fileItem) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.status_pop, null);
        firstView = (TextView)view.findViewById(R.id.download_status);
        secondView = (TextView)view.findViewById(R.id.download_redownload);
        thirdView = (TextView)view.findViewById(R.id.download_delete);
        root = (RelativeLayout)view.findViewById(R.id.root);
        // Only remote items keep the first entry, which then shows a status text. With order 1,
        // load state 2 gives once_downloading, 1 gives once_pause, and 0 or any other value gives
        // waitingDownload; any other order always gives once_downloading.
        if(fileItem.getFileType() != WifiConfig.TYPE_REMOTE){
            firstView.setVisibility(View.GONE);
        }else{
            if(fileItem.getOrder() == 1){
                if(fileItem.getLoadState() == 2){
                    firstView.setText(ApplicationIshare.getInstance().getString(R.string.once_downloading));                    
                }
                else if(fileItem.getLoadState() == 0){
                    firstView.setText(ApplicationIshare.getInstance().getString(R.string.waitingDownload));
                }
                else if(fileItem.getLoadState() == 1){
                    firstView.setText(ApplicationIshare.getInstance().getString(R.string.once_pause));
                }
                else{
                    firstView.setText(ApplicationIshare.getInstance().getString(R.string.waitingDownload));
                }
            }else{
                firstView.setText(ApplicationIshare.getInstance().getString(R.string.once_downloading));
            }

        }
        // Remote items always keep the third entry. Other items keep it only when they are both
        // checked and of the cached type, so an unchecked cached item, or a checked item of any
        // other type, loses it.
        if(fileItem.getFileType() != WifiConfig.TYPE_REMOTE){
            if(!fileItem.isChecked() || fileItem.getFileType() != WifiConfig.TYPE_CACHED){
                thirdView.setVisibility(View.GONE);                
            }
        }
        setCancelable(true);
        setContentView(view);
    }
    
    public void showAt(View v){
       int x,y;
        int[] l = new int[2];
        v.getLocationOnScreen(l);
        // The height is estimated at 36 dp per visible entry rather than measured. If dpToPx
        // yields 72 px for 36 dp, three visible entries give 216 px.
        int h = 0;
        if(firstView.getVisibility() == View.VISIBLE){
            h += DisplayUtil.dpToPx(this.mActivity.getResources(), 36f);
        }
        if(secondView.getVisibility() == View.VISIBLE){
            h += DisplayUtil.dpToPx(this.mActivity.getResources(), 36f);
        }
        if(thirdView.getVisibility() == View.VISIBLE){
            h += DisplayUtil.dpToPx(this.mActivity.getResources(), 36f);
        }
        // The left edge sits 84 dp to the left of the anchor's right edge, and the top starts at
        // the anchor's lower edge.
        x = (int) (l[0] + v.getWidth() - DisplayUtil.dpToPx(mActivity.getResources(), 84));
        y = l[1] + v.getHeight();
        if(y + h > mActivity.getWindowManager().getDefaultDisplay().getHeight()){ //弹窗在屏幕内显示不下
            // Example: an anchor at y 1800 with height 80 on a 1920 px display gives y 1880. Since
            // 1880 + 216 exceeds 1920, the popup moves up to end at the anchor's top, at y 1584.
            y = l[1] - h;
        }
        root.setPadding(x, y, 0, 0);
        show();
     }

}
