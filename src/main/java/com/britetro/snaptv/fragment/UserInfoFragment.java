/*
 * Displays account details kept in AppPreferences (user code, expiry and creation dates, trial
 * flag, MAC address) plus a fixed version string, filled once when the view is created.
 */
package com.britetro.snaptv.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bm.dragon.flix.R;
import com.britetro.snaptv.utils.AppPreferences;

public class UserInfoFragment extends Fragment {

    TextView mUserCode;
    TextView mExpireDate;
    TextView mCreateDate;
    TextView mIsTrial;
    TextView mMacAddress;
    TextView mVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);
        ButterKnife.bind(this, view);
        showUserInfo();
        return view;
    }

    public void showUserInfo() {
        // With the default of true, a missing flag also makes the user code visible; when the flag
        // is false the view keeps whatever visibility the layout gives it.
        boolean activationType = AppPreferences.preferences.getBoolean("activation_type", true);
        if (activationType) {
            mUserCode.setVisibility(View.VISIBLE);
        }
        // Missing keys show as empty text rather than failing.
        mUserCode.setText(AppPreferences.preferences.getString("username", ""));
        mExpireDate.setText(AppPreferences.preferences.getString("exp_date", ""));
        mCreateDate.setText(AppPreferences.preferences.getString("created_at", ""));
        mIsTrial.setText(AppPreferences.preferences.getString("is_trial", ""));
        // Read from a static field on AppPreferences, not from the preference store.
        mMacAddress.setText(AppPreferences.macAddress);
        mVersion.setText("3.3");
    }
}
