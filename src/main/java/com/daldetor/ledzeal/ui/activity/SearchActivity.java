/*
 * Lists the lamps stored by LampDao and finds new ones by broadcasting a search packet, then
 * collecting UDP replies for a few seconds. onCreate loads the stored lamps into the shared
 * LedApplication.lampList, marks each index unselected in LedApplication.isSelected, and starts
 * search(). The search thread receives on LedApplication.comm_sock and saves each well-formed
 * reply through LampDao. It then posts message 0 to the handler, which reloads the list on the UI
 * thread. The progress dialog, bSendBroadcast and isSerchFinish are shared between the UI thread
 * and that thread. Pressing OK or tapping a row opens MainActivity with LedApplication.curPosition
 * set.
 */
package com.daldetor.ledzeal.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.dao.LampDao;
import com.daldetor.ledzeal.entity.Instruction;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.service.InstructionService;
import com.daldetor.ledzeal.ui.widget.LampAdapter;
import com.daldetor.ledzeal.util.AppUtil;
import com.daldetor.ledzeal.util.CalendarUtil;
import com.daldetor.ledzeal.util.ConstantValues;

import java.io.IOException;
import java.net.DatagramPacket;
import java.util.List;

/**
 * The lint check for inner Handler classes is silenced; the anonymous handler below keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	protected static final String TAG = "SearchActivity";
	private ListView listView;
	private LampAdapter adapter;
	private long exitTime;
	
	/**
	 * Text form of the last search packet built by buliderSearch; receiverSB likewise holds the
	 * last accepted reply.
	 */
	StringBuilder sendSB;
	StringBuilder receiverSB;
	/**
	 * Milliseconds the receive loop keeps listening after search starts; search sets it to 3000.
	 */
	int waitDelay;
	int modeIndex;
	/**
	 * Volatile because both the search thread and the UI thread's dismiss and hide code write it.
	 */
	volatile boolean bSendBroadcast;
	ProgressDialog progDlg;
	/**
	 * Ends the receive loop when set; the dialog's dismiss listener sets it, and so does a failed
	 * send.
	 */
	private volatile boolean isSerchFinish = false;
	
	CheckBox check_all;
	Button btn_left;
	Button btn_right;
	

	public SearchActivity() {
		sendSB = new StringBuilder();
		receiverSB = new StringBuilder();
		waitDelay = 1000;
		modeIndex = 0;
		progDlg = null;
		bSendBroadcast = false;
	}

	/**
	 * Created with the activity on the main thread, so its messages run there; message 0 means a
	 * reply was saved.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Each reload clears every selection by list index; with an empty list the
				// check-all box keeps its previous state.
				LedApplication.lampList = LampDao.getInstance().queryAll();
				for (int i = 0; i < LedApplication.lampList.size(); i++) {
					LedApplication.isSelected.put(i, false);
					check_all.setChecked(false);
				}
				adapter.setList(LedApplication.lampList);
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		container = (RelativeLayout) findViewById(R.id.container);
		// initData fills isSelected for every index before the adapter exists, since LampAdapter
		// reads one selection per row it draws.
		LedApplication.lampList = initData();
		listView = (ListView) findViewById(R.id.list);
		check_all = (CheckBox)findViewById(R.id.check_all);
		adapter = new LampAdapter(SearchActivity.this, LedApplication.lampList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(SearchActivity.this);
		
		// The dialog must exist before search(), which shows it at once.
		initProgDlg();
		search();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setBg();

	}

	/**
	 * Queries all lamps, marks each index unselected, and returns the same list it stored in
	 * LedApplication.lampList.
	 */
	private List<LampEntity> initData() {
		LedApplication.lampList = LampDao.getInstance().queryAll();

		if (LedApplication.lampList.size() > 0) {
			for (int i = 0; i < LedApplication.lampList.size(); i++) {
				LedApplication.isSelected.put(i, false);
			}
		}
		
		return LedApplication.lampList;
	}

	public void rightTitleViewClick(View v) {
		Intent intent = new Intent(SearchActivity.this, SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * The left title button runs a fresh search.
	 */
	@Override
	public void leftTitleViewClick(View v) {
		search();
	}

	public void okClick(View v) {
		// curPosition -1 is stored instead of a row index; onItemClick stores the tapped row's
		// index instead.
		if (LedApplication.getSelected().size() > 0) {
			LedApplication.curPosition = -1;
			Intent intent = new Intent(SearchActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			Toast.makeText(this, "Select at least one lamp", Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Sets every index to the box's new state, then redraws so each row's checkbox follows.
	 */
	public void checkAll(View v) {
		if (v instanceof CheckBox) {
			if (((CheckBox) v).isChecked()) {
				for (int i = 0; i < LedApplication.lampList.size(); i++) {
					LedApplication.isSelected.put(i, true);
				}
			} else {
				for (int i = 0; i < LedApplication.lampList.size(); i++) {
					LedApplication.isSelected.put(i, false);
				}
			}
		}
		dataChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		LedApplication.curPosition = position;
		Intent intent = new Intent(SearchActivity.this, MainActivity.class);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// exitTime starts at 0, so the first Back press always shows the toast. A second press
			// within 2000 ms exits; for example, a press 1500 ms later exits, but one 2500 ms
			// later shows the toast again and restarts the timer.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "Press again to exit",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				AppUtil.getInstance().exit();
			}
		} else {
			// Only Back key-downs are handled here; every other key goes to the default handling.
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * The dialog can be cancelled with Back but not by touching outside it. Its dismiss listener
	 * ends the receive loop and clears bSendBroadcast, so the next search sends again.
	 */
	private void initProgDlg() {
		progDlg = new ProgressDialog(this);
		progDlg.setIndeterminate(true);
		progDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		updateProgress("正在执行，请等待...");
		progDlg.setCanceledOnTouchOutside(false);
		progDlg.setCancelable(true);
		progDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				isSerchFinish = true;
				progDlg.setMessage("");
				progDlg.hide();
				bSendBroadcast = false;
			}
		});

	}

	private void updateProgress(String szMsg) {
		progDlg.setMessage(szMsg);
	}

	/**
	 * Builds the countdown text: 2 gives "Time Remaining : 2 seconds"; 1 and 0 get "second"
	 * without the s.
	 */
	private void updateProgress(int nProgress) {
		String szMsg = "Time Remaining : ";

		szMsg += nProgress;
		szMsg += " second";
		if (nProgress > 1) {
			szMsg += "s";
		}

		progDlg.setMessage(szMsg);
	}

	private void search() {
		modeIndex = 0;
		isSerchFinish = false;

		try {
			waitDelay = 3000;
			progDlg.show();
			// The start time is taken before the thread starts, so the countdown also counts
			// thread start-up.
			final long nCurTime = System.currentTimeMillis();

			final Runnable searchRunnable = new Runnable() {
				@Override
				public void run() {
					// bSendBroadcast stays true until the dialog hides, so a repeated search
					// meanwhile does not resend. If sending fails, the search ends at once and the
					// spinner hides.
					if (!bSendBroadcast) {
						if (!InstructionService
								.sendSendBroadcastInstruction(
										SearchActivity.this, buliderSearch(),
										ConstantValues.PORT_NUM)) {
							isSerchFinish = true;
						}

						bSendBroadcast = true;
					}

					// Elapsed time is only checked between receives, so how long the loop really
					// runs also depends on how long comm_sock.receive blocks.
					while (!isSerchFinish) {
						long nTime = System.currentTimeMillis();

						if ((nTime - nCurTime) > waitDelay) {
							break;
						}

						Runnable msgRunnable = new Runnable() {
							@Override
							public void run() {
								long nTime = System.currentTimeMillis();
								// For example, 1200 ms after start this gives (3000 - 1200) / 1000
								// = 1, so the dialog shows 1 second.
								updateProgress((int) (waitDelay - nTime + nCurTime) / 1000);
							}
						};
						runOnUiThread(msgRunnable);

						// A reply is accepted only if its header is 0x7e 0x7e 0x01 and its length
						// byte equals 29, the buffer size.
						byte[] buf = new byte[29];
						DatagramPacket rcv_packet = new DatagramPacket(buf,
								buf.length);
						byte[] receive = null;

						{
							// This thread already holds lock_mutex from its outer block; Java
							// monitors are reentrant, so this does not block. An IOException
							// leaves receive null and the loop tries again.
							synchronized (LedApplication.lock_mutex) {
								try {
									LedApplication.comm_sock
											.receive(rcv_packet);
									receive = buf;
								} catch (IOException e) {

								}
							}
						}

						if (receive == null) {
							continue;
						}

						if (receive[0] != 0x7e || receive[1] != 0x7e
								|| receive[2] != 0x01) {
							continue;
						}

						if (receive[3] != 29) {
							continue;
						}

						receiverSB = Instruction.buliderBytes(receive);

						// The handler reloads the list only when save returns true.
						if (LampDao.getInstance().save(receiverSB, rcv_packet)) {
							handler.sendEmptyMessage(0);
						}
					}

					// After the loop the dialog hides on the UI thread and bSendBroadcast is
					// cleared, so a later search sends again.
					Runnable runnable = new Runnable() {
						@Override
						public void run() {
							progDlg.setMessage("");
							progDlg.hide();
							bSendBroadcast = false;
						}
					};
					runOnUiThread(runnable);
				}

			};
			// The search holds lock_mutex for its whole window, so the watch thread, which receives
			// on the same socket, cannot take the lamps' replies.
			Thread thr = new Thread(new Runnable() {
				@Override
				public void run() {
					synchronized (LedApplication.lock_mutex) {
						searchRunnable.run();
					}
				}
			});
			thr.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The packet has 22 elements, and its length byte 0x16 equals 22, just as a reply's length
	 * byte must equal 29. The -1 entries are bytes 0xFF. Each date field is cast to byte, keeping
	 * its low 8 bits.
	 */
	private byte[] buliderSearch() {
		// Search broadcast packet carrying the current date and time
		byte[] search = { 0x7e, 0x7e, 0x01, 0x16, 0x01, -1, -1, -1, -1, -1, -1,
				-1, -1, 0x10, (byte) CalendarUtil.getYear(),
				(byte) CalendarUtil.getMonth(), (byte) CalendarUtil.getDay(),
				(byte) CalendarUtil.getHour(), (byte) CalendarUtil.getMinute(),
				(byte) CalendarUtil.getSecond(), 0, 0 };
		sendSB = Instruction.buliderBytes(search);
		// The handler's switch sends message 1 to its default branch, which does nothing.
		handler.sendEmptyMessage(1);
		return search;
	}

	/**
	 * Redraws the rows, so each checkbox is set again from isSelected.
	 */
	private void dataChanged() {
		adapter.notifyDataSetChanged();
	}

}
