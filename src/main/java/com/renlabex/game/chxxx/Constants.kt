/*
 * Holds the app ID and the splash and reward-video slot IDs as strings that any code can read but
 * only this object can reassign.
 */
package com.renlabex.game.chxxx

object Constants {
    /**
     * The private setter keeps these values fixed unless code inside this object changes them.
     */
    var APP_ID = "YOUR_APP_ID"
        private set
    var SPLASH_POS_ID = "YOUR_SPLASH_POS_ID"
        private set
    var REWARD_VIDEO_CONTAINER_ID = "YOUR_REWARD_VIDEO_CONTAINER_ID"
        private set
    var REWARD_VIDEO_THREE_ID = "YOUR_REWARD_VIDEO_THREE_ID"
        private set
    var REWARD_VIDEO_STORE_ID = "YOUR_REWARD_VIDEO_STORE_ID"
        private set
    var REWARD_VIDEO_LIFE_ID = "YOUR_REWARD_VIDEO_LIFE_ID"
        private set
}
