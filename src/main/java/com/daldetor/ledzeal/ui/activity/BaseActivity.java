/*
 * Base screen that registers each created activity with AppUtil, applies the shared LedApplication
 * drawable as the background of container, and closes itself when the left title view is clicked.
 */
package com.daldetor.ledzeal.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.util.AppUtil;

public class BaseActivity extends Activity {

    /**
     * Not assigned here; a subclass must set it before calling setBg, or that call fails with a
     * NullPointerException.
     */
    RelativeLayout container;


    @Override

    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppUtil.getInstance().addActivity(this);
    }


    public void setBg() {
        container.setBackgroundDrawable(LedApplication.drawable);
    }

    /**
     * 返回
     */
    public void leftTitleViewClick(View view) {
        // Finishes only this activity.
        finish();
    }
}
