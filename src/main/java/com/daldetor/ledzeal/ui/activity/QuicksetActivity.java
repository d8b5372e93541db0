/*
 * Lets the user set four lamp channel levels, shown as percentages, either one at a time or all
 * together, and sends each change over UDP to lamps kept in LedApplication. The seek bar listeners
 * and the plus and minus buttons both change bars and labels, then pass through the same throttle.
 * That throttle either calls send at once or queues handler message 10 for later. send starts a
 * worker thread that picks the current lamp or the selected lamps and calls sendInfo for each one.
 * sendInfo reads all four channel bars at that moment, packs them with Instruction and writes one
 * datagram to the shared socket. lastSendTime is shared by every control, so a send from one bar
 * can delay the send for another.
 */
package com.daldetor.ledzeal.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.R;
import com.daldetor.ledzeal.entity.Instruction;
import com.daldetor.ledzeal.entity.LampEntity;
import com.daldetor.ledzeal.ui.widget.VerticalSeekBar;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

@SuppressLint("HandlerLeak")
public class QuicksetActivity extends BaseActivity
{
	protected static final String TAG = "QuicksetActivity";
	VerticalSeekBar sb_all;
	VerticalSeekBar sb_ch1;
	VerticalSeekBar sb_ch2;
	VerticalSeekBar sb_ch3;
	VerticalSeekBar sb_ch4;
	TextView tv_all_value;
	TextView tv_ch1_value;
	TextView tv_ch2_value;
	TextView tv_ch3_value;
	TextView tv_ch4_value;
	int lastprogress;
	
	static boolean flag=false;
	/**
	 * Time in milliseconds of the last direct send. 0 means nothing has been sent yet, which every
	 * throttle check treats as free to send.
	 */
	long lastSendTime = 0;
	/**
	 * Minimum gap in milliseconds between two sends. A change made inside the window queues
	 * message 10, which sends the bars as they are once the window has passed.
	 */
	final int sendInterval = 400;
	/**
	 * Static reference set in onCreate to the most recently created instance of this activity.
	 */
	public static QuicksetActivity instance;

	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance=this;
		setContentView(R.layout.activity_quickset);
		initView();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		setBg();
	}

	/**
	 * Finds the five labels and five bars, then gives each bar its own listener. The All listener
	 * drives the four channel bars, while each channel listener updates only its own label.
	 */
	private void initView()
	{
		container = (RelativeLayout) findViewById(R.id.container);
		setBg();
		
		tv_all_value = (TextView) findViewById(R.id.tv_all_value);
		tv_ch1_value = (TextView) findViewById(R.id.tv_ch1_value);
		tv_ch2_value = (TextView) findViewById(R.id.tv_ch2_value);
		tv_ch3_value = (TextView) findViewById(R.id.tv_ch3_value);
		tv_ch4_value = (TextView) findViewById(R.id.tv_ch4_value);
		
		sb_all = (VerticalSeekBar) findViewById(R.id.sb_all);
		sb_ch1 = (VerticalSeekBar) findViewById(R.id.sb_ch1);
		sb_ch2 = (VerticalSeekBar) findViewById(R.id.sb_ch2);
		sb_ch3 = (VerticalSeekBar) findViewById(R.id.sb_ch3);
		sb_ch4 = (VerticalSeekBar) findViewById(R.id.sb_ch4);
		sb_all.setOnSeekBarChangeListener(new AllSeekBarListener());
		sb_ch1.setOnSeekBarChangeListener(new Ch1SeekBarListener());
		sb_ch2.setOnSeekBarChangeListener(new Ch2SeekBarListener());
		sb_ch3.setOnSeekBarChangeListener(new Ch3SeekBarListener());
		sb_ch4.setOnSeekBarChangeListener(new Ch4SeekBarListener());
	}
	
	/**
	 * Click handler for the plus buttons, chosen by view id. Each step raises one bar by one and
	 * stops at 100, so 99 becomes 100 and 100 stays 100.
	 */
	public void addClick(View v)
	{
		int progress = 0;
		switch(v.getId())
		{
		case R.id.iv_all_add:
			progress = sb_all.getProgress();
			if(progress < 100)
				progress+=1;
			else
				progress = 100;
			// The all-plus step takes sb_all as the base and writes it to every channel, so
			// channels set apart snap together. For example, All at 50 with ch2 at 80 leaves all
			// five bars at 51.
			sb_all.setProgress(progress);
			sb_ch1.setProgress(progress);
			sb_ch2.setProgress(progress);
			sb_ch3.setProgress(progress);
			sb_ch4.setProgress(progress);
			
			tv_all_value.setText(progress+"%");
			tv_ch1_value.setText(progress+"%");
			tv_ch2_value.setText(progress+"%");
			tv_ch3_value.setText(progress+"%");
			tv_ch4_value.setText(progress+"%");
			
			// throttle sending to at most once per sendInterval
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch1_add:
			progress = sb_ch1.getProgress();
			if(progress < 100)
				progress+=1;
			else
				progress = 100;
			sb_ch1.setProgress(progress);
			tv_ch1_value.setText(progress+"%");
			// A worked case of the throttle: with lastSendTime at 1000 and a click at 1300, the
			// gap of 300 is not above 400, so message 10 is queued. A click at 1401 sends at once,
			// and one at exactly 1400 still queues.
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch2_add:
			progress = sb_ch2.getProgress();
			if(progress < 100)
				progress+=1;
			else
				progress = 100;
			sb_ch2.setProgress(progress);
			tv_ch2_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch3_add:
			progress = sb_ch3.getProgress();
			if(progress < 100)
				progress+=1;
			else
				progress = 100;
			sb_ch3.setProgress(progress);
			tv_ch3_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch4_add:
			progress = sb_ch4.getProgress();
			if(progress < 100)
				progress+=1;
			else
				progress = 100;
			sb_ch4.setProgress(progress);
			tv_ch4_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		}
		
	}
	/**
	 * Mirror of addClick for the minus buttons. Each step lowers one bar by one and stops at 0.
	 */
	public void minusClick(View v)
	{
		int progress = 0;
		switch(v.getId())
		{
		case R.id.iv_all_minus:
			progress = sb_all.getProgress();
			if(progress > 0)
				progress-=1;
			else
				progress = 0;
			// Like the all-plus step, this takes sb_all as the base. All at 50 with ch2 at 80
			// leaves all five bars at 49.
			sb_all.setProgress(progress);
			sb_ch1.setProgress(progress);
			sb_ch2.setProgress(progress);
			sb_ch3.setProgress(progress);
			sb_ch4.setProgress(progress);
			
			tv_all_value.setText(progress+"%");
			tv_ch1_value.setText(progress+"%");
			tv_ch2_value.setText(progress+"%");
			tv_ch3_value.setText(progress+"%");
			tv_ch4_value.setText(progress+"%");
			
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch1_minus:
			progress = sb_ch1.getProgress();
			if(progress > 0)
				progress-=1;
			else
				progress = 0;
			sb_ch1.setProgress(progress);
			tv_ch1_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch2_minus:
			progress = sb_ch2.getProgress();
			if(progress > 0)
				progress-=1;
			else
				progress = 0;
			sb_ch2.setProgress(progress);
			tv_ch2_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch3_minus:
			progress = sb_ch3.getProgress();
			if(progress > 0)
				progress-=1;
			else
				progress = 0;
			sb_ch3.setProgress(progress);
			tv_ch3_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		case R.id.iv_ch4_minus:
			progress = sb_ch4.getProgress();
			if(progress > 0)
				progress-=1;
			else
				progress = 0;
			sb_ch4.setProgress(progress);
			tv_ch4_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
			break;
		}
		
	}
	
	// sends to the current lamp, or to every selected lamp when none is current
	private void send()
	{
		// A new thread is started for each send, which keeps the socket work off the UI thread.
		// Sends started close together run independently, with no ordering between their packets.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				// A curPosition of -1 means no single lamp is current. Any other value is used
				// directly as an index into lampList.
				if(LedApplication.curPosition != -1)
				{
					LampEntity lamp = LedApplication.lampList.get(LedApplication.curPosition);
					sendInfo(lamp);
				}
				else
				{
					// The list is read as lampList indices. A null or empty list sends nothing.
					List<Integer> list = LedApplication.getSelected();
					if(list != null && list.size() > 0)
					{
						for(int i=0; i<list.size(); i++)
						{
							sendInfo(LedApplication.lampList.get(list.get(i)));
						}
					}
				}
			}
		}).start();
	}
	/**
	 * Builds and sends one datagram for one lamp. Name lookup and socket errors are printed and
	 * that lamp is skipped, so in the selected-lamp loop a failure for one lamp does not stop the
	 * rest.
	 */
	private void sendInfo(LampEntity lamp)
	{
		try
		{
			final String ip = lamp.getIpstr();
			final InetAddress addr = InetAddress.getByName(ip);
			// Each channel goes in as lowercase hex without padding, so 75 becomes 4b and 9 stays
			// 9. The bars are read when the packet is built, so a later change made before this
			// runs is already included.
			final byte[] sendData = Instruction.buliderSend(Instruction.buildcode1(lamp.getLightId(), 
					Integer.toHexString(sb_ch1.getProgress()), 
					Integer.toHexString(sb_ch2.getProgress()), 
					Integer.toHexString(sb_ch3.getProgress()), 
					Integer.toHexString(sb_ch4.getProgress())));
			// The destination address and port both come from the lamp entity.
			DatagramPacket packet = new DatagramPacket(sendData, sendData.length, addr, lamp.getPort());
			LedApplication.comm_sock.send(packet);
			// Posted once per packet sent, so sending to three selected lamps queues three toasts.
			handler.sendEmptyMessage(100);
		} catch (UnknownHostException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread.
	 * Messages posted from the send threads therefore run their cases on that thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 10 triggers a send with no throttle check. That send carries the newest
			// values, so the other queued ones are dropped.
			case 10:
				removeMessages(10);
				// This send does not update lastSendTime, so the next direct-send check still
				// measures from the last immediate send.
				send();
				break;
			case 100: // packet sent
				Toast.makeText(LedApplication.context, "Send successfully", Toast.LENGTH_SHORT).show();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Copies the All bar onto the four channel bars and all labels on every progress change,
	 * whether it comes from touch or from code.
	 */
	class AllSeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			tv_all_value.setText(progress+"%");
			tv_ch1_value.setText(progress+"%");
			tv_ch2_value.setText(progress+"%");
			tv_ch3_value.setText(progress+"%");
			tv_ch4_value.setText(progress+"%");
			
			// The channel bars are set before the throttle check, so a send started below already
			// reads the new value on every channel.
			sb_ch1.setProgress(progress);
			sb_ch2.setProgress(progress);
			sb_ch3.setProgress(progress);
			sb_ch4.setProgress(progress);
			
			// Sends only on progress changes. A final value that falls inside the throttle window
			// goes out with message 10.
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Toast.makeText(LedApplication.context, "onStopTrackingTouch", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Updates only channel 1's label. Each packet still carries all four channels, read from the
	 * bars at send time.
	 */
	class Ch1SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			tv_ch1_value.setText(progress+"%");
			
			// lastSendTime is shared with every other control, so a send from any bar in the last
			// 400 ms makes this change wait for message 10.
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Toast.makeText(LedApplication.context, "onStopTrackingTouch", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same as Ch1SeekBarListener, but for channel 2. The All bar is left unchanged, so it can
	 * differ from the channels.
	 */
	class Ch2SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			tv_ch2_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Toast.makeText(LedApplication.context, "onStopTrackingTouch", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same as Ch1SeekBarListener, but for channel 3. The All bar is left unchanged.
	 */
	class Ch3SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			tv_ch3_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Toast.makeText(LedApplication.context, "onStopTrackingTouch", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Same as Ch1SeekBarListener, but for channel 4. The All bar is left unchanged.
	 */
	class Ch4SeekBarListener implements SeekBar.OnSeekBarChangeListener
	{

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
		{
			tv_ch4_value.setText(progress+"%");
			if(lastSendTime == 0 || System.currentTimeMillis() - lastSendTime > sendInterval)
			{
				send();
				lastSendTime = System.currentTimeMillis();
			}
			else
				handler.sendEmptyMessageDelayed(10, sendInterval);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
			Toast.makeText(LedApplication.context, "onStopTrackingTouch", Toast.LENGTH_LONG).show();
		}
	}
}
