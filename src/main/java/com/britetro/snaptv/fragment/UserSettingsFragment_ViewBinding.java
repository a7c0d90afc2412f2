/*
 * Binds UserSettingsFragment's input, progress and checkbox fields from the inflated layout, and
 * attaches click listeners to the save, update and reset buttons. The three button views are kept
 * here so that unbind can detach their listeners. The quoted descriptions name savePassword,
 * checkUpdate and onResetAppClicked as the methods behind the three buttons.
 */
package com.britetro.snaptv.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.dragon.flix.R;

public class UserSettingsFragment_ViewBinding implements Unbinder {
    private UserSettingsFragment target;

    /**
     * Only the save button is also exposed as a fragment field; the update and reset views are
     * held solely in these fields.
     */
    private View saveButtonView;
    private View updateButtonView;
    private View resetButtonView;

    public UserSettingsFragment_ViewBinding(UserSettingsFragment target, View source) {
        this.target = target;

        target.mOldPassword = Utils.findRequiredViewAsType(source, R.id.old_password, "field 'mOldPassword'", EditText.class);
        target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
        target.mConfirmPassword = Utils.findRequiredViewAsType(source, R.id.confirm_password, "field 'mConfirmPassword'", EditText.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mLoading'", ProgressBar.class);
        target.mRunOnStartCheckBox = Utils.findRequiredViewAsType(source, R.id.runOnStart, "field 'mRunOnStartCheckBox'", CheckBox.class);

        View view;
        // The save button is found once as a plain View and then cast, so the same view serves as
        // both the mSaveButton field and the listener holder.
        view = Utils.findRequiredView(source, R.id.save_password, "field 'mSaveButton' and method 'savePassword'");
        target.mSaveButton = Utils.castView(view, R.id.save_password, "field 'mSaveButton'", Button.class);
        saveButtonView = view;
        // Each listener is built with this binding and the fragment.
        view.setOnClickListener(new SavePasswordClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.update_btn, "method 'checkUpdate'");
        updateButtonView = view;
        view.setOnClickListener(new CheckUpdateClickListener(this, target));

        view = Utils.findRequiredView(source, R.id.reset_btn, "method 'onResetAppClicked'");
        resetButtonView = view;
        view.setOnClickListener(new ResetAppClickListener(this, target));
    }

    @Override
    public void unbind() {
        UserSettingsFragment target = this.target;
        // Clearing target first makes a repeated unbind throw rather than touching views that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOldPassword = null;
        target.mPassword = null;
        target.mConfirmPassword = null;
        target.mLoading = null;
        target.mRunOnStartCheckBox = null;
        target.mSaveButton = null;

        // Removing the listeners detaches the button views from the listener objects that were
        // built with this binding and the fragment.
        saveButtonView.setOnClickListener(null);
        saveButtonView = null;
        updateButtonView.setOnClickListener(null);
        updateButtonView = null;
        resetButtonView.setOnClickListener(null);
        resetButtonView = null;
    }
}
