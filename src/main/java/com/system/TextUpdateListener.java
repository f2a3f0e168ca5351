/*
 * Result callback that writes any non-null result, converted by string concatenation, into the
 * fragment's id text; a null result leaves the text unchanged.
 */
package com.system;

import com.system.util.ResultCallback;

class TextUpdateListener
implements ResultCallback
{
	final HomeActivityFragment fragment;

	TextUpdateListener(HomeActivityFragment homeFragment)
	{
		 fragment=homeFragment;
	}
	
	@Override
	public void onResult(Object result)
	{
		if (result != null)
			fragment.idText.setText(result + "");
	}
}
