/*
 * Records whether the canvas gets pointer events, loads tiles 1-12, 16 and 17 and the six control
 * images into Resources, then loads the canvas's current level and asks for a repaint.
 */
package MelnoVio;

import javax.microedition.lcdui.Image;

/**
 * Loads the images and starts the first level.
 */
public class InitTask implements Runnable {

    private GameCanvas gameCanvas;

    InitTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void run() {
        DeviceSettings.touchEnabled = gameCanvas.hasPointerEvents();
        // One failing image ends the loading here and leaves the later slots null, yet the level
        // below still loads.
        try {
            for (int i = 1; i <= 12; i++) {
                Resources.tiles[i] = Image.createImage("/Game/tile" + i + ".png");
            }
            Resources.tiles[16] = Image.createImage("/Game/tile16.png");
            Resources.tiles[17] = Image.createImage("/Game/tile17.png");
            for (int i = 0; i < 6; i++) {
                Resources.controlImages[i] = Image.createImage("/Game/control" + i + ".png");
            }
        } catch (Exception e) {
            System.out.println("Exception in loading images" + e);
        }
        gameCanvas.loadLevel(gameCanvas.level);
        gameCanvas.refresh();
    }
}
