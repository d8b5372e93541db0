/*
 * A settings screen with two entries. One opens the system image picker and stores the chosen file
 * path as the background, the other shows an About dialog. The picked path goes to
 * SharedPreferences, so the choice outlasts the process, and to LedApplication.drawable for the
 * running app.
 */
package com.daldetor.ledzeal.ui.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.util.ConstantValues;
import com.daldetor.ledzeal.util.SPUtil;

/**
 * 设置：背景图片、关于
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The request code that onActivityResult checks to tell the picker's answer apart from any
	 * other result.
	 */
	static final int REQUEST_IMAGE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		container = (RelativeLayout) findViewById(R.id.container);

		findViewById(R.id.tv_set_bg).setOnClickListener(this);
		findViewById(R.id.tv_about).setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBg();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_set_bg:
			// ACTION_PICK on the external images uri lets the user choose from the device's image
			// collection.
			Intent intent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.tv_about:
			new AlertDialog.Builder(this).setTitle(R.string.about)
					.setMessage(R.string.about_msg)
					.setPositiveButton(R.string.ok, null).show();
			break;
		default:
			break;
		}
	}

	/**
	 * The picked image's file path is stored, and every screen shows it as it next resumes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick comes back with a result other than RESULT_OK, and then the stored path
		// is left as it was.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
			String path = getPath(data.getData());
			SPUtil.setString(this, ConstantValues.SP_IMAGE_PATH, path);
			LedApplication.drawable = LedApplication.getResourceDrawable(path);
			// Repaints this screen with the new image at once.
			setBg();
		}
	}

	/**
	 * A gallery answers with a content uri, whose DATA column holds the file path.
	 */
	private String getPath(Uri uri) {
		// A file uri already carries the path in its path part.
		if (!"content".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// query may return null, and an empty cursor leaves path null, so callers can get null
		// back.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			// The cursor is closed on both branches once the single column has been read.
			cursor.close();
		}
		return path;
	}
}
