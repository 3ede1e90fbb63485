/*
 * Stand-in for the ad network SDK's AdManager (the real SDK is not available here). It serves no
 * ads and makes no network call: every request is answered through the listener with no ad.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class AdManager {

    private AdListener listener;

    public AdManager(MIDlet midlet, String appId, int width, int height, String adServer, AdListener listener) {
        this.listener = listener;
    }

    public void requestAds() {
        listener.onAdsReceived(new Vector());
    }
}
