/*
 * Edits one profile text, a signature or a nickname depending on the numberId extra, and returns
 * the saved text to the caller. init reads the extras, caps input at 15 characters for id 2 and 8
 * otherwise, and keeps a count label in step with the text. Saving trims the input and rejects
 * empty text with a toast. When connected, it sends the text through UserHttp with the handler
 * that matches the id. On success that handler puts the text under editContent and finishes with
 * result code 6 for signatures or 7 for nicknames.
 */
package com.renverel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

//修改公共页面-修改签名和昵称
public class CommonUpdateActivity extends Activity implements View.OnClickListener {

    private TextView tv;
    private EditText et;
    private Button btn_save;
    private ImageView report_back;
    private TextView text_title;
    private String numberId;
    private Intent intent;
    private String edit_String;
    private Bundle bundle;
    /**
     * Stays 0 until init picks the real limit; the length filter and the count label read it only
     * after that.
     */
    int MAX_LENGTH = 0;//输入框最大输入内容长度
    int Rest_Length = MAX_LENGTH; //输入框剩余的长度
    private String userName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.common_update_layout);
        init();
    }
    public  void init(){
        //修改状态栏颜色
        StatusBarUtil.setColor(CommonUpdateActivity.this, getResources().getColor(R.color.green), 0);
        bundle = getIntent().getExtras();
        // numberId, username, titleName and content must all be present, because bundle.get
        // returns null for a missing key and toString then throws.
        numberId=bundle.get("numberId").toString();
        userName=bundle.get("username").toString();
        tv = (TextView) findViewById(R.id.tv);
        text_title = (TextView) findViewById(R.id.text_title);
        report_back = (ImageView) findViewById(R.id.report_back);
        et = (EditText) findViewById(R.id.ed_relation);
        btn_save = (Button) findViewById(R.id.btn_save);
        text_title.setText(bundle.get("titleName").toString());
        et.setText(bundle.get("content").toString());
        // Id 2, the signature, allows 15 characters; any other id, including 3 for the nickname,
        // allows 8.
        if(numberId.equals("2")){
            MAX_LENGTH=15;
        }else{
            MAX_LENGTH=8;
        }
        // The content was set before this filter, so existing text longer than the cap is kept as
        // is; the filter only limits later typing or pasting, e.g. stopping at 8 characters for a
        // nickname.
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        report_back.setOnClickListener(this);

        btn_save.setOnClickListener(this);
        //监听输入框内容
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Shows the old length, which afterTextChanged replaces right away with the new
                // one; e.g. typing a fifth character of a nickname ends with 5/8.
                tv.setText(s.length() + "/" + MAX_LENGTH);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (Rest_Length > 0) {
                    Rest_Length = MAX_LENGTH - et.getText().length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                tv.setText(s.length() + "/" + MAX_LENGTH);
            }
        });


    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.report_back:
                finish();
                break;
            case R.id.btn_save:
                edit_String=et.getText().toString().trim();
                Log.i("numberId",numberId);
                // Only 2 and 3 are handled; for any other id, saving does nothing.
                switch (numberId){
                    case "2":
                        if (TextUtils.isEmpty(edit_String)) {
                            Toast toast=Toast.makeText(getApplicationContext(), "没有输入签名，请重新填写", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 150);
                            toast.show();
                        }else {
                            //网络是否连接
                            if(VRVUtils.isConnnected(this)) {
                                UserHttp.updateSignature(userName,edit_String,signHandler);
                            }
                        }
                        break;
                    case "3":
                        if (TextUtils.isEmpty(edit_String)) {
                            Toast toast=Toast.makeText(getApplicationContext(), "没有输入昵称，请重新填写", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 150);
                            toast.show();
                        }else {
                            //网络是否连接
                            if(VRVUtils.isConnnected(this)) {
                                UserHttp.updateNickName(userName,edit_String,nickNameHandler);
                            }
                        }

                        break;
                }


                break;
        }
    }
    /**
     * Runs on the UI thread because it is created during activity construction on the main thread.
     * A what of 1 returns the text to the caller; any other code shows a failure toast and keeps
     * the screen open for another try.
     */
    private Handler signHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                intent = new Intent();
                // edit_String holds the trimmed text read at the save click, so that is what the
                // caller receives, not any later edit.
                intent.putExtra("editContent", edit_String);
                setResult(6,intent);
                finish();

            }else{
                Toast toast=Toast.makeText(getApplicationContext(), "更新签名失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 150);
                toast.show();
            }
        }
    };
    private Handler nickNameHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                intent = new Intent();
                intent.putExtra("editContent", edit_String);
                // Result code 7 marks a nickname change, letting the caller tell it apart from
                // code 6 for a signature.
                setResult(7,intent);
                finish();

            }else{
                Toast toast=Toast.makeText(getApplicationContext(), "更改昵称失败", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 150);
                toast.show();
            }
        }
    };

}
