/*
 * Lists every mode that ModeDao returns. When one is tapped, the screen opens ProgramActivity with
 * that mode's name under ConstantValues.MODE_NAME and closes itself.
 */
package com.daldetor.ledzeal.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.dao.ModeDao;
import com.daldetor.ledzeal.entity.ModeEntity;
import com.daldetor.ledzeal.ui.widget.ModeListAdapter;
import com.daldetor.ledzeal.util.ConstantValues;

import java.util.List;

/**
 * 模式选择列表界面
 */
public class ModeSelectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * 列表
	 */
	private ListView listView;
	/**
	 * 模式集合
	 */
	List<ModeEntity> modes;
	private ModeListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_mode_select);

		container = (RelativeLayout) findViewById(R.id.container);

		// modes is loaded once and backs the adapter, so the position in onItemClick indexes this
		// same list.
		modes = ModeDao.getInstance().queryAll();

		listView = (ListView) findViewById(R.id.list);
		adapter = new ModeListAdapter(this, modes);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(this);
	}

	@Override
	protected void onResume() {

		super.onResume();

		setBg();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(ModeSelectActivity.this, ProgramActivity.class);
		intent.putExtra(ConstantValues.MODE_NAME, modes.get(position).getName());
		startActivity(intent);
		// Finishing after the start removes this screen, so going back from ProgramActivity does
		// not return here.
		finish();
	}

}
