package MelnoVio;

public class Colors {

    // The fill behind the selected ad.
    static int adHighlight = 0x96C800;
}
