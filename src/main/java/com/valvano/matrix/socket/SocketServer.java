/*
 * WebSocket server that parses each client's JSON text into BaseMsgMode and passes its code and
 * data to callback, along with the client's host string. If deviceInfo is set, a newly connected
 * client first receives it, wrapped by MsgCode.addCode2 with code 100006. onStart turns isStart on
 * and starts a background thread. That thread sends LkConfig.crc as text to every open connection
 * once a second until isStart goes false.
 */
package com.valvano.matrix.socket;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import com.google.gson.Gson;
import com.valvano.video.LkConfig;
import com.valvano.video.command.DeviceInfo;
import com.valvano.video.model.BaseMsgMode;
import com.valvano.video.model.MsgCode;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.util.Collection;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class SocketServer extends WebSocketServer {

    /**
     * Keeps the port in mPort, whereas the InetSocketAddress constructor leaves mPort at its
     * default of 9000.
     */
    public SocketServer(int port) throws UnknownHostException {
        super(new InetSocketAddress(port));
        mPort = port;
        System.out.println("rxpro start socketserver:" + port);
    }

    public SocketServer(InetSocketAddress address) {
        super(address);
    }

    public int mPort = 9000;

    /**
     * 建立连接
     */
    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Log.e("SocketServer", conn.getRemoteSocketAddress() + " entered the room!" + deviceInfo);
        // Only clients that connect after deviceInfo is assigned receive it; clients already
        // connected are not sent a later value.
        if (deviceInfo != null) {
            conn.send(MsgCode.addCode2(deviceInfo, 100006));
        }
    }

    public DeviceInfo deviceInfo;

    /**
     * 连接断开
     */
    @Override
    public void onWebsocketClosing(WebSocket conn, int code, String reason, boolean remote) {
        super.onWebsocketClosing(conn, code, reason, remote);

    }

    /**
     * 连接断开
     */
    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Log.e("SocketServer", conn + " has left the room!");
    }

    public WebSocketCallback callback;

    /**
     * 接收到客户端发来的消息
     */
    @Override
    public void onMessage(WebSocket conn, String message) {
        Log.e("SocketServer", "onMessage:" + conn.getRemoteSocketAddress() + ": " + message);
        if (callback != null) {
            try {
                // Parse errors and exceptions thrown by the callback are both caught and printed,
                // so one bad message neither stops the server nor closes the connection.
                BaseMsgMode msg = new Gson().fromJson(message, BaseMsgMode.class);
                callback.onMessage(conn.getRemoteSocketAddress().getHostString(), msg.code, msg.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVolum() {
    }

    private void broadCastPort() {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Log.e("SocketServer", "websocket error");
        // An error of the server itself (conn is null) clears isStart, which ends the loop of
        // startHeartBeatThread; one connection's error leaves the others their heartbeat.
        if (conn == null) isStart = false;
        ex.printStackTrace();
    }

    public boolean isStart = false;
    Handler handler = new Handler();

    private void heartBeat() {
        sendText(LkConfig.crc + "");
        handler.postDelayed(heartAction, 1000);
    }

    private void startHeartBeatThread() {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // The loop ends within about a second of isStart turning false in onError.
                while (isStart) {
                    sendText(LkConfig.crc + "");
                    SystemClock.sleep(1000);
                }
            }
        }.start();
    }

    Runnable heartAction = this::heartBeat;

    @Override
    public void onStart() {
        // Connections that stay silent for 100 seconds are dropped by the library's
        // lost-connection check.
        setConnectionLostTimeout(100);
        isStart = true;
        broadCastPort();
        startHeartBeatThread();
    }

    /**
     * Sends the same text to every open connection; any exception ends that round silently, so
     * connections later in the collection miss that message.
     */
    public void sendText(String str) {
        Collection<WebSocket> connections = getConnections();
        try {
            for (WebSocket socket : connections) {
                if (socket.isOpen())
                    socket.send(str);
            }
        } catch (Exception e) {

        }
    }
}
