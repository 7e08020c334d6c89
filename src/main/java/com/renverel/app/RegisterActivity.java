/*
 * First registration step: it proves ownership of a phone number with a verification code before
 * opening RegisterNextActivity. Asking for a code checks the field, then calls
 * UserHttp.isPhoneNumber, whose result isBoolHandler handles. On what 1 that handler stores the
 * code from msg.obj and the number it went to, and starts a background countdown that posts once a
 * second to handlerButton to relabel and lock the button. The next button passes only when the
 * typed code equals the stored code and the current number equals the stored one.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

@SuppressLint({ "HandlerLeak", "NewApi" })
public class RegisterActivity extends Activity implements View.OnClickListener {

	private EditText edit_phoneNumber,edit_code;
	private Button but_register_next,btn_get_code;
	private String phoneNumber;
	private int mobile_code;
	private String yanzhengma ;
	private Intent intent;
	// Code returned by the server; it stays null until a what 1 result arrives, so the next button
	// fails until then.
	private String servercode;
	// Stored together with servercode, so editing the number after requesting a code makes the
	// check fail.
	private String codeNumber;//验证码发到的手机号
	private ImageView register_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register);

		// 初始化
		init();
	}

	// 初始化
	public void init() {

		StatusBarUtil.setColor(this,getResources().getColor(R.color.green),0);
		
		but_register_next = (Button) findViewById(R.id.but_register_next);
		btn_get_code = (Button) findViewById(R.id.btn_get_code);
		edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNubmer);
		edit_code = (EditText) findViewById(R.id.edit_code);
		register_back = (ImageView) findViewById(R.id.register_back);
		
		register_back.setOnClickListener(this);
		but_register_next.setOnClickListener(this);
		btn_get_code.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_get_code:
			// Moves focus onto the button so that neither text field keeps it.
			btn_get_code.setFocusableInTouchMode(true);
			btn_get_code.requestFocusFromTouch();
			getIdentifyingCode();
			break;
		case R.id.register_back:
			finish();
			break;
		case R.id.but_register_next:// 下一步
			phoneNumber = edit_phoneNumber.getText().toString();
			yanzhengma = edit_code.getText().toString();
			// An empty code is rejected with its own toast before any comparison.
			if(!TextUtils.isEmpty(yanzhengma)&&yanzhengma!=null){
				// For example, after a code is sent to 13800000000, changing the field to
				// 13900000000 fails here even with the right code.
				if(!TextUtils.isEmpty(servercode)&&servercode!=null&&yanzhengma.equals(servercode)&&phoneNumber.equals(codeNumber)){
					intent = new Intent();
					intent.putExtra("phoneNumber", phoneNumber);
					intent.setClass(this, RegisterNextActivity.class);
					startActivity(intent);
					// finish removes this screen, so going back from the next step does not return
					// here.
					finish();
				}else{
					Toast toast = Toast.makeText(getApplicationContext(), "验证码有误",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);
					toast.show();
				}
			}else{
				Toast toast = Toast.makeText(getApplicationContext(), "验证码不为空",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
			}
			break;
		default:
			break;
		}
	}

	// 获取验证码
	private void getIdentifyingCode() {
		phoneNumber = edit_phoneNumber.getText().toString();
		if (phoneNumber.equals("") || TextUtils.isEmpty(phoneNumber)) {
			Toast toast = Toast.makeText(getApplicationContext(), "手机号不为空",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
			toast.show();
		} else if (VRVUtils.isPhoneNumber(phoneNumber)) {
			Toast toast = Toast.makeText(getApplicationContext(), "手机号码格式不正确",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.BOTTOM, 0, 150);
			toast.show();
		} else {
			// When offline, nothing is sent and no message is shown.
			if(VRVUtils.isConnnected(RegisterActivity.this)){
			UserHttp.isPhoneNumber(phoneNumber,isBoolHandler);
			}
		}
	}
	// Handles the isPhoneNumber result on the main thread: what 0 means the number is already
	// registered, 1 means a code was sent with the code in obj, and -1 means a server error.
	private Handler isBoolHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Toast.makeText(RegisterActivity.this, "此手机号已注册，请直接登录", Toast.LENGTH_SHORT).show();
				break;

			case 1:
				if(VRVUtils.isConnnected(RegisterActivity.this)){
					// 60 秒倒计时
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Posts 60, 59 and so on down to 0, one per second, so the button
							// stays locked for about a minute until the 0 message re-enables it.
							for(int i=60;i>=0;i--){
								try{
									// A new Message is made for each send, since a sent Message
									// belongs to the queue.
									Message message = new Message();
									message.what = i;
									handlerButton.sendMessage(message);
									Thread.sleep(1000);
								} catch (InterruptedException e) {
													e.printStackTrace();
								}
							}
					}}).start();
					// String concatenation turns obj into text, giving "null" if obj is null.
					servercode = ""+msg.obj;
					// Records phoneNumber as it was when getIdentifyingCode sent the request, for
					// the comparison in onClick.
					codeNumber = phoneNumber;
					Log.i("yanzhengma", "verification code received");
				}
				break;
			case -1:
				Toast.makeText(RegisterActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	
	// Any nonzero what shows the seconds left and blocks clicks, while 0 restores the retry label
	// and makes the button clickable.
	Handler handlerButton = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				btn_get_code.setText("重新获取");
				btn_get_code.setClickable(true);
			} else {
				btn_get_code.setText(msg.what + "秒后重发");
				btn_get_code.setClickable(false);
			}
		}
	
	};
	// Shows a busy toast for what -1 and ignores any other value.
	private Handler codeHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case -1:
				Toast.makeText(RegisterActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
		
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		}
	}
