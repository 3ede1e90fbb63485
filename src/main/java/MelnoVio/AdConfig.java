/*
 * Holds the app id and ad server address as package-wide strings.
 */
package MelnoVio;

public class AdConfig {

    static String appId = "MelnoVio";
    static String adServer = "http://localhost/ads";
}
