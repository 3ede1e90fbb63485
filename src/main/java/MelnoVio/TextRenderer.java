package MelnoVio;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Draws the game's messages in a dark colour, in the canvas's small monospace font. Align 3 is
 * left, 4 right (x is the right edge) and 5 centred on x; y is the top.
 */
public class TextRenderer {

    private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public void drawString(Graphics g, String text, int x, int y, int align, int style) {
        int anchor = Graphics.TOP | Graphics.LEFT;
        if (align == 4) {
            anchor = Graphics.TOP | Graphics.RIGHT;
        } else if (align == 5) {
            anchor = Graphics.TOP | Graphics.HCENTER;
        }
        g.setFont(font);
        g.setColor(0x202020);
        g.drawString(text, x, y, anchor);
    }
}
