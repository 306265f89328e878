/*
 * Drives the LorvaZo MIDlet through MicroEmulator's Headless host, with an in-memory record store,
 * and reaches each screen the way a user would by firing commands on the screens' own handlers.
 * The helpers chain together: start gives the splash screen, menu fires its menu command, select
 * picks a list entry and fires select, and dismiss runs the Alert default listener to move on to
 * the next screen. The static display and race are shared with RulesTest. Keeping race lets the
 * @After hook stop the race thread.
 */
package lorvazo;

import static org.junit.Assert.*;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** One test for each job the game offers, from the MIDlet as MicroEmulator's Headless starts it. */
public class JobsTest {
    static Display display;
    static LorvaZoCanvas race;

    static Displayable start() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "lorvazo.LorvaZo"});
        display = Display.getDisplay(LorvaZo.instance);
        return current();
    }

    /** The current screen once the host has shown what was asked before. */
    static Displayable current() throws Exception {
        // callSerially runs only after the screen changes already queued, so counting down there
        // shows that they have been applied. The one-second cap keeps a stalled host from hanging
        // the test, which then reads whatever screen is current.
        CountDownLatch shown = new CountDownLatch(1);
        display.callSerially(shown::countDown);
        shown.await(1, TimeUnit.SECONDS);
        return display.getCurrent();
    }

    /**
     * getDeclaredField searches only the given class, so type must be the class that declares the
     * field. A null owner works only for static fields.
     */
    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static Command command(Object screen, String name) throws Exception {
        // Uses the screen's runtime class, so the command field must be declared on that class
        // itself and not on a superclass.
        return (Command) field(screen.getClass(), screen, name);
    }

    static Displayable menu() throws Exception {
        intro splash = (intro) start();
        // Calls the splash screen's handler directly, with the splash as source, instead of going
        // through a key press on the display.
        splash.this_commandPerformed(command(splash, "menuCommand"), splash);
        return current();
    }

    static Displayable select(Displayable list, int index) throws Exception {
        menuList ml = (menuList) list;
        // The entry is selected before selectCommand fires, so the handler runs with the index
        // that the test passed.
        ml.setSelectedIndex(index, true);
        ml.this_commandPerformed(command(ml, "selectCommand"), ml);
        return current();
    }

    static Displayable dismiss(Displayable alert) throws Exception {
        ((CommandListener) field(Alert.class, null, "defaultListener")).commandAction(Alert.DISMISS_COMMAND, alert);
        return current();
    }

    /** The race screen with its repaint thread running. */
    static LorvaZoCanvas runningRace() throws Exception {
        // Entry 1 is "Single race". It first shows a track alert, and dismissing that alert yields
        // the race canvas.
        race = (LorvaZoCanvas) dismiss(select(menu(), 1));
        return race;
    }

    /** The race screen, its repaint thread ended before it is shown, so that a test paints each frame itself. */
    static LorvaZoCanvas race() throws Exception {
        Displayable track = select(menu(), 1);
        // Reads the static nextDisplayable field, the screen the alert will switch to. This gets
        // the canvas before dismissing shows it, so its thread can be ended first.
        race = (LorvaZoCanvas) field(Alert.class, null, "nextDisplayable");
        endRace();
        dismiss(track);
        race.serviceRepaints();
        return race;
    }

    @After
    public void endRaceAfter() throws Exception {
        endRace();
    }

    static void endRace() throws Exception {
        // Loops because join(50) can return while the thread still lives. pause is cleared each
        // time so a paused thread can reach its stop check. A null race, or a thread left over
        // from an earlier test, exits at once.
        while (race != null && race.thr.isAlive()) {
            race.stop = true;
            race.pause = false;
            race.thr.join(50);
        }
    }

    static void frames(LorvaZoCanvas c, int count) {
        // One off-screen image of the game's size is reused for every frame.
        Image screen = Image.createImage(c.gw, c.gh);
        for (int i = 0; i < count; i++) c.paint(screen.getGraphics());
    }

    static void key(LorvaZoCanvas c, int action) {
        // Maps the game action to this device's key code, so keyPressed sees the same codes a real
        // key press would send.
        c.keyPressed(c.getKeyCode(action));
    }

    static void assertAlert(Displayable screen, String title, String text) {
        Alert alert = (Alert) screen;
        assertEquals(title, alert.getTitle());
        assertEquals(text, alert.getString());
    }

    static void assertItems(Displayable screen, String... items) {
        menuList list = (menuList) screen;
        assertEquals(items.length, list.size());
        for (int i = 0; i < items.length; i++) assertEquals(items[i], list.getString(i));
    }

    static void assertDestroyed() {
        assertNull(LorvaZo.instance);
        assertFalse(MIDletBridge.getCurrentMIDlet() instanceof LorvaZo);
    }

    @Test
    public void startShowsSplashWithMenu() throws Exception {
        intro splash = (intro) start();
        assertEquals("Menu", command(splash, "menuCommand").getLabel());
        Image screen = Image.createImage(splash.getWidth(), splash.getHeight());
        splash.paint(screen.getGraphics());
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, 0, 0, 1, 1);
        // Masks off alpha and checks that the top-left pixel is white.
        assertEquals(0xffffff, pixel[0] & 0xffffff);
    }

    @Test
    public void mainMenuListsItsItems() throws Exception {
        Displayable list = menu();
        assertItems(list, "Championship", "Single race", "Help", "About", "Exit");
        assertEquals("Select", command(list, "selectCommand").getLabel());
    }

    @Test
    public void championshipSaysDemo() throws Exception {
        assertAlert(select(menu(), 0), "Championship LorvaZo", "Not install in demo version");
    }

    @Test
    public void helpShowsKeys() throws Exception {
        assertAlert(select(menu(), 2), "Help LorvaZo",
                "^ = faster speed\n v = slower speed\n < = left\n> = right");
    }

    @Test
    public void aboutShowsLogoAndCopyright() throws Exception {
        Alert about = (Alert) select(menu(), 3);
        assertEquals("About LorvaZo", about.getTitle());
        assertEquals(70, about.getImage().getWidth());
        assertTrue(about.getString().startsWith("Copyright"));
    }

    @Test
    public void exitDestroysMidlet() throws Exception {
        select(menu(), 4);
        assertDestroyed();
    }

    @Test
    public void singleRaceShowsTrackThenRace() throws Exception {
        Alert track = (Alert) select(menu(), 1);
        assertEquals("Australia/Melbourne", track.getTitle());
        assertNotNull(track.getImage());
        race = (LorvaZoCanvas) dismiss(track);
        assertSame(race, current());
    }

    @Test
    public void driveMovesCarAndRoad() throws Exception {
        LorvaZoCanvas c = race();
        int road = c.getCenterx();
        // Three UP presses and one LEFT, then three frames: speed 40, 15 on the lap, the road 7 to
        // the right, 22nd place, still lap 1.
        for (int i = 0; i < 3; i++) key(c, Canvas.UP);
        key(c, Canvas.LEFT);
        frames(c, 3);
        assertEquals(40, c.gamerCar.speed());
        assertEquals(15, c.gamerCar.positionOnLap);
        assertEquals(road + 7, c.getCenterx());
        assertEquals(22, c.gamerCar.position);
        assertEquals(1, c.gamerCar.lap);
    }

    @Test
    public void pauseStopsAndResumesRace() throws Exception {
        LorvaZoCanvas c = runningRace();
        Command pause = command(c, "pauseCommand");
        c.this_commandPerformed(pause, c);
        // The sleep gives the thread time to reach its pause before the rival's place is sampled.
        Thread.sleep(100);
        int rival = c.compCars[0].positionOnLap;
        long cpu = ManagementFactory.getThreadMXBean().getThreadCpuTime(c.thr.getId());
        Thread.sleep(200);
        assertEquals(rival, c.compCars[0].positionOnLap);
        // getThreadCpuTime is in nanoseconds, so under 50,000,000 means less than 50 ms of CPU in
        // 200 ms. The paused thread waits instead of spinning.
        assertTrue(ManagementFactory.getThreadMXBean().getThreadCpuTime(c.thr.getId()) - cpu < 50000000);
        c.this_commandPerformed(pause, c);
        Thread.sleep(200);
        assertTrue(c.compCars[0].positionOnLap > rival);
    }

    static Displayable raceMenu() throws Exception {
        LorvaZoCanvas c = race();
        c.this_commandPerformed(command(c, "menuCommand"), c);
        return current();
    }

    @Test
    public void raceMenuListsItsItems() throws Exception {
        assertItems(raceMenu(), "Return", "Statistics", "Main menu", "Exit");
        assertTrue(race.pause);
    }

    @Test
    public void returnShowsSameRace() throws Exception {
        Displayable list = raceMenu();
        assertSame(race, select(list, 0));
    }

    @Test
    public void statisticsListsAllTeams() throws Exception {
        Alert stats = (Alert) select(raceMenu(), 1);
        String text = stats.getString();
        // Splitting on "team:" gives one more piece than there are matches, so subtracting 1
        // counts 22 teams.
        assertEquals(22, text.split("team:").length - 1);
        assertTrue(text.contains("You:Ferrary team:\n position 22\n best lap 100000\n"));
    }

    @Test
    public void mainMenuFromRaceRefillsList() throws Exception {
        Displayable list = raceMenu();
        assertSame(list, select(list, 2));
        assertItems(list, "Championship", "Single race", "Help", "About", "Exit");
        assertEquals("Championship LorvaZo", ((Alert) select(list, 0)).getTitle());
    }

    @Test
    public void exitFromRaceDestroysMidlet() throws Exception {
        select(raceMenu(), 3);
        assertDestroyed();
    }

    @Test
    public void raceEndsAfterFiveLapsWithPoints() throws Exception {
        LorvaZoCanvas c = race();
        // The 20000-frame cap keeps the loop from spinning forever. Steering holds the road centre
        // between gamerCar.c and c + 10.
        for (int frame = 0; frame < 20000 && c.gamerCar.lap <= c.lapOnRace; frame++) {
            key(c, Canvas.UP);
            if (c.getCenterx() < c.gamerCar.c) key(c, Canvas.LEFT);
            if (c.getCenterx() > c.gamerCar.c + 10) key(c, Canvas.RIGHT);
            frames(c, 1);
        }
        // Laps start at 1, so lap 6 means five laps were completed.
        assertEquals(6, c.gamerCar.lap);
        Alert end = (Alert) current();
        assertEquals("End race!!!! LorvaZo", end.getTitle());
        assertTrue(end.getString().startsWith(c.gamerCar.position == 1 ? "You WIN" : "You finish " + c.gamerCar.position));
        // Waits at most 60 × 100 ms = 6 s for the end alert to give way to the main menu.
        for (int i = 0; i < 60 && current() == end; i++) Thread.sleep(100);
        assertItems(current(), "Championship", "Single race", "Help", "About", "Exit");
    }
}
