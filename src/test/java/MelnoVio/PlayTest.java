/*
 * Drives one game per test on a 240x320 touch device through key codes, pointer taps and ad
 * callbacks, checking the canvas's private fields and painted pixels through Phone. The emulator
 * starts once for the class, and each test begins with Phone.play, which returns to the menu and
 * starts a fresh game. GameCanvas's static ad fields still carry over from test to test.
 */
package MelnoVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Play on a 240x320 touch phone; each test starts a new game from the main menu. */
public class PlayTest {

    /**
     * getRGB returns opaque ARGB, so white carries the 0xFF alpha byte.
     */
    private static final int WHITE = 0xFFFFFFFF;
    private static int fontHeight;
    /** The bottom of the on-screen pad's down button. */
    private static int padBase;

    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start("--resizableDevice", "240", "320");
        fontHeight = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL).getHeight();
        // Screen height less 32, 20 and the font height: with a 14-pixel font the pad's base would
        // be 254.
        padBase = 320 - (32 + 20 + fontHeight);
    }

    private static void assertCursor(GameCanvas canvas, int row, int col) throws Exception {
        assertEquals("row", row, Phone.cursor(canvas, "Row"));
        assertEquals("col", col, Phone.cursor(canvas, "Col"));
    }

    private static boolean paused(GameCanvas canvas) throws Exception {
        return ((Boolean) Phone.field(canvas, "paused")).booleanValue();
    }

    /** Pauses, sets the time bar one tick before its end, resumes. */
    private static void runOutOfTime(GameCanvas canvas) throws Exception {
        // Pausing first holds the ticks, so the write below isn't raced by one.
        canvas.keyPressed(-6);
        // On level 1 a segment takes ten ticks; the next tick makes 200, and 200/10 = 20 used
        // segments empties the bar.
        canvas.elapsedTime = 199;
        canvas.keyPressed(-6);
        Phone.waitFor("time over", () -> canvas.gameState == 4);
    }

    private static Vector ad(String url) {
        Vector ad = new Vector();
        ad.addElement(Image.createImage(200, 32));
        ad.addElement(url);
        return ad;
    }

    private static void waitForUrl(String url) throws Exception {
        // openedUrls grows only when the emulator reports a platform request, so this waits for
        // the open itself.
        Phone.waitFor("the phone asked to open " + url, () -> Phone.openedUrls.contains(url));
    }

    @Test
    public void keysMoveTheFrameMarginsRefuseAndBlockedEdgesFocusTheAds() throws Exception {
        GameCanvas canvas = Phone.play();
        // Level 1 starts at (3,3); (3,2) and (2,3) are margins, as are (6,3) and (6,4).
        canvas.keyPressed(-3);
        // The number-pad keys move as the arrows do: 4 left, 8 up, 2 down, 6 right.
        canvas.keyPressed(Canvas.KEY_NUM4);
        assertCursor(canvas, 3, 3);
        // Down, up, down and left: (4,3), (3,3), (4,3), then (4,2), which is open.
        canvas.keyPressed(-2);
        canvas.keyPressed(Canvas.KEY_NUM8);
        canvas.keyPressed(Canvas.KEY_NUM2);
        canvas.keyPressed(Canvas.KEY_NUM4);
        assertCursor(canvas, 4, 2);
        canvas.keyPressed(Canvas.KEY_NUM6);
        canvas.keyPressed(-4);
        canvas.keyPressed(-1);
        assertCursor(canvas, 3, 4);
        boolean[] green = new boolean[1];
        // The frame alternates green and blue with each 200 ms tick; seeing both at x=130, y=90,
        // the top edge of cell (3,4), shows the blink.
        Phone.waitFor("the frame in green, then in blue", () -> {
            int frame = Phone.pixel(Phone.screen(canvas), 130, 90);
            green[0] |= frame == 0xFF00FF00;
            return green[0] && frame == 0xFF0000FF;
        });

        // Up from (3,4) has nowhere to go, so focus moves to the top ad while the frame stays put
        // and is no longer drawn.
        canvas.keyPressed(-1);
        assertCursor(canvas, 3, 4);
        assertTrue(GameCanvas.topAdSelected);
        assertEquals("frame hidden", Phone.pixel(Resources.tiles[11], 0, 0), Phone.pixel(Phone.screen(canvas), 130, 90));
        // From the top ad, down moves the frame at once: (4,4), (5,4), then the margin at (6,4)
        // passes focus to the bottom ad.
        canvas.keyPressed(-2);
        canvas.keyPressed(-2);
        canvas.keyPressed(-2);
        assertCursor(canvas, 5, 4);
        assertTrue(GameCanvas.bottomAdSelected && !GameCanvas.topAdSelected);
        canvas.keyPressed(-1);
        assertFalse(GameCanvas.bottomAdSelected);
        assertTrue("frame back", Phone.pixel(Resources.tiles[11], 0, 0) != Phone.pixel(Phone.screen(canvas), 130, 120));
    }

    @Test
    public void aPairOfOneShapeIsClearedAndTwoShapesAreHiddenAgain() throws Exception {
        GameCanvas canvas = Phone.play();
        int[][] board = Phone.board(canvas);
        // Cells hold 1 to 10 while hidden and the shape times 100 while shown.
        int[] same = Phone.pair(canvas, true);
        int shape = board[same[0]][same[1]];
        Phone.moveTo(canvas, same[0], same[1]);
        canvas.keyPressed(-5);
        assertEquals("face shown", Phone.pixel(Resources.tiles[shape], 0, 0),
                Phone.pixel(Phone.screen(canvas), same[1] * 30 + 15, same[0] * 30 + 15));
        // A second select on the same shown cell leaves it shown, not matched with itself.
        canvas.keyPressed(-5);
        assertEquals("select on a shown face does nothing", shape * 100, board[same[0]][same[1]]);

        Phone.moveTo(canvas, same[2], same[3]);
        canvas.keyPressed(Canvas.KEY_NUM5);
        assertEquals(shape * 100, board[same[2]][same[3]]);
        // While the pair counts down, a move key leaves the frame on the second pick.
        canvas.keyPressed(same[2] <= 4 ? -2 : -1);
        assertCursor(canvas, same[2], same[3]);
        // The countdown clears a same-shape pair to 0 after five 200 ms ticks.
        Phone.waitFor("the pair cleared", () -> board[same[0]][same[1]] == 0 && board[same[2]][same[3]] == 0);
        assertEquals("background shows", Phone.pixel(Resources.background, 0, 0),
                Phone.pixel(Phone.screen(canvas), same[1] * 30 + 15, same[0] * 30 + 15));

        int[] different = Phone.pair(canvas, false);
        int first = board[different[0]][different[1]];
        int second = board[different[2]][different[3]];
        Phone.pick(canvas, different);
        assertEquals(first, board[different[0]][different[1]]);
        assertEquals(second, board[different[2]][different[3]]);
    }

    @Test
    public void pickingAClearedTileClearsNothing() throws Exception {
        GameCanvas canvas = Phone.play();
        int[][] board = Phone.board(canvas);
        int[] same = Phone.pair(canvas, true);
        Phone.pick(canvas, same);
        int[] other = Phone.pair(canvas, true);
        int shape = board[other[0]][other[1]];
        // A cleared cell paired with a hidden one: neither is cleared, and the hidden one goes
        // back to its value.
        Phone.pick(canvas, new int[] {same[0], same[1], other[0], other[1]});
        assertEquals(0, board[same[0]][same[1]]);
        assertEquals(shape, board[other[0]][other[1]]);
    }

    @Test
    public void aClearedBoardShowsLevelDoneAndStarLoadsTheNextLevel() throws Exception {
        GameCanvas canvas = Phone.play();
        Phone.clearBoard(canvas);
        assertEquals(1, canvas.gameState);
        // The message screen is white at its corner, with text across the top line.
        Phone.waitFor("the level-done message", () -> Phone.pixel(Phone.display(canvas), 1, 1) == WHITE
                && Phone.drawnOver(WHITE, Phone.display(canvas), 0, 0, 240, fontHeight - 1));
        assertNull("the level's timer stopped", Phone.field(canvas, "animationTimer"));

        // Star loads the next level: level 2, state 0, a full bar, new shapes and the frame at
        // (6,4).
        canvas.keyPressed(Canvas.KEY_STAR);
        assertEquals(2, canvas.level);
        assertEquals(0, canvas.gameState);
        assertTrue("full bar", canvas.elapsedTime < 10);
        assertNotNull(Phone.pair(canvas, true));
        assertCursor(canvas, 6, 4);
    }

    @Test
    public void anEmptyTimeBarShowsTimeOverAndSelectRetriesTheLevel() throws Exception {
        GameCanvas canvas = Phone.play();
        // 15 ticks is one segment used at ten ticks a segment, and the bar empties from the right:
        // segment 19, seven pixels apart from x=90, shows the empty tile.
        canvas.elapsedTime = 15;
        assertEquals("one segment used", Phone.pixel(Resources.tiles[17], 0, 0), Phone.pixel(Phone.screen(canvas), 90 + 19 * 7 + 2, 5));
        int[] same = Phone.pair(canvas, true);
        // A cleared pair lets the retry be seen to deal a new board.
        Phone.pick(canvas, same);

        runOutOfTime(canvas);
        assertNull(Phone.field(canvas, "animationTimer"));
        Phone.waitFor("the time-over message", () -> Phone.pixel(Phone.display(canvas), 1, 1) == WHITE);

        // Select on the time-over screen restarts level 1 with a full bar, a new board and a new
        // timer.
        canvas.keyPressed(-5);
        assertEquals(0, canvas.gameState);
        assertEquals(1, canvas.level);
        assertTrue("full bar", canvas.elapsedTime < 10);
        assertTrue("a new board", Phone.board(canvas)[same[0]][same[1]] > 0);
        assertNotNull(Phone.field(canvas, "animationTimer"));
    }

    @Test
    public void leftSoftKeyOrHidingPausesAndResumesWhereTheBarStopped() throws Exception {
        GameCanvas canvas = Phone.play();
        Image playing = Phone.screen(canvas);
        canvas.keyPressed(-6);
        assertTrue(paused(canvas));
        int elapsed = canvas.elapsedTime;
        canvas.keyPressed(-5);
        canvas.keyPressed(-2);
        assertCursor(canvas, 3, 3);
        assertTrue("no pick", Phone.board(canvas)[3][3] < 100);
        // The bottom-left label changes, so its pixels differ from the playing screen.
        assertFalse("RESUME in place of PAUSE", Arrays.equals(Phone.pixels(playing, 0, 320 - fontHeight, 40, fontHeight),
                Phone.pixels(Phone.screen(canvas), 0, 320 - fontHeight, 40, fontHeight)));
        Thread.sleep(500);
        assertEquals("timer stopped", elapsed, canvas.elapsedTime);

        canvas.keyPressed(-6);
        assertFalse(paused(canvas));
        Phone.waitFor("the bar going on", () -> canvas.elapsedTime > elapsed);
        // Fewer than five ticks after resuming shows the count went on from where it stopped.
        assertTrue("from where it stopped", canvas.elapsedTime < elapsed + 5);

        canvas.hideNotify();
        assertTrue(paused(canvas));
        int hidden = canvas.elapsedTime;
        Thread.sleep(500);
        assertEquals(hidden, canvas.elapsedTime);

        canvas.keyPressed(-6);
        int[][] board = Phone.board(canvas);
        int[] different = Phone.pair(canvas, false);
        Phone.moveTo(canvas, different[0], different[1]);
        canvas.keyPressed(-5);
        Phone.moveTo(canvas, different[2], different[3]);
        canvas.keyPressed(-5);
        // Hiding during the countdown of a mismatched pair pauses it; after the resume the pair
        // still turns hidden.
        canvas.hideNotify();
        canvas.keyPressed(-6);
        Phone.waitFor("the pair hidden again after the resume",
                () -> board[different[0]][different[1]] < 100 && board[different[2]][different[3]] < 100);
    }

    @Test
    public void rightSoftKeyGoesToTheMenuFromAnyScreenAndPlayStartsANewGame() throws Exception {
        GameCanvas canvas = Phone.play();
        canvas.keyPressed(-1);
        assertTrue(GameCanvas.topAdSelected);
        canvas.keyPressed(-7);
        Phone.waitForMenu();

        GameCanvas game = Phone.play();
        // Play builds a new canvas, and the menu clears the ad focus left by the last game.
        assertTrue(game != canvas);
        assertFalse("the frame, not an ad, in focus", GameCanvas.topAdSelected);
        runOutOfTime(game);
        game.keyPressed(-7);
        Phone.waitForMenu();
    }

    @Test
    public void tapsOnThePadCornersAndAdsDoWhatTheKeysDo() throws Exception {
        GameCanvas canvas = Phone.play();
        // Two ads fill both slots, so each ad tap has a URL to open.
        canvas.onAdsReceived(ad("http://ads.test/one"));
        canvas.onAdsReceived(ad("http://ads.test/two"));
        // Pad buttons sit 30 pixels apart above padBase: down at -15; left, select and right at
        // -45 with x 90, 120 and 150; up at -75. From (3,3) the taps go down, left, right, up,
        // then select.
        canvas.pointerPressed(120, padBase - 15);
        assertCursor(canvas, 4, 3);
        canvas.pointerPressed(90, padBase - 45);
        assertCursor(canvas, 4, 2);
        canvas.pointerPressed(150, padBase - 45);
        canvas.pointerPressed(120, padBase - 75);
        assertCursor(canvas, 3, 3);
        canvas.pointerPressed(120, padBase - 45);
        assertTrue("face shown", Phone.board(canvas)[3][3] >= 100);

        canvas.pointerPressed(5, 318);
        assertTrue(paused(canvas));
        canvas.pointerPressed(5, 318);
        assertFalse(paused(canvas));

        // A tap on the top ad opens its URL; so does one on the bottom ad, just above the bottom
        // label line.
        canvas.pointerPressed(120, 20);
        waitForUrl(GameCanvas.topAdUrl);
        canvas.pointerPressed(150, 320 - fontHeight - 10);
        waitForUrl(GameCanvas.bottomAdUrl);
        canvas.pointerPressed(235, 318);
        Phone.waitForMenu();
    }

    @Test
    public void adsFillTheSlotsInTurnAndSelectOpensTheFocusedAd() throws Exception {
        GameCanvas canvas = Phone.play();
        // Ads are sent only after the answer to the start-up request is counted, so that answer
        // lands before them.
        Phone.waitFor("the stand-in's answer to the request at start",
                () -> ((Integer) Phone.field(canvas, "adCount")).intValue() == 2);
        Vector first = ad("http://ads.test/first");
        canvas.onAdsReceived(first);
        // Slots fill in turn, so the first ad's slot is read back rather than assumed, and the
        // second must take the other.
        boolean top = GameCanvas.topAdUrl.equals("http://ads.test/first");
        assertTrue(top || GameCanvas.bottomAdUrl.equals("http://ads.test/first"));
        canvas.onAdsReceived(ad("http://ads.test/second"));
        assertEquals("http://ads.test/second", top ? GameCanvas.bottomAdUrl : GameCanvas.topAdUrl);

        Vector one = new Vector();
        one.addElement(Image.createImage(200, 32));
        // An answer holding only an image changes neither the other slot's URL nor the first ad's
        // image.
        canvas.onAdsReceived(one);
        assertEquals("http://ads.test/second", top ? GameCanvas.bottomAdUrl : GameCanvas.topAdUrl);
        assertEquals(first.elementAt(0), top ? GameCanvas.topAdImage : GameCanvas.bottomAdImage);

        // Up from (3,3) is blocked by the margin at (2,3), so focus goes to the top ad and select
        // opens it instead of picking.
        canvas.keyPressed(-1);
        canvas.keyPressed(-5);
        waitForUrl(GameCanvas.topAdUrl);
        assertTrue("no pick", Phone.board(canvas)[3][3] < 100);
    }
}
