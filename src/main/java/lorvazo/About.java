/*
 * Static helpers that each build a modal alert and put it on the given Display: the about, help,
 * championship, track, race-result and statistics screens. Most alerts stay up until dismissed,
 * but the race result closes by itself after four seconds. The track and result alerts use the
 * two-argument setCurrent, so a game canvas or main menu takes over once the alert closes.
 * showStatistics ranks every car by its total progress and lists each team's place and best lap.
 */
package lorvazo;

import java.io.IOException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

public class About
{
  /**
   * Body text of the about alert; the logo image, when it loads, is shown above it.
   */
  static private   String copyright = "Copyright 2000-2003 Sample Studio.\n"+
                                      "www.studio.example\n"+
                                      "Game Portal.\n"+
                                      "www.portal.example\n"+
                                      "All Rights Reserved.";
   static private String help = "Its help";

  private Displayable previous;

  /**
   * The private constructor keeps callers from making instances, so only the static methods are
   * used.
   */
  private About() {}


  static public void showAbout (Display display)
  {
    Alert aboutForm = new Alert ("About LorvaZo");
    Image img = null;

    aboutForm.setTimeout (Alert.FOREVER);
    // If the logo resource can't be read, the IOException is ignored and the alert shows only
    // text.
    try
      {
        img = Image.createImage ("/lorvazo/images/logo.png");
        aboutForm.setImage (img);
      }
    catch (IOException e)
      {
      }

    aboutForm.setString (copyright);
    display.setCurrent (aboutForm);
  }
  static public void showHelp (Display display)
  {
    Alert helpForm = new Alert ("Help LorvaZo");

    helpForm.setTimeout (Alert.FOREVER);
    helpForm.setString ("^ = faster speed\n v = slower speed\n < = left\n"+
                             "> = right");
    display.setCurrent (helpForm);
  }
    static public void showChamp (Display display)
  {
    Alert champForm = new Alert ("Championship LorvaZo");

    champForm.setTimeout (Alert.FOREVER);
    champForm.setString ("Not install in demo version");
    display.setCurrent (champForm);
  }

  static public void showRace (Display display)
  {
    // The canvas is built first so it can be passed as the screen that follows the track alert.
    LorvaZoCanvas racing = new LorvaZoCanvas(display);

    Alert aboutForm = new Alert ("Australia/Melbourne");
    Image img = null;

    aboutForm.setTimeout (Alert.FOREVER);
    try
      {
        img = Image.createImage ("/lorvazo/images/1.png");
        aboutForm.setImage (img);
      }
    catch (IOException e)
      {
      }

    aboutForm.setString ("Australia/Melbourne. Length 5.3 km.");
    // The canvas becomes current only after the player dismisses this alert, because its timeout
    // is FOREVER.
    display.setCurrent (aboutForm,racing);
  }
    static public void showWin (Display display,CarJP car)
  {
    Alert winForm = new Alert ("End race!!!! LorvaZo");

    // Unlike the other alerts, this one closes by itself after 4000 ms and then hands over to the
    // menu.
    winForm.setTimeout (4000);

    // Points by finishing place are 1 = 10, 2 = 6, 3 = 4, 4 = 3, 5 = 2, 6 = 1 and above 6 = 0; a
    // position below 1 matches no branch and sets no text.
    if(car.position == 1)
    {
     winForm.setString ("You WIN!!!! Your score 10 points!");
    }
    if(car.position == 2)
    {
      winForm.setString ("You finish "+car.position+" position !!!! Your score 6 points!");
    }
     if(car.position == 3)
    {
     winForm.setString ("You finish "+car.position+" position !!!! Your score 4 points!");
    }
     if(car.position == 4)
    {
     winForm.setString ("You finish "+car.position+" position !!!! Your score 3 points!");
    }
    if(car.position == 5)
    {
     winForm.setString ("You finish "+car.position+" position !!!! Your score 2 points!");
    }
     if(car.position == 6)
    {
     winForm.setString ("You finish "+car.position+" position !!!! Your score 1 points!");
    }
      if(car.position > 6)
    {
     winForm.setString ("You finish "+car.position+" position !!!! Your score 0 points!");
    }

    // The main menu is set up here and is shown when the result alert times out.
    menuList ml = new menuList();
    ml.SetMenuList (menuList.MAIN_MENU,display,true);

    display.setCurrent (winForm,ml);
  }
  static public void showStatistics (Display display,CarJP car[])
  {
    Alert winForm = new Alert ("Statistics");
    String st = "";
    int place = 0;

    // Each car's place starts at the car count and drops by one for every other car with less
    // total progress; with progress 50, 80 and 20 the places come out 2, 1 and 3, and cars with
    // equal progress share a place.
    for(int i = 0;i<car.length;i++)
    {
     // Reset for each car, since place is reused across outer iterations.
     place = car.length;
     for(int j = 0;j<car.length;j++)
     {
       if(i!=j)
       {
       if((car[i].positionOnRace+car[i].positionOnLap > car[j].positionOnRace+car[j].positionOnLap))
       place--;
       }
     }
     // the last car in the array is the player's
     if(i == car.length-1)
     st += "You:"+car[i].teamname+" team:\n position "+place+"\n best lap "+car[i].bestlap/1000+"\n";
     else
     st += car[i].teamname+" team:\n position "+place+"\n best lap "+car[i].bestlap/1000+"\n";
    }
    // bestlap is in milliseconds and is shown as whole seconds by integer division, so 83500
    // prints as 83.
    winForm.setTimeout (Alert.FOREVER);
    winForm.setString (st);

    display.setCurrent (winForm);
  }

}
