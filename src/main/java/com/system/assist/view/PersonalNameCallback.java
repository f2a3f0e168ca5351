/*
 * Writes the string form of a non-null result into PersonalInfoActivity's nameText; null results
 * leave the text unchanged.
 */
package com.system.assist.view;

import com.system.util.ResultCallback;

class PersonalNameCallback implements ResultCallback {

    final PersonalInfoActivity activity;

    PersonalNameCallback(PersonalInfoActivity act) {
        activity = act;
    }

    @Override
    public void onResult(Object o) {
        if (o != null) {
            activity.nameText.setText(o + "");
        }
    }
}
