/*
 * Singleton LiveData carrying each received CaptureIrRsp to observers; setNewMsg posts from any
 * thread, and release drops the instance so the next get creates a new one.
 */
package com.valvano.matrix.livedata;

import androidx.lifecycle.LiveData;

import com.valvano.video.model.CaptureIrRsp;

/**
 * 红外接收
 */
public class IrLiveData extends LiveData<CaptureIrRsp> {

    private static IrLiveData sInstance;

    public static IrLiveData get() {
        if (sInstance == null) {
            sInstance = new IrLiveData();
        }
        return sInstance;
    }

    private IrLiveData() {
    }

    public void setNewMsg(CaptureIrRsp msg) {
        postValue(msg);
    }

    public void release() {
        sInstance = null;
    }
}
