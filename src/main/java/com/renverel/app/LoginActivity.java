/*
 * Runs the login screen: it checks the typed username and password, then sends a User to
 * UserHttp.login with loginHandler, which gets the outcome as msg.what. On code 1 the handler
 * saves the account under "Userinfo1" and opens MainActivity. getUserinfo reads that same entry at
 * startup to refill the fields and the remember box. onCreate must run init before getUserinfo,
 * because getUserinfo writes into the views that init looks up and also creates spt, which the
 * handler later uses to save.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.renverel.entity.User;
import com.renverel.gadget.DialogUtils;
import com.renverel.http.UserHttp;
import com.renverel.utis.Constant;
import com.renverel.utis.MaxTextLengthFilter;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends Activity implements View.OnClickListener {
	public EditText edit_username;
	public EditText edit_password;
	private Button login_btn;
	private Intent intent;
	private Button bt_username_clear;
	private Button bt_pwd_clear;
	private Button bt_pwd_eye;
	private TextWatcher username_watcher;
	private TextWatcher password_watcher;
	/**
	 * Replaced by the result Bundle on a successful login; that Bundle carries name,
	 * personImageUrl and idCard.
	 */
	private Bundle bundle = new Bundle();
	private SharePreferenceTools spt;
	User user;
	private Button forget_password;
	private Button register_btn;
	private CheckBox check_remember;

	// 登录
	@SuppressLint("HandlerLeak")
	public Handler loginHandler = new Handler() {
		// Hides the progress dialog before the switch, so it closes for every result code,
		// including codes that match no case.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DialogUtils.hideDialog();
			switch (msg.what) {
			// 登录成功
			case 1:
				// Only the username and the remember choice come from the screen; the profile
				// fields come from the response data.
				bundle = msg.getData();
				Map<String, Object> map = new HashMap<String, Object>();
				// When remember is unchecked, the password is saved as an empty string, and
				// getUserinfo reads that empty value to leave the box unchecked on the next start.
				if (check_remember.isChecked()) {
					map.put("username", edit_username.getText().toString());
					map.put("password", edit_password.getText().toString());
					map.put("name", bundle.get("name"));
					map.put("personImageUrl", bundle.get("personImageUrl"));
					map.put("idCard", bundle.get("idCard"));
					map.put("nickName", "");
				} else {
					map.put("username", edit_username.getText().toString());
					map.put("password", "");
					map.put("name", bundle.get("name"));
					map.put("personImageUrl", bundle.get("personImageUrl"));
					map.put("idCard", bundle.get("idCard"));
					map.put("nickName", "");
				}
				spt.writeSharedPreference("Userinfo1", map);
				spt.writeSharedPreference("Userinfo1", map);
				intent = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(intent);
				// Finishing here means Back from MainActivity does not return to this screen.
				finish();
				break;
			// 失败
			case -1:
				Toast toast = Toast.makeText(getApplicationContext(), "用户名或密码错误", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				break;
			// 异常
			case -2:
				Toast toast1 = Toast.makeText(getApplicationContext(), "服务器维护升级中，稍后重试", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.BOTTOM, 0, 150);
				toast1.show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		Constant.setContext(this);
		init();
		getUserinfo();

	}

	public void init() {
		StatusBarUtil.setTransparent(this);
		edit_username = (EditText) findViewById(R.id.edit_username);
		edit_password = (EditText) findViewById(R.id.edit_pass);
		// Caps the password at 12 characters through MaxTextLengthFilter.
		edit_password.setFilters(new InputFilter[] { new MaxTextLengthFilter(this, 12) });
		login_btn = (Button) findViewById(R.id.but_login);
		register_btn = (Button) findViewById(R.id.but_register);
		forget_password = (Button) findViewById(R.id.forget_password);
		bt_username_clear = (Button) findViewById(R.id.bt_username_clear);
		bt_pwd_clear = (Button) findViewById(R.id.bt_pwd_clear);
		bt_pwd_eye = (Button) findViewById(R.id.bt_pwd_eye);
		check_remember = (CheckBox) findViewById(R.id.check_remember);
		bt_username_clear.setOnClickListener(this);
		bt_pwd_clear.setOnClickListener(this);
		bt_pwd_eye.setOnClickListener(this);
		// 给EditText增加文字改变监听。
		initWatcher();
		edit_username.addTextChangedListener(username_watcher);
		edit_password.addTextChangedListener(password_watcher);
		login_btn.setOnClickListener(this);
		register_btn.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		
	}

	private void initWatcher() {
		username_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit to the username wipes the password, so a password is never kept under a
				// changed account name.
				edit_password.setText("");
				// The clear button is shown only while the field has text, and turns invisible
				// once it is empty.
				if (s.toString().length() > 0) {
					bt_username_clear.setVisibility(View.VISIBLE);
				} else{
					bt_username_clear.setVisibility(View.INVISIBLE);
				}
					
			}
		};
		password_watcher = new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					bt_pwd_clear.setVisibility(View.VISIBLE);
				} else{
					bt_pwd_clear.setVisibility(View.INVISIBLE);
				}					
			}
		};
	}
	/**
	 * Creates spt here, so the login handler depends on this method having run during onCreate.
	 */
	private void getUserinfo() {
		spt = new SharePreferenceTools(this);
		Map<String, ?> userinfo = spt.readSharedPreference("Userinfo1");
		// Needs more than two entries before it restores anything, and then assumes both the
		// username and password keys are present. A stored map with only one or two keys is
		// ignored.
		if (userinfo != null && userinfo.size() > 2) {
			// The username must be set before the password: setting it fires username_watcher,
			// which clears the password. In the other order, the restored password would be
			// erased.
			edit_username.setText(userinfo.get("username").toString());
			edit_password.setText(userinfo.get("password").toString());
			if (!userinfo.get("password").toString().equals("")) {
				check_remember.setChecked(true);
			}
		}
	}

	@Override
	public void onClick(View v) {
		String username;
		String password;
		switch (v.getId()) {
		case R.id.bt_username_clear:
			edit_username.setText("");
			edit_password.setText("");
			break;
		case R.id.bt_pwd_eye:
			// Only the exact password|text input type counts as hidden. Any other type falls to
			// the else branch and is switched back to masked.
			if (edit_password.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
				bt_pwd_eye.setBackgroundResource(R.mipmap.ico_eyes_y);
				edit_password.setInputType(InputType.TYPE_CLASS_TEXT);

			} else {
				bt_pwd_eye.setBackgroundResource(R.mipmap.ico_eyes_n);
				edit_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

			}

			// Moves the caret back to the end of the text after the input type changes.
			edit_password.setSelection(edit_password.getText().toString().length());
			break;
		case R.id.bt_pwd_clear:
			edit_password.setText("");
			break;
		case R.id.forget_password:
			intent = new Intent();
			intent.setClass(this, ForgetPasswordActivity.class);
			startActivity(intent);
			break;
		// 登录
		case R.id.but_login:
			username = edit_username.getText().toString().trim();
			// Both values are trimmed, so input made only of spaces, such as "  ", becomes empty
			// and brings up a prompt instead of a request.
			password = edit_password.getText().toString().trim();
			user = new User();
			user.setUsername(username);
			user.setPassword(password);
			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
					Toast toast = Toast.makeText(getApplicationContext(), "请输入登录信息!", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);
					toast.show();
				} else if (TextUtils.isEmpty(username)) {
					Toast toast = Toast.makeText(getApplicationContext(), "请输入用户名", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);
					toast.show();
				} else if (TextUtils.isEmpty(password)) {
					Toast toast = Toast.makeText(getApplicationContext(), "请输入密码", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);
					toast.show();
				}
			} else {// 如果为网络连接
				// With no connection, no dialog is started and no request is sent from here.
				if (VRVUtils.isConnnected(LoginActivity.this)) {
					DialogUtils.startDialog("登陆中...");
					UserHttp.login(user, loginHandler);
				}
			}
			break;
		// 注册
		case R.id.but_register:
			intent = new Intent();
			intent.setClass(this, RegisterActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Back closes the screen and consumes the event. Other keys return false without reaching the
	 * superclass handler.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Ends any progress dialog still showing when the screen is destroyed.
		DialogUtils.endDialog();
		super.onDestroy();
	}
}
