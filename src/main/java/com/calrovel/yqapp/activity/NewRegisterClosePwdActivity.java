/*
 * Runs one phone-number screen in one of three modes, picked by the "toFrom" extra: "R" registers,
 * "C" resets a forgotten password and "L" logs in with an SMS code. Typing an 11-digit phone
 * number either enables the confirm button or, in "R" mode, first asks the server whether the
 * number is free. The get-code button requests an SMS code with a signed parameter map and starts
 * a 60-second countdown. On confirm, "L" sends phone and code to the login presenter. The other
 * modes fetch an encoded password and then register or reset in the result callback. A login token
 * from either path is saved and used to load the user and connect to the messaging SDK. Fields
 * such as tofrom, reFrom, aut, toKen, type and iden carry state between these asynchronous steps.
 */
package com.calrovel.yqapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrovel.yqapp.R;
import com.calrovel.yqapp.activity.onefgt.WebViewActivity;
import com.calrovel.yqapp.basedata.UserMsgData;
import com.calrovel.yqapp.bean.ResultTwoBean;
import com.calrovel.yqapp.bean.URLMsgBean;
import com.calrovel.yqapp.bean.UserInfoMsgBean;
import com.calrovel.yqapp.impl.BaseActivityImpl;
import com.calrovel.yqapp.impl.BaseResultImpl;
import com.calrovel.yqapp.impl.OnItemClickListener;
import com.calrovel.yqapp.impl.UserInfoImpl;
import com.calrovel.yqapp.presenter.requestpresenters.CloseRequestPter;
import com.calrovel.yqapp.presenter.requestpresenters.IdentPhonePter;
import com.calrovel.yqapp.presenter.requestpresenters.LoginCodePresenter;
import com.calrovel.yqapp.presenter.requestpresenters.LoginRequestPresenter;
import com.calrovel.yqapp.presenter.requestpresenters.PhoneIdenPter;
import com.calrovel.yqapp.presenter.requestpresenters.RegisterRequstPter;
import com.calrovel.yqapp.presenter.requestpresenters.UserInfoMsgRePter;
import com.calrovel.yqapp.rymanage.RongYunManager;
import com.calrovel.yqapp.tools.BaseTools;
import com.calrovel.yqapp.utils.MD5Util;

import io.rong.imlib.model.UserInfo;

import java.util.TreeMap;

/**
 * Presenters report back through result and error from BaseResultImpl, and through getUserInfoMsg
 * from UserInfoImpl, all with this activity as the listener.
 */
public class NewRegisterClosePwdActivity extends BaseActivityManager implements BaseActivityImpl, View.OnClickListener, BaseResultImpl, UserInfoImpl {
	private static final String TAG = "NewRegisterClosePwdActivity";
	private EditText phoneEdit;
	private EditText codeEdit;
	private EditText onePwdEdit;
	private EditText twoPwdEdit;
	private TextView sureBtn;
	private TextView registerEx;
	private TextView titleText;
	private TextView getCodeBtn;
	private LinearLayout onePwdLayout;
	private LinearLayout twoPwdLayout;
	private RelativeLayout loginRegisterLayout;
	private ImageView backBtn;
	private TextView pwdLoginTextBtn;
	private TextView registerTextBtn;
	/**
	 * Created in initData. It is cancelled in onDestroy and when the screen switches to register
	 * mode.
	 */
	private TimeCount time;
	/**
	 * aut holds the authorization string signed before a request. It is read again in result when
	 * the next step is sent. toKen is only set in getPhoneIden or from a login reply.
	 */
	private String tofrom, phoneString, onePwd, twoPwd, iden, aut, toKen, type;
	/**
	 * Marks which request the next code-0 reply belongs to: 1 for the phone check and 2 for the
	 * code request. -1 means neither has been sent yet.
	 */
	private int reFrom = -1;
	private UserInfo userInfo;
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_register_closepwd_activity);
		initView();
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops tick callbacks from updating the button after the screen is gone.
		if (time != null) {
			time.cancel();
		}
		super.onDestroy();
	}

	@Override
	public void initView() {
		backBtn = findViewById(R.id.new_rcp_back);
		phoneEdit = findViewById(R.id.new_rcp_inputphone);
		codeEdit = findViewById(R.id.new_rcp_inputcode);
		onePwdEdit = findViewById(R.id.new_rcp_inputpwd);
		twoPwdEdit = findViewById(R.id.new_rcp_more_inputpwd);
		sureBtn = findViewById(R.id.new_rcp_sure_btn);
		registerEx = findViewById(R.id.new_rcp_register_ex);
		titleText = findViewById(R.id.new_rcp_title);
		getCodeBtn = findViewById(R.id.new_rcp_getcode_btn);
		onePwdLayout = findViewById(R.id.new_rcp_onepwd_layout);
		twoPwdLayout = findViewById(R.id.new_rcp_twopwd_layout);
		loginRegisterLayout = findViewById(R.id.new_rcp_login_register_layout);
		pwdLoginTextBtn = findViewById(R.id.new_rcp_pwd_login);
		registerTextBtn = findViewById(R.id.new_rcp_register_btn);
		pwdLoginTextBtn.setOnClickListener(this);
		registerTextBtn.setOnClickListener(this);
		getCodeBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
		sureBtn.setOnClickListener(this);
		// The button stays disabled until a valid phone number is entered, or until the server
		// accepts it in register mode.
		sureBtn.setClickable(false);
	}

	@Override
	public void initData() {
		if (getIntent() != null) {
			tofrom = getIntent().getStringExtra("toFrom");
			// Each mode sets which rows show. "R" shows both password rows and the clickable
			// agreement text, "C" shows the password rows only, and "L" hides them and shows the
			// password-login and register links.
			if (tofrom.equals("R")) {
				onePwdLayout.setVisibility(View.VISIBLE);
				twoPwdLayout.setVisibility(View.VISIBLE);
				loginRegisterLayout.setVisibility(View.GONE);
				titleText.setText("注册");
				registerEx.setVisibility(View.VISIBLE);
				registerEx.setText(getClickableSpan());
				registerEx.setMovementMethod(LinkMovementMethod.getInstance());
				sureBtn.setText("注册");
			} else if (tofrom.equals("C")) {
				onePwdLayout.setVisibility(View.VISIBLE);
				twoPwdLayout.setVisibility(View.VISIBLE);
				loginRegisterLayout.setVisibility(View.GONE);
				titleText.setText("忘记密码");
				registerEx.setVisibility(View.GONE);
				sureBtn.setText("确定");
			} else if (tofrom.equals("L")) {
				onePwdLayout.setVisibility(View.GONE);
				twoPwdLayout.setVisibility(View.GONE);
				loginRegisterLayout.setVisibility(View.VISIBLE);
				titleText.setText("快捷登录");
				registerEx.setVisibility(View.GONE);
				sureBtn.setText("登录");
			}
		}
		// 60000 ms in 1000 ms steps, so the button label counts down in whole seconds.
		time = new TimeCount(60000, 1000);
		phoneEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Only exactly 11 characters triggers validation, and any other length disables
				// confirm again. In "R" mode the button is enabled later, by result, once the
				// server replies to the phone check.
				if (s.length() == 11) {
					phoneString = s.toString();
					if (BaseTools.isTelPhoneNO(phoneString)) {
						if (tofrom.equals("R")) {
							getIdenPhoneRe();
						} else {
							sureBtn.setClickable(true);
							sureBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
							sureBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
						}

					} else {
						mToastString("手机号格式不正确");
					}
				} else {
					sureBtn.setClickable(false);
					sureBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_bg));
					sureBtn.setBackgroundResource(R.drawable.circle_btn_bg);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 验证手机号是否注册过
	 */
	public void getIdenPhoneRe() {
		// Set before the request so result can tell this reply apart from a code-request reply.
		reFrom = 1;
		IdentPhonePter identPhonePter = new IdentPhonePter(this);
		identPhonePter.getPhoneMsg(phoneString, tofrom);
	}

	/**
	 * 获取验证码
	 */
	public void getPhoneIden() {
		// The identity type sent with the request is "0" for register, "1" for reset and empty for
		// login.
		if (tofrom.equals("R")) {
			type = "0";
		} else if (tofrom.equals("C")) {
			type = "1";
		} else if (tofrom.equals("L")) {
			type = "";
		}
		// TreeMap keeps the keys in sorted order, so getAuthorization always sees the parameters
		// in the same order.
		TreeMap<String, String> map = new TreeMap<>();
		map.put("phone", phoneString);
		map.put("identity_type", type);
		aut = MD5Util.getAuthorization(map);
		toKen = "Stayhub";
		reFrom = 2;
		PhoneIdenPter phoneIdenPter = new PhoneIdenPter(this);
		// Login mode signs the phone alone and uses the login code request, which sends neither
		// token nor type.
		if (tofrom.equals("L")) {
			TreeMap<String, String> map1 = new TreeMap<>();
			map1.put("phone", phoneString);
			aut = MD5Util.getAuthorization(map1);
			phoneIdenPter.getPhoneIdenLoginRe(aut, phoneString);
		} else {
			phoneIdenPter.getPhoneIdenRe(aut, toKen, phoneString, type);
		}
	}

	/**
	 * Checks phone, code, password and repeated password in that order. The first empty one shows
	 * a toast and stops. Passwords are compared after trimming.
	 */
	public void registerMsgUp() {
		if (!phoneEdit.getText().toString().trim().isEmpty()) {
			phoneString = phoneEdit.getText().toString().trim();
			if (!codeEdit.getText().toString().trim().isEmpty()) {
				iden = codeEdit.getText().toString().trim();
				if (!onePwdEdit.getText().toString().trim().isEmpty()) {
					onePwd = onePwdEdit.getText().toString().trim();
					if (!twoPwdEdit.getText().toString().trim().isEmpty()) {
						twoPwd = twoPwdEdit.getText().toString().trim();
						if (twoPwd.equals(onePwd)) {
							// Register signs phone and code. Reset signs phone, type "2" and code.
							// That aut is kept for the request sent later from result.
							if (tofrom.equals("R")) {
								type = "";
								TreeMap<String, String> map = new TreeMap<>();
								map.put("phone", phoneString);
								map.put("code", iden);
								aut = MD5Util.getAuthorization(map);
							} else if (tofrom.equals("C")) {
								type = "2";
								TreeMap<String, String> map = new TreeMap<>();
								map.put("phone", phoneString);
								map.put("type", type);
								map.put("code", iden);
								aut = MD5Util.getAuthorization(map);
							}
							// The reply to this request comes back to result with code -1 and
							// carries the encoded password.
							getCode("https://api.stayhub.example/", phoneString, twoPwd);
						} else {
							mToastString("两次输入的密码不相同");
						}
					} else {
						mToastString("请先再次输入密码");
					}
				} else {
					mToastString("请先输入密码");
				}
			} else {
				mToastString("请先填写验证码");
			}
		} else {
			mToastString("请先填写手机号");
		}
	}

	/**
	 * 获取加密后的密码
	 *
	 * @param Url       域名地址
	 * @param userPhone 输入的注册手机号
	 * @param userPwd   输入的注册密码
	 */
	public void getCode(String Url, String userPhone, String userPwd) {
		// Only the password goes through getLoginMD5Two. The phone is appended to the query
		// unchanged.
		String encodedPwd = MD5Util.getLoginMD5Two(userPwd);
		LoginCodePresenter loginCodePresenter = new LoginCodePresenter(this);
		loginCodePresenter.getInChildThread(Url + "stayhub/user/public/pwd?pwd=" + encodedPwd + "&phone=" + userPhone);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.new_rcp_back:
				finish();
				break;
			case R.id.new_rcp_getcode_btn:
				// Clears any earlier code before asking for a new one. The countdown starts at
				// once, whatever the request returns.
				iden = null;
				codeEdit.setText("");
				getPhoneIden();
				time.start();
				break;
			case R.id.new_rcp_pwd_login:
				finish();
				break;
			case R.id.new_rcp_register_btn:
				// Switches from quick login to register mode on the same screen. It clears the
				// inputs, cancels the countdown and restores the get-code button to its first
				// look.
				onePwdLayout.setVisibility(View.VISIBLE);
				twoPwdLayout.setVisibility(View.VISIBLE);
				loginRegisterLayout.setVisibility(View.GONE);
				tofrom = "R";
				titleText.setText("注册");
				sureBtn.setText("注册");
				type = null;
				iden = null;
				phoneString = null;
				codeEdit.setText("");
				phoneEdit.setText("");
				if (time != null) {
					time.cancel();
					getCodeBtn.setText("获取验证码");
					getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_blue_color));
					getCodeBtn.setClickable(true);
					getCodeBtn.setBackgroundResource(R.drawable.circle_blue_line);
				}
				break;
			case R.id.new_rcp_sure_btn:
				// Confirm only runs when isApplicationBroughtToBackground returns false. Otherwise
				// it shows a toast.
				if (!BaseTools.isApplicationBroughtToBackground(this)) {
					if (tofrom.equals("L")) {
						if (!phoneEdit.getText().toString().trim().isEmpty()) {
							phoneString = phoneEdit.getText().toString().trim();
							if (!codeEdit.getText().toString().trim().isEmpty()) {
								iden = codeEdit.getText().toString().trim();
								LoginRequestPresenter loginRequestPresenter = new LoginRequestPresenter(this);
								loginRequestPresenter.getSMSRequestData(phoneString, iden);
							} else {
								mToastString("请输入验证码");
							}
						} else {
							mToastString("请输入手机号");
						}
					} else {
						registerMsgUp();
					}
				} else {
					mToastString("没有网络");
				}
				break;
		}
	}

	@Override
	public void result(int code, ResultTwoBean data, String result) {
		if (code == 0) {
			// In login mode a reply text of "user does not exist" is shown. Otherwise the button
			// is enabled only when reFrom is still 1, so replies after a code request (reFrom 2)
			// leave it as it is.
			if (result.equals("用户不存在") && tofrom.equals("L")) {
				mToastString(result);
			} else if (reFrom == 1) {
				sureBtn.setClickable(true);
				sureBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
				sureBtn.setBackgroundResource(R.drawable.circle_bar_yellow_btn_bg);
			}
		} else if (code == -1) {
			// result holds the encoded password here. It is sent with the stored aut, toKen, phone
			// and code. toKen stays null unless a code was requested first.
			if (tofrom.equals("R")) {
				RegisterRequstPter registerRequstPter = new RegisterRequstPter(this);
				registerRequstPter.registerRe(aut, toKen, phoneString, result, iden);
			} else if (tofrom.equals("C")) {
				CloseRequestPter closeRequestPter = new CloseRequestPter(this);
				closeRequestPter.getClosePwdRe(aut, result, phoneString, type, iden);
			}
		} else if (code == -2 || code == -11) {
			toKen = result;
			UserMsgData.setUserMsg(this, phoneString, "", result);
			loadUserInfo();
		}
	}

	public void loadUserInfo() {
		UserInfoMsgRePter userInfoMsgRePter = new UserInfoMsgRePter(this);
		userInfoMsgRePter.getUserInfoMsg(toKen);
	}

	@Override
	public void error(int code, String error) {
		// Every presenter error goes straight to a toast.
		mToastString(error);
	}

	/**
	 * 设置字体颜色点击事件
	 */
	private SpannableString getClickableSpan() {
		OnItemClickListener onItemClickListener = new OnItemClickListener() {
			@SuppressLint("LongLogTag")
			@Override
			public void onItemClick(View view, int position) {
				// A transparent highlight stops the tapped link from keeping a colored background.
				registerEx.setHighlightColor(getResources().getColor(
						android.R.color.transparent));
				String url;
				String urlName;
				if (position == 1) {
					url = "https://www.stayhub.example/agreement/register";
					urlName = "小栖网用户注册协议";
				} else {
					url = "https://www.stayhub.example/agreement/legal_declaration";
					urlName = "法律声明及隐私权政策";
				}
				URLMsgBean urlMsgBean = new URLMsgBean(urlName, "", url);
				Intent intent = new Intent(NewRegisterClosePwdActivity.this, WebViewActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("webData", urlMsgBean);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		};
		SpannableString spanableInfo = new SpannableString(getResources().getString(R.string.register_ex));
		spanableInfo.setSpan(new Clickable(onItemClickListener, 1),
				10, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new Clickable(onItemClickListener, 2),
				22, spanableInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Colors the same ranges blue without an underline.
		spanableInfo.setSpan(new NoUnderlineSpan(),
				10, 21, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		spanableInfo.setSpan(new NoUnderlineSpan(),
				22, spanableInfo.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spanableInfo;
	}

	/**
	 * 验证码获取时间处理
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			getCodeBtn.setText("重试");
			getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_blue_color));
			getCodeBtn.setClickable(true);
			getCodeBtn.setBackgroundResource(R.drawable.circle_blue_line);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// For example, 45000 ms left shows "45s".
			String s = millisUntilFinished / 1000 + "s";
			getCodeBtn.setText(s);
			getCodeBtn.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.font_sec_color));
			getCodeBtn.setClickable(false);
			getCodeBtn.setBackgroundResource(R.drawable.circle_gray_line);
		}
	}

	/**
	 * Overrides the whole draw state, so the span sets a blue color and turns the underline off.
	 */
	public class NoUnderlineSpan extends UnderlineSpan {
		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(ContextCompat.getColor(NewRegisterClosePwdActivity.this, R.color.font_blue_color));
			ds.setUnderlineText(false);
		}
	}

	/**
	 * TextView 的点击事件接口
	 */
	class Clickable extends ClickableSpan implements View.OnClickListener {
		/**
		 * Shared by both spans, so a single listener handles every link in the text.
		 */
		private final OnItemClickListener mListener;
		private int tag;

		public Clickable(OnItemClickListener listener, int tag) {
			mListener = listener;
			this.tag = tag;
		}

		@Override
		public void onClick(View widget) {
			mListener.onItemClick(widget, tag);
		}
	}

	/**
	 * Required by BaseActivityImpl but left empty here.
	 */
	@Override
	public void getBaseImpl(int code, String msg) {

	}

	@Override
	public void getUserInfoMsg(UserInfoMsgBean userInfoMsgBean) {
		// A null profile is ignored. Otherwise the uid, nickname and head picture URI become the
		// messaging user, and the client connects with the profile's messaging token.
		if (userInfoMsgBean != null) {
			userInfo = new UserInfo(userInfoMsgBean.getUid(),
					userInfoMsgBean.getNickname(), Uri.parse(userInfoMsgBean.getHead_pic()));
			String ry_token = userInfoMsgBean.getRonyun_token();
			RongYunManager.connect(this, ry_token, userInfo);
		}
	}
}
