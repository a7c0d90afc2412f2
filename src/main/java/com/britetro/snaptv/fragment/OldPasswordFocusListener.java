/*
 * Opens the on-screen keyboard on a UserSettingsFragment field whenever that field gains focus;
 * losing focus does nothing.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

class OldPasswordFocusListener implements View.OnFocusChangeListener {
    private UserSettingsFragment fragment;

    OldPasswordFocusListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showKeyboard(v);
        }
    }
}
