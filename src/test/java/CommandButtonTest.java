/*
 * Checks command buttons placed on a device in the first layer: their device and command fields, a
 * rename through the popup Edit, the request each press sends to the server at run time, and the
 * bounds of pressed buttons. Each test opens the layout page afresh.
 */
import static org.junit.Assert.assertEquals;

import java.awt.Rectangle;
import org.junit.Before;
import org.junit.Test;

/** Job 12 (placing command buttons on a device) and the press of a button at run time. */
public class CommandButtonTest extends Harness {
  @Before
  public void start() throws Exception {
    open("/layout.html");
  }

  @Test
  public void job12AButtonPlacedOnADeviceSendsToThatDevice() throws Exception {
    LaJout.Piano p = piano(0);
    addDevice(p, 0, 300, 300);
    addDevice(p, 2, 700, 300);
    LaJout.Dispositivo coldRoom = (LaJout.Dispositivo) p.devices.elementAt(0);
    LaJout.DispCmd on = placeButton(p, coldRoom, 300, 500, 0);
    assertEquals(0, on.cDev);
    // Ticking two commands gives a button with cCmd -1 and commandNR 2; placeButton answers the
    // Warning that follows.
    LaJout.DispCmd both = placeButton(p, coldRoom, 500, 500, 0, 2);
    assertEquals(-1, both.cCmd);
    assertEquals(2, both.commandNR);
    // The point 305,505 lies inside the button just placed at 300,500.
    rightClick(p, 305, 505);
    fire(p, "EDITMI");
    applet.cmdName.setText("Start");
    press("Modify Command", "Modify");
    press("Modify Command", "Exit");
    assertEquals("Start", on.myname);
    fire(p, "startRT");
    click(p, 310, 510);
    // The press reaches the server off the test thread, so the test polls the list the server
    // records.
    waitFor("the command", () -> server.commandsReceived.size() == 1);
    assertEquals("CMD_0=ON|1|0|1", server.commandsReceived.get(0));
    // sendingBool back at 0 marks the answer as handled, and the second press waits for it.
    waitFor("the answer", () -> p.sendingBool == 0);
    click(p, 510, 510);
    waitFor("the commands", () -> server.commandsReceived.size() == 2);
    // Both commands of the second button go in one request, joined by '&'.
    assertEquals("CMD_0=ON|1|0|1&CMD_1=DEFROST|2|1|1", server.commandsReceived.get(1));
  }

  @Test
  public void pressedButtonsComeBackToTheirOwnBounds() throws Exception {
    LaJout.Piano p = piano(0);
    addDevice(p, 0, 300, 300);
    LaJout.Dispositivo coldRoom = (LaJout.Dispositivo) p.devices.elementAt(0);
    LaJout.DispCmd first = placeButton(p, coldRoom, 300, 500, 0);
    LaJout.DispCmd second = placeButton(p, coldRoom, 500, 500, 1);
    Rectangle b1 = new Rectangle(first.xd, first.yd, first.wd, first.hd);
    Rectangle b2 = new Rectangle(second.xd, second.yd, second.wd, second.hd);
    fire(p, "startRT");
    // Each round presses the second button, pauses, and compares both buttons with the bounds
    // taken before run time.
    for (int i = 0; i < 3; i++) {
      click(p, 510, 510);
      waitFor("the answer", () -> p.sendingBool == 0);
      Thread.sleep(200);
      assertEquals(b1, new Rectangle(first.xd, first.yd, first.wd, first.hd));
      assertEquals(b2, new Rectangle(second.xd, second.yd, second.wd, second.hd));
    }
  }
}
