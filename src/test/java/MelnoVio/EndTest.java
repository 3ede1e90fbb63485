package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;

import org.junit.Test;

/** Jobs 4 and 10: level 10 cleared shows GAME COMPLETE; BACK goes to the menu, the left soft key ends the MIDlet. */
public class EndTest {

    private static GameCanvas completeTheGame() throws Exception {
        final GameCanvas canvas = Phone.play();
        canvas.loadLevel(10);
        Phone.clearBoard(canvas);
        assertEquals(2, canvas.gameState);
        Phone.waitFor("GAME COMPLETE", new Phone.Condition() {
            public boolean holds() {
                return Phone.drawnOver(0xFFFFFFFF, Phone.display(canvas), 60, 1, 120, 20);
            }
        });
        return canvas;
    }

    @Test
    public void gameCompleteGoesBackToTheMenuOrEndsTheMidletAfterTheCount() throws Exception {
        Phone.start(new String[] {"--resizableDevice", "240", "320"});
        completeTheGame().keyPressed(-7);
        Phone.waitFor("the main menu", new Phone.Condition() {
            public boolean holds() {
                return Phone.current() instanceof List;
            }
        });

        GameCanvas canvas = completeTheGame();
        canvas.keyPressed(-6);
        assertTrue(Phone.midletRunning());
        Phone.waitFor("the MIDlet ended", new Phone.Condition() {
            public boolean holds() {
                return !Phone.midletRunning();
            }
        });
    }
}
