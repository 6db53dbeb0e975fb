/*
 * getInstance binds both sockets in the constructor, and the caller then runs run() on a thread.
 * run() spawns a second thread for the DB_PORT loop and loops on PORT itself. Both loops stop once
 * close() closes their sockets. Every send goes out through the PORT socket, including sends to
 * another port.
 */
package com.valvano.video;

import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;

/**
 * The UDP socket of the RxPro JSON messages (udp/Data, udp/RecvData): bound to PORT, which is
 * also where sends without a port go. The key database sync (Data.buildeV3 frames, which ask for
 * replies on 9006) is received on DB_PORT by a second socket, for the same listener. run() is the
 * receive loop; after close() getInstance() gives new sockets.
 */
public class MsgUdp implements Runnable {

    public static int PORT = 9007;

    public static int DB_PORT = 9006;

    private static final String TAG = "MsgUdp";

    private static MsgUdp instance;

    private DatagramSocket socket;

    private DatagramSocket dbSocket;

    private OnRecvMsg mListener;

    public interface OnRecvMsg {
        void onRecvMsg(byte[] data, String ip);
    }

    public static synchronized MsgUdp getInstance() {
        if (instance == null) {
            instance = new MsgUdp();
        }
        return instance;
    }

    private MsgUdp() {
        // PORT and DB_PORT are read here, so changing them affects only instances made afterwards.
        socket = bind(PORT);
        dbSocket = bind(DB_PORT);
    }

    private static DatagramSocket bind(int port) {
        DatagramSocket socket = null;
        try {
            // Created unbound so that SO_REUSEADDR can be set before bind, which is the only point
            // at which it takes effect.
            socket = new DatagramSocket(null);
            socket.setReuseAddress(true);
            socket.setBroadcast(true);
            // The 200 ms timeout wakes receive() regularly, so the loop rechecks isClosed.
            socket.setSoTimeout(200);
            socket.bind(new InetSocketAddress(port));
        } catch (IOException e) {
            Log.e(TAG, "bind " + port, e);
        }
        return socket;
    }

    public void setOnRecvMsgListener(OnRecvMsg listener) {
        mListener = listener;
    }

    @Override
    public void run() {
        new Thread(() -> receive(dbSocket)).start();
        receive(socket);
    }

    private void receive(DatagramSocket socket) {
        String hostIp = UdpUtil.Companion.getNativeIpAddress();
        byte[] buf = new byte[64 * 1024];
        DatagramPacket packet = new DatagramPacket(buf, buf.length);
        while (!socket.isClosed()) {
            try {
                // receive() shrinks the packet length to the last datagram's size, so the full
                // buffer is offered again each time.
                packet.setLength(buf.length);
                socket.receive(packet);
                String ip = packet.getAddress().getHostAddress();
                // a broadcast comes back to its sender too
                if (ip.equals(hostIp) || packet.getLength() == 0) {
                    continue;
                }
                // buf is reused by the next receive, so the listener gets its own copy.
                byte[] data = new byte[packet.getLength()];
                System.arraycopy(buf, 0, data, 0, data.length);
                // Read once so that the null check and the call see the same listener.
                OnRecvMsg listener = mListener;
                if (listener != null) {
                    listener.onRecvMsg(data, ip);
                }
            } catch (SocketTimeoutException e) {
            } catch (IOException e) {
                // Closing the socket makes receive throw; that exit is expected and not logged.
                if (!socket.isClosed()) {
                    Log.e(TAG, "receive", e);
                }
            }
        }
    }

    public void close() {
        synchronized (MsgUdp.class) {
            // Only the current instance clears itself, so closing an old instance never drops a
            // newer one.
            if (instance == this) {
                instance = null;
            }
        }
        socket.close();
        dbSocket.close();
    }

    public void sendPacket(String ip, byte[] data, int offset, int len) {
        sendPacket(ip, data, offset, len, PORT);
    }

    public void sendPacket(String ip, byte[] data, int port) {
        sendPacket(ip, data, 0, data.length, port);
    }

    public void sendPacket(String ip, byte[] data, int offset, int len, int port) {
        try {
            send(InetAddress.getByName(ip), data, offset, len, port);
        } catch (IOException e) {
            Log.e(TAG, "send to " + ip, e);
        }
    }

    public void sendPacket(InetAddress addr, byte[] data, int offset, int len) {
        try {
            send(addr, data, offset, len, PORT);
        } catch (IOException e) {
            Log.e(TAG, "send to " + addr, e);
        }
    }

    private void send(InetAddress addr, byte[] data, int offset, int len, int port) throws IOException {
        // Always the PORT socket, so replies are addressed to this host's PORT.
        socket.send(new DatagramPacket(data, offset, len, addr, port));
    }
}
