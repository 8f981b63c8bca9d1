import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {
    private static final int[][] button_dims_x =
            { { 38, 56, 112, 150, 225 },
                    { 50, 75, 150, 200, 300 },
                    { 64, 96, 192, 256, 384 },
                    { 80, 120, 240, 320, 480 },
                    { 100, 150, 300, 400, 600 } };
    private static final int[][] button_dims_y =
            { { 17, 24, 36, 56, 72 },
                    { 21, 30, 45, 70, 90 },
                    { 27, 38, 58, 90, 115 },
                    { 36, 51, 77, 119, 196 },
                    { 42, 60, 90, 140, 180 } };
    public byte currentres = 1;
    public int pianos_number = 0;
    public Vector pianos = new Vector(1, 1);
    public Checkbox[] pianos_ncb;
    public CheckboxGroup pianiGroup;
    int screenX = 800, screenY = 600;
    boolean fastCommandSend = false;
    private CheckboxGroup fastCBG;
    String cmd_nome;
    public Dialog delete_main;
    public boolean runRT = false, isGlobal = false;
    public Dialog propDialog;
    public Frame mF = new Frame();
    Dialog filesendDialog;
    int mainLayer = 0;
    public int fromWhich = 0, currDev = 0;
    private String actual_filename = null;
    public float ratio = 1.0f;
    private Color blu_scuro = new Color(157, 181, 205);
    Color blu_chiaro = new Color(101, 147, 177);
    public DispData[] devData = new DispData[250];
    public Comando[] allCommands = new Comando[75];
    public Cursor defaultCur = new Cursor(Frame.DEFAULT_CURSOR),
            handCur = new Cursor(Frame.HAND_CURSOR);

    MediaTracker tracker = new MediaTracker(this);
    public boolean just_added_drawrect = false;
    private Font appFont = getFontARB(12); // better readability
    private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT),
            fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT, 0, 0);
    GridLayout gr_lo_0_1 = new GridLayout(0, 1),
            gr_lo_1_2 = new GridLayout(1, 2);
    private GridLayout gr_lo_1_3 = new GridLayout(1, 3);
    GridLayout gr_lo_10_1 = new GridLayout(10, 1);
    String pass_url;
    public Checkbox[] globalChecked = new Checkbox[250];
    public int[] globalIndexes = new int[250];
    public int globalNumber;
    public int adding_global = 0;
    public boolean showingAllDevList = true;
    private boolean changing_srect = false, changing_cmd = false, changing_moved = false;
    public int adding_text = 0, dragging_text = 0, dragging_text_which = 0;
    public int modify_text = 0, modify_text_which = 0;
    // senses
    public int adding_sens = 0, modify_sens_which = 0, dragging_sense_which = 0, dragging_sense = 0;
    public int dragging_rect = 0, dragging_srect = 0;
    public int adding_device = 0, modify_device = 0, modify_device_which = 0, dragging_device_which = 0, dragging = 0;
    public Dialog alarmsDialog;
    public int drawing_rect = 0, drawing_rect_which = 0, checking_rect_which = 0;
    public int drawing_srect = 0, drawing_srect_which = 0;
    public int drawing_cmd = 0, drawing_cmd_which = 0, dragging_cmd = 0;
    public int drawing_image = 0;
    public int image_x, image_y, image_x_end, image_y_end;
    public int drawing_image_which = 0, dragging_image = 0;
    public Checkbox[] cmdCB = new Checkbox[75];
    public Dialog cmdWindow, cmdWindowSend;
    public Label cmdWindowLabel;
    public Checkbox cmdPutnameCB = new Checkbox("", true);
    public TextField cmdName = new TextField(25);
    List flistMain = new List(5);
    public Dialog pianiListWin;
    public Panel pianiList;
    public int pianiDone = 0;
    public int modify_sens = 0, sens_piano = 0;
    Dialog errorCommands;
    private Dialog globalChooser = new Dialog(mF, "Devices", false);
    public int cboxes_id[] = new int[75];
    Dialog waitWindow, exitDialog;
    Dialog placeWindow;
    Label placeStatus = new Label("                                         ", Label.CENTER);
    Dialog imgwaitWindow;
    Dialog deviceListWin;
    int sendok = 0;
    public Choice drectColor, drectColor1, drectThick;
    public Choice cmdDimension, cmdDimension2, cmdFsize, cmdBgColor, cmdTextColor;
    public Checkbox cmdCode = new Checkbox("Code", false);
    public TextField cmdCodeVal = new TextField("000", 3);
    public int modify_disprect = 0, disprect_position = 0, disprect_piano = 0;

    protected static class Piano extends Frame implements
            MouseMotionListener, MouseListener, ActionListener,
            WindowListener, ItemListener {
        public Dialog codeDialog;
        public TextField codeValue;
        public Color gridColor;
        public Choice gridColorCh;

        public void actionPerformed(ActionEvent event) {

            // shortcut ENTER for code
            if (event.getSource() == codeValue) {
                actionPerformed(new ActionEvent(this, 1001, "c-ok"));
                return;
            }
            if (this$0.currDev != -1) {
                if ((this$0.devData[this$0.currDev].valDialog != null) && this$0.devData[this$0.currDev].valDialog.isVisible()) {
                    this$0.devData[this$0.currDev].valDialog.toFront();
                }
            } else {
                if (globalWindow.isVisible())
                    globalWindow.toFront();
                if (this$0.globalChooser.isVisible())
                    this$0.globalChooser.toFront();
                if (this$0.cmdWindow.isVisible())
                    this$0.cmdWindow.toFront();
            }

            if (event.getActionCommand() == "PC2OK") {
                warnPlaceCom.setVisible(false);
                this$0.drawing_cmd = 1;
                setCursor(this$0.handCur);
            } else if (event.getActionCommand() == "PC2EX") {
                warnPlaceCom.setVisible(false);
            } else if (event.getActionCommand() == "PlaceCom") {
                if (this$0.changing_cmd) {
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).has_text = this$0.cmdPutnameCB.getState();
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).bgColor = this$0.decodeColorExt(this$0.cmdBgColor.getSelectedIndex());
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).textColor = this$0.decodeColorExt(this$0.cmdTextColor.getSelectedIndex());
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).myname = this$0.cmdName.getText();
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).fontSize = this$0.cmdFsize.getSelectedIndex() * 2 + 8;
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).code = this$0.cmdCodeVal.getText();
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).usecode = this$0.cmdCode.getState();

                    switch (this$0.cmdDimension2.getSelectedIndex()) {
                        case 0:
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd = button_dims_x[this$0.currentres][0];
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd = button_dims_y[this$0.currentres][0];
                            break;
                        case 1:
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd = button_dims_x[this$0.currentres][1];
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd = button_dims_y[this$0.currentres][1];
                            break;
                        case 2:
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd = button_dims_x[this$0.currentres][2];
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd = button_dims_y[this$0.currentres][2];
                            break;
                        case 3:
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd = button_dims_x[this$0.currentres][3];
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd = button_dims_y[this$0.currentres][3];
                            break;
                        case 4:
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd = button_dims_x[this$0.currentres][4];
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd = button_dims_y[this$0.currentres][4];
                            break;
                        default:
                            break;
                    }
                    doFontMetrics = true;
                    repaint();
                } else {
                    int checked = 0;
                    for (int idx = 0; idx < total_cmd; idx++) {
                        if (this$0.cmdCB[idx].getState())
                            checked++;
                    }
                    if (checked == 1) {
                        this$0.drawing_cmd = 1;
                        setCursor(this$0.handCur);
                    } else {
                        warnPlaceComCreate();
                        warnPlaceCom.setVisible(true);
                    }
                }
            } else if (event.getActionCommand() == "ldelete") {
                confirmDialog1.setVisible(true);
            } else if (event.getActionCommand() == "ldeletecanc") {
                confirmDialog1.setVisible(false);
            } else if (event.getActionCommand() == "ldeleteok") {
                confirmDialog1.setVisible(false);     // No main piano can be deleted...
                if (this$0.mainLayer != myIndex) {               // remove from main piano list...
                    this$0.pianiList.remove(this$0.pianos_ncb[myIndex]);
                    if (this$0.pianiList.getComponentCount() > 10)
                        this$0.pianiList.setLayout(new GridLayout(this$0.pianiList.getComponentCount(), 1));
                    else
                        this$0.pianiList.setLayout(this$0.gr_lo_10_1);
                    this$0.pianos_ncb[myIndex] = null;
                    for (int i = 0; i < this$0.pianos_number; i++) {
                        if ((Piano) this$0.pianos.elementAt(i) != null)
                            ((Piano) this$0.pianos.elementAt(i)).removeWinMenu(myIndex);
                    }

                    ((Piano) this$0.pianos.elementAt(myIndex)).setVisible(false);
                    this$0.pianos.setElementAt(null, myIndex);
                } else {
                    if (this$0.delete_main != null)
                        this$0.delete_main.setVisible(false);
                    this$0.delete_main = new Dialog(this$0.mF, "Error", true);
                    this$0.delete_main.setBackground(this$0.blu_chiaro);
                    this$0.delete_main.setForeground(Color.black);
                    this$0.delete_main.setBounds((this$0.screenX / 2) - 150, (this$0.screenY / 2) - 45, 300, 90);
                    this$0.delete_main.setLayout(this$0.gr_lo_0_1);
                    this$0.delete_main.add(new Label("Main Layer Cannot be Deleted!", Label.CENTER));
                    Panel tp = new Panel();
                    Button osok = new Button("Ok");
                    osok.setActionCommand("ok_delete_main");
                    osok.addActionListener(this);
                    tp.add(osok);
                    this$0.delete_main.add(tp);
                    this$0.delete_main.setVisible(true);
                }
            } else if (event.getActionCommand() == "ok_delete_main") {
                if (this$0.delete_main != null) this$0.delete_main.setVisible(false);
                this$0.delete_main = null;
            } else if (event.getActionCommand() == "exitall") {
                this$0.exitDialog.setVisible(true);
            } else if (event.getActionCommand() == "startRT") {
                this$0.runRT = true;
                for (int i = 0; i < this$0.pianos_number; i++) {
                    if ((Piano) this$0.pianos.elementAt(i) != null)
                        ((Piano) this$0.pianos.elementAt(i)).setRT(true);
                }
                if (!this$0.isGlobal) {
                    new LaJoutClosure(this).start();
                    new LaJoutClosure2(this).start();
                    new LaJoutClosure3(this).start();
                }
            } else if (event.getActionCommand() == "stopRT") {
                this$0.runRT = false;
                for (int i = 0; i < this$0.pianos_number; i++) {
                    if ((Piano) this$0.pianos.elementAt(i) != null)
                        ((Piano) this$0.pianos.elementAt(i)).setRT(false);
                }
                if (this$0.cmdWindowSend != null) this$0.cmdWindowSend.setVisible(false);
            } else if (event.getActionCommand() == "okgrid") {
                gridColor = this$0.decodeColorExt(gridColorCh.getSelectedIndex());
                gridWindow.setVisible(false);
            } else if (event.getActionCommand() == "loadall") {
                this$0.ratio = 1.0f;
                this$0.sendok = 1;
                saving_all = 1;
                for (int p = 0; p <= this$0.pianos_number; p++) {
                    try {
                        if ((Piano) this$0.pianos.elementAt(p) != null) {
                            ((Piano) this$0.pianos.elementAt(p)).setVisible(false);
                            this$0.pianos.setElementAt(null, p);
                        }
                    } catch (Exception e) {
                    }
                }
                this$0.pianos_number = 0;
                this$0.imgwaitWindow.addWindowListener(this);
                this$0.imgwaitWindow.setVisible(true);
                new LaJoutClosure4(this).start();

            } else if (event.getActionCommand() == "SAVE-YES") {
                confirmDialogSave.setVisible(true);
            } else if (event.getActionCommand() == "SAVE-NO") {
                confirmDialogSave.setVisible(false);
            } else if ((event.getActionCommand() == "PROP-NO") || (event.getActionCommand() == "PROP-YES")) {
                this$0.propDialog.setVisible(false);
                this$0.drawing_image = 0;
                int t1, t2, t3, t4;
                if (this$0.image_x < this$0.image_x_end) {
                    t1 = this$0.image_x;
                    t2 = this$0.image_x_end;
                } else {
                    t2 = this$0.image_x;
                    t1 = this$0.image_x_end;
                }
                if (this$0.image_y < this$0.image_y_end) {
                    t3 = this$0.image_y;
                    t4 = this$0.image_y_end;
                } else {
                    t4 = this$0.image_y;
                    t3 = this$0.image_y_end;
                }
                if (this$0.changing_moved) {
                    ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).xd = t1;
                    ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).yd = t3;
                    ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).wd = t2 - t1;
                    if (event.getActionCommand() == "PROP-NO") {
                        ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).hd = t4 - t3;
                        ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).proportion = (float) ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).wd /
                                ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).hd;
                    } else {
                        ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).hd =
                                (int) (
                                        ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).wd / ((DispImage) dispimage.elementAt(this$0.drawing_image_which)).proportion);
                    }
                }
                repaint();
                this$0.image_y_end = this$0.image_x_end = this$0.image_y = this$0.image_x = 0;
                this$0.dragging_image = 1;
                firstdragging = true;
                onWhat = 7;
                firstDTdrag = true;
            } else if (event.getActionCommand() == "saveall") {
                confirmDialogSave.setVisible(false);
                saving_all = 1;
                this$0.waitWindow.setVisible(true);
                new LaJoutClosure5(this).start();
            } else if (event.getActionCommand() == "adds") {
                sensaWindow.setVisible(true);
            } else if (event.getActionCommand() == "insglobal") {
                this$0.showingAllDevList = true;
                globalDeviceType.select(0);
                globalWindow.setVisible(true);
            } else if (event.getActionCommand() == "global_close") {
                this$0.showingAllDevList = true;
                this$0.globalChooser.setVisible(false);
                globalWindow.setVisible(false);
                if (this$0.cmdWindow != null) this$0.cmdWindow.setVisible(false);
            } else if (event.getActionCommand() == "choo_close") {  // chooser
                this$0.globalChooser.setVisible(false);            // selection window
            } else if (event.getActionCommand() == "gl_sall") {
                for (int x = 0; x < this$0.globalNumber; x++) {
                    this$0.globalChecked[x].setState(true);
                }
            } else if (event.getActionCommand() == "gl_dall") {
                for (int x = 0; x < this$0.globalNumber; x++) {
                    this$0.globalChecked[x].setState(false);
                }
            } else if (event.getActionCommand() == "global_place") {
                if (!this$0.showingAllDevList) {
                    int numTR = 0;
                    for (int k = 0; k < this$0.globalNumber; k++) {
                        if (this$0.globalChecked[k].getState()) {
                            ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).globalUids[numTR] = (short) this$0.globalIndexes[k];
                            ++numTR;
                        }
                    }
                    ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).globalNR = (short) (numTR);
                    return;
                }
                total_cmd = 0;
                this$0.adding_global = 1;
                if (this$0.cmdWindow != null) this$0.cmdWindow.setVisible(false);
                this$0.cmdWindow = new Dialog(this, "Place Command", false);
                this$0.cmdWindow.setResizable(false);
                this$0.cmdWindow.setBackground(this$0.blu_scuro);
                for (int k = 0; k < this$0.globalNumber; k++) {
                    if (this$0.globalChecked[k].getState()) {
                        for (int c = 0; c < this$0.devData[this$0.globalIndexes[k]].cmds_nr; c++) {
                            int found = 0;
                            for (int p = 0; p < total_cmd; p++) {
                                if (this$0.cboxes_id[p] == this$0.allCommands[this$0.devData[this$0.globalIndexes[k]].commands[c]].id)
                                    found = 1;
                            }
                            if (found == 0) {   // check if all are checked
                                int found2 = 0, found22 = 1;
                                for (int p = 0; p < this$0.globalNumber; p++) {
                                    if (this$0.globalChecked[p].getState()) {
                                        int found3 = 0;
                                        for (int p2 = 0; p2 < this$0.devData[this$0.globalIndexes[p]].cmds_nr; p2++) {
                                            if (this$0.allCommands[this$0.devData[this$0.globalIndexes[p]].commands[p2]].id
                                                    == this$0.allCommands[this$0.devData[this$0.globalIndexes[k]].commands[c]].id)
                                                found3 = 1;
                                        }
                                        if (found3 == 0) found22 = 0;
                                    }
                                }
                                if (found22 != 0) {
                                    this$0.cmdCB[total_cmd] = new Checkbox(this$0.allCommands[this$0.devData[this$0.globalIndexes[k]].commands[c]].desc, false);
                                    this$0.cmdCB[total_cmd].addItemListener((ItemListener) this);
                                    this$0.cboxes_id[total_cmd] = this$0.devData[this$0.globalIndexes[k]].commands[c];
                                    this$0.cmdWindow.add(this$0.cmdCB[total_cmd]);
                                    total_cmd++;
                                }
                            }
                        }
                    }
                }
                Panel pname = new Panel();
                pname.setLayout(this$0.fl_lo_left_0_0);
                pname.add(this$0.cmdPutnameCB);
                this$0.cmdName.setText("");
                pname.add(this$0.cmdName);
                this$0.cmdWindow.add(pname);
                Panel pnfCC = new Panel();
 		// add boxes here for cmd bg/text colors...
		pnfCC.add(new Label("BG/TXT/SZ:"));
		pnfCC.add(this$0.cmdBgColor);
		pnfCC.add(this$0.cmdTextColor);
		pnfCC.add(this$0.cmdFsize);
		pnfCC.setLayout( new GridLayout(1, 4));
		this$0.cmdWindow.add(pnfCC);
                Panel pnfCD = new Panel();
                Panel pnfC2 = new Panel();
                pnfC2.add(new Label("Dim:"));
                pnfC2.add(this$0.cmdDimension);
                pnfCD.add(pnfC2);
                pnfC2.setLayout(this$0.fl_lo_left);
                Panel pnfCB1 = new Panel();
                this$0.cmdDimension.removeItemListener(this);
                this$0.cmdDimension.addItemListener(this);
                pnfCB1.add(this$0.cmdCode);
                pnfCB1.add(this$0.cmdCodeVal);
                pnfCB1.setLayout(this$0.fl_lo_left);
                pnfCD.add(pnfCB1);
                pnfCD.setLayout(this$0.gr_lo_1_2);
                this$0.cmdWindow.add(pnfCD);
                Panel butPan = new Panel();
                Button butPan1 = new Button("Place");
                butPan1.setActionCommand("PlaceCom");
                butPan1.addActionListener((ActionListener) this);
                butPan.add(butPan1);
                butPan1 = new Button("Exit");
                butPan1.setActionCommand("ExitBut");
                butPan1.addActionListener((ActionListener) this);
                butPan.add(butPan1);
                butPan.setLayout(this$0.gr_lo_1_2);
                this$0.cmdWindow.add(butPan);
                this$0.cmdWindow.setLayout(this$0.gr_lo_0_1);
                this$0.cmdWindow.setBounds((this$0.screenX / 2) - 145, (this$0.screenY / 2) - ((29 * (total_cmd + 4)) / 2), 290,
                        29 * (total_cmd + 4));
                this$0.cmdWindow.setVisible(true);
            } else if (event.getActionCommand() == "insimage") {
                inserting_small_image = true;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "insrect") {
                rectWindow.setVisible(true);
            } else if (event.getActionCommand() == "caddrect") {
                rectWindow.setVisible(false);
                this$0.drawing_srect = 0;
                this$0.changing_srect = false;
            } else if (event.getActionCommand() == "caddsens") {
                sensaWindow.setVisible(false);
                this$0.modify_sens = 0;
            } else if (event.getActionCommand() == "loadimg") {
                flist.setMultipleMode(false);
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "deleteimg") {
                flist.setMultipleMode(true);
                deleting_image = 1;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "dnloadimg") {
                flist.setMultipleMode(false);
                dnload_image = 1;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "okaddrect") {
                rectWindow.setVisible(false);
                if (this$0.changing_srect) {
                    ((SimpleRect) simplerect.elementAt(this$0.drawing_srect_which)).bgColor = this$0.decodeColorExt(rectBgColor.getSelectedIndex());
                    ((SimpleRect) simplerect.elementAt(this$0.drawing_srect_which)).hasShadow = rectShadow.getState();
                    this$0.changing_srect = false;
                    repaint();
                } else {
                    this$0.drawing_srect = 1;
                    setCursor(this$0.handCur);
                }
            } else if (event.getActionCommand() == "ExitBut") {
                this$0.fastCommandSend = false;
                this$0.changing_cmd = false;
                this$0.adding_global = 0;
                if (this$0.cmdWindow != null) this$0.cmdWindow.setVisible(false);
            } else if (event.getActionCommand() == "procpl") {
                if (this$0.modify_sens == 1) {
                    this$0.modify_sens = 0;
                    if (this$0.pianiGroup.getSelectedCheckbox() != null) {
                        for (int k = 0; k < this$0.pianos_number; k++) {
                            if ((Piano) this$0.pianos.elementAt(k) != null)
                                if (((Piano) this$0.pianos.elementAt(k)).pianoName.equals(this$0.pianiGroup.getSelectedCheckbox().getLabel()))
                                    ((SensibleArea) ((Piano) this$0.pianos.elementAt(this$0.sens_piano)).senses.elementAt(this$0.modify_sens_which)).pIdx = k;
                        }
                    }
                }
                this$0.pianiDone = 1;
                this$0.pianiListWin.setVisible(false);
            } else if (event.getActionCommand() == "cancpl") {
                this$0.pianiListWin.setVisible(false);
            } else if (event.getActionCommand() == "okaddsens") {
                sensaWindow.setVisible(false);
                if (this$0.modify_sens == 1) {
                    if ((SensibleArea) senses.elementAt(this$0.modify_sens_which) != null) {
                        ((SensibleArea) senses.elementAt(this$0.modify_sens_which)).color = this$0.decodeColor(sensaColor.getSelectedIndex());
                        repaint();
                        this$0.pianiDone = 0;
                        this$0.pianiListWin.setVisible(true);
                    }
                } else {
                    this$0.adding_sens = 1;
                    setCursor(this$0.handCur);
                }
            } else if (event.getActionCommand().substring(0, 2).equals("JW")) {
                if (myIndex != this$0.mainLayer) {
                    try {
                        ((Piano) this$0.pianos.elementAt(myIndex)).setVisible(false);
                        ((Piano) this$0.pianos.elementAt(myIndex)).gg = null;
                        ((Piano) this$0.pianos.elementAt(myIndex)).buffer = null;
                    } catch (Exception e) {
                    }
                }
                int jW = Integer.parseInt(event.getActionCommand().substring(2));
                ((Piano) this$0.pianos.elementAt(jW)).setVisible(true);
                ((Piano) this$0.pianos.elementAt(jW)).toFront();
            } else if (event.getActionCommand() == "canc_limg") {
                choosenImg = 0;
                deleting_image = 0;
                dnload_image = 0;
                inserting_small_image = false;
                flist.setMultipleMode(false);
                imgloader.setVisible(false);
            } else if (event.getActionCommand() == "CONF-YES") {
                confirmDialog.setVisible(false);
                if (deleting_image == 1) {
                    deleting_image = 0;
                    String[] selected = flist.getSelectedItems();
                    String pipp;
                    for (int s = 0, count = selected.length; s < count; s++) {
                        try {
                            String teurl = "http://" + this$0.getCodeBase().getHost()
                                    + "/cgi-bin/lo_del_image.cgi";
                            URL url = new URL(teurl);
                            URLConnection urlConn = url.openConnection();
                            pipp = selected[s];
                            urlConn.setDoOutput(true);
                            PrintWriter pw = new PrintWriter(urlConn.getOutputStream());
                            pw.println(pipp);
                            pw.close();
                            BufferedReader in2 = new BufferedReader(new InputStreamReader(urlConn
                                    .getInputStream()));
                            in2.close();
                            for (int k = 0; k < this$0.pianos_number; k++) {
                                if ((Piano) this$0.pianos.elementAt(k) != null)
                                    ((Piano) this$0.pianos.elementAt(k)).flist.remove(pipp);
                            }
                            this$0.flistMain.remove(pipp);
                        } catch (Exception e) {
                            System.err.println("Error deleting: " + e);
                        }
                    }
                    flist.setMultipleMode(false);
                }
            } else if (event.getActionCommand() == "CONF-NO") {
                confirmDialog.setVisible(false);
            } else if (event.getActionCommand() == "ok_limg") {
                choosenImg = 1;   // an image was choosen
                imgloader.setVisible(false);
                if (inserting_small_image) {
                    int found = 0;
                    int k;
                    for (k = 0; k < dispimage_nr; k++) {
                        if ((DispImage) dispimage.elementAt(k) == null)
                            found = 1;
                    }
                    if (found != 0) {
                        k--;
                    } else {
                        k = dispimage_nr;
                        dispimage_nr++;
                    }
                    this$0.drawing_image_which = k;
                    this$0.waitWindow.setVisible(true);
                    new LaJoutClosure6(this).start();
                } else if (newDialog.isVisible()) {
                    New_colore.setEnabled(false);
                } else {
                    if (deleting_image == 1) confirmDialog.setVisible(true);
                    else if (dnload_image == 1) {
                        new LaJoutClosure7(this).start();
                    } else {
                        this$0.waitWindow.setVisible(true);
                        if (this$0.tracker == null) this$0.tracker = new MediaTracker(this);
                        new LaJoutClosure8(this).start();
                    }
                }
            } else if (event.getActionCommand() == "new_yes") {
                newDialog.setVisible(false);
                if (this$0.tracker == null) this$0.tracker = new MediaTracker(this);
                new LaJoutClosure9(this).start();
            } else if (event.getActionCommand() == "new_no") {
                newDialog.setVisible(false);
            } else if (event.getActionCommand() == "c-exit") {
                codeDialog.setVisible(false);
            } else if (event.getActionCommand() == "c-ok" || event.getActionCommand() == "c-ok2") {
                if (event.getActionCommand() == "c-ok2") this$0.fastCommandSend = true;
                else this$0.fastCommandSend = false;
                if (this$0.fastCommandSend || (codeValue != null && codeValue.getText().equals(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).code) || !((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).usecode)) {
                    if (codeDialog != null) codeDialog.setVisible(false);
                    if (this$0.cmdWindowSend != null) this$0.cmdWindowSend.setVisible(false);
                    if (this$0.errorCommands != null) this$0.errorCommands.setVisible(false);
                    this$0.cmdWindowSend = new Dialog(this, "Send Command", false);
                    this$0.cmdWindowLabel = new Label("", Label.CENTER);
                    this$0.cmdWindowLabel.setFont(this$0.appFont);
                    this$0.cmdWindowLabel.setBackground(Color.white);
                    this$0.cmdWindowLabel.setForeground(Color.blue);
                    this$0.cmdWindowSend.add(this$0.cmdWindowLabel);
                    Panel panel123 = new Panel();
                    Button pb3 = new Button("Close");
                    pb3.setActionCommand("closeCWS");
                    pb3.addActionListener((ActionListener) this);
                    panel123.add(pb3);
                    this$0.cmdWindowSend.add(panel123);
                    this$0.cmdWindowSend.setResizable(false);
                    this$0.cmdWindowSend.setBackground(this$0.blu_scuro);
                    this$0.cmdWindowSend.setLayout(this$0.gr_lo_0_1);
                    this$0.cmdWindowSend.setBounds((this$0.screenX / 2) - 100,
                            (this$0.screenY / 2) - 50 - 40,
                            200, 80);
                    this$0.pass_url = "/cgi-bin/devcmd.cgi?";
                    // Let's prepare the string
                    int i;
                    int g = 0;
                    int l = 1;
                    int p;
                    int v = 0;
                    if (this$0.fastCommandSend == false) {
                        if (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).cCmd == -1)
                            l = ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).commandNR;
                        for (i = 0; i < l; i++) {
                            if (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).cCmd != -1) {
                                p = ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).cCmd;
                            } else {
                                p = ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).commandList[i];
                            }

                            if (i > 0) this$0.pass_url += "&";
                            if (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).cDev != -1) {
                                this$0.pass_url += "CMD_" + i + "=" + this$0.allCommands[p].cmd + "|" +
                                        this$0.allCommands[p].rx + "|" +
                                        this$0.allCommands[p].dv + "|" +
                                        this$0.devData[((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).cDev].uid;
                            } else {
                                this$0.pass_url += "CMD_" + i + "=" + this$0.allCommands[p].cmd + "|" +
                                        this$0.allCommands[p].rx + "|" +
                                        this$0.allCommands[p].dv + "|";
                                int di;
                                for (di = 0; di < ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).globalNR - 1; di++) {
                                    this$0.pass_url += this$0.devData[((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).globalUids[di]].uid + "|";
                                }
                                this$0.pass_url += this$0.devData[((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).globalUids[di]].uid;
                            }
                        }
                    } else {
                        if (this$0.fastCBG.getSelectedCheckbox() == null) return;
                        for (i = 0; i < total_cmd; i++) {
                            if (this$0.cmdCB[i] != null)
                                if (this$0.cmdCB[i].getLabel().equals(this$0.fastCBG.getSelectedCheckbox().getLabel())) {
                                    this$0.pass_url += "CMD_0=" + this$0.allCommands[this$0.cboxes_id[i]].cmd + "|" +
                                            this$0.allCommands[this$0.cboxes_id[i]].rx + "|" +
                                            this$0.allCommands[this$0.cboxes_id[i]].dv + "|" +
                                            this$0.devData[((Dispositivo) devices.elementAt(this$0.dragging_device_which)).cDev].uid;
                                    this$0.cmd_nome = this$0.allCommands[this$0.cboxes_id[i]].desc;
                                }
                        }
                    }
                    this$0.cmdWindowSend.setVisible(true);
                    sendingBool = 1;
                    new LaJoutClosure10(this).start();

                    this$0.errorCommands = new Dialog(this$0.mF, "Commands Error");
                    this$0.errorCommands.addWindowListener(this);
                    this$0.errorCommands.setResizable(false);
                    this$0.errorCommands.setBackground(this$0.blu_scuro);
                    this$0.errorCommands.setLayout(new GridBagLayout());
                    new LaJoutClosure11(this).start();
                } else {
                    codeValue.setText("");
                    codeValue.requestFocus();
                }
            } else if (event.getActionCommand() == "newlayout") {
                newLayout = new Dialog(this, "New Layout", true);
                newLayout.setBackground(Color.white);
                newLayout.setSize(280, 110);
                newLayout.setLayout(this$0.gr_lo_0_1);
                newLayout.add(new Label("All the changes will be lost! Proceed?", Label.CENTER));
                Panel saa = new Panel();
                Button saay = new Button("Ok");
                saay.setActionCommand("oknl");
                saay.addActionListener((ActionListener) this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clnl");
                saan.addActionListener((ActionListener) this);
                saa.add(saan);
                newLayout.add(saa);
                newLayout.setVisible(true);
            } else if (event.getActionCommand() == "clnl") {
                newLayout.setVisible(false);
            } else if (event.getActionCommand() == "oknl") {
                this$0.actual_filename = null;
                for (int i = 0; i < this$0.pianos_number; i++) {
                    if ((Piano) this$0.pianos.elementAt(i) != null) {
                        ((Piano) this$0.pianos.elementAt(i)).setVisible(false);
                        this$0.pianos.setElementAt(null, i);
                        this$0.pianos_ncb[i] = null;
                    }
                }
                this$0.pianiList = new Panel();
                this$0.pianiGroup = new CheckboxGroup();
                if (newLayout != null)
                    newLayout.setVisible(false);
                this$0.pianos.removeAllElements();
                this$0.pianos_number = 0;
                this$0.pianos.insertElementAt(new Piano(this$0), this$0.pianos_number);
                if (!this$0.isGlobal)
                    ((Piano) this$0.pianos.elementAt(this$0.pianos_number)).init("New Layer...", Color.white, 0, 0, this$0.screenX, this$0.screenY, null,
                            null, true, this$0.pianos_number);
                else
                    ((Piano) this$0.pianos.elementAt(this$0.pianos_number)).init("Global Commands", Color.white, 0, 0, this$0.screenX, this$0.screenY, null,
                            null, true, this$0.pianos_number);
                this$0.pianos_ncb[this$0.pianos_number] = new Checkbox("New Layer...", this$0.pianiGroup, false);
                this$0.pianiList.add(this$0.pianos_ncb[this$0.pianos_number]);
                this$0.pianiList.setLayout(this$0.gr_lo_10_1);
                this$0.mainLayer = 0;
                this$0.pianos_number++;
            } else if (event.getActionCommand() == "instext") {
                ctextWindow.setVisible(true);
            } else if (event.getActionCommand() == "cinstext") {
                ctextWindow.setVisible(false);
                this$0.modify_text = 0;
            } else if (event.getActionCommand() == "okinstext") {
                ctextWindow.setVisible(false);
                if (this$0.modify_text == 1) {
                    int hx = ((DescText) ctexts.elementAt(this$0.modify_text_which)).xd,
                            hy = ((DescText) ctexts.elementAt(this$0.modify_text_which)).yd;
                    ctexts.setElementAt(this$0.new DescText(ctextTF.getText(), hx, hy,
                            (byte) ctextAttr.getSelectedIndex(),
                            (byte) ctextDim.getSelectedIndex(),
                            (byte) ctextFont.getSelectedIndex(),
                            (byte) ctextCol.getSelectedIndex()), this$0.modify_text_which);
                    this$0.modify_text = 0;
                    doFontMetrics = true;
                    repaint();
                } else {
                    setCursor(this$0.handCur);
                    this$0.adding_text = 1;
                }
            } else if (event.getActionCommand() == "lsetmain") {
                setTitle(pianoName + " (Main)");
                for (int i = 0; i < this$0.pianos_number; i++) {
                    if ((Piano) this$0.pianos.elementAt(i) != null)
                        if (i != myIndex)
                            ((Piano) this$0.pianos.elementAt(i)).setTitle(((Piano) this$0.pianos.elementAt(i)).pianoName);
                }
                this$0.mainLayer = myIndex;
            } else if (event.getActionCommand() == "clcol") {
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "oklcol") {
                myBgcolor = this$0.decodeColor(New_colore2.getSelectedIndex());
                setBackground(myBgcolor);
                repaint();
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "lcolor") {
                newLayerName = new Dialog(this, "Select Color", true);
                newLayerName.setBackground(Color.white);
                newLayerName.setSize(250, 110);
                newLayerName.setLayout(this$0.gr_lo_0_1);
                New_colore.setForeground(Color.black);
                New_colore2.add("White");
                New_colore2.add("Blue");
                New_colore2.add("Yellow");
                New_colore2.add("Red");
                New_colore2.add("Pink");
                New_colore2.add("Green");
                New_colore2.add("Black");
                newLayerName.add(New_colore2);
                Panel saa = new Panel();
                Button saay = new Button("Ok");
                saay.setActionCommand("oklcol");
                saay.addActionListener((ActionListener) this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clcol");
                saan.addActionListener((ActionListener) this);
                saa.add(saan);
                newLayerName.add(saa);
                newLayerName.setVisible(true);
            } else if (event.getActionCommand() == "lrimage") {
                mybgimage = null;
                mybgimageName = null;
                repaint();
            } else if (event.getActionCommand() == "lname") {
                newLayerName = new Dialog(this, "Insert New Name", true);
                newLayerName.setBackground(Color.white);
                newLayerName.setSize(250, 110);
                newLayerName.setLayout(this$0.gr_lo_0_1);
                if (newLayerText == null)
                    newLayerText = new TextField();
                newLayerName.add(newLayerText);
                Panel saa = new Panel();
                Button saay = new Button("Ok");
                saay.setActionCommand("oklname");
                saay.addActionListener((ActionListener) this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clname");
                saan.addActionListener((ActionListener) this);
                saa.add(saan);
                newLayerName.add(saa);
                newLayerName.setVisible(true);
            } else if (event.getActionCommand() == "clname") {
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "EDITMI") {
                // onWhat:1 -> devices.elements[index]
                //        2 -> ctexts.elements[index]
                //        3 -> senses.index...
                switch (onWhat) {
                    case 1: // devices
                        this$0.modify_device = 1;
                        this$0.modify_device_which = this$0.dragging_device_which;
                        // popup valDialog and set values...
                        if ((this$0.devData[this$0.currDev].valDialog != null) && this$0.devData[this$0.currDev].valDialog.isVisible()) {
                            this$0.devData[this$0.currDev].butPlace.removeActionListener(this);
                            this$0.devData[this$0.currDev].butFinish.removeActionListener(this);
                            this$0.devData[this$0.currDev].valDialog.setVisible(false);
                        }
                        this$0.currDev = ((Dispositivo) devices.elementAt(this$0.modify_device_which)).cDev;
                        this$0.devData[this$0.currDev].createDialog();
                        this$0.devData[this$0.currDev].resetOrig();
                        for (int p = 0; p < ((Dispositivo) devices.elementAt(this$0.modify_device_which)).labels_nr; p++) {
                            try {
                                this$0.devData[this$0.currDev].valCB[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).values_pos.elementAt(p)).intValue()].
                                        setState(true);
                                this$0.devData[this$0.currDev].labels[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).values_pos.elementAt(p)).intValue()].
                                        setText((String) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).labels.elementAt(p));
                            } catch (Exception e) {
                                System.err.println("Cannot set default input: " + e);
                            }
                        }

                        for (int p = 0; p < ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs_nr; p++) {
                            try {
                                this$0.devData[this$0.currDev].inputsCB[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs_pos.elementAt(p)).intValue()].setState(true);
                                this$0.devData[this$0.currDev].inputsBlink[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs_pos.elementAt(p)).intValue()].setState(
                                        ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs_blink[p]
                                );
                                this$0.devData[this$0.currDev].inputs[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs_pos.elementAt(p)).intValue()].
                                        setText((String) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputs.elementAt(p));
                            } catch (Exception e) {
                                System.err.println("Cannot set default input: " + e);
                            }
                        }
                        // disp rectangles
                        for (int j = 0; j < disprect_nr; j++) {
                            try {

                                if (((DispRect) disprect.elementAt(j) != null) &&
                                        (((DispRect) disprect.elementAt(j)).cDev == this$0.currDev)
                                ) {
                                    int hbit = ((DispRect) disprect.elementAt(j)).cBit;
                                    this$0.devData[this$0.currDev].digioCB[hbit].setState(true);
                                    this$0.devData[this$0.currDev].digioCBTypeMot[hbit].setState(true);
                                }
                            } catch (Exception e) {
                            }
                        }

                        for (int p = 0; p < ((Dispositivo) devices.elementAt(this$0.modify_device_which)).images_nr; p++) {
                            try {
                                this$0.devData[this$0.currDev].digioCB[((Integer) ((Dispositivo) devices.elementAt(this$0.modify_device_which)).images_pos.elementAt(p)).intValue()].setState(true);
                            } catch (Exception e) {
                                System.err.println("Cannot set default output: " + e);
                            }
                        }
                        if (((Dispositivo) devices.elementAt(this$0.modify_device_which)).labeld == null) {
                            this$0.devData[this$0.currDev].devPutname.setState(false);
                        } else {
                            this$0.devData[this$0.currDev].devPutname.setState(true);
                            this$0.devData[this$0.currDev].nomeDisp.setText(((Dispositivo) devices.elementAt(this$0.modify_device_which)).labeld);
                        }

                        try {
                            this$0.devData[this$0.currDev].devColor.select(this$0.encodeColor(((Dispositivo) devices.elementAt(this$0.modify_device_which)).colord));
                        } catch (Exception e) {
                        }
                        try {
                            this$0.devData[this$0.currDev].devFGColor.select(this$0.encodeColor(((Dispositivo) devices.elementAt(this$0.modify_device_which)).fgcolord));
                        } catch (Exception e) {
                        }
                        try {
                            this$0.devData[this$0.currDev].analColor.select(this$0.encodeColor(((Dispositivo) devices.elementAt(this$0.modify_device_which)).analcolor));
                        } catch (Exception e) {
                        }
                        try {
                            this$0.devData[this$0.currDev].analFGColor.select(this$0.encodeColor(((Dispositivo) devices.elementAt(this$0.modify_device_which)).analfgcolor));
                        } catch (Exception e) {
                        }
                        try {
                            this$0.devData[this$0.currDev].inputColor.select(this$0.encodeColorR(((Dispositivo) devices.elementAt(this$0.modify_device_which)).inputcolor));
                        } catch (Exception e) {
                        }
                        try {
                            this$0.devData[this$0.currDev].stateColor.select(this$0.encodeColorR(((Dispositivo) devices.elementAt(this$0.modify_device_which)).statecolor));
                        } catch (Exception e) {
                        }
                        // fsizes
                        int bfs = (((Dispositivo) devices.elementAt(this$0.modify_device_which)).fsize1 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            this$0.devData[this$0.currDev].fsize1.select(bfs);
                        } catch (Exception e) {
                        }

                        bfs = (((Dispositivo) devices.elementAt(this$0.modify_device_which)).fsize2 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            this$0.devData[this$0.currDev].fsize2.select(bfs);
                        } catch (Exception e) {
                        }

                        bfs = (((Dispositivo) devices.elementAt(this$0.modify_device_which)).fsize3 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            this$0.devData[this$0.currDev].fsize3.select(bfs);
                        } catch (Exception e) {
                        }

                        this$0.devData[this$0.currDev].butPlace.addActionListener(this);
                        this$0.devData[this$0.currDev].butFinish.addActionListener(this);
                        this$0.devData[this$0.currDev].valDialog.setVisible(true);
                        break;
                    case 2: // ctexts
                        this$0.modify_text = 1;
                        this$0.modify_text_which = this$0.dragging_text_which;
                        ctextTF.setText(((DescText) ctexts.elementAt(this$0.dragging_text_which)).text);
                        ctextFont.select(((DescText) ctexts.elementAt(this$0.dragging_text_which)).idx_font);
                        ctextCol.select(((DescText) ctexts.elementAt(this$0.dragging_text_which)).idx_col);
                        ctextDim.select(((DescText) ctexts.elementAt(this$0.dragging_text_which)).idx_size);
                        ctextAttr.select(((DescText) ctexts.elementAt(this$0.dragging_text_which)).idx_attr);
                        ctextWindow.setVisible(true);
                        break;
                    case 3: // sens areas!
                        this$0.modify_sens = 1;
                        this$0.modify_sens_which = this$0.dragging_sense_which;
                        this$0.sens_piano = myIndex;
                        sensaWindow.setVisible(true);
                        break;
                    case 4: // disprect
                        this$0.disprect_piano = myIndex;
                        this$0.disprect_position = this$0.drawing_rect_which;
                        this$0.drectColor.select(this$0.encodeColorExt(((DispRect) disprect.elementAt(this$0.disprect_position)).bgColor));
                        this$0.drectColor1.select(this$0.encodeColorExt(((DispRect) disprect.elementAt(this$0.disprect_position)).fgColor));
                        this$0.drectThick.select(((DispRect) disprect.elementAt(this$0.disprect_position)).thick - 1);
                        this$0.modify_disprect = 1;
                        this$0.placeStatus.setText("Please modify parameters for " + this$0.devData[((DispRect) disprect.elementAt(this$0.disprect_position)).cDev].nomeDisp_orig +
                                " - " + this$0.devData[((DispRect) disprect.elementAt(this$0.disprect_position)).cDev].digioCB_name[((DispRect) disprect.elementAt(this$0.disprect_position)).cBit]);
                        this$0.placeWindow.setVisible(true);
                        break;
                    case 5: // cmd
                        this$0.changing_cmd = true;
                        this$0.cmdPutnameCB.setState( ((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).has_text );
                        this$0.cmdBgColor.select(this$0.encodeColorExt(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).bgColor));
                        this$0.cmdTextColor.select(this$0.encodeColorExt(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).textColor));
                        this$0.cmdName.setText(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).myname);
                        this$0.cmdCodeVal.setText(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).code);
                        if (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).code.length() == 0) this$0.cmdCodeVal.setText("000");
                        this$0.cmdCode.setState(((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).usecode);
                        this$0.cmdFsize.select((((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).fontSize - 8) / 2);
                        if (
                                (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd == button_dims_x[this$0.currentres][0]) &&
                                        (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd == button_dims_y[this$0.currentres][0])
                                )
                            this$0.cmdDimension2.select(0);
                        else if (
                                (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd == button_dims_x[this$0.currentres][1]) &&
                                        (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd == button_dims_y[this$0.currentres][1])
                                )
                            this$0.cmdDimension2.select(1);
                        else if (
                                (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd == button_dims_x[this$0.currentres][2]) &&
                                        (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd == button_dims_y[this$0.currentres][2])
                                )
                            this$0.cmdDimension2.select(2);
                        else if (
                                (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd == button_dims_x[this$0.currentres][3]) &&
                                        (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd == button_dims_y[this$0.currentres][3])
                                )
                            this$0.cmdDimension2.select(3);
                        else if (
                                (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).wd == button_dims_x[this$0.currentres][4]) &&
                                        (((DispCmd) dispcmd.elementAt(this$0.drawing_cmd_which)).hd == button_dims_y[this$0.currentres][4])
                                )
                            this$0.cmdDimension2.select(4);
                        else this$0.cmdDimension2.select(5);
                        if (this$0.cmdWindow != null) this$0.cmdWindow.setVisible(false);
                        this$0.cmdWindow = new Dialog(this, "Modify Command", true);
                        this$0.cmdWindow.setResizable(false);
                        this$0.cmdWindow.setBackground(this$0.blu_scuro);
                        Panel pnamei = new Panel();
                        pnamei.setLayout(this$0.fl_lo_left_0_0);
                        pnamei.add(this$0.cmdPutnameCB);
                        pnamei.add(this$0.cmdName);
                        this$0.cmdWindow.add(pnamei);
                        Panel pnfH = new Panel();
                        // add bg/text color boxes
			pnfH.add(new Label("BG/TXT/SZ:"));
			pnfH.add(this$0.cmdBgColor);
                        pnfH.add(this$0.cmdTextColor);
			pnfH.add(this$0.cmdFsize);
                        pnfH.setLayout(this$0.gr_lo_1_3);
                        this$0.cmdWindow.add(pnfH);
                        Panel butPan = new Panel();
                        Panel pnfCC = new Panel();
                        pnfCC.setLayout(this$0.fl_lo_left);
                        pnfCC.add(new Label("Dim:"));
                        pnfCC.add(this$0.cmdDimension2);
                        this$0.cmdDimension2.removeItemListener(this);
		        this$0.cmdDimension2.addItemListener(this);
			butPan.add(pnfCC);
                        Panel pnfCE = new Panel();
                        pnfCE.setLayout(this$0.fl_lo_left);
                        pnfCE.add(this$0.cmdCode);
                        pnfCE.add(this$0.cmdCodeVal);
			butPan.setLayout(this$0.gr_lo_1_2);
                        butPan.add(pnfCE);
                        this$0.cmdWindow.add(butPan);
                        Panel butPan2 = new Panel();
                        Button butPan1 = new Button("Modify");
                        butPan1.setActionCommand("PlaceCom");
                        butPan1.addActionListener((ActionListener) this);
                        butPan2.add(butPan1);
                        butPan1 = new Button("Exit");
                        butPan1.setActionCommand("ExitBut");
                        butPan1.addActionListener((ActionListener) this);
                        butPan2.add(butPan1);
                        butPan2.setLayout(this$0.gr_lo_1_2);
                        this$0.cmdWindow.add(butPan2);
                        this$0.cmdWindow.setLayout(this$0.gr_lo_0_1);
                        this$0.cmdWindow.setBounds((this$0.screenX / 2) - 145, (this$0.screenY / 2) - (145 / 2),
                                290, 145);
                        this$0.cmdWindow.setVisible(true);
                        break;
                    case 6: // simplerect
                        this$0.changing_srect = true;
                        rectBgColor.select(this$0.encodeColorExt(((SimpleRect) simplerect.elementAt(this$0.drawing_srect_which)).bgColor));
                        rectShadow.setState(((SimpleRect) simplerect.elementAt(this$0.drawing_srect_which)).hasShadow);
                        rectWindow.setVisible(true);
                        break;
                    default:
                        break;
                }
                onWhat = 0;
            } else if (event.getActionCommand() == "DELETEMI") {
                switch (onWhat) {
                    case 1: // devices
                        devices.setElementAt(null, this$0.dragging_device_which);
                        break;
                    case 2: // ctexts
                        ctexts.setElementAt(null, this$0.dragging_text_which);
                        break;
                    case 3: // sens areas!
                        senses.setElementAt(null, this$0.dragging_sense_which);
                        break;
                    case 4: // disprect
                        disprect.setElementAt(null, this$0.drawing_rect_which);
                        break;
                    case 5: // cmd
                        dispcmd.setElementAt(null, this$0.drawing_cmd_which);
                        break;
                    case 6: // simplerect
                        simplerect.setElementAt(null, this$0.drawing_srect_which);
                        break;
                    case 7: // image
                        dispimage.setElementAt(null, this$0.drawing_image_which);
                    default:
                        break;
                }
                onWhat = 0;
                repaint();
            } else if (event.getActionCommand() == "MOVEMI") {
                setCursor(this$0.handCur);
                switch (onWhat) {
                    case 1: // devices
                        this$0.dragging = 1;
                        firstdragging = true;
                        break;
                    case 2: // ctexts
                        this$0.dragging_text = 1;
                        firstdragging = true;
                        break;
                    case 3: // sens areas!
                        this$0.dragging_sense = 1;
                        firstdragging = true;
                        break;
                    case 4: // disprect
                        this$0.dragging_rect = 1;
                        firstdragging = true;
                        break;
                    case 5: // cmd
                        this$0.dragging_cmd = 1;
                        firstdragging = true;
                        break;
                    case 6: // simplerect
                        this$0.dragging_srect = 1;
                        firstdragging = true;
                        break;
                    case 7: // image
                        this$0.dragging_image = 1;
                        firstdragging = true;
                        break;
                    default:
                        setCursor(this$0.defaultCur);
                        onWhat = 0;
                        break;
                }
                repaint();
            } else if (event.getActionCommand() == "ELISTMI") {
                if (onWhat != 5)
                    return;
                this$0.showingAllDevList = false;
                globalWindow.setVisible(true);
                globalDeviceType.select("All");
                itemStateChanged
                        (new ItemEvent
                                (globalDeviceType, ItemEvent.ITEM_STATE_CHANGED,
                                        globalDeviceType,
                                        0));
            } else if (event.getActionCommand() == "oklname") {
                pianoName = newLayerText.getText();
                if (pianoName.equals(""))
                    pianoName = "Untitled " + myIndex;
                setTitle(pianoName);
                this$0.pianos_ncb[myIndex].setLabel(pianoName);
                for (int i = 0; i < this$0.pianos_number; i++) {
                    if ((Piano) this$0.pianos.elementAt(i) != null)
                        ((Piano) this$0.pianos.elementAt(i)).changeWinMenu(pianoName, myIndex);
                }
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "newp") {
                choosenImg = 0;
                New_colore.setEnabled(true);
                newDialog.setVisible(true);
            } else if (event.getActionCommand() == "FSDclose") {
                this$0.filesendDialog.setVisible(false);
            } else if (event.getActionCommand() == "sendimage") {
                loader = this;
                new LaJoutClosure12(this).start();
            } else if (event.getActionCommand() == "add_device") {
                this$0.fromWhich = myIndex;
                // popup valDialog and set values...
                if ((this$0.devData[this$0.currDev].valDialog != null) && this$0.devData[this$0.currDev].valDialog.isVisible()) {
                    this$0.devData[this$0.currDev].butPlace.removeActionListener(this);
                    this$0.devData[this$0.currDev].butFinish.removeActionListener(this);
                    this$0.devData[this$0.currDev].valDialog.setVisible(false);
                }
                this$0.deviceListWin.setVisible(true);
            } else if (event.getActionCommand() == "closeal") {
                this$0.alarmsDialog.setVisible(false);
            } else if (event.getActionCommand() == "place_add_device") {
                int ctCounted, com, lasCom;
                if (this$0.modify_device == 0) {
                    com = 0;
                    for (int p = 0; p < this$0.devData[this$0.currDev].analNR; p++) {
                        if (this$0.devData[this$0.currDev].valCB[p].getState()) com++;
                    }
                    for (int p = 0; p < this$0.devData[this$0.currDev].inputNR; p++) {
                        if (this$0.devData[this$0.currDev].inputsCB[p].getState()) com++;
                    }
                    for (int p = 0; p < this$0.devData[this$0.currDev].digiNR; p++) {
                        if ((this$0.devData[this$0.currDev].digioCB[p].getState()) &&
                                (this$0.devData[this$0.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Icon")))
                            com++;
                    }
                    if ((com <= 0) && (!this$0.devData[this$0.currDev].devPutname.getState())) {
                        // deal with rectangles...
                        this$0.drawing_rect = 0;
                        for (int p = 0; (p < this$0.devData[this$0.currDev].digiNR) && (this$0.drawing_rect == 0); p++) {
                            if ((this$0.devData[this$0.currDev].digioCB[p].getState()) &&
                                    (this$0.devData[this$0.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Motion"))) {
                                this$0.drawing_rect = 1;
                                this$0.just_added_drawrect = true;
                                this$0.checking_rect_which = p;
                                this$0.placeStatus.setText("Please place the rectangle for " + this$0.devData[this$0.currDev].digioCB_name[p]);
                                this$0.placeWindow.setVisible(true);
                                setCursor(this$0.handCur);
                            }
                        }
                    } else {
                        setCursor(this$0.handCur);
                        this$0.adding_device = 1;
                    }
                } else {
                    // modify the device
                    String a1s[] = new String[32];
                    int a1pos[] = new int[32];
                    String a2s[] = new String[128];
                    int a2pos[] = new int[128];
                    boolean a2blinks[] = new boolean[128];
                    int a3pos[] = new int[128];
                    int h = 0;
                    ctCounted = 0;
                    lasCom = 0;
                    com = 0;
                    for (int p = 0; p < this$0.devData[this$0.currDev].analNR; p++) {
                        if (this$0.devData[this$0.currDev].valCB[p].getState()) {
                            a1s[ctCounted] = this$0.devData[this$0.currDev].labels[p].getText();
                            a1pos[ctCounted] = p;
                            ctCounted++;
                        }
                    }
                    for (int p = 0; p < this$0.devData[this$0.currDev].inputNR; p++) {
                        if (this$0.devData[this$0.currDev].inputsCB[p].getState()) {
                            a2s[com] = this$0.devData[this$0.currDev].inputs[p].getText();
                            a2pos[com] = p;
                            a2blinks[com] = (this$0.devData[this$0.currDev].inputsBlink[p].getState() == true);
                            com++;
                        }
                    }
                    lasCom = 0;
                    for (int p = 0; p < this$0.devData[this$0.currDev].digiNR; p++) {
                        if ((this$0.devData[this$0.currDev].digioCB[p].getState()) &&
                                (this$0.devData[this$0.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Icon"))) {
                            a3pos[lasCom] = p;
                            lasCom++;
                        }
                    }
                    int h1;
                    if (ctCounted != 0)
                        h1 = ((this$0.devData[this$0.currDev].fsize2.getSelectedIndex() * 2 + 10) * 2) + 5;
                    else h1 = 0;

                    if (lasCom != 0)
                        h1 += 22;

                    if (com != 0)
                        h1 = h1 + ((this$0.devData[this$0.currDev].fsize3.getSelectedIndex() * 2 + 10 + 2) * com);
                    String devLabel;
                    int hx, hy;
                    if ((ctCounted + lasCom + com != 0) ||
                            this$0.devData[this$0.currDev].devPutname.getState()) {
                        int which = this$0.modify_device_which;
                        adding_device_which = which;
                        if (this$0.devData[this$0.currDev].devPutname.getState()) {
                            devLabel = this$0.devData[this$0.currDev].nomeDisp.getText();
                            h1 += (this$0.devData[this$0.currDev].fsize2.getSelectedIndex() * 2 + 10 + 2);
                        } else devLabel = null;
                        hx = ((Dispositivo) devices.elementAt(which)).xd;
                        hy = ((Dispositivo) devices.elementAt(which)).yd;
                        int hh = ((Dispositivo) devices.elementAt(which)).cDev;
                        devices.setElementAt
                                (this$0.new Dispositivo
                                        (devLabel, // main label
                                                hx, hy, // main coordinates
                                                100, h1, // main wd/hd
                                                this$0.decodeColor(this$0.devData[this$0.currDev].devColor.getSelectedIndex()),
                                                a1s, ctCounted,
                                                lasCom,
                                                this$0.decodeColor(this$0.devData[this$0.currDev].devFGColor.getSelectedIndex()),
                                                hh, // device index
                                                a1pos,
                                                a3pos,
                                                com,
                                                a2s, a2pos,
                                                this$0.decodeColor(this$0.devData[this$0.currDev].analColor.getSelectedIndex()),
                                                this$0.decodeColor(this$0.devData[this$0.currDev].analFGColor.getSelectedIndex()),
                                                this$0.decodeColorR(this$0.devData[this$0.currDev].inputColor.getSelectedIndex()),
                                                this$0.decodeColorR(this$0.devData[this$0.currDev].stateColor.getSelectedIndex()),
                                                (((this$0.devData[this$0.currDev].fsize1.getSelectedIndex() * 2) + 10)),
                                                (((this$0.devData[this$0.currDev].fsize2.getSelectedIndex() * 2) + 10)),
                                                (((this$0.devData[this$0.currDev].fsize3.getSelectedIndex() * 2) + 10)),
                                                a2blinks // blinks
                                        ),
                                        which);
                        doDeviceMetrics = true;
                    }
                    repaint();
                    // deal with rectangles...
                    this$0.drawing_rect = 0;
                    for (int p = 0; (p < this$0.devData[this$0.currDev].digiNR) && (this$0.drawing_rect == 0); p++) {
                        if (
                                (this$0.devData[this$0.currDev].digioCB[p].getState()) &&
                                        (this$0.devData[this$0.currDev].digioCBType[p].getSelectedCheckbox().
                                                getLabel().equals("Motion"))
                                ) {
                            boolean modify_conj = false;
                            for (int l = 0; l < disprect_nr; l++) {
                                try {
                                    if (((DispRect) disprect.elementAt(l) != null) &&
                                            (((DispRect) disprect.elementAt(l)).cDev == this$0.currDev) &&
                                            (((DispRect) disprect.elementAt(l)).cBit == p)
                                    )
                                        modify_conj = true;   // do not add a disprect record... there is
                                } catch (Exception e) {
                                }
                            }
                            if (!modify_conj) {
                                this$0.drawing_rect = 1;
                                this$0.just_added_drawrect = true;
                                this$0.checking_rect_which = p;
                                this$0.placeStatus.setText("Please place the rectangle for " + this$0.devData[this$0.currDev].digioCB_name[p]);
                                this$0.placeWindow.setVisible(true);
                                setCursor(this$0.handCur);
                            }
                        }
                    }

                }
            } else if (event.getActionCommand() == "closeCWS") {
                this$0.errorCommands.setVisible(false);
                this$0.cmdWindowSend.setVisible(false);
            } else if (event.getActionCommand() == "close_add_device") {
                this$0.modify_device = 0;
                this$0.devData[this$0.currDev].butPlace.removeActionListener(this);
                this$0.devData[this$0.currDev].butFinish.removeActionListener(this);
                this$0.devData[this$0.currDev].valDialog.setVisible(false);
            }
        } // end action performed method
    } // end PIANO inner class
}
