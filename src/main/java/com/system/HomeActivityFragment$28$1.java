/*
 * First-button handler of the text popup that opens the carried URL with a view intent in a new
 * task.
 */
package com.system;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HomeActivityFragment$28$1
        implements View.OnClickListener
{
	final HomeActivityFragment$28 outer;
	private final String url;
	HomeActivityFragment$28$1(HomeActivityFragment$28 showPopupTask, String link)
	{
		outer=showPopupTask;
		url=link;
	}
	  
	  @Override
	  public void onClick(View view)
	  {
			// A null URL, or one that is empty after trimming, falls through to the fixed store
			// page below.
			if(url!=null && !url.trim().equals("")){
				String mapsUrl = url; 
				try{
			          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl));
			          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			          outer.fragment.startActivity(intent);
			    } catch(Exception e){
			           e.printStackTrace();
			    }
			}else{ 
				String mapsUrl = "https://play.google.com/store/apps/details?id=com.example.transferapp";
			    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl));
			    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			    outer.fragment.startActivity(intent);
			}
	  }
	}
