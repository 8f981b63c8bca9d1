import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import org.junit.Before;
import org.junit.Test;

/** The rules the editor jobs rest on. */
public class EditorRulesTest extends Harness {
  @Before
  public void start() throws Exception {
    open("/layout.html");
  }

  /** A device saved in a layout and changed in the server's table since is reported on load. */
  @Test
  public void loadReportsDevicesChangedOrGone() throws Exception {
    addDevice(piano(0), 0, 400, 300);
    addDevice(piano(0), 1, 400, 500);
    save(piano(0), "syslo");
    closeAll();
    table("101;1;Cold Room", "101;7;Cold Room");
    table("102;2;Freezer", "109;2;Freezer");
    viewer = new AppletViewer(new URL("http://localhost/layout.html"));
    applet = (LaJout) viewer.applet;
    dialog("Warning");
    assertEquals("Address changed for 001 Cold Room", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    waitFor("next warning", () -> applet.loaderrLabel.getText().startsWith("Name"));
    assertEquals("Name changed for 001 Cold Room", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    waitFor("next warning", () -> applet.loaderrLabel.getText().endsWith("not found"));
    assertEquals("002 Freezer not found", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    waitFor("the layout", () -> loaded());
    assertEquals(1, piano(0).devices.size());
  }

  /** An element added after a delete takes the freed slot; the others stay where they are. */
  @Test
  public void addingAfterADeleteReusesTheFreedSlot() throws Exception {
    LaJout.Piano p = piano(0);
    addText(p, "A", 100, 100);
    addText(p, "B", 100, 200);
    rightClick(p, 101, 99);
    fire(p, "DELETEMI");
    addText(p, "C", 100, 300);
    assertEquals(2, p.ctexts_nr);
    assertEquals("C", ((LaJout.DescText) p.ctexts.elementAt(0)).text);
    assertEquals("B", ((LaJout.DescText) p.ctexts.elementAt(1)).text);
    addDevice(p, 0, 400, 300);
    addDevice(p, 1, 400, 500);
    LaJout.Dispositivo first = (LaJout.Dispositivo) p.devices.elementAt(0);
    rightClick(p, first.xd + 3, first.yd + 3);
    fire(p, "DELETEMI");
    addDevice(p, 2, 800, 300);
    assertEquals(2, p.device_nr);
    assertEquals(2, ((LaJout.Dispositivo) p.devices.elementAt(0)).cDev);
    assertEquals(1, ((LaJout.Dispositivo) p.devices.elementAt(1)).cDev);
    for (String img : new String[] { "floor.gif", "logo.gif", "plant.jpg" }) {
      if (img.equals("plant.jpg")) {
        rightClick(p, 3, 3);
        fire(p, "DELETEMI");
      }
      fire(p, "insimage");
      waitFor("image list", () -> p.flist.isShowing());
      p.flist.select(java.util.Arrays.asList(p.flist.getItems()).indexOf(img));
      press("Choose an Image", "Ok");
      waitFor("the image", () -> !applet.waitWindow.isVisible() && p.dispimage.size() > 0 && p.dispimage.lastElement() != null);
      move(p, img.equals("logo.gif") ? 300 : 0, 0);
      click(p, img.equals("logo.gif") ? 300 : 0, 0);
    }
    assertEquals(2, p.dispimage_nr);
    assertEquals("plant.jpg", ((LaJout.DispImage) p.dispimage.elementAt(0)).imageName);
    assertEquals("logo.gif", ((LaJout.DispImage) p.dispimage.elementAt(1)).imageName);
    // a layout saved with a freed slot before a kept device loads that device back
    first = (LaJout.Dispositivo) p.devices.elementAt(0);
    rightClick(p, first.xd + 3, first.yd + 3);
    fire(p, "DELETEMI");
    save(p, "syslo");
    fire(p, "newlayout");
    press("New Layout", "Ok");
    load();
    assertEquals(1, ((LaJout.Dispositivo) piano(0).devices.elementAt(1)).cDev);
  }

  /** A global button is offered only the commands that every chosen device has. */
  @Test
  public void globalButtonsOfferOnlyTheCommandsAllChosenDevicesShare() throws Exception {
    LaJout.Piano p = piano(0);
    chooseGlobal(p, "All");
    assertEquals(0, p.total_cmd);
    press("Devices", "Deselect All");
    applet.globalChecked[0].setState(true);
    applet.globalChecked[2].setState(true);
    press("Devices", "Continue");
    assertEquals(0, p.total_cmd);
    press("Devices", "Deselect All");
    applet.globalChecked[0].setState(true);
    applet.globalChecked[1].setState(true);
    press("Devices", "Continue");
    assertEquals(3, p.total_cmd);
    assertEquals("Turn On", applet.cmdCB[0].getLabel());
  }
}
