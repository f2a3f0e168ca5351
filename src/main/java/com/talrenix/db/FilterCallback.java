/*
 * Do-nothing callback base; subclasses override onResult to receive the game and unmatched package
 * lists.
 */
package com.talrenix.db;

import java.util.ArrayList;

public class FilterCallback {
	
	public void onFinish() {
	//Do nothing
}

public void onStart(){
	//Do nothing
}

	public void onResult(ArrayList<String> gamePackages,
			ArrayList<String> unmatchedPackages) {

	}
	
}
