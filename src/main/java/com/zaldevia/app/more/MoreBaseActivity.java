/*
 * Gates the "more" screen on login state. Each time the activity resumes, a user who still has the
 * default phone number and name gets a warning dialog instead of the fragment. The dialog's OK
 * button is handled by this activity's onClick, which opens LoginActivity and finishes this one.
 * Otherwise a new MoreFragment is installed through initFragment.
 */
package com.zaldevia.app.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.zaldevia.app.R;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.view.CustomDialog;
import com.my.base.BaseFragmentActivity;
import com.my.base.Constans;

public class MoreBaseActivity extends BaseFragmentActivity implements DialogInterface.OnClickListener
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Both fields must equal Constans.DEFAULTNAME to count as not logged in; if either
		// differs, the fragment is shown. PHONE_NUMBER is dereferenced here, while name may be
		// null because it is only the argument of equals.
		if(LoginBean.getInstance().PHONE_NUMBER.equals(Constans.DEFAULTNAME) && Constans.DEFAULTNAME.equals(LoginBean.getInstance().name))
		{
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setTitle(R.string.app_warn);
			builder.setMessage(R.string.app_warn_login_msg);
			builder.setPositiveButton(R.string.app_ok,  this);
			CustomDialog show = builder.create(); 
			show.show();
			return;
		}
		
		// Runs on every resume that passes the check, so each return to this activity builds a new
		// MoreFragment instance.
		initFragment(MoreFragment.newInstance(mContext));
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		Intent intent = new Intent(this,LoginActivity.class) ;
		startActivity(intent) ;
		finish();
	}
}
