/*
 * Splash screen that fills the canvas white, draws the logo near the centre and offers a Menu
 * command that opens the main menu on the same Display.
 */
package lorvazo;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class intro extends Canvas {
        Image img;
        Image imglogo;
        Display display;

        private Command
                menuCommand = new Command ("Menu", Command.SCREEN, 1);

        public intro (Display curDisplay) {

                display = curDisplay;
                setCommandListener (new CommandListener () {
                                public void commandAction (Command c, Displayable d) {
                                        this_commandPerformed (c, d);
                                }
                        });
                addCommand (menuCommand);

                // Both images load once here. An IOException is dropped and leaves the fields
                // null.
                try {
                        img = Image.createImage ("/lorvazo/images/1.png");
                        imglogo = Image.createImage ("/lorvazo/images/logo.png");
                } catch (IOException e) {}
        }

        public void this_commandPerformed (Command c, Displayable d) {
                if (c == menuCommand) {
                        // A new menuList is built on each Menu press, and SetMenuList fills it
                        // with the main items and makes it current.
                        menuList ml = new menuList ();
                        ml.SetMenuList (menuList.MAIN_MENU, display);
                }
        }

        protected void paint (Graphics g) {
                int w = getWidth (), h = getHeight ();
                g.setColor (0xffffff);
                g.fillRect (0, 0, w, h);
                // Anchor 0 means top-left, so the logo's corner sits 35 px left of and 25 px above
                // the centre.
                g.drawImage (imglogo, w / 2 - 35, h / 2 - 25, 0);
        }
}
