/*
 * Checks the numeric rules under the race jobs: ranking in the statistics, points by place, lap
 * bookkeeping, the effect of keys, lap counting, placing, contact and the road's edges. It uses
 * the static helpers of JobsTest, and race() gives a canvas whose frames the test paints one at a
 * time. Tests that call About first call start() so that display is set.
 */
package lorvazo;

import static lorvazo.JobsTest.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Test;

/** The rules that the race jobs rest on. */
public class RulesTest {
    @After
    public void endRaceAfter() throws Exception {
        endRace();
    }

    @Test
    public void statisticsGiveTiedCarsTheLowerPlace() throws Exception {
        start();
        CarJP[] cars = {new CarJP(CarJP.MCLAREN_TEAM), new CarJP(CarJP.JORDAN_TEAM), new CarJP(CarJP.FERRARY_TEAM)};
        // McLaren, with 100 covered on the race, ranks 1. Jordan and Ferrary tie on 50 each and
        // both get place 3, not 2.
        cars[0].positionOnRace = 100;
        cars[1].positionOnLap = 50;
        cars[2].positionOnLap = 50;
        About.showStatistics(display, cars);
        assertEquals("McLaren team:\n position 1\n best lap 100000\n"
                + "Jordan team:\n position 3\n best lap 100000\n"
                + "You:Ferrary team:\n position 3\n best lap 100000\n", ((Alert) current()).getString());
    }

    @Test
    public void winScoresPointsByPlace() throws Exception {
        start();
        // Points for places 1 to 7. Place 7 scores 0.
        int[] points = {10, 6, 4, 3, 2, 1, 0};
        CarJP car = new CarJP(CarJP.FERRARY_TEAM);
        for (int place = 1; place <= points.length; place++) {
            car.position = place;
            About.showWin(display, car);
            Alert win = (Alert) current();
            assertEquals(4000, win.getTimeout());
            assertTrue(win.getString(), win.getString().endsWith(" " + points[place - 1] + " points!"));
        }
    }

    @Test
    public void newlapAddsToRaceAndKeepsBestLap() {
        CarJP car = new CarJP(CarJP.FERRARY_TEAM);
        car.positionOnLap = 500;
        // Setting lapTime 5 s back makes newlap measure about 5000 ms. The 100 ms delta allows for
        // clock drift.
        car.lapTime = System.currentTimeMillis() - 5000;
        car.newlap();
        assertEquals(500, car.positionOnRace);
        assertEquals(0, car.positionOnLap);
        assertEquals(2, car.lap);
        assertEquals(5000, car.bestlap, 100);
        // A 9000 ms second lap brings raceTime to 5000 + 9000 = 14000, and bestlap stays 5000
        // because the new lap is slower.
        car.lapTime = System.currentTimeMillis() - 9000;
        car.newlap();
        assertEquals(14000, car.raceTime, 200);
        assertEquals(5000, car.bestlap, 100);
    }

    @Test
    public void keysSpeedUpBrakeAndSteer() throws Exception {
        LorvaZoCanvas c = race();
        key(c, Canvas.UP);
        assertEquals(20, c.gamerCar.speed());
        key(c, Canvas.DOWN);
        assertEquals(0, c.gamerCar.speed());
        for (int i = 0; i < 30; i++) key(c, Canvas.UP);
        assertEquals(c.gamerCar.maxSpeed, c.gamerCar.speed());
        int road = c.getCenterx();
        key(c, Canvas.RIGHT);
        assertEquals(road - 4, c.getCenterx());
    }

    @Test
    public void lapCountsOneFrameAfterLastRow() throws Exception {
        LorvaZoCanvas c = race();
        // Last row 19 with 32400 on the lap: the first frame still shows lap 1, and the second
        // counts the lap, wraps indexMatrix to 0 and adds 32400 to the race.
        c.indexMatrix = 19;
        c.gamerCar.positionOnLap = 32400;
        frames(c, 1);
        assertEquals(1, c.gamerCar.lap);
        frames(c, 1);
        assertEquals(2, c.gamerCar.lap);
        assertEquals(0, c.indexMatrix);
        assertEquals(32400, c.gamerCar.positionOnRace);
    }

    @Test
    public void placeCountsRivalsBehind() throws Exception {
        LorvaZoCanvas c = race();
        // At 190 on the lap, the gamer is placed 12th.
        c.gamerCar.positionOnLap = 190;
        frames(c, 1);
        assertEquals(12, c.gamerCar.position);
    }

    @Test
    public void contactSlowsBothCars() throws Exception {
        LorvaZoCanvas c = race();
        // The rival is set 21 ahead of the gamer at speed 100. After one frame of contact, the
        // gamer drops to 90, the rival to 97 and the road shifts 10 to the left.
        for (int i = 0; i < 9; i++) key(c, Canvas.UP);
        c.gamerCar.positionOnLap = 15;
        c.compCars[1].positionOnLap = 36;
        c.compCars[1].setStopSpeed(100);
        int road = c.getCenterx();
        frames(c, 1);
        assertEquals(90, c.gamerCar.speed());
        assertEquals(97, c.compCars[1].speed());
        assertEquals(road - 10, c.getCenterx());
    }

    @Test
    public void roadBorderLeavesRivalsOnTheRoadAlone() throws Exception {
        LorvaZoCanvas c = race();
        for (int i = 0; i < 3; i++) key(c, Canvas.LEFT);
        frames(c, 1);
        // After three LEFT presses and one frame, rival 1 sits 21 to the right of gamerCar.c at
        // speed 14.
        assertEquals(c.gamerCar.c + 21, c.compCars[1].centerx);
        assertEquals(14, c.compCars[1].speed());
    }

    @Test
    public void grassSlowsAndBushStops() throws Exception {
        LorvaZoCanvas c = race();
        // shiftRoad by the difference moves the road centre to gamerCar.c + 40. That frame stops
        // the car after 1 step and pushes the road back to c + 28.
        c.shiftRoad(c.gamerCar.c + 40 - c.getCenterx());
        frames(c, 1);
        assertEquals(0, c.gamerCar.speed());
        assertEquals(1, c.gamerCar.positionOnLap);
        assertEquals(c.gamerCar.c + 28, c.getCenterx());
        for (int i = 0; i < 19; i++) key(c, Canvas.UP);
        // With the centre at c - 31 after 19 UP presses, the car keeps 190.
        c.shiftRoad(c.gamerCar.c - 31 - c.getCenterx());
        frames(c, 1);
        assertEquals(190, c.gamerCar.speed());
    }
}
