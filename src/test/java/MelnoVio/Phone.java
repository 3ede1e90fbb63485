package MelnoVio;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.DeviceFactory;

/**
 * Test helper: runs the real ApplicationMidlet in MicroEmulator (headless) and drives it as the
 * phone does.
 */
final class Phone {

    /** The URLs that the MIDlet asked the phone to open. */
    static final Vector openedUrls = new Vector();

    static void start(String... device) throws Exception {
        Message.addListener((level, title, text, throwable) -> {
            if (text.startsWith("MIDlet requests")) {
                openedUrls.addElement(text.substring(text.lastIndexOf(' ') + 1));
            }
        });
        String[] args = new String[device.length + 3];
        args[0] = "--appclassloader";
        args[1] = "system";
        System.arraycopy(device, 0, args, 2, device.length);
        args[args.length - 1] = "MelnoVio.ApplicationMidlet";
        Headless.main(args);
        waitForMenu();
    }

    static Displayable current() {
        return Display.getDisplay(ApplicationMidlet.midlet).getCurrent();
    }

    static void waitForMenu() throws Exception {
        waitFor("the main menu", () -> current() instanceof List);
    }

    static boolean midletRunning() {
        return MIDletBridge.getCurrentMIDlet() == ApplicationMidlet.midlet;
    }

    /** Chooses an item of the main menu, as the select key does on the List. */
    static void choose(int index) {
        List menu = (List) current();
        menu.setSelectedIndex(index, true);
        ApplicationMidlet.midlet.commandAction(List.SELECT_COMMAND, menu);
    }

    /** From any screen: the main menu, Play, and the level-1 board shown. */
    static GameCanvas play() throws Exception {
        ApplicationMidlet.midlet.callMainNenu();
        waitForMenu();
        choose(0);
        waitFor("the game", () -> current() instanceof GameCanvas && ((GameCanvas) current()).level == 1
                && field((GameCanvas) current(), "animationTimer") != null);
        return (GameCanvas) current();
    }

    static Object field(GameCanvas canvas, String name) throws Exception {
        Field field = GameCanvas.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(canvas);
    }

    static int[][] board(GameCanvas canvas) throws Exception {
        return (int[][]) field(canvas, "board");
    }

    static int cursor(GameCanvas canvas, String rowOrCol) throws Exception {
        return ((Integer) field(canvas, "cursor" + rowOrCol)).intValue();
    }

    /** Moves the frame with the arrow keys: to row 4, which every level's shapes cross, along it, then up or down. */
    static void moveTo(GameCanvas canvas, int row, int col) throws Exception {
        step(canvas, "Row", 4, -1, -2);
        step(canvas, "Col", col, -3, -4);
        step(canvas, "Row", row, -1, -2);
    }

    private static void step(GameCanvas canvas, String rowOrCol, int target, int lessKey, int moreKey) throws Exception {
        for (int i = 0; i < 8 && cursor(canvas, rowOrCol) != target; i++) {
            canvas.keyPressed(cursor(canvas, rowOrCol) > target ? lessKey : moreKey);
        }
    }

    /** Two hidden cells holding the same shape (same is true) or two different shapes: {row, col, row, col}. */
    static int[] pair(GameCanvas canvas, boolean same) throws Exception {
        int[][] board = board(canvas);
        for (int a = 0; a < 72; a++) {
            for (int b = a + 1; b < 72; b++) {
                int first = board[a / 8][a % 8];
                int second = board[b / 8][b % 8];
                if (first > 0 && first <= 10 && second > 0 && second <= 10 && (first == second) == same) {
                    return new int[] {a / 8, a % 8, b / 8, b % 8};
                }
            }
        }
        return null;
    }

    /** Selects both cells, then waits for the countdown to clear or hide them. */
    static void pick(GameCanvas canvas, int[] pair) throws Exception {
        moveTo(canvas, pair[0], pair[1]);
        canvas.keyPressed(-5);
        moveTo(canvas, pair[2], pair[3]);
        canvas.keyPressed(-5);
        int[][] board = board(canvas);
        waitFor("the pair resolved", () -> board[pair[0]][pair[1]] < 100 && board[pair[2]][pair[3]] < 100
                && !((Boolean) field(canvas, "timerRunning")).booleanValue());
    }

    /** Picks every pair of the level, until the level's end (state 1 or 2). */
    static void clearBoard(GameCanvas canvas) throws Exception {
        for (int[] pair = pair(canvas, true); pair != null; pair = pair(canvas, true)) {
            pick(canvas, pair);
        }
        waitFor("the level's end", () -> canvas.gameState == 1 || canvas.gameState == 2);
    }

    /** What the phone's display shows, once the paints asked for are done. */
    static Image display(GameCanvas canvas) {
        canvas.serviceRepaints();
        return DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
    }

    /** The canvas painted now, on the phone's event thread as its own paints are. */
    static Image screen(GameCanvas canvas) throws Exception {
        Image screen = Image.createImage(canvas.getWidth(), canvas.getHeight());
        Vector painted = new Vector();
        Display.getDisplay(ApplicationMidlet.midlet).callSerially(() -> {
            canvas.paint(screen.getGraphics());
            painted.addElement(screen);
        });
        waitFor("the paint", () -> !painted.isEmpty());
        return screen;
    }

    static int[] pixels(Image image, int x, int y, int width, int height) {
        int[] rgb = new int[width * height];
        image.getRGB(rgb, 0, width, x, y, width, height);
        return rgb;
    }

    static int pixel(Image image, int x, int y) {
        return pixels(image, x, y, 1, 1)[0];
    }

    /** True when something besides the colour is drawn in the rectangle. */
    static boolean drawnOver(int colour, Image screen, int x, int y, int width, int height) {
        int[] rgb = pixels(screen, x, y, width, height);
        for (int i = 0; i < rgb.length; i++) {
            if (rgb[i] != colour) {
                return true;
            }
        }
        return false;
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    static void waitFor(String what, Condition condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            if (condition.holds()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }
}
