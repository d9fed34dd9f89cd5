/*
 * Error screen that shows the description of a response type passed in the intent and offers a
 * single retry. Retry posts a RefreshEvent, which SplashActivity handles by requesting the menu
 * again, then closes this screen.
 */
package com.calsalia.app.turbo.business.splash;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calsalia.app.turbo.R;
import com.calsalia.app.turbo.base.constant.HttpConstant.ResponseType;
import com.calsalia.app.turbo.base.ui.BaseActivity;
import com.calsalia.app.turbo.event.RefreshEvent;

import org.greenrobot.eventbus.EventBus;

public class BaseExceptionActivity extends BaseActivity {
    public int responseType;

    public Button retryButton;
    public TextView exceptionTypeView;

    @Override
    public void initListeners() {
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new RefreshEvent());
                BaseExceptionActivity.this.finish();
            }
        });
    }

    /**
     * Empty body swallows the back key, so the screen can only be left through retry.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void initData() {
        // ResponseType.from turns the stored int into the type whose description is shown.
        exceptionTypeView.setText(ResponseType.from(responseType).getDesc());
    }

    @Override
    public void initParams(Bundle bundle) {
        // Without key_response_type the type defaults to 1.
        responseType = getIntent().getExtras().getInt("key_response_type", 1);
    }

    @Override
    public void initViews() {
        exceptionTypeView = findViewById(R.id.tv_exception_type);
        retryButton = findViewById(R.id.tv_retry);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exception_base;
    }
}
