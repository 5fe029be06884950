/*
 * Builds the "more" screen. It shows the current user's photo, name, signature and company block
 * from the LoginBean singleton, and lists server-supplied links that open in a web view. Taps on
 * its buttons lead to other fragments and activities, QR popups, cache clearing, an update check
 * and logout. The layout is inflated once in onCreate, held in mView and returned by onCreateView.
 * Each onResume requests the link list, and the answer comes back through onWebResult tagged
 * WEB_OTHER_LIST. mContext is set in onAttach and used throughout, so the host must be a
 * BaseFragmentActivity.
 */
package com.zaldevia.app.more;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.MainActivity;
import com.zaldevia.app.HttpMethods;
import com.zaldevia.app.R;
import com.zaldevia.app.bean.MoreListBean;
import com.zaldevia.app.bean.MoreListData;
import com.zaldevia.app.bean.UpdateBean;
import com.zaldevia.app.circle.WeiboComBaseFragment;
import com.zaldevia.app.circle.WeiboPersonBaseFragment;
import com.zaldevia.app.home.BaseTabActivity;
import com.zaldevia.app.other.WebViewActivity;
import com.zaldevia.app.personinfo.MyOrderFragment;
import com.zaldevia.app.personinfo.ReceiptAddFragment;
import com.zaldevia.app.user.LoginActivity;
import com.zaldevia.app.user.LoginBean;
import com.zaldevia.app.user.UserCenterFragment;
import com.zaldevia.app.view.CustomDialog;
import com.zaldevia.app.view.PopWindowQrcode;
import com.my.base.BaseActivity;
import com.my.base.BaseApp;
import com.my.base.BaseFragment;
import com.my.base.BaseFragmentActivity;
import com.my.utils.IntentUtils;
import com.my.utils.LogUtil;
import com.my.utils.MySharedPreferences;
import com.my.utils.SystemParamsUtils;
import com.my.utils.WebTaskCallback;
import com.drarenix.view.LoadingProgressDialog;
import com.drarenix.view.MyListView;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

public class MoreFragment extends BaseFragment implements View.OnClickListener, WebTaskCallback, AdapterView.OnItemClickListener
{
	/**
	 * Tags handed to HttpMethods and echoed back as the what argument of onWebResult, which
	 * switches on them to know how to cast the result.
	 */
	final static int WEB_OTHER_LIST = 13;
	final static int WEB_UPDATE_INFO = 14;
	LoginBean mLoginBean;
	BaseFragmentActivity mContext;
	LoadingProgressDialog mProgress;
	MoreListBean mMoreListBean;
	ListAdapter mListAdapter;
	String mSname,mScarname;
	/**
	 * Request codes for screens opened for a result; onActivityResult treats REQUEST_QRCODE
	 * specially and any other code as a possible profile change.
	 */
	private final int REQUEST_QRCODE= 11;
	private final int REQUEST_LOGIN= 12;
	private final int REQUEST_MODIFYINFO= 13;
	/**
	 * Creates the fragment by class name with no arguments bundle; the context parameter only
	 * supplies the Context that Fragment.instantiate needs.
	 */
	public static  MoreFragment newInstance(BaseActivity context)
	{
		MoreFragment f = (MoreFragment) Fragment.instantiate(context, MoreFragment.class.getName());
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the host is not a BaseFragmentActivity; onCreate relies on
		// this field, which is safe because onAttach runs before onCreate.
		mContext = (BaseFragmentActivity)activity;
	}
	
	@Override
	public void onResume()
	{
		// The list is requested again on every resume so it follows the server; the reply arrives
		// later through onWebResult, not here.
		getMoreList();
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Inflating here instead of in onCreateView keeps one view for the fragment's lifetime,
		// and initViews and initData can already use it.
		mView = LayoutInflater.from(mContext).inflate(R.layout.more_activity, null,false);
		initViews();
		initData();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		LogUtil.i("onCreateView-------->");
		return mView;
	}

	public void initViews()
	{
		mProgress= new LoadingProgressDialog(mContext);
		setTitle(R.string.home_more);
		mView.findViewById(R.id.more_btn_login).setOnClickListener(this);
		mView.findViewById(R.id.more_btn_myqrcode).setOnClickListener(this);
		mView.findViewById(R.id.more_update).setOnClickListener(this);
		mView.findViewById(R.id.more_btn_myqrcode).setOnClickListener(this);
		mView.findViewById(R.id.more_btn_comqrcode1).setOnClickListener(this);
		mView.findViewById(R.id.more_btn_weibo_person).setOnClickListener(this);
		mView.findViewById(R.id.more_btn_weibo_com1).setOnClickListener(this);
		mView.findViewById(R.id.more_address).setOnClickListener(this);
		mView.findViewById(R.id.more_myorder).setOnClickListener(this);
		mView.findViewById(R.id.more_user_photo).setOnClickListener(this);
		mView.findViewById(R.id.more_clear).setOnClickListener(this);
		mView.findViewById(R.id.more_chat_set).setOnClickListener(this);
	}

	private void initData()
	{
		mLoginBean = LoginBean.getInstance();
		setUserView();
	}
	
	/**
	 * Reads everything from mLoginBean; also called from onActivityResult so profile edits made
	 * elsewhere appear on return.
	 */
	private void setUserView()
	{
		ImageView photoMe = (ImageView)mView.findViewById(R.id.more_user_photo);
		ImageView photoCom = (ImageView)mView.findViewById(R.id.more_com_photo);
		BaseActivity.imageLoader.displayImage(mLoginBean.head_icon, photoMe);
		BaseActivity.imageLoader.displayImage(mLoginBean.COMPANY_LOGO, photoCom);

		TextView nameMe = (TextView)mView.findViewById(R.id.more_user_name);
		TextView signMe = (TextView)mView.findViewById(R.id.more_user_sign);
		TextView nameCom = (TextView)mView.findViewById(R.id.more_com_name);
		TextView signCom = (TextView)mView.findViewById(R.id.more_com_sign);
		
		// TextUtils.isEmpty also covers null, so a user without a company never sees the company
		// block.
		if(TextUtils.isEmpty(mLoginBean.belong_com))
		{
			mView.findViewById(R.id.more_mycom_zone).setVisibility(View.GONE);
		}else
		{
			mView.findViewById(R.id.more_mycom_zone).setVisibility(View.VISIBLE);
		}
		// Concatenating with "" turns a null field into the text "null" instead of throwing.
		nameMe.setText("" + mLoginBean.name);
		signMe.setText("" + mLoginBean.SIGN_STR);
		nameCom.setText("" + mLoginBean.belong_com);
	}

	private void getMoreList()
	{
		// The reply is delivered to this fragment's onWebResult with WEB_OTHER_LIST as its tag.
		HttpMethods.MoreOtherList(mContext ,"10003", this , WEB_OTHER_LIST);
	}
	private void setOtherListView()
	{
		// A new adapter is built for each reply rather than updating the old one, so the list
		// always shows the latest bean.
		mListAdapter = new ListAdapter(mMoreListBean);
		MyListView listView = (MyListView)mView.findViewById(R.id.more_listview);
		listView.setAdapter(mListAdapter);
		listView.setOnItemClickListener(this);
	}
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
        {
            case R.id.base_btn_back:
                // Assumes this activity is embedded in a BaseTabActivity; clicking its first tab
                // button switches away from this screen. onBackPressed does the same.
                BaseTabActivity tab = (BaseTabActivity)mContext.getParent();
                tab.mMainTabBut1.performClick();
            	break;
            //me info
            case R.id.more_btn_weibo_person:
            	// Opened with a request code so the result returns to onActivityResult, which
            	// refreshes the user views on RESULT_OK.
            	BaseFragmentActivity.toFragmentRequest(mContext, UserCenterFragment.class, null, REQUEST_MODIFYINFO);
            	break;
            case R.id.more_user_photo:
            	BaseFragmentActivity.toFragment(mContext, WeiboPersonBaseFragment.class);
            	break;
            case R.id.more_btn_myqrcode:
            	// Shows the user's own QR code from qrcode_addr in a popup centred over the
            	// fragment's view; the company case below does the same with COMPANY_QRCODE.
            	PopWindowQrcode pop = new PopWindowQrcode(mContext, "", mLoginBean.qrcode_addr);
                pop.showAtLocation(mView, Gravity.CENTER, 0, 0);
            	break;
            //com
            case R.id.more_btn_weibo_com1:
                // The company screen receives its code and name under the keys "id" and "name".
                Bundle bundle = new Bundle();
                bundle.putString("id", mLoginBean.BELONG_COM_CODE);
                bundle.putString("name", mLoginBean.belong_com);
            	BaseFragmentActivity.toFragment(mContext, WeiboComBaseFragment.class, bundle);
            	break;
            case R.id.more_btn_comqrcode1:
            	PopWindowQrcode pop2 = new PopWindowQrcode(mContext, "", mLoginBean.COMPANY_QRCODE);
                pop2.showAtLocation(mView, Gravity.CENTER, 0, 0);
            	break;
		case R.id.more_myorder:
			BaseFragmentActivity.toFragment(mContext, MyOrderFragment.class);
			break;
		case R.id.more_address:
			BaseFragmentActivity.toFragment(mContext, ReceiptAddFragment.class);
			break;
		case R.id.more_clear:
			// Both the memory and the disk cache of the shared image loader are emptied before the
			// toast.
			BaseActivity.imageLoader.clearMemoryCache() ;
			BaseActivity.imageLoader.clearDiscCache();
			BaseApp.showToast("清除缓存成功") ;
			break;
		case R.id.more_chat_set:
			Intent intent = new Intent(mContext,MainActivity.class);
			// The "pos" extra asks MainActivity to open on its groups position.
			intent.putExtra("pos", MainActivity.POS_GROUPS) ;
			startActivity(intent);
			break ;
		case R.id.more_update:
	    	// Allows the check over mobile data too. The listener is set on the static agent
	    	// before update() so the result reaches it: status 0 shows the update dialog, 1 and 3
	    	// show toasts, and any other status does nothing.
	    	UmengUpdateAgent.setUpdateOnlyWifi(false);
	    	UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
	    		@Override
	    		public void onUpdateReturned(int updateStatus,UpdateResponse updateInfo) 
	    		{
	    			switch (updateStatus) 
	    			{
	    			case 0: // has update
	    				UmengUpdateAgent.showUpdateDialog(mContext, updateInfo);
	    				break;
	    			case 1: // has no update
	    				BaseApp.showToast(R.string.app_yourapp_is_new);
	    				break;
	    			case 3: // time out
	    				BaseApp.showToast(R.string.app_net_exc);
	    				break;
	    			}
	    		}
	    	});
	    	UmengUpdateAgent.update(mContext);
			break;
		case R.id.more_btn_login:
			showLogout();
			break;
            // others
            default:
                break;
        }
	}
	
	/** 
	 * 退出 注销
	 */
	private void showLogout()
	{
		// On OK, the stored user and password are blanked and the flags are set to logged out and
		// not logged in. Then login is requested and the host finishes; the cancel button does
		// nothing more.
		CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
		builder.setTitle(R.string.app_warn);
		builder.setMessage("是否注销");
		builder.setPositiveButton(R.string.app_ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				 MySharedPreferences msp = new MySharedPreferences(mContext);
			     msp.putUser("");
			     msp.putPassword("");
			     msp.putLoginOut(true);
			     msp.putUserLogin(false);
			     LoginActivity.requestLogin(mContext);
			     mContext.finish();
			}
		});
		builder.setNegativeButton(R.string.app_cancel,new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
					
			}
		});
		CustomDialog show = builder.create(); 
		show.show();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
	{
		// The position indexes mMoreListBean.list directly, matching the adapter, which was built
		// from the same bean.
		if(mMoreListBean!= null)
		{
			MoreListData data = mMoreListBean.list.get(position);
			WebViewActivity.toWebView(mContext, data.CONT_LINK_URL, data.TITLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// For a QR request on RESULT_OK, the "data" extra is read and shown in a toast. For any
		// other request code, RESULT_OK only refreshes the user views, and data is never read.
		if(REQUEST_QRCODE == requestCode)
		{
			if(resultCode == Activity.RESULT_OK)
			{
				  String qrCode = data.getStringExtra("data");
				  BaseApp.showToast("解析得--："+qrCode);
			}
		}else
		{
            if(resultCode == Activity.RESULT_OK)
            {
                setUserView();
            }
		}
	}

	@Override
	public void onWebResult(Object obj, int what)
	{
		// Dismisses the progress dialog in each branch and again after the switch, so tags not
		// listed here also close it.
		switch (what)
		{
		case WEB_OTHER_LIST:
			{
				mProgress.dismiss();
				// The cast assumes HttpMethods delivers a MoreListBean for this tag; a reply whose
				// code is not OK leaves the previous list in place.
				MoreListBean beanL = (MoreListBean)obj;
				if(beanL.isCodeOk())
				{
					mMoreListBean = beanL;
					setOtherListView();
				}
			}
			break;
			
		case WEB_UPDATE_INFO:
			{
				mProgress.dismiss();
				UpdateBean updateBean = (UpdateBean)obj;
				onUpdaeInfoGet(updateBean);
			}
			break;
		}
		mProgress.dismiss();
	}
	/**
	 * An update is offered only when the reply is OK and the server's versionCode is greater than
	 * the installed one. For example, installed 5 and server 6 shows the dialog, while 6 and 6
	 * shows the toast. A reply that is not OK also ends in the toast.
	 */
	private void onUpdaeInfoGet(final UpdateBean updateBean)
	{
		boolean isNeedUpdate = false;
		if(updateBean.isCodeOk())
		{
			int curVersonCode = SystemParamsUtils.getAPPVersonCode(mContext);
			if (curVersonCode < updateBean.versionCode)
			{// 有新版
				isNeedUpdate = true;
			} 
			else 
			{// 没有
				isNeedUpdate =false;
			}
		}

		if (isNeedUpdate)
		{
			new CustomDialog.Builder(mContext)
					.setMessage("软件有新的版本，是否更新？")
					.setPositiveButton("立即更新",new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog,int which)
								{
									// Opens downurl through IntentUtils.ViewUrl when the user
									// confirms.
									IntentUtils.ViewUrl(mContext, updateBean.downurl);
								}
							}).setNegativeButton(R.string.app_cancel, null).create().show();

		}else 
			{
				BaseApp.showToast("您已安装最新版企通宝");
			}
	}

	/**
	 * Wraps the bean given at construction; getCount returns 0 for a null bean, and getItemId
	 * returns 0 for every row.
	 */
	class ListAdapter extends BaseAdapter
	{
		private MoreListBean mListBean;
		
		public ListAdapter(MoreListBean bean)
		{
			mListBean = bean;
		}
		@Override
		public int getCount()
		{
			return mListBean== null ? 0 : mListBean.list.size();
		}

		@Override
		public MoreListData getItem(int position)
		{
			return mListBean.list.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// A recycled row brings its ViewHolder in its tag, so only new rows pay for inflation
			// and findViewById.
			ViewHolder holder = null;
			if (convertView == null) 
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.more_list_item, null);
				holder = new ViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.more_name);
				convertView.setTag(holder);
			} 
			else 
			{
				holder = (ViewHolder) convertView.getTag();
			}
			MoreListData data = getItem(position); 
			if(data != null)
			{
				// A missing TITLE is shown as the text "null" because of the "" concatenation.
				holder.title.setText("" + data.TITLE);
			}
			
			return convertView;
		}

		private class ViewHolder 
		{
		    TextView title;
		}
	}

	@Override
	public void onWebTaskCancel()
	{
		mProgress.dismiss();
	}

	@Override
	public void onWebTaskNetError(int what)
	{
		// A network error also shows a toast; a cancel only closes the progress dialog.
		BaseApp.showToast(R.string.app_net_exc);
		mProgress.dismiss();
	}

	@Override
	public boolean onBackPressed()
	{
		BaseTabActivity tab = (BaseTabActivity)mContext.getParent();
	    tab.mMainTabBut1.performClick();
	    // Returning true tells the caller the back press is handled here.
	    return true;
	}
	
	
	
	/**
	 * 显示输入框
	 */
	private void showMyNameDialog()
	{
		// Asks for a name in an edit dialog. The input is trimmed, so blank or space-only text
		// only shows a toast, and any other text goes to setMyname.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
		final EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
		new CustomDialog.Builder(mContext)
		.setTitle("设置我的称呼")
		.setView(view)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String name = edit.getText().toString().trim();
				if(TextUtils.isEmpty(name))
				{
					BaseApp.showToast("名称不能为空");
				}else
				{
					setMyname(name);
				}
			}
		})
		.create()
		.show();
	}
	
	private void setMyname(String newName)
	{
		// Shows the progress dialog and keeps the new name in mSname; nothing in this fragment
		// sends it anywhere.
		mProgress.show();
		mSname = newName;
	}
	
	
	/**
	 * 显示输入框
	 */
	private void showMyCarNameDialog()
	{
		// Same flow as showMyNameDialog, but the trimmed, non-empty text goes to setMyCarname.
		final View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_edit, null);
		final EditText edit = (EditText) view.findViewById(R.id.dialog_edit);
		new CustomDialog.Builder(mContext)
		.setTitle("设置我的汽车名称")
		.setView(view)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener()
		{	
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				String name = edit.getText().toString().trim();
				if(TextUtils.isEmpty(name))
				{
					BaseApp.showToast("名称不能为空");
				}else
				{
					setMyCarname(name);
				}
			}
		})
		.create()
		.show();
	}
	private void setMyCarname(String newName)
	{
		// Shows the progress dialog and keeps the name in mScarname.
		mProgress.show();
		mScarname = newName;
	}
}
