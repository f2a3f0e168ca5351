package com.dralafen;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.ai;
import com.squareup.picasso.as;
import com.squareup.picasso.av;
import com.squareup.picasso.aw;
import com.system.util.ApplicationIshare;

public class AppIconRequestHandler extends av {
    final Context context;

    public AppIconRequestHandler(Context context) {
        this.context = context;
    }

    @Override 
    public boolean a(as data) {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        return scheme.equals("fs_images") && authority.equals("authority_app_icon");
    }

    @Override 
    public aw a(as data, int networkPolicy) {
        aw result = null;
        String path = data.uri.getPath();
        if (path != null && path.trim().length() > 0) {
            // Drops the leading slash. For example, path /a===b gives parts a and b, and path /a
            // gives a with an empty second argument.
            String info = path.substring(1);
            // The path holds one or two parts separated by "==="
            String[] infos = info.split("===");
            if(infos.length==1){
                Bitmap bitmap = ApplicationIshare.getInstance().loadApkIcon(infos[0],"");
                result =  new aw(bitmap, ai.DISK);
            }else if(infos.length==2){
                Bitmap bitmap = ApplicationIshare.getInstance().loadApkIcon(infos[0],infos[1]);
                result =  new aw(bitmap, ai.DISK);
            }
        }
        // Null when the path is blank or has more than two parts.
        return result;
    }

}
