/*
 * Feeds the user popup's userList into a grid and turns a tap on a user into the popup's selection
 * animation. getView inflates or reuses an item view that holds a UserViewHolder in its tag, and
 * bindView fills that holder from the list. On a tap, bindView's listener posts to the popup's
 * handler, which clones the tapped avatar into the fly layout, starts the fly animation for that
 * user, and hides the hint, grid, title, tip and bottom areas. The list, handler and content view
 * are all read through popup on each call.
 */
package com.system.popupwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.system.file.manager.IconManager;
import com.system.util.CircleImageView;
import com.system.wifi.dao.UserInfo;

class UserGridAdapter extends BaseAdapter{

    final UserPopup popup;

    UserGridAdapter(UserPopup popup) {
        this.popup = popup;
    }

    public void bindView(final UserViewHolder holder,int position){
        // A null list, or a position past its end, leaves the holder's views unchanged, including
        // any listener from an earlier binding.
        if(popup.userList != null && popup.userList.size() > position){
            final UserInfo userInfo = popup.userList.get(position);
            holder.avatar.setImageResource(IconManager.getInstance().getIconRes(userInfo.getIcon()));
            holder.name.setText(userInfo.getName());
            // The listener is replaced on every bind and captures this holder and this position's
            // user, so a recycled item view selects the user it currently shows.
            holder.layout.setOnClickListener(new android.view.View.OnClickListener() {
                
                @Override
                public void onClick(View view) {
                    // Without a handler the tap is ignored.
                    if(popup.handler != null){
                        popup.handler.post(new Runnable() {
                            
                            @Override
                            public void run() {
                                // let a copy of the avatar fly out, then hide the rest of the panel
                                RelativeLayout flyLayout = (RelativeLayout)popup.contentView.findViewById(R.id.fly_layout);
                                if(flyLayout != null){
                                    CircleImageView flyView = popup.animHelper.cloneView(holder.avatar, flyLayout);
                                    flyView.setVisibility(View.VISIBLE);
                                    popup.startFlyAnimation(flyView, userInfo);
                                }
                                TextView hintView = (TextView)popup.contentView.findViewById(R.id.hint_text);
                                GridView gridView = (GridView)popup.contentView.findViewById(R.id.user_grid);
                                // The hint and grid are hidden together, and only when both are
                                // found.
                                if(hintView != null && gridView != null){
                                    hintView.setVisibility(View.GONE);
                                    gridView.setVisibility(View.GONE);
                                }
                                TextView titleView = (TextView)popup.contentView.findViewById(R.id.title_text);
                                if(titleView != null){
                                    // The title, tip and bottom areas each get animateHide when
                                    // animHelper is present, and each is set to GONE right
                                    // afterwards in either case.
                                    if(popup.animHelper != null){
                                        popup.animHelper.animateHide(titleView, 500L, 0L);
                                    }
                                    titleView.setVisibility(View.GONE);
                                }
                                TextView tipView = (TextView)popup.contentView.findViewById(R.id.tip_text);
                                if(tipView != null){
                                    if(popup.animHelper != null){
                                        popup.animHelper.animateHide(tipView, 500L, 0L);
                                    }
                                    tipView.setVisibility(View.GONE);
                                }
                                LinearLayout bottomLayout = (LinearLayout)popup.contentView.findViewById(R.id.bottom_layout);
                                if(bottomLayout != null){
                                    if(popup.animHelper != null){
                                        popup.animHelper.animateHide(bottomLayout, 500L, 0L);
                                    }
                                    bottomLayout.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no items.
        return popup.userList != null ? popup.userList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the position itself, not the UserInfo, so callers must read
        // popup.userList to get the user.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder holder;
        // A new item view gets its holder built once and stored as its tag, and a recycled
        // convertView reuses that tag, so findViewById runs only on inflation.
        if(convertView == null){
            convertView = LayoutInflater.from(popup.getActivity()).inflate(R.layout.user_grid_item, parent, false);
            holder = new UserViewHolder(popup);
            holder.layout = (LinearLayout)convertView.findViewById(R.id.user_item);
            holder.avatar = (CircleImageView)convertView.findViewById(R.id.user_avatar);
            holder.name = (TextView)convertView.findViewById(R.id.user_name);
            convertView.setTag(holder);
        }else{
            holder = (UserViewHolder)convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

}
