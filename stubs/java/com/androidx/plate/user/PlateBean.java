// Stand-in for the ad SDK (com.androidx.*), which cannot be had here: the SDK and its ad network are not served by any registry.
// An ad placement; none exist here.
package com.androidx.plate.user;

public class PlateBean {
    public String pid;
}
