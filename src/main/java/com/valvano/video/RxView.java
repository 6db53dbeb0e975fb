/*
 * Implementations are placed by setMaxSize and setLayout, receive their window data through
 * setInfo and a MsgInterface through setSender, and expose their PlayControll; containsPoint lets
 * a caller find the window under a point.
 */
package com.valvano.video;

import android.graphics.Bitmap;
import android.view.View;

import com.valvano.video.model.PlayControll;
import com.valvano.video.model.PlayerInfo;

/**
 * A window of the multiview layout that shows one TX's picture.
 */
public interface RxView {
    void setMaxSize(int width, int height, int x, int y);

    void setIndex(int index);

    int getGroupId1();

    void setLayout(int width, int height, float left, float top);

    PlayControll getPlayer();

    boolean containsPoint(float x, float y);

    void toFront();

    void setIp(String ip);

    void setInfo(PlayerInfo playerInfo);

    void setSender(MsgInterface sender);

    void setParent(View parent);

    void setSpanCount(int count);

    void setMoveAble(boolean moveAble);

    void setBitmap(Bitmap bitmap);
}
