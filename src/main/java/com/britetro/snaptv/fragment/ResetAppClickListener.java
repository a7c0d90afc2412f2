/*
 * Debounced click handler that forwards a click to UserSettingsFragment.onResetAppClicked;
 * DebouncingOnClickListener drops a second click that arrives right after the first.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ResetAppClickListener extends DebouncingOnClickListener {
    private UserSettingsFragment target;

    ResetAppClickListener(UserSettingsFragment_ViewBinding binding, UserSettingsFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.onResetAppClicked();
    }
}
