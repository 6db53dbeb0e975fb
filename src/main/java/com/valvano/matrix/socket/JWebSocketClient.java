/*
 * WebSocket client that parses incoming JSON into BaseMsgMode and passes its code and data, tagged
 * with the server URI, to a WebSocketCallback. From onOpen, a once-per-second check on the main
 * looper watches lastTime, which every incoming message refreshes. After more than 5000 ms of
 * silence the client closes itself and reports code -100. Only sendText(String) transmits, and
 * only while the socket is open.
 */
package com.valvano.matrix.socket;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.valvano.video.MsgInterface;
import com.valvano.video.model.BaseMsgMode;

import java.net.URI;

import javax.net.ssl.SSLParameters;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class JWebSocketClient extends WebSocketClient implements MsgInterface {

    public JWebSocketClient(URI serverUri) {
        super(serverUri, new Draft_6455());

    }

    Gson gson = new Gson();
    private WebSocketCallback callback;

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.e("JWebSocketClient", "onOpen()");
        // Seeding lastTime at open keeps the first heartbeat check from timing out at once, and
        // removing pending checks first stops a second open from running two check chains.
        lastTime = System.currentTimeMillis();
        handler.removeCallbacks(heartAction);
        handler.postDelayed(heartAction, 1000);
        if (callback != null) {
            callback.onOpen();
        }
    }

    long lastTime = 0;

    @Override
    public void onMessage(String message) {
        lastTime = System.currentTimeMillis();
        // Messages of five characters or fewer are dropped unparsed, but they still count as a
        // sign of life through lastTime.
        if (callback != null && message.length() > 5) {
            Log.e("JWebSocketClient", " onMessage()" + message);
            try {
                BaseMsgMode msg = gson.fromJson(message, BaseMsgMode.class);
                callback.onMessage(uri.toString(), msg.code, msg.data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    Handler handler = new Handler(Looper.getMainLooper());
    Runnable heartAction = this::checkHeart;

    /**
     * Each run cancels any pending run before deciding, so only one check is queued at a time;
     * with lastTime 5200 ms ago it closes and reports a timeout, while with 800 ms ago it
     * reschedules itself.
     */
    public void checkHeart() {
        handler.removeCallbacks(heartAction);
        if (System.currentTimeMillis() - lastTime > 5000) {
            close();
            Log.e("JWebSocketClient", "onClose() time out -****-");
            if (callback != null)
                callback.onClose(-100, "time out", true);
        } else {
            handler.postDelayed(heartAction, 1000);
        }
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.e("JWebSocketClient", uri.toString() + "  onClose()" + code + "-****-" + remote);
    }

    @Override
    public void onError(Exception ex) {
        Log.e("JWebSocketClient", "onError()" + ex);
    }

    @Override
    protected void onSetSSLParameters(SSLParameters sslParameters) {
        super.onSetSSLParameters(sslParameters);
    }

    @Override
    public void sendText(String text, int code) {

    }

    @Override
    public void sendText(String ip, String text) {
    }

    @Override
    public void sendText(String text) {
        if (isOpen()) {
            Log.e("JWebSocketClient", "socket send :" + text);
            send(text);
        }
    }

    @Override
    public void stop() {
        close();
    }

    public void setCallback(WebSocketCallback callback) {
        this.callback = callback;
    }
}
