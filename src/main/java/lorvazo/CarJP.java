/*
 * Holds one car's team look and race state. The constructor maps a team code to a name, body
 * colours and a top speed. paintCar draws the car from those colours as a small top-down sprite.
 * newlap moves lap progress into the race total and updates lap, race and best-lap times. setSpeed
 * and setStopSpeed keep metres, the distance step derived from speed, in line with the current
 * speed. About.showStatistics reads positionOnRace, positionOnLap, teamname and bestlap to rank
 * the cars.
 */
package lorvazo;

import javax.microedition.lcdui.Graphics;

public class  CarJP
{

 /**
  * Team codes accepted by the constructor, from 1 to 11.
  */
 static public final int FERRARY_TEAM     = 1;
 static public final int MCLAREN_TEAM     = 2;
 static public final int WILLIAMS_TEAM    = 3;
 static public final int BENETTON_TEAM    = 4;
 static public final int BAR_TEAM         = 5;
 static public final int JORDAN_TEAM      = 6;
 static public final int ARROWS_TEAM      = 7;
 static public final int SAUBER_TEAM      = 8;
 static public final int JAGUAR_TEAM      = 9;
 static public final int MINARDI_TEAM     = 10;
 static public final int PROST_TEAM       = 11;

  /**
   * These defaults stay in place when the constructor gets a code outside 1 to 11. They give the
   * first team's name and colours, but a top speed of 270 rather than 290.
   */
  String teamname = "Ferrary";
  int colorBackSpoiler = 0xff0000;
  int colorKabina1 =     0x884400;
  int colorKabina2 =     0xff0000;
  int colorInSide  =     0xff0000;
  int colorOutSide =     0xff0000;
  int colorForwardPart =  0xff0000;
  int colorForwardPart1 = 0xff0000;
  int colorForwardSpoiler =  0xff0000;
  int colorWheel = 0;
  int maxSpeed = 270;

 /**
  * Progress within the current lap; newlap adds it to positionOnRace and clears it.
  */
 int positionOnLap ;
 /**
  * Progress summed over completed laps; the sum of the two fields is the ranking key in
  * About.showStatistics.
  */
 int positionOnRace ;
 int centerx = 0;
 private int speed = 0;

 int lap = 1;
 /**
  * Finishing place, which About.showWin maps to points.
  */
 int position = 12;
 /**
  * Between calls to newlap this holds the timestamp at which the current lap started; inside
  * newlap it briefly holds the lap's duration.
  */
 long lapTime = 0;
 long raceTime = 0;
 int metres = 0;
 /**
  * The x centre that paintCar actually uses; for cars other than the player's it is copied from
  * centerx on each paint.
  */
 int c = 0;
 /**
  * Starts at 100000000 ms so that the first completed lap always replaces it.
  */
 long bestlap = 100000000;

 /**
  * When true, paintCar leaves c as it is and does not copy centerx, so the player's car keeps the
  * x set in c.
  */
 boolean gamer = false;

 public CarJP(int team)
 {
   switch(team){
   case(FERRARY_TEAM):{
  teamname = "Ferrary";
  colorBackSpoiler = 0xff0000;
  colorKabina1 =     0x884400;
  colorKabina2 =     0xff0000;
  colorInSide  =     0xff0000;
  colorOutSide =     0xff0000;
  colorForwardPart =  0xff0000;
  colorForwardPart1 = 0xff0000;
  colorForwardSpoiler =  0xff0000;
  maxSpeed = 290;
    }break;
   case(MCLAREN_TEAM):{
   teamname = "McLaren";
   colorBackSpoiler =  0xffffff;
   colorKabina1 =      0x000000;
   colorKabina2 =      0x000000;
   colorInSide  =      0x000000;
   colorOutSide =      0x000000;
   colorForwardPart =  0x000000;
   colorForwardPart1 = 0x000000;
   colorForwardSpoiler =  0xffffff;
   maxSpeed = 283;
   }break;
   case(WILLIAMS_TEAM):{
   teamname = "Williams";
   colorBackSpoiler =  0xffffff;
   colorKabina1 =      0x000088;
   colorKabina2 =      0x000088;
   colorInSide  =      0x000088;
   colorOutSide =      0x000088;
   colorForwardPart =  0x000088;
   colorForwardPart1 = 0x000088;
   colorForwardSpoiler =  0xffffff;
   maxSpeed = 287;
   }break;
    case(BENETTON_TEAM):{
   teamname = "Benetton";
   colorBackSpoiler =  0xffffff;
   colorKabina1 =      0xaaaaff;
   colorKabina2 =      0xaaaaff;
   colorInSide  =      0xaaaaff;
   colorOutSide =      0xaaaaff;
   colorForwardPart =  0xaaaaff;
   colorForwardPart1 = 0xaaaaff;
   colorForwardSpoiler =  0xffffff;
   maxSpeed = 290;
   }break;
    case(BAR_TEAM):{
   teamname = "Bar";
   colorBackSpoiler =  0xffffff;
   colorKabina1 =      0x000000;
   colorKabina2 =      0x000000;
   colorInSide  =      0x000000;
   colorOutSide =      0xff0000;
   colorForwardPart =  0x000000;
   colorForwardPart1 = 0x000000;
   colorForwardSpoiler =  0xffffff;
   maxSpeed = 260;
   }break;
    case(JORDAN_TEAM):{
   teamname = "Jordan";
   colorBackSpoiler =  0xffff00;
   colorKabina1 =      0x000000;
   colorKabina2 =      0x000000;
   colorInSide  =      0xffff00;
   colorOutSide =      0x000000;
   colorForwardPart =  0xffff00;
   colorForwardPart1 = 0xffff00;
   colorForwardSpoiler =  0xffff00;
   maxSpeed = 290;
   }break;
     case(ARROWS_TEAM):{
   teamname = "Arrows";
   colorBackSpoiler =  0xffa500;
   colorKabina1 =      0xffa500;
   colorKabina2 =      0xffa500;
   colorInSide  =      0xff0000;
   colorOutSide =      0x000000;
   colorForwardPart =  0xffa500;
   colorForwardPart1 = 0xffa500;
   colorForwardSpoiler =  0xffa500;
   maxSpeed = 260;
   }break;
      case(SAUBER_TEAM):{
   teamname = "Sauber";
   colorBackSpoiler =  0x0000aa;
   colorKabina1 =      0x0000aa;
   colorKabina2 =      0x0000aa;
   colorInSide  =      0x0000aa;
   colorOutSide =      0xffffff;
   colorForwardPart =  0x0000aa;
   colorForwardPart1 = 0x0000aa;
   colorForwardSpoiler =  0x0000aa;
   maxSpeed = 260;
   }break;
   case(JAGUAR_TEAM):{
   teamname = "Jaguar";
   colorBackSpoiler =  0x00aa00;
   colorKabina1 =      0x00aa00;
   colorKabina2 =      0x00aa00;
   colorInSide  =      0x00aa00;
   colorOutSide =      0xffffff;
   colorForwardPart =  0x00aa00;
   colorForwardPart1 = 0x00aa00;
   colorForwardSpoiler =  0x00aa00;
   maxSpeed = 280;
   }break;
    case(MINARDI_TEAM):{
   teamname = "Minardi";
   colorBackSpoiler =  0x000000;
   colorKabina1 =      0x333333;
   colorKabina2 =      0x333333;
   colorInSide  =      0x000000;
   colorOutSide =      0x000000;
   colorForwardPart =  0x000000;
   colorForwardPart1 = 0x000000;
   colorForwardSpoiler =  0x000000;
   maxSpeed = 270;
   }break;
   case(PROST_TEAM):{
   teamname = "Prost";
   colorBackSpoiler =  0xaaaaff;
   colorKabina1 =      0x884400;
   colorKabina2 =      0x0000aa;
   colorInSide  =      0x0000aa;
   colorOutSide =      0xff0000;
   colorForwardPart =  0x0000aa;
   colorForwardPart1 = 0x0000aa;
   colorForwardSpoiler =  0xaaaaff;
   maxSpeed = 250;
   }break;
  }
 }


 /**
  * y11 is the car's bottom row. The sprite spans x from c-6 to c+6 and y from y11-24 to y11-1.
  * Parts are filled in order, and later ones overdraw earlier ones; the four wheels come last,
  * drawn in colorWheel.
  */
 public void paintCar(Graphics g,int y11)
 {
   if(!gamer)
   c = centerx;

   g.setColor(colorBackSpoiler);
   //back spoiler
   g.fillRect(c - 3,y11 - 1,7,2 );
   g.drawLine(c - 2,y11 - 3,c - 2,y11 - 2);
   g.drawLine(c + 2,y11 - 3,c + 2,y11 - 2);
   g.drawLine(c - 3,y11 - 3,c + 3,y11 - 3);

   //kabina
   g.setColor(colorKabina1);
   g.fillRect(c - 2,y11 - 14,5,11 );
   g.drawLine(c - 1,y11 - 15,c + 1,y11 - 15);
   g.setColor(colorKabina2);
   g.drawLine(c,y11 - 13,c,y11 - 6);

   //sides

   g.setColor(colorInSide);
   g.drawLine(c - 3,y11 - 13,c - 3,y11 - 6);
   g.drawLine(c + 3,y11 - 13,c + 3,y11 - 6);
   g.setColor(colorOutSide);
   g.drawLine(c - 4,y11 - 12,c - 4,y11 - 7);
   g.drawLine(c + 4,y11 - 12,c + 4,y11 - 7);

   //forward part and spoiler
   g.setColor(colorForwardPart1);
   g.fillRect(c - 1,y11 - 17,3,2);
   g.setColor(colorForwardPart);

   g.drawLine(c - 3,y11 - 20,c + 3,y11 - 20);
   g.fillRect(c - 2,y11 - 22,5,5 );

   g.setColor(colorForwardSpoiler);
   g.fillRect(c - 4,y11 - 24,9,2 );

   g.setColor(colorWheel);
   g.fillRect(c - 6,y11 - 22,3,5 );
   g.fillRect(c + 4,y11 - 22,3,5 );
   g.fillRect(c - 6,y11 - 5,3,5 );
   g.fillRect(c + 4,y11 - 5,3,5 );
 }
 void newlap()
 {
   // Lap progress is folded into the race total before it is cleared, so the ranking sum stays
   // continuous across the lap boundary.
   positionOnRace +=  positionOnLap;
   positionOnLap = 0;
   lap++;
   // lapTime must hold the lap's start time here. For example, a start of 1000 and a current time
   // of 84500 give a lap of 83500 ms, which is added to raceTime.
   lapTime = System.currentTimeMillis() - lapTime;
   raceTime += lapTime;
   if(lapTime < bestlap)
   bestlap = lapTime;
   // The start of the next lap is taken as a fresh timestamp after the best-lap check.
   lapTime =  System.currentTimeMillis();
 }
 /**
  * Adds spd as a delta and clamps speed to 0..maxSpeed. metres is 1 plus a tenth of the speed: 180
  * gives 19, and 0 gives 1.
  */
 void setSpeed(int spd)
 {
  // With maxSpeed 283, speed 280 and spd 10, the sum 290 is cut to 283 and metres becomes 29.
  speed += spd;
  if(speed < 0) speed = 0;
  if(speed > maxSpeed) speed = maxSpeed;
  metres = 1+speed()/10;
 }

 void setStopSpeed(int spd)
 {
  // Sets an absolute speed with no clamping to 0..maxSpeed, then derives metres with the same
  // formula as setSpeed.
  speed = spd;
  metres = 1+speed()/10;

 }

 int speed()
 {
  return speed;
 }

 void setCenterx(int i)
 {
  centerx = i;
 }
}
