/*
 * Runs one race on a canvas: a background thread calls repaint about every 20 ms, and each paint
 * both advances the simulation one step and draws it. The player's car keeps a fixed screen column
 * c. The road centre (the player's centerx) and every rival's centerx move together through
 * shiftRoad, so turns, steering, crashes and bushes all work by shifting the world sideways. Lap
 * progress is the player's positionOnLap checked against the matrix of segment starts, and rivals
 * are moved and ranked inside the same paint pass. Key presses steer and change speed between
 * frames, and the Menu and Pause commands set pause, which halts the repaints.
 */
package lorvazo;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements Runnable so that the constructor can start the frame loop on a thread of its own.
 */
public class LorvaZoCanvas extends Canvas implements Runnable {
        Display display;
        /**
         * Shared by every canvas; random ints are taken as nextInt() >>> 1 so they are
         * non-negative before the % is applied.
         */
        static Random random = new Random ();

        private Command
                menuCommand = new Command ("Menu", Command.SCREEN, 1),
                pauseCommand = new Command ("Pause", Command.SCREEN, 1);

        /* Weather */
        public static final int
                WEATHER_SOFT = 0,
                WEATHER_WET = 1,
                WEATHER_VERYWET = 2;

        Thread thr;
        /**
         * Each row after the first holds the lap position where a segment begins and the road
         * drift per frame within it: a positive value moves the road right, a negative value moves
         * it left. For example, reaching 4830 selects row 1, so on every frame until 8625 the road
         * moves 2 px right and the player must steer to follow. The final row's 0 makes the turn
         * check in paint pass at once from row 20, and that is how the lap rolls over.
         */
        int[][] matrix = { {0,0}, /* initial point and actual angle */
            {4830,2}, {8625,0}, {10005,2}, {11040,0},
            {14835,2}, {17595,0}, {18285,2}, {19665,0},
            {20355,2}, {21735,0}, {22425,-2}, {23115,0},
            {24495,-2}, {25185,0}, {26565,2}, {27600,0},
            {29670,2}, {30360,0}, {31396,2}, {32400,0},
            {0,0}      /* final point and actual angle */
        };

        /**
         * carscount must equal the number of compCars entries filled in the constructor, because
         * every loop runs up to it. The win screen appears once the player's lap exceeds
         * lapOnRace.
         */
        int
                carscount = 21,
                weather = WEATHER_SOFT,
                lapOnRace = 5;

        boolean paused;

        /**
         * These are set before the constructor body runs, from the canvas size at creation.
         * metrinscreen counts 10-px stripes per screen height. widthroad is half the road width,
         * so the road spans centerx-30 to centerx+30. h is the y at which paint draws the player.
         */
        int gw = getWidth (),
                gh = getHeight (),
                h = gh - 2,
                bordurlength = 10,
                metrinscreen = gh / bordurlength,
                puddleY = 0,
                puddleX = 0,
                widthroad = 30;

        /**
         * Flips each time the stripes scroll one full length, which swaps red and white so the
         * border seems to move.
         */
        boolean redborder = true;
        /**
         * Toggled on every frame of a turn, so the turn arrow alternates between red and black.
         */
        boolean coloredarrow = true;
        int currentangle = 0;
        int pixelsout;        /* scroll offset of the border stripes */
        boolean stop = false;
        boolean pause = false;
        /**
         * Row of matrix whose segment the player is in; paint moves it forward by at most one row
         * per frame.
         */
        int indexMatrix = 0;

        CarJP gamerCar = new CarJP (CarJP.FERRARY_TEAM);
        CarJP[] compCars = new CarJP[carscount];
        Image puddle;

        public LorvaZoCanvas (Display display1) {
                display = display1;

                addCommand (menuCommand);
                addCommand (pauseCommand);

                gamerCar.lapTime = System.currentTimeMillis ();
                gamerCar.gamer = true;
                // c is the car's fixed screen x and centerx is the road centre, which starts 10 px
                // to the right of the car.
                gamerCar.centerx = gw / 2 + 10;
                gamerCar.c = gw / 2;

                /* create competitive cars */
                compCars[0] = new CarJP (CarJP.ARROWS_TEAM);
                compCars[1] = new CarJP (CarJP.BAR_TEAM);
                compCars[2] = new CarJP (CarJP.BENETTON_TEAM);
                compCars[3] = new CarJP (CarJP.FERRARY_TEAM);
                compCars[4] = new CarJP (CarJP.JAGUAR_TEAM);
                compCars[5] = new CarJP (CarJP.JORDAN_TEAM);
                compCars[6] = new CarJP (CarJP.MCLAREN_TEAM);
                compCars[7] = new CarJP (CarJP.MINARDI_TEAM);
                compCars[8] = new CarJP (CarJP.PROST_TEAM);
                compCars[9] = new CarJP (CarJP.SAUBER_TEAM);
                compCars[10] = new CarJP (CarJP.WILLIAMS_TEAM);
                compCars[11] = new CarJP (CarJP.ARROWS_TEAM);
                compCars[12] = new CarJP (CarJP.BENETTON_TEAM);
                compCars[13] = new CarJP (CarJP.FERRARY_TEAM);
                compCars[14] = new CarJP (CarJP.JAGUAR_TEAM);
                compCars[15] = new CarJP (CarJP.JORDAN_TEAM);
                compCars[16] = new CarJP (CarJP.MCLAREN_TEAM);
                compCars[17] = new CarJP (CarJP.MINARDI_TEAM);
                compCars[18] = new CarJP (CarJP.PROST_TEAM);
                compCars[19] = new CarJP (CarJP.SAUBER_TEAM);
                compCars[20] = new CarJP (CarJP.WILLIAMS_TEAM);

                boolean tr = false;     /* alternate the starting lanes */

                // Rival i starts at lap position 18(i+1), which runs from 18 to 378, in grid order
                // with position i+1. Even indices take the lane 25 px right of the player's column
                // and odd indices take the player's column. Each rival's maxSpeed is 5 below its
                // default.
                for (int i = 0; i < carscount; i ++) {
                        compCars[i].position = i + 1;
                        compCars[i].positionOnLap = (i * 18) + 18;
                        compCars[i].lapTime = System.currentTimeMillis ();
                        if (tr)
                                compCars[i].setCenterx (gamerCar.c);
                        else
                                compCars[i].setCenterx (gamerCar.c + 25);
                        tr = !tr;
                        compCars[i].maxSpeed -= 5;
                }

                setCommandListener (new CommandListener () {
                                public void commandAction (Command c, Displayable d) {
                                        this_commandPerformed (c, d);
                                }
                        });
                // If the image fails to load, the exception is dropped and puddle stays null.
                try {
                        puddle = Image.createImage ("/lorvazo/images/luja1.png");
                } catch (IOException e) {}

                // The frame loop starts as soon as the canvas is built, before it is shown.
                thr = new Thread (this);
                thr.start ();
        }

        /**
         * Pause toggles the flag that run reads. Menu always sets it, then gives the race menu an
         * array of 22 cars for the statistics screen, with the rivals at 0 to 20 and the player
         * last. pause stays set until Pause is chosen again.
         */
        public void this_commandPerformed (Command c, Displayable d) {
                if (c == pauseCommand)
                        pause = !pause;
                if (c == menuCommand) {
                        pause = true;
                        menuList ml = new menuList ();
                        CarJP[] cjp = new CarJP[carscount + 1];
                        for (int i = 0; i < carscount; i ++) {
                                cjp[i] = compCars[i];
                        }
                        cjp[carscount] = gamerCar;
                        ml.SetMenuList (menuList.RACE_MENU, display, this, cjp);
                }
        }

        /**
         * Each call is one simulation step as well as a redraw, so the game advances once per
         * repaint. Order matters: the road is shifted for the turn and the player is held inside
         * the bushes before anything is drawn, and rank is recomputed before the HUD shows it.
         */
        protected void paint (Graphics g) {
                g.setColor (0x009000);                /* grass */
                g.fillRect (0, 0, gw, gh);

                /* turn */
                if (gamerCar.positionOnLap >= matrix[indexMatrix + 1][0]) {

                        indexMatrix ++;
                        if (indexMatrix > 20) {
                                currentangle = 0;
                                gamerCar.newlap ();
                                indexMatrix = 0;
                        }
                        currentangle = matrix[indexMatrix][1];
                }
                // Applied on every frame, this is what curves the road: with angle 2 the road
                // drifts 2 px right per frame unless the player steers against it.
                shiftRoad (currentangle);

                // The car counts as off the tarmac when its left edge is left of the road's left
                // edge or its centre is right of the right edge. Then speeds above 20 are cut by a
                // twentieth; for example, 200 is passed -10.
                if (getCenterx () - widthroad > gamerCar.c - 6 || getCenterx () + widthroad < gamerCar.c) {
                        if (gamerCar.speed () > 20) gamerCar.setSpeed (-(gamerCar.speed () / 20));
                }
                /* stop from behind the bushes */
                if (gamerCar.c - 6 < getCenterx () - widthroad - 15) {
                        shiftRoad (-(getCenterx () - widthroad - 15 - (gamerCar.c - 6) + 1 + 10));
                        gamerCar.setSpeed (-100);
                }
                // This mirrors the left case: the shift leaves the car's right edge 10 px inside
                // the right bush line.
                if (gamerCar.c + 6 > getCenterx () + widthroad + 15) {
                        shiftRoad (-(getCenterx () + widthroad + 15 - (gamerCar.c + 6) - 10));
                        gamerCar.setSpeed (-100);
                }


                // Any weather other than WEATHER_SOFT darkens the road and brings in the moving
                // puddle.
                if (weather == WEATHER_SOFT) {
                        g.setColor (0xaaaaaa);                /* road's color */
                        g.fillRect (getCenterx () - widthroad, 0, widthroad * 2, gh);
                } else {
                        g.setColor (0x888888);                /* road's color */
                        g.fillRect (getCenterx () - widthroad, 0, widthroad * 2, gh);

                                /* if crashed into a puddle */
                        if (getCenterx () + puddleX >= gamerCar.c - 6 && getCenterx () + puddleX <= gamerCar.c + 6 && puddleY > gh - 25 && puddleY < gh) {
                                shiftRoad (-(random.nextInt () >>> 1) % 8 - 8);
                                if (gamerCar.speed () >= 240) gamerCar.setSpeed (-40);
                                if (gamerCar.speed () >= 180 && gamerCar.speed () < 240) gamerCar.setSpeed (-10);
                                if (gamerCar.speed () >= 120 && gamerCar.speed () < 180) gamerCar.setSpeed (-5);
                                if (gamerCar.speed () >= 80 && gamerCar.speed () < 120) gamerCar.setSpeed (-2);
                        }
                        // Same test at 8 px right of the puddle's left x. The shift here is 1 to 8
                        // px right, so when both tests hit, the two jumps partly cancel.
                        if (getCenterx () + puddleX + 8 >= gamerCar.c - 6 && getCenterx () + puddleX + 8 <= gamerCar.c + 6 && puddleY > gh - 25 && puddleY < gh) {
                                shiftRoad (-(random.nextInt () >>> 1) % 8 + 8);
                                if (gamerCar.speed () >= 240) gamerCar.setSpeed (-40);
                                if (gamerCar.speed () >= 180 && gamerCar.speed () < 240) gamerCar.setSpeed (-10);
                                if (gamerCar.speed () >= 120 && gamerCar.speed () < 180) gamerCar.setSpeed (-5);
                                if (gamerCar.speed () >= 80 && gamerCar.speed () < 120) gamerCar.setSpeed (-2);
                        }

                        // Once the puddle leaves the bottom, it gets a new x of -30..29 from the
                        // road centre, which places it on the road. It then restarts above the
                        // top: 200 px up for WET, or one screen height up for VERYWET. From there
                        // it falls by the player's metres on each frame.
                        if (puddleY > gh) {
                                puddleX = (random.nextInt () >>> 1) % (widthroad * 2) - widthroad;
                                if (weather == WEATHER_WET) puddleY = -200;
                                if (weather == WEATHER_VERYWET) puddleY = -gh;
                        }
                        puddleY += gamerCar.metres;
                        g.drawImage (puddle, getCenterx () + puddleX, puddleY, 0);   /* puddle */
                }

                // Each time the stripe offset passes bordurlength, it restarts at 1 and the
                // colours swap; any amount over 10 is dropped.
                pixelsout += gamerCar.metres;
                if (pixelsout > bordurlength) {
                        pixelsout = 1;
                        redborder = !redborder;
                }
                // Progress is added after the turn check, so a segment change caused by this
                // frame's distance takes effect on the next frame.
                gamerCar.positionOnLap += gamerCar.metres;

                int tempw1 = getCenterx () - widthroad, tempw2 = getCenterx () + widthroad;
                // Each pass draws two 10-px stripes per side, so metrinscreen/2+1 passes cover the
                // screen plus the scroll offset. With gh 160, that is 9 passes covering 180 px.
                // The stripes are 3 px wide and start at the road edges.
                for (int i = 0; i < (metrinscreen / 2 + 1); i ++) {
                        int tempy = (pixelsout + (bordurlength * i * 2));
                        if (redborder) g.setColor (0xff0000);
                        else g.setColor (0xffffff);

                        g.fillRect (tempw1, -bordurlength + tempy, 3, bordurlength);
                        g.fillRect (tempw2, -bordurlength + tempy, 3, bordurlength);

                        if (redborder) g.setColor (0xffffff);
                        else g.setColor (0xff0000);

                        g.fillRect (tempw1, tempy, 3, bordurlength);
                        g.fillRect (tempw2, tempy, 3, bordurlength);
                }

                g.setColor (0x000000);
                g.drawLine (tempw1 - 15, 0, getCenterx () - widthroad - 15, gh);
                g.drawLine (tempw2 + 17, 0, getCenterx () + widthroad + 17, gh);

                /* draw rivals */
                gamerCar.position = carscount + 1;

                for (int i = 0; i < carscount; i ++) {
                        // rivalY is the rival's screen y: level with the player gives gh, and gh
                        // units ahead gives 0. The rival is drawn only while it is 1 to 2gh-1
                        // units ahead.
                        int rivalY = (compCars[i].positionOnLap - gamerCar.positionOnLap);
                        rivalY = gh - rivalY;
                        // Rivals move even when off screen. The move comes after rivalY is
                        // computed, so the drawn y lags one frame behind.
                        emulateEnemyTurn (i);

                        if (Math.abs (rivalY) < gh) {
                                /* paint rival and inflict damage on gamer and competitive car */

                                if (((gamerCar.c - 6 >= compCars[i].centerx - 6 && gamerCar.c - 6 <= compCars[i].centerx + 6) || (gamerCar.c + 6 >= compCars[i].centerx - 6 && gamerCar.c + 6 <= compCars[i].centerx + 6)) && (rivalY >= gh - 25 && rivalY <= gh)) {
                                        // Contact means the two 12-px spans overlap and the rival
                                        // is 0..25 units ahead. Both cars lose a tenth of their
                                        // speed. shiftRoad(-10) followed by +10 on the rival keeps
                                        // that rival in place on screen while the road and the
                                        // other rivals move 10 px left.
                                        gamerCar.setSpeed (-gamerCar.speed () / 10);
                                        shiftRoad (-10);
                                        compCars[i].centerx += 10;

                                        compCars[i].setSpeed (-compCars[i].speed () / 10);
                                }

                                /* road border */
                                if (compCars[i].centerx > gamerCar.centerx + widthroad) {
                                        // The bound is the road centre ±widthroad. A rival past
                                        // it is slowed by 10 and nudged 5 px back.
                                        compCars[i].setSpeed (-10);
                                        compCars[i].centerx -= 5;
                                }
                                if (compCars[i].centerx < gamerCar.centerx - widthroad) {
                                        compCars[i].setSpeed (-10);
                                        compCars[i].centerx += 5;
                                }
                                compCars[i].paintCar (g, rivalY);
                        } else {
                                /* change speed */
                                int rnd = -((random.nextInt () >>> 1) % 4) + 3;
                                compCars[i].setSpeed (rnd);
                        }
                }

                // White boxes sit behind the HUD: position and lap at top left, speed and lap
                // progress at top right, and the turn arrow above the car's column.
                g.setColor (0xffffff);
                g.fillRect (gw - 32, 1, 31, 19);
                g.fillRect (1, 1, 23, 19);
                g.fillRect (gamerCar.c - 5, 0, 11, 10);
                g.setColor (0x000000);
                g.drawString ("P " + gamerCar.position, 3, -2, 0);
                g.drawString ("L " + gamerCar.lap, 3, 7, 0);
                g.drawString ("S " + gamerCar.speed (), gw - 31, -2, 0);

                /* progress on the lap */
                int cp1 = gamerCar.positionOnLap * 10 / 6113;
                // Progress is shown as whole.tenth, at 6113 units per whole and 611.3 per tenth.
                // For example, 20000 gives cp1 32, cp2 3 and cp3 30, shown as "3.2".
                int cp2 = gamerCar.positionOnLap / 6113;
                int cp3 = cp2 * 10;
                String cpstr = "" + cp2 + "." + (cp1 - cp3);
                g.drawString ("C " + cpstr, gw - 31, 7, 0);

                // Two stacked chevrons point up on a straight. In a turn they point right for a
                // positive angle and left for a negative one, and they flash because coloredarrow
                // flips each frame while black stays set when it is false.
                if (currentangle == 0) {
                        g.drawLine (gamerCar.c - 5, 6, gamerCar.c, 0);
                        g.drawLine (gamerCar.c, 0, gamerCar.c + 5, 6);
                        g.drawLine (gamerCar.c - 5, 10, gamerCar.c, 4);
                        g.drawLine (gamerCar.c, 4, gamerCar.c + 5, 10);
                } else if (currentangle > 0) {
                        if (coloredarrow) g.setColor (0xff0000); coloredarrow = !coloredarrow;
                        g.drawLine (gamerCar.c - 1, 0, gamerCar.c + 4, 5);
                        g.drawLine (gamerCar.c + 4, 5, gamerCar.c - 1, 10);
                        g.drawLine (gamerCar.c - 5, 0, gamerCar.c, 5);
                        g.drawLine (gamerCar.c, 5, gamerCar.c - 5, 10);
                } else {
                        if (coloredarrow) g.setColor (0xff0000); coloredarrow = !coloredarrow;
                        g.drawLine (gamerCar.c, 0, gamerCar.c - 5, 5);
                        g.drawLine (gamerCar.c - 5, 5, gamerCar.c, 10);
                        g.drawLine (gamerCar.c + 4, 0, gamerCar.c - 1, 5);
                        g.drawLine (gamerCar.c - 1, 5, gamerCar.c + 4, 10);
                }
                // The player is drawn last, at y h near the bottom, so it sits over the rivals and
                // the puddle.
                gamerCar.paintCar (g, h);

                // Setting pause stops run's repaints, so no further frames are stepped.
                if (gamerCar.lap > lapOnRace) {
                        pause = true;
                        About.showWin (display, gamerCar);
                }
        }

        /**
         * Steering shifts the road, not the car. LEFT moves the world right by 7 - speed/90 px, so
         * steering weakens as speed rises: 7 px at rest and 4 px at 270. RIGHT is the mirror case.
         */
        public void keyPressed (int keyCode) {
                int action = getGameAction (keyCode);
                switch (action) {
                        case Canvas.LEFT :
                                shiftRoad ((7 - (gamerCar.speed () / 90)));
                                break;
                        case Canvas.RIGHT:
                                shiftRoad (-(7 - (gamerCar.speed () / 90)));
                                break;

                        // Acceleration applies only below maxSpeed: +10 while moving, or
                        // setStopSpeed(20) from a standstill.
                        case Canvas.UP:
                                if (gamerCar.speed () < gamerCar.maxSpeed) {
                                        if (gamerCar.speed () > 0) {
                                                gamerCar.setSpeed (10);
                                        } else {
                                                gamerCar.setStopSpeed (20);
                                        }
                                }
                                break;

                        // Braking passes -10, then calls setStopSpeed(0) once speed falls under
                        // 20.
                        case Canvas.DOWN :
                                gamerCar.setSpeed (-10);
                                if (gamerCar.speed () < 20) {
                                        gamerCar.setStopSpeed (0);
                                }
                                break;
                }
        }

        void destroy () {}
        boolean isPaused () { return pause; }
        void pause () {}
        /**
         * Starts another thread on run, which clears stop before it loops, and requests a repaint.
         */
        void starting () {
                new Thread (this).start ();
                repaint ();
        }

        /**
         * The loop ends only when stop is set. While pause is true, the thread sleeps without
         * repainting.
         */
        public void run () {
                stop = false;
                while (!stop) {
                        try {
                                // The inner loop checks every 20 ms. After pause clears, one more
                                // 20 ms sleep passes before the next repaint.
                                if (pause)
                                        while (pause) Thread.sleep (20);
                                Thread.sleep (20);
                                repaint ();
                        } catch (InterruptedException ie) {}
                }
        }

        void emulateEnemyTurn (int i) {
                // Rivals gain 7 per frame up to maxSpeed and advance by their own metres. A lap is
                // counted once a rival passes matrix[20][0], which is 32400.
                if (compCars[i].speed () < compCars[i].maxSpeed) compCars[i].setSpeed (7);
                compCars[i].positionOnLap += compCars[i].metres;
                if (compCars[i].positionOnLap > matrix[20][0]) {
                        compCars[i].newlap ();
                }
                // Race distance is positionOnRace plus positionOnLap. Each rival the player is
                // strictly ahead of lowers gamerCar.position by one, which depends on paint
                // resetting it to 22 first.
                if (gamerCar.positionOnRace + gamerCar.positionOnLap > compCars[i].positionOnRace + compCars[i].positionOnLap)
                        gamerCar.position --;
        }

        /**
         * The player's centerx also serves as the road centre, so one shift moves the road and
         * every rival together while the player's column c stays put. A positive x moves them
         * right.
         */
        void shiftRoad (int x) {
                gamerCar.centerx += x;
                for (int i = 0; i < carscount; i ++) {
                        compCars[i].centerx += x;
                }
        }

        /**
         * Road centre on screen, read from the player's car.
         */
        int getCenterx () {
                return gamerCar.centerx;
        }
}
