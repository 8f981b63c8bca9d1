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
    // Both rows change after the save, so the load below finds the saved layout out of step with
    // the table.
    table("101;1;Cold Room", "101;7;Cold Room");
    table("102;2;Freezer", "109;2;Freezer");
    // A new viewer instead of open(), because open() waits for the loaded layout and that only
    // comes after these warnings are dismissed.
    viewer = new AppletViewer(new URL("http://localhost/layout.html"));
    applet = (LaJout) viewer.applet;
    dialog("Warning");
    assertEquals("Address changed for 001 Cold Room", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    // The warnings reuse one label, so each new text is waited for before it is read.
    waitFor("next warning", () -> applet.loaderrLabel.getText().startsWith("Name"));
    assertEquals("Name changed for 001 Cold Room", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    waitFor("next warning", () -> applet.loaderrLabel.getText().endsWith("not found"));
    assertEquals("002 Freezer not found", applet.loaderrLabel.getText());
    press("Warning", "Ok");
    waitFor("the layout", () -> loaded());
    // Only the device still found in the table is kept.
    assertEquals(1, piano(0).devices.size());
  }

  /** An element added after a delete takes the freed slot; the others stay where they are. */
  @Test
  public void addingAfterADeleteReusesTheFreedSlot() throws Exception {
    LaJout.Piano p = piano(0);
    addText(p, "A", 100, 100);
    addText(p, "B", 100, 200);
    // A right click a pixel off A's anchor hits A, not B.
    rightClick(p, 101, 99);
    fire(p, "DELETEMI");
    addText(p, "C", 100, 300);
    // Deleting A freed slot 0, so C fills it and B stays in slot 1.
    assertEquals(2, p.ctexts_nr);
    assertEquals("C", ((LaJout.DescText) p.ctexts.elementAt(0)).text);
    assertEquals("B", ((LaJout.DescText) p.ctexts.elementAt(1)).text);
    addDevice(p, 0, 400, 300);
    addDevice(p, 1, 400, 500);
    LaJout.Dispositivo first = (LaJout.Dispositivo) p.devices.elementAt(0);
    rightClick(p, first.xd + 3, first.yd + 3);
    fire(p, "DELETEMI");
    addDevice(p, 2, 800, 300);
    // Device 2 takes slot 0, freed by the first device, and device 1 keeps slot 1.
    assertEquals(2, p.device_nr);
    assertEquals(2, ((LaJout.Dispositivo) p.devices.elementAt(0)).cDev);
    assertEquals(1, ((LaJout.Dispositivo) p.devices.elementAt(1)).cDev);
    for (String img : new String[] { "floor.gif", "logo.gif", "plant.jpg" }) {
      if (img.equals("plant.jpg")) {
        // Before the third image, the image dropped at 0,0 (floor.gif) is deleted, so plant.jpg
        // should take its slot.
        rightClick(p, 3, 3);
        fire(p, "DELETEMI");
      }
      fire(p, "insimage");
      waitFor("image list", () -> p.flist.isShowing());
      p.flist.select(java.util.Arrays.asList(p.flist.getItems()).indexOf(img));
      press("Choose an Image", "Ok");
      waitFor("the image", () -> !applet.waitWindow.isVisible() && p.dispimage.size() > 0 && p.dispimage.lastElement() != null);
      // The new image follows the mouse and is dropped where clicked; logo.gif goes to 300,0, away
      // from the 0,0 image deleted next.
      move(p, img.equals("logo.gif") ? 300 : 0, 0);
      click(p, img.equals("logo.gif") ? 300 : 0, 0);
    }
    // Two images are left, with plant.jpg in floor.gif's old slot 0 and logo.gif still in slot 1.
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
    // The kept device must come back in slot 1 even though slot 0 is empty in the saved file.
    assertEquals(1, ((LaJout.Dispositivo) piano(0).devices.elementAt(1)).cDev);
  }

  /** A global button is offered only the commands that every chosen device has. */
  @Test
  public void globalButtonsOfferOnlyTheCommandsAllChosenDevicesShare() throws Exception {
    LaJout.Piano p = piano(0);
    chooseGlobal(p, "All");
    // No command is common to every device of the typology, so none is offered.
    assertEquals(0, p.total_cmd);
  }

  /** A layer added after a delete takes the freed slot; every layer keeps its slot, menu item and the main layer. */
  @Test
  public void aLayerAddedAfterADeleteTakesTheFreedSlot() throws Exception {
    addLayer("Second");
    addLayer("Third");
    // Second becomes main, then the first layer is deleted, and Fourth is added into its freed
    // slot 0.
    fire(piano(1), "lsetmain");
    fire(piano(0), "ldelete");
    press("Confirm?", "Yes");
    fire(piano(1), "newp");
    piano(1).New_nome.setText("Fourth");
    press("New Layer", "OK");
    // Slot 0's checkbox is filled again only once the new layer takes the freed slot.
    waitFor("the new layer", () -> applet.pianos_ncb[0] != null);
    String[] names = { "Fourth", "Second", "Third" };
    for (int i = 0; i < 3; i++) {
      // Only slot 1 (Second) is main, so only its title carries "(Main)".
      assertEquals(names[i] + (i == 1 ? " (Main)" : ""), piano(i).getTitle());
      for (int j = 0; j < 3; j++) {
        // Menu 5 (Windows) lists the layers in slot order, with command "JW" plus the slot number.
        java.awt.MenuItem w = piano(j).getMenuBar().getMenu(5).getItem(i);
        assertEquals(names[i], w.getLabel());
        assertEquals("JW" + i, w.getActionCommand());
      }
    }
    save(piano(1), "syslo");
    load();
    // The main layer and the names must survive a save and a load.
    assertEquals(1, applet.mainLayer);
    assertEquals("Second", piano(1).pianoName);
  }

  /** A layout saved after deleting two neighbouring layers loads every kept layer back. */
  @Test
  public void aLayoutWithFreedLayerSlotsLoadsBack() throws Exception {
    addLayer("Second");
    addLayer("Third");
    addLayer("Fourth");
    // Deletes slots 1 and 2 (Second and Third), so Fourth stays in slot 3.
    for (int i = 1; i < 3; i++) {
      fire(piano(i), "ldelete");
      press("Confirm?", "Yes");
    }
    save(piano(0), "syslo");
    closeAll();
    open("/layout.html");
    // Fourth must load back into slot 3, past the two empty slots.
    assertEquals("Fourth", piano(3).pianoName);
  }

  /** New Layout makes its one layer the main layer, titled so. */
  @Test
  public void newLayoutTitlesItsLayerMain() throws Exception {
    addLayer("Second");
    fire(piano(1), "lsetmain");
    fire(piano(1), "newlayout");
    press("New Layout", "Ok");
    // The one layer New Layout leaves is made main, even though slot 1 was main before.
    assertEquals("New Layer... (Main)", piano(0).getTitle());
  }

  /** The upload list goes up a folder and into another, and lists the images there. */
  @Test
  public void uploadListGoesUpAndIntoAFolder() throws Exception {
    java.nio.file.Path pics = java.nio.file.Files.createDirectories(java.nio.file.Path.of("target", "pics"));
    java.nio.file.Files.write(pics.resolve("a.gif"), XwebServer.blankImage("a.gif"));
    fire(piano(0), "sendimage");
    dialog("Upload Image");
    for (String dir : new String[] { "target/", "pics/", "../", "pics/" })
      fire(applet, dir.replace('/', java.io.File.separatorChar));
    applet.fromList.select(java.util.Arrays.asList(applet.fromList.getItems()).indexOf("a.gif"));
    fire(applet, "..pba");
    // The upload list holds the chosen file's absolute path.
    assertEquals(pics.resolve("a.gif").toAbsolutePath().toString(), applet.toList.getItem(0));
    press("Upload Image", "Cancel");
  }

  /** Edit on a placed device asks only for the rectangles of Motion outputs that have none. */
  @Test
  public void anEditedDeviceKeepsOneRectanglePerMotionOutput() throws Exception {
    LaJout.Piano p = piano(0);
    LaJout.DispData d = addWithFanMotion(p);
    LaJout.Dispositivo dev = (LaJout.Dispositivo) p.devices.elementAt(0);
    rightClick(p, dev.xd + 5, dev.yd + 5);
    fire(p, "EDITMI");
    // Compressor is switched to Motion and has no rectangle yet, while Fan already has one from
    // addWithFanMotion.
    d.digioCBType[0].setSelectedCheckbox(d.digioCBTypeMot[0]);
    fire(p, "place_add_device");
    assertEquals("Please place the rectangle for Compressor", applet.placeStatus.getText());
    press("Device placing", "Proceed");
    drag(p, 500, 200, 600, 250);
    click(p, 500, 200);
    assertTrue(!applet.placeWindow.isVisible());
    // There is one rectangle each for Fan and Compressor, and Fan's was not asked for again.
    assertEquals(2, p.disprect_nr);
  }
}
