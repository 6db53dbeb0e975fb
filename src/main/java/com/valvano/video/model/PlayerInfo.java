/*
 * A plain bean that Gson reads and writes by field name, so each field name, spelling included, is
 * a JSON key. Renaming a field changes the message the RxPro gets. transePx works on a copy, so
 * scaling a layout for display never alters the instance it was read from.
 */
package com.valvano.video.model;

/**
 * One window of an RxPro multiview layout, sent to the RxPro as JSON. x, y, width and height are
 * in the RxPro's pixels; windowWidth and windowHeight are the size of the view that shows it.
 */
public class PlayerInfo {
    private int index;
    private int position;
    private int count;
    private int z;
    private float x;
    private float y;
    private int width;
    private int height;
    private int windowWidth;
    private int windowHeight;
    /**
     * gruopIp and gruopId are spelled as the JSON keys are; correcting the spelling would drop
     * them from the exchanged JSON.
     */
    private String gruopIp = "";
    private String mac = "";
    private int gruopId;
    private int groupPort;
    private int version;
    private boolean front;
    private boolean playSound;

    /**
     * A copy whose position and size are mapped from rxProWidth x rxProHeight pixels to
     * winWidth x winHeight pixels.
     */
    public PlayerInfo transePx(int winWidth, int winHeight, int rxProWidth, int rxProHeight) {
        PlayerInfo info = copy();
        // x and y are floats and keep fractions, e.g. x 100.5 with 1080/1920 gives 56.53. A zero
        // rxProWidth gives Infinity or NaN here.
        info.x = x * winWidth / rxProWidth;
        info.y = y * winHeight / rxProHeight;
        // width and height use integer arithmetic and truncate, e.g. 960 * 1080 / 1920 = 540. A
        // zero rxPro size throws ArithmeticException here.
        info.width = width * winWidth / rxProWidth;
        info.height = height * winHeight / rxProHeight;
        return info;
    }

    private PlayerInfo copy() {
        // Copies every field one by one, including windowWidth and windowHeight, which transePx
        // leaves unscaled; a field added to the class must be added here too.
        PlayerInfo info = new PlayerInfo();
        info.index = index;
        info.position = position;
        info.count = count;
        info.z = z;
        info.x = x;
        info.y = y;
        info.width = width;
        info.height = height;
        info.windowWidth = windowWidth;
        info.windowHeight = windowHeight;
        info.gruopIp = gruopIp;
        info.mac = mac;
        info.gruopId = gruopId;
        info.groupPort = groupPort;
        info.version = version;
        info.front = front;
        info.playSound = playSound;
        return info;
    }

    public int getIndex() { return index; }
    public void setIndex(int index) { this.index = index; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public int getZ() { return z; }
    public void setZ(int z) { this.z = z; }
    public float getX() { return x; }
    public void setX(float x) { this.x = x; }
    public float getY() { return y; }
    public void setY(float y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWindowWidth() { return windowWidth; }
    public void setWindowWidth(int windowWidth) { this.windowWidth = windowWidth; }
    public int getWindowHeight() { return windowHeight; }
    public void setWindowHeight(int windowHeight) { this.windowHeight = windowHeight; }
    public String getGruopIp() { return gruopIp; }
    public void setGruopIp(String gruopIp) { this.gruopIp = gruopIp; }
    public String getMac() { return mac; }
    public void setMac(String mac) { this.mac = mac; }
    public int getGruopId() { return gruopId; }
    public void setGruopId(int gruopId) { this.gruopId = gruopId; }
    public int getGroupPort() { return groupPort; }
    public void setGroupPort(int groupPort) { this.groupPort = groupPort; }
    public int getVersion() { return version; }
    public void setVersion(int version) { this.version = version; }
    public boolean getFront() { return front; }
    public void setFront(boolean front) { this.front = front; }
    public boolean getPlaySound() { return playSound; }
    public void setPlaySound(boolean playSound) { this.playSound = playSound; }
}
