/*
 * An ad as the tracking tasks see it: its click and impression URLs, whether each was already
 * reported, and the tap position that fills the URLs' click macros (-999 until the host sets it).
 */
package com.renlabex.library.module;

import java.util.List;

public class NewsEntity {
    private boolean click;
    private boolean show;
    private List<String> clk_tracking;
    private List<String> imp_tracking;
    private int downX = -999;
    private int downY = -999;
    private int upX = -999;
    private int upY = -999;

    public boolean isClick() { return click; }
    public void setClick(boolean click) { this.click = click; }
    public boolean isShow() { return show; }
    public void setShow(boolean show) { this.show = show; }
    public List<String> getClk_tracking() { return clk_tracking; }
    public void setClk_tracking(List<String> clk_tracking) { this.clk_tracking = clk_tracking; }
    public List<String> getImp_tracking() { return imp_tracking; }
    public void setImp_tracking(List<String> imp_tracking) { this.imp_tracking = imp_tracking; }
    public int getDownX() { return downX; }
    public int getDownY() { return downY; }
    public int getUpX() { return upX; }
    public int getUpY() { return upY; }

    /** Keeps where the ad was pressed and released, for the click macros. */
    public void setClickPosition(int downX, int downY, int upX, int upY) {
        this.downX = downX;
        this.downY = downY;
        this.upX = upX;
        this.upY = upY;
    }
}
