package MelnoVio;

public class DeviceSettings {

    // True when the game canvas has pointer events: the on-screen pad is drawn.
    static boolean touchEnabled;
}
