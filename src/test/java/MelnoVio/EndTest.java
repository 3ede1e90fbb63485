package MelnoVio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** After the last level: GAME COMPLETE, then BACK to the menu, or the left soft key's closing count. */
public class EndTest {

    private static GameCanvas completeTheGame() throws Exception {
        GameCanvas canvas = Phone.play();
        canvas.loadLevel(10);
        Phone.clearBoard(canvas);
        assertEquals(2, canvas.gameState);
        Phone.waitFor("GAME COMPLETE", () -> Phone.drawnOver(0xFFFFFFFF, Phone.display(canvas), 60, 1, 120, 20));
        return canvas;
    }

    @Test
    public void gameCompleteGoesBackToTheMenuOrEndsTheMidletAfterTheCount() throws Exception {
        Phone.start("--resizableDevice", "240", "320");
        completeTheGame().keyPressed(-7);
        Phone.waitForMenu();

        completeTheGame().keyPressed(-6);
        assertEquals(true, Phone.midletRunning());
        Phone.waitFor("the MIDlet ended", () -> !Phone.midletRunning());
    }
}
