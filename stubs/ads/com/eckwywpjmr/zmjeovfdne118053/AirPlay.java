// Stand-in for the AirPush SDK's AirPlay: its overlay and smart-wall ads show nothing.
package com.eckwywpjmr.zmjeovfdne118053;

import android.app.Activity;

public class AirPlay {

    public AirPlay(Activity activity, AdCallbackListener listener, boolean caching) {
    }

    public void startOverlayAd() {
    }

    public void startSmartWallAd() {
    }
}
