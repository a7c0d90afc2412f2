/*
 * Runs the fragment's update check on click; ButterKnife's debouncing base ignores a second click
 * that arrives before the first has been handled.
 */
package com.britetro.snaptv.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CheckUpdateClickListener extends DebouncingOnClickListener {
    private UserSettingsFragment target;

    CheckUpdateClickListener(UserSettingsFragment_ViewBinding binding, UserSettingsFragment target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.checkUpdate();
    }
}
