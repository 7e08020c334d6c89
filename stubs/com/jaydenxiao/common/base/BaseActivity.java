// Stand-in for com.jaydenxiao.common (no registry serves it): the activity base class, called members only.
package com.jaydenxiao.common.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        initPresenter();
        initView();
    }

    protected void SetStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }
}
