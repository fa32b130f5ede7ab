/*
 * Login screen fragment for account-and-password sign-in. onCreateView inflates the layout once
 * and caches it. initView then looks up the widgets, tags each clickable one with an ACTION_
 * constant and sends clicks to onClick, which dispatches on that tag. Saved sessions from
 * SessionUtils fill the inputs and build a drop-down list of accounts. Picking an entry refills
 * the fields, and deleting one asks for confirmation, removes it in the background and rebuilds
 * the list. A valid login passes the entered account and password to LoginActivity.startLogin; the
 * other actions ask LoginActivity to switch fragments or finish the activity.
 */
package cn.evtelix.core.impl.login.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.evtelix.core.entity.Session;
import cn.evtelix.core.impl.EvtelixSdkImplCallback;
import cn.evtelix.core.impl.login.LoginActivity;
import cn.evtelix.core.ui.EventEditText;
import cn.evtelix.core.ui.TermsServiceView;
import cn.evtelix.core.ui.dialog.DialogHelper;
import cn.evtelix.core.utils.SessionUtils;
import cn.evtelix.gamesdk.base.utils.Logger;
import cn.evtelix.support.EditTextUtils;
import cn.evtelix.support.ResUtils;
import cn.evtelix.support.jarvis.Toast;
import cn.evtelix.support.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountFragment extends Fragment implements View.OnClickListener
{

	/**
	 * Tag values stored on views by initViewAction; onClick casts the tag back to int and switches
	 * on these values.
	 */
	private static final int ACTION_RETURN = 1000;   //返回
	private static final int ACTION_CLOSE = 1001;   //关闭
	private static final int ACTION_SWITCH_OTHER = 1002;   //切换登录
	private static final int ACTION_LOGIN = 1003; //登录
	private static final int ACTION_REGISTER = 1004;  //注册
	private static final int ACTION_FORGET = 1005;    //忘记密码
	private static final int ACTION_SHOW_LIST = 1006;    //显示列表
	private static final int ACTION_USER_INPUT = 1007;    //账号输入框
	private static final int ACTION_PWD_INPUT = 1008;    //密码输入框
	private static final int ACTION_PHONE = 1010;//手机号登陆

	/**
	 * Root view kept across onCreateView calls, so the layout is inflated and wired only once per
	 * fragment instance.
	 */
	private View view;
	
	//返回
	private ImageView ivReturn;
	
	//关闭
	private ImageView ivClose;
	
	//展示账号列表栏
	private RelativeLayout rlAccountList;

	//账号列表
	private ScrollView svAccountList;
	
	/**
	 * Container inside svAccountList that initAccountList fills with one divider and one item row
	 * per saved session.
	 */
	private LinearLayout llAccountList;
	
	//已登录的账号列表
	private ArrayList<Session> userLists;
	
	//布局加载器
	private LayoutInflater layoutInflater;
	
	//账号输入栏
	private EventEditText etAccount;
	
	//密码输入栏
	private EventEditText etPassWord;
	
	//忘记密码
	private View tvForgetPassWord;
	
	//注册
	private View tvRegister;
	
	//登录
	private Button btnLogin;
	
	//服务条款
	private TermsServiceView termsServiceView;
	
	/**
	 * drPwdHide is shown while the password field masks input, drPwdShow while it shows plain
	 * text.
	 */
	private Drawable drDown;
	private Drawable drUp;
	private Drawable drPwdShow;
	private Drawable drPwdHide;
	
	/**
	 * Values last read from the inputs by the login action.
	 */
	private String account;
	private String password;
	private LoginActivity loginActivity;

	private View tvPhone;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		layoutInflater = inflater;
		// Cast runs on every onCreateView; it throws ClassCastException if the host is any other
		// activity.
		loginActivity = (LoginActivity)getActivity();
		// When the view already exists it is returned as is, so initView and its listeners do not
		// run again.
		if (view == null)
		{
			view = inflater.inflate(ResUtils.getResId(getActivity(),
				"hl_core_login_account", "layout"), container, false);
			initView(view);
		}
		return view;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Reloads fields and list on every resume, so sessions changed elsewhere show up; on first
		// creation this repeats the call made at the end of initView.
		autoFillUserInfo();
	}

	// 初始化界面控件
	private void initView(View view)
	{
		ivReturn = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_iv_return", "id"));
		ivClose = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_iv_close", "id"));
		drDown = getActivity().getResources().getDrawable(ResUtils.getResId(getActivity(),
			"hl_core_button_down", "drawable"));
		drUp = getActivity().getResources().getDrawable(ResUtils.getResId(getActivity(),
			"hl_core_button_up", "drawable"));
		drPwdShow = getActivity().getResources().getDrawable(ResUtils.getResId(getActivity(),
			"hl_icon_show_password", "drawable"));
		drPwdHide = getActivity().getResources().getDrawable(ResUtils.getResId(getActivity(),
			"hl_icon_hide_password", "drawable"));
		termsServiceView = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_terms_service_view", "id"));
		tvPhone = view.findViewById(ResUtils.getResId(getActivity(),
				"hl_core_bind_phone", "id"));
		btnLogin = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_btn_login", "id"));
		etAccount = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_et_account", "id"));
		etAccount.setHint("请输入账号");
		etPassWord = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_et_pwd", "id"));
		// Starts with the hide icon to match the masked input type set below.
		etPassWord.getRightImageView().setImageDrawable(drPwdHide);
		etPassWord.setHint("请输入密码");
		tvForgetPassWord = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_account_tv_find_pwd", "id"));
		tvRegister = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_account_tv_register", "id"));
		//密码设为隐藏模式
		etPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
		svAccountList = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_sv_account_list", "id"));
		llAccountList = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_ll_account_list", "id"));
		rlAccountList = view.findViewById(ResUtils.getResId(getActivity(),
			"hl_core_account_list", "id"));
		// The list starts hidden; changeAccountList and hideAccountList control it from here on.
		rlAccountList.setVisibility(View.GONE);
		// Tags are set before any listener can fire, because onClick and the text listener read
		// them.
		initViewAction();
		initViewListener();
		autoFillUserInfo();
	}
	
	private void initViewAction()
	{
		ivReturn.setTag(ACTION_RETURN);
		ivClose.setTag(ACTION_CLOSE);
		btnLogin.setTag(ACTION_LOGIN);
		tvForgetPassWord.setTag(ACTION_FORGET);
		tvRegister.setTag(ACTION_REGISTER);
		tvPhone.setTag(ACTION_PHONE);
		etAccount.setTag(ACTION_USER_INPUT);
		etPassWord.setTag(ACTION_PWD_INPUT);
	}
	
	// 添加界面监听
	private void initViewListener()
	{
		ivReturn.setOnClickListener(this);
		ivClose.setOnClickListener(this);
		btnLogin.setOnClickListener(this);
		tvForgetPassWord.setOnClickListener(this);
		tvRegister.setOnClickListener(this);
		tvPhone.setOnClickListener(this);
		// Tapping the root background collapses the account list.
		view.setOnClickListener(v -> {
			hideAccountList();
		});
		// Tapping the inner edit text toggles the list open or closed.
		etAccount.getEditText().setOnClickListener( v -> {
			changeAccountList();
		});
		etAccount.setEventEditTextListener(mEventEditTextListener);
		etPassWord.setEventEditTextListener(mEventEditTextListener);
	}
	
	/**
	 * Shared by both input widgets, which it tells apart by their tags or by comparing the clicked
	 * view.
	 */
	private EventEditText.EventEditTextListener mEventEditTextListener = new EventEditText.EventEditTextListener()
	{
		@Override
		public void onTextChanged(View view, CharSequence s, int start, int before, int count)
		{
			// Clearing the account field toggles the list, so it opens when hidden but closes when
			// it was already open.
			if(view.getTag().equals(ACTION_USER_INPUT) && TextUtils.isEmpty(s))
			{
				changeAccountList();
			}

		}

		@Override
		public void beforeTextChanged(View view, CharSequence s, int start, int count, int after)
		{

		}

		@Override
		public void afterTextChanged(View view, Editable s)
		{

		}

		@Override
		public void onFocusChange(View view, boolean hasFocus)
		{

		}

		@Override
		public void onViewClick(View view)
		{
			// Only the right-hand icon of the password field reacts here.
			if(view == etPassWord.getRightImageView())
			{
				showOrHidePwd();
			}
		}
	};
	
	// 自动填入上次登录的账号
	private void autoFillUserInfo()
	{
		// Sessions are reloaded on every call, and the entry at index 0 is copied into both
		// fields.
		userLists = SessionUtils.getInstance().getLocalSessionLimit5(getActivity());
		if(userLists != null && userLists.size() > 0)
		{
			Session lastSession = userLists.get(0);
			// The field checks guard calls made before initView has looked up the widgets.
			if(lastSession != null && etAccount != null && etPassWord != null)
			{
				etAccount.setText(lastSession.getUsername());
				etPassWord.setText(lastSession.getPassword());
			}
			if(userLists.size() > 0)
			{
				initAccountList();
			}
		}
	}
	
	/**
	 * Flips between GONE and VISIBLE; any state other than GONE, INVISIBLE included, becomes GONE.
	 */
	private void changeAccountList()
	{
		if(rlAccountList.getVisibility() == View.GONE)
		{
			rlAccountList.setVisibility(View.VISIBLE);
		}
		else
		{
			rlAccountList.setVisibility(View.GONE);
		}
	}
	
	private void showOrHidePwd()
	{
		// Compares against the exact flag pair set in initView, so any other input type counts as
		// visible and the next tap masks it again.
		if(etPassWord.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT))
		{
			//设置密码可显示
			etPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
			etPassWord.getRightImageView().setImageDrawable(drPwdShow);
		}
		else
		{
			//设置密码隐藏
			etPassWord.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
			etPassWord.getRightImageView().setImageDrawable(drPwdHide);
		}
	}

	/**
	 * Row height is the account field's height, or 120 px when that height is MATCH_PARENT or 0.
	 * With 3 sessions and the 120 fallback, allHeight is 360.
	 */
	private void initAccountList()
	{
		int allHeight = 0;
		// Clears earlier rows so repeated calls on resume or after a delete do not duplicate
		// entries.
		llAccountList.removeAllViews();
		int height = 0;
		if(etAccount != null && etAccount.getLayoutParams() != null)
		{
			if(etAccount.getLayoutParams().height == LinearLayout.LayoutParams.MATCH_PARENT
					|| etAccount.getLayoutParams().height == 0)
			{
				height = 120;
			}
			else
			{
				height = etAccount.getLayoutParams().height;
			}
		}
		else
		{
			height = 120;
		}
		if(userLists != null && userLists.size() > 0)
		{
			// Dividers are not counted, so 3 rows of 120 give 360 even though the content is 363
			// px tall.
			allHeight = userLists.size() * height;
		}
		for(int i = 0; i < userLists.size(); i ++)
		{
			Session session = userLists.get(i);
			LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					1);
			View viewLine = new View(getActivity());
			viewLine.setLayoutParams(lineParam);
			viewLine.setBackgroundColor(Color.parseColor("#FFFFFF"));

			// Inserts before the current last child instead of appending; in an empty container
			// the index is -1, which LinearLayout treats as append.
			llAccountList.addView(viewLine, llAccountList.getChildCount() - 1);
			
			View accountItemView = layoutInflater.inflate( ResUtils.getResId(getActivity(),
				"hl_core_switch_account_item", "layout"), null);
			TextView tvAccount = accountItemView.findViewById(ResUtils.getResId(getActivity(),
				"hl_core_tv_account_name", "id"));
			ImageView ivDeleteAccount = accountItemView.findViewById(ResUtils.getResId(getActivity(),
				"hl_core_iv_account_delete", "id"));
			String username = session.getUsername();
			if(TextUtils.isEmpty(username))
			{
				// TextUtils.isEmpty is also true for null, so a null username is shown as empty
				// text.
				username = "";
			}
			tvAccount.setText(username);
			ivDeleteAccount.setOnClickListener(v -> {
				llAccountList.addView(accountItemView);
			});
			// Each listener captures its own Session, so a row always acts on the account it
			// displays.
			accountItemView.setOnClickListener(new AccountItemClick(session));
			// Set after the lambda above on the same icon, so this is the listener the delete icon
			// keeps.
			ivDeleteAccount.setOnClickListener(new AccountDeleteClick(session));
			
			LinearLayout.LayoutParams infoParam = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, //以及对应的宽和高都是针对父控件的
					height);
			accountItemView.setLayoutParams(infoParam);
			llAccountList.addView(accountItemView, llAccountList.getChildCount() - 1);
		}
		// Fixed scroll view height; rows scroll only when their content exceeds it.
		RelativeLayout.LayoutParams scrollParam = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				allHeight);
		svAccountList.setLayoutParams(scrollParam);
	}
	
	/**
	 * Returns true only when it actually closed the list, so a caller can tell whether anything
	 * was dismissed.
	 */
	public boolean hideAccountList()
	{
		if(rlAccountList.getVisibility() == View.VISIBLE)
		{
			rlAccountList.setVisibility(View.GONE);
			return true;
		}
		return false;
	}
	
	/**
	 * Row click closes the list and copies the saved username and password into the inputs.
	 */
	class AccountItemClick implements View.OnClickListener
	{
		Session session;
		public AccountItemClick(Session session)
		{
			this.session = session;
		}
		
		@Override
		public void onClick(View v)
		{
			hideAccountList();
			etAccount.setText(session.getUsername());
			etPassWord.setText(session.getPassword());
		}
	}
	
	/**
	 * The confirmation dialog is built once, when the row's listener is created, not on every
	 * click.
	 */
	class AccountDeleteClick implements View.OnClickListener
	{
		public Session session;
		public Dialog dialog;
		
		public AccountDeleteClick(Session session)
		{
			this.session = session;
			
			dialog = DialogHelper.newTipsDialog(getActivity(), 
					"确认删除此账号？", 
					"确认删除", 
					v -> {
						// The lambda reads the field, which holds the dialog once newTipsDialog
						// has returned.
						if(dialog != null)
						{
							dialog.dismiss();
						}
						// Stored data is deleted on a worker thread while the in-memory list and
						// rows update on the UI thread at once, so the list changes before the
						// deletion completes.
						ThreadManager.getInstance().execute(() ->{
							SessionUtils.getInstance().deleteUserInfo(getContext(), session.getUsername());
						});
						// Removes this session object from the list; the rebuild then shows only
						// the sessions that remain.
						userLists.remove(session);
						initAccountList();
					});
		}
		
		@Override
		public void onClick(View v)
		{
			dialog.show();
		}
	}

	/**
	 * Static, so the one-second debounce is shared by every instance of this fragment. A click 600
	 * ms after the last accepted one is logged and dropped.
	 */
	private static long clickTime;
	private final static long intervalTime = 1000;

	@Override
	public void onClick(View v)
	{
		if (System.currentTimeMillis() - clickTime < intervalTime)
		{
			Logger.i("点击过于频繁,忽略此次操作");
			return;
		}
		clickTime = System.currentTimeMillis();
		// Untagged views get no action, but they still reset the debounce clock set just above.
		if (v.getTag() != null)
		{
			switch ((int)v.getTag())
			{
			case ACTION_REGISTER :
				loginActivity.switchFragment("RegisterFragment");
				break;
			case ACTION_LOGIN:
				account = etAccount.getText();
				password = etPassWord.getText();
				// Checks run in order and stop at the first failure: empty account, empty
				// password, special characters in either, then the terms checkbox.
				if(TextUtils.isEmpty(account))
				{
					Toast.toastInfo(getActivity(),"账号不能为空哦！");
					return;
				}
				if(TextUtils.isEmpty(password))
				{
					Toast.toastInfo(getActivity(),"密码不能为空哦！");
					return;
				}

				if(EditTextUtils.specialCharacters(account))
				{
					Toast.toastInfo(getActivity(),"账号不能含有特殊字符哦！");
					return;
				}

				if(EditTextUtils.specialCharacters(password))
				{
					Toast.toastInfo(getActivity(),"密码不能含有特殊字符哦！");
					return;
				}

				if(!termsServiceView.getCheck()){
					Toast.toastInfo(requireActivity(),"请先勾选同意协议才能登录");
					return;
				}

				// Credentials are passed under the keys account and password, with 0 as the first
				// argument.
				HashMap<String,String> params = new HashMap<>();
				params.put("account",account);
				params.put("password",password);
				loginActivity.startLogin(0,params);
				break;
			case ACTION_FORGET:
				loginActivity.switchFragment("ForgetFragment");
				break;
			// ACTION_SWITCH_OTHER shares the return branch, which passes an extra false argument
			// that the ACTION_PHONE branch does not.
			case ACTION_SWITCH_OTHER:
			case ACTION_RETURN:
				loginActivity.switchFragment("PhoneFragment",false);
				break;
			case ACTION_CLOSE:
				// Finishes the activity, then reports code -1 with a cancel message through
				// EvtelixSdkImplCallback.
				getActivity().finish();
				EvtelixSdkImplCallback.onLoginFinish(-1,"取消登录");
				break;
				case ACTION_PHONE:
				loginActivity.switchFragment("PhoneFragment");
				break;
			}
		}
	}
	
}
