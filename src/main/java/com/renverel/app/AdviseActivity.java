/*
 * Collects feedback text and sends it with the user name passed in by the launching intent. On
 * submit, onClick trims the input and rejects empty text with a centered toast. Otherwise, when a
 * connection is reported, it calls UserHttp.putAdviseInfo with advisetHandler. The result comes
 * back as a message whose what code chooses a toast, and success also clears the input. Without a
 * connection the tap does nothing.
 */
package com.renverel.app;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.renverel.http.UserHttp;
import com.renverel.utis.StatusBarUtil;
import com.renverel.utis.VRVUtils;

//意见反馈
public class AdviseActivity extends Activity implements View.OnClickListener {

    private EditText edit_advise;
    private ImageView btn_advise,adviser_back;
    /**
     * Shared by the handler's cases; each result replaces the previous toast reference.
     */
    private Toast toast;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.advise);
        init();
    }
    public  void init(){
        //修改状态栏颜色
        StatusBarUtil.setColor(AdviseActivity.this, getResources().getColor(R.color.green), 0);
        btn_advise=(ImageView)findViewById(R.id.btn_advise);
        edit_advise=(EditText)findViewById(R.id.edit_adviser);
        adviser_back =(ImageView) findViewById(R.id.adviser_back);
        adviser_back.setOnClickListener(this);
        btn_advise.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.adviser_back:
                finish();
                break;
            //提交意见反馈
            case R.id.btn_advise:
                String advise = edit_advise.getText().toString().trim();
                // The launching intent must carry username, because getStringExtra returns null
                // when it is absent and toString then throws.
                String userName = getIntent().getStringExtra("username").toString();
                if (!TextUtils.isEmpty(advise)) {
                    //网络是否连接
                    if(VRVUtils.isConnnected(this)) {
                        UserHttp.putAdviseInfo(userName, advise, advisetHandler);
                    }
                }else {
                    Toast toast=Toast.makeText(getApplicationContext(), "意见为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 150);
                    toast.show();

                }
                break;

        }
    }
    //意见反馈
    private Handler advisetHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    toast=Toast.makeText(getApplicationContext(), "提交成功,感谢您的意见反馈", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 150);
                    toast.show();
                    edit_advise.setText("");
                    break;
                case 0:
                    toast=Toast.makeText(getApplicationContext(), "反馈失败,网络不给力", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 150);
                    toast.show();
                    break;
                case -1:
                    toast=Toast.makeText(getApplicationContext(), "服务器维护升级中，请稍后再试!", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.BOTTOM, 0, 150);
                    toast.show();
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
