import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {

  public class myFilenameFilter implements FilenameFilter {
    public boolean accept(File dir, String name) {
      return name.toLowerCase().endsWith(".jpg") || name.toLowerCase().endsWith(".jpeg")
          || name.toLowerCase().endsWith(".gif");
    }
  }

  protected class Comando {
    String cmd;
    String rx;
    String dv;
    String desc;
    String label;

    short id;

    public Comando(String lab, short id) {
    	StringTokenizer st = new StringTokenizer(lab, "|");

    	cmd = st.nextToken();

    	try {
    		rx = st.nextToken();
		} catch (Exception e) {
			System.err.println("Danger No RX in Command");
		}

    	try {
    		dv = st.nextToken();
		} catch (Exception e) {
			System.err.println("Danger NO DV in Command");
		}

    	try {
    		desc = st.nextToken();
		} catch (Exception e) {
			System.err.println("Danger NO Desc in Command");
		}

    	try {
    		label = st.nextToken();
		} catch (Exception e) {
			System.err.println("Danger NO Label in Command");
		}

      this.id = id;
      st = null;
    }
  }
  public int sleepTimeout = 350;
  public boolean canSendCommands = true;

  private static final int[][] button_dims_x = { { 38, 56, 112, 150, 225 },
		                                             { 50, 75, 150, 200, 300 },
		                                             { 64, 96, 192, 256, 384 },
		                                             { 80, 120, 240, 320, 480 },
		                                             { 100, 150, 300, 400, 600 } };

  private static final int[][] button_dims_y = { { 17, 24, 36, 56, 72 },
		  																					 { 21, 30, 45, 70, 90 },
		  																					 { 27, 38, 58, 90, 115 },
		  																					 { 36, 51, 77, 119, 196 },
		  																					 { 42, 60, 90, 140, 180 } };

  public byte currentres = 1;

  public int pianos_number = 0;

  public Vector pianos = new Vector(1, 1);

  public Checkbox pianos_ncb[];

  public CheckboxGroup pianiGroup;

  private static final int MAX_DISPOSITIVOS = 250;

  private static final int MAX_CMDS = 75;

  private static final int MAX_CMDS_PER_DISP = 25;

  private static final int MAX_DIGIS = 128;
  private static final int MAX_ANALS = 32;

  public int xce;
  public int yce;

  public int modify_disprect = 0;
  public int disprect_position = 0;
  public int disprect_piano = 0;

  boolean fastCommandSend = false;

  private CheckboxGroup fastCBG;

  String cmd_nome;

  public Dialog delete_main;

  public Image icona_on;
  public Image icona_off;
  public Image icona_nolink;

  public boolean runRT = false;
  public boolean justRT = false;
  public boolean isGlobal = false;

  public Dialog propDialog;

  public Frame mF = new Frame();

  Dialog filesendDialog;

  int mainLayer = 0;

  public int fromWhich = 0;

  public int currDev = 0;

  private String actual_filename = null;

  public float ratio = 1.0F;

  public boolean globalInputsBlink = true;

  public Color colorOn = Color.blue;

  public Color colorOff = new Color(0xA9A9A9);

  private Color blu_scuro = new Color(0x9DB5CD);

  Color blu_chiaro = new Color(0x6593B1);

  private Color col2 = new Color(0x9CD3E7);

  public int devDatanr = 0;

  public DispData devData[] = new DispData[MAX_DISPOSITIVOS];

  public Comando allCommands[] = new Comando[MAX_CMDS];

  public boolean just_added_device = false;

  public boolean just_added_drawrect = false;

  public Font ARBfonts[] = new Font[80];

  private Font appFont = getFontARB(12);

  FlowLayout fl_lo = new FlowLayout();

  private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT);

  private FlowLayout fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT, 0, 0);

  private FlowLayout fl_lo_right_0_0 = new FlowLayout(FlowLayout.RIGHT, 0, 0);

  private FlowLayout fl_lo_center_0_0 = new FlowLayout(FlowLayout.CENTER, 0, 0);

  GridLayout gr_lo_2_1 = new GridLayout(2, 1);

  private GridLayout gr_lo_1_1 = new GridLayout(1, 1);

  GridLayout gr_lo_1_2 = new GridLayout(1, 2);

  private GridLayout gr_lo_1_3 = new GridLayout(1, 3);

  GridLayout gr_lo_0_1 = new GridLayout(0, 1);

  GridLayout gr_lo_10_1 = new GridLayout(10, 1);

  String pass_url;

  public Checkbox globalChecked[] = new Checkbox[MAX_DISPOSITIVOS];

  public int globalIndexes[] = new int[MAX_DISPOSITIVOS];

  public int globalNumber;

  public int adding_global = 0;

  public boolean showingAllDevList = true;

  private boolean changing_rect = false;
  private boolean changing_srect = false;
  private boolean changing_cmd = false;
  private boolean changing_moved = false;
  private boolean changing_sense = false;
  private boolean changing_image = false;

  public int adding_text = 0;
  public int deleting_text = 0;
  public int dragging_text = 0;
  public int dragging_text_which = 0;
  public int modify_text = 0;
  public int modify_text_which = 0;

  public int adding_sens = 0;
  public int deleting_sens = 0;
  public int modify_sens_which = 0;
  public int dragging_sense_which = 0;
  public int dragging_sense = 0;
  public int dragging_rect = 0;
  public int dragging_srect = 0;
  public int sens_x;
  public int sens_y;
  public int sens_x_end;
  public int sens_y_end;

  public int adding_device = 0;
  public int modify_device = 0;
  public int modify_device_which = 0;
  public int dragging_device_which = 0;
  public int deleting_device = 0;
  public int dragging = 0;

  public Dialog alarmsDialog;

  public int drawing_rect = 0;
  public int rect_x;
  public int rect_y;
  public int rect_x_end;
  public int rect_y_end;
  public int drawing_rect_which = 0;
  public int checking_rect_which = 0;

  public int drawing_srect = 0;
  public int srect_x;
  public int srect_y;
  public int srect_x_end;
  public int srect_y_end;
  public int drawing_srect_which = 0;
  public int checking_srect_which = 0;

  public int drawing_cmd = 0;
  public int cmd_x;
  public int cmd_y;
  public int cmd_x_end;
  public int cmd_y_end;
  public int drawing_cmd_which = 0;
  public int checking_cmd_which = 0;
  public int dragging_cmd = 0;

  public int drawing_image = 0;
  public int image_x;
  public int image_y;
  public int image_x_end;
  public int image_y_end;
  public int drawing_image_which = 0;
  public int dragging_image = 0;

  public Checkbox cmdCB[] = new Checkbox[MAX_CMDS];

  public Dialog cmdWindow;

  public Dialog cmdWindowSend;

  public Label cmdWindowLabel;

  public Checkbox cmdPutnameCB = new Checkbox("", true);

  public TextField cmdName = new TextField(25);

  List flistMain = new List(5);

  public ScrollPane pianiListSP;

  public Dialog pianiListWin;

  public Panel pianiList;

  public int pianiDone = 0;

  public int modify_sens = 0;

  public int sens_piano = 0;

  Dialog errorCommands;

  private Dialog globalChooser = new Dialog(mF, "Devices", false);

  public int cboxes_id[] = new int[MAX_CMDS];

  FileDialog siDialog;

  FileDialog dnlDialog;

  public myFilenameFilter myFileFilter = new myFilenameFilter();

  public Choice drectColor;

  public Choice drectColor1;

  public Choice drectThick;

  public Choice cmdDimension;

  public Choice cmdDimension2;

  public Choice cmdFsize;

  public Choice cmdBgColor;

  public Choice cmdTextColor;

  public Checkbox cmdCode = new Checkbox("Code", false);

  public TextField cmdCodeVal = new TextField("000", 3);

  boolean canSaveFast = false;

  public boolean first_time_put = true;

  public int mySHF(String str[]) {
    int mp = 1;
    int rv = 0;

    for (int px = 0; px < str.length - 1; px++) {

      if(str[px]==null)
    	  continue;

      for (int p = 0; p < str[px].length() - 1; p++) {
        rv += str[px].charAt(p) * p * mp;
      }
      mp *= 10;
    }

    return rv;
  }

  public int myIHF(int str[]) {
    int mp = 1;
    int rv = 0;

    for (int p = 0; p < str.length - 1; p++) {
      rv += str[p] * mp;
      mp *= 10;
    }

    return rv;
  }

  public int myIHF(byte str[]) {

    int mp = 1;
    int rv = 0;

    for (int p = 0; p < str.length - 1; p++) {
      rv = rv + (str[p] * mp);
      mp *= 10;
    }

    return rv;
  }

  public Font getFontARB(int size) {
    if (ARBfonts[size - 1] == null) {
      ARBfonts[size - 1] = new Font("arial", Font.BOLD, size);
    }
    return ARBfonts[size - 1];
  }



  public String decodeFont(int val) {
    switch (val) {
      case 1:
        return "Arial";
      case 2:
        return "Courier";
      case 3:
        return "Helvetica";
      default:
        return "Arial";
    }
  }

  public Color decodeColor(int val) {
    switch (val) {
      case 0:
        return Color.white;
      case 1:
        return Color.blue;
      case 2:
        return Color.yellow;
      case 3:
        return Color.red;
      case 4:
        return Color.pink;
      case 5:
        return Color.green;
      case 6:
        return Color.black;
      default:
        return null;
    }
  }

  public Color decodeColorExt(int val) {
    switch (val) {
      case 0:
        return Color.white;
      case 1:
        return Color.blue;
      case 2:
        return Color.yellow;
      case 3:
        return Color.red;
      case 4:
        return Color.pink;
      case 5:
        return Color.green;
      case 6:
        return Color.black;
      case 7:
        return Color.lightGray;
      case 8:
        return Color.gray;
      default:
        return null;
    }
  }

  public Color decodeColorR(int val) {
    switch (val) {
      case 0:
        return Color.white;
      case 1:
        return Color.yellow;
      default:
        return null;
    }
  }

  public int encodeColor(Color val) {
    if (val == Color.white)
      return 0;
    if (val == Color.blue)
      return 1;
    if (val == Color.yellow)
      return 2;
    if (val == Color.red)
      return 3;
    if (val == Color.pink)
      return 4;
    if (val == Color.green)
      return 5;
    if (val == Color.black)
      return 6;
    return 7;
  }

  public int encodeColorExt(Color val) {
    if (val == Color.white)
      return 0;
    if (val == Color.blue)
      return 1;
    if (val == Color.yellow)
      return 2;
    if (val == Color.red)
      return 3;
    if (val == Color.pink)
      return 4;
    if (val == Color.green)
      return 5;
    if (val == Color.black)
      return 6;
    if (val == Color.lightGray)
      return 7;
    if (val == Color.gray)
      return 8;
    return 9;
  }

  public int encodeColorR(Color val) {
    if (val == Color.white)
      return 0;
    if (val == Color.yellow)
      return 1;
    return 2;
  }

  public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);

  public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);

  public Cursor waitCur = new Cursor(Cursor.WAIT_CURSOR);

  MediaTracker tracker = new MediaTracker(this);

  Dialog loaderrWindow;

  Label loaderrLabel = new Label("                                         ", Label.CENTER);

  Button loaderrButton;

  Dialog waitWindow;

  Dialog exitDialog;

  Dialog placeWindow;

  Label placeStatus = new Label("                                         ", Label.CENTER);

  Dialog imgwaitWindow;

  Label imgwaitStatus = new Label("                                         ", Label.CENTER);

  Dialog deviceListWin;

  Choice deviceList = new Choice();

  Choice deviceType = new Choice();

  Label stateLabel = new Label("                                         ", Label.CENTER);

  LaJout Myself;

  Dialog doppioWin;

  Label doppioTitle = new Label("                                         ", Label.CENTER);

  Dialog uploadWin;

  List fromList;

  List toList;

  String currentDir;

  int sendok = 0;

  final void loaderrShow(String what) {
    loaderrLabel.setText(what);
    loaderrWindow.setVisible(true);
  }

  public void stop() {
    destroy();
  }

  public void destroy() {
    for (int px = 0; px < pianos_number; px++) {
      try {
        if ((Piano) pianos.elementAt(px) != null) {
          ((Piano) pianos.elementAt(px)).setVisible(false);
          pianos.setElementAt(null, px);
        }
      } catch (Exception e) {
      }
    }

    for (int px = 0; px < devDatanr; px++) {
      if (devData[px] != null) {
        devData[px] = null;
      }
    }

    if (cmdWindowSend != null)
      cmdWindowSend.setVisible(false);

    runRT = false;
  }

  final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  int screenX = 800;
  int screenY = 600;

  private Dialog warnWaitAlm;

  public void init() {
    mF = new Frame();

    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

    screenX = screenSize.width;
    screenY = screenSize.height;

    // On Sun VMs, add a -Xmx256m heap option to the plug-in's deployment.properties
    // and ask the user to restart the browser when the file was changed
    try {
      if (System.getProperty("java.vendor").indexOf("Sun") != -1) {

        boolean newparth = false;
        String home = System.getProperty("deployment.user.home");

        String jre;

        jre = "javaplugin.jre.params=-Xmx256m";

        if (home == null) {
          home = System.getProperty("user.home");
          newparth = true;

          jre = System.getProperty("java.runtime.version");

          System.err.println(jre);

          int myi = jre.indexOf('-');

          System.err.println(myi);
          System.err.println(jre.substring(0, myi));
          System.err.println(jre.substring(0, 8));

          if(myi==0)
        	  jre = "deployment.javapi.jre." + jre + ".args=-Xmx256m";
          else
        	  jre = "deployment.javapi.jre." + jre.substring(0, myi) + ".args=-Xmx256m";
        }

        boolean to_write = true;
        // set once the heap option has been written
        boolean ok = false;

        if (System.getProperty("os.name").indexOf("Windows") != -1) {
          jre += "\r\n";
          home += "\\";

          if (newparth) {
            home += "Application Data\\Sun\\Java\\Deployment\\";
          }
        } else {
          jre += "\n";
          home += "/";

          if (newparth) {
            home += ".java/deployment/";
          }
        }

        String ddd = home + "deployment.properties";

        System.err.println(ddd);

        try {
          FileReader frr1 = new FileReader(ddd);
          BufferedReader brd1 = new BufferedReader(frr1);

          String str = "";

          do {
            str = brd1.readLine();
            if (str != null) {
              if (newparth) {
                if (str.indexOf("deployment.javapi.jre") != -1) {
                  if (str.indexOf("-Xmx") != -1) {
                    to_write = false;
                  }
                }
              } else {
                if (str.indexOf("javaplugin.jre.params") != -1) {
                  if (str.indexOf("-Xmx") != -1) {
                    to_write = false;
                  }
                }
              }
            }
          } while (str != null);

          brd1.close();
          frr1.close();
          frr1 = null;
          brd1 = null;

          if (to_write) {
            FileWriter fw = new FileWriter(ddd, true);
            fw.write(jre, 0, jre.length());
            fw.close();
            to_write = false;

            ok = true;
          }

        } catch (Exception e) {
          System.err.println(e);
        }

        if (to_write) {
          try {
            FileWriter fw = new FileWriter(ddd, true);
            fw.write(jre, 0, jre.length());
            fw.close();
            ok = true;
          } catch (Exception e) {
            System.err.println(e);
          }
        }

        if (ok) {
          waitWindow = new Dialog(mF, "Warning", true);
          waitWindow.setBackground(blu_chiaro);
          waitWindow.setForeground(Color.black);
          waitWindow.setBounds(screenX / 2 - 300, screenY / 2 - 90, 600, 180);
          waitWindow.setLayout(gr_lo_0_1);

          waitWindow.add(new Label("This is the first time you are using the Layout on this computer", Label.CENTER));

          waitWindow.add(new Label("The XWEB 3000 has tuned your Virtual Machine settings in order", Label.CENTER));

          waitWindow.add(new Label("to improve the performance of the Layout pages.", Label.CENTER));

          waitWindow.add(new Label("Please restart the browser to setup the modifications.", Label.CENTER));

          Panel p1 = new Panel();

          Button b1 = new Button("Ok");
          b1.setActionCommand("evmw");
          b1.addActionListener(this);
          p1.add(b1);
          waitWindow.add(p1);

          waitWindow.setVisible(true);

          if(sendok==3636)
        	  return;
        }
      }
    } catch (Exception ey) {
    	System.err.println(ey);
    }

    Myself = this;

    (stateLabel).setText("Starting system...");
    (stateLabel).setForeground(Color.black);
    (stateLabel).setFont(appFont);

    setLayout(gr_lo_1_1);
    setBackground(blu_chiaro);
    setForeground(Color.black);

    add(stateLabel);

    if (getParameter("CANSAVEFAST") != null)
      canSaveFast = true;

    new LaJoutClosure13(this).start();

    warnWaitAlm = new Dialog(mF, "Please Wait...", false);
    warnWaitAlm.setResizable(false);
    warnWaitAlm.setBackground(blu_scuro);
    warnWaitAlm.setBounds(screenSize.width / 2 - 125, screenSize.height / 2 - 40, 250, 80);
    warnWaitAlm.setLayout(gr_lo_1_1);
    warnWaitAlm.add(new Label("Downloading Devices Alarms", Label.CENTER));


  }

  public void itemStateChanged(ItemEvent ie) {
    if (justRT)
      return;

    String ci = deviceList.getSelectedItem();

    int thisdev = 0;

    for(int k=0; k < devDatanr; k++) {

      if (devData[k].valDialog != null)
        devData[k].valDialog.setVisible(false);
    }

    if (ie.getItemSelectable() == deviceType) {
      deviceList.removeAll();
      deviceList.add("  ---  ");

      for (int i = 0; i < devDatanr; i++) {
        if ((devData[i].typology != null && devData[i].typology.equals(deviceType.getSelectedItem())) || deviceType.getSelectedItem().equals("All")) {
          deviceList.add(devData[i].nomeDisp_orig);
        }
      }
      return;
    }

    for (int k = 0; k < devDatanr; k++) {

      if (ci.equals(devData[k].nomeDisp_orig)) {
        thisdev = currDev;
        currDev = k;
        devData[currDev].createDialog();
        devData[currDev].resetOrig();
        devData[currDev].butPlace.addActionListener((Piano) pianos.elementAt(fromWhich));
        devData[currDev].butFinish.addActionListener((Piano) pianos.elementAt(fromWhich));
        if (first_time_put) {
          Rectangle r = deviceListWin.getBounds();
          devData[currDev].valDialog.setLocation(r.x, r.y + r.height);
          first_time_put = false;
        } else {
          Rectangle r = devData[thisdev].valDialog.getBounds();
          devData[currDev].valDialog.setLocation(r.x, r.y);
        }
        try {
          devData[currDev].devColor.select(devData[thisdev].devColor.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].devFGColor.select(devData[thisdev].devFGColor.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].analColor.select(devData[thisdev].analColor.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].analFGColor.select(devData[thisdev].analFGColor.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].inputColor.select(devData[thisdev].inputColor.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].stateColor.select(devData[thisdev].stateColor.getSelectedIndex());
        } catch (Exception e) {
        }

        try {
          devData[currDev].fsize1.select(devData[thisdev].fsize1.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].fsize2.select(devData[thisdev].fsize2.getSelectedIndex());
        } catch (Exception e) {
        }
        try {
          devData[currDev].fsize3.select(devData[thisdev].fsize3.getSelectedIndex());
        } catch (Exception e) {
        }
        devData[currDev].valDialog.setVisible(true);
        break;
      }
    }
  }

}
