package MelnoVio;

/**
 * Asks the ad manager for ads on its own thread.
 */
public class AdLoadTask implements Runnable {

    private GameCanvas gameCanvas;

    AdLoadTask(GameCanvas gameCanvas) {
        this.gameCanvas = gameCanvas;
    }

    public void run() {
        gameCanvas.adManager.requestAds();
    }
}
