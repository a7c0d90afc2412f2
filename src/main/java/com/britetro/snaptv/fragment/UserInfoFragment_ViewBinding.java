/*
 * Fills the six TextView fields of UserInfoFragment from the inflated layout by id, and sets them
 * to null again on unbind.
 */
package com.britetro.snaptv.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.dragon.flix.R;

public class UserInfoFragment_ViewBinding implements Unbinder {
    private UserInfoFragment target;

    public UserInfoFragment_ViewBinding(UserInfoFragment target, View source) {
        this.target = target;

        // Each id must exist in source and be a TextView, or an error naming the field is raised;
        // all six must be bound before showUserInfo runs.
        target.mUserCode = Utils.findRequiredViewAsType(source, R.id.tv_userCode, "field 'mUserCode'", TextView.class);
        target.mExpireDate = Utils.findRequiredViewAsType(source, R.id.tv_expireDate, "field 'mExpireDate'", TextView.class);
        target.mCreateDate = Utils.findRequiredViewAsType(source, R.id.tv_createDate, "field 'mCreateDate'", TextView.class);
        target.mIsTrial = Utils.findRequiredViewAsType(source, R.id.tv_isTrial, "field 'mIsTrial'", TextView.class);
        target.mMacAddress = Utils.findRequiredViewAsType(source, R.id.tv_macAddress, "field 'mMacAddress'", TextView.class);
        target.mVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        UserInfoFragment target = this.target;
        // target is cleared before the fields, so calling unbind twice throws instead of silently
        // repeating.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's text views are null, so showUserInfo must not run until the
        // fragment is bound again.
        target.mUserCode = null;
        target.mExpireDate = null;
        target.mCreateDate = null;
        target.mIsTrial = null;
        target.mMacAddress = null;
        target.mVersion = null;
    }
}
