/*
 * Bridges a completion result to the user popup. When a result arrives, it posts to the popup's
 * handler and plays the circle view's animation. Only after that animation reports back is the
 * stored user handed to onUserSelected.
 */
package com.system.popupwindow;

import com.system.util.CircleMutiView;
import com.system.util.ResultCallback;
import com.system.wifi.dao.UserInfo;

class SelectCallback implements ResultCallback{

    final UserPopup popup;
    UserInfo userInfo = null;

    public SelectCallback(UserPopup popup,UserInfo userInfo) {
        this.popup = popup;
        this.userInfo = userInfo;
    }

    @Override
    public void onResult(Object result) {
        // The result value is ignored. With no handler, or with no circle view in the content, the
        // selection is never delivered.
        if(popup.handler != null){
            popup.handler.post(new Runnable() {
                
                @Override
                public void run() {
                    CircleMutiView circleView = (CircleMutiView)popup.contentView.findViewById(R.id.circle_view);
                    if(circleView != null){
                        circleView.playAnimation(1, new ResultCallback() {
                            
                            @Override
                            public void onResult(Object result) {
                                popup.onUserSelected(userInfo);
                            }
                        });
                    }
                }
            });
        }
    }

}
