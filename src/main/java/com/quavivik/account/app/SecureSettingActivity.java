/*
 * Shows a list of account security rows (login password, optional pay password and real-name rows,
 * and an account deactivation row) with each row's set or not-set status. onInitView builds the
 * rows from intent flags and SecureManager's cached states, attaches the adapter and then asks the
 * server for current states. The server reply, JS events from the H5 pages this screen opens, and
 * SecureManager status callbacks all update the row objects' mEnabled and redraw the list.
 * Clicking a row opens a dialog, an H5 page or the deactivation screen, and a successful
 * deactivation result is passed back to the caller.
 */
package com.quavivik.account.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavivik.account.AccountRunTime;
import com.quavivik.account.AccountTheme;
import com.quavivik.account.R;
import com.quavivik.account.api.AccountAPI;
import com.quavivik.account.api.model.SecurityResult;
import com.quavivik.account.api.model.resp.UserDeactivateResponse;
import com.quavivik.account.app.register.ISecureStatusListener;
import com.quavivik.account.app.register.SecureManager;
import com.quavivik.account.bi.AccountBIHelper;
import com.quavivik.account.html5.ServiceJSEvent;
import com.quavivik.account.view.RegisterPhoneDialog;
import com.quavivik.browser.BrowserConfig;
import com.quavivik.browser.BrowserManager;
import com.quavivik.common.util.ClipboardHelper;
import com.quavivik.framework.adapter.BindableAdapter;
import com.quavivik.framework.mode.Environment2;
import com.quavivik.http.HJAPICallback;
import com.quavivik.hybrid.JsCallback;
import com.quavivik.hybrid.JsEventDispatcher;
import com.quavivik.hybrid.model.EventData;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Listens for list clicks, for SecureManager status changes and for events emitted by H5 pages.
 */
public class SecureSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		ISecureStatusListener,
		JsEventDispatcher.JsEventListener {

    /**
     *  设置支付密码 成功
     */
	public static final String   PAY_PWD_CHANGE_SUCCESS = "payPwdChangeSuccess";

    /**
     *	设置现名认证成功
     */
    public static final String   AUTH_IDENTITY_CHANGE_SUCCESS = "authIdentityChangeSuccess";

	/**
	 * Row ids kept in SecureSettingItem.mID; click handling and row rendering branch on these
	 * rather than on list position, because the pay and real-name rows may be absent.
	 */
	public static final int   ID_LOGIN                 = 0;

	public static final int   ID_PAY                   = 1;

	public static final int   ID_REAL_NAME             = 2;

	public static final int   ID_DEACTIVATE            = 3;

    /**
     * Used both by start and by the deactivate row click, so onActivityResult handles the
     * deactivation result the same way on either path.
     */
    public static final int   REQUEST_CODE_USE_DEACTIVATE = 9099;
	/**
	 * E:设置支付H5页面地址
	 */
	public static final String BIND_PAY_URL				= "https://account-center.example/account/m/#!/mobile/pay-bind";
	/**
	 * E:修改支付H5页面地址
	 */
	public static final String MODIFY_PAY_URL				= "https://account-center.example/account/m/#!/mobile/pay-update";

	/**
	 * E:设置实名认证H5页面地址
	 */
	public static final String BIND_IDENTITY_VERIFY_URL	= "https://account-center.example/account/m/#!/mobile/verify";
	/**
	 * E:修改实名认证H5地址
	 */
	public static final String MODIFY_IDENTITY_VERIFY_URL	= "https://account-center.example/account/m/#!/identity";
	
	/**
	 * getUrl inserts one of these markers directly after the HTTPS prefix, depending on the
	 * runtime environment.
	 */
	public static final String QA = "qa";
	
	public static final String YZ = "yz";
	
	public static final String HTTPS = "https://";

	private SecureAdapter mAdapter;
	
	/**
	 * These defaults only apply when getIntent() is null; otherwise handleIntentData overwrites
	 * them, with false as the default for the pay and real-name flags.
	 */
	private boolean mIsPayPasswordVisible = true;
	
	private boolean mIsRealNameVisible = true;
	
	/**
	 * 能否显示申请注销，默认显示
	 */
	private boolean mIsUserDeactivateVisible = true;

    private ArrayList<SecureSettingItem> mData = new ArrayList<SecureSettingItem>();

	/**
	 * Row references kept so server replies and listener callbacks can change mEnabled in place;
	 * each stays null when its row is not created.
	 */
	private SecureSettingItem mPasswordItem;
	private SecureSettingItem mPayItem;
	private SecureSettingItem mRealNameItem;
	private SecureSettingItem mDeactivateItem;

    /**
     * The extras written here are fixed: pay-password and real-name rows hidden, deactivation row
     * shown. A BaseActivity caller is started for result so it can receive the deactivation
     * outcome.
     */
    @Deprecated
    public static void start(@NotNull Context context, boolean isSetPayPassWordVisible, boolean isRealNameVisible) {
        Intent intent = new Intent(context, SecureSettingActivity.class);
		intent.putExtra("extra_is_pay_password_visible", false);
		intent.putExtra("extra_is_real_name_visible", false);
		intent.putExtra("extra_is_user_deactivate_visible", true);
        if(context instanceof BaseActivity){
			((BaseActivity) context).startActivityForResult(intent, REQUEST_CODE_USE_DEACTIVATE);
        }else{
            context.startActivity(intent);
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.my_account_secure_setting);
		// Both registrations are undone in onDestroy; until then the dispatcher and SecureManager
		// hold a reference to this activity.
		JsEventDispatcher.getInstance().addListener(this);
		SecureManager.INSTANCE.registerListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws on every resume so rows show any mEnabled changes made while another screen was
		// in front.
		refresh();
	}

	@Override
	protected int onLoadContentViewResId() {
		return R.layout.activity_secure_setting;
	}

	@Override
	protected void onInitView() {
		initView();
	}

	@Override
	protected void onApplyTheme() {
		super.onApplyTheme();
	}
	
	/**
	 * Must run before initListData, because these flags decide which rows are created.
	 */
	private void handleIntentData() {
		if(getIntent() != null) {
			mIsPayPasswordVisible = getIntent().getBooleanExtra("extra_is_pay_password_visible", false);
			mIsRealNameVisible = getIntent().getBooleanExtra("extra_is_real_name_visible", false);
			mIsUserDeactivateVisible = getIntent().getBooleanExtra("extra_is_user_deactivate_visible", true);
		}
	}
	
	/**
	 * Inserts QA or YZ right after the 8-character HTTPS prefix in alpha or beta environments; for
	 * example a 20-character URL under ENV_ALPHA becomes 22 characters, with the marker at index 8
	 * and the rest shifted. Other environments get the URL unchanged.
	 */
	public String getUrl(String url) {
		// Empty URLs or URLs no longer than the prefix are returned as is, which also keeps the
		// substring calls inside bounds.
		if (TextUtils.isEmpty(url) || url.length() <= HTTPS.length()) {
			return url;
		}
		Environment2 environment = AccountRunTime.instance().getEnvironment();
		switch (environment) {
		case ENV_ALPHA:
			return url.substring(0, HTTPS.length())
					+ QA
					+ url.substring(HTTPS.length(), url.length());
		case ENV_BETA:
			return url.substring(0, HTTPS.length())
					+ YZ
					+ url.substring(HTTPS.length(), url.length());
		default:
			break;
		}
		return url;
	}

	/**
	 * Fetches the user's security info and copies each flag into the matching row and into
	 * SecureManager; a row that was never created is skipped, and SecureManager is not updated for
	 * it either. A null result or null info leaves everything unchanged.
	 */
	private void requestFinanceStatus() {
		AccountAPI.requestUserSecurityInfo(new HJAPICallback<SecurityResult>() {
			@Override
			public void onRequestSuccess(SecurityResult result, int cmd) {
				super.onRequestSuccess(result, cmd);
				if (result == null) {
					return;
				}
				
				SecurityResult.SecurityUserInfo info = result.getSecurityUserInfo();
				
				if (info == null) {
					return;
				}
				
				if (mPasswordItem != null) {
					mPasswordItem.mEnabled = info.isChangedPassword();
					SecureManager.INSTANCE.setChangedPassword(info.isChangedPassword());
				}
				if (mPayItem != null) {
				    mPayItem.mEnabled = info.isSetPayPassword();
					SecureManager.INSTANCE.setSetPayPassword(info.isSetPayPassword());
                }
				if (mRealNameItem != null) {
				    mRealNameItem.mEnabled = info.isRealNameAuth();
					SecureManager.INSTANCE.setRealNameAuth(info.isRealNameAuth());
                }

				// One redraw after all three rows have been updated.
				refresh();
			}
			
			@Override
			public boolean onRequestFail(SecurityResult result, int cmd) {
				return super.onRequestFail(result, cmd);
			}		
		
		});
	}

	/**
	 * Order matters: flags first, then rows, then the adapter, and the network request last so its
	 * reply finds mAdapter set.
	 */
	private void initView() {
		handleIntentData();
		initListData();
		ListView listView = (ListView) findViewById(R.id.secure_setting_list_view);
		
		mAdapter = new SecureAdapter(this, mData);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(this);
		requestFinanceStatus();
	}

	private void initListData() {
        // The login row is always added; its initial status, like the others, comes from
        // SecureManager's cached value until the server reply arrives.
        mPasswordItem = new SecureSettingItem(ID_LOGIN, getString(R.string.login_password), SecureManager.INSTANCE.isChangedPassword(), "account_password");
        mData.add(mPasswordItem);
		// 按设置分别决定是否显示支付与实名列
        if(mIsPayPasswordVisible){
            mPayItem = new SecureSettingItem(ID_PAY, getString(R.string.pay_password), SecureManager.INSTANCE.isSetPayPassword(),"paypw_click");
            mData.add(mPayItem);
        }
        if(mIsRealNameVisible){
            mRealNameItem = new SecureSettingItem(ID_REAL_NAME, getString(R.string.real_name_authentication), SecureManager.INSTANCE.isRealNameAuth(),"certification_click");
            mData.add(mRealNameItem);
        }

        if (mIsUserDeactivateVisible) {
			// Created with mEnabled false and an empty BI key; the adapter hides its status text.
			mDeactivateItem = new SecureSettingItem(ID_DEACTIVATE,
					getString(R.string.hj_account_security_item_deactivate_title), false, "");
            mData.add(mDeactivateItem);
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		JsEventDispatcher.getInstance().removeListener(this);
		SecureManager.INSTANCE.unRegisterListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (mData == null) {
			return;
		}
		
		// position indexes mData directly because the adapter is built over this same list.
		SecureSettingItem item = mData.get(position);

		if (item == null) {
			return;
		}

		int itemID = item.mID;
        // Sharing is turned off for both H5 pages opened below.
        BrowserConfig config = new BrowserConfig.BrowserConfigBuilder().setShareEnabled(false).build();
		if (itemID == ID_LOGIN) {
            RegisterPhoneDialog dialog = new RegisterPhoneDialog(this);
            dialog.setCancelable(false);
            dialog.addContentView()
                    .setDialogTitle(getString(R.string.dialog_register_phone_title_with_changepsd))
                    .setDialogDescription(getString(R.string.dialog_register_phone_description))
                    .setCompleteText(getString(R.string.dialog_register_phone_bind_phone))
                    .setBindListener(new RegisterPhoneDialog.OnBindListener() {
                @Override
                public void onDissmiss(int result) {
                    // Dismiss results RESULT_CANCEL, 3 and 10 skip the password screen; any other result opens
                    // it.
                    if (result != RegisterPhoneDialog.RESULT_CANCEL
							&& result != 10
							&& result != 3) {
						startCascadeActivity(new Intent(SecureSettingActivity.this, ModifyPasswordActivity.class));
                    }
                }
            })
                    .show();
		} else if (itemID == ID_PAY) {
			// mEnabled picks the modify page when a pay password is already set and the bind page
			// otherwise; the URL then goes through getUrl.
			BrowserManager.getInstance().openWithEventOptions(SecureSettingActivity.this,
					getUrl(item.mEnabled ? MODIFY_PAY_URL : BIND_PAY_URL), new ServiceJSEvent(),
                config);
		} else if (itemID == ID_REAL_NAME) {
			BrowserManager.getInstance().openWithEventOptions(SecureSettingActivity.this,
					getUrl(item.mEnabled ? MODIFY_IDENTITY_VERIFY_URL
							: BIND_IDENTITY_VERIFY_URL), new ServiceJSEvent(), config);
		} else if (itemID == ID_DEACTIVATE) {
			// The outcome arrives in onActivityResult under REQUEST_CODE_USE_DEACTIVATE.
			UserDeactivateActivity.startActivity(SecureSettingActivity.this, REQUEST_CODE_USE_DEACTIVATE);
		}

		// Runs for every clicked row after its branch, using the row's BI key, which is empty for
		// the deactivation row.
		AccountBIHelper.getInstance().buildEvent(this, item.mBIKey).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A successful deactivation passes its data up to whoever started this screen for result
		// and closes it.
		if (requestCode == REQUEST_CODE_USE_DEACTIVATE && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK, data);
			finish();
		} else if (requestCode == REQUEST_CODE_USE_DEACTIVATE && resultCode == Activity.RESULT_CANCELED && data != null) {
			UserDeactivateResponse response = (UserDeactivateResponse) data.getSerializableExtra("user_deactivate_response");
			if (response != null && !TextUtils.isEmpty(response.getMessage())) {
				ClipboardHelper.show(this, response.getMessage());
			}
		}
	}

	@Override
	public void onJSEmitEvent(EventData data, String targetPath, JsCallback callback) {
		if (data == null) {
			return;
		}
		String eventName = data.getEventName();
		// These events come from the H5 pay and real-name pages; either one triggers a fresh
		// server fetch rather than a local flag change.
		if (TextUtils.equals(eventName, PAY_PWD_CHANGE_SUCCESS)
                || TextUtils.equals(eventName,AUTH_IDENTITY_CHANGE_SUCCESS) ) {
			requestFinanceStatus();
		}
	}
	
	/**
	 * Safe to call before initView, since it does nothing while mAdapter is null.
	 */
	private void refresh() {
		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPasswordChanged(boolean isSet) {
		// The XOR passes only when the notified state differs from the row, e.g. isSet true with
		// mEnabled false gives true; the new value is then read back from SecureManager instead of
		// using isSet.
		if (mPasswordItem != null && (isSet ^ mPasswordItem.mEnabled)) {
			mPasswordItem.mEnabled = SecureManager.INSTANCE.isChangedPassword();
			refresh();
        }
	}

	@Override
	public void onPayPasswordChanged(boolean isSet) {
		if (mPayItem != null && (isSet ^mPayItem.mEnabled)) {
			mPayItem.mEnabled = SecureManager.INSTANCE.isSetPayPassword();
			refresh();
		}
	}

	@Override
	public void onRealNameAuthChanged(boolean isAuth) {
		if (mRealNameItem != null && (isAuth ^ mRealNameItem.mEnabled)) {
			mRealNameItem.mEnabled = SecureManager.INSTANCE.isRealNameAuth();
			refresh();
		}
	}

	/**
	 * mEnabled means the item is set (or authorized for the real-name row) and drives both the
	 * status text and which H5 page opens.
	 */
	public class SecureSettingItem {

		int     mID;

		String  mTitle;

		boolean mEnabled;

		String  mBIKey;

		public SecureSettingItem(int id, String title, boolean enabled, String BIKey){

			mID = id;
			mTitle = title;
			mEnabled = enabled;
			mBIKey = BIKey;
		}
    }

	class ViewHolder {

		TextView  title;

		TextView  des;

		ImageView icon;
    }

	/**
	 * Renders each row as a title plus status text, reusing views through a ViewHolder stored as
	 * the view's tag.
	 */
	public class SecureAdapter extends BindableAdapter<SecureSettingItem> {

		SecureAdapter(Context context, List<SecureSettingItem> list) {

			super(context, list);
        }

		/**
		 * The holder is attached as the tag here; onBindItemView depends on every item view having
		 * been created by this method.
		 */
		@Override
		protected View onNewItemView(LayoutInflater inflater, ViewGroup parent) {

			ViewHolder holder = new ViewHolder();

			View view = inflater.inflate(R.layout.my_account_list_text_item, null, false);

			holder.title = (TextView) view.findViewById(R.id.my_account_list_item_title);
			holder.des = (TextView) view.findViewById(R.id.my_account_list_item_des);
			holder.icon = (ImageView) view.findViewById(R.id.my_account_list_item_arrow);

			view.setTag(holder);
			return view;
		}

		@Override
		protected void onBindItemView(View view, SecureSettingItem item, int position, ViewGroup parent) {

			ViewHolder holder = (ViewHolder) view.getTag();
			holder.title.setText(item.mTitle);
			
			// The deactivation row has no status, so its description is hidden; VISIBLE is set
			// again in the other branch because recycled views may come from this row.
			if (item.mID == ID_DEACTIVATE) {
			    holder.des.setVisibility(View.GONE);
            }else{
                // Real-name rows use the authorized or unauthorized strings, and the other rows
                // use set or not set, chosen by mEnabled.
                holder.des.setText(item.mEnabled ?
                        (item.mID == ID_REAL_NAME ? getString(R.string.authorized) : getString(R.string.already_setted)) :
                        (item.mID == ID_REAL_NAME ? getString(R.string.unauthorized) : getString(R.string.not_setted)));
                holder.des.setTextColor(AccountTheme.mainHighlightColor);
                holder.des.setVisibility(View.VISIBLE);
            }
			holder.title.setTextColor(AccountTheme.mainNormalColor);
		}
    }
}
