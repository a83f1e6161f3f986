// Stand-in for the AirPush SDK's callback interface: the stand-in AirPlay never calls it.
package com.eckwywpjmr.zmjeovfdne118053;

public interface AdCallbackListener {

    enum AdType {
    }

    void onVideoAdShowing();

    void onVideoAdFinished();

    void onSDKIntegrationError(String message);

    void onSmartWallAdShowing();

    void onSmartWallAdClosed();

    void onAdCached(AdType adType);

    void onAdError(String error);
}
