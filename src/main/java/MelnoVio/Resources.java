package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * The game's images. tiles: 1-10 the shape faces, 11 the hidden back, 12 the margin, 16 a full
 * and 17 an empty time-bar segment. controlImages: 0 up, 1 down, 2 left, 3 right, 4 select, 5 the
 * button's backing. InitTask loads them; GameCanvas sets background.
 */
public class Resources {

    static Image background;
    static Image[] tiles = new Image[18];
    static Image[] controlImages = new Image[6];
}
