package MelnoVio;

import java.util.TimerTask;

/**
 * Runs every 200 ms while a level is played: blinks the cursor frame and runs the time bar down.
 */
public class TickTask extends TimerTask {

    private GameCanvas gameCanvas;

    TickTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void run() {
        gameCanvas.cursorPhase = 1 - gameCanvas.cursorPhase;
        gameCanvas.elapsedTime++;
        // The same count of used segments that paint draws; at 20 the bar is empty.
        if (gameCanvas.elapsedTime / 10 / (gameCanvas.levelDurations[gameCanvas.level - 1] / 20) >= 20) {
            gameCanvas.stopAnimationTimer();
            gameCanvas.showMessage = 1;
            gameCanvas.setGameOverState();
        }
        gameCanvas.refresh();
    }
}
