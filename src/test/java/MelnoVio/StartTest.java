/*
 * Starts a 240x320 phone, checks the menu's two items, plays level 1 to test its board and first
 * paint, then returns to the menu and exits.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.junit.Test;

/** The menu, level 1 as Play shows it, and Exit. */
public class StartTest {

    @Test
    public void menuPlayShowsLevelOneAndExitEndsTheMidlet() throws Exception {
        Phone.start("--resizableDevice", "240", "320");
        List menu = (List) Phone.current();
        assertEquals("Play", menu.getString(0));
        assertEquals("Exit", menu.getString(1));

        GameCanvas canvas = Phone.play();
        int[][] board = Phone.board(canvas);
        int hidden = 0;
        // The board is 9 rows of 8, indexed by i/8 and i%8; values 1 to 10 are hidden shapes.
        for (int i = 0; i < 72; i++) {
            hidden += board[i / 8][i % 8] > 0 && board[i / 8][i % 8] <= 10 ? 1 : 0;
        }
        assertEquals(12, hidden);

        Image screen = Phone.screen(canvas);
        int fontHeight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // Column 0 at x=5 shows the margin tile; each check compares one screen pixel with a
        // tile's top-left pixel.
        int margin = Phone.pixel(Resources.tiles[12], 0, 0);
        assertEquals(margin, Phone.pixel(screen, 5, 100));
        assertEquals("hidden tile", Phone.pixel(Resources.tiles[11], 0, 0), Phone.pixel(screen, 75, 135));
        // Segment 19, seven pixels apart from x=90, is full at the start.
        assertEquals("full time bar", Phone.pixel(Resources.tiles[16], 0, 0), Phone.pixel(screen, 90 + 19 * 7 + 2, 5));
        assertEquals("top ad", Phone.pixel(GameCanvas.topAdImage, 0, 0), Phone.pixel(screen, 120, fontHeight + 5));
        assertEquals("bottom ad", Phone.pixel(GameCanvas.bottomAdImage, 0, 0), Phone.pixel(screen, 120, 320 - fontHeight - 5));
        // The pad's middle row lies 45 pixels above its base: screen height less 32, 20 and the
        // font height.
        assertEquals("pad's select", Phone.pixel(Resources.controlImages[4], 0, 0), Phone.pixel(screen, 120, 320 - (32 + 20 + fontHeight) - 45));
        // The labels are found as anything besides the margin colour in their corners.
        assertTrue("Level : 1", Phone.drawnOver(margin, screen, 0, 0, 20, fontHeight));
        assertTrue("PAUSE", Phone.drawnOver(margin, screen, 0, 320 - fontHeight, 20, fontHeight));
        assertTrue("BACK", Phone.drawnOver(margin, screen, 220, 320 - fontHeight, 20, fontHeight));

        ApplicationMidlet.midlet.callMainNenu();
        Phone.waitForMenu();
        // Index 1 is Exit, which ends the MIDlet.
        Phone.choose(1);
        Phone.waitFor("the MIDlet ended", () -> !Phone.midletRunning());
    }
}
