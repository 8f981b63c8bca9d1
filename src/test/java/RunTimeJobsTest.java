/*
 * Opens the applet page through the Harness methods, places devices, buttons or sensible areas on
 * a layer, starts run time with the startRT action and checks how device data, dialogs, colours
 * and menus follow the server's answers. Some state changes in background threads: the poll thread
 * and the server's request threads, which fill commandsReceived. Those results are awaited with
 * waitFor rather than asserted at once. Several tests change the server's data mid-run, through
 * table calls or by deleting devices.txt, and then wait for the next poll or command to show the
 * change.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Label;
import org.junit.Test;

/** Jobs 17 to 23: run time, its commands, alarms and navigation, and the two other pages. */
public class RunTimeJobsTest extends Harness {
  /**
   * Looks through every thread the JVM reports, so it finds the poll thread without holding a
   * reference to it; the stop tests wait until this turns false.
   */
  static boolean polling() {
    for (Thread t : Thread.getAllStackTraces().keySet())
      if (t instanceof RunTimeUpdater && t.isAlive())
        return true;
    return false;
  }

  /** Editor page with the three devices placed on the main layer. */
  LaJout.Piano editorWithDevices() throws Exception {
    open("/layout.html");
    LaJout.Piano p = piano(0);
    // Later steps reach these devices through device(p, i) in this same order, and place command
    // buttons on the same y rows, 200 and 600.
    addDevice(p, 0, 300, 200);
    addDevice(p, 1, 300, 400);
    addDevice(p, 2, 300, 600);
    return p;
  }

  /**
   * The element comes back untyped from devices, hence the cast.
   */
  LaJout.Dispositivo device(LaJout.Piano p, int i) {
    return (LaJout.Dispositivo) p.devices.elementAt(i);
  }

  @Test
  public void job17StartPollsTheServerAndStopEndsIt() throws Exception {
    LaJout.Piano p = editorWithDevices();
    // The asserts right after this expect startRT to have run a first poll before fire returns;
    // only later changes are awaited.
    fire(p, "startRT");
    assertTrue(applet.runRT);
    assertFalse(p.getMenuBar().getMenu(0).isEnabled());
    assertEquals("-18.5 C", applet.devData[0].values[0]);
    assertTrue(applet.devData[0].state_onoff);
    assertTrue(applet.devData[0].digiVal[0]);
    assertTrue(applet.devData[1].inAlarm);
    assertTrue(applet.devData[2].state_nolink);
    // The new reading only reaches the applet at its next poll, so it is awaited rather than
    // asserted.
    table("Temp|C|-18.5", "Temp|C|-12.0");
    waitFor("the next poll", () -> applet.devData[0].values[0].equals("-12.0 C"));
    // A device in alarm flashes, so it is red only part of the time; waitFor keeps checking until
    // red is seen once.
    waitFor("the alarm flashing", () -> device(p, 1).colord == Color.red);
    fire(p, "stopRT");
    assertFalse(applet.runRT);
    assertTrue(p.getMenuBar().getMenu(0).isEnabled());
    waitFor("the polling to end", () -> !polling());
    // Compared only once no RunTimeUpdater thread is alive.
    assertEquals(device(p, 1).orig_colord, device(p, 1).colord);
  }

  static boolean hasLabel(java.awt.Container c, String text) {
    for (java.awt.Component k : c.getComponents())
      if (k instanceof Label && text.equals(((Label) k).getText()) || k instanceof java.awt.Container && hasLabel((java.awt.Container) k, text))
        return true;
    return false;
  }

  int sent() {
    // Locks the same list that XwebServer.devcmd locks when it adds a query from a request thread.
    synchronized (server.commandsReceived) {
      return server.commandsReceived.size();
    }
  }

  @Test
  public void job18SendingCommands() throws Exception {
    LaJout.Piano p = editorWithDevices();
    LaJout.DispCmd locked = placeButton(p, device(p, 0), 700, 200, 1);
    // 705,205 lies inside the button placed at 700,200; EDITMI edits it, and checking cmdCode with
    // 123 before Modify makes it ask for that code.
    rightClick(p, 705, 205);
    fire(p, "EDITMI");
    applet.cmdCode.setState(true);
    applet.cmdCodeVal.setText("123");
    press("Modify Command", "Modify");
    press("Modify Command", "Exit");
    assertTrue(locked.usecode);
    // Unchecked again, so the second button, at 700,600, is sent later without a code dialog.
    applet.cmdCode.setState(false);
    placeButton(p, device(p, 2), 700, 600, 0);
    fire(p, "startRT");
    // a code-protected button: a wrong code sends nothing, the right one sends
    click(p, 705, 205);
    dialog("Insert Code");
    p.codeValue.setText("999");
    press("Insert Code", "Ok");
    assertTrue(dialog("Insert Code").isVisible());
    assertEquals("", p.codeValue.getText());
    // A wrong code keeps the dialog open, clears the field and leaves sendingBool at 0, so nothing
    // is sent.
    assertEquals(0, p.sendingBool);
    p.codeValue.setText("123");
    press("Insert Code", "Ok");
    waitFor("the command", () -> sent() == 1);
    // Follows devcmd's cmd|rx|dv|addr form; address 1 is the address of the Cold Room row.
    assertEquals("CMD_0=OFF|1|0|1", server.commandsReceived.get(0));
    waitFor("the answer", () -> p.sendingBool == 0);
    assertEquals("Commands succesfully sent!", applet.cmdWindowLabel.getText());
    // a device with no link: the error list says unreachable
    click(p, 705, 605);
    java.awt.Dialog errors = dialog("Commands Error");
    assertTrue(hasLabel(errors, "UNR"));
    assertTrue(hasLabel(errors, "015 Display Case"));
    assertEquals("Commands sent with errors!", applet.cmdWindowLabel.getText());
    // right click on a device: Send Command
    LaJout.Dispositivo freezer = device(p, 1);
    mouse(p, java.awt.event.MouseEvent.MOUSE_CLICKED, freezer.xd + 3, freezer.yd + 3, true);
    dialog("Send Command");
    applet.cmdCB[2].setState(true);
    press("Send Command", "Send");
    // Two queries came before, from the coded button and the unreachable one, so this one is at
    // index 2.
    waitFor("the command", () -> sent() == 3);
    assertEquals("CMD_0=DEFROST|2|1|2", server.commandsReceived.get(2));
    // the server fails: the sending stops and says so
    java.nio.file.Files.delete(data.resolve("devices.txt"));
    click(p, 705, 605);
    waitFor("the failure", () -> "Commands not sent!".equals(applet.cmdWindowLabel.getText()));
    assertEquals(0, p.sendingBool);
  }

  @Test
  public void job18NoCommandsWithoutPermission() throws Exception {
    // Query pairs are added after the page's defaults, so LOPERM=0 replaces the default 1.
    open("/layout.html?LOPERM=0");
    LaJout.Piano p = piano(0);
    addDevice(p, 0, 300, 200);
    placeButton(p, device(p, 0), 700, 200, 0);
    fire(p, "startRT");
    click(p, 705, 205);
    LaJout.Dispositivo d = device(p, 0);
    mouse(p, java.awt.event.MouseEvent.MOUSE_CLICKED, d.xd + 3, d.yd + 3, true);
    // Nothing is expected to happen, so there is no condition to wait for; a fixed pause has to
    // do.
    Thread.sleep(300);
    assertEquals(0, sent());
    assertTrue(applet.cmdWindowSend == null);
  }

  @Test
  public void job19AlarmListOfADeviceInAlarm() throws Exception {
    LaJout.Piano p = editorWithDevices();
    fire(p, "startRT");
    LaJout.Dispositivo freezer = device(p, 1);
    click(p, freezer.xd + 3, freezer.yd + 3);
    java.awt.Dialog list = dialog("Device Alarm List");
    assertTrue(hasLabel(list, "High Temperature"));
    // devalarm returns each of the row's alarm pairs as "type|started", and the list shows both
    // fields as labels.
    assertTrue(hasLabel(list, "2026-12-10 08:15"));
    press("Device Alarm List", "Close");
    assertFalse(list.isVisible());
  }

  @Test
  public void job20SensibleAreaLeadsToItsLayerAndBack() throws Exception {
    open("/layout.html");
    LaJout.Piano main = piano(0);
    addLayer("Second");
    addSensibleArea(main, 100, 100, 200, 150, 1);
    fire(main, "JW0");
    fire(main, "startRT");
    // 150,120 lies inside the area placed from 100,100, whose last argument, 1, names the layer
    // that piano(1) then shows.
    click(main, 150, 120);
    LaJout.Piano second = piano(1);
    assertTrue(second.isVisible());
    // Nothing is placed at 500,500 on the second layer; such a click is expected to hide it and
    // show the main layer.
    click(second, 500, 500);
    assertFalse(second.isVisible());
    assertTrue(main.isVisible());
  }

  @Test
  public void job21RunTimeOnlyPageStartsByItself() throws Exception {
    LaJout.Piano p = editorWithDevices();
    // syslo is one of the two names the server's save and load accept; the run-time page loads it
    // again, hence the device_nr of 3.
    save(p, "syslo");
    closeAll();
    open("/runtime.html");
    assertTrue(applet.justRT);
    // RUNRT starts run time without an action, but not synchronously, so it is awaited.
    waitFor("run time", () -> applet.runRT);
    assertEquals(3, piano(0).device_nr);
    assertEquals("Layout", piano(0).getMenuBar().getMenu(0).getLabel());
    assertEquals("Exit", piano(0).getMenuBar().getMenu(0).getItem(0).getLabel());
    fire(piano(0), "exitall");
    press("Exit", "Yes");
    assertFalse(applet.runRT);
    // The viewer only records showDocument calls, so the page the applet asked for is read from
    // documentsShown.
    assertEquals("http://localhost/closew.html", viewer.documentsShown.get(0).toString());
  }

  @Test
  public void job22GlobalCommandsPageUsesItsOwnLayout() throws Exception {
    open("/global.html");
    LaJout.Piano p = piano(0);
    assertEquals("Global Commands", p.pianoName);
    chooseGlobal(p, "Controller");
    applet.cmdCB[0].setState(true);
    press("Place Command", "Place");
    click(p, 600, 400);
    click(p, 600, 400);
    save(p, "globc");
    assertTrue(stored("globc").contains("DISPCMD|600|400|"));
    // The global page stores its layout only under globc; the editor layout, syslo, stays empty.
    assertEquals("", stored("syslo"));
    closeAll();
    open("/global.html");
    assertEquals(1, piano(0).dispcmd_nr);
    assertEquals(2, ((LaJout.DispCmd) piano(0).dispcmd.elementAt(0)).globalNR);
  }

  @Test
  public void job23LeavingThePageHidesTheLayersAndEndsRunTime() throws Exception {
    LaJout.Piano p = editorWithDevices();
    fire(p, "startRT");
    // Run on the event thread, as a window close would be; close calls stop and then destroy, and
    // the asserts expect both effects at once, while the poll thread's end is awaited.
    java.awt.EventQueue.invokeAndWait(() -> viewer.close());
    assertFalse(applet.runRT);
    assertFalse(p.isVisible());
    waitFor("the polling to end", () -> !polling());
  }
}
