/*
 * A menu screen whose four entries each open their own screen with a plain Intent. The background
 * is applied on every resume, not only on create, so a background picked elsewhere shows as soon
 * as the user comes back here.
 */
package com.daldetor.ledzeal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldetor.ledzeal.R;

/**
 * 功能菜单：快速设置、模式、多云、闪电
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// container is the layout field inherited from BaseActivity, assigned here right after the
		// layout is set.
		container = (RelativeLayout) findViewById(R.id.container);

		findViewById(R.id.tv_quick_set).setOnClickListener(this);
		findViewById(R.id.tv_program).setOnClickListener(this);
		findViewById(R.id.tv_clouds).setOnClickListener(this);
		findViewById(R.id.tv_flash).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBg();
	}

	@Override
	public void onClick(View v) {
		// Stays null only on the default branch, and that branch returns before startActivity is
		// reached.
		Class<?> cls = null;
		switch (v.getId()) {
		case R.id.tv_quick_set:
			cls = QuicksetActivity.class;
			break;
		case R.id.tv_program:
			cls = ProgramActivity.class;
			break;
		case R.id.tv_clouds:
			cls = CloudActivity.class;
			break;
		case R.id.tv_flash:
			cls = FlashActivity.class;
			break;
		// Any other view id starts nothing.
		default:
			return;
		}
		startActivity(new Intent(MainActivity.this, cls));
	}
}
