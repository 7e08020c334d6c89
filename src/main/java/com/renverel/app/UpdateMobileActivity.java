/*
 * Changes the account's phone number in two rounds. getIdentifyingCode checks the typed number and
 * asks UserHttp.isPhoneNumber whether it is free. On result 1, isBoolHandler starts a 60-second
 * countdown that drives handlerButton, makes a six-digit code, records the number it went to in
 * codeNumber and sends the SMS text through UserHttp.getIdentifyingCode. Confirm compares the
 * typed code and number with mobile_code and codeNumber, then calls UserHttp.newUsername with the
 * "oldUsername" extra. On success, updateHandler clears the stored user info and opens
 * LoginActivity.
 */
package com.renverel.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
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
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.SharePreferenceTools;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;

/**
 * 修改手机号码
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class UpdateMobileActivity extends Activity implements View.OnClickListener {
    private Button bnt_confirm;//确定修改按钮
    private Button btn_get_code;//获取验证码按钮
    private EditText edit_phoneNumber;//修改后要修改的手机号
    private EditText edit_code;//要输入的验证码
    private String phoneNumber;//修改后的手机号
    private String yanzhengma;//要输入的验证码
    // Stays 0 until a code has been sent, and confirm refuses to proceed while it is 0.
    private int mobile_code;//生成的验证码
    // Ties the code to the number it was sent to; if the number field is edited after sending,
    // confirm fails with "验证码有误".
    private String codeNumber;//验证码发到的手机号
    private ImageView update_mobile_back;//图片返回
    private Intent intent;//意图
    private SharePreferenceTools sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无标题
        setContentView(R.layout.update_mobile);
        init();
    }

    public void init() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.green), 0);
        bnt_confirm = (Button) findViewById(R.id.bnt_confirm);
        btn_get_code = (Button) findViewById(R.id.btn_get_code);
        edit_phoneNumber = (EditText) findViewById(R.id.edit_phoneNubmer);
        edit_code = (EditText) findViewById(R.id.edit_code);
        update_mobile_back = (ImageView) findViewById(R.id.update_mobile_back);

        update_mobile_back.setOnClickListener(this);
        bnt_confirm.setOnClickListener(this);//确定修改点击
        btn_get_code.setOnClickListener(this);//获取验证码点击
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_get_code:
        	// Moves focus onto the button before the number field is read.
        	btn_get_code.setFocusableInTouchMode(true);
        	btn_get_code.requestFocusFromTouch();
            getIdentifyingCode();
            break;
        case R.id.update_mobile_back:
            finish();
            break;
        case R.id.bnt_confirm:
            //获取输入框中的内容
            phoneNumber = edit_phoneNumber.getText().toString();
            yanzhengma = edit_code.getText().toString();
            // The sent code as text, e.g. 482913 becomes "482913", so it can be compared with the
            // typed string.
            String code = mobile_code + "";
            //判断验证码正不正确
            if (!TextUtils.isEmpty(yanzhengma) && yanzhengma != null) {
                // Requires that a code was sent, that the typed code matches it and that the
                // number is unchanged since sending. When offline nothing happens and no toast is
                // shown.
                if (mobile_code != 0 && yanzhengma.equals(code.trim()) && phoneNumber.equals(codeNumber)) {
                    if (VRVUtils.isConnnected(this)) {
                        // The starting intent must carry "oldUsername", or this lookup fails.
                        String oldUsername = getIntent().getExtras().get("oldUsername").toString();
                        UserHttp.newUsername(phoneNumber, oldUsername, updateHandler);
                    }
                } else {
                    Toast toast = Toast.makeText(getApplicationContext(), "验证码有误", Toast.LENGTH_SHORT);
                    //设置位置
                    toast.setGravity(Gravity.BOTTOM, 0, 150);
                    toast.show();
                }
            } else {
                Toast toast = Toast.makeText(getApplicationContext(), "验证码不为空", Toast.LENGTH_SHORT);
                //设置位置
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.show();
            }
            break;
        }
    }

    /**
     * 获取验证码
     */
    private void getIdentifyingCode() {
        phoneNumber = edit_phoneNumber.getText().toString();
        if (!phoneNumber.equals("") && !TextUtils.isEmpty(phoneNumber)) {
            // A true result from VRVUtils.isPhoneNumber shows the format toast; the server check
            // runs only when it returns false and a connection exists.
            if (VRVUtils.isPhoneNumber(phoneNumber)) {
                Toast toast = Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT);
                //设置位置
                toast.setGravity(Gravity.BOTTOM, 0, 150);
                toast.show();
            } else {
                if (VRVUtils.isConnnected(this)) {
                    UserHttp.isPhoneNumber(phoneNumber, isBoolHandler);
                }
            }
        } else {
            Toast toast = Toast.makeText(getApplicationContext(), "手机号不为空", Toast.LENGTH_SHORT);
            //设置位置
            toast.setGravity(Gravity.BOTTOM, 0, 150);
            toast.show();
        }

    }

    // msg.what is the seconds left; any value above 0 shows the countdown and blocks clicks, and 0
    // restores the button.
    Handler handlerButton = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 0) {
                btn_get_code.setText("重新获取");
                btn_get_code.setClickable(true);
            } else {
                btn_get_code.setText(msg.what + "秒后重发");
                btn_get_code.setClickable(false);
            }
        }

        ;
    };

    /**
     * 验证手机号格式正确并且手机号中是否已经注册
     */
    private Handler isBoolHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // -1 means the request failed, 0 that the number is already registered, and 1 that it
            // is free, which sends the code.
            switch (msg.what) {
            case -1:
                Toast.makeText(UpdateMobileActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(UpdateMobileActivity.this, "此手机号已注册，请直接登录", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                if (VRVUtils.isConnnected(UpdateMobileActivity.this)) {
                    // Sends 61 messages, 60 down to 0, one second apart, so the button reads
                    // "60秒后重发" at once and "重新获取" about 60 seconds later. An interrupt is only
                    // logged and the loop goes on.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            for (int i = 60; i >= 0; i--) {
                                try {
                                    Message message = new Message();
                                    message.what = i;
                                    handlerButton.sendMessage(message);
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }).start();
                    //随机生成6位
                    mobile_code = new SecureRandom().nextInt(900000) + 100000;
                    codeNumber = phoneNumber;
                    String content = null;
                    try {
                        // The SMS text is URL-encoded as UTF-8 before sending; if encoding throws,
                        // content stays null and is passed on as null.
                        content = URLEncoder.encode("您正在使用示例应用,手机号更换的验证码为:" + mobile_code + ",请勿泄露!如有疑问请致电4000000000【示例应用】", "utf8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    UserHttp.getIdentifyingCode(phoneNumber, content, codeHandler);
                }

                break;

            default:
                break;
            }

        }

    };

    /**
     * 验证码Handler
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Only a failure (-1) is reported; any other result is ignored, and the countdown is
            // already running.
            switch (msg.what) {
            case -1:
                Toast.makeText(UpdateMobileActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
                break;
            }
        }

    };
    /**
     * 修改Handler
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // -2 means the request failed, 0 that the change was refused, 1 success and 2 that the
            // new number is already registered.
            switch (msg.what) {
            case -2:
                Toast.makeText(UpdateMobileActivity.this, "系统繁忙，请稍后再尝试", Toast.LENGTH_SHORT).show();
                break;
            case 0:
                Toast.makeText(UpdateMobileActivity.this, "更换手机号失败", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(UpdateMobileActivity.this, "更换成功", Toast.LENGTH_SHORT).show();
                sp = new SharePreferenceTools(UpdateMobileActivity.this);
                // Drops the saved "Userinfo1" login data, so the user must sign in again with the
                // new number.
                sp.clearSharedPreference("Userinfo1");
                intent = new Intent(UpdateMobileActivity.this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                Toast.makeText(UpdateMobileActivity.this, "此手机号已注册，请直接登录", Toast.LENGTH_SHORT).show();
                break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
