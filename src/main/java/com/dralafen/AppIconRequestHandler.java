/*
 * Serves app icons to Picasso for fs_images URIs whose authority is authority_app_icon. load drops
 * the leading slash from the URI path, splits the rest on "===", and passes one or two parts to
 * ApplicationIshare.loadApkIcon. The bitmap is reported as loaded from disk.
 */
package com.dralafen;

import android.content.Context;
import android.graphics.Bitmap;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;
import com.system.util.ApplicationIshare;

public class AppIconRequestHandler extends RequestHandler {
    final Context context;

    public AppIconRequestHandler(Context context) {
        this.context = context;
    }

    @Override 
    public boolean canHandleRequest(Request data) {
        String scheme = data.uri.getScheme();
        String authority = data.uri.getAuthority();
        // Scheme and authority must match exactly; the other handlers in this package claim the
        // other fs_images authorities.
        return scheme.equals("fs_images") && authority.equals("authority_app_icon");
    }

    @Override 
    public Result load(Request data, int networkPolicy) {
        Result result = null;
        String path = data.uri.getPath();
        if (path != null && path.trim().length() > 0) {
            // Only the first character is removed, so a path "/a===b" becomes "a===b".
            String info = path.substring(1);
            // The path holds one or two parts separated by "==="
            String[] infos = info.split("===");
            // For "/a===b" the split gives ["a", "b"] and both are passed on; a single part gets
            // "" as the second argument, and three or more parts leave result null.
            if(infos.length==1){
                Bitmap bitmap = ApplicationIshare.getInstance().loadApkIcon(infos[0],"");
                result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
            }else if(infos.length==2){
                Bitmap bitmap = ApplicationIshare.getInstance().loadApkIcon(infos[0],infos[1]);
                result =  new Result(bitmap, Picasso.LoadedFrom.DISK);
            }
        }
        return result;
    }

}
