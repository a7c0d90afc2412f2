/*
 * Click handler for the password dialog that unlocks a category permanently.
 */
package com.britetro.snaptv.activities;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.britetro.snaptv.models.Category;
import com.britetro.snaptv.utils.AppPreferences;

/** Unlocks the category when the password matches; a wrong one keeps the dialog open. */
class PackagePasswordListener implements View.OnClickListener {
    private final LiveActivity activity;
    private final EditText password;
    private final Category category;
    private final AlertDialog dialog;

    PackagePasswordListener(LiveActivity activity, EditText password, Category category, AlertDialog dialog) {
        this.activity = activity;
        this.password = password;
        this.category = category;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The entry must equal the stored "user_password" exactly. Only then is the flag cleared
        // and saved through the activity, so the change outlives this dialog.
        if (password.getText().toString().equals(AppPreferences.preferences.getString("user_password", ""))) {
            category.setLocked(false);
            activity.saveCategory(category);
            dialog.dismiss();
        } else {
            activity.showToast("Invalid Details");
        }
    }
}
