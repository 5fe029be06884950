/*
 * Guards the circle screen behind a login. On each resume, if both the stored phone number and
 * name equal Constans.DEFAULTNAME, it shows a warning dialog; otherwise it installs a
 * CircleFragment. The dialog's button opens LoginActivity and closes this activity.
 */
package com.zaldevia.app.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevia.app.R;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;

public class CircleBaseActivity extends BaseFragmentActivity implements DialogInterface.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The default guest account has to log in before using the circle
        if (LoginBean.getInstance().PHONE_NUMBER.equals(Constans.DEFAULTNAME)
                && Constans.DEFAULTNAME.equals(LoginBean.getInstance().name)) {
            CustomDialog.Builder mDialogBuilder = new CustomDialog.Builder(this);
            mDialogBuilder.setTitle(R.string.app_warn);
            mDialogBuilder.setMessage(R.string.app_warn_login_msg);
            mDialogBuilder.setPositiveButton(R.string.app_ok, this);
            mDialogBuilder.create().show();
        } else {
            // Runs on every resume that passes the check, not only the first one.
            initFragment(CircleFragment.newInstance(mContext));
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
