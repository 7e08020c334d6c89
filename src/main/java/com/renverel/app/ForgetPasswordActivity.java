/*
 * Drives a password reset in two steps: the code button checks the phone number and asks
 * UserHttp.getForgetCode for a verification code, and the finish button checks the typed code and
 * both password fields before calling UserHttp.updatePassword. Replies come back as Messages on
 * main-thread Handlers keyed by msg.what. isBoolHandler stores the returned code in servercode and
 * the phone it went to in codeNumber, then starts a background countdown that drives
 * handlerButton. The finish step can pass only after that reply, because it compares the typed
 * code with servercode and the typed phone with codeNumber; a successful update opens
 * LoginActivity and closes this screen.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverel.entity.User;
import com.renverel.http.UserHttp;
import com.renverel.utis.MaxTextLengthFilter;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

/**
 * 忘记密码
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	private EditText edit_phoneNubmer,edit_code,edit_newPassword,edit_newAgainPassword;
	private Button btn_forget_finish,btn_get_code;
	private ImageView forget_back;
	// phoneNumber is overwritten by every code request and every finish click; yanzhengma holds
	// the code the user typed.
	private String phoneNumber,yanzhengma;
	private int mobile_code;
	// Filled from msg.obj of a what == 1 reply to the code request and null until then, so every
	// finish attempt made before a code arrives fails the code check.
	private String servercode;
	private String codeNumber;//验证码发到的手机号
	private Intent intent;
	private User user;
	// Receives the countdown value as msg.what from the timer thread started in isBoolHandler. Any
	// nonzero value shows the seconds left and disables the button, and 0 restores the retry label
	// and makes it clickable.
	Handler handlerButton = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			if(msg.what==0){
				btn_get_code.setText("重新获取");
				btn_get_code.setClickable(true);
			}else{
				btn_get_code.setText((msg.what)+"秒后重发");
				btn_get_code.setClickable(false);
			}
		};
	};

	//-1(系统繁忙)
	private Handler codeHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(ForgetPasswordActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	//-2(系统繁忙)、-1(此手机号还未注册)、0（修改失败）、1（修改成功）
	private Handler updateHandler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -2:
				Toast.makeText(ForgetPasswordActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
				break;
			case -1:
				Toast.makeText(ForgetPasswordActivity.this, "此手机号还未注册", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(ForgetPasswordActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				Toast.makeText(ForgetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.setClass(ForgetPasswordActivity.this, LoginActivity.class);
				startActivity(intent);
				finish();
				break;

			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.forget_pass);
		init();
	}
	// Binds the views, caps both new-password fields with MaxTextLengthFilter given 12, and makes
	// this activity the click listener for back, finish and get-code.
	public void init(){
		StatusBarUtil.setColor(this,getResources().getColor(R.color.green), 0);  
		edit_phoneNubmer = (EditText) findViewById(R.id.edit_phoneNubmer);
		edit_code = (EditText) findViewById(R.id.edit_code);
		edit_newPassword = (EditText) findViewById(R.id.edit_newPassword);
		edit_newPassword.setFilters(new InputFilter[]{new MaxTextLengthFilter(ForgetPasswordActivity.this, 12)});
		edit_newAgainPassword = (EditText) findViewById(R.id.edit_newAgainPassword);
		edit_newAgainPassword.setFilters(new InputFilter[]{new MaxTextLengthFilter(ForgetPasswordActivity.this, 12)});
		btn_forget_finish = (Button) findViewById(R.id.btn_forget_finish);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		forget_back = (ImageView) findViewById(R.id.forget_back);

		forget_back.setOnClickListener(this);
		btn_forget_finish.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.forget_back:
			finish();
			break;
		case R.id.btn_forget_finish:
			// The checks run in this order: code present, code equals servercode and phone equals
			// codeNumber, password present, confirmation present, format, then equality. Each
			// failing check shows a toast raised 150 px from the bottom and stops. Phone and code
			// are compared untrimmed while both passwords are trimmed.
			phoneNumber = edit_phoneNubmer.getText().toString();
			yanzhengma = edit_code.getText().toString();
			String password = edit_newPassword.getText().toString().trim();
			String rePassword = edit_newAgainPassword.getText().toString().trim();
			if (TextUtils.isEmpty(yanzhengma)) {
				Toast toast = Toast.makeText(getApplicationContext(), "验证码不为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				break;
			} else {

				if (!TextUtils.isEmpty(yanzhengma)&&yanzhengma != null) {
					// Both must hold. If a code is requested for one number and the phone field is
					// then edited to another, phoneNumber no longer equals codeNumber and the code
					// is rejected even when it matches.
					if (!TextUtils.isEmpty(servercode)&&servercode != null && yanzhengma.equals(servercode) && phoneNumber.equals(codeNumber)) {
						if (TextUtils.isEmpty(password)) {
							Toast toast = Toast.makeText(getApplicationContext(), "密码不为空", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.BOTTOM, 0, 150);
							toast.show();
							break;
						} 
						else if (TextUtils.isEmpty(rePassword)) {
							Toast toast = Toast.makeText(getApplicationContext(), "二次密码不为空", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.BOTTOM, 0, 150);
							toast.show();
							break;
						} else if (VRVUtils.isPassWord(password)) {
							Toast toast = Toast.makeText(getApplicationContext(), "密码格式不正确", Toast.LENGTH_SHORT);
							toast.setGravity(Gravity.BOTTOM, 0, 150);
							toast.show();
							edit_newPassword.setText("");
							edit_newAgainPassword.setText("");
							break;
						} else {
							// On a mismatch only the confirmation field is cleared and its hint
							// turns red; no request is sent.
							if (!password.equals(rePassword) && password != rePassword) {
								edit_newAgainPassword.setText("");
								edit_newAgainPassword.setHint("密码不一致");
								edit_newAgainPassword.setHintTextColor(getResources().getColor(R.color.red));
							} else {
								System.out.println(phoneNumber+",");
								// The phone number goes out as the username with the trimmed new
								// password, and the reply arrives on updateHandler.
								user = new User();
								user.setUsername(phoneNumber);
								user. setPassword(password);
								UserHttp.updatePassword(user, updateHandler);
							}
						}
					}
					else {
						Toast toast = Toast.makeText(getApplicationContext(), "验证码有误", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM, 0, 150);
						toast.show();
					}
				}
			}
			break;
		case R.id.btn_get_code:
			// Making the button focusable in touch mode and focusing it pulls focus away from the
			// text fields before the request.
			btn_get_code.setFocusableInTouchMode(true);
			btn_get_code.requestFocusFromTouch();
			getIdentifyingCode();
			break;
		default:
			break;
		}
	}
	//获取验证码
	//0(此手机号还未注册，请先注册)、1(验证码)、-1(系统繁忙)
	private Handler isBoolHandler = new Handler(){
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(ForgetPasswordActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				Toast.makeText(ForgetPasswordActivity.this, "此手机号还未注册，请先注册", Toast.LENGTH_SHORT).show();
				break;
			case 1:
				servercode = msg.obj.toString();
				codeNumber = phoneNumber;
				//开启线程
				if (VRVUtils.isConnnected(ForgetPasswordActivity.this)) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Counts from 60 down to 0 inclusive and posts 61 messages one second
							// apart. The button shows 60 down to 1 seconds, then becomes clickable
							// at 0, about 60 seconds after the reply. An interrupt cuts that sleep
							// short, but the loop keeps going.
							int time = 60;
							while (time >= 0) {
								try{
							        //发送通知改变按钮状态
									Message message = new Message();
									message.what = time;
									handlerButton.sendMessage(message);
									Thread.sleep(1000);
							    }catch(InterruptedException e){
							        e.printStackTrace();
							    }
								time--;
							}
						}
					}).start();
				}
				break;
			default:
				break;
			}
		}
	};
	// Reads the phone field into phoneNumber and shows a toast if it is empty or if
	// VRVUtils.isPhoneNumber returns true. Otherwise it sends the request, but only when
	// connected; with no connection nothing happens and no message is shown.
	private void getIdentifyingCode() {
		phoneNumber = edit_phoneNubmer.getText().toString();
		if (phoneNumber.equals("") || TextUtils.isEmpty(phoneNumber)) {
			Toast toast = Toast.makeText(getApplicationContext(), "手机号不为空", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
			toast.show();
		} else {
			if (VRVUtils.isPhoneNumber(phoneNumber)) {
				Toast toast = Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
			}else{
				if (VRVUtils.isConnnected(ForgetPasswordActivity.this)) {
					UserHttp.getForgetCode(phoneNumber, isBoolHandler);
				}
			}
		}
	}
}
