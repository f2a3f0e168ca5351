package com.system;

import com.system.util.ResultCallback;

class TextUpdateListener
implements ResultCallback
{
	final HomeActivityFragment fragment;

	TextUpdateListener(HomeActivityFragment paramHomeActivityFragment)
	{
		 fragment=paramHomeActivityFragment;
	}
	
	@Override
	public void onResult(Object paramObject)
	{
		// A null result leaves the id text as it is; any other result shows its string form.
		if (paramObject != null)
			fragment.idText.setText(paramObject + "");
	}
}
