/*
 * Sends UDP broadcast instructions and reads fixed-size reply datagrams. Both paths hold
 * LedApplication.lock_mutex, so a send on one thread and a receive on another never run on a
 * socket at the same time. Sending repeats one packet DEFAULT_SEND_COUNT times through the shared
 * LedApplication.comm_sock, while receiving blocks on a socket the caller passes in.
 */
package com.daldetor.ledzeal.service;

import android.content.Context;

import com.daldetor.ledzeal.LedApplication;
import com.daldetor.ledzeal.util.ConstantValues;
import com.daldetor.ledzeal.util.NetworkUtils;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketTimeoutException;

public class InstructionService {

    /**
     * 发送指令
     *
     * @return 指令是否发送成功
     */
    public static boolean sendSendBroadcastInstruction(Context context, byte[] instruction, int port) {
        boolean result = false;//指令发送结果
        DatagramPacket snd_packet;
        try {
            snd_packet = new DatagramPacket(instruction, instruction.length, NetworkUtils.getBroadcastAddress(context), port);//设置数据报的目标地址
            //发送指令
            synchronized (LedApplication.lock_mutex) {//通过加锁以实现多线程对数据报socket的安全访问
                for (int i = 0; i < ConstantValues.DEFAULT_SEND_COUNT; i++) {
                    // The sleep runs only between sends, never before the first, so N sends wait
                    // N-1 intervals; for a count of 3 there are two sleeps.
                    if (i != 0) {
                        Thread.sleep(ConstantValues.DEFAULT_SEND_INTERVAL);
                    }
                    LedApplication.comm_sock.send(snd_packet);//发送数据报
                }
                // True is set only once every send in the loop has completed; an exception from
                // the address lookup, a send, or an interrupted sleep skips this line and returns
                // false.
                result = true;//指令发送结果
            }
        } catch (SocketTimeoutException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    /**
     * 接收指令数据报
     *
     * @return 接收缓冲区的字节数组；接收失败时返回null
     */
    public static byte[] getReceiveDatagramPacket(DatagramSocket datagramSocket) {
        //用于接收数据的字节数组
        byte[] rcv_buf = new byte[29];
        // Packets longer than 29 bytes are cut to 29. The whole buffer is returned whatever the
        // received length; a failed receive returns null.
        DatagramPacket rcv_packet = new DatagramPacket(rcv_buf, rcv_buf.length);//构造数据接收对象

        // The receive blocks while holding the lock, so a sender on another thread waits until
        // this call returns or fails.
        synchronized (LedApplication.lock_mutex) {//获得共享数据报socket互斥锁的拥有权
            try {
                datagramSocket.receive(rcv_packet);//接收的指令
            } catch (IOException ex) {
                return null;
            }
            return rcv_buf;
        }
    }


}
