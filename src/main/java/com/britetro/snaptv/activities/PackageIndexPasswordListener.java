/*
 * Click handler for the password dialog shown before opening a locked category. It holds the
 * category and its list position so the selection can change once the entry matches.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.utils.AppPreferences;

/** Opens the locked category when the password matches; a wrong one keeps it shut. */
class PackageIndexPasswordListener implements View.OnClickListener {
    private final LiveActivity activity;
    private final EditText password;
    private final int position;
    private final Category category;
    private final AlertDialog dialog;

    PackageIndexPasswordListener(LiveActivity activity, EditText password, int position, Category category, AlertDialog dialog) {
        this.activity = activity;
        this.password = password;
        this.position = position;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Exact comparison against the stored "user_password"; on a mismatch only a toast appears
        // and the dialog stays.
        if (password.getText().toString().equals(AppPreferences.preferences.getString("user_password", ""))) {
            activity.selectedCategoryIndex = position;
            // The channel selection restarts at the first row, because the channel list is about
            // to be replaced.
            activity.selectedChannelIndex = 0;
            // The channels are loaded by the category's id; the category itself stays locked.
            activity.loadChannels(category.getId());
            activity.onSelectionChanged();
            dialog.dismiss();
        } else {
            activity.showToast("Invalid Details");
        }
    }
}
