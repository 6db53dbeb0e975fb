package com.valvano.video.model;

/**
 * The JSON envelope of every RxPro and websocket message: {"code":..., "data":"<JSON text>"}.
 */
public class BaseMsgMode {
    public int code;
    public String data;
}
