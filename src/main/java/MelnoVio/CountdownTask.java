package MelnoVio;

import java.util.TimerTask;

/**
 * Runs every 200 ms after the second pick: once both faces have shown for about a second, clears
 * or hides the pair and ends the level when the board is empty. After the game is complete
 * (exitFlag 1) the end of the count ends the MIDlet instead.
 */
public class CountdownTask extends TimerTask {

    private GameCanvas gameCanvas;

    CountdownTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void run() {
        gameCanvas.tickCount++;
        if (gameCanvas.tickCount < 5) {
            return;
        }
        gameCanvas.stopCountdown();
        if (gameCanvas.exitFlag == 1) {
            ApplicationMidlet.midlet.destroyApp(true);
            ApplicationMidlet.midlet.notifyDestroyed();
            return;
        }
        gameCanvas.checkMatches();
        gameCanvas.resolveMarkedCells();
        if (gameCanvas.isBoardCleared()) {
            gameCanvas.stopAnimationTimer();
            gameCanvas.showMessage = 1;
            gameCanvas.gameState = 5;
            // paint turns 5 into 1 or 2; the next refresh waits for that paint, then shows the screen.
            gameCanvas.refresh();
        }
        gameCanvas.refresh();
    }
}
