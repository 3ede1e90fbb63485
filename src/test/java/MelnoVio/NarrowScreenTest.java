/*
 * On the emulator's default device, starts a game, checks the narrow-screen layout, then picks a
 * same-shape pair and expects it cleared.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** The emulator's default 176x220 device, the game's narrow-screen branch. */
public class NarrowScreenTest {

    @Test
    public void startsAndPlaysWithTheSmallerBackImageAndNoPlaceholderAds() throws Exception {
        Phone.start();
        GameCanvas canvas = Phone.play();
        assertEquals(176, canvas.getWidth());
        // The private backImage is 30 pixels tall at this width.
        assertEquals(30, ((Image) Phone.field(canvas, "backImage")).getHeight());
        assertNull(GameCanvas.topAdImage);
        assertNull(GameCanvas.bottomAdImage);
        // 25 pixels into the cell at row 4, column 4 of the 30-pixel grid, the back tile shows.
        assertEquals(Phone.pixel(Resources.tiles[11], 0, 0), Phone.pixel(Phone.screen(canvas), 4 * 30 + 25, 4 * 30 + 25));

        int[] same = Phone.pair(canvas, true);
        Phone.pick(canvas, same);
        assertEquals(0, Phone.board(canvas)[same[0]][same[1]]);
    }
}
