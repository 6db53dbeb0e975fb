/*
 * Receiver of socket events: parsed messages with their sender, code and JSON payload, plus open
 * and close notices.
 */
package com.valvano.matrix.socket;

public interface WebSocketCallback {

    public void onMessage(String clientIp, int code, String JsonStr);

    public void onOpen();

    void onClose(int code, String reason, boolean remote);
}
