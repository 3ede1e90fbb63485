/*
 * Stand-in for the ad network SDK's listener interface (the real SDK is not available here).
 * GameCanvas implements it to be told of the ads that arrive.
 */
package unnamed;

import java.util.Vector;

public interface AdListener {

    void onAdsReceived(Vector ads);
}
