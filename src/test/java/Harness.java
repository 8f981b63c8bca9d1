import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;

/**
 * Starts the XWEB stand-in (on a fresh copy of stubs/xweb) and the plug-in stand-in on a page,
 * and drives the applet the way a user does: menu and button action commands, mouse events on
 * the layer windows. Modal dialogs are shown from the event thread, so actions are queued there.
 */
public abstract class Harness {
  /**
   * Shared by every test in the JVM: the server is started once and its data folder is reset
   * before each test.
   */
  static XwebServer server;
  static Path data;
  AppletViewer viewer;
  LaJout applet;

  /** A clean copy of the stand-in's data folder, and the server on it. */
  @Before
  public void startServer() throws Exception {
    if (server == null) {
      data = Files.createTempDirectory("xweb");
      server = new XwebServer(data);
    }
    // Puts back the files a test may change; table() rewrites devices.txt and a failure test
    // deletes it.
    for (String f : new String[] { "devices.txt", "commands.txt", "closew.html" })
      Files.copy(Path.of("stubs/xweb", f), data.resolve(f), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    // Empties layouts and images so nothing saved by an earlier test loads. Files.list throws if
    // either folder is missing.
    for (String dir : new String[] { "layouts", "images" })
      for (Path p : Files.list(data.resolve(dir)).toArray(Path[]::new))
        Files.delete(p);
    // Images go back after the clear, since the editor lists them at start and StartTest expects
    // three.
    XwebServer.sampleImages(data.resolve("images"));
    // Every access to commandsReceived here locks on the list itself.
    synchronized (server.commandsReceived) {
      server.commandsReceived.clear();
    }
  }

  /** Opens a page of the stand-in and waits until the applet shows its main layer. */
  LaJout open(String page) throws Exception {
    viewer = new AppletViewer(new URL("http://localhost" + page));
    applet = (LaJout) viewer.applet;
    // Waits for exitDialog to be set and Myself to be cleared, then for loaded().
    waitFor("the main layer", () -> applet.exitDialog != null && applet.Myself == null && loaded());
    return applet;
  }

  /**
   * True once the image-wait window is gone and the main layer is visible with gg set. An
   * exception while layers are still being built counts as not yet.
   */
  boolean loaded() {
    try {
      return !applet.imgwaitWindow.isVisible() && piano(applet.mainLayer).isVisible() && piano(applet.mainLayer).gg != null;
    } catch (Exception e) {
      return false;
    }
  }

  @After
  public void closeAll() throws Exception {
    // Stop and destroy run on the event thread. All windows are then disposed so no dialog is left
    // for the next test.
    if (viewer != null && viewer.applet != null)
      EventQueue.invokeAndWait(() -> {
        viewer.applet.stop();
        viewer.applet.destroy();
      });
    for (Window w : Window.getWindows())
      w.dispose();
    flush();
  }

  LaJout.Piano piano(int i) {
    return (LaJout.Piano) applet.pianos.elementAt(i);
  }

  static void waitFor(String what, BooleanSupplier cond) throws Exception {
    // Checks every 50 ms for up to 20 s, then fails naming what it waited for.
    long end = System.currentTimeMillis() + 20000;
    while (!cond.getAsBoolean()) {
      assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
      Thread.sleep(50);
    }
  }

  /** Waits until the event queue has run all that was queued before. */
  static void flush() throws Exception {
    // The empty task runs only after every event queued before it.
    EventQueue.invokeAndWait(() -> {
    });
  }

  /** Fires an action command on a listener from the event thread, as a menu item or button does. */
  static void fire(ActionListener l, String command) throws Exception {
    // invokeLater, not invokeAndWait, because the action may open a modal dialog and block. flush
    // still returns, since a modal loop keeps dispatching events.
    EventQueue.invokeLater(() -> l.actionPerformed(new ActionEvent(l, ActionEvent.ACTION_PERFORMED, command)));
    flush();
  }

  /** Waits for the visible dialog with that title and presses its button with that label. */
  static Dialog press(String title, String label) throws Exception {
    Dialog d = dialog(title);
    Button b = button(d, label);
    assertTrue("no button " + label + " in " + title, b != null);
    // Each listener is called with the button's command instead of posting a mouse click on the
    // button.
    for (ActionListener l : b.getActionListeners())
      fire(l, b.getActionCommand());
    return d;
  }

  static Dialog dialog(String title) throws Exception {
    Dialog[] found = new Dialog[1];
    waitFor("dialog " + title, () -> {
      // If several dialogs match, the last one listed is taken.
      for (Window w : Window.getWindows())
        if (w instanceof Dialog && w.isVisible() && title.equals(((Dialog) w).getTitle()))
          found[0] = (Dialog) w;
      return found[0] != null;
    });
    Thread.sleep(100); // one shown by a worker thread enters its modal loop a moment after it shows
    return found[0];
  }

  /**
   * Searches depth first and returns the first button with that label, or null when there is none.
   */
  static Button button(Container c, String label) {
    for (Component k : c.getComponents()) {
      if (k instanceof Button && label.equals(((Button) k).getLabel()))
        return (Button) k;
      if (k instanceof Container) {
        Button b = button((Container) k, label);
        if (b != null)
          return b;
      }
    }
    return null;
  }

  static void mouse(Component c, int id, int x, int y, boolean right) throws Exception {
    // Right clicks carry BUTTON3 and button 3, left clicks BUTTON1 and button 1; the click count
    // is always 1.
    int mods = right ? InputEvent.BUTTON3_MASK : InputEvent.BUTTON1_MASK;
    MouseEvent e = new MouseEvent(c, id, System.currentTimeMillis(), mods, x, y, 1, false, right ? 3 : 1);
    EventQueue.invokeLater(() -> c.dispatchEvent(e));
    flush();
  }

  static void click(Component c, int x, int y) throws Exception {
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y, false);
  }

  static void rightClick(Component c, int x, int y) throws Exception {
    mouse(c, MouseEvent.MOUSE_CLICKED, x, y, true);
  }

  /** Press, drag and release, as a user drawing or resizing with the mouse. */
  static void drag(Component c, int x1, int y1, int x2, int y2) throws Exception {
    mouse(c, MouseEvent.MOUSE_PRESSED, x1, y1, false);
    mouse(c, MouseEvent.MOUSE_DRAGGED, x2, y2, false);
    mouse(c, MouseEvent.MOUSE_RELEASED, x2, y2, false);
  }

  /** Moves the mouse over the layer, as when a dragged element follows it. */
  static void move(Component c, int x, int y) throws Exception {
    mouse(c, MouseEvent.MOUSE_MOVED, x, y, false);
  }

  String stored(String name) throws Exception {
    Path p = data.resolve("layouts").resolve(name + ".txt");
    // An empty string means no layout of that name was saved.
    return Files.exists(p) ? Files.readString(p) : "";
  }

  /** Insert > Text: types the text, places it with a click and drops it where it is. */
  void addText(LaJout.Piano p, String text, int x, int y) throws Exception {
    fire(p, "instext");
    dialog("Text Insertion");
    p.ctextTF.setText(text);
    press("Text Insertion", "Ok");
    // The first click places the text and the second drops it there.
    click(p, x, y);
    click(p, x, y);
  }

  /** Insert > Rectangle: draws it by dragging, then drops it where it is. */
  void addRect(LaJout.Piano p, int x1, int y1, int x2, int y2) throws Exception {
    fire(p, "insrect");
    press("Rectangle", "Ok");
    drag(p, x1, y1, x2, y2);
    click(p, x1, y1);
  }

  /** Insert > Device: picks the device in the list, ticks its first value, places it with a click. */
  LaJout.DispData pickDevice(LaJout.Piano p, int dev) throws Exception {
    fire(p, "add_device");
    waitFor("device list", () -> applet.deviceListWin.isVisible());
    EventQueue.invokeAndWait(() -> {
      // The list is one entry ahead of devData, so device dev is entry dev+1.
      applet.deviceList.select(dev + 1);
      // A programmatic select fires no ItemEvent, so the listener is called by hand.
      applet.itemStateChanged(new java.awt.event.ItemEvent(applet.deviceList, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, applet.deviceList.getSelectedItem(), java.awt.event.ItemEvent.SELECTED));
    });
    LaJout.DispData d = applet.devData[dev];
    waitFor("device dialog", () -> d.valDialog != null && d.valDialog.isVisible());
    return d;
  }

  void addDevice(LaJout.Piano p, int dev, int x, int y) throws Exception {
    LaJout.DispData d = pickDevice(p, dev);
    // The first value is ticked only when analNR is above 0.
    if (d.analNR > 0)
      d.valCB[0].setState(true);
    fire(p, "place_add_device");
    click(p, x, y);
    click(p, x, y);
    fire(p, "close_add_device");
  }

  /** Insert > Device: Cold Room with Temp, Door, Compressor as Icon and Fan as Motion, whose rectangle is dragged. */
  LaJout.DispData addWithFanMotion(LaJout.Piano p) throws Exception {
    LaJout.DispData d = pickDevice(p, 0);
    d.valCB[0].setState(true);
    d.inputsCB[0].setState(true);
    d.digioCB[0].setState(true);
    d.digioCB[1].setState(true);
    d.digioCBType[1].setSelectedCheckbox(d.digioCBTypeMot[1]);
    fire(p, "place_add_device");
    click(p, 400, 300);
    click(p, 400, 300);
    applet.drectThick.select(2);
    press("Device placing", "Proceed");
    // Fan's rectangle is dragged out, then dropped with a click.
    drag(p, 500, 100, 600, 150);
    click(p, 500, 100);
    return d;
  }

  /** File > Save, confirmed. */
  void save(LaJout.Piano p, String name) throws Exception {
    // Deleting first lets the wait below tell the new file from an older one.
    Files.deleteIfExists(data.resolve("layouts").resolve(name + ".txt"));
    fire(p, "SAVE-YES");
    press("Confirm Save All?", "Yes");
    waitFor("the saved layout", () -> !applet.waitWindow.isVisible() && Files.exists(data.resolve("layouts").resolve(name + ".txt")));
  }

  /** File > Load. */
  void load() throws Exception {
    fire(piano(applet.mainLayer), "loadall");
    waitFor("the loaded layout", () -> loaded());
    flush();
  }

  /** Insert > Global Commands: a typology, all its devices, Continue; the commands offered. */
  Dialog chooseGlobal(LaJout.Piano p, String typology) throws Exception {
    fire(p, "insglobal");
    // The typology Choice is the first component of the dialog's first container.
    java.awt.Choice type = (java.awt.Choice) ((java.awt.Container) dialog("Globals").getComponent(0)).getComponent(0);
    // Posted, not waited on, because the Devices dialog that follows is waited for with press.
    EventQueue.invokeLater(() -> {
      type.select(typology);
      p.itemStateChanged(new java.awt.event.ItemEvent(type, java.awt.event.ItemEvent.ITEM_STATE_CHANGED, typology, java.awt.event.ItemEvent.SELECTED));
    });
    press("Devices", "Select All");
    press("Devices", "Continue");
    return dialog("Place Command");
  }

  /** Left click on a placed device, its commands ticked, Place, a click where the button goes. */
  LaJout.DispCmd placeButton(LaJout.Piano p, LaJout.Dispositivo on, int x, int y, int... commands) throws Exception {
    click(p, on.xd + 3, on.yd + 3);
    dialog("Place Command");
    for (int c : commands)
      applet.cmdCB[c].setState(true);
    press("Place Command", "Place");
    // Ticking more than one command brings up a Warning that must be dismissed before placing.
    if (commands.length > 1)
      press("Warning", "Ok");
    click(p, x, y);
    click(p, x, y);
    press("Place Command", "Exit");
    return (LaJout.DispCmd) p.dispcmd.lastElement();
  }

  LaJout.Piano addLayer(String name) throws Exception {
    int n = applet.pianos_number;
    fire(piano(0), "newp");
    piano(0).New_nome.setText(name);
    press("New Layer", "OK");
    // The new layer is ready once pianos_number grows by one, and it is taken from the old count.
    waitFor("the new layer", () -> applet.pianos_number == n + 1);
    return piano(n);
  }

  /** Insert > Sensible Area: its colour, a drag, the layer it leads to. */
  void addSensibleArea(LaJout.Piano p, int x1, int y1, int x2, int y2, int target) throws Exception {
    fire(p, "adds");
    press("Sensible Area Color Selection", "Ok");
    drag(p, x1, y1, x2, y2);
    dialog("Layers...");
    applet.pianiGroup.setSelectedCheckbox(applet.pianos_ncb[target]);
    press("Layers...", "Proceed");
  }

  /** Changes a row of the stand-in's device table, as the field devices change. */
  void table(String from, String to) throws Exception {
    String t = Files.readString(data.resolve("devices.txt"));
    // Fails when the row is missing, so an outdated table is never left unchanged without notice.
    assertTrue(from, t.contains(from));
    Files.writeString(data.resolve("devices.txt"), t.replace(from, to));
  }
}
