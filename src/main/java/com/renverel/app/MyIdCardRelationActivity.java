/*
 * Lets a logged-in user bind an ID card number to the account. The button handler trims the input,
 * rejects an empty or invalid number with a toast, and sends the bind request only when a stored
 * username exists and the device is online. bindIdCardHandler reports the server's answer; on
 * success it stores the number, returns result code 1 to the caller and closes the screen.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.IdCard;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.util.HashMap;
import java.util.Map;

// 我的页面 中间头像 --> 身份证绑定页面
@SuppressLint("HandlerLeak")
public class MyIdCardRelationActivity extends Activity implements
		View.OnClickListener {
	private EditText ed_relation;
	private Button btn_next_relation;
	private ImageView report_back;
	private TextView te_relation_change;
	private SharePreferenceTools sp;
	private Map<String, ?> userinfo;
	/**
	 * Holds the last submitted number, so the handler saves the value that was sent even if the
	 * field was edited while the request was pending.
	 */
	private String edit_relationString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		//将布局装换视图对象
		setContentView(R.layout.my_relation_layout);
		init();
	}
	
	public void init() {
		StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
		te_relation_change = (TextView) findViewById(R.id.te_relation_change);
		report_back = (ImageView) findViewById(R.id.report_back);
		ed_relation = (EditText) findViewById(R.id.ed_relation);
		btn_next_relation = (Button) findViewById(R.id.btn_next_relation);
		report_back.setOnClickListener(this);
		btn_next_relation.setOnClickListener(this);
		te_relation_change.setText("请输入您在示例健康中心登记的身份证号码");
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.report_back:
			this.finish();
			break;
		case R.id.btn_next_relation:
			edit_relationString = ed_relation.getText().toString().trim();
			// Checks run in order: emptiness first, then IdCard.validateCard; each failure shows a
			// toast and leaves the screen open.
			if (TextUtils.isEmpty(edit_relationString)) {
				Toast toast = Toast.makeText(getApplicationContext(), "身份证不为空", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);// 设置位置
				toast.show();
				break ;
			}
			if(!IdCard.validateCard(edit_relationString)){
				Toast toast = Toast.makeText(getApplicationContext(), "身份证不合法", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);// 设置位置
				toast.show();
				break ;
			}
			sp = new SharePreferenceTools(this);
			// 获取用户的username
			userinfo = sp.readSharedPreference("Userinfo1");
			// Without stored user info or a connection, the click sends nothing and shows no
			// message.
			if (userinfo != null && userinfo.size() > 0) {
				String username = userinfo.get("username").toString();
				if (VRVUtils.isConnnected(this)) {
					UserHttp.InsertBindIdCard(username, edit_relationString, bindIdCardHandler);
				}
			}
			break;
		}
	}
	Handler bindIdCardHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Code -2 shows a maintenance toast and keeps the screen open, 1 means the card is
			// bound, and any other code is ignored without feedback.
			switch (msg.what) {
			case -2:
				Toast toast = Toast.makeText(getApplicationContext(),
						"服务器维护升级中，稍后重试", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.BOTTOM, 0, 150);// 设置位置
				toast.show();
				break;
			case 1:
				Toast toast1 = Toast.makeText(getApplicationContext(),
						"身份证已关联", Toast.LENGTH_SHORT);
				toast1.setGravity(Gravity.BOTTOM, 0, 150);// 设置位置
				toast1.show();
				System.out.println("edit_relationString" + edit_relationString
						+ "--------");
				sp = new SharePreferenceTools(MyIdCardRelationActivity.this);
				// Only the idCard entry is written under "Userinfo1"; how it combines with the
				// keys already stored depends on writeSharedPreference.
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("idCard", edit_relationString);
				sp.writeSharedPreference("Userinfo1", map);
				// Result code 1 tells the calling screen that the card was bound.
				setResult(1);
				finish();
				break;
			}
		};
	};
}
