import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {

    public boolean canSendCommands = true;
    private static final int[][] button_dims_x = { { 38, 56, 112, 150, 225 },
        { 50, 75, 150, 200, 300 }, { 64, 96, 192, 256, 384 },
        { 80, 120, 240, 320, 480 }, { 100, 150, 300, 400, 600 } };
    private static final int[][] button_dims_y = { { 17, 24, 36, 56, 72 },
        { 21, 30, 45, 70, 90 }, { 27, 38, 58, 90, 115 },
        { 36, 51, 77, 119, 196 }, { 42, 60, 90, 140, 180 } };
    public byte currentres = 1;
    public Vector pianos = new Vector(1, 1);
    final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    int screenX = 800;
    int screenY = 600;
    private CheckboxGroup fastCBG;
    public boolean runRT = false;
    public boolean justRT = false;
    public Frame mF = new Frame();
    int mainLayer = 0;
    public int currDev = 0;
    private Color blu_scuro = new Color(0x9db5cd);
    Color blu_chiaro = new Color(0x6593b1);
    public DispData[] devData = new DispData[250];
    public Comando[] allCommands = new Comando[75];
    public Cursor defaultCur = new Cursor(Cursor.DEFAULT_CURSOR);
    public Cursor handCur = new Cursor(Cursor.HAND_CURSOR);
    public boolean just_added_device = false;
    public boolean just_added_drawrect = false;
    private Font appFont = getFontARB(12);
    private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT);
    private FlowLayout fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT, 0, 0);
    GridLayout gr_lo_0_1 = new GridLayout(0, 1);
    GridLayout gr_lo_1_2 = new GridLayout(1, 2);
    private GridLayout gr_lo_1_3 = new GridLayout(1, 3);
    public Checkbox[] globalChecked = new Checkbox[250];
    public int[] globalIndexes = new int[250];
    public int globalNumber;
    public int adding_global = 0;
    public int adding_text = 0;
    public int dragging_text = 0;
    public int dragging_text_which = 0;
    public int dragging_sense_which = 0;
    public int dragging_sense = 0;
    public int dragging_rect = 0;
    public int dragging_srect = 0;
    public int adding_device = 0;
    public int modify_device = 0;
    public int dragging_device_which = 0;
    public int dragging = 0;
    public Dialog alarmsDialog;
    public int drawing_rect = 0;
    public int drawing_rect_which = 0;
    public int checking_rect_which = 0;
    public int drawing_srect_which = 0;
    public int drawing_cmd = 0;
    public int cmd_x;
    public int cmd_y;
    public int cmd_x_end;
    public int cmd_y_end;
    public int drawing_cmd_which = 0;
    public int dragging_cmd = 0;
    public int drawing_image_which = 0;
    public int dragging_image = 0;
    public Checkbox[] cmdCB = new Checkbox[75];
    public Dialog cmdWindow;
    public Checkbox cmdPutnameCB = new Checkbox("", true);
    public TextField cmdName = new TextField(25);
    public int[] cboxes_id = new int[75];
    Dialog placeWindow;
    Label placeStatus = new Label("                                         ", Label.CENTER);
    private Dialog warnWaitAlm;
    public Choice cmdDimension;
    public Choice cmdFsize;
    public Choice cmdBgColor;
    public Choice cmdTextColor;
    public Checkbox cmdCode = new Checkbox("Code", false);
    public TextField cmdCodeVal = new TextField("000", 3);

    protected class SensibleArea {

        public int xd;
        public int yd;
        public int wd;
        public int hd;
        public int pIdx;
        public Color color;
        public boolean inAlarm = false;

        public SensibleArea(int x, int y, int w, int h, int idx, Color col) {
            xd = x;
            yd = y;
            wd = w;
            hd = h;
            pIdx = idx;
            color = col;
        }
    }

    protected static class Piano extends Frame implements MouseMotionListener,
            MouseListener, ActionListener, WindowListener, ItemListener {
        public Dialog codeDialog;
        public TextField codeValue;
        public int hd;
        public int wd;
        int disprect_nr; /* Display Rectangles */
        public Vector disprect;
        int simplerect_nr; /* Simple Rectangles */
        public Vector simplerect;
        int senses_nr;
        public Vector senses; /* Sensible Areas */
        int ctexts_nr;
        public Vector ctexts; /* Text aree allocated */
        int device_nr; /* Devices Number free positioned */
        public Vector devices;
        int dispcmd_nr; /*  tasti predisposti */
        public Vector dispcmd;
        int dispimage_nr;
        public Vector dispimage;
        public TextField ctextTF;
        private Choice ctextFont;
        private Choice ctextAttr;
        private Choice ctextDim;
        private Choice ctextCol;
        private PopupMenu helperMenu, helperMenuExt, helperMenuSmall;
        private int myIndex;
        public Image buffer;
        public Graphics gg;
        public int adding_device_which;
        public boolean firstDTdrag;
        boolean doFontMetrics, doDeviceMetrics;

        public int total_cmd;
        final LaJout owner;

        /* 1 device, 2 text, 3 sense, 4 rect, 5 cmd, 6 simple rect, 7 image */
        int onWhat;

        public void mouseClicked(MouseEvent e) {
            int v;
            int found = 1; /* slot libero non ancora trovato */
            int xval = e.getX();
            int yval = e.getY();
            onWhat = 0;

            /* right menu decodifica se device o testo in firstDTdrag */
            if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                    && !owner.runRT && !owner.justRT) {
                owner.dragging_srect = owner.dragging_cmd
                        = owner.dragging_rect
                        = owner.dragging_sense = owner.dragging_text
                        = owner.dragging = 0;
                owner.drawing_image_which = owner.drawing_srect_which
                        = owner.drawing_cmd_which = owner.drawing_rect_which
                        = owner.dragging_text_which = owner.dragging_device_which
                        = owner.dragging_sense_which = 0;
                for (v = 0; v < dispimage_nr; ++v) {
                    if (((DispImage) dispimage.elementAt(v) != null)
                            && (xval >= ((DispImage) dispimage.elementAt(v)).xd)
                            && (xval <= (((DispImage) dispimage.elementAt(v)).xd
                            + ((DispImage) dispimage.elementAt(v)).wd))
                            && (yval >= ((DispImage) dispimage.elementAt(v)).yd)
                            && (yval <= (((DispImage) dispimage.elementAt(v)).yd
                            + ((DispImage) dispimage.elementAt(v)).hd))) {
                        owner.drawing_image_which = v;
                        firstDTdrag = true;
                        onWhat = 7;
                    }
                }
                for (v = 0; v < simplerect_nr; ++v) {
                    if (((SimpleRect) simplerect.elementAt(v) != null)
                            && (xval >= ((SimpleRect) simplerect.elementAt(v)).xd)
                            && (xval <= (((SimpleRect) simplerect.elementAt(v)).xd
                            + ((SimpleRect) simplerect.elementAt(v)).wd))
                            && (yval >= ((SimpleRect) simplerect.elementAt(v)).yd)
                            && (yval <= (((SimpleRect) simplerect.elementAt(v)).yd
                            + ((SimpleRect) simplerect.elementAt(v)).hd))) {
                        owner.drawing_srect_which = v;
                        firstDTdrag = true;
                        onWhat = 6;
                    }
                }
                for (v = 0; v < senses_nr; ++v) {
                    if (((SensibleArea) senses.elementAt(v) != null)
                            && (xval > ((SensibleArea) senses.elementAt(v)).xd)
                            && (xval < (((SensibleArea) senses.elementAt(v)).xd
                            + ((SensibleArea) senses.elementAt(v)).wd))
                            && (yval > ((SensibleArea) senses.elementAt(v)).yd)
                            && (yval < (((SensibleArea) senses.elementAt(v)).yd
                            + ((SensibleArea) senses.elementAt(v)).hd))) {
                        owner.dragging_sense_which = v;
                        firstDTdrag = true;
                        onWhat = 3;
                    }
                }
                for (v = 0; v < disprect_nr; ++v) {
                    if (((DispRect) disprect.elementAt(v) != null)
                            && (xval >= ((DispRect) disprect.elementAt(v)).xd)
                            && (xval <= (((DispRect) disprect.elementAt(v)).xd
                            + ((DispRect) disprect.elementAt(v)).wd))
                            && (yval >= ((DispRect) disprect.elementAt(v)).yd)
                            && (yval <= (((DispRect) disprect.elementAt(v)).yd
                            + ((DispRect) disprect.elementAt(v)).hd))) {
                        owner.drawing_rect_which = v;
                        firstDTdrag = true;
                        onWhat = 4;
                    }
                }
                for (v = 0; v < device_nr; ++v) {
                    if (((Dispositivo) devices.elementAt(v) != null)
                            && (xval > ((Dispositivo) devices.elementAt(v)).xd)
                            && (xval < (((Dispositivo) devices.elementAt(v)).xd
                            + ((Dispositivo) devices.elementAt(v)).wd))
                            && (yval > ((Dispositivo) devices.elementAt(v)).yd)
                            && (yval < (((Dispositivo) devices.elementAt(v)).yd
                            + ((Dispositivo) devices.elementAt(v)).hd))) {
                        owner.dragging_device_which = v;
                        firstDTdrag = true;
                        onWhat = 1;
                    }
                }
                int isExternalcmd = 0;
                for (v = 0; v < dispcmd_nr; ++v) {
                    if (((DispCmd) dispcmd.elementAt(v) != null)
                            && (xval >= ((DispCmd) dispcmd.elementAt(v)).xd)
                            && (xval <= (((DispCmd) dispcmd.elementAt(v)).xd
                            + ((DispCmd) dispcmd.elementAt(v)).wd))
                            && (yval >= ((DispCmd) dispcmd.elementAt(v)).yd)
                            && (yval <= (((DispCmd) dispcmd.elementAt(v)).yd
                            + ((DispCmd) dispcmd.elementAt(v)).hd))) {
                        owner.drawing_cmd_which = v;
                        firstDTdrag = true;
                        if (((DispCmd) dispcmd.elementAt(v)).cDev == -1) {
                            isExternalcmd = 1;
                        } else {
                            isExternalcmd = 0;
                        }
                        onWhat = 5;
                    }
                }
                for (v = 0; v < ctexts_nr; ++v) {
                    if (((DescText) ctexts.elementAt(v) != null)
                            && (xval >= ((DescText) ctexts.elementAt(v)).xd)
                            && (xval <= (((DescText) ctexts.elementAt(v)).xd
                            + ((DescText) ctexts.elementAt(v)).len))
                            && (yval >= (((DescText) ctexts.elementAt(v)).yd
                            - ((DescText) ctexts.elementAt(v)).size))
                            && (yval <= ((DescText) ctexts.elementAt(v)).yd)) {
                        owner.dragging_text_which = v;
                        firstDTdrag = true;
                        onWhat = 2;
                    }
                }
                /* See if a menu item has been created */
                if (firstDTdrag == true) {
                    if ((onWhat == 5) && (isExternalcmd != 0)) {
                        helperMenuExt.show(this, xval, yval);
                    } else if (onWhat == 7) {
                        helperMenuSmall.show(this, xval, yval);
                    } else {
                        helperMenu.show(this, xval, yval);
                    }
                } else {
                    if ((null != owner.devData[owner.currDev].valDialog)
                            && owner.devData[owner.currDev].valDialog.isVisible()) {
                        owner.devData[owner.currDev].valDialog.toFront();
                    }
                }

            } /* end right */
            else { /* left click */
                if ((firstDTdrag == false) && (owner.currDev != -1)) {
                    /*Non e' stato creato elemento del menu o e' gia stato cliccato */
                    if ((null != owner.devData[owner.currDev].valDialog)
                            && owner.devData[owner.currDev].valDialog.isVisible()) {
                        owner.devData[owner.currDev].valDialog.toFront();
                    }
                }
                if (owner.adding_text == 1) {
                    boolean cleared = true;
                    for (v = 0; (v < ctexts_nr) && cleared == true; ++v) {
                        /* Cerca uno slot libero */
                        if ((DescText) ctexts.elementAt(v) == null) {
                            ctexts.setElementAt(
                                    owner.new DescText(ctextTF.getText(), xval,
                                    yval, (byte) (ctextAttr.getSelectedIndex()),
                                    (byte) (ctextDim.getSelectedIndex()),
                                    (byte) (ctextFont.getSelectedIndex()),
                                    (byte) (ctextCol.getSelectedIndex())), v);
                            cleared = false;
                        }
                    }
                    --v;
                    if (cleared == true) {
                        ctexts.insertElementAt(
                                owner.new DescText(ctextTF.getText(), xval,
                                yval, (byte) (ctextAttr.getSelectedIndex()),
                                (byte) (ctextDim.getSelectedIndex()),
                                (byte) (ctextFont.getSelectedIndex()),
                                (byte) (ctextCol.getSelectedIndex())),
                                ctexts_nr);
                        v = ctexts_nr;
                        ++ctexts_nr;

                    }
                    owner.adding_text = 0;
                    setCursor(owner.defaultCur);
                    doFontMetrics = true;
                    repaint();
                    onWhat = 2;
                    firstDTdrag = true;

                    firstdragging = true;
                    owner.dragging_text_which = v;
                    owner.dragging_text = 1;
                } else if (owner.adding_device == 1) {
                    boolean cleared = true;
                    int analnr = 0, inputnr = 0, ndig = 0;
                    int imgiconnr = 0;
                    String inputok[] = new String[128];
                    int inputidx[] = new int[128];
                    String analok[] = new String[32];
                    int analidx[] = new int[32];
                    boolean inputblink[] = new boolean[128];
                    int dignamec[] = new int[128];

                    for (v = 0; v < owner.devData[owner.currDev].analNR; ++v) {
                        if (owner.devData[owner.currDev].valCB[v].getState()) {
                            analok[analnr] = owner.devData[owner.currDev].labels[v].getText();
                            analidx[analnr] = v;
                            ++analnr;
                        }
                    }
                    for (v = 0; v < owner.devData[owner.currDev].inputNR; ++v) {
                        if (owner.devData[owner.currDev].inputsCB[v].getState()) {
                            inputok[inputnr] = owner.devData[owner.currDev].inputs[v].getText();
                            inputidx[inputnr] = v;
                            inputblink[inputnr]
                                    = owner.devData[owner.currDev].inputsBlink[v].getState();
                            ++inputnr;
                        }
                    }

                    for (v = 0; v < owner.devData[owner.currDev].digiNR; ++v) {
                        if (owner.devData[owner.currDev].digioCB[v].getState()) {
                            if ((owner.devData[owner.currDev].digioCBType[v].getSelectedCheckbox().getLabel()).equals(
                                    "Icon")) {
                                dignamec[imgiconnr] = v;
                                ++imgiconnr;
                            }
                        }
                    }
                    int wd = 0;
                    if (analnr != 0) {
                        wd += 5
                                + (owner.devData[owner.currDev].fsize2.getSelectedIndex() * 2 + 10)
                                * 2;
                    }
                    ndig = imgiconnr;
                    if (ndig != 0) {
                        wd += 22;
                    }
                    if (inputnr != 0) {
                        wd += (owner.devData[owner.currDev].fsize3.getSelectedIndex() * 2 + 10 + 2)
                                * inputnr;
                    }
                    if (((analnr + ndig + inputnr) == 0)
                            && (owner.devData[owner.currDev].devPutname.getState() == false)) {
                        /* Proceed to unique Motion indicator */
                        owner.drawing_rect = 0;
                        for (v = 0; (v < owner.devData[owner.currDev].digiNR)
                                && owner.drawing_rect == 0; ++v) {
                            if (owner.devData[owner.currDev].digioCB[v].getState()) {
                                if (((owner.devData[owner.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    owner.drawing_rect = 1;
                                    owner.just_added_drawrect = true;
                                    owner.checking_rect_which = v;
                                    owner.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (owner.devData[owner.currDev].digioCB_name[v]));
                                    owner.placeWindow.setVisible(true);
                                    setCursor(owner.handCur);
                                }
                            }
                        }
                    } else {
                        for (v = 0; (v < device_nr) && cleared == true; ++v) {
                            /* Cerca uno slot libero */
                            if ((Dispositivo) devices.elementAt(v) == null) {
                                cleared = false;
                            }
                        }
                        if (cleared == false) {
                            /* Usa lo spazio liberato */
                            --v;
                        } else {
                            /* Alloca un nuovo dispositivo disponibile */
                            v = device_nr++;
                        }
                        adding_device_which = v;
                        String cnames = null;
                        if (owner.devData[owner.currDev].devPutname.getState()) {
                            /* With controller name, so extra space */
                            cnames = owner.devData[owner.currDev].nomeDisp.getText();
                            wd += (owner.devData[owner.currDev].fsize2.getSelectedIndex() * 2
                                    + 10 + 2);
                        }
                        devices.insertElementAt(
                                owner.new Dispositivo(
                                cnames, xval, yval, 100,
                                wd,
                                owner.decodeColor(owner.devData[owner.currDev].devColor.getSelectedIndex()),
                                analok, analnr, ndig,
                                owner.decodeColor(owner.devData[owner.currDev].devFGColor.getSelectedIndex()),
                                owner.currDev, analidx, dignamec, inputnr,
                                inputok, inputidx,
                                owner.decodeColor(owner.devData[owner.currDev].analColor.getSelectedIndex()),
                                owner.decodeColor(owner.devData[owner.currDev].analFGColor.getSelectedIndex()),
                                owner.decodeColorR(owner.devData[owner.currDev].inputColor.getSelectedIndex()),
                                owner.decodeColorR(owner.devData[owner.currDev].stateColor.getSelectedIndex()),
                                owner.devData[owner.currDev].fsize1.getSelectedIndex() * 2 + 10,
                                owner.devData[owner.currDev].fsize2.getSelectedIndex() * 2 + 10,
                                owner.devData[owner.currDev].fsize3.getSelectedIndex() * 2 + 10,
                                inputblink), v);
                        doDeviceMetrics = true;
                        update(gg);
                        ((Dispositivo) devices.elementAt(v)).xd
                                = ((Dispositivo) devices.elementAt(v)).xd
                                - ((Dispositivo) devices.elementAt(v)).wd;
                        owner.just_added_device = true;
                        onWhat = 1;
                        firstdragging = true;
                        owner.dragging_device_which = v;
                        owner.dragging = 1;
                        firstDTdrag = true;
                    }
                    owner.adding_device = 0;
                    repaint();
                } else if (owner.drawing_cmd == 1) {
                    int cstep, cstep2, which_cmd;
                    short gcNR = 0;
                    int activeDev = owner.currDev;
                    short gcString[] = new short[250];

                    repaint();
                    setCursor(owner.defaultCur);
                    cstep2 = e.getX() + 100;
                    cstep = e.getY() + 24;
                    int x_t_selected = owner.cmdDimension.getSelectedIndex();
                    switch (x_t_selected) {
                        case 0:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[owner.currentres][0]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[owner.currentres][0]);
                            break;
                        case 1:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[owner.currentres][1]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[owner.currentres][1]);
                            break;
                        case 2:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[owner.currentres][2]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[owner.currentres][2]);
                            break;
                        case 3:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[owner.currentres][3]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[owner.currentres][3]);
                            break;
                        case 4:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[owner.currentres][4]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[owner.currentres][4]);
                            break;
                        default:
                            break;
                    }
                    int nr_comandiselected = 0;
                    int comboc[] = new int[250];
                    int unique;
                    for (v = 0; v < total_cmd; ++v) {
                        if (owner.cmdCB[v].getState()) {
                            comboc[nr_comandiselected] = owner.cboxes_id[v];
                            nr_comandiselected++;
                        }
                    }
                    unique = nr_comandiselected;
                    if (unique > 0) {
                        if (nr_comandiselected == 1) {
                            which_cmd = comboc[0];
                        } else {
                            which_cmd = -1;
                        }

                        if (owner.adding_global == 1) {
                            for (v = 0; v < owner.globalNumber; ++v) {
                                if (owner.globalChecked[v].getState()) {
                                    gcString[gcNR] = (short) owner.globalIndexes[v];
                                    gcNR++;
                                }
                            }
                            owner.currDev = -1;
                        }
                        /* Cerco uno slot libero */
                        for (v = 0; (v < dispcmd_nr) && found != 0; ++v) {
                            if ((DispCmd) dispcmd.elementAt(v) == null) {
                                dispcmd.setElementAt(
                                        owner.new DispCmd(xval,
                                        yval, cstep2 - xval,
                                        cstep - yval, owner.currDev,
                                        which_cmd,
                                        owner.decodeColorExt(owner.cmdBgColor.getSelectedIndex()),
                                        owner.cmdPutnameCB.getState(),
                                        owner.decodeColorExt(owner.cmdTextColor.getSelectedIndex()),
                                        gcNR, gcString,
                                        owner.cmdName.getText(),
                                        owner.cmdFsize.getSelectedIndex() * 2
                                        + 8,
                                        owner.cmdCodeVal.getText(),
                                        owner.cmdCode.getState(),
                                        nr_comandiselected, comboc),
                                        v);
                                found = 0;
                            }
                        }
                        --v;
                        if (found != 0) {
                            dispcmd.insertElementAt(
                                    owner.new DispCmd(xval, yval,
                                    cstep2 - xval, cstep - yval,
                                    owner.currDev, which_cmd,
                                    owner.decodeColorExt(owner.cmdBgColor.getSelectedIndex()),
                                    owner.cmdPutnameCB.getState(),
                                    owner.decodeColorExt(owner.cmdTextColor.getSelectedIndex()),
                                    gcNR, gcString, owner.cmdName.getText(),
                                    owner.cmdFsize.getSelectedIndex() * 2 + 8,
                                    owner.cmdCodeVal.getText(),
                                    owner.cmdCode.getState(),
                                    nr_comandiselected, comboc), dispcmd_nr);
                            v = dispcmd_nr;
                            ++dispcmd_nr;
                        }
                        if (owner.cmdPutnameCB.getState()) {
                            doFontMetrics = true;
                        }
                        owner.drawing_cmd = 0;
                        owner.cmd_x_end = owner.cmd_y_end = owner.cmd_x
                                = owner.cmd_y = 0;
                        repaint();
                        owner.currDev = activeDev;
                        owner.dragging_cmd = 1;
                        firstdragging = true;
                        owner.drawing_cmd_which = v;
                        onWhat = 5;
                        firstDTdrag = true;
                    } else { /* No Commands */
                        owner.drawing_cmd = 0;
                        owner.cmd_x_end = owner.cmd_y_end = owner.cmd_x
                                = owner.cmd_y = 0;
                        repaint();
                        owner.currDev = activeDev;
                    }
                } else if (owner.dragging_text == 1) {
                    if (!firstdragging) {
                        ((DescText) ctexts.elementAt(owner.dragging_text_which)).xd
                                = e.getX() - mod_x;
                        ((DescText) ctexts.elementAt(owner.dragging_text_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_text = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                } else if (owner.dragging_cmd == 1) {
                    if (!firstdragging) {
                        ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).xd
                                = e.getX() - mod_x;
                        ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_cmd = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                } else if (owner.dragging_sense == 1) {
                    if (!firstdragging) {
                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).xd
                                = e.getX() - mod_x;
                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_sense = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                } else if (owner.dragging_srect == 1) {
                    if (!firstdragging) {
                        ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).xd
                                = e.getX() - mod_x;
                        ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_srect = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                } else if (owner.dragging_image == 1) {
                    if (!firstdragging) {
                        ((DispImage) dispimage.elementAt(owner.drawing_image_which)).xd
                                = e.getX() - mod_x;
                        ((DispImage) dispimage.elementAt(owner.drawing_image_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_image = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                } else if (owner.dragging_rect == 1) {
                    if (!firstdragging) {
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).xd
                                = e.getX() - mod_x;
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging_rect = 0;
                    onWhat = 0;
                    setCursor(owner.defaultCur);
                    repaint();
                    if (owner.just_added_drawrect) {
                        owner.just_added_drawrect = false;
                        for (v = owner.checking_rect_which + 1; (v < owner.devData[owner.currDev].digiNR)
                                && owner.drawing_rect == 0; ++v) {
                            if (owner.devData[owner.currDev].digioCB[v].getState()) {
                                if (((owner.devData[owner.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    owner.just_added_drawrect = true;
                                    owner.checking_rect_which = v;
                                    owner.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (owner.devData[owner.currDev].digioCB_name[v]));
                                    owner.placeWindow.setVisible(true);
                                    setCursor(owner.handCur);
                                    owner.drawing_rect = 1;
                                }
                            }
                        }
                        if ((owner.drawing_rect == 0) && owner.modify_device == 0) {
                            owner.devData[owner.currDev].resetOrig();
                            owner.devData[owner.currDev].valDialog.toFront();
                        }
                    }
                } else if (owner.dragging == 1) {
                    if (!firstdragging) {
                        ((Dispositivo) devices.elementAt(owner.dragging_device_which)).xd
                                = e.getX() - mod_x;
                        ((Dispositivo) devices.elementAt(owner.dragging_device_which)).yd
                                = e.getY() - mod_y;
                    }
                    owner.dragging = 0;
                    onWhat = 0;
                    repaint();
                    if (owner.just_added_device) {
                        owner.just_added_device = false;
                        owner.drawing_rect = 0;
                        for (v = 0; (v < owner.devData[owner.currDev].digiNR)
                                && owner.drawing_rect == 0; ++v) {
                            if (owner.devData[owner.currDev].digioCB[v].getState()) {
                                if (((owner.devData[owner.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    owner.drawing_rect = 1;
                                    owner.checking_rect_which = v;
                                    owner.just_added_drawrect = true;
                                    owner.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (owner.devData[owner.currDev].digioCB_name[v]));
                                    owner.placeWindow.setVisible(true);
                                    setCursor(owner.handCur);
                                }
                            }
                        }
                        if ((owner.drawing_rect == 0)) {
                            owner.devData[owner.currDev].resetOrig();
                        }
                    }
                } else {
                    if (!owner.justRT && !owner.runRT) {
                        /* Geometry ID Devices */
                        for (v = 0; v < device_nr; ++v) {
                            if (((Dispositivo) devices.elementAt(v) != null)
                                    && (xval > ((Dispositivo) devices.elementAt(v)).xd)
                                    && (xval < (((Dispositivo) devices.elementAt(v)).xd
                                    + ((Dispositivo) devices.elementAt(v)).wd))
                                    && (yval > ((Dispositivo) devices.elementAt(v)).yd)
                                    && (yval < (((Dispositivo) devices.elementAt(v)).yd
                                    + ((Dispositivo) devices.elementAt(v)).hd))) {
                                owner.dragging_device_which = v;
                                owner.adding_global = 0;
                                owner.cmdWindow
                                        = new Dialog(this, "Place Command",
                                        false);
                                owner.cmdWindow.setResizable(false);
                                owner.cmdWindow.setBackground(owner.blu_scuro);
                                total_cmd = 0;
                                int cnr;
                                for (cnr = 0;
                                        cnr < owner.devData[((Dispositivo) devices.elementAt(v)).cDev].cmds_nr;
                                        ++cnr) {
                                    owner.cmdCB[cnr] = new Checkbox(
                                            owner.allCommands[owner.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr]].desc,
                                            false);
                                    owner.cboxes_id[cnr]
                                            = owner.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr];
                                    owner.cmdWindow.add(owner.cmdCB[cnr]);
                                    owner.cmdCB[cnr].addItemListener(this);
                                    ++total_cmd;
                                }
                                Panel cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(owner.fl_lo_left_0_0);
                                cmdLayout2.add(owner.cmdPutnameCB);
                                owner.cmdName.setText("");
                                cmdLayout2.add(owner.cmdName);
                                owner.cmdWindow.add(cmdLayout2);
                                Panel cmdLayout4 = new Panel();
                                cmdLayout4.add(new Label("BG/TXT/SZ:"));
                                cmdLayout4.add(owner.cmdBgColor);
                                cmdLayout4.add(owner.cmdTextColor);
                                cmdLayout4.add(owner.cmdFsize);
                                cmdLayout4.setLayout(owner.gr_lo_1_3);
                                owner.cmdWindow.add(cmdLayout4);
                                Panel cmdLayout3 = new Panel();
                                cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(owner.fl_lo_left);
                                cmdLayout2.add(new Label("Dim:"));
                                cmdLayout2.add(owner.cmdDimension);
                                owner.cmdDimension.removeItemListener(this);
                                owner.cmdDimension.addItemListener(this);
                                cmdLayout3.add(cmdLayout2);
                                cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(owner.fl_lo_left);
                                cmdLayout2.add(owner.cmdCode);
                                cmdLayout2.add(owner.cmdCodeVal);
                                cmdLayout3.setLayout(owner.gr_lo_1_2);
                                cmdLayout3.add(cmdLayout2);
                                owner.cmdWindow.add(cmdLayout3);
                                cmdLayout2 = new Panel();
                                Button cmdPlace = new Button("Place");
                                cmdPlace.setActionCommand("PlaceCom");
                                cmdPlace.addActionListener(this);
                                cmdLayout2.add(cmdPlace);
                                Button cmdExit = new Button("Exit");
                                cmdExit.setActionCommand("ExitBut");
                                cmdExit.addActionListener(this);
                                cmdLayout2.add(cmdExit);
                                cmdLayout2.setLayout(owner.gr_lo_1_2);
                                owner.cmdWindow.add(cmdLayout2);
                                owner.cmdWindow.setLayout(owner.gr_lo_0_1);
                                owner.cmdWindow.setBounds(
                                        (owner.screenX / 2) - 145,
                                        (owner.screenY / 2) - (29 * (cnr + 3)) / 2,
                                        290, cnr * 29 + 87);
                                owner.cmdWindow.setVisible(true);
                                return;
                            }
                        } /* Geometry ID Devices Closed */
                    }
                    for (v = 0; v < senses_nr; ++v) {
                        if (((SensibleArea) senses.elementAt(v) != null)
                                && (xval > ((SensibleArea) senses.elementAt(v)).xd)
                                && (xval < (((SensibleArea) senses.elementAt(v)).xd
                                + ((SensibleArea) senses.elementAt(v)).wd))
                                && (yval > ((SensibleArea) senses.elementAt(v)).yd)
                                && (yval < (((SensibleArea) senses.elementAt(v)).yd
                                + ((SensibleArea) senses.elementAt(v)).hd))) {
                            if (myIndex != owner.mainLayer) {
                                ((Piano) owner.pianos.elementAt(myIndex)).setVisible(false);
                                ((Piano) owner.pianos.elementAt(myIndex)).gg = null;
                                ((Piano) owner.pianos.elementAt(myIndex)).buffer = null;
                            }
                            ((Piano) owner.pianos.elementAt(((SensibleArea) senses.elementAt(v)).pIdx)).setVisible(true);
                            return;
                        }
                    } /* Geometry Multipad */

                    if (owner.justRT || owner.runRT) {
                        /* Check for local and global CP */
                        for (v = 0; v < dispcmd_nr; ++v) {
                            if (((DispCmd) dispcmd.elementAt(v) != null)
                                    && (xval >= ((DispCmd) dispcmd.elementAt(v)).xd)
                                    && (xval <= (((DispCmd) dispcmd.elementAt(v)).xd
                                    + ((DispCmd) dispcmd.elementAt(v)).wd))
                                    && (yval >= ((DispCmd) dispcmd.elementAt(v)).yd)
                                    && (yval <= (((DispCmd) dispcmd.elementAt(v)).yd
                                    + ((DispCmd) dispcmd.elementAt(v)).hd))) {
                                if (owner.canSendCommands == false) {
                                    return;
                                }
                                ((DispCmd) dispcmd.elementAt(v)).xd++;
                                ((DispCmd) dispcmd.elementAt(v)).yd++;
                                ((DispCmd) dispcmd.elementAt(v)).wd -= 2;
                                ((DispCmd) dispcmd.elementAt(v)).hd -= 2;
                                owner.drawing_cmd_which = v;
                                repaint();
                                if (((DispCmd) dispcmd.elementAt(
                                        owner.drawing_cmd_which)).usecode) {
                                    codeDialogCreate();
                                    codeValue.setText("");
                                    codeValue.requestFocus();
                                    codeDialog.setVisible(true);
                                } else {
                                    actionPerformed(
                                            new ActionEvent(this, 1001,
                                            "c-ok"));
                                }
                                return;
                            }
                        } /* Geometry for Devices */
                        for (v = 0; v < device_nr; ++v) {
                            if (((Dispositivo) devices.elementAt(v) != null)
                                    && (xval > ((Dispositivo) devices.elementAt(v)).xd)
                                    && (xval < (((Dispositivo) devices.elementAt(v)).xd
                                    + ((Dispositivo) devices.elementAt(v)).wd))
                                    && (yval > ((Dispositivo) devices.elementAt(v)).yd)
                                    && (yval < (((Dispositivo) devices.elementAt(v)).yd
                                    + ((Dispositivo) devices.elementAt(v)).hd))) {
                                /*
                                 * use cmdCB & total_.. & cmdWindow for a fast
                                 * dialog box template
                                 */
                                owner.dragging_device_which = v;
                                /* Right button: send plain commands */
                                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                                    if (owner.canSendCommands == false) {
                                        return;
                                    }
                                    owner.cmdWindow
                                            = new Dialog(this,
                                            "Send Command", false);
                                    owner.cmdWindow.setResizable(false);
                                    owner.cmdWindow.setBackground(
                                            owner.blu_scuro);
                                    total_cmd = 0;
                                    owner.fastCBG = new CheckboxGroup();
                                    int cnr;
                                    for (cnr = 0; cnr < owner.devData[((Dispositivo) devices.elementAt(v)).cDev].cmds_nr;
                                            ++cnr) {
                                        owner.cmdCB[cnr]
                                                = new Checkbox(
                                                owner.allCommands[owner.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr]].desc,
                                                owner.fastCBG, false);
                                        owner.cboxes_id[cnr]
                                                = owner.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr];
                                        owner.cmdWindow.add(owner.cmdCB[cnr]);
                                        ++total_cmd;
                                    }
                                    Panel cmdLayout3 = new Panel();
                                    Button cmdPlace = new Button("Send");

                                    cmdPlace.setActionCommand("c-ok2");
                                    cmdPlace.addActionListener(this);
                                    cmdLayout3.add(cmdPlace);
                                    Button cmdExit = new Button("Exit");
                                    cmdExit.setActionCommand("ExitBut");
                                    cmdExit.addActionListener(this);
                                    cmdLayout3.add(cmdExit);
                                    cmdLayout3.setLayout(owner.gr_lo_1_2);
                                    owner.cmdWindow.add(cmdLayout3);
                                    owner.cmdWindow.setLayout(
                                            owner.gr_lo_0_1);
                                    owner.cmdWindow.setBounds(
                                            (owner.screenX / 2) - 145,
                                            (owner.screenY / 2) - (29 * (cnr + 1)) / 2,
                                            290, cnr * 29 + 58);
                                    owner.cmdWindow.setVisible(true);
                                    return;
                                }
                                if (!owner.devData[((Dispositivo) devices.elementAt(v)).cDev].inAlarm) {
                                    return;
                                }
                                Color alarmcol1 = new Color(0x99cccc);
                                String singleinfo;
                                int alarmrow = 0;
                                if (owner.alarmsDialog != null) {
                                    owner.alarmsDialog.setVisible(false);
                                    owner.alarmsDialog = null;
                                }
                                owner.alarmsDialog
                                        = new Dialog(owner.mF,
                                        "Device Alarm List");
                                owner.alarmsDialog.addWindowListener(
                                        this);
                                owner.alarmsDialog.setResizable(false);
                                owner.alarmsDialog.setBackground(
                                        owner.blu_chiaro);
                                owner.alarmsDialog.setFont(
                                        owner.appFont);
                                owner.warnWaitAlm.setVisible(true);
                                try {
                                    URL codeServer = owner.getCodeBase();
                                    URL devalarm = new URL(
                                            "http://" + codeServer.getHost()
                                            + "/cgi-bin/devalarm.cgi?UID="
                                            + owner.devData[((Dispositivo) devices.elementAt(v)).cDev].realuid);
                                    URLConnection devalarmcon = devalarm.openConnection();
                                    BufferedReader devalarmreader
                                            = new BufferedReader(
                                            new InputStreamReader(
                                            devalarmcon.getInputStream()));
                                    Panel al2 = new Panel();
                                    String tmps = ((Dispositivo) devices.elementAt(v)).labeld;
                                    Label l = new Label(tmps, Label.CENTER);
                                    l.setBackground(alarmcol1);
                                    l.setForeground(Color.red);
                                    owner.alarmsDialog.add(l);
                                    al2.setLayout(owner.gr_lo_1_2);
                                    l = new Label("Alarm Type", Label.CENTER);
                                    l.setBackground(alarmcol1);
                                    l.setForeground(Color.black);
                                    al2.add(l);
                                    l = new Label("Started", Label.CENTER);
                                    l.setBackground(alarmcol1);
                                    l.setForeground(Color.black);
                                    al2.add(l);
                                    al2.setBackground(alarmcol1);
                                    owner.alarmsDialog.add(al2);
                                    while ((singleinfo = devalarmreader.readLine()) != null) {
                                        al2 = new Panel();
                                        al2.setLayout(owner.gr_lo_1_2);
                                        al2.setBackground(
                                                owner.blu_chiaro);
                                        StringTokenizer parseme = new StringTokenizer(singleinfo, "|");
                                        l = new Label(parseme.nextToken(),
                                                Label.LEFT);
                                        l.setForeground(Color.white);
                                        al2.add(l);
                                        l = new Label(parseme.nextToken(),
                                                Label.RIGHT);
                                        l.setForeground(Color.white);
                                        al2.add(l);
                                        owner.alarmsDialog.add(al2);
                                        alarmrow++;
                                    }
                                    devalarmreader.close();
                                } catch (Exception err) {
                                }
                                owner.warnWaitAlm.setVisible(false);
                                Panel al2 = new Panel();
                                al2.setLayout(owner.gr_lo_1_3);
                                Button al = new Button("Close");
                                al.setActionCommand("closeal");
                                al.addActionListener(this);
                                al2.add(new Label(""));
                                al2.add(al);
                                al2.add(new Label(""));
                                owner.alarmsDialog.add(al2);
                                owner.alarmsDialog.setLayout(
                                        new GridLayout(
                                        alarmrow + 3, 1));
                                int minhd = (alarmrow + 3) * 26 + 20;
                                owner.alarmsDialog.setBounds(
                                        owner.screenSize.width / 2 - 155,
                                        owner.screenSize.height / 2 - minhd / 2,
                                        310,
                                        minhd);
                                owner.alarmsDialog.setVisible(true);
                                /* Si carica il dialog con l'elenco degli allarmi */
                                return;
                            } /* Geometry for Devices */
                        }
                        /* Passa a Main Piano */
                        if (myIndex != owner.mainLayer) {
                            ((Piano) owner.pianos.elementAt(
                                    myIndex)).setVisible(false);
                            ((Piano) owner.pianos.elementAt(
                                    myIndex)).gg = null;
                            ((Piano) owner.pianos.elementAt(
                                    myIndex)).buffer = null;
                        }
                        /*This is the Main Level */
                        ((Piano) owner.pianos.elementAt(
                                owner.mainLayer)).setVisible(true);
                    }
                }
            }
        } /* end clicked */

        private int mod_x, mod_y;
        private boolean firstdragging;

    } /* end class Piano */

}
