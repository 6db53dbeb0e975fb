/*
 * Singleton LiveData holding the current play information string; setNewMsg posts from any thread,
 * and release drops the instance so the next get creates a new one.
 */
package com.valvano.matrix.livedata;

import androidx.lifecycle.LiveData;

/**
 * 当前播放信息
 */
public class PlayinfoLiveData extends LiveData<String> {

    private static PlayinfoLiveData sInstance;

    public static PlayinfoLiveData get() {
        if (sInstance == null) {
            sInstance = new PlayinfoLiveData();
        }
        return sInstance;
    }

    private PlayinfoLiveData() {
    }

    public void setNewMsg(String msg) {
        postValue(msg);
    }

    public void release() {
        sInstance = null;
    }
}
