/*
 * A video as the tracking tasks see it: its click and like URLs.
 */
package com.renlabex.library.module;

import java.util.List;

public class VideoEntity {
    private List<String> clk_tracking;
    private List<String> like_tracking;

    public List<String> getClk_tracking() { return clk_tracking; }
    public void setClk_tracking(List<String> clk_tracking) { this.clk_tracking = clk_tracking; }
    public List<String> getLike_tracking() { return like_tracking; }
    public void setLike_tracking(List<String> like_tracking) { this.like_tracking = like_tracking; }
}
