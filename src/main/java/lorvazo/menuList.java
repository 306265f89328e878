/*
 * An implicit List that serves as either the main menu or the in-race menu. A SetMenuList overload
 * fills the items and sets type, and the handler maps the selected index to an action according to
 * type. The main items open the About screens or quit. The race items go back to the race canvas,
 * show statistics for the cars passed in, or turn this same List into the main menu.
 */
package lorvazo;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class menuList extends List {
        public static final int
                MAIN_MENU = 0,
                RACE_MENU = 1;

        private Command
                selectCommand = new Command ("Select", Command.SCREEN, 1);

        Display display;
        CarJP[] cars;
        LorvaZoCanvas raceCanvas;

        /**
         * Chooses which index table the handler uses; it changes only when an overload's menuType
         * matches.
         */
        int type = MAIN_MENU;

        /**
         * The title stays "Main menu" for both kinds of menu. The listener is set here, before any
         * items exist.
         */
        public menuList () {
                super ("Main menu", Choice.IMPLICIT);

                setCommandListener (new CommandListener () {
                                public void commandAction (Command c, Displayable d) {
                                        this_commandPerformed (c, d);
                                }
                        });

        }
        /**
         * Appends without clearing, so calling it on a filled list duplicates the items. Any
         * menuType other than MAIN_MENU leaves the list as it is and does not show it.
         */
        public void SetMenuList (int menuType, Display curDisplay) {
                display = curDisplay;
                if (menuType == MAIN_MENU) {
                        type = MAIN_MENU;
                        append ("Championship", null);
                        append ("Single race", null);
                        append ("Help", null);
                        append ("About", null);
                        append ("Exit", null);

                        addCommand (selectCommand);

                        display.setCurrent (this);
                }
        }
        /**
         * Same items and Select command as the two-argument form, but the list is not made
         * current; the caller decides when to show it.
         */
        public void SetMenuList (int menuType, Display curDisplay, boolean tr) {
                display = curDisplay;
                if (menuType == MAIN_MENU) {
                        type = MAIN_MENU;
                        append ("Championship", null);
                        append ("Single race", null);
                        append ("Help", null);
                        append ("About", null);
                        append ("Exit", null);

                        addCommand (selectCommand);
                }
        }
        /**
         * Fills the race menu only for RACE_MENU; display and raceCanvas are stored whatever the
         * type.
         */
        public void SetMenuList (int menuType, Display curDisplay, LorvaZoCanvas canvas, CarJP[] cars) {
                display = curDisplay;
                raceCanvas = canvas;
                if (menuType == RACE_MENU) {
                        type = RACE_MENU;
                        append ("Return", null);
                        append ("Statistics", null);
                        append ("Main menu", null);
                        append ("Exit", null);

                        addCommand (selectCommand);
                        // cars is handed on to the statistics screen. raceCanvas is the screen that
                        // Return goes back to.
                        this.cars = cars;
                        display.setCurrent (this);
                }
        }

        /**
         * Only the added Select command is handled. The index of the focused item picks the
         * action, and type decides which table applies.
         */
        public void this_commandPerformed (Command c, Displayable d) {
                if (c == selectCommand) {
                        if (type == MAIN_MENU) {
                                int index = this.getSelectedIndex ();
                                if (index == 0) {
                                        About.showChamp (display);
                                }
                                if (index == 1) {
                                        About.showRace (display);
                                }
                                if (index == 2) {
                                        About.showHelp (display);
                                }
                                if (index == 3) {
                                        About.showAbout (display);
                                }
                                if (index == 4) {
                                        LorvaZo.quitApp ();
                                }
                        }

                        if (type == RACE_MENU) {
                                int index = this.getSelectedIndex ();
                                // Return shows the race canvas again; its pause flag is left as
                                // the Menu command set it.
                                if (index == 0) {
                                        display.setCurrent (raceCanvas);
                                }
                                if (index == 1) {
                                        About.showStatistics (display, cars);
                                }
                                // The four race items are deleted from the front first, because
                                // SetMenuList appends. The same List then becomes the main menu
                                // with type MAIN_MENU, so later indexes map to the main actions.
                                if (index == 2) {
                                        this.delete (0);
                                        this.delete (0);
                                        this.delete (0);
                                        this.delete (0);
                                        this.SetMenuList (MAIN_MENU, display);
                                }
                                if (index == 3) {
                                        LorvaZo.quitApp ();
                                }
                        }
                }
        }
}
