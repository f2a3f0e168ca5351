/*
 * Holder for adapter rows. When no recycled view is given, get inflates the layout and tags the
 * new root with a holder; otherwise it returns the holder stored in the recycled view's tag.
 * getView looks up each child id once and caches the result in a SparseArray.
 */
package com.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
	private final SparseArray<View> views;
	private View rootView ;
	

	private ViewHolder(Context context, ViewGroup parent, int layoutId,
	        int position) {
	    this.views = new SparseArray<View>();
	    // With attachToRoot false, the parent's layout params apply but the view is not added to
	    // the parent, as adapters require.
	    this.rootView=LayoutInflater.from(context).inflate(layoutId, parent,
	            false);
	    this.rootView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
	        ViewGroup parent, int layoutId, int position) {
	    if (convertView == null) {
	        return new ViewHolder(context, parent, layoutId,
	                position);
	    }
	    return (ViewHolder) convertView.getTag();
	}

	public View getRoot() {
	    return this.rootView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
	    View view = views.get(viewId);

	    if (view == null) {
	        view = this.rootView.findViewById(viewId);
	        views.put(viewId, view);
	    }
	    return (T) view;
	}
	
}
