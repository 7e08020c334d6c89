/*
 * Second registration step: collects a name and a password entered twice for the phone number
 * passed in the "phoneNumber" extra. The fields are checked in order, and once the agreement box
 * is ticked and a network is available, a User is sent to UserHttp.register. The result comes back
 * through register_Handler, which shows a toast for each result code; on success it opens
 * LoginActivity and closes this screen. init must run after setContentView because it looks up
 * every view. The shared toast field is used only by the handler, while onClick uses local toasts.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.entity.User;
import com.renverel.http.UserHttp;
import com.renverel.utis.MaxTextLengthFilter;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

/**
 * The lint warning is suppressed because register_Handler is an anonymous inner Handler that holds
 * a reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class RegisterNextActivity extends Activity implements View.OnClickListener {
	private EditText edit_password,edit_rePassword,edit_name;
	private CheckBox check_agree;				
	Toast toast;
	private Button bnt_register_submit;
	private TextView te_agreement; 
	User user;
	private ImageView register_back;
	private Intent intent;
	String phoneNumber ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_next);
		init();
	}

	public void init(){
		StatusBarUtil.setColor(this, this.getResources().getColor(R.color.green),0);
		// This is null when the starting intent has no "phoneNumber" extra; it is read only later,
		// as the new user's username.
		phoneNumber = getIntent().getStringExtra("phoneNumber");
		//Edittext
		edit_name = (EditText)findViewById(R.id.edit_name);
		edit_password=(EditText)findViewById(R.id.edit_password);
		// Both password fields get a MaxTextLengthFilter built with 12; the name field gets no
		// filter.
		edit_password.setFilters(new InputFilter[] { new MaxTextLengthFilter(this, 12) });
		edit_rePassword=(EditText)findViewById(R.id.edit_rePassword);
		edit_rePassword.setFilters(new InputFilter[] { new MaxTextLengthFilter(this, 12) });
		check_agree = (CheckBox)findViewById(R.id.check_agree);
		//TextView
		te_agreement = (TextView)findViewById(R.id.te_agreement);
		//Button
		bnt_register_submit = (Button)findViewById(R.id.bnt_register_submit);
		//ImageView
		register_back =(ImageView)findViewById(R.id.register_back);
		// Only these three views use this class as their listener; the checkbox is only read on
		// submit.
		register_back.setOnClickListener(this);
		te_agreement.setOnClickListener(this);
		bnt_register_submit.setOnClickListener(this);
	}
	/**
	 * 监听
	 */
	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.register_back:
			RegisterNextActivity.this.finish();
			break;
		case R.id.te_agreement:
			String[] strs={"用户协议","http://terms.example/yhxy.html"};
			intent = new Intent(this,TermsAgreementsActivity.class);
			intent.putExtra("strs", strs);
			startActivity(intent);
			break;
		case R.id.bnt_register_submit:
			// The fields are trimmed, so input made only of spaces counts as empty in the checks
			// below.
			String password = edit_password.getText().toString().trim();
			String rePassword = edit_rePassword.getText().toString().trim();
			String name = edit_name.getText().toString().trim();
			System.out.println(name);
			
			// Only the first failing check reports, e.g. an empty name together with an empty
			// password shows just the name toast.
			if(TextUtils.isEmpty(name)){
				Toast toast = Toast.makeText(getApplicationContext(), "姓名不为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
			}else if(TextUtils.isEmpty(password)){
				Toast toast = Toast.makeText(getApplicationContext(), "密码不为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
			}else if(TextUtils.isEmpty(rePassword)){
				Toast toast = Toast.makeText(getApplicationContext(), "二次密码不为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
			}else if(VRVUtils.isPassWord(password)){
				Toast toast = Toast.makeText(getApplicationContext(), "密码格式不正确", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				edit_password.setText("");
				edit_rePassword.setText("");
			}else if(!password.equals(rePassword)&&password!=rePassword){
				edit_rePassword.setText("");
				edit_rePassword.setHint("密码不一致");
				edit_rePassword.setHintTextColor(this.getResources().getColor(R.color.red));
			}else{
				if(check_agree.isChecked()){
					// With no connection nothing is sent and no message is shown.
					if(VRVUtils.isConnnected(this)){
						// UserHttp
						System.out.println(phoneNumber);
						 user = new User();
						 user.setUsername(phoneNumber);
						 user.setPassword(password);
						 user.setName(name);
						 // The User carries the phone number as its username; the outcome arrives
						 // later through register_Handler, not as a return value.
						 UserHttp.register(user, register_Handler);
					}
				}else {
					Toast toast = Toast.makeText(getApplicationContext(), "协议未同意", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.BOTTOM, 0, 150);
					toast.show();
				}
			}
			break;
		}
	}
	
	private Handler  register_Handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any code other than -2, 0 and 1 is ignored. The toasts say: -2 server under
			// maintenance, retry later; 0 number already registered, log in directly; 1
			// registration succeeded.
			switch (msg.what) {
			case -2:
				toast = Toast.makeText(getApplicationContext(), "服务器维护升级中，稍后重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				break;
			case 0:
				toast = Toast.makeText(getApplicationContext(), "此手机号已注册过，请直接登录", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				break;
			case 1:
				toast = Toast.makeText(getApplicationContext(), "注册成功", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);
				toast.show();
				intent = new Intent();
				intent.setClass(RegisterNextActivity.this,LoginActivity.class);
				startActivity(intent);
				// Finishing after starting LoginActivity takes this step off the back stack.
				RegisterNextActivity.this.finish();
				break;
			}
		}
		
	};
}
