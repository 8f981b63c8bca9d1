import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {

  /* The LaJout class is the Applet chief
   * It holds the pianos and the
   * variables used by the RunTime functions
   * It works as a link with the server
   */

  protected class DispRect {

    /* The DispRect class contains the rectangles
     * and the data needed to manage them dynamically
     */

    public int xd, yd; // where
    public int wd, hd; // sizes
    public int cDev; // the device index in the devData structure
    public int cBit; // the bit
    public Color fgColor, bgColor;
    public byte thick;
    public byte phase = 0; // for blinking

    public DispRect(int xd0, int yd0, int wd0, int hd0, int idp, int bit, Color bg0, Color fg0, byte th0) {
      xd = xd0;
      yd = yd0;
      wd = wd0;
      hd = hd0;
      cDev = idp;
      cBit = bit;
      fgColor = fg0;
      bgColor = bg0;
      thick = th0;
    }
  }

  public int pianos_number = 0; // number of pianos
  public Vector pianos = new Vector(1, 1); // it's a vector, objects can be added or removed with the dynamics of the same vector
  public boolean runRT = false; // is the applet in RT?
  public boolean isGlobal = false; // ... are we global?
  public int devDatanr = 0;
  public DispData[] devData = new DispData[250];
  String pass_url;
  Dialog loaderrWindow; // a window for the loading errors
  Dialog waitWindow; // window for wating stuff
  Dialog exitDialog; // window for "exit" confirmation
  Dialog placeWindow;
  Dialog deviceListWin;
  Choice deviceList = new Choice();
  Dialog doppioWin;
  Dialog uploadWin;
  List fromList;
  List toList;
  String currentDir; // current directory, string
  int sendok = 0;
  public Choice drectColor;
  public Choice drectColor1;
  public Choice drectThick;
  public boolean first_time_put = true;
  public int modify_disprect = 0;
  public int disprect_position = 0;
  public int disprect_piano = 0;

  public void actionPerformed(ActionEvent aevent) {
    //////////////// per il dialog del caricamento ///////////////////////
    if (aevent.getActionCommand() == "evmw") {
      sendok = 3636;
      waitWindow.setVisible(false);
      try {
        getAppletContext().showDocument(new URL("http://" + getCodeBase().getHost() + "/closew.html"));
      } catch (Exception err2) {
      }
      waitWindow = null;
    } // per il caricamento dei files
    else if (uploadWin != null && uploadWin.isVisible()) {
      String sel_s[];
      int sel_int[];
      if (aevent.getActionCommand() == "..pba") {
        sel_s = fromList.getSelectedItems();
        sel_int = fromList.getSelectedIndexes();
        for (int a = 0; a < sel_s.length; a++) {
          if (!sel_s[a].endsWith(File.separator)) {
            String surl = currentDir + sel_s[a];
            toList.add(surl);
          }
          fromList.deselect(sel_int[a]);
        }
      } // bottone di rimozione
      else if (aevent.getActionCommand() == "..pbr") {
        sel_int = toList.getSelectedIndexes();
        for (int a = sel_int.length - 1; a >= 0; a--) {
          toList.remove(sel_int[a]);
        }
      } // bottone di invio
      else if (aevent.getActionCommand() == "..send") {
        sendok = 1;
        uploadWin.setVisible(false);
      } // bottone di cancella
      else if (aevent.getActionCommand() == "..canc") {
        sendok = 0;
        uploadWin.setVisible(false);
      } else if (aevent.getActionCommand().endsWith(File.separator)) {
        String sss[];
        fromList.removeAll();
        fromList.add(".." + File.separatorChar);
        File ttf = new File(currentDir + aevent.getActionCommand().substring(0, aevent.getActionCommand().length() - 1) + File.separatorChar);
        if (aevent.getActionCommand().equals(".." + File.separatorChar)) {
          int poss_dir = currentDir.lastIndexOf(File.separatorChar, currentDir.length() - 3);
          if (poss_dir >= 0) {
            ttf = new File(currentDir.substring(0, poss_dir) + File.separatorChar);
          } else {
            ttf = new File(currentDir);
          }
          currentDir = ttf.getAbsolutePath();
        } else {
          currentDir = ttf.getAbsolutePath() + File.separatorChar;
        }
        sss = ttf.list();
        for (int h = 0; h < sss.length; h++) {
          File yff = new File(ttf.getAbsolutePath() + File.separatorChar + sss[h]);
          if (yff.isDirectory()) {
            sss[h] = sss[h] + File.separatorChar;
            fromList.add(sss[h]);
          } else if (sss[h].toLowerCase().endsWith(".jpg") || sss[h].toLowerCase().endsWith(".jpeg") || sss[h].toLowerCase().endsWith(".gif")) {
            fromList.add(sss[h]);
          }
        }
      }
    } else if (aevent.getActionCommand() == "canc_imgup") { // if the cancel button of the image upload is pressed
      sendok = 0; // sendok goes to zero
      doppioWin.setVisible(false); // the window disappears
    } else if (aevent.getActionCommand() == "EXIT-YES") { // leave!
      runRT = false; // no more RT
      for (int pp = 0; pp < pianos_number; pp++) {
        if ((Piano) pianos.elementAt(pp) != null) {
          ((Piano) pianos.elementAt(pp)).setVisible(false);
          pianos.setElementAt(null, pp);
        }
      }
      for (int zzp = 0; zzp < devDatanr; zzp++) {
        if (this.devData[zzp] != null) {
          this.devData[zzp] = null;
        }
      }
      pianos.removeAllElements();
      exitDialog.setVisible(false);
      try {
        getAppletContext().showDocument(new URL("http://" + getCodeBase().getHost() + "/closew.html"));
      } catch (Exception err2) {
      }
    } else if (aevent.getActionCommand() == "EXIT-NO") { // the confirmation dialog
      exitDialog.setVisible(false); // is hidden
    } else if (aevent.getActionCommand() == "close_place") {
      if (modify_disprect == 1) {
        ((DispRect) (((Piano) pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position))).bgColor = decodeColorExt(drectColor.getSelectedIndex());
        ((DispRect) (((Piano) pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position))).fgColor = decodeColorExt(drectColor1.getSelectedIndex());
        ((DispRect) (((Piano) pianos.elementAt(disprect_piano)).disprect.elementAt(disprect_position))).thick = (byte) (drectThick.getSelectedIndex() + 1);
        modify_disprect = 0;
      }
      placeWindow.setVisible(false);
      ((Piano) pianos.elementAt(disprect_piano)).repaint();
    } else if (aevent.getActionCommand() == "cont_imgup") {
      sendok = 1;
      doppioWin.setVisible(false);
    } else if (aevent.getActionCommand().startsWith("DLCLOSE")) { // exiting from the device list window
      for (int cx = 0; cx < this.devDatanr; cx++) {
        if (this.devData[cx].valDialog != null) {
          this.devData[cx].valDialog.setVisible(false); // all the deviceValue dialogs are hidden
        }
      }
      this.deviceListWin.setVisible(false); // the list is hidden
      this.deviceList.select(0); // list reset
      this.first_time_put = true;
    } else if (aevent.getActionCommand() == "okloaderr") {
      loaderrWindow.setVisible(false);
    }

  }

  public class myFilenameFilter implements FilenameFilter {

    /* This filter makes the Java show ONLY the images that we can use as layouts or
     * backgrounds for our pianos
     */

    public boolean accept(File dir, String name) {
      return (name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg") || name.toLowerCase().endsWith(".gif"));
    }
  }  // ------------------------------------------end of myFilenameFilter class

  // The function that updates all the runTime data
  public void updateData() {
    if (isGlobal) { // if we are global we don't ask for data
      return;
    }
    String tosss = "";
    for (int t = 0; t < devDatanr; t++) { // what are we asking for?
      tosss += devData[t].realuid;
      if (t < devDatanr - 1) {
        tosss += "|";
      }
    }
    try {
      String mm1, mm2;
      mm1 = "DEVLST=1|" + tosss;
      URL url1 = new URL("http://" + getCodeBase().getHost() + "/cgi-bin/runtime.cgi");
      URLConnection connection1 = url1.openConnection();
      connection1.setDoOutput(true);
      PrintWriter out = new PrintWriter(connection1.getOutputStream());
      out.println(mm1);
      out.close();
      BufferedReader gets1 = new BufferedReader(new InputStreamReader(connection1.getInputStream()));
      /* one line per device: [ANAL1]|...|[ANALn]|[STATUS]|[INPUTS]|[DIGITAL OUTPUTS]|[ALARMS]
       * the last four are 32 hex digits each
       */
      for (int c = 0; c < devDatanr; c++) {
        mm2 = gets1.readLine();
        if (mm2 != null && !mm2.equals("-123") && !mm2.startsWith("ERROR")) {
          int lenstr = devData[c].analNR + 1 + 1 + 1 + 1;
          StringTokenizer s2 = new StringTokenizer(mm2, "|");
          if (s2.countTokens() == lenstr) {
            int z;
            for (z = 0; z < devData[c].analNR; z++) { // legge i valori analogici
              String fghj = s2.nextToken();
              devData[c].values[z] = fghj + " " + devData[c].um[z];
            }
            // ********************** ANALIZZIAMO LO STATO ****************
            String fghj = s2.nextToken();
            Integer xi = Integer.parseInt(String.valueOf(fghj.charAt(31)), 16);// parse one hex digit
            int xinteger = xi.intValue();
            if ((xinteger & 1) != 0) {
              devData[c].state_onoff = true; // il device is on
            } else {
              devData[c].state_onoff = false;
            }
            // *************** ORA GLI INPUTS *****************************
            fghj = s2.nextToken();
            int wx;
            for (wx = 0; wx < devData[c].inputNR; wx++) {
              xi = Integer.parseInt(String.valueOf(fghj.charAt(31 - devData[c].inputsBit[wx] / 4)), 16);// the hex digit holding the input's bit
              xinteger = xi.intValue();
              if ((xinteger & (1 << devData[c].inputsBit[wx] % 4)) != 0) // we take the input's bit
              {
                devData[c].inputsVal[wx] = true; // the input is active
              } else {
                devData[c].inputsVal[wx] = false;
              }
            }
            // ************************ ORA LE USCITE DIGITALI *************************
            fghj = s2.nextToken();
            for (wx = 0; wx < devData[c].digiNR; wx++) {
              xi = Integer.parseInt(String.valueOf(fghj.charAt(31 - devData[c].digioBit[wx] / 4)), 16);// the same we did for inputs
              xinteger = xi.intValue();
              if ((xinteger & (1 << devData[c].digioBit[wx] % 4)) != 0) {
                devData[c].digiVal[wx] = true;
              } else {
                devData[c].digiVal[wx] = false;
              }
            }
            // *************************** ORA GLI ALLARMI **********************
            fghj = s2.nextToken();
            if (!fghj.equals("00000000000000000000000000000000")) {
              devData[c].inAlarm = true;
            } else {
              devData[c].inAlarm = false;
            }
            // *************************** ORA LA NOLINK **********************
            xi = Integer.parseInt(String.valueOf(fghj.charAt(0)), 16);// we take the first digit to check NO-LINK
            xinteger = xi.intValue();
            if (((xinteger >> 3) & 1) == 1) {
              devData[c].state_nolink = true; // if nolink true
              devData[c].state_onoff = false;
            } else {
              devData[c].state_nolink = false;
            }
            // *************************** DO STUFFS when not running **************************
            if (devData[c].state_nolink || devData[c].state_onoff == false) // NOLINK we have nothing!
            {
              for (int dy = 0; dy < devData[c].analNR; dy++) {
                devData[c].values[dy] = " - - - " + devData[c].um[dy];
              }
              for (int dp = 0; dp < devData[c].digiNR; dp++) {
                devData[c].digiVal[dp] = false;
              }
              for (int dz = 0; dz < devData[c].inputNR; dz++) {
                devData[c].inputsVal[dz] = false;
              }
            }
          } else {
            c = devDatanr;
          }
        } else {
          c = devDatanr;
        }
      }
      gets1.close();
    } catch (Exception e) {
      System.err.println(e);
    }
  }

  public String getAppletInfo() {
    return "LaJout applet for Example Corp\nby Jane Doe 2004/2005\n";
  }

  protected static class Piano extends Frame implements MouseMotionListener, MouseListener, ActionListener, WindowListener, ItemListener {

    public boolean needsFastRefresh = true; // true when some input blinks in RT
    public Dialog codeDialog; // dialog d'entrata di codice
    public TextField codeValue; // codice
    public Color gridColor = Color.lightGray; // colore della grata
    public Choice gridColorCh; // choice del colore
    public boolean hasGrid = false; // ha la grata
    private CheckboxMenuItem grid; // checkbox
    private Dialog gridWindow; // finestra relativa
    private Choice globalDeviceType;
    private Dialog warnPlaceCom;
    public int hd, wd;
    private Dialog imgloader;
    List flist;
    Dialog ctextWindow; // per il testo
    int disprect_nr = 0;
    public Vector disprect = new Vector(1, 1); // vettore contenente i rettangoli display
    int simplerect_nr = 0;
    public Vector simplerect = new Vector(1, 1); // vettore contenente le linee e i rettangoli da mostrare
    int senses_nr = 0;
    public Vector senses = new Vector(1, 1); // vettore contenente i sensori
    int ctexts_nr = 0;
    public Vector ctexts = new Vector(1, 1); // vettore contenente tutti i testi
    int device_nr = 0;
    public Vector devices = new Vector(1, 1); // vettore contenente tutti i devices
    public int total_cmd = 0;
    int dispcmd_nr = 0;
    public Vector dispcmd = new Vector(1, 1); // "onClick" dialogs
    int dispimage_nr = 0;
    public Vector dispimage = new Vector(1, 1);
    Image mybgimage;
    String mybgimageName;
    public TextField ctextTF;
    private Choice ctextFont, ctextAttr, ctextDim, ctextCol;
    public Dialog rectWindow;
    public Choice rectBgColor;
    public Checkbox rectShadow;
    public Dialog sensaWindow;
    private Choice sensaColor;
    public Dialog globalWindow;
    private MenuBar mb = new MenuBar();
    private Menu tool_menu = new Menu("Insert");
    private Menu winMenu = new Menu("Windows");
    private Menu layer_menu = new Menu("Layers");
    private Menu fileMenu = new Menu("File");
    private Menu imagesMenu = new Menu("Images");
    private Menu runtimeMenu = new Menu("Layout");
    private MenuItem addSensArea;
    private MenuItem winMain;
    private MenuItem startRT;
    private MenuItem stopRT;
    private MenuItem saveAllMi;
    private MenuItem newPiano;
    private MenuItem saveLayoutMI;
    private Dialog newDialog;
    TextField New_nome;
    Choice New_colore;
    private Choice New_colore2;
    private Button new_yes, new_no;
    private Dialog confirmDialog;
    private Dialog confirmDialog1;
    private Dialog confirmDialogSave;
    private PopupMenu helperMenu, helperMenuExt, helperMenuSmall;
    private MenuItem moveMI, editMI, deleteMI, editListMI;
    boolean inserting_small_image = false;
    int choosenImg = 0;
    private int myIndex = 0;
    Color myBgcolor;
    String pianoName;
    public Image buffer;
    public Graphics gg;
    public int adding_device_which = 0;
    public boolean firstDTdrag = false; // for the drag
    boolean doFontMetrics = false; // mapping the fonts used for dialogs
    boolean doDeviceMetrics = false; // mapping sizes of the images
    boolean doDeviceMetricsAll = false; // hack when inserting  for mapping image in all combos
    Piano loader; // used to link the load function to this piano
    int sendingBool = 0; // used in building commands string for the "i/o buttons"
    int saving_all = 0; // when saving
    private int deleting_image = 0; // activates image deletion
    private int dnload_image = 0; // activates automatically the image download
    int countimages = 0; // counting the images
    private TextField newLayerText;
    private Dialog newLayerName;
    private Dialog newLayout;
    private int mod_x = 0;
    private int mod_y = 0;
    private boolean firstdragging = false;
    int onWhat = 0;
    final LaJout outer; // the applet this piano belongs to

    protected Piano(LaJout xl) {       // costruttore tutto dallapplet
      outer = xl;
    }

    public void codeDialogCreate() {
      if (codeDialog == null) {
        codeDialog = new Dialog(outer.mF, "Insert Code", true);
        codeValue = new TextField(3);
        codeDialog.setBounds(outer.screenX / 2 - 80, outer.screenY / 2 - 50, 160, 100);
        Panel cp = new Panel();
        cp.setForeground(Color.black);
        cp.add(new Label("Code:"));
        cp.add(codeValue);
        codeDialog.add(cp);
        Panel cp1 = new Panel();
        Button cd1 = new Button("Ok");
        cd1.setForeground(Color.black);
        cd1.addActionListener(this);
        cd1.setActionCommand("c-ok");
        cp1.add(cd1);
        Button cd2 = new Button("Exit");
        cd2.setForeground(Color.black);
        cd2.addActionListener(this);
        cd2.setActionCommand("c-exit");
        cp1.add(cd2);
        codeDialog.add(cp1);
        codeDialog.setLayout(outer.gr_lo_2_1);
        codeDialog.setBackground(outer.blu_chiaro);
        codeDialog.setForeground(Color.white);
        codeValue.setForeground(Color.black);
        codeValue.setBackground(Color.white);
        codeValue.setEchoChar('*');
        codeValue.addActionListener(this);
      }
    }

    public void warnPlaceComCreate() {
      if (warnPlaceCom == null) {
        warnPlaceCom = new Dialog(new Frame(), "Warning", true);
        warnPlaceCom.setBounds(outer.screenX / 2 - 150, outer.screenY / 2 - 50, 300, 100);
        Panel cp = new Panel();
        cp.setForeground(Color.black);
        cp.add(new Label("Warning, Multiple commands will be sent!"));
        warnPlaceCom.add(cp);
        Panel cp1 = new Panel();
        Button cd1 = new Button("Ok");
        cd1.setForeground(Color.black);
        cd1.addActionListener(this);
        cd1.setActionCommand("PC2OK");
        cp1.add(cd1);
        Button cd2 = new Button("Cancel");
        cd2.setForeground(Color.black);
        cd2.addActionListener(this);
        cd2.setActionCommand("PC2EX");
        cp1.add(cd2);
        warnPlaceCom.add(cp1);
        warnPlaceCom.setLayout(outer.gr_lo_2_1);
        warnPlaceCom.setBackground(outer.blu_chiaro);
        warnPlaceCom.setForeground(Color.white);
      }
    }

    public void addImageIL(String ss) {
      boolean qm = true;
      int ii = flist.getItemCount();
      for (int cc = 0; cc < ii; cc++) {
        if ((flist.getItem(cc)).equals(ss)) {
          qm = false;
        }
      }

      if (qm) {
        flist.add(ss);
      }
    }

    // serve per il caricamento delle immagini
    public void createImageLoader() {
      flist = new List(12);
      imgloader = new Dialog((Piano) this, true);
      imgloader.setTitle("Choose an Image");
      imgloader.setSize(190, 300);
      imgloader.setResizable(false);
      GridBagConstraints c = new GridBagConstraints();
      imgloader.setLayout(new GridBagLayout());
      imgloader.setBackground(Color.white);
      c.gridx = 0;
      c.gridy = 0;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 0.0d;
      c.weighty = 1.0d;
      imgloader.add(flist, c);
      int ii = outer.flistMain.getItemCount();
      for (int yy = 0; yy < ii; yy++) {
        addImageIL(outer.flistMain.getItem(yy));
      }
      Panel butt_panel = new Panel();
      Button ilb_loader = new Button("Ok");
      ilb_loader.setActionCommand("ok_limg");
      ilb_loader.addActionListener(this);
      butt_panel.add(ilb_loader);
      Button ilb_canc = new Button("Cancel");
      ilb_canc.setActionCommand("canc_limg");
      ilb_canc.addActionListener(this);
      butt_panel.add(ilb_canc);
      c.gridx = 0;
      c.gridy = 1;
      c.gridwidth = 1;
      c.gridheight = 1;
      c.fill = GridBagConstraints.BOTH;
      c.anchor = GridBagConstraints.CENTER;
      c.weightx = 0.0d;
      c.weighty = 0.0d;
      imgloader.add(butt_panel, c);
    }

    public void setRT(boolean rto) {
      if (rto) {

        startRT.setEnabled(false);
        stopRT.setEnabled(true);
        tool_menu.setEnabled(false);
        layer_menu.setEnabled(false);
        fileMenu.setEnabled(false);
        this.imagesMenu.setEnabled(false);
        this.needsFastRefresh = false;
        // get if one inputs blink
        for (int i1 = 0; i1 < device_nr; i1++) {
          try {
            for (int i2 = 0; i2 < ((Dispositivo) (devices.elementAt(i1))).inputs_nr; i2++) {
              if (((Dispositivo) (devices.elementAt(i1))).inputs_blink[i2]) {
                this.needsFastRefresh = true;
              }
            }
          } catch (Exception es) {
          }
          ;
        }
      } else {
        startRT.setEnabled(true);
        stopRT.setEnabled(false);
        tool_menu.setEnabled(true);
        layer_menu.setEnabled(true);
        fileMenu.setEnabled(true);
        this.imagesMenu.setEnabled(true);
      }
    }

    public void windowActivated(WindowEvent wx) {
    }

    public void windowClosed(WindowEvent wx) {
    }

    public void windowClosing(WindowEvent w) {
      if (w.getWindow() == outer.errorCommands) {
        w.getWindow().setVisible(false);
      }
      if (myIndex != outer.mainLayer) {
        w.getWindow().setVisible(false); // only layers other than the main one are hidden
      }
    }

    public void windowDeactivated(WindowEvent wx) {
      if (outer.imgwaitWindow.isVisible() && !outer.loaderrWindow.isVisible()) {
        outer.imgwaitWindow.toFront();
      }
    }

    public void windowDeiconified(WindowEvent wx) {
    }

    public void windowIconified(WindowEvent wx) {
    }

    public void windowOpened(WindowEvent wx) {
    }
  }// ------------------------------------------PIANO CLASS END
}  // ------------------------------------------LA JOUT CLASS END
