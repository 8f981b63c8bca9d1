/*
 * Drives the editor's menus, dialogs and mouse on the layers through the harness, then checks the
 * fields of the placed elements, the stored layout text and the files the server holds. Each test
 * opens the layout page afresh. The helpers add elements the way a user does. The checks read the
 * layer's element vectors by slot, so they depend on the order in which elements were added.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import org.junit.Before;
import org.junit.Test;

/** Jobs 2 to 16 (but 12): the editor's menus and mouse work on the layers. */
public class EditorJobsTest extends Harness {
  @Before
  public void start() throws Exception {
    open("/layout.html");
  }

  /** A text, a rectangle and a device on the layer. */
  void addSome(LaJout.Piano p) throws Exception {
    addText(p, "Hello", 100, 100);
    addRect(p, 200, 200, 300, 260);
    addDevice(p, 0, 400, 300);
  }

  @Test
  public void job3SaveWritesEveryElementOfTheLayer() throws Exception {
    LaJout.Piano p = piano(0);
    addSome(p);
    save(p, "syslo");
    String s = stored("syslo");
    // The drawn rectangle is stored with width 100 and height 60, that is 300-200 and 260-200.
    assertTrue(s, s.startsWith("TNRL|1\nMAINLAYER|0\nPIANO|0|"));
    assertTrue(s, s.contains("TEXT|0|100|100|0|0|0|0|Hello\n"));
    assertTrue(s, s.contains("SIMRECT|200|200|100|60|"));
    assertTrue(s, s.contains("DEV|0|"));
    assertTrue(s, s.contains("|101|1|001 Cold Room|3|2|2|2|"));
    // a save the server fails is reported, not passed off as done
    java.nio.file.Files.delete(data.resolve("layouts/syslo.txt"));
    java.nio.file.Files.createDirectory(data.resolve("layouts/syslo.txt"));
    fire(p, "SAVE-YES");
    press("Confirm Save All?", "Yes");
    // The save must end in an Error dialog, which closes on Ok, and the wait window must be hidden
    // again.
    assertTrue(!press("Error", "Ok").isVisible());
    assertTrue(!applet.waitWindow.isVisible());
  }

  @Test
  public void job2LoadGivesBackTheSavedLayout() throws Exception {
    LaJout.Piano p = piano(0);
    addSome(p);
    save(p, "syslo");
    String saved = stored("syslo");
    fire(p, "newlayout");
    press("New Layout", "Ok");
    // After New Layout the first layer holds no text, device or rectangle, so the load below is
    // the only source of what follows.
    assertEquals(0, piano(0).ctexts_nr + piano(0).device_nr + piano(0).simplerect_nr);
    load();
    LaJout.Piano q = piano(0);
    assertEquals("Hello", ((LaJout.DescText) q.ctexts.elementAt(0)).text);
    assertEquals(100, ((LaJout.DescText) q.ctexts.elementAt(0)).xd);
    assertEquals(60, ((LaJout.SimpleRect) q.simplerect.elementAt(0)).hd);
    LaJout.Dispositivo d = (LaJout.Dispositivo) q.devices.elementAt(0);
    assertEquals(0, d.cDev);
    // addDevice ticks the first value of a device that has any, so the reloaded device has "Temp"
    // as its first label.
    assertEquals("Temp", d.labels.elementAt(0));
    // Saving the reloaded layout must give the same text as the first save, so nothing is lost or
    // reordered on the way through.
    save(q, "syslo");
    assertEquals(saved, stored("syslo"));
  }

  @Test
  public void job4NewLayoutLeavesOneEmptyMainLayer() throws Exception {
    addText(piano(0), "Hello", 100, 100);
    addLayer("Second");
    fire(piano(0), "newlayout");
    press("New Layout", "Ok");
    // A layout with an extra layer and a text still comes back as one empty, visible layer that is
    // also the main layer.
    assertEquals(1, applet.pianos_number);
    assertEquals(0, applet.mainLayer);
    assertEquals(0, piano(0).ctexts_nr);
    assertTrue(piano(0).isVisible());
  }

  @Test
  public void job5ExitHidesTheLayersAndOpensTheClosingPage() throws Exception {
    LaJout.Piano p = piano(0);
    fire(p, "exitall");
    press("Exit", "Yes");
    assertTrue(!p.isVisible());
    // Exit hides the layer and asks the viewer to show the closing page.
    assertEquals("http://localhost/closew.html", viewer.documentsShown.get(0).toString());
  }

  @Test
  public void job6LayerMenu() throws Exception {
    LaJout.Piano p = addLayer("Second");
    assertEquals("Second", p.pianoName);
    // Menu 5 lists the layers, so item 1 of the first layer's menu is the new layer's name.
    assertEquals("Second", piano(0).getMenuBar().getMenu(5).getItem(1).getLabel());
    fire(p, "lname");
    java.awt.TextField t = (java.awt.TextField) dialog("Insert New Name").getComponent(0);
    t.setText("Boiler Room");
    press("Insert New Name", "Ok");
    assertEquals("Boiler Room", p.getTitle());
    assertEquals("Boiler Room", piano(0).getMenuBar().getMenu(5).getItem(1).getLabel());
    // A rename updates the title, the menu item on every layer and the layer's checkbox in the
    // layer picker.
    assertEquals("Boiler Room", applet.pianos_ncb[1].getLabel());
    fire(p, "lcolor");
    ((java.awt.Choice) dialog("Select Color").getComponent(0)).select(3);
    press("Select Color", "Ok");
    // Colour index 3 is red here, as in the rectangle, motion and grid tests.
    assertEquals(java.awt.Color.red, p.myBgcolor);
    fire(p, "loadimg");
    waitFor("image list", () -> p.flist.isShowing());
    p.flist.select(1);
    press("Choose an Image", "Ok");
    // Item 1 of the image list is logo.gif, and the wait window must close before the background
    // is checked.
    waitFor("background image", () -> "logo.gif".equals(p.mybgimageName) && !applet.waitWindow.isVisible());
    assertTrue(p.mybgimage != null);
    fire(p, "lrimage");
    assertEquals(null, p.mybgimageName);
    fire(p, "lsetmain");
    assertEquals(1, applet.mainLayer);
    // Setting a layer as main appends " (Main)" to its title.
    assertEquals("Boiler Room (Main)", p.getTitle());
    fire(piano(0), "JW1");
    // The JW1 menu command hides the calling layer and shows layer 1.
    assertTrue(!piano(0).isVisible());
    assertTrue(p.isVisible());
  }

  @Test
  public void job6DeleteLayerButNotTheMainOne() throws Exception {
    LaJout.Piano p = addLayer("Second");
    fire(piano(0), "ldelete");
    press("Confirm?", "Yes");
    // Deleting the main layer is refused with an Error, and layer 0 stays.
    press("Error", "Ok");
    assertTrue(piano(0) != null);
    fire(p, "ldelete");
    press("Confirm?", "Yes");
    // A deleted layer leaves a null slot in pianos and drops out of the layer menu.
    assertEquals(null, applet.pianos.elementAt(1));
    assertTrue(!p.isVisible());
    assertEquals(1, piano(0).getMenuBar().getMenu(5).getItemCount());
  }

  @Test
  public void job7DeviceWithMotionOutputAndItsEdits() throws Exception {
    LaJout.Piano p = piano(0);
    LaJout.DispData d = addWithFanMotion(p);
    assertEquals("Please place the rectangle for Fan", applet.placeStatus.getText());
    LaJout.Dispositivo dev = (LaJout.Dispositivo) p.devices.elementAt(0);
    // One value, one input and two outputs were ticked, with Fan placed as Motion; the asserted
    // counts are one label, one input and one image.
    assertEquals(1, dev.labels_nr);
    assertEquals(1, dev.inputs_nr);
    assertEquals(1, dev.images_nr);
    LaJout.DispRect r = (LaJout.DispRect) p.disprect.elementAt(0);
    // cBit 1 is the index of Fan among the outputs, and the width of 100 comes from the drag from
    // x 500 to 600.
    assertEquals(1, r.cBit);
    assertEquals(100, r.wd);
    // Entry 2 of drectThick gives a thickness of 3.
    assertEquals(3, r.thick);
    // popup Edit on the device: Humidity instead of Temp
    rightClick(p, dev.xd + 5, dev.yd + 5);
    fire(p, "EDITMI");
    assertTrue(d.valCB[0].getState());
    d.valCB[0].setState(false);
    d.valCB[1].setState(true);
    fire(p, "place_add_device");
    fire(p, "close_add_device");
    dev = (LaJout.Dispositivo) p.devices.elementAt(0);
    assertEquals("Humidity", dev.labels.elementAt(0));
    // The edit swaps the value to Humidity but asks for no new rectangle, so there is still one
    // motion rectangle.
    assertEquals(1, p.disprect_nr);
    // popup Edit on the motion rectangle: its colours
    rightClick(p, 550, 120);
    fire(p, "EDITMI");
    applet.drectColor.select(3);
    press("Device placing", "Proceed");
    assertEquals(java.awt.Color.red, r.bgColor);
  }

  @Test
  public void job8TextAndItsEdit() throws Exception {
    LaJout.Piano p = piano(0);
    addText(p, "Hello", 100, 100);
    rightClick(p, 102, 98);
    fire(p, "EDITMI");
    assertEquals("Hello", p.ctextTF.getText());
    p.ctextTF.setText("Bye");
    ((java.awt.Choice) ((java.awt.Container) dialog("Text Insertion").getComponent(1)).getComponent(0)).select("Courier");
    press("Text Insertion", "Ok");
    // Edit changes the text in place: still one text, at the same x, now in Courier.
    assertEquals(1, p.ctexts_nr);
    LaJout.DescText t = (LaJout.DescText) p.ctexts.elementAt(0);
    assertEquals("Bye", t.text);
    assertEquals(100, t.xd);
    assertEquals("Courier", t.myFont.getName());
  }

  @Test
  public void job9RectangleAndItsEdit() throws Exception {
    LaJout.Piano p = piano(0);
    addRect(p, 200, 200, 300, 260);
    rightClick(p, 250, 230);
    fire(p, "EDITMI");
    p.rectBgColor.select(3);
    p.rectShadow.setState(true);
    press("Rectangle", "Ok");
    LaJout.SimpleRect r = (LaJout.SimpleRect) p.simplerect.elementAt(0);
    assertEquals(java.awt.Color.red, r.bgColor);
    assertTrue(r.hasShadow);
    // Editing the colour and shadow leaves the drawn width of 100 as it was.
    assertEquals(100, r.wd);
  }

  @Test
  public void job10ImageAndResizeKeepingProportions() throws Exception {
    LaJout.Piano p = piano(0);
    fire(p, "insimage");
    waitFor("image list", () -> p.flist.isShowing());
    p.flist.select(0);
    press("Choose an Image", "Ok");
    waitFor("the image", () -> p.dispimage_nr == 1 && !applet.waitWindow.isVisible());
    move(p, 100, 100);
    click(p, 100, 100);
    LaJout.DispImage im = (LaJout.DispImage) p.dispimage.elementAt(0);
    // Entry 0 of the image list is floor.gif, placed at 100,100 with its 16 pixel width.
    assertEquals("floor.gif", im.imageName);
    assertEquals(16, im.wd);
    assertEquals(100, im.xd);
    // A drag from near the bottom right corner to x 148 with proportions kept gives 48 by 48,
    // since 148-100 is 48.
    drag(p, 115, 115, 148, 130);
    press("Image Resize", "Yes");
    click(p, 100, 100);
    assertEquals(48, im.wd);
    assertEquals(48, im.hd);
    // Without keeping proportions, the corner follows the mouse to 164,130, giving 64 by 30.
    drag(p, 147, 147, 164, 130);
    press("Image Resize", "No");
    click(p, 100, 100);
    assertEquals(64, im.wd);
    assertEquals(30, im.hd);
  }

  @Test
  public void job11SensibleAreaToAnotherLayerAndItsEdit() throws Exception {
    LaJout.Piano p = piano(0);
    addLayer("Second");
    addSensibleArea(p, 100, 100, 200, 150, 1);
    assertEquals(1, p.senses_nr);
    LaJout.SensibleArea a = (LaJout.SensibleArea) p.senses.elementAt(0);
    assertEquals(1, a.pIdx);
    // The area drawn from 100,100 to 200,150 is 100 wide, and its colour stays null when the
    // colour dialog is just confirmed.
    assertEquals(100, a.wd);
    assertEquals(null, a.color);
    rightClick(p, 150, 120);
    fire(p, "EDITMI");
    ((java.awt.Choice) ((java.awt.Container) dialog("Sensible Area Color Selection").getComponent(0)).getComponent(0)).select(5);
    press("Sensible Area Color Selection", "Ok");
    applet.pianiGroup.setSelectedCheckbox(applet.pianos_ncb[0]);
    press("Layers...", "Proceed");
    assertEquals(java.awt.Color.green, a.color);
    // The edit sets colour index 5, green, and sends the area to layer 0 instead of layer 1.
    assertEquals(0, a.pIdx);
  }

  @Test
  public void job13GlobalCommandAndItsDeviceList() throws Exception {
    LaJout.Piano p = piano(0);
    chooseGlobal(p, "Controller");
    // The Controller typology offers three commands, and index 2 is ticked.
    assertEquals(3, p.total_cmd);
    applet.cmdCB[2].setState(true);
    press("Place Command", "Place");
    // As with texts, the first click places the button and the second drops it.
    click(p, 600, 400);
    click(p, 600, 400);
    LaJout.DispCmd c = (LaJout.DispCmd) p.dispcmd.elementAt(0);
    // A global button has cDev -1, and globalNR 2 counts the devices chosen with Select All.
    assertEquals(-1, c.cDev);
    assertEquals(2, c.cCmd);
    assertEquals(2, c.globalNR);
    rightClick(p, 605, 405);
    fire(p, "ELISTMI");
    press("Devices", "Deselect All");
    applet.globalChecked[1].setState(true);
    press("Devices", "Continue");
    // After Deselect All and ticking only entry 1, the button holds one device, with uid 1.
    assertEquals(1, c.globalNR);
    assertEquals(1, c.globalUids[0]);
  }

  @Test
  public void job14MoveDeleteAndResizeFromThePopup() throws Exception {
    LaJout.Piano p = piano(0);
    addText(p, "Hello", 100, 100);
    addRect(p, 200, 200, 300, 260);
    rightClick(p, 102, 98);
    fire(p, "MOVEMI");
    move(p, 110, 110);
    move(p, 160, 130);
    click(p, 160, 130);
    LaJout.DescText t = (LaJout.DescText) p.ctexts.elementAt(0);
    // The text follows the mouse from 110,110 to 160,130, a shift of 50,20, so it ends at 150,120.
    assertEquals(150, t.xd);
    assertEquals(120, t.yd);
    // Dragging the corner from 298,258 to 350,300 resizes the rectangle to 150 by 100, measured
    // from its origin at 200,200.
    drag(p, 298, 258, 350, 300);
    click(p, 200, 200);
    LaJout.SimpleRect r = (LaJout.SimpleRect) p.simplerect.elementAt(0);
    assertEquals(150, r.wd);
    assertEquals(100, r.hd);
    rightClick(p, 250, 230);
    fire(p, "DELETEMI");
    // Delete leaves a null in the rectangle's slot and keeps the slot.
    assertEquals(null, p.simplerect.elementAt(0));
  }

  @Test
  public void job15GridWithItsColour() throws Exception {
    LaJout.Piano p = piano(0);
    java.awt.Menu insert = p.getMenuBar().getMenu(2);
    // Grid is the last item of the Insert menu.
    java.awt.CheckboxMenuItem grid = (java.awt.CheckboxMenuItem) insert.getItem(insert.getItemCount() - 1);
    assertEquals("Grid", grid.getLabel());
    // The listener is called from the event thread, because it opens the modal Grid Color dialog.
    EventQueue.invokeLater(() -> {
      for (java.awt.event.ItemListener l : grid.getItemListeners())
        l.itemStateChanged(new java.awt.event.ItemEvent(grid, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, grid, java.awt.event.ItemEvent.SELECTED));
    });
    dialog("Grid Color");
    p.gridColorCh.select(3);
    press("Grid Color", "Ok");
    waitFor("the grid", () -> p.hasGrid);
    assertEquals(java.awt.Color.red, p.gridColor);
  }

  @Test
  public void job16SendDeleteAndDownloadImages() throws Exception {
    LaJout.Piano p = piano(0);
    // The file name has a space, and the server stores it as my_pic.gif.
    java.nio.file.Path pic = java.nio.file.Files.createTempDirectory("pics").resolve("my pic.gif");
    java.nio.file.Files.write(pic, XwebServer.blankImage("x.gif"));
    fire(p, "sendimage");
    dialog("Upload Image");
    applet.toList.add(pic.toString());
    applet.toList.add(pic.getParent().resolve("floor.gif").toString());
    // The second file gets the name floor.gif, one of the images the server already holds; the
    // Warning.. dialog is answered Yes.
    java.nio.file.Files.write(pic.getParent().resolve("floor.gif"), XwebServer.blankImage("y.gif"));
    press("Upload Image", "Send");
    press("Warning..", "Yes");
    press("Image Upload", "Ok");
    assertTrue(java.nio.file.Files.exists(data.resolve("images/my_pic.gif")));
    // No open descriptor of this process may point at the sent file; entries that close while the
    // list is read throw NoSuchFileException and are skipped.
    for (java.io.File fd : new java.io.File("/proc/self/fd").listFiles())
      try {
        assertTrue("the sent file is left open", !java.nio.file.Files.readSymbolicLink(fd.toPath()).equals(pic));
      } catch (java.nio.file.NoSuchFileException e) {
      }
    assertTrue(java.util.Arrays.asList(p.flist.getItems()).contains("my_pic.gif"));
    fire(p, "deleteimg");
    waitFor("image list", () -> p.flist.isShowing());
    p.flist.select(java.util.Arrays.asList(p.flist.getItems()).indexOf("logo.gif"));
    press("Choose an Image", "Ok");
    press("Confirm?", "Yes");
    // Deleting logo.gif removes it from the server's folder and from the image list.
    assertTrue(!java.nio.file.Files.exists(data.resolve("images/logo.gif")));
    assertTrue(!java.util.Arrays.asList(p.flist.getItems()).contains("logo.gif"));
    java.nio.file.Path into = java.nio.file.Files.createTempDirectory("dl");
    // The replacement dialog's show only sets the target folder and opens no window, so the
    // download runs with no user input.
    applet.dnlDialog = new java.awt.FileDialog(applet.mF, "Choose Save Name", java.awt.FileDialog.SAVE) {
      public void show() {
        setDirectory(into + java.io.File.separator);
      }
    };
    fire(p, "dnloadimg");
    waitFor("image list", () -> p.flist.isShowing());
    p.flist.select(java.util.Arrays.asList(p.flist.getItems()).indexOf("my_pic.gif"));
    press("Choose an Image", "Ok");
    waitFor("the download", () -> into.resolve("my_pic.gif").toFile().length() > 0);
    // The downloaded file must match the uploaded one byte for byte.
    assertTrue(java.util.Arrays.equals(java.nio.file.Files.readAllBytes(pic), java.nio.file.Files.readAllBytes(into.resolve("my_pic.gif"))));
  }
}
