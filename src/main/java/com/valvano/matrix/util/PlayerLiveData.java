/*
 * Keeps one shared registry of playback controllers: video players keyed by id and mirrored into
 * Players, and audio-only controllers keyed by group id. Bulk methods pass view, receive-view,
 * screenshot, pause and audio changes to every registered video player. An audio request for a
 * group goes first to a video player of that group. If there is none, it falls back to an
 * audio-only controller, which playAudio creates on demand. release tears everything down and
 * drops the singleton.
 */
package com.valvano.matrix.util;

import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.valvano.matrix.ui.ScalePlayerView;
import com.valvano.video.DataReceiverUdp;
import com.valvano.video.LogUtil;
import com.valvano.video.Players;
import com.valvano.video.command.DeviceInfo;
import com.valvano.video.model.PlayControll;

import java.util.HashMap;
import java.util.Map;

public class PlayerLiveData extends LiveData<PlayControll> {
    private final HashMap<Integer, PlayControll> videoPlayers;
    /**
     * Audio-only controllers keyed by group id, used when no video player carries that group;
     * playAudio adds them and release stops them.
     */
    private final HashMap<Integer, PlayControll> audioPlayers;
    private static PlayerLiveData sInstance;

    private final HashMap<Integer, View> views = new HashMap<>();
    /**
     * Receiver handed to audio-only controllers in playAudio; it stays null until something
     * outside this class assigns it.
     */
    public DataReceiverUdp dataReceiverUdp = null;
    private PlayerLiveData() {
        videoPlayers = new HashMap<>();
        audioPlayers = new HashMap<>();
    }

    /**
     * Lazily creates the instance; after release, the next call builds a fresh, empty one.
     */
    public static PlayerLiveData get() {
        if (sInstance == null) {
            sInstance = new PlayerLiveData();
        }
        return sInstance;
    }


    public PlayControll getPlayer(int id){
        return videoPlayers.get(id);
    }

    /**
     * Registers in both Players and the local map; an existing id is overwritten in the local map.
     */
    public void addPlayer(int id,PlayControll info){
        Log.i("matrixl","addPlayer:"+id+";"+info.getGroupId());
        Players.addPlayer(id,info);
        videoPlayers.put(id,info);
    }

    /**
     * Unregisters without releasing, so the caller owns the returned controller; an unknown id
     * returns null and is logged as group -1.
     */
    public PlayControll removePlayer(int id){
        PlayControll removed = videoPlayers.remove(id);
        Log.i("matrixl","removePlayer:"+id+";"+(removed!=null?removed.getGroupId():-1));
        Players.removePlayer(id);
        return removed;
    }

    /**
     * Releases each video player before dropping it from the map.
     */
    public void removeAll(){
        for (PlayControll info : videoPlayers.values()) {
            info.release();
        }
        videoPlayers.clear();
    }
    public void release(){
        removeAll();
        for (Map.Entry<Integer, PlayControll> entry : audioPlayers.entrySet()) {
            entry.getValue().stop();
        }
        audioPlayers.clear();
        sInstance = null;
    }

    public void addRx(ScalePlayerView scalePlayerView){
        for (Map.Entry<Integer, PlayControll> entry : videoPlayers.entrySet()) {
            entry.getValue().addRxView(scalePlayerView);
        }
    }
    public void addView(View view){
        for (Map.Entry<Integer, PlayControll> entry : videoPlayers.entrySet()) {
            entry.getValue().addCacheView(view);
        }
    }

    public void clearViews(){
        for (Map.Entry<Integer, PlayControll> entry : videoPlayers.entrySet()) {
            entry.getValue().clearCacheView();
        }
    }

    public void addScreenShot(PlayControll.ScreenCallback callback){
        System.out.println("life addScreenShot,VideoPlayers size:"+videoPlayers.size());
        for (Map.Entry<Integer, PlayControll> entry : videoPlayers.entrySet()) {
            entry.getValue().addScreenCallback(callback);
        }
    }
    public void clearScreenShots(){
        System.out.println("PlayLive clearScreenShots");
        for (Map.Entry<Integer, PlayControll> entry : videoPlayers.entrySet()) {
            entry.getValue().clearScreenCallback();
        }
    }


    /**
     * Only the first video player whose group matches gets audio. E.g. with players of groups 1
     * and 3, a request for group 3 enables that player's audio, while group 4 reuses or creates an
     * audio-only controller and starts it on dataReceiverUdp.
     */
    public void playAudio(DeviceInfo info, LogUtil log){
        int groupId = info.getGroupId();
        for (PlayControll value : videoPlayers.values()) {
            if(value.getGroupId()==groupId){
                value.audioEnable(true);
                return;
            }
        }
        PlayControll control = audioPlayers.containsKey(groupId)?audioPlayers.get(groupId):null;
        if(control==null){
            control = new PlayControll();
            audioPlayers.put(groupId,control);
        }
        control.setLogUtil(log);
        control.playAudio(info,dataReceiverUdp);
    }

    /**
     * Mirrors playAudio's lookup: a matching video player wins, otherwise an audio-only controller
     * is muted; an unknown group does nothing.
     */
    public void stopAudio(int groupId){
        System.out.println("stopAudio:"+groupId);
        for (PlayControll value : videoPlayers.values()) {
            if(value.getGroupId()==groupId){
                value.audioEnable(false);
                return;
            }
        }
        PlayControll control = audioPlayers.containsKey(groupId)?audioPlayers.get(groupId):null;
        if(control!=null){
            control.audioEnable(false);
        }
    }

    public void stopAllAudio(){
        for (PlayControll value : videoPlayers.values()) {
            value.audioEnable(false);
        }
        for (PlayControll value : audioPlayers.values()) {
            value.audioEnable(false);
        }
    }
    /**
     * Pause flags touch only video players; audio-only controllers keep playing.
     */
    public void pauseAll() {
        for (PlayControll value : videoPlayers.values()) {
            value.setPause(true);
        }
    }
    public void playAll() {
        for (PlayControll value : videoPlayers.values()) {
            value.setPause(false);
        }
    }

    /**
     * Reports audio state in the same lookup order as playAudio, and returns false when the group
     * has neither kind of controller.
     */
    public boolean audioIsPlay(int groupId){
        for (PlayControll value : videoPlayers.values()) {
            if(value.getGroupId()==groupId){
                return value.getMAudioEnable();
            }
        }
        PlayControll control = audioPlayers.containsKey(groupId)?audioPlayers.get(groupId):null;
        if(control==null){
            return false;
        }
        return control.getMAudioEnable();
    }


}
