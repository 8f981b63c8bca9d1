// Stand-in for the browser's Java plug-in that loads the LaJout applet.
// Not a browser: it opens a page, reads its <applet code=...> tag and its <param> tags, creates
// the applet, gives it an AppletStub and an AppletContext, shows it in a Frame, calls init()
// then start(), and stop() then destroy() when that Frame is closed.
// Start: java -cp target/classes stubs/AppletViewer.java http://localhost/layout.html
import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("removal")
public class AppletViewer implements AppletStub, AppletContext {
  public final URL page;
  public final Applet applet;
  public final Frame frame;
  final Map<String, String> params = new HashMap<>();
  boolean active;
  /** Every page the applet asked the browser to show, in order. */
  public final List<URL> documentsShown = new ArrayList<>();
  boolean exitOnClose;

  public static void main(String[] args) throws Exception {
    new AppletViewer(new URL(args.length > 0 ? args[0] : "http://localhost/layout.html")).exitOnClose = true;
  }

  /** Opens the page and starts its applet, as the plug-in does. */
  AppletViewer(URL page) throws Exception {
    this.page = page;
    String html;
    try (InputStream in = page.openStream()) {
      html = new String(in.readAllBytes(), "ISO-8859-1");
    }
    Matcher tag = Pattern.compile("<applet\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
    if (!tag.find())
      throw new IllegalArgumentException("no <applet> tag in " + page);
    Map<String, String> attrs = attributes(tag.group(1));
    Matcher param = Pattern.compile("<param\\s([^>]*)>", Pattern.CASE_INSENSITIVE).matcher(html);
    while (param.find()) {
      Map<String, String> a = attributes(param.group(1));
      params.put(a.get("name").toLowerCase(), a.get("value"));
    }
    String code = attrs.get("code").replaceFirst("\\.class$", "");
    applet = (Applet) Class.forName(code).getDeclaredConstructor().newInstance();
    applet.setStub(this);
    frame = new Frame("Applet " + code + " - " + page);
    frame.add(applet);
    frame.setSize(Integer.parseInt(attrs.getOrDefault("width", "400")), Integer.parseInt(attrs.getOrDefault("height", "300")) + 30);
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        close();
      }
    });
    frame.setVisible(true);
    applet.init();
    applet.start();
    active = true;
  }

  /** The page is left: stop() and destroy(), as the plug-in does when its window closes. */
  public void close() {
    active = false;
    applet.stop();
    applet.destroy();
    frame.dispose();
    if (exitOnClose)
      System.exit(0);
  }

  static Map<String, String> attributes(String s) {
    Map<String, String> m = new HashMap<>();
    Matcher a = Pattern.compile("(\\w[\\w-]*)\\s*=\\s*(\"([^\"]*)\"|'([^']*)'|([^\\s>]+))").matcher(s);
    while (a.find())
      m.put(a.group(1).toLowerCase(), a.group(3) != null ? a.group(3) : a.group(4) != null ? a.group(4) : a.group(5));
    return m;
  }

  // AppletStub
  public boolean isActive() {
    return active;
  }

  public URL getDocumentBase() {
    return page;
  }

  public URL getCodeBase() {
    try {
      return new URL(page, ".");
    } catch (Exception e) {
      return page;
    }
  }

  public String getParameter(String name) {
    return params.get(name.toLowerCase());
  }

  public AppletContext getAppletContext() {
    return this;
  }

  public void appletResize(int width, int height) {
    frame.setSize(width, height + 30);
  }

  // AppletContext
  public AudioClip getAudioClip(URL url) {
    return null;
  }

  public Image getImage(URL url) {
    return Toolkit.getDefaultToolkit().createImage(url);
  }

  public Applet getApplet(String name) {
    return null;
  }

  public Enumeration<Applet> getApplets() {
    return Collections.enumeration(List.of(applet));
  }

  public void showDocument(URL url) {
    documentsShown.add(url);
    System.out.println("showDocument: " + url);
  }

  public void showDocument(URL url, String target) {
    showDocument(url);
  }

  public void showStatus(String status) {
    System.out.println("status: " + status);
  }

  public void setStream(String key, InputStream stream) {
  }

  public InputStream getStream(String key) {
    return null;
  }

  public Iterator<String> getStreamKeys() {
    return Collections.emptyIterator();
  }
}
