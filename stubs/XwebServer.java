// Stand-in for the XWEB 3000 supervision web server that hosts the LaJout applet.
// Not the real server (which commands the field devices): a plain HTTP server on port 80
// that serves the applet pages, the images and the CGIs the applet calls, computing every
// answer from the plain data files of its folder stubs/xweb:
//   devices.txt  the device table with each device's current state (read at every request)
//   commands.txt the commands (CMD-n), layouts/NAME.txt the stored layouts, images/ the image folder.
// Start: java stubs/XwebServer.java
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import javax.imageio.ImageIO;

public class XwebServer {
  static final String IMAGES = "/Datashow/Layout/images/";

  final Path dir;
  final ServerSocket http;
  final Thread acceptor;
  /** The query of every devcmd.cgi request, in order (what the applet sent). */
  public final List<String> commandsReceived = new ArrayList<>();

  /** One row of devices.txt. */
  static class Device {
    String uid, address, name, typology;
    String[] analogs, inputs, outputs, commands, alarms;
    boolean on, link, noOn;

    Device(String line) {
      String[] f = line.split(";", -1);
      uid = f[0]; address = f[1]; name = f[2]; typology = f[3];
      analogs = list(f[4]); inputs = list(f[5]); outputs = list(f[6]); commands = list(f[7]);
      on = f[8].equals("1"); link = f[9].equals("1"); alarms = list(f[10]);
      noOn = f.length > 11 && f[11].equals("1");
    }
  }

  static String[] list(String s) {
    return s.isEmpty() ? new String[0] : s.split("\\|", -1);
  }

  public static void main(String[] args) throws Exception {
    XwebServer s = new XwebServer(Path.of("stubs/xweb"));
    System.out.println("XWEB stand-in serving " + s.dir + " on http://localhost/");
    s.acceptor.join();
  }

  public XwebServer(Path dir) throws IOException {
    this.dir = dir;
    Files.createDirectories(dir.resolve("layouts"));
    if (!Files.isDirectory(dir.resolve("images")))
      sampleImages(dir.resolve("images"));
    http = new ServerSocket(80, 50, InetAddress.getLoopbackAddress());
    acceptor = new Thread(() -> {
      while (!http.isClosed())
        try {
          Socket c = http.accept();
          new Thread(() -> serve(c)).start();
        } catch (IOException e) {
        }
    });
    acceptor.setDaemon(true);
    acceptor.start();
  }

  /**
   * One HTTP/1.0 exchange. A plain socket loop, since the applet (like browsers of its time)
   * sends '|' unescaped in its queries, which java.net.URI and so the JDK's server refuse.
   */
  void serve(Socket c) {
    try (c) {
      DataInputStream in = new DataInputStream(c.getInputStream());
      String[] request = line(in).split(" ");
      int length = 0;
      for (String h = line(in); !h.isEmpty(); h = line(in))
        if (h.toLowerCase().startsWith("content-length:"))
          length = Integer.parseInt(h.substring(15).trim());
      byte[] body = new byte[length];
      in.readFully(body);
      String target = request[1];
      int q = target.indexOf('?');
      byte[] answer;
      String status = "200 OK";
      try {
        answer = handle(q < 0 ? target : target.substring(0, q), q < 0 ? null : target.substring(q + 1), body);
      } catch (IOException | RuntimeException e) {
        status = "404 Not Found";
        answer = new byte[0];
      }
      OutputStream o = c.getOutputStream();
      o.write(("HTTP/1.0 " + status + "\r\nContent-Length: " + answer.length + "\r\nConnection: close\r\n\r\n").getBytes());
      o.write(answer);
      o.flush();
    } catch (IOException | RuntimeException e) {
    }
  }

  static String line(DataInputStream in) throws IOException {
    StringBuilder b = new StringBuilder();
    for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read())
      if (ch != '\r')
        b.append((char) ch);
    return b.toString();
  }

  List<Device> devices() throws IOException {
    List<Device> l = new ArrayList<>();
    for (String line : Files.readAllLines(dir.resolve("devices.txt")))
      if (!line.isBlank() && !line.startsWith("#"))
        l.add(new Device(line));
    return l;
  }

  List<String> commands() throws IOException {
    List<String> l = new ArrayList<>();
    for (String line : Files.readAllLines(dir.resolve("commands.txt")))
      if (!line.isBlank() && !line.startsWith("#"))
        l.add(line);
    return l;
  }

  byte[] handle(String path, String query, byte[] body) throws IOException {
    path = URLDecoder.decode(path, "UTF-8");
    String text = new String(body, StandardCharsets.ISO_8859_1);
    if (path.endsWith(".html") && !path.equals("/closew.html"))
      return page(path, query).getBytes(StandardCharsets.ISO_8859_1);
    if (path.equals("/cgi-bin/lo_images_dir.cgi"))
      return imageList().getBytes(StandardCharsets.ISO_8859_1);
    if (path.equals("/cgi-bin/lo_images_upload.cgi"))
      return upload(body);
    if (path.equals("/cgi-bin/lo_del_image.cgi"))
      return Files.deleteIfExists(image(text.trim())) ? "1\n".getBytes() : "0\n".getBytes();
    if (path.equals("/cgi-bin/lo_save_all.cgi"))
      return save(text);
    if (path.equals("/cgi-bin/lo_load_all.cgi"))
      return load(text.trim());
    if (path.equals("/cgi-bin/runtime.cgi"))
      return runtime(text.trim()).getBytes(StandardCharsets.ISO_8859_1);
    if (path.equals("/cgi-bin/devcmd.cgi"))
      return devcmd(query).getBytes(StandardCharsets.ISO_8859_1);
    if (path.equals("/cgi-bin/devalarm.cgi"))
      return devalarm(query).getBytes(StandardCharsets.ISO_8859_1);
    if (path.startsWith(IMAGES))
      return Files.readAllBytes(image(path.substring(IMAGES.length())));
    return file(path);
  }

  Path image(String name) {
    if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith("."))
      throw new IllegalArgumentException(name);
    return dir.resolve("images").resolve(name);
  }

  /** A new image folder holds a few blank sample images. */
  static void sampleImages(Path images) throws IOException {
    Files.createDirectories(images);
    for (String n : new String[] { "plant.jpg", "floor.gif", "logo.gif" })
      Files.write(images.resolve(n), blankImage(n));
  }

  /** A file of the data folder; art that is missing is a blank placeholder image. */
  byte[] file(String path) throws IOException {
    Path p = dir.resolve(path.substring(1)).normalize();
    if (!p.startsWith(dir))
      throw new IOException(path);
    if (Files.isRegularFile(p))
      return Files.readAllBytes(p);
    if (path.matches(".*\\.(gif|jpg|jpeg|png)"))
      return blankImage(path);
    throw new IOException(path);
  }

  static byte[] blankImage(String name) throws IOException {
    String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
    for (int y = 0; y < 16; y++)
      for (int x = 0; x < 16; x++)
        img.setRGB(x, y, 0xE0E0E0);
    ByteArrayOutputStream o = new ByteArrayOutputStream();
    ImageIO.write(img, ext.equals("jpeg") ? "jpg" : ext, o);
    return o.toByteArray();
  }

  /**
   * The applet page built from the device table. /layout.html is the editor, /runtime.html the
   * run-time only page (RUNRT), /global.html the global commands page (ISGLOBAL); NAME=VALUE
   * pairs of the query are added as parameters.
   */
  String page(String path, String query) throws IOException {
    Map<String, String> p = new TreeMap<>();
    p.put("ICON-ON", "icons/on.gif");
    p.put("ICON-OFF", "icons/off.gif");
    p.put("ICON-NOLINK", "icons/nolink.gif");
    p.put("LOPERM", "1");
    p.put("BLTIMEOUT", "350");
    if (path.equals("/runtime.html"))
      p.put("RUNRT", "1");
    else if (path.equals("/global.html"))
      p.put("ISGLOBAL", "1");
    else if (!path.equals("/layout.html"))
      throw new IOException(path);
    List<Device> devs = devices();
    for (int n = 0; n < devs.size(); n++) {
      Device d = devs.get(n);
      p.put("UIDDISP-" + n, d.uid);
      p.put("ADRDISP-" + n, d.address);
      p.put("NOMEDISP-" + n, d.name);
      p.put("TYPEDISP-" + n, d.typology);
      if (d.analogs.length > 0)
        p.put("AN-VALS-" + n, every(d.analogs, 3, 0, 1));
      if (d.inputs.length > 0) {
        p.put("DIG-VALS-I-" + n, every(d.inputs, 3, 0));
        p.put("DIG-VALS-IE-" + n, every(d.inputs, 3, 1));
      }
      if (d.outputs.length > 0) {
        p.put("DIG-VALS-O-" + n, every(d.outputs, 5, 2, 3));
        p.put("DIG-VALS-OE-" + n, every(d.outputs, 5, 0, 1));
      }
      if (d.commands.length > 0)
        p.put("CMDDISP-" + n, String.join("|", d.commands));
      if (d.noOn)
        p.put("NO-ON-" + n, "1");
    }
    List<String> cmds = commands();
    for (int i = 0; i < cmds.size(); i++)
      p.put("CMD-" + i, cmds.get(i));
    if (query != null)
      for (String kv : query.split("&")) {
        String[] a = kv.split("=", 2);
        p.put(URLDecoder.decode(a[0], "UTF-8"), a.length > 1 ? URLDecoder.decode(a[1], "UTF-8") : "1");
      }
    StringBuilder b = new StringBuilder("<html><head><title>Layout</title></head><body>\n");
    b.append("<applet code=\"LaJout.class\" width=\"400\" height=\"60\">\n");
    for (Map.Entry<String, String> e : p.entrySet())
      b.append("<param name=\"").append(e.getKey()).append("\" value=\"").append(e.getValue()).append("\">\n");
    return b.append("</applet>\n</body></html>\n").toString();
  }

  /** Fields first, second, ... of each group of size in a|b|c|a|b|c..., joined by "|". */
  static String every(String[] f, int size, int... fields) {
    List<String> l = new ArrayList<>();
    for (int i = 0; i + size <= f.length; i += size)
      for (int k : fields)
        l.add(f[i + k]);
    return String.join("|", l);
  }

  String imageList() throws IOException {
    String[] names = dir.resolve("images").toFile().list();
    Arrays.sort(names);
    StringBuilder b = new StringBuilder();
    for (String n : names)
      b.append(n).append('\n');
    return b.toString();
  }

  byte[] upload(byte[] body) throws IOException {
    int i = 0;
    while (i < body.length && body[i] != '\n')
      i++;
    String name = new String(body, 0, i, StandardCharsets.ISO_8859_1).trim();
    Files.write(image(name), Arrays.copyOfRange(body, Math.min(i + 1, body.length), body.length));
    return "1\n".getBytes();
  }

  byte[] save(String text) throws IOException {
    int i = text.indexOf('\n');
    String name = (i < 0 ? text : text.substring(0, i)).trim();
    if (!name.equals("syslo") && !name.equals("globc"))
      throw new IOException(name);
    Files.writeString(dir.resolve("layouts").resolve(name + ".txt"), i < 0 ? "" : text.substring(i + 1), StandardCharsets.ISO_8859_1);
    return "1\n".getBytes();
  }

  byte[] load(String name) throws IOException {
    if (!name.equals("syslo") && !name.equals("globc"))
      throw new IOException(name);
    Path p = dir.resolve("layouts").resolve(name + ".txt");
    return Files.exists(p) ? Files.readAllBytes(p) : new byte[0];
  }

  /** "DEVLST=1|uid|uid...": a line a uid, "values...|STATUS|INPUTS|OUTPUTS|ALARMS". */
  String runtime(String request) throws IOException {
    List<Device> devs = devices();
    StringBuilder b = new StringBuilder();
    String[] uids = request.split("\\|");
    for (int i = 1; i < uids.length; i++) {
      Device d = null;
      for (Device e : devs)
        if (e.uid.equals(uids[i]))
          d = e;
      if (d == null) {
        b.append("-123\n");
        continue;
      }
      for (int a = 0; a + 3 <= d.analogs.length; a += 3)
        b.append(d.analogs[a + 2]).append('|');
      int[] status = new int[32], inputs = new int[32], outputs = new int[32], alarms = new int[32];
      if (d.on)
        status[31] |= 1;
      for (int a = 0; a + 3 <= d.inputs.length; a += 3)
        if (d.inputs[a + 2].equals("1"))
          setBit(inputs, Integer.parseInt(d.inputs[a + 1]));
      for (int a = 0; a + 5 <= d.outputs.length; a += 5)
        if (d.outputs[a + 4].equals("1"))
          setBit(outputs, Integer.parseInt(d.outputs[a + 1]));
      for (int a = 0; a + 2 <= d.alarms.length; a += 2)
        setBit(alarms, a / 2);
      if (!d.link)
        alarms[0] |= 8;
      b.append(hex(status)).append('|').append(hex(inputs)).append('|').append(hex(outputs)).append('|').append(hex(alarms)).append('\n');
    }
    return b.toString();
  }

  /** Bit b is in digit 31 - b/4, mask 1 << (b % 4). */
  static void setBit(int[] digits, int bit) {
    digits[31 - bit / 4] |= 1 << (bit % 4);
  }

  static String hex(int[] digits) {
    StringBuilder b = new StringBuilder();
    for (int d : digits)
      b.append(Integer.toHexString(d).toUpperCase());
    return b.toString();
  }

  /** CMD_0=cmd|rx|dv|addr[|addr...]&CMD_1=...: "1" done, "0" unreachable, "2" not recognised. */
  String devcmd(String query) throws IOException {
    synchronized (commandsReceived) {
      commandsReceived.add(URLDecoder.decode(query, "UTF-8"));
    }
    List<Device> devs = devices();
    List<String> cmds = commands();
    StringBuilder b = new StringBuilder();
    for (String kv : query.split("&")) {
      String[] f = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), "UTF-8").split("\\|");
      int cmd = -1;
      for (int i = 0; i < cmds.size(); i++)
        if (cmds.get(i).startsWith(f[0] + "|" + f[1] + "|" + f[2] + "|"))
          cmd = i;
      for (int a = 3; a < f.length; a++) {
        Device d = null;
        for (Device e : devs)
          if (e.address.equals(f[a]))
            d = e;
        if (d == null || !d.link)
          b.append("0\n");
        else if (!Arrays.asList(d.commands).contains(String.valueOf(cmd)))
          b.append("2\n");
        else
          b.append("1\n");
      }
    }
    return b.toString();
  }

  /** One line per active alarm of the device with that uid, "type|started". */
  String devalarm(String query) throws IOException {
    String uid = query == null ? "" : query.replaceFirst("^UID=", "");
    StringBuilder b = new StringBuilder();
    for (Device d : devices())
      if (d.uid.equals(uid))
        for (int a = 0; a + 2 <= d.alarms.length; a += 2)
          b.append(d.alarms[a]).append('|').append(d.alarms[a + 1]).append('\n');
    return b.toString();
  }
}
