package MelnoVio;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;

public class ApplicationMidlet extends MIDlet implements CommandListener {

    static ApplicationMidlet midlet;
    // startAdLoading asks for ads directly when these match, else on an AdLoadTask thread.
    static String isRFWP = "false";
    static String pasString = "true";
    private List menu;

    public ApplicationMidlet() {
        midlet = this;
    }

    protected void startApp() {
        // Coming back from a pause keeps whatever was on the screen.
        if (Display.getDisplay(this).getCurrent() == null) {
            callMainNenu();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
    }

    void callMainNenu() {
        if (menu == null) {
            menu = new List("MelnoVio", Choice.IMPLICIT);
            menu.append("Play", null);
            menu.append("Exit", null);
            menu.setCommandListener(this);
        }
        Display.getDisplay(this).setCurrent(menu);
    }

    public void commandAction(Command c, Displayable d) {
        if (menu.getSelectedIndex() == 0) {
            // A new game starts with the cursor frame in focus, not an ad of the last game.
            GameCanvas.topAdSelected = false;
            GameCanvas.bottomAdSelected = false;
            Display.getDisplay(this).setCurrent(new GameCanvas(this));
        } else {
            destroyApp(true);
            notifyDestroyed();
        }
    }

    void iOpenUrl(String url) {
        try {
            platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            System.out.println("Exception in open url " + e);
        }
    }
}
