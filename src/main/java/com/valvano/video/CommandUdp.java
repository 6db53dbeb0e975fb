/*
 * Runs a UDP command channel: a background thread receives datagrams on MULTICAST_PORT and passes
 * each payload and sender IP to a callback. A separate unbound socket sends commands, by default
 * to port 9002. sendTime and recvTime track request and reply times for isConnect. stop closes the
 * sender and clears isRun; the receiver thread then closes its own socket, after which start can
 * open a new one.
 */
package com.valvano.video;

import android.util.Log;

import com.valvano.video.command.Command;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

public class CommandUdp {

    private static final int SEND_UDP_PORT = 9002;
    public static int MULTICAST_PORT = 9199;

    private static final String TAG = "CommandUdp";

    private DatagramSocket udpSocket = null;
    private DatagramSocket udpSocketSender = null;

    /**
     * Checked by the receive loop; stop sets it false.
     */
    public boolean isRun = true;

    InetAddress udpAddress;
    int timeOutCount = 0;

    public long sendTime = 0;
    public long recvTime = 0;
    public long startTime = 0;

    private MsgUdp.OnRecvMsg mCallback;

    /**
     * Restarts with the callback from the previous start call, or null if there was none.
     */
    public void start(){
        start(mCallback);
    }

    public void start(MsgUdp.OnRecvMsg callback){
        isRun = true;
        timeOutCount = 0;
        mCallback = callback;
        startTime = System.currentTimeMillis();
        createUdp(callback);
    }

    private void createUdp(MsgUdp.OnRecvMsg callback) {
        // A still-open receive socket means a receiver is already running, so no second thread is
        // started.
        if(udpSocket!=null){
            return;
        }
        new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    udpSocket = new DatagramSocket(MULTICAST_PORT);
                    udpSocket.setBroadcast(true);
                    // The 100 ms timeout lets the loop recheck isRun instead of blocking in
                    // receive.
                    udpSocket.setSoTimeout(100);
                    udpSocket.setReuseAddress(true);

                    udpSocketSender = new DatagramSocket(null);
                    udpSocketSender.setBroadcast(true);
                    udpSocketSender.setSoTimeout(1000);
                    udpSocketSender.setReuseAddress(true);
                    udpAddress = InetAddress.getByName("");
                } catch (Exception e) {
                    Log.i(TAG, "constructor socketexception", e);
                    return;
                }
                String hostIp = UdpUtil.Companion.getNativeIpAddress();
                if(hostIp!=null){
                    Command.Companion.setLocalIp(hostIp);
                }

                Log.i(TAG, "start ");

                // Datagrams over 40 KB are truncated to this buffer.
                byte[] recvByte = new byte[40 * 1024];
                DatagramPacket recv = new DatagramPacket(recvByte, recvByte.length);
                String inIp;
                byte[] data;
                while (isRun && udpSocket != null && !udpSocket.isClosed()) {
                    try {
                        if(udpSocket == null )break;
                        udpSocket.receive(recv);
                        if (recv.getLength() > 0) {
                            InetAddress address = recv.getAddress();
                            inIp = address.getHostAddress();
                            // ignore packets sent by this device
                            if(hostIp!=null && hostIp.equals(inIp)){
                                continue;
                            }
                            // Copied out because the receive buffer is reused for the next
                            // datagram.
                            data = new byte[recv.getLength()];
                            System.arraycopy(recv.getData(), 0, data, 0, recv.getLength());

                            // A reply clears sendTime, so isConnect treats the link as answered.
                            sendTime = 0;
                            recvTime = System.currentTimeMillis();
                            if(callback!=null){
                                callback.onRecvMsg(data,inIp);
                            }
                        } else {
                            Log.i(TAG, "receive msg length 0");
                        }
                    } catch (SocketTimeoutException e) {

                    } catch (IOException e) {
                        Log.e(TAG, "run IOException " + this, e);
                    }
                }
                // Nulling the socket lets a later start create a fresh one.
                if(udpSocket!=null){
                    udpSocket.close();
                    udpSocket = null;
                }
            }
        }.start();
    }


    synchronized public void stop() {
        timeOutCount = 0;
        if (null != udpSocketSender && !udpSocketSender.isClosed()) {
            Log.i(TAG, "sendSocket colse");
            udpSocketSender.close();
            udpSocketSender = null;
        }
        isRun = false;
    }


    /**
     * True while receiving, or when nothing is pending; otherwise true only within 3000 ms of the
     * first unanswered send. E.g. a send at t=10000 with no reply counts as connected at 12500 but
     * not at 13500.
     */
    public boolean isConnect() {
        if(udpSocket!=null&&isRun)return true;
        if(sendTime==0)return true;
        return  (System.currentTimeMillis()-sendTime)<3000;
    }


    public void send(byte[] bytes) {
        try {
            // Records only the first send since the last reply, so repeated sends do not push the
            // deadline back.
            if(sendTime==0){
                sendTime = System.currentTimeMillis();
            }
            // Before setup or after stop the sender is null, and the packet is silently skipped.
            if(udpSocketSender!=null){
                DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, udpAddress, SEND_UDP_PORT);
                udpSocketSender.send(datagramPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void send(byte[] bytes,InetAddress address) {
        try {
            if(sendTime==0){
                sendTime = System.currentTimeMillis();
            }
            if(udpSocketSender!=null){
                DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, address, SEND_UDP_PORT);
                udpSocketSender.send(datagramPacket);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other overloads, this leaves sendTime alone and ignores IO errors.
     */
    public void send(byte[] bytes,int port) {
        try {
            if(udpSocketSender!=null){
                DatagramPacket datagramPacket = new DatagramPacket(bytes, bytes.length, udpAddress, port);
                udpSocketSender.send(datagramPacket);
            }
        } catch (IOException e) {
        }
    }
}
