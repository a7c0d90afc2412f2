/*
 * Shows the on-screen keyboard for a UserSettingsFragment password field as soon as that field
 * takes focus.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

class PasswordFocusListener implements View.OnFocusChangeListener {
    private UserSettingsFragment fragment;

    PasswordFocusListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showKeyboard(v);
        }
    }
}
