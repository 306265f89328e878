/*
 * MIDlet entry point: it builds the intro screen, keeps itself in a static field so quitApp can
 * end the app from any class, and shows the intro screen on start.
 */
package lorvazo;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
* Main LorvaZo class
*/
public class LorvaZo extends MIDlet {

  static LorvaZo instance = null;

  intro introScreen;

  public LorvaZo() {
   introScreen = new intro(Display.getDisplay(this));
   instance = this;
  }

  public void startApp() {
    Display.getDisplay(this).setCurrent(introScreen);
  }

    public void pauseApp() {}
    public void destroyApp(boolean unconditional) {}
    /**
     * This needs a constructed instance; it clears the field afterwards, so a second call would
     * fail with a NullPointerException.
     */
    public static void quitApp() {
        instance.destroyApp(true);
        instance.notifyDestroyed();
        instance = null;
    }
  }
