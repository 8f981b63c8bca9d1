import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.StringTokenizer;

// Shared layout and colour fields of the applet, plus its nested data holders
// (display images, rectangles, device data, description text and commands)
// and the method that builds the device value dialog.
// Members used here but declared elsewhere in the class:
//   public Font getFontARB(int i)
//   public String decodeFont(int i)
//   public Color decodeColor(int i)
public class LaJout extends Applet implements ActionListener, ItemListener {
  final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
  public boolean isGlobal = false;
  public Frame mF = new Frame();
  Color blu_chiaro = new Color(6656945);
  private Color col2 = new Color(10277863);
  MediaTracker tracker = new MediaTracker(this);
  private Font appFont = getFontARB(12);
  private FlowLayout fl_lo_left_0_0 = new FlowLayout(0, 0, 0);
  private FlowLayout fl_lo_right_0_0 = new FlowLayout(2, 0, 0);
  private FlowLayout fl_lo_center_0_0 = new FlowLayout(1, 0, 0);
  GridLayout gr_lo_0_1 = new GridLayout(0, 1);

  protected class DispImage
  {
    public String imageName;
    public int xd;
    public int yd;
    public int wd;
    public int hd;
    public Image myImage;
    public float proportion;

    public DispImage(int x, int y, int w, int h, String imgname)
    {
      this.xd = x;
      this.yd = y;
      this.wd = w;
      this.hd = h;
      this.imageName = imgname;
      LaJout.this.tracker = new MediaTracker(LaJout.this.mF);
      try {
        this.myImage = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), "/Datashow/Layout/images/" + this.imageName));

        LaJout.this.tracker.addImage(this.myImage, 0);
        LaJout.this.tracker.waitForAll();
        if ((this.wd == 0) && (this.hd == 0)) {
          this.wd = this.myImage.getWidth(null);
          this.hd = this.myImage.getHeight(null);
        }
      } catch (Exception e) {
        System.err.println("eek loading image");
      }
      LaJout.this.tracker = null;

      this.proportion = ((float) this.wd / this.hd);
    }
  }

  protected class DispRect {
    public int cDev;
    public int cBit;
    public int xd;
    public int yd;
    public int wd;
    public int hd;

    public Color fgColor;

    public Color bgColor;

    public byte thick;
    public byte phase = 0;

    public DispRect(int x, int y, int w, int h, int cDev, int cBit, Color bgcol, Color fgcol, byte thick)
    {
      this.xd = x;
      this.yd = y;
      this.wd = w;
      this.hd = h;
      this.cDev = cDev;
      this.cBit = cBit;
      this.fgColor = fgcol;
      this.bgColor = bgcol;
      this.thick = thick;
    }
  }

  protected class DescText {
    public int xd;
    public int yd;
    public String text;
    public int size = 10;
    public int len;
    public Font myFont;
    public Color color;
    public byte idx_attr;
    public byte idx_size;
    public byte idx_font;
    public byte idx_col;

    public DescText(String txt, int x, int y, byte idx_attr, byte idx_size, byte idx_font, byte idx_col)
    {
      Color colore = LaJout.this.decodeColor(idx_col);
      this.idx_size = idx_size;
      this.idx_attr = idx_attr;
      this.idx_font = idx_font;
      this.idx_col = idx_col;

      int attr = 0;
      this.xd = x;
      this.yd = y;
      if (txt.equals("")) {
        txt = "(empty)";
      }
      this.text = txt;

      this.len = (txt.length() * 7);
      this.color = colore;

      switch (idx_attr) {
      case 0:
        attr = 0;
        break;
      case 1:
        attr = 1;
        break;
      case 2:
        attr = 2;
        break;
      }
      this.size = (10 + idx_size * 2);

      if (idx_font == 1 && idx_attr == 1) {
        this.myFont = LaJout.this.getFontARB(this.size);
      } else
        this.myFont = new Font(LaJout.this.decodeFont(idx_font), attr, this.size);
    }
  }

  protected class DispData
  {
    public short realuid;
    public short uid;
    public String typology;
    public String nomeDisp_orig;
    public TextField nomeDisp;
    public String[] um = new String[32];
    public String[] values = new String[32];
    public String[] labels_orig = new String[32];
    public String[] inputs_orig = new String[128];
    public byte[] inputsBit = new byte[128];
    public boolean[] inputsVal = new boolean[128];
    public byte[] digioBit = new byte[128];
    public boolean[] digiVal = new boolean[128];
    public Image[] digioImg = new Image[256];
    public String[] digioCB_name = new String[128];
    public TextField[] labels;
    public TextField[] inputs;

    public Checkbox[] inputsCB;

    public Checkbox[] inputsBlink;
    public Checkbox[] valCB;
    public Checkbox[] digioCB;
    public Checkbox[] digioReset;
    public Checkbox[] digioCBTypeMot;
    public CheckboxGroup[] digioCBType;
    public byte[] commands = new byte[25];
    public byte cmds_nr = 0;
    public byte digiNR = 0;
    public byte analNR = 0;
    public byte inputNR = 0;
    public boolean has_on = true;
    public boolean state_onoff = false;
    public boolean state_nolink = false;
    public boolean inAlarm = false;

    public Dialog valDialog;
    public Choice devColor;
    public Choice devFGColor;
    public Checkbox devPutname;
    public Choice fsize1;
    public Choice fsize2;
    public Choice fsize3;
    public Choice analColor;
    public Choice analFGColor;
    public Choice stateColor;
    public Choice inputColor;
    public Button butPlace;
    public Button butFinish;

    public void resetOrig()
    {
      this.nomeDisp.setText(this.nomeDisp_orig);
      for (int i = 0; i < this.analNR; i++) {
        this.labels[i].setText(this.labels_orig[i]);
        this.valCB[i].setState(false);
      }
      for (int i = 0; i < this.inputNR; i++) {
        this.inputs[i].setText(this.inputs_orig[i]);
        this.inputsCB[i].setState(false);
      }
      for (int i = 0; i < this.digiNR; i++) {
        this.digioCB[i].setState(false);
        this.digioReset[i].setState(true);
      }
    }

    public void createDialog() {
      if (this.valDialog != null)
      {
        return;
      }
      this.labels = new TextField[32];
      this.inputs = new TextField[128];
      this.inputsCB = new Checkbox[128];
      this.inputsBlink = new Checkbox[128];
      this.valCB = new Checkbox[32];
      this.digioCB = new Checkbox[128];
      this.digioReset = new Checkbox[128];
      this.digioCBType = new CheckboxGroup[128];
      this. digioCBTypeMot = new Checkbox[128];
      Color currentcolor = LaJout.this.col2;
      this.devColor = new Choice();
      this.devFGColor = new Choice();
      this.devPutname = new Checkbox("Name:", true);
      this.fsize1 = new Choice();
      this.fsize2 = new Choice();
      this.fsize3 = new Choice();
      this.analColor = new Choice();
      this.analFGColor = new Choice();
      this.stateColor = new Choice();
      this.inputColor = new Choice();
      this.nomeDisp = new TextField(this.nomeDisp_orig, 19);
      this.nomeDisp.setBackground(Color.white);
      this.nomeDisp.setForeground(Color.black);
      this.valDialog = new Dialog(LaJout.this.mF, this.nomeDisp.getText(), false);
      ScrollPane dialogScrollPane = new ScrollPane();
      Panel contentPanel = new Panel();
      this.valDialog.setLayout(new GridBagLayout());
      GridBagConstraints gc = new GridBagConstraints();
      contentPanel.setLayout(LaJout.this.gr_lo_0_1);
      this.valDialog.setBackground(LaJout.this.blu_chiaro);
      this.valDialog.setForeground(Color.white);
      this.valDialog.setFont(LaJout.this.appFont);
      Panel nameRow = new Panel();
      nameRow.setLayout(LaJout.this.fl_lo_left_0_0);
      nameRow.add(this.devPutname);
      nameRow.add(this.nomeDisp);
      contentPanel.add(nameRow);
      Panel deviceStyleRow = new Panel();
      deviceStyleRow.setLayout(LaJout.this.fl_lo_left_0_0);
      this.devColor.setForeground(Color.black);
      this.devColor.add("White");
      this.devColor.add("Blue");
      this.devColor.add("Yellow");
      this.devColor.add("Red");
      this.devColor.add("Pink");
      this.devColor.add("Green");
      this.devColor.add("Black");
      this.devColor.add("<None>");
      deviceStyleRow.add(new Label("BG/TX/SZ"));
      deviceStyleRow.add(this.devColor);
      this.devFGColor.setForeground(Color.black);
      this.devFGColor.add("White");
      this.devFGColor.add("Blue");
      this.devFGColor.add("Yellow");
      this.devFGColor.add("Red");
      this.devFGColor.add("Pink");
      this.devFGColor.add("Green");
      this.devFGColor.add("Black");
      this.devFGColor.select(6);
      deviceStyleRow.add(this.devFGColor);
      this.fsize1.setForeground(Color.black);
      this.fsize1.add("10");
      this.fsize1.add("12");
      this.fsize1.add("14");
      this.fsize1.add("16");
      this.fsize1.add("18");
      this.fsize1.add("20");
      this.fsize1.add("22");
      this.fsize1.add("24");
      this.fsize1.add("26");
      this.fsize1.add("28");
      this.fsize1.add("30");
      this.fsize1.add("32");
      this.fsize1.add("34");
      this.fsize1.add("36");
      this.fsize1.add("38");
      this.fsize1.add("40");
      this.fsize1.add("42");
      deviceStyleRow.add(this.fsize1);
      contentPanel.add(deviceStyleRow);
      for (int i = 0; i < this.analNR; i++) {
        Panel measureRow = new Panel();
        measureRow.setBackground(currentcolor);
        measureRow.setLayout(LaJout.this.fl_lo_left_0_0);
        this.valCB[i] = new Checkbox("");

        this.labels[i] = new TextField(this.labels_orig[i], 20);
        this.labels[i].setBackground(Color.white);
        this.labels[i].setForeground(Color.black);
        measureRow.add(this.valCB[i]);
        measureRow.add(this.labels[i]);

        contentPanel.add(measureRow);
      }
      if (this.analNR > 0) {
        Panel measureStyleRow = new Panel();
        measureStyleRow.setBackground(currentcolor);
        measureStyleRow.setForeground(Color.black);
        measureStyleRow.setLayout(LaJout.this.fl_lo_left_0_0);
        this.analColor.setForeground(Color.black);
        this.analColor.add("White");
        this.analColor.add("Blue");
        this.analColor.add("Yellow");
        this.analColor.add("Red");
        this.analColor.add("Pink");
        this.analColor.add("Green");
        this.analColor.add("Black");
        this.analColor.add("<None>");
        measureStyleRow.add(new Label("BG/TX/SZ"));
        measureStyleRow.add(this.analColor);
        this.analFGColor.setForeground(Color.black);
        this.analFGColor.add("White");
        this.analFGColor.add("Blue");
        this.analFGColor.add("Yellow");
        this.analFGColor.add("Red");
        this.analFGColor.add("Pink");
        this.analFGColor.add("Green");
        this.analFGColor.add("Black");
        this.analFGColor.select(6);
        measureStyleRow.add(this.analFGColor);
        this.fsize2.setForeground(Color.black);
        this.fsize2.add("10");
        this.fsize2.add("12");
        this.fsize2.add("14");
        this.fsize2.add("16");
        this.fsize2.add("18");
        this.fsize2.add("20");
        this.fsize2.add("22");
        this.fsize2.add("24");
        this.fsize2.add("26");
        this.fsize2.add("28");
        this.fsize2.add("30");
        this.fsize2.add("32");
        this.fsize2.add("34");
        this.fsize2.add("36");
        this.fsize2.add("38");
        this.fsize2.add("40");
        this.fsize2.add("42");
        measureStyleRow.add(this.fsize2);
        contentPanel.add(measureStyleRow);

        currentcolor = LaJout.this.blu_chiaro;
      }
      for (int i = 0; i < this.inputNR; i++) {
        Panel inputRow = new Panel();
        inputRow.setBackground(currentcolor);
        inputRow.setLayout(new GridBagLayout());
        Panel inputLeftPanel = new Panel();
        inputLeftPanel.setLayout(LaJout.this.fl_lo_left_0_0);

        this.inputsCB[i] = new Checkbox("");

        this.inputs[i] = new TextField(this.inputs_orig[i], 20);
        this.inputs[i].setBackground(Color.white);
        this.inputs[i].setForeground(Color.black);
        inputLeftPanel.add(this.inputsCB[i]);
        inputLeftPanel.add(this.inputs[i]);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = 1;
        gc.anchor = 13;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        inputRow.add(inputLeftPanel, gc);

        Panel inputRightPanel = new Panel();
        inputRightPanel.setLayout(LaJout.this.fl_lo_right_0_0);
        inputRightPanel.setForeground(Color.black);

        this.inputsBlink[i] = new Checkbox("Blink", false);
        inputRightPanel.add(this.inputsBlink[i]);
        gc.gridx = 1;gc.fill = 0;gc.anchor = 17;gc.weightx = 0.0D;
        inputRow.add(inputRightPanel, gc);
        contentPanel.add(inputRow);
      }

      if (this.inputNR > 0) {
        Panel inputStyleRow = new Panel();
        inputStyleRow.setBackground(currentcolor);
        inputStyleRow.setForeground(Color.black);
        inputStyleRow.setLayout(LaJout.this.fl_lo_left_0_0);
        this.inputColor.setForeground(Color.black);
        this.inputColor.add("White");
        this.inputColor.add("Yellow");
        this.inputColor.add("<None>");
        inputStyleRow.add(new Label("Bkg:"));
        inputStyleRow.add(this.inputColor);
        this.fsize3.setForeground(Color.black);
        inputStyleRow.add(new Label("Font size:"));
        this.fsize3.add("10");
        this.fsize3.add("12");
        this.fsize3.add("14");
        this.fsize3.add("16");
        this.fsize3.add("18");
        this.fsize3.add("20");
        this.fsize3.add("22");
        this.fsize3.add("24");
        this.fsize3.add("26");
        this.fsize3.add("28");
        this.fsize3.add("30");
        this.fsize3.add("32");
        this.fsize3.add("34");
        this.fsize3.add("36");
        this.fsize3.add("38");
        this.fsize3.add("40");
        this.fsize3.add("42");
        inputStyleRow.add(this.fsize3);
        contentPanel.add(inputStyleRow);
        if (currentcolor == LaJout.this.blu_chiaro)
          currentcolor = LaJout.this.col2;
        else {
          currentcolor = LaJout.this.blu_chiaro;
        }
      }

      if (LaJout.this.tracker == null)
        LaJout.this.tracker = new MediaTracker(LaJout.this.mF);
      for (int i = 0; i < this.digiNR; i++) {
        Panel stateRow = new Panel();
        stateRow.setBackground(currentcolor);
        stateRow.setLayout(new GridBagLayout());
        Panel stateLeftPanel = new Panel();
        stateLeftPanel.setLayout(LaJout.this.fl_lo_left_0_0);

        this.digioCB[i] = new Checkbox(this.digioCB_name[i]);
        this.digioCB[i].setForeground(Color.black);
        stateLeftPanel.add(this.digioCB[i]);
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = 1;
        gc.anchor = 13;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        stateRow.add(stateLeftPanel, gc);

        Panel stateRightPanel = new Panel();
        stateRightPanel.setLayout(LaJout.this.fl_lo_right_0_0);
        stateRightPanel.setForeground(Color.black);

        this.digioCBType[i] = new CheckboxGroup();
        this. digioReset[i] = new Checkbox("Icon", this.digioCBType[i], true);

        stateRightPanel.add(this.digioReset[i]);

        this.digioCBTypeMot[i] = new Checkbox("Motion", this.digioCBType[i], false);
        stateRightPanel.add(this.digioCBTypeMot[i]);
        gc.gridx = 1;gc.fill = 0;gc.anchor = 17;gc.weightx = 0.0D;
        stateRow.add(stateRightPanel, gc);
        contentPanel.add(stateRow);
      }
      if (this.digiNR > 0) {
        Panel stateColorRow = new Panel();
        stateColorRow.setBackground(currentcolor);
        stateColorRow.setForeground(Color.black);
        stateColorRow.setLayout(LaJout.this.fl_lo_left_0_0);
        this.stateColor.setForeground(Color.black);
        this.stateColor.add("White");
        this.stateColor.add("Yellow");
        this.stateColor.add("<None>");
        stateColorRow.add(new Label("Bkg:"));
        stateColorRow.add(this.stateColor);
        contentPanel.add(stateColorRow);
        if (currentcolor == LaJout.this.blu_chiaro)
          currentcolor = LaJout.this.col2;
        else {
          currentcolor = LaJout.this.blu_chiaro;
        }
      }
      Panel JBtnPanel = new Panel();
      JBtnPanel.setLayout(LaJout.this.fl_lo_center_0_0);
      JBtnPanel.setBackground(currentcolor);
      this.butPlace = new Button("Place");
      this.butPlace.setActionCommand("place_add_device");
      this.butPlace.setForeground(Color.black);
      JBtnPanel.add(this.butPlace);
      this.butFinish = new Button("Finish");
      this.butFinish.setForeground(Color.black);
      this.butFinish.setActionCommand("close_add_device");
      JBtnPanel.add(this.butFinish);
      this.valDialog.setResizable(false);
      // one 38-pixel row per entry, plus the fixed rows and style rows
      int vSize = 38 * (this.digiNR + this.analNR + this.inputNR + 2);
      if (this.digiNR > 0)vSize += 38;
      if (this.analNR > 0) vSize += 38;
      dialogScrollPane.setSize(311, vSize);
      if (vSize > LaJout.this.screenSize.height - 175)
        vSize = LaJout.this.screenSize.height - 175;
      this.valDialog.setSize(313, 20 + vSize + 38);
      dialogScrollPane.add(contentPanel);
      gc.gridy = 0;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      gc.fill = 1;
      gc.anchor = 10;
      gc.weightx = 0.0D;
      gc.weighty = 1.0D;
      this.valDialog.add(dialogScrollPane, gc);
      gc.gridy = 1;
      gc.fill = 0;
      gc.weighty = 0.0D;
      this.valDialog.add(JBtnPanel, gc);
      JBtnPanel = null;
      dialogScrollPane = null;
    }

    public DispData(short parmd, String p1, String p2, String p3, String p4, String p5, String p6, String parmtyp, String p7, short parmr, String p8)
    {
      if (p8 != null) this.has_on = false;
      this.typology = parmtyp;
      this.realuid = parmr;

      this.uid = parmd; this.nomeDisp_orig = "";

      if (parmd < 100) this.nomeDisp_orig += "0";
      if (parmd < 10) this.nomeDisp_orig += "0";
      this.nomeDisp_orig = new StringBuffer().append(this.nomeDisp_orig).append(parmd).append(" ").append(p1).toString();

      if (p2 != null) {
        StringTokenizer xxx = new StringTokenizer(p2, "|");

        while (xxx.hasMoreTokens()) {
          this.labels_orig[this.analNR] = xxx.nextToken();
          this.um[this.analNR] = xxx.nextToken();
          this.values[this.analNR] = new StringBuffer().append("0.00000 ").append(this.um[this.analNR]).toString();
          this.analNR = ((byte)(this.analNR + 1));
        }
      }
      StringTokenizer xxx;
      if ((p5 != null) && (p6 != null)) {
        xxx = new StringTokenizer(p5, "|");
        StringTokenizer xxx2 = new StringTokenizer(p6, "|");
        while (xxx.hasMoreTokens()) {
          this.inputs_orig[this.inputNR] = xxx.nextToken();
          this.inputsBit[this.inputNR] = Byte.parseByte(xxx2.nextToken());
          this.inputNR = ((byte)(this.inputNR + 1));
        }
      }
      if ((p4 != null) && (p3 != null)) {
        xxx = new StringTokenizer(p4, "|");
        StringTokenizer x2 = new StringTokenizer(p3, "|");
        while ((x2.hasMoreTokens()) && (xxx.hasMoreTokens())) {
          try {
            this.digioImg[(2 * this.digiNR)] = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), x2.nextToken()));
            this.digioImg[(2 * this.digiNR + 1)] = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), x2.nextToken()));
            if (!LaJout.this.isGlobal) {
              LaJout.this.tracker.addImage(this.digioImg[(2 * this.digiNR)], 0);

              LaJout.this.tracker.addImage(this.digioImg[(2 * this.digiNR + 1)], 0);
            }

          }
          catch (Exception e)
          {
            System.err.println(new StringBuffer().append("jaaart").append(e).toString());
          }
          this.digioCB_name[this.digiNR] = xxx.nextToken();
          this.digioBit[this.digiNR] = Byte.parseByte(xxx.nextToken());

          this.digiNR = ((byte)(this.digiNR + 1));
        }
      }
      this.cmds_nr = 0;
      if (p7 != null) {
        xxx = new StringTokenizer(p7, "|");
        while (xxx.hasMoreTokens()) {
          this.commands[this.cmds_nr] = Byte.parseByte(xxx.nextToken());
          this.cmds_nr = ((byte)(this.cmds_nr + 1));
        }
      }
      xxx = null;
    }
  }

  protected class Comando {
    String cmd;
    String rx;
    String dv;
    String desc;
    String label;
    short id;

    public Comando(String in, short id)
    {
      StringTokenizer x = new StringTokenizer(in, "|");
      this.cmd = x.nextToken();
      try {
        this.rx = x.nextToken(); } catch (Exception e) {
        System.err.println("Danger No RX in Command");
      }try {
        this.dv = x.nextToken(); } catch (Exception e) {
        System.err.println("Danger NO DV in Command");
      }try {
        this.desc = x.nextToken(); } catch (Exception e) {
        System.err.println("Danger NO Desc in Command");
      }try {
        this.label = x.nextToken(); } catch (Exception e) {
        System.err.println("Danger NO Label in Command");
      }
      this.id = id;

      x = null;
    }
  }
}
