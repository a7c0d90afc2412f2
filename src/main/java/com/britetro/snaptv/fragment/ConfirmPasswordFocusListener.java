/*
 * Shows the keyboard for the view as soon as it gains focus; losing focus changes nothing.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

class ConfirmPasswordFocusListener implements View.OnFocusChangeListener {
    private UserSettingsFragment fragment;

    ConfirmPasswordFocusListener(UserSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.showKeyboard(v);
        }
    }
}
