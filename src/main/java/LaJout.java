/*
 * Runs a layout editor applet and, in run mode, a live view of device states. LaJout holds the
 * shared editing state, the device records, the command definitions and the color and font tables.
 * Each Piano is one layer window that paints its placed elements into an off-screen buffer.
 * Editing works as a set of mode flags: menu and dialog actions arm a flag such as adding_device,
 * drawing_rect or dragging_cmd on the applet, and the mouse handlers then create, resize, move or
 * drop the element under the pointer. In run mode, updateData decodes server replies into the
 * device records that update paints, and button clicks build a command query in pass_url. Elements
 * live in Vectors with separate counts; deleting one stores null in its slot, and new elements
 * reuse the first null slot.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.MediaTracker;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.Rectangle;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * LaJout is a layout editor applet whose drawings are organized in layer
 * windows (see {@link Piano}).
 */
public class LaJout extends Applet implements ActionListener, ItemListener {

  /* The LaJout class is the Applet chief
   * It holds the pianos and the
   * variables used by the RunTime functions
   * It works as a link with the server
   */


  protected class Comando {
    /**
     * Filled in order from one |-separated definition: cmd, rx, dv, desc, label. The c-ok handler
     * joins cmd, rx and dv with | into each CMD_i entry of the devcmd query, and desc becomes the
     * checkbox text in every command window.
     */
    String cmd;
    String rx;
    String dv;
    String desc;
    String label;

    /**
     * Compared by the global_place handler to find commands that every checked device supports,
     * even when the devices reach them through different allCommands indexes.
     */
    short id;

    /**
     * Reads the tokens left to right. cmd is required: on an empty string nextToken throws
     * NoSuchElementException out of the constructor. Each later missing token is only reported on
     * stderr and leaves its field null. StringTokenizer skips empty fields, so "A||B" puts B into
     * rx, not dv. Example: "ON|1|2" gives cmd ON, rx 1, dv 2, with desc and label left null.
     */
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
  /**
   * When false, mouseMoved shows no hand cursor over command buttons, and mouseClicked returns
   * before pressing a button or opening the right-click Send window.
   */
  public boolean canSendCommands = true;

  /**
   * Button widths in pixels, indexed [currentres][size]. The Dim choice gives the column and
   * currentres the row. Example: with the default currentres 1 and size 2, the button is 150 wide
   * and, from button_dims_y, 45 high.
   */
  private static final int[][] button_dims_x = { { 38, 56, 112, 150, 225 },
		                                             { 50, 75, 150, 200, 300 },
		                                             { 64, 96, 192, 256, 384 },
		                                             { 80, 120, 240, 320, 480 },
		                                             { 100, 150, 300, 400, 600 } };

  /**
   * Heights that pair with button_dims_x. EDITMI compares a button's wd and hd with each pair of
   * the current row to preselect cmdDimension2, and picks index 5 when no pair matches, as after a
   * free-hand resize.
   */
  private static final int[][] button_dims_y = { { 17, 24, 36, 56, 72 },
		  																					 { 21, 30, 45, 70, 90 },
		  																					 { 27, 38, 58, 90, 115 },
		  																					 { 36, 51, 77, 119, 196 },
		  																					 { 42, 60, 90, 140, 180 } };

  /**
   * Row into both button size tables, so it must stay between 0 and 4.
   */
  public byte currentres = 1;

  /**
   * Number of layers and the layers themselves.
   */
  public int pianos_number = 0; // number of pianos

  /**
   * Piano windows by layer index. Deleted layers leave null in their slot instead of being
   * removed, so indexes stored in SensibleArea.pIdx, JW menu commands and mainLayer keep pointing
   * at the same layers. Every loop over it must skip nulls.
   */
  public Vector pianos = new Vector(1, 1); // it's a vector, objects can be added or removed with the dynamics of the same vector

  /**
   * Layer list checkboxes, indexed like pianos and grouped in pianiGroup. A checkbox label must
   * equal its layer's pianoName, because procpl and mouseReleased find the target layer by
   * comparing those strings.
   */
  public Checkbox pianos_ncb[];

    /*  Group of checkboxes listing the pianos  */
  public CheckboxGroup pianiGroup;

  /**
   * Capacity of devData, globalChecked, globalIndexes and every DispCmd.globalUids. More device
   * records than this overflow those arrays.
   */
  private static final int MAX_DISPOSITIVOS = 250;

  /**
   * Capacity of allCommands, cmdCB and cboxes_id. Command numbers in a device's command list must
   * be below it, and a command window can list at most this many checkboxes.
   */
  private static final int MAX_CMDS = 75;

  /**
   * Size of DispData.commands; a commandList string with more entries than this overflows it in
   * the DispData constructor.
   */
  private static final int MAX_CMDS_PER_DISP = 25;

  /**
   * Per-device limits: MAX_DIGIS sizes the input and output arrays, MAX_ANALS the analog ones.
   * digioImg holds two images per output, so it is twice MAX_DIGIS long.
   */
  private static final int MAX_DIGIS = 128;
  private static final int MAX_ANALS = 32;

  public int xce;
  public int yce;

  /**
   * Set to 1 by EDITMI on a display rectangle. The close_place handler then copies the place
   * window's colors and thickness into the DispRect at disprect_piano and disprect_position and
   * clears the flag.
   */
  public int modify_disprect = 0;
  public int disprect_position = 0;
  public int disprect_piano = 0;

  /**
   * True when a command comes from the right-click Send window (c-ok2). The c-ok handler then
   * skips the code check and builds a single CMD_0 entry from the fastCBG selection instead of
   * from the placed button.
   */
  boolean fastCommandSend = false;

  /**
   * Radio group of the right-click Send window, created anew each time that window opens, so an
   * earlier selection never carries over.
   */
  private CheckboxGroup fastCBG;

  /**
   * Description of the command picked in the fast Send window, stored when its query is built.
   */
  String cmd_nome;

  /**
   * Modal error dialog shown when deleting the main layer is attempted; it is rebuilt each time
   * and nulled on Ok.
   */
  public Dialog delete_main;

  /**
   * Device state icons drawn at the start of a device's output row: no-link first, then on or off.
   * update skips all three when icona_on or icona_off is null.
   */
  public Image icona_on;
  public Image icona_off;
  public Image icona_nolink;

  /**
   * Read by every layer's painting and mouse code. startRT and stopRT set it and call setRT on all
   * layers at once.
   */
  public boolean runRT = false; // is the applet in RT?
  /**
   * Run-time only mode (no editing menus and dialogs).
   */
  public boolean justRT = false;
  /**
   * True when the layer being built is the globals layer.
   */
  public boolean isGlobal = false; // ... are we global?

  /**
   * Modal Keep Image Proportions dialog, rebuilt when an image resize drag ends. Its PROP-YES and
   * PROP-NO buttons apply the dragged box to the image.
   */
  public Dialog propDialog;

  /**
   * Owner frame of the application wide dialogs.
   */
  public Frame mF = new Frame();

  /**
   * Dialog hidden by the FSDclose command.
   */
  Dialog filesendDialog;

  /**
   * Index of the main layer.
   */
  int mainLayer = 0;

  /**
   * Index of the layer that opened the device list. The applet's itemStateChanged rewires the
   * chosen device's Place and Finish buttons to that layer, so its actionPerformed handles them.
   */
  public int fromWhich = 0;

  /**
   * Index into devData of the device being edited or placed. -1 marks global command placement,
   * and code that reads devData[currDev] must not run then. mouseClicked sets it to -1 only while
   * building a global button and restores it afterwards.
   */
  public int currDev = 0;

  /**
   * Name of the loaded layout file; the New Layout handler clears it.
   */
  private String actual_filename = null;

  /**
   * Scales the background image's top offset: update draws mybgimage starting 40 * ratio pixels
   * down. Load resets it to 1.
   */
  public float ratio = 1.0F;

  /**
   * Shared blink phase for inputs marked to blink: an active one is painted in colorOn when true
   * and colorOff when false.
   */
  public boolean globalInputsBlink = true;

  /**
   * Text colors of active and inactive inputs in a device view.
   */
  public Color colorOn = Color.blue;

  public Color colorOff = new Color(0xA9A9A9);

  /**
   * Dark background of the command, send and wait windows.
   */
  private Color blu_scuro = new Color(0x9DB5CD);

  /**
   * Light blue background of the dialogs.
   */
  Color blu_chiaro = new Color(0x6593B1);

  /**
   * Alternate group background of the device dialog; createDialog switches between col2 and
   * blu_chiaro after each group of rows.
   */
  private Color col2 = new Color(0x9CD3E7);

  /**
   * Device data records and their count.
   */
  public int devDatanr = 0;

  /**
   * Device records filled from index 0 to devDatanr - 1. The index of a record here is what
   * Dispositivo.cDev, DispRect.cDev, DispCmd.cDev and DispCmd.globalUids refer to, so records must
   * not be reordered.
   */
  public DispData devData[] = new DispData[MAX_DISPOSITIVOS];

  /**
   * Command definitions indexed by the numbers listed in DispData.commands and stored in
   * cboxes_id, DispCmd.cCmd and DispCmd.commandList.
   */
  public Comando allCommands[] = new Comando[MAX_CMDS];

  /**
   * Set when a new device view is placed. The left click that drops it then starts placing
   * rectangles for the device's Motion outputs.
   */
  public boolean just_added_device = false;

  /**
   * Set while the Motion rectangles of one device are placed one after another. mouseReleased
   * keeps a new rectangle attached to the pointer, and the click that drops it moves on to the
   * next Motion output.
   */
  public boolean just_added_drawrect = false;

  /**
   * Bold Arial fonts cached by size - 1 and filled lazily by getFontARB, so valid sizes are 1 to
   * 80.
   */
  public Font ARBfonts[] = new Font[80];

    /**
     * Built during field initialization, which works only because ARBfonts is declared and
     * initialized above this line.
     */
    private Font appFont = getFontARB(12); // better readability

  /**
   * The layouts below are shared among many containers. FlowLayout and GridLayout keep no
   * per-container state, so one instance can serve several panels; a GridBagLayout is always
   * created new.
   */
  FlowLayout fl_lo = new FlowLayout();

  private FlowLayout fl_lo_left = new FlowLayout(FlowLayout.LEFT);

  private FlowLayout fl_lo_left_0_0 = new FlowLayout(FlowLayout.LEFT, 0, 0);

  private FlowLayout fl_lo_right_0_0 = new FlowLayout(FlowLayout.RIGHT, 0, 0);

  private FlowLayout fl_lo_center_0_0 = new FlowLayout(FlowLayout.CENTER, 0, 0);

  /**
   * Shared grid layouts.
   */
  GridLayout gr_lo_2_1 = new GridLayout(2, 1);

  private GridLayout gr_lo_1_1 = new GridLayout(1, 1);

  GridLayout gr_lo_1_2 = new GridLayout(1, 2);

  private GridLayout gr_lo_1_3 = new GridLayout(1, 3);

  GridLayout gr_lo_0_1 = new GridLayout(0, 1);

  /**
   * Ten-row grid of the layers list. ldeleteok switches the list to one row per checkbox once it
   * holds more than ten.
   */
  GridLayout gr_lo_10_1 = new GridLayout(10, 1);

  /**
   * Query path built by the c-ok handler: /cgi-bin/devcmd.cgi? followed by CMD_i=cmd|rx|dv|uids
   * entries joined with &.
   */
  String pass_url;

  /**
   * Checkboxes of the global device chooser. Entry k stands for devData[globalIndexes[k]], and
   * globalNumber counts the filled entries.
   */
  public Checkbox globalChecked[] = new Checkbox[MAX_DISPOSITIVOS];

  public int globalIndexes[] = new int[MAX_DISPOSITIVOS];

  public int globalNumber;

  /**
   * Set to 1 by global_place while its Place Command window is open. The placing click then
   * records the checked devices and stores device -1 in the new button.
   */
  public int adding_global = 0;

  /**
   * True when the chooser lists devices for a new global command. False while Edit List edits an
   * existing button's devices: the chooser then shows only devices that support the button's
   * commands, and Continue writes straight into that button.
   */
  public boolean showingAllDevList = true;

    private boolean changing_rect = false;	/* A rect is being redrawn         	*/
    private boolean changing_srect = false;	/* A simple rect is being redrawn  	*/
    private boolean changing_cmd = false;		/* A command is being redrawn      	*/
    private boolean changing_moved = false;	/* Something was dragged with mouse	*/
    private boolean changing_sense = false;	/* A sense is being redrawn        	*/
  /**
   * Set when a press lands on an image's bottom-right corner and starts a resize.
   */
  private boolean changing_image = false;

  /**
   * Mode fields in this group are ints used as 0 or 1. mouseMoved adds several of them up, so any
   * nonzero value means a gesture is in progress and hover handling is skipped.
   */
  public int adding_text = 0;
  public int deleting_text = 0;
  public int dragging_text = 0;
  public int dragging_text_which = 0;
  public int modify_text = 0;
  public int modify_text_which = 0;

    /* DRAWING */
    public int adding_sens = 0;   		/* Adding new sensible area        	*/
  public int deleting_sens = 0;
  /**
   * Index in senses of the area whose color or target is being edited.
   */
  public int modify_sens_which = 0;
    public int dragging_sense_which = 0;    	/* which sense being dragged       	*/
    public int dragging_sense = 0;		/* is a sensible area being dragged	*/
    public int dragging_rect = 0;		/* is a rect area being dragged    	*/
    public int dragging_srect = 0;		/* is a simple rect area dragged   	*/
  /**
   * Corners of the sensible area being drawn or resized. Either corner may be the smaller one, so
   * every reader orders them before drawing or storing.
   */
  public int sens_x;
  public int sens_y;
  public int sens_x_end;
  public int sens_y_end;

  /**
   * Set by the Place button of a device dialog; the next left click creates the device view at the
   * pointer.
   */
  public int adding_device = 0;
    /* FOR MODIFICATION             */
    public int modify_device = 0;  	/* Device to be modified       		*/
  /**
   * Index in devices of the view being edited.
   */
  public int modify_device_which = 0;
  /**
   * Index in devices of the element found by the last click. Fast send also uses it to address the
   * right-clicked device.
   */
  public int dragging_device_which = 0;
  public int deleting_device = 0;
  /**
   * 1 while a device view follows the pointer; the next left click drops it.
   */
  public int dragging = 0;

  /**
   * Alarm list dialog, rebuilt on each click on a device in alarm.
   */
  public Dialog alarmsDialog;

    /* RECTS */
    public int drawing_rect = 0;          	/* is drawing a rectangle           */
  /**
   * Anchor and moving corner of the display rectangle being drawn or resized.
   */
  public int rect_x;
  public int rect_y;
  public int rect_x_end;
  public int rect_y_end;
    public int drawing_rect_which = 0;    	/* is drawing which rect       		*/
    /**
     * It becomes the new DispRect's cBit.
     */
    public int checking_rect_which = 0;   	/* is checking which bit            */

    /* SIMPLE RECTS */
    public int drawing_srect = 0;         	/* see comments on rects       		*/
  /**
   * Anchor and moving corner of the simple rectangle being drawn or resized.
   */
  public int srect_x;
  public int srect_y;
  public int srect_x_end;
  public int srect_y_end;
  /**
   * Index in simplerect of the rectangle under edit.
   */
  public int drawing_srect_which = 0;
  public int checking_srect_which = 0;

    /* COMMANDS */
    public int drawing_cmd = 0;           	/* see comments on others      		*/
  /**
   * Anchor and moving corner of the button being resized; mousePressed sets the anchor while
   * drawing_cmd is 1.
   */
  public int cmd_x;
  public int cmd_y;
  public int cmd_x_end;
  public int cmd_y_end;
  /**
   * Index in dispcmd of the button under edit, move or send.
   */
  public int drawing_cmd_which = 0;
  public int checking_cmd_which = 0;
  /**
   * 1 while a button follows the pointer.
   */
  public int dragging_cmd = 0;

    /* IMAGES */
  public int drawing_image = 0;
  /**
   * Anchor and moving corner of the image being resized.
   */
  public int image_x;
  public int image_y;
  public int image_x_end;
  public int image_y_end;
  /**
   * Index in dispimage of the image under edit.
   */
  public int drawing_image_which = 0;
  public int dragging_image = 0;

  /**
   * Checkboxes of the open command window. cboxes_id[i] holds the allCommands index for cmdCB[i],
   * and total_cmd on the layer counts them.
   */
  public Checkbox cmdCB[] = new Checkbox[MAX_CMDS];

  /**
   * Place, Modify or Send command window. It is rebuilt on each use, after hiding the previous
   * one.
   */
  public Dialog cmdWindow;

  /**
   * Small Send Command status window shown while a command is sent; stopRT hides it.
   */
  public Dialog cmdWindowSend;

  /**
   * Label inside cmdWindowSend.
   */
  public Label cmdWindowLabel;

  /**
   * The shared widgets below are added again to each new command window. AWT allows this because
   * adding a component removes it from its previous parent, so the last settings carry over
   * between windows.
   */
  public Checkbox cmdPutnameCB = new Checkbox("", true);

  public TextField cmdName = new TextField(25);

  /**
   * Image names known to the applet. Each layer's chooser list is seeded from it, and server
   * deletions remove names from both.
   */
  List flistMain = new List(5);

  /**
   * The layers list window and its contents.
   */
  public ScrollPane pianiListSP;

    /* Dialog to pick the piano a new sensible area links to */
  public Dialog pianiListWin;

  /**
   * Panel of layer checkboxes inside pianiListSP.
   */
  public Panel pianiList;

  /**
   * Set to 1 by Proceed in the layers list. mouseReleased reads it after the modal list closes and
   * creates a new sensible area only when it is 1.
   */
  public int pianiDone = 0;

  /**
   * 1 while an existing sensible area's color and target layer are edited.
   */
  public int modify_sens = 0;

  /**
   * Layer holding the sensible area under edit, because procpl may run on the layer that owns the
   * list window.
   */
  public int sens_piano = 0;

  /**
   * Error window rebuilt on each send; windowClosing hides it.
   */
  Dialog errorCommands;

  /**
   * Created once here, using mF from above, so hiding or asking whether it is visible works before
   * the first typology choice replaces it.
   */
  private Dialog globalChooser = new Dialog(mF, "Devices", false);

  /**
   * allCommands index for each checkbox in cmdCB.
   */
  public int cboxes_id[] = new int[MAX_CMDS];

  /**
   * File dialog fields.
   */
  FileDialog siDialog;

  FileDialog dnlDialog;

  /**
   * Accepts only image file names; see myFilenameFilter.
   */
  public myFilenameFilter myFileFilter = new myFilenameFilter();

  /**
   * Place window choices for display rectangles: background, foreground and thickness. Colors
   * decode with decodeColorExt, and thickness index i means i + 1 pixels.
   */
  public Choice drectColor;

  public Choice drectColor1;

  public Choice drectThick;

  /**
   * Button size choice of the Place Command window. Choosing a size also moves cmdFsize to a
   * matching font index.
   */
  public Choice cmdDimension;

  /**
   * Button size choice of the Modify Command window, handled like cmdDimension.
   */
  public Choice cmdDimension2;

  /**
   * Caption font choice: index i means i * 2 + 8 points.
   */
  public Choice cmdFsize;

  /**
   * Button background and caption colors, decoded with decodeColorExt.
   */
  public Choice cmdBgColor;

  public Choice cmdTextColor;

  /**
   * When checked, a placed button asks for cmdCodeVal before it sends.
   */
  public Checkbox cmdCode = new Checkbox("Code", false);

  /**
   * Code text stored in the button; EDITMI shows 000 when the stored code is empty.
   */
  public TextField cmdCodeVal = new TextField("000", 3);

  /**
   * Enables the fast "Save" menu item.
   */
  boolean canSaveFast = false;

  /**
   * True until the first device dialog is placed under the device list window. Later dialogs take
   * the previous dialog's position; DLCLOSE sets it back to true.
   */
  public boolean first_time_put = true;

  /**
   * Sums each character times its position times a per-string multiplier, multiplying by ten after
   * each non-null string. Only strings 0 to length - 2, and characters 0 to length - 2 of each,
   * contribute. A null entry is skipped without raising the multiplier. Example: {"ab", "x"} gives
   * 'a' * 0 * 1 = 0, because 'b' is the last character and "x" the last string. The int wraps
   * silently on overflow.
   */
  public int stringsHash(String str[]) {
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

  /**
   * Weights entry p by 10 to the power p and sums entries 0 to length - 2. Example: {3, 4, 5}
   * gives 3 + 40 = 43. From the eleventh entry on, the multiplier has wrapped in int.
   */
  public int numbersHash(int str[]) {
    int mp = 1;
    int rv = 0;

    for (int p = 0; p < str.length - 1; p++) {
      rv += str[p] * mp;
      mp *= 10;
    }

    return rv;
  }

  /**
   * Same weighting over signed bytes, so a byte with its top bit set contributes a negative value.
   */
  public int numbersHash(byte str[]) {

    int mp = 1;
    int rv = 0;

    for (int p = 0; p < str.length - 1; p++) {
      rv = rv + (str[p] * mp);
      mp *= 10;
    }

    return rv;
  }

  /**
   * Creates the bold Arial font of a size once and reuses it. size must be 1 to 80, or the array
   * index throws. The 10 to 42 point sizes of the choices fit.
   */
  public Font getFontARB(int size) {
    if (ARBfonts[size - 1] == null) {
      ARBfonts[size - 1] = new Font("arial", Font.BOLD, size);
    }
    return ARBfonts[size - 1];
  }



  /**
   * Maps 1 to 3 to the font names in the Text dialog's order. DescText passes idx_font + 1, so
   * choice index 0 gives Arial. Any other value also gives Arial.
   */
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

  /**
   * Maps a color choice index to a Color in the order White, Blue, Yellow, Red, Pink, Green, Black
   * used by every seven-color choice. Any other index, such as the <None> or <Transparent> entry
   * at 7, gives null, which the painters read as no fill.
   */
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

  /**
   * For input and state row backgrounds: 0 is white, 1 yellow, and 2 (<None>) or anything else
   * null.
   */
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

  /**
   * Inverse of decodeColor by reference. This matches because the decoders return the Color
   * constants themselves. null or any other color gives 7, the <None> entry of the device
   * background choices.
   */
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

  /**
   * Inverse of decodeColorR; null or another color gives 2, the <None> entry.
   */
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

  /**
   * Shared MediaTracker. DispImage replaces it and sets it to null when done, so other users
   * create a new one when it is null.
   */
  MediaTracker tracker = new MediaTracker(this);

  /**
   * Load error window; loaderrShow fills its label.
   */
  Dialog loaderrWindow; // a window for the loading errors

  /**
   * The blank text gives the label a wide initial preferred size for later messages.
   */
  Label loaderrLabel = new Label("                                         ", Label.CENTER);

  Button loaderrButton;

  /**
   * Modal wait window; init also reuses this field for its restart notice.
   */
  Dialog waitWindow; // window for wating stuff

  Dialog exitDialog; // window for "exit" confirmation

  /**
   * Place window of display rectangles; placeStatus names the output.
   */
  Dialog placeWindow;

  Label placeStatus = new Label("                                         ", Label.CENTER);

  /**
   * Image wait window, kept in front by Piano.windowDeactivated.
   */
  Dialog imgwaitWindow;

  Label imgwaitStatus = new Label("                                         ", Label.CENTER);

  /**
   * Device list window with the deviceType filter and the deviceList choice.
   */
  Dialog deviceListWin;

  Choice deviceList = new Choice();

  Choice deviceType = new Choice();

  Label stateLabel = new Label("                                         ", Label.CENTER);

  /**
   * Set to this applet in init.
   */
  LaJout Myself;

  /**
   * Image upload confirmation window; its buttons set sendok.
   */
  Dialog doppioWin;

  Label doppioTitle = new Label("                                         ", Label.CENTER);

  Dialog uploadWin;

  /**
   * Upload window lists: fromList browses currentDir, and toList holds the chosen full paths.
   */
  List fromList;

  List toList;

  /**
   * Ends with a separator, because entry paths are built by appending names to it.
   */
  String currentDir; // current directory, string

  /**
   * Result of the upload and image dialogs: 1 for send or continue, 0 for cancel. Load also sets
   * it to 1. init compares it with the value the evmw handler stores.
   */
  int sendok = 0;

  /**
   * loaderrWindow must already be built when this is called.
   */
  final void loaderrShow(String what) {
    loaderrLabel.setText(what);
    loaderrWindow.setVisible(true);
  }

  /**
   * Treats leaving the page like destroy: layers are hidden and device data dropped.
   */
  public void stop() {
    destroy();
  }

  /**
   * Hides each layer and nulls its slot without shrinking the Vector. A failing slot is ignored so
   * the others are still cleared. Device records are nulled, the send window hidden and runtime
   * turned off.
   */
  public void destroy() {
    for (int px = 0; px < pianos_number; px++) {
      try {
        if (pianos.elementAt(px) != null) {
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

  /**
   * Read when the applet object is built. createDialog and the alarm dialog size themselves from
   * it, while most dialogs use screenX and screenY from init.
   */
  final Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

  /**
   * Screen size used to center the dialogs.
   */
  int screenX = 800;
  /**
   * screenX and screenY are fallbacks until init reads the real screen size.
   */
  int screenY = 600;

  /**
   * Non-modal Please Wait window shown while an alarm list downloads.
   */
  private Dialog warnWaitAlm;

  /**
   * Builds mF and reads the screen size. For the vendor matched below, it adds a -Xmx256m heap
   * option line to the user's deployment.properties when none is present, and shows a restart
   * notice. It then shows the Starting system label, reads CANSAVEFAST and starts AppletStarter
   * with this applet.
   */
  public void init() {
    mF = new Frame();

    Dimension screenSize=Toolkit.getDefaultToolkit().getScreenSize();

    screenX = screenSize.width;
    screenY = screenSize.height;

    // On Sun VMs, add a -Xmx256m heap option to the plug-in's deployment.properties
    // and ask the user to restart the browser when the file was changed
    try {
      // Any other VM vendor skips the settings step entirely; so does any exception, which the
      // outer catch only logs.
      if (System.getProperty("java.vendor").indexOf("Sun") != -1) {

        boolean newPath = false;
        // With deployment.user.home set, the javaplugin.jre.params key is used in that directory.
        // Otherwise the file is looked for under user.home, and a per-version
        // deployment.javapi.jre key is built.
        String home = System.getProperty("deployment.user.home");

        String jre;

        jre = "javaplugin.jre.params=-Xmx256m";

        if (home == null) {
          home = System.getProperty("user.home");
          newPath = true;

          // The version key uses java.runtime.version up to the first '-'.
          jre = System.getProperty("java.runtime.version");

          System.err.println(jre);

          // The debug prints call substring(0, myi) and substring(0, 8). A version without '-' or
          // shorter than eight characters therefore throws, and the outer catch ends the settings
          // step.
          int myi = jre.indexOf('-');

          System.err.println(myi);
          System.err.println(jre.substring(0, myi));
          System.err.println(jre.substring(0, 8));

          // A '-' at position 0 keeps the whole version text in the key.
          if(myi==0)
        	  jre = "deployment.javapi.jre." + jre + ".args=-Xmx256m";
          else
        	  jre = "deployment.javapi.jre." + jre.substring(0, myi) + ".args=-Xmx256m";
        }

        // Stays true unless the file already has a matching key line that contains -Xmx.
        boolean to_write = true;
        // set once the heap option has been written
        boolean ok = false;

        // Windows gets CRLF and backslash paths, other systems LF and slashes. The deployment
        // subdirectory is added only when the home came from user.home.
        if (System.getProperty("os.name").indexOf("Windows") != -1) {
          jre += "\r\n";
          home += "\\";

          if (newPath) {
            home += "Application Data\\Sun\\Java\\Deployment\\";
          }
        } else {
          jre += "\n";
          home += "/";

          if (newPath) {
            home += ".java/deployment/";
          }
        }

        String propsFile = home + "deployment.properties";

        System.err.println(propsFile);

        // Scans every line for the key chosen above; a line with both that key and -Xmx means the
        // option is already set.
        try {
          FileReader propsReader = new FileReader(propsFile);
          BufferedReader lineReader = new BufferedReader(propsReader);

          String str = "";

          do {
            str = lineReader.readLine();
            if (str != null) {
              if (newPath) {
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

          lineReader.close();
          propsReader.close();
          propsReader = null;
          lineReader = null;

          // Appends in append mode. to_write is cleared so the fallback below does not write a
          // second copy.
          if (to_write) {
            FileWriter fw = new FileWriter(propsFile, true);
            fw.write(jre, 0, jre.length());
            fw.close();
            to_write = false;

            ok = true;
          }

        } catch (Exception e) {
          System.err.println(e);
        }

        // Reached when reading, or the first write, threw before to_write was cleared, for example
        // when the file does not exist. Append mode creates the file with just this line.
        if (to_write) {
          try {
            FileWriter fw = new FileWriter(propsFile, true);
            fw.write(jre, 0, jre.length());
            fw.close();
            ok = true;
          } catch (Exception e) {
            System.err.println(e);
          }
        }

        // After a successful write, a modal notice asks for a browser restart. Its Ok button sends
        // evmw to the applet's actionPerformed.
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

          // setVisible on a modal dialog blocks until the dialog is hidden, so the check below
          // sees the value the evmw handler stored.
          waitWindow.setVisible(true);

          // When Ok was pressed, init stops here and the rest of the startup is skipped.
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

    // The applet area only holds the status label in a 1 by 1 grid.
    setLayout(gr_lo_1_1);
    setBackground(blu_chiaro);
    setForeground(Color.black);

    add(stateLabel);

    // Any CANSAVEFAST value, even an empty one, enables the Save item in layers built later.
    if (getParameter("CANSAVEFAST") != null)
      canSaveFast = true;

    // Created with this applet and started; the alarm wait window below is built after this call
    // returns.
    new AppletStarter(this).start();

    // Centered using the screen size read at the top of init.
    warnWaitAlm = new Dialog(mF, "Please Wait...", false);
    warnWaitAlm.setResizable(false);
    warnWaitAlm.setBackground(blu_scuro);
    warnWaitAlm.setBounds(screenSize.width / 2 - 125, screenSize.height / 2 - 40, 250, 80);
    warnWaitAlm.setLayout(gr_lo_1_1);
    warnWaitAlm.add(new Label("Downloading Devices Alarms", Label.CENTER));


  }

  /**
   * Handles the device list window. Changing deviceType refills deviceList; choosing a device
   * opens its value dialog wired to the layer in fromWhich. Does nothing in run-time-only mode.
   */
  public void itemStateChanged(ItemEvent ie) {
    if (justRT)
      return;

    // Read first, because the type branch below empties the device choice.
    String ci = deviceList.getSelectedItem();

    int thisdev = 0;

    // Hides every open device dialog so only the chosen one shows. Each devData entry up to
    // devDatanr must be non-null.
    for(int k=0; k < devDatanr; k++) {

      if (devData[k].valDialog != null)
        devData[k].valDialog.setVisible(false);
    }

    // Refills the list with a "  ---  " placeholder at index 0. "All" lists every device; any
    // other type lists devices whose typology equals it, so devices with a null typology appear
    // only under All.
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

    // Matches by the original display name, and the first match wins, so a duplicate name always
    // reaches the first device.
    for (int k = 0; k < devDatanr; k++) {

      if (ci.equals(devData[k].nomeDisp_orig)) {
        // thisdev keeps the previous device so the new dialog can take its position and style
        // choices.
        thisdev = currDev;
        currDev = k;
        // createDialog returns at once when the dialog exists. resetOrig then restores the
        // original names and clears all selections.
        devData[currDev].createDialog();
        devData[currDev].resetOrig();
        // Removing before adding keeps exactly one registration of the layer. AWT ignores removing
        // a listener that was never added.
        devData[currDev].butPlace.removeActionListener((Piano) pianos.elementAt(fromWhich));
        devData[currDev].butFinish.removeActionListener((Piano) pianos.elementAt(fromWhich));
        devData[currDev].butPlace.addActionListener((Piano) pianos.elementAt(fromWhich));
        devData[currDev].butFinish.addActionListener((Piano) pianos.elementAt(fromWhich));
        // The first dialog opens just below the device list window; later ones take the previous
        // dialog's bounds, which needs devData[thisdev].valDialog to exist.
        if (first_time_put) {
          Rectangle r = deviceListWin.getBounds();
          devData[currDev].valDialog.setLocation(r.x, r.y + r.height);
          first_time_put = false;
        } else {
          Rectangle r = devData[thisdev].valDialog.getBounds();
          devData[currDev].valDialog.setLocation(r.x, r.y);
        }
        // Each style choice copies the previous device's selection. A choice with fewer entries,
        // or one never built, throws and is skipped.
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
        // Shown last, after the position and styles are set.
        devData[currDev].valDialog.setVisible(true);
        break;
      }
    }
  }


  /**
   * Display rectangle bound to one output of a device. update draws a frame of width thick around
   * its box. In runtime, while that output is set, it also draws moving dashes in fgColor on the
   * frame.
   */
  protected class DispRect {

    /* The DispRect class contains the rectangles
     * and the data needed to manage them dynamically
     */

    public int xd, yd; // where
    /**
     * Size of the inner box; the frame lies outside it.
     */
    public int wd, hd; // sizes
    public int cDev; // the device index in the devData structure
    /**
     * Index of the output in the device's digiVal and digioCB arrays, not a raw bit number.
     */
    public int cBit; // the bit
    public Color fgColor, bgColor;
    /**
     * Frame width in pixels; the place window's thickness index i gives i + 1.
     */
    public byte thick;
    /**
     * Dash offset, advanced by 6 modulo 12 on each runtime repaint.
     */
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

  /**
   * Dispatches applet-level buttons by action command: the heap notice, the upload browser while
   * uploadWin shows, image upload confirmation, exit confirmation, the rectangle place window and
   * closing the device list. Commands are compared with ==, so each must be the same string
   * literal that was passed to setActionCommand.
   */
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
      // Adds selected files to toList as full paths, skips selected directories, and deselects
      // each handled index.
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
        // Removes from the highest selected index down, so earlier removals do not shift the
        // indexes still to remove.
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
        String names[];
        fromList.removeAll();
        fromList.add(".." + File.separatorChar);
        // Target directory: currentDir plus the entry without its trailing separator.
        File dir = new File(currentDir + aevent.getActionCommand().substring(0, aevent.getActionCommand().length() - 1) + File.separatorChar);
        if (aevent.getActionCommand().equals(".." + File.separatorChar)) {
          // For "..", searches from length - 3 for the separator before the trailing one and cuts
          // there. Example: /a/b/ cuts at index 2 and gives /a/. With no earlier separator the
          // current directory is kept.
          int poss_dir = currentDir.lastIndexOf(File.separatorChar, currentDir.length() - 3);
          if (poss_dir >= 0) {
            dir = new File(currentDir.substring(0, poss_dir) + File.separatorChar);
          } else {
            dir = new File(currentDir);
          }
          currentDir = dir.getAbsolutePath() + File.separatorChar;
        } else {
          currentDir = dir.getAbsolutePath() + File.separatorChar;
        }
        // list() returns null for a missing or unreadable directory, and names.length then throws.
        names = dir.list();
        for (int h = 0; h < names.length; h++) {
          File entry = new File(dir.getAbsolutePath() + File.separatorChar + names[h]);
          // Directories get a trailing separator so a later click on them descends. Files are
          // listed only when they end with .jpg, .jpeg or .gif in any case.
          if (entry.isDirectory()) {
            names[h] = names[h] + File.separatorChar;
            fromList.add(names[h]);
          } else if (names[h].toLowerCase().endsWith(".jpg") || names[h].toLowerCase().endsWith(".jpeg") || names[h].toLowerCase().endsWith(".gif")) {
            fromList.add(names[h]);
          }
        }
      }
    } else if (aevent.getActionCommand() == "canc_imgup") { // if the cancel button of the image upload is pressed
      sendok = 0; // sendok goes to zero
      doppioWin.setVisible(false); // the window disappears
    } else if (aevent.getActionCommand() == "EXIT-YES") { // leave!
      runRT = false; // no more RT
      for (int pp = 0; pp < pianos_number; pp++) {
        if (pianos.elementAt(pp) != null) {
          ((Piano) pianos.elementAt(pp)).setVisible(false);
          pianos.setElementAt(null, pp);
        }
      }
      for (int dev = 0; dev < devDatanr; dev++) {
        if (this.devData[dev] != null) {
          this.devData[dev] = null;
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
      // When editing an existing display rectangle, applies the place window's two colors and
      // thickness (index i gives i + 1). The layer at disprect_piano is repainted either way.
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

  /**
   * Accepts names ending in .jpg, .jpeg or .gif in any letter case; the directory argument is
   * ignored.
   */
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
    // Posts one request for all devices to runtime.cgi: DEVLST=1| followed by the realuid values
    // joined by |. It then reads one reply line per device in devData order. Global layouts never
    // poll.
    if (isGlobal) { // if we are global we don't ask for data
      return;
    }
    // Example: realuids 5 and 12 give "5|12".
    String uids = "";
    for (int t = 0; t < devDatanr; t++) { // what are we asking for?
      uids += devData[t].realuid;
      if (t < devDatanr - 1) {
        uids += "|";
      }
    }
    try {
      String request, reply;
      request = "DEVLST=1|" + uids;
      // The writer is closed before getInputStream, so the whole request body is sent before the
      // reply is awaited.
      URL url1 = new URL("http://" + getCodeBase().getHost() + "/cgi-bin/runtime.cgi");
      URLConnection connection1 = url1.openConnection();
      connection1.setDoOutput(true);
      PrintWriter out = new PrintWriter(connection1.getOutputStream());
      out.println(request);
      out.close();
      BufferedReader in = new BufferedReader(new InputStreamReader(connection1.getInputStream()));
      /* one line per device: [ANAL1]|...|[ANALn]|[STATUS]|[INPUTS]|[DIGITAL OUTPUTS]|[ALARMS]
       * the last four are 32 hex digits each
       */
      for (int c = 0; c < devDatanr; c++) {
        // A null line, -123 or an ERROR line sets c to devDatanr, ending parsing for this device
        // and all later ones; earlier devices keep their new values.
        reply = in.readLine();
        if (reply != null && !reply.equals("-123") && !reply.startsWith("ERROR")) {
          // Expected tokens: one per analog channel plus status, inputs, outputs and alarms.
          // Example: 3 channels need 7 tokens. Any other count also ends parsing.
          int lenstr = devData[c].analNR + 1 + 1 + 1 + 1;
          StringTokenizer s2 = new StringTokenizer(reply, "|");
          if (s2.countTokens() == lenstr) {
            int z;
            for (z = 0; z < devData[c].analNR; z++) { // legge i valori analogici
              String field = s2.nextToken();
              // Each value is stored with its unit, e.g. "12.5 bar" for field 12.5 and unit bar.
              devData[c].values[z] = field + " " + devData[c].um[z];
            }
            // ********************** ANALIZZIAMO LO STATO ****************
            String field = s2.nextToken();
            // The on state is the lowest bit of the last of the 32 hex digits, so an odd last
            // digit means on. A field shorter than 32 characters throws and ends the poll.
            int digit = Integer.parseInt(String.valueOf(field.charAt(31)), 16);// parse one hex digit
            if ((digit & 1) != 0) {
              devData[c].state_onoff = true; // il device is on
            } else {
              devData[c].state_onoff = false;
            }
            // *************** ORA GLI INPUTS *****************************
            field = s2.nextToken();
            int wx;
            for (wx = 0; wx < devData[c].inputNR; wx++) {
              // Bit n lives in hex digit 31 - n / 4 counted from the left, at position n % 4
              // within it. Example: bit 5 is digit 30 with mask 1 << 1 = 2, so digit A (1010) sets
              // it.
              digit = Integer.parseInt(String.valueOf(field.charAt(31 - devData[c].inputsBit[wx] / 4)), 16);// the hex digit holding the input's bit
              if ((digit & (1 << devData[c].inputsBit[wx] % 4)) != 0) // we take the input's bit
              {
                devData[c].inputsVal[wx] = true; // the input is active
              } else {
                devData[c].inputsVal[wx] = false;
              }
            }
            // ************************ ORA LE USCITE DIGITALI *************************
            field = s2.nextToken();
            for (wx = 0; wx < devData[c].digiNR; wx++) {
              // Outputs use the same bit layout as inputs.
              digit = Integer.parseInt(String.valueOf(field.charAt(31 - devData[c].digioBit[wx] / 4)), 16);// the same we did for inputs
              if ((digit & (1 << devData[c].digioBit[wx] % 4)) != 0) {
                devData[c].digiVal[wx] = true;
              } else {
                devData[c].digiVal[wx] = false;
              }
            }
            // *************************** ORA GLI ALLARMI **********************
            field = s2.nextToken();
            // Any nonzero digit in the alarm field marks the device in alarm; only the all-zero
            // 32-digit text means none.
            if (!field.equals("00000000000000000000000000000000")) {
              devData[c].inAlarm = true;
            } else {
              devData[c].inAlarm = false;
            }
            // *************************** ORA LA NOLINK **********************
            digit = Integer.parseInt(String.valueOf(field.charAt(0)), 16);// we take the first digit to check NO-LINK
            if (((digit >> 3) & 1) == 1) {
              devData[c].state_nolink = true; // if nolink true
              devData[c].state_onoff = false;
            } else {
              devData[c].state_nolink = false;
            }
            // *************************** DO STUFFS when not running **************************
            if (devData[c].state_nolink || devData[c].state_onoff == false) // NOLINK we have nothing!
            {
              // An off or unlinked device shows " - - - " with the unit, and all its outputs and
              // inputs read as off, so stale values are not painted.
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
      in.close();
    } catch (Exception e) {
      // Any exception, such as a bad hex digit or a short field, ends the poll and is only logged;
      // values parsed before it stay.
      System.err.println(e);
    }
  }

  public String getAppletInfo() {
    return "LaJout applet for Example Corp\nby Jane Doe 2004/2005\n";
  }

    /* Sensible area of a piano, linked to the piano with index pIdx */
  protected class SensibleArea
  {  /* A SensibleArea is an area of the drawing that reacts to the mouse*/

    /**
     * A click inside the box, with strict bounds, shows the layer at pIdx. A null color draws a
     * gray outline only. With inAlarm set in runtime, update adds a red and white frame around it.
     */
    public int xd, yd, wd, hd, pIdx;
    public boolean inAlarm = false;  // alarm flag
    public Color color;

    public SensibleArea(int x, int y, int w, int h, int PIdx, Color col)
    {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      pIdx = PIdx;
      color = col;
    }
  }

    /**
     * Background rectangle of a piano, optionally with a shadow.
     */
  protected class SimpleRect
  {  /* A simple rect is a rect with eventually a 
                 shadow, i.e. 
                 ------
               /      /|
              ------  |
              |    |  |-
              |    |  / 
              ------ /  

       this is a Rect with a shadow, */
    public int xd, yd, wd, hd;
    /**
     * null draws a black outline only. hasShadow adds dark gray outlines widened by 1 and 2 pixels
     * to the right and bottom.
     */
    public Color bgColor;
    public boolean hasShadow;

    public SimpleRect(int x, int y, int w, int h,
                      Color bgColor, boolean hasShadow)
    {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      this.bgColor = bgColor;
      this.hasShadow = hasShadow;
    }
  }

  /**
   * Image element loaded from /Datashow/Layout/images/ on the code base host and drawn scaled into
   * its box.
   */
  protected class DispImage
  {
    public String imageName;
    public int xd;
    public int yd;
    public int wd;
    public int hd;
    public Image myImage;
    /**
     * Width over height; PROP-YES keeps it when resizing.
     */
    public float proportion;

    /**
     * Loads the named image and waits on a fresh MediaTracker, which blocks the calling thread
     * until loading ends. A wd and hd of 0 take the image's own size. The shared tracker is left
     * null afterwards, so later users must create one. proportion is wd / hd, which is Infinity or
     * NaN when hd is 0.
     */
    public DispImage(int x, int y, int w, int h, String imgname)
    {
      this.xd = x;
      this.yd = y;
      this.wd = w;
      this.hd = h;
      this.imageName = imgname;
      LaJout.this.tracker = new MediaTracker(LaJout.this.mF);
      try {
        // The absolute path passed to new URL(base, path) replaces the code base path and keeps
        // only its host.
        this.myImage = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), "/Datashow/Layout/images/" + this.imageName));

        LaJout.this.tracker.addImage(this.myImage, 0);
        LaJout.this.tracker.waitForAll();
        if ((this.wd == 0) && (this.hd == 0)) {
          this.wd = this.myImage.getWidth(null);
          this.hd = this.myImage.getHeight(null);
        }
      } catch (Exception e) {
        // A failure is only logged; the sizes stay as given.
        System.err.println("eek loading image");
      }
      LaJout.this.tracker = null;

      this.proportion = ((float) this.wd / this.hd);
    }
  }

  protected class DescText {
    public int xd;
    public int yd;
    public String text;
    /**
     * Font size in points, 10 + 2 * idx_size. It is also the hit height above the baseline in
     * mouseClicked.
     */
    public int size = 10;
    /**
     * Estimated at 7 pixels per character until update measures the real width when doFontMetrics
     * is set.
     */
    public int len;
    public Font myFont;
    public Color color;
    /**
     * Choice indexes kept so EDITMI can reselect the Text dialog's choices.
     */
    public byte idx_attr;
    public byte idx_size;
    public byte idx_font;
    public byte idx_col;

    /**
     * Builds the font from the dialog indexes. Attribute 0, 1 and 2 equal Font.PLAIN, BOLD and
     * ITALIC. Bold Arial (font 0, attribute 1) comes from the shared cache. Example: idx_size 3
     * gives 16 points. An empty text becomes "(empty)" so it stays visible and clickable.
     */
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

      // Values outside 0 to 2 leave attr at 0, plain.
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

      if (idx_font == 0 && idx_attr == 1) {
        this.myFont = LaJout.this.getFontARB(this.size);
      } else
        this.myFont = new Font(LaJout.this.decodeFont(idx_font + 1), attr, this.size);
    }
  }

  /**
   * Per-device record built from configuration strings. The value dialog is built by createDialog
   * on first use; then resetOrig and the placing code read its widgets.
   */
  protected class DispData
  {
    /**
     * realuid is sent to runtime.cgi and devalarm.cgi. uid is the address put into command queries
     * and into the display name.
     */
    public short realuid;
    public short uid;
    public String typology;
    public String nomeDisp_orig;
    public TextField nomeDisp;
    /**
     * Parallel arrays indexed by analog channel, filled up to analNR.
     */
    public String[] um = new String[MAX_ANALS];
    public String[] values = new String[MAX_ANALS];
    public String[] labels_orig = new String[MAX_ANALS];
    public String[] inputs_orig = new String[MAX_DIGIS];
    /**
     * Bit number of each input in the runtime inputs field.
     */
    public byte[] inputsBit = new byte[MAX_DIGIS];
    public boolean[] inputsVal = new boolean[MAX_DIGIS];
    public byte[] digioBit = new byte[MAX_DIGIS];
    public boolean[] digiVal = new boolean[MAX_DIGIS];
    /**
     * Two images per output: 2 * i when off and 2 * i + 1 when on. update picks 2 * i + 1 when
     * digiVal[i] is set.
     */
    public Image[] digioImg = new Image[2 * MAX_DIGIS];
    public String[] digioCB_name = new String[MAX_DIGIS];
    public TextField[] labels;
    public TextField[] inputs;

    public Checkbox[] inputsCB;

    public Checkbox[] inputsBlink;
    public Checkbox[] valCB;
    public Checkbox[] digioCB;
    public Checkbox[] digioReset;
    public Checkbox[] digioCBTypeMot;
    public CheckboxGroup[] digioCBType;
    /**
     * allCommands indexes the device supports, cmds_nr of them.
     */
    public byte[] commands = new byte[MAX_CMDS_PER_DISP];
    public byte cmds_nr = 0;
    public byte digiNR = 0;
    public byte analNR = 0;
    public byte inputNR = 0;
    /**
     * False when the configuration gave a noOn value; then no on or off icon is drawn or measured.
     */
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

    /**
     * Restores the original texts and clears the selections: analog and input boxes off, outputs
     * off with Icon selected. createDialog must have run first, or the widget arrays are null.
     */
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

    /**
     * Builds the value dialog once. Rows come in order: the name, a style row, one row per analog,
     * input and output, and a style row after each nonempty group, then Place and Finish. Those
     * buttons send place_add_device and close_add_device to whichever layer is listening.
     */
    public void createDialog() {
      if (this.valDialog != null)
      {
        return;
      }
      this.labels = new TextField[MAX_ANALS];
      this.inputs = new TextField[MAX_DIGIS];
      this.inputsCB = new Checkbox[MAX_DIGIS];
      this.inputsBlink = new Checkbox[MAX_DIGIS];
      this.valCB = new Checkbox[MAX_ANALS];
      this.digioCB = new Checkbox[MAX_DIGIS];
      this.digioReset = new Checkbox[MAX_DIGIS];
      this.digioCBType = new CheckboxGroup[MAX_DIGIS];
      this. digioCBTypeMot = new Checkbox[MAX_DIGIS];
      // currentcolor switches group backgrounds between col2 and blu_chiaro.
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
      // <None> at index 7 decodes to null, so the name band is not filled.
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
      // Text defaults to index 6, black.
      this.devFGColor.select(6);
      deviceStyleRow.add(this.devFGColor);
      this.fsize1.setForeground(Color.black);
      // Index i means 10 + 2 * i points, the same i * 2 + 10 used when placing.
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
        // gc is shared by all rows, so each row sets gridx, fill, anchor and weightx again before
        // adding.
        gc.gridx = 0;
        gc.gridy = 0;
        gc.gridwidth = 1;
        gc.gridheight = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        inputRow.add(inputLeftPanel, gc);

        Panel inputRightPanel = new Panel();
        inputRightPanel.setLayout(LaJout.this.fl_lo_right_0_0);
        inputRightPanel.setForeground(Color.black);

        this.inputsBlink[i] = new Checkbox("Blink", false);
        inputRightPanel.add(this.inputsBlink[i]);
        gc.gridx = 1;gc.fill = GridBagConstraints.NONE;gc.anchor = GridBagConstraints.WEST;gc.weightx = 0.0D;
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
        // Background choices follow the decodeColorR order: White, Yellow, <None>.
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
        gc.fill = GridBagConstraints.BOTH;
        gc.anchor = GridBagConstraints.EAST;
        gc.weightx = 1.0D;
        gc.weighty = 1.0D;
        stateRow.add(stateLeftPanel, gc);

        Panel stateRightPanel = new Panel();
        stateRightPanel.setLayout(LaJout.this.fl_lo_right_0_0);
        stateRightPanel.setForeground(Color.black);

        // A group per output makes Icon and Motion exclusive in each row. Icon is preselected, and
        // the placing code reads the selected label.
        this.digioCBType[i] = new CheckboxGroup();
        this. digioReset[i] = new Checkbox("Icon", this.digioCBType[i], true);

        stateRightPanel.add(this.digioReset[i]);

        this.digioCBTypeMot[i] = new Checkbox("Motion", this.digioCBType[i], false);
        stateRightPanel.add(this.digioCBTypeMot[i]);
        gc.gridx = 1;gc.fill = GridBagConstraints.NONE;gc.anchor = GridBagConstraints.WEST;gc.weightx = 0.0D;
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
      // The scroll pane keeps the full height, while the dialog is capped at the screen height
      // minus 175, so long lists scroll.
      dialogScrollPane.setSize(311, vSize);
      if (vSize > LaJout.this.screenSize.height - 175)
        vSize = LaJout.this.screenSize.height - 175;
      // Dialog height is vSize plus 20 plus 38 pixels.
      this.valDialog.setSize(313, 20 + vSize + 38);
      dialogScrollPane.add(contentPanel);
      gc.gridy = 0;
      gc.gridwidth = 1;
      gc.gridheight = 1;
      gc.fill = GridBagConstraints.BOTH;
      gc.anchor = GridBagConstraints.CENTER;
      gc.weightx = 0.0D;
      gc.weighty = 1.0D;
      // Scroll pane on row 0 takes all extra height; the button row below it keeps its own size.
      this.valDialog.add(dialogScrollPane, gc);
      gc.gridy = 1;
      gc.fill = GridBagConstraints.NONE;
      gc.weighty = 0.0D;
      this.valDialog.add(JBtnPanel, gc);
      JBtnPanel = null;
      dialogScrollPane = null;
    }

    /**
     * Parses |-separated lists. analogs alternate label and unit. inputNames pair by position with
     * inputBits. outputs alternate name and bit, while outputImages gives an off and an on image
     * per output. commandList holds allCommands indexes.
     */
    public DispData(short address, String name, String analogs, String outputImages, String outputs, String inputNames, String inputBits, String typology, String commandList, short realuid, String noOn)
    {
      // Any non-null noOn, even an empty one, turns off the on/off icon.
      if (noOn != null) this.has_on = false;
      this.typology = typology;
      this.realuid = realuid;

      this.uid = address; this.nomeDisp_orig = "";

      // Pads the address to three digits: 7 gives "007 name" and 42 "042 name".
      if (address < 100) this.nomeDisp_orig += "0";
      if (address < 10) this.nomeDisp_orig += "0";
      this.nomeDisp_orig = this.nomeDisp_orig + address + " " + name;

      if (analogs != null) {
        StringTokenizer st = new StringTokenizer(analogs, "|");

        while (st.hasMoreTokens()) {
          this.labels_orig[this.analNR] = st.nextToken();
          // An odd number of analog tokens makes this nextToken throw NoSuchElementException out
          // of the constructor.
          this.um[this.analNR] = st.nextToken();
          this.values[this.analNR] = "0.00000 " + this.um[this.analNR];
          this.analNR++;
        }
      }
      StringTokenizer st;
      if ((inputNames != null) && (inputBits != null)) {
        st = new StringTokenizer(inputNames, "|");
        StringTokenizer bits = new StringTokenizer(inputBits, "|");
        while (st.hasMoreTokens()) {
          this.inputs_orig[this.inputNR] = st.nextToken();
          // Needs at least as many bit tokens as names, each fitting in a byte.
          this.inputsBit[this.inputNR] = Byte.parseByte(bits.nextToken());
          this.inputNR++;
        }
      }
      if ((outputs != null) && (outputImages != null)) {
        st = new StringTokenizer(outputs, "|");
        StringTokenizer images = new StringTokenizer(outputImages, "|");
        while ((images.hasMoreTokens()) && (st.hasMoreTokens())) {
          try {
            // Takes two image tokens per output; relative names resolve against the code base.
            // Images are queued on the tracker only outside global mode, and then the tracker must
            // be non-null.
            this.digioImg[(2 * this.digiNR)] = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), images.nextToken()));
            this.digioImg[(2 * this.digiNR + 1)] = LaJout.this.getImage(new URL(LaJout.this.getCodeBase(), images.nextToken()));
            if (!LaJout.this.isGlobal) {
              LaJout.this.tracker.addImage(this.digioImg[(2 * this.digiNR)], 0);

              LaJout.this.tracker.addImage(this.digioImg[(2 * this.digiNR + 1)], 0);
            }

          }
          catch (Exception e)
          {
            // A failed image is logged, and the output is still added with its name and bit.
            System.err.println("jaaart" + e);
          }
          // Name then bit from outputs. The loop runs while both tokenizers have tokens, so an odd
          // outputs count throws on the second token.
          this.digioCB_name[this.digiNR] = st.nextToken();
          this.digioBit[this.digiNR] = Byte.parseByte(st.nextToken());

          this.digiNR++;
        }
      }
      this.cmds_nr = 0;
      if (commandList != null) {
        st = new StringTokenizer(commandList, "|");
        while (st.hasMoreTokens()) {
          // More than MAX_CMDS_PER_DISP entries overflow the commands array.
          this.commands[this.cmds_nr] = Byte.parseByte(st.nextToken());
          this.cmds_nr++;
        }
      }
      st = null;
    }
  }

    /**
     * Placed view of a device. It records which labels, inputs and output icons it shows, with
     * their colors and font sizes. values_pos, inputs_pos and images_pos hold indexes into the
     * device's DispData arrays, so runtime values show without rebuilding the view.
     */
    protected class Dispositivo {
        public int cDev, xd, yd, wd, hd;
        public int labels_nr;
        public Vector labels = new Vector(1, 1);		/* Labels                  	*/
        /**
         * Label column widths measured by update, one per label.
         */
        public Vector labels_dim = new Vector(1, 1);
        public int inputs_nr;
		public Vector inputs = new Vector(1, 1);		/* Names of the inputs     	*/
        public Vector inputs_pos = new Vector(1,1);  /* Positions of the inputs	*/
        public boolean[] inputs_blink = new boolean[MAX_DIGIS];
		public Vector values_pos = new Vector(1, 1);		/* Values position         	*/
		public Vector images_pos = new Vector(1, 1);		/* Images to be drawn			*/
        public int images_nr;                                  /* Number of images			*/
        public String labeld;
        /**
         * Measured name width plus 4, used to center the name.
         */
        public int labeld_dim;
        /**
         * orig_colord keeps the name background given at construction.
         */
        public Color colord, fgcolord, orig_colord;
        public Color analcolor, analfgcolor, inputcolor, statecolor;
        public int fsize1, fsize2, fsize3;
        /**
         * Copies the first number_of_labels, images_number and numer_of_inputs entries of the
         * given arrays. wd stays 0 here; update sets it when doDeviceMetrics runs. blinkArray is
         * kept by reference, not copied.
         */
        public Dispositivo(String labeld, int xd, int yd, int w, int h,
                Color c, String[] values, int number_of_labels,
                int images_number, Color fc, int ci, int[] values_position,
                int[] images_position, int numer_of_inputs, String[] inputs,
                int[] inputs_position, Color a, Color af, Color ic, Color f,
                int ft1, int ft2, int ft3, boolean[] blinkArray) {
            this.fsize1 = ft1;
            this.fsize2 = ft2;
            this.fsize3 = ft3;
            this.cDev = ci;
            this.xd = xd;
            this.yd = yd;
            this.hd = h;
            this.labeld = labeld;
            this.colord = c;
            this.orig_colord = colord;
            this.fgcolord = fc;
            this.images_nr = images_number;

            for (int i = 0; i < images_number; i++)
                this.images_pos.addElement(new Integer(images_position[i]));

            for (int i = 0; i < number_of_labels; i++) {
                this.labels.addElement(values[i]);
                this.values_pos.addElement(new Integer(values_position[i]));
            }
            this.labels_nr = number_of_labels;
            this.inputs_nr = numer_of_inputs;
            for (int i = 0; i < numer_of_inputs; i++) {
                this.inputs.addElement(inputs[i]);			
                this.inputs_pos.addElement(new Integer(inputs_position[i]));
            }
            this.analcolor = a;
            this.analfgcolor = af;
            this.inputcolor = ic;
            this.statecolor = f;
            this.inputs_blink = blinkArray;
        }
    }

    /**
     * Placed command button. cCmd is its single allCommands index, or -1 when commandList holds
     * several. cDev is the device index, or -1 for a global button whose devices are globalUids[0]
     * to globalUids[globalNR - 1].
     */
    protected class DispCmd {
        public int cDev;
        public int cCmd;
        public int xd, yd, wd, hd;
        public int strlen;
        public Color bgColor;
        public Color textColor;
        public boolean has_text;
        public String myname;
        public String code;
        public boolean usecode = false;
        public short globalUids[] = new short[MAX_DISPOSITIVOS];
        public short globalNR = 0;
        public int commandList[] = new int[MAX_CMDS];
        public int commandNR = 0;
        /**
         * Caption size in points, cmdFsize index * 2 + 8.
         */
        public int fontSize = 9;
        /**
         * Keeps the given arrays by reference; the placing code builds fresh arrays for every
         * button.
         */
        public DispCmd(int xd, int yd, int w, int h, int cDev, int cCmd,
                Color bg, boolean hasText, Color tc, short globalNR,
                short[] globalUids, String myname, int fontsize, String code,
                boolean usecode, int commandNR, int[] commandList) {
            this.xd = xd;
            this.yd = yd;
            this.wd = w;
            this.hd = h;
            this.cDev = cDev;
            this.cCmd = cCmd;
            this.bgColor = bg;
            this.has_text = hasText;
            this.textColor = tc;
            this.globalNR = globalNR;
            this.globalUids = globalUids;
            this.myname = myname;
            this.fontSize = fontsize;
            this.code = code;
            this.usecode = usecode;
            this.commandList = commandList;
            this.commandNR = commandNR;
        }
    }

  /**
   * This window draws an application layer. Layers are handled by the
   * LaJout applet.
   */
  protected class Piano extends Frame
     implements MouseMotionListener, MouseListener, ActionListener,
                WindowListener, ItemListener
  {


    public boolean needsFastRefresh = true; // true when some input blinks in RT
    public Dialog codeDialog; // dialog d'entrata di codice
    public TextField codeValue; // codice
    public Color gridColor = Color.lightGray; // colore della grata
    /**
     * The Grid choice list.
     */
    public Choice gridColorCh; // choice del colore
    public boolean hasGrid = false; // ha la grata
    /**
     * The Grid check box menu item.
     */
    private CheckboxMenuItem grid; // checkbox
    /**
     * The Grid window specific dialog.
     */
    private Dialog gridWindow; // finestra relativa
    /**
     * Choice list of the device typologies shown in the globals window.
     */
    private Choice globalDeviceType;
    /**
     * Modal warning before placing a button that sends several commands.
     */
    private Dialog warnPlaceCom;
    /**
     * Current Piano instance window height and width.
     */
    public int hd, wd;
    private Dialog imgloader;
    /**
     * This layer's image chooser list, seeded from flistMain.
     */
    List flist;
    /**
     * The dialog for inserting editing a text in the current Piano instance.
     */
    Dialog ctextWindow; // per il testo
    /* lists of the elements placed on the drawing */
    int disprect_nr = 0;
    /**
     * Each element Vector has its own count field used as the loop bound. Deleting nulls a slot
     * without shrinking the Vector, and new elements reuse the first null slot.
     */
    public Vector disprect = new Vector(1, 1); // vettore contenente i rettangoli display
    int simplerect_nr = 0;
    public Vector simplerect = new Vector(1, 1); // vettore contenente le linee e i rettangoli da mostrare
    int senses_nr = 0;
    public Vector senses = new Vector(1, 1); // vettore contenente i sensori
    int ctexts_nr = 0;
    public Vector ctexts = new Vector(1, 1); // vettore contenente tutti i testi
    int device_nr = 0;
    public Vector devices = new Vector(1, 1); // vettore contenente tutti i devices
    /**
     * Number of checkboxes in the open command window.
     */
    public int total_cmd = 0;
    int dispcmd_nr = 0;
    public Vector dispcmd = new Vector(1, 1); // "onClick" dialogs
    int dispimage_nr = 0;
    public Vector dispimage = new Vector(1, 1);
    /**
     * The image for the background of the piano.
     */
    Image mybgimage;
    /**
     * The background image's name.
     */
    String mybgimageName;
    /**
     * Text input field for text editing.
     */
    public TextField ctextTF;
    /**
     * Choice list for text editing.
     */
    private Choice ctextFont, ctextAttr, ctextDim, ctextCol;
    /**
     * The rectangle insertion dialog.
    */
    public Dialog rectWindow;
    /**
     * Background color choice for rectangles.
     */
    public Choice rectBgColor;
    /**
     * The shadow effect on the rectangle, initially off.
     */
    public Checkbox rectShadow;
    /**
     * the Sensible Area Dialog for coloring the sensible area.
     */
    public Dialog sensaWindow;
    /**
     * Choice list for choosing the sensible color to be assigned.
     */
    private Choice sensaColor;
    /**
     * The globals dialog, filtered by device typology.
     */
    public Dialog globalWindow;
    /**
     * The menu bar applied to this piano.
     */
    private MenuBar mb = new MenuBar();
    /**
     * The menus associated to this piano.
     */
    private Menu tool_menu = new Menu("Insert");
    private Menu winMenu = new Menu("Windows");
    private Menu layer_menu = new Menu("Layers");
    private Menu fileMenu = new Menu("File");
    /**
     * Images and Runtime specific menus
     */
    private Menu imagesMenu = new Menu("Images");
    private Menu runtimeMenu = new Menu("Layout");
    /**
     * Menu items kept for later changes.
     */
    private MenuItem addSensArea;
    /**
     * Last window menu item created.
     */
    private MenuItem winMain;
    private MenuItem startRT;
    private MenuItem stopRT;
    private MenuItem saveAllMi;
    private MenuItem newPiano;
    private MenuItem saveLayoutMI;
    /**
     * The new layer dialog.
     */
    private Dialog newDialog;
    /**
     * Inputs and buttons of the new layer dialog.
     */
    TextField New_nome;
    Choice New_colore;
    private Choice New_colore2;
    private Button new_yes, new_no;
    /**
     * The confirmation dialogs for deletion actions and the other
     * confirmSave action.
     */
    private Dialog confirmDialog;
    private Dialog confirmDialog1;
    private Dialog confirmDialogSave;
    /**
     * The popup menu for a selected object.
     */
    private PopupMenu helperMenu;
    /**
     * Popup menu variants: with an "Edit List" item, and without "Edit".
     */
    private PopupMenu helperMenuExt;
    private PopupMenu helperMenuSmall;
    /**
     * The popup window menu item which starts moving the control
     * on the selected piano window.
     */
    private MenuItem moveMI;
    /**
     * The popup window menu item to edit the control on the layer.
     */
    private MenuItem editMI;
    /**
     * The popup window menu item to delete the object on the layer.
     */
    private MenuItem deleteMI;
    /**
     * The popup window list menu item to edit list children
     * of a device.
     */
    private MenuItem editListMI;
    /**
     * True when the image chooser was opened for a new image element rather than a background.
     */
    boolean inserting_small_image = false;
    /**
     * 1 after Ok in the image chooser, 0 after Cancel or Add Layer.
     */
    int choosenImg = 0;
    /**
     * The index of this layer.
     */
    private int myIndex = 0;
    /**
     * The background color of this layer.
     */
    Color myBgcolor;
    /**
     * The name of this layer.
     */
    String pianoName;
    /**
     * Off-screen image and its graphics. update creates them at the window size on first paint;
     * switching layers nulls them so they are rebuilt.
     */
    public Image buffer;
    public Graphics gg;
    /**
     * Index of the device view measured by the next update while doDeviceMetrics is set.
     */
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
    /**
     * Offset from the element's corner to the pointer, taken on the first move so the element
     * keeps the point it was grabbed by.
     */
    private int mod_x = 0;
    private int mod_y = 0;
    /**
     * True until the first move of a drag records mod_x and mod_y. A click before any move drops
     * the element where it was.
     */
    private boolean firstdragging = false;
        /* 1 device, 2 text, 3 sense, 4 rect, 5 cmd, 6 simple rect, 7 image */
    int onWhat = 0;
    final LaJout outer; // the applet this piano belongs to

    protected Piano(LaJout xl) {       // costruttore tutto dallapplet
      outer = xl;
    }

    /**
     * Binds the layer to the enclosing applet.
     */
    Piano() { this(LaJout.this); }

    /**
     * Builds the modal code prompt once. Enter in the field fires c-ok through the shortcut at the
     * top of actionPerformed, and the echo character hides the typed code.
     */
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

    /**
     * Built once with its own owner Frame. PC2OK starts placement and PC2EX cancels.
     */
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

    /**
     * Adds a name only if no entry equals it, so the list holds no duplicates.
     */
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
      // Builds the modal image chooser owned by this layer. Ok and Cancel send ok_limg and
      // canc_limg, and what Ok does depends on which flag opened it.
      flist = new List(12);
      imgloader = new Dialog(this, true);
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

    /**
     * Disables the editing menus for runtime and enables them again afterwards. On entering
     * runtime it scans the device views and sets needsFastRefresh only when a shown input blinks.
     */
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
          // An error reading one view is ignored and the scan goes on.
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

    /**
     * errorCommands is hidden when closed. Otherwise the window is hidden only when this layer is
     * not the main one, so closing the main layer leaves it open.
     */
    public void windowClosing(WindowEvent w) {
      if (w.getWindow() == outer.errorCommands) {
        w.getWindow().setVisible(false);
      }
      if (myIndex != outer.mainLayer) {
        w.getWindow().setVisible(false); // only layers other than the main one are hidden
      }
    }

    /**
     * Keeps imgwaitWindow in front while it is visible, unless the load error window shows.
     */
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


    /**
     * Sets up the layer window with its menus and dialogs.
     * @param pianoName the layer name, may be empty
     * @param bgColor the background color
     * @param x the horizontal position of the window
     * @param y the vertical position of the window
     * @param wd the width of the window
     * @param hd the height of the window
     * @param mybgimage the background image
     * @param mybgimageName the background image name
     * @param show whether the window is shown
     * @param index the index of the layer
     */
    public void init(String pianoName, Color bgColor, int x, int y,
                     int wd, int hd, Image mybgimage, String mybgimageName,
                     boolean show, int index)
    {
      // Stores the layer's color, index and background image before the window is sized.
      myBgcolor = bgColor;
      myIndex = index;
      this.mybgimage = mybgimage;
      this.mybgimageName = mybgimageName;

      // The window gets a fixed size, and wd and hd keep it for this layer.
      setBounds(x, y, wd, hd);
      this.hd = hd;
      this.wd = wd;
      setResizable(false);
      addMouseMotionListener(this);
      addMouseListener(this);
      this.pianoName = pianoName;
      // An empty name becomes "Untitled <index>".
      if(this.pianoName.equals(""))
      {
        // no given name
        this.pianoName = new StringBuffer("Untitled ")
                          .append(myIndex).toString();
      }
      // The main layer's title gets " (Main)", except in global mode.
      if(myIndex==LaJout.this.mainLayer && isGlobal==false)
      {
        setTitle(new StringBuffer(this.pianoName).append(" (Main)")
                  .toString());
      } else setTitle(this.pianoName);
      // creation of text formatter dialog window
      if(!justRT)
      {
      // The editing dialogs and menus below are built only outside run-time-only mode. In that
      // mode these fields stay null, so editing handlers must not be reached.
      ctextWindow = new Dialog(this, true);
      ctextTF = new TextField();
      ctextFont = new Choice();
      ctextAttr = new Choice();
      ctextDim = new Choice();
      ctextCol = new Choice();
      // creation of the rectangle dialog window
      rectWindow = new Dialog(this, "Rectangle", true);
      rectBgColor = new Choice();
      rectShadow = new Checkbox("Shadow Effect",
                                 false);
      sensaWindow = new Dialog(this, true);

      sensaColor = new Choice();
      globalWindow = new Dialog(this, "Globals", false);
      // initialize the popup windows item menu
      helperMenu = new PopupMenu();
      // the popup window menu item which starts moving the control
      // on the selected piano window.
      moveMI = new MenuItem("Move");
      moveMI.setActionCommand("MOVEMI");
      moveMI.addActionListener(this);
      helperMenu.add(moveMI);

      editMI = new MenuItem("Edit");
      editMI.setActionCommand("EDITMI");
      editMI.addActionListener(this);
      helperMenu.add(editMI);

      deleteMI = new MenuItem("Delete");
      deleteMI.setActionCommand("DELETEMI");
      deleteMI.addActionListener(this);
      helperMenu.add(deleteMI);

      // A popup menu must be added to the frame before show can display it there.
      add(helperMenu);

      // SMALL menu
      helperMenuSmall = new PopupMenu();
      // the popup window menu item which starts moving the control
      // on the selected piano window.
      moveMI = new MenuItem("Move");
      // moveMI, editMI and deleteMI are reassigned for each popup, so the fields end up holding
      // the last popup's items. All copies send the same commands.
      moveMI.setActionCommand("MOVEMI");
      moveMI.addActionListener(this);
      helperMenuSmall.add(moveMI);

      deleteMI = new MenuItem("Delete");
      deleteMI.setActionCommand("DELETEMI");
      deleteMI.addActionListener(this);
      helperMenuSmall.add(deleteMI);

      add(helperMenuSmall);

      helperMenuExt = new PopupMenu();
      // the popup window menu item which starts moving the control
      // on the selected piano window.
      moveMI = new MenuItem("Move");
      moveMI.setActionCommand("MOVEMI");
      moveMI.addActionListener(this);
      helperMenuExt.add(moveMI);

      editMI = new MenuItem("Edit");
      editMI.setActionCommand("EDITMI");
      editMI.addActionListener(this);
      helperMenuExt.add(editMI);

      editListMI = new MenuItem("Edit List");
      editListMI.setActionCommand("ELISTMI");
      editListMI.addActionListener(this);
      helperMenuExt.add(editListMI);

      deleteMI = new MenuItem("Delete");
      deleteMI.setActionCommand("DELETEMI");
      deleteMI.addActionListener(this);
      helperMenuExt.add(deleteMI);

      add(helperMenuExt);

      // dialogs initialisation with suitable data
      sensaWindow.setTitle("Sensible Area Color Selection");
      sensaWindow.setLayout(gr_lo_0_1);
      sensaWindow.setBounds(100, 100, 200, 120);
      Panel prow = new Panel();
      sensaColor.setForeground(Color.black);
      sensaColor.add("White");
      sensaColor.add("Blue");
      sensaColor.add("Yellow");
      sensaColor.add("Red");
      sensaColor.add("Pink");
      sensaColor.add("Green");
      sensaColor.add("Black");
      sensaColor.add("<Transparent>");
      // Defaults to <Transparent>, which decodes to null: an outline only.
      sensaColor.select(7);
      prow.add(sensaColor);
      sensaWindow.add(prow);
      prow = new Panel();
      Button b = new Button("Ok");
      b.setActionCommand("okaddsens");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("Cancel");
      b.setActionCommand("caddsens");
      b.addActionListener(this);
      prow.add(b);
      sensaWindow.add(prow);
      // creation of the rectangle dialog window
      rectBgColor.setForeground(Color.black);
      rectBgColor.add("White");
      rectBgColor.add("Blue");
      rectBgColor.add("Yellow");
      rectBgColor.add("Red");
      rectBgColor.add("Pink");
      rectBgColor.add("Green");
      rectBgColor.add("Black");
      rectBgColor.add("Gray");
      rectBgColor.add("Dk.Gray");
      rectBgColor.add("<none>");
      rectWindow.setLayout(gr_lo_0_1);
      rectWindow.setBackground(blu_chiaro);
      prow = new Panel();
      prow.add(new Label("BG Color:"));
      prow.add(rectBgColor);
      rectWindow.add(prow);
      prow = new Panel();
      prow.add(rectShadow);
      rectWindow.add(prow);
      prow = new Panel();
      b = new Button("Ok");
      b.setActionCommand("okaddrect");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("Cancel");
      b.setActionCommand("caddrect");
      b.addActionListener(this);
      prow.add(b);
      rectWindow.add(prow);
      // Centered using screenX and screenY from the applet's init.
      rectWindow.setBounds(screenX / 2 - 90, screenY / 2 - 80, 180, 160);
      // end building rectangle dialog

      // text formatter dialog composition
      ctextWindow.setTitle("Text Insertion");
      ctextWindow.setLayout(gr_lo_0_1);
      ctextWindow.add(ctextTF);
      ctextWindow.setBounds(100, 100, 310, 160);
      prow = new Panel();
      ctextFont.add("Arial");
      ctextFont.add("Courier");
      ctextFont.add("Helvetica");
      prow.add(ctextFont);
      ctextAttr.add("Plain");
      ctextAttr.add("Bold");
      ctextAttr.add("Italic");
      prow.add(ctextAttr);
      ctextDim.add("10");
      ctextDim.add("12");
      ctextDim.add("14");
      ctextDim.add("16");
      ctextDim.add("18");
      ctextDim.add("20");
      ctextDim.add("22");
      ctextDim.add("24");
      ctextDim.add("26");
      ctextDim.add("28");
      ctextDim.add("30");
      ctextDim.add("32");
      ctextDim.add("34");
      ctextDim.add("36");
      ctextDim.add("38");
      ctextDim.add("40");
      ctextDim.add("42");
      prow.add(ctextDim);
      ctextCol.setForeground(Color.black);
      ctextCol.add("White");
      ctextCol.add("Blue");
      ctextCol.add("Yellow");
      ctextCol.add("Red");
      ctextCol.add("Pink");
      ctextCol.add("Green");
      ctextCol.add("Black");
      prow.add(ctextCol);
      ctextWindow.add(prow);
      prow = new Panel();
      b = new Button("Ok");
      b.setActionCommand("okinstext");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("Cancel");
      b.setActionCommand("cinstext");
      b.addActionListener(this);
      prow.add(b);
      ctextWindow.add(prow);

      // end building text formatter dialog

      if(pianos_number==0)
      {
        // build the layers list window
        pianiListWin = new Dialog(mF, true);
        // Only the layer built while pianos_number is 0 creates the shared layers list window;
        // later layers reuse it.
        pianiListWin.setSize(180, 400);
        pianiListWin.setTitle("Layers...");
        pianiListWin.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        pianiListSP = new ScrollPane();
        pianiList = new Panel();
        // Ten rows at first; ldeleteok switches to one row per checkbox above ten.
        pianiList.setLayout(gr_lo_10_1);
        pianiListSP.add(pianiList);
        Button proceed = new Button("Proceed");
        proceed.setActionCommand("procpl");
        proceed.addActionListener(this);

        c.gridx =0;
        c.gridy =0;
        c.gridwidth =1;
        c.gridheight =1;
        c.fill = GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 0.5;
        c.weighty = 0.0;
        pianiListWin.add(proceed, c);

        Button cancel = new Button("Cancel");
        cancel.setActionCommand("cancpl");
        cancel.addActionListener(this);

        c.gridx =1;
        c.gridy =0;
        c.gridwidth =1;
        c.gridheight =1;
        c.fill =GridBagConstraints.NONE;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 0.5;
        c.weighty = 0.0;
        pianiListWin.add(cancel, c);

        c.gridx =0;
        c.gridy =1;
        c.gridwidth =2;
        c.gridheight =1;
        c.fill =GridBagConstraints.BOTH;
        c.anchor = GridBagConstraints.CENTER;
        c.weightx = 1.0;
        c.weighty = 1.0;
        pianiListWin.add(pianiListSP, c);
      }

      // Each layer has its own image chooser.
      createImageLoader();

      New_nome = new TextField(10);
      New_colore = new Choice();
      New_colore2 = new Choice();
      new_yes = new Button("OK");
      new_no = new Button("Cancel");

      // creation of the grid dialog window
      gridWindow = new Dialog(mF, "Grid Color", true);
      // Grid color chooser. okgrid decodes it with decodeColorExt, so Gray gives light gray and
      // Dk.Gray gray.
      gridColorCh = new Choice();
      gridWindow.setBounds(screenX / 2 - 80, screenY / 2 - 60,
                                  160, 120);
      gridWindow.setBackground(blu_chiaro);
      gridWindow.setForeground(Color.black);
      gridWindow.setLayout(gr_lo_2_1);
      prow = new Panel();
      prow.add(new Label("Color:"));
      gridColorCh.setForeground(Color.black);
      gridColorCh.add("White");
      gridColorCh.add("Blue");
      gridColorCh.add("Yellow");
      gridColorCh.add("Red");
      gridColorCh.add("Pink");
      gridColorCh.add("Green");
      gridColorCh.add("Black");
      gridColorCh.add("Gray");
      gridColorCh.add("Dk.Gray");
      // Gray, matching the initial lightGray grid color.
      gridColorCh.select(7);
      prow.add(gridColorCh);
      gridWindow.add(prow);
      prow = new Panel();
      b = new Button("Ok");
      b.setActionCommand("okgrid");
      b.addActionListener(this);
      prow.add(b);
      gridWindow.add(prow);

      // init the new dialog
      newDialog = new Dialog(this, "New Layer", true);
      newDialog.setBackground(java.awt.Color.white);
      newDialog.setBounds(100, 100, 200, 160);
      // 4 by 2 grid: name, color, an empty cell next to Image..., then OK and Cancel.
      newDialog.setLayout(new GridLayout(4, 2));
      newDialog.add(new Label("Name"));
      newDialog.add(New_nome);
      newDialog.add(new Label("Color"));
      New_colore.setForeground(Color.black);
      New_colore.add("White");
      New_colore.add("Blue");
      New_colore.add("Yellow");
      New_colore.add("Red");
      New_colore.add("Pink");
      New_colore.add("Green");
      New_colore.add("Black");
      newDialog.add(New_colore);
      newDialog.add(new Label(""));

      b = new Button("Image...");
      b.setActionCommand("loadimg");
      b.addActionListener(this);
      newDialog.add(b);

      new_yes.setActionCommand("new_yes");
      new_yes.addActionListener(this);
      newDialog.add(new_yes);

      new_no.setActionCommand("new_no");
      new_no.addActionListener(this);
      newDialog.add(new_no);

     // end building the new dialog

    // file menu composition
      MenuItem MI = new MenuItem("New Layout");
      MI.setActionCommand("newlayout");
      MI.addActionListener(this);
      fileMenu.add(MI);
      // Save asks for confirmation through SAVE-YES, and is disabled unless the page gave
      // CANSAVEFAST.
      saveAllMi = new MenuItem("Save");
      saveAllMi.setActionCommand("SAVE-YES");
      saveAllMi.addActionListener(this);
      fileMenu.add(saveAllMi);
      if(canSaveFast==false) saveAllMi.setEnabled(false);
      MI = new MenuItem("Load");
      MI.setActionCommand("loadall");
      MI.addActionListener(this);
      fileMenu.add(MI);
      MI = new MenuItem("Exit");
      MI.setActionCommand("exitall");
      MI.addActionListener(this);
      fileMenu.add(MI);
      mb.add(fileMenu);
      // end building file menu  composition

      // layer menu composition
      if(isGlobal==false)
      {
        // Global layouts drop Add Layer, Name, Set as Main and Delete, and the menu is called
        // Property.
        MI = new MenuItem("Add Layer");
        MI.setActionCommand("newp");
        MI.addActionListener(this);
        layer_menu.add(MI);

        MI = new MenuItem("Name");
        MI.setActionCommand("lname");
        MI.addActionListener(this);
        layer_menu.add(MI);
      } else layer_menu = new Menu("Property");


      MI = new MenuItem("Background Color");
      MI.setActionCommand("lcolor");
      MI.addActionListener(this);
      layer_menu.add(MI);

      MI = new MenuItem("Background Image");
      MI.setActionCommand("loadimg");
      MI.addActionListener(this);
      layer_menu.add(MI);

      MI = new MenuItem("Remove Image");
      MI.setActionCommand("lrimage");
      MI.addActionListener(this);
      layer_menu.add(MI);

      if(isGlobal==false)
      {
        MI = new MenuItem("Set as Main");
        MI.setActionCommand("lsetmain");
        MI.addActionListener(this);
        layer_menu.add(MI);

        MI = new MenuItem("Delete");
        MI.setActionCommand("ldelete");
        MI.addActionListener(this);
        layer_menu.add(MI);
      }

      mb.add(layer_menu);
      // end building layer menu

      // tool menu composition
      if(isGlobal==false)
      {
        // Devices and sensible areas can be placed only in non-global layouts.
        MI = new MenuItem("Device");
        MI.setActionCommand("add_device");
        MI.addActionListener(this);
        tool_menu.add(MI);
      }

      if(isGlobal==false)
      {
        addSensArea = new MenuItem("Sensible Area");
        addSensArea.setActionCommand("adds");
        addSensArea.addActionListener(this);
        tool_menu.add(addSensArea);
      }

      MI = new MenuItem("Text");
      MI.setActionCommand("instext");
      MI.addActionListener(this);
      tool_menu.add(MI);

      MI = new MenuItem("Image");
      MI.setActionCommand("insimage");
      MI.addActionListener(this);
      tool_menu.add(MI);

      MI = new MenuItem("Rectangle");
      MI.setActionCommand("insrect");
      MI.addActionListener(this);
      tool_menu.add(MI);

      MI = new MenuItem("Global Commands");
      MI.setActionCommand("insglobal");
      MI.addActionListener(this);
      tool_menu.add(MI);

      // Turning Grid on first opens the grid color dialog.
      grid = new CheckboxMenuItem("Grid", false);
      grid.addItemListener(this);
      tool_menu.add(grid);

      mb.add(tool_menu);
      // end building tool menu composition

      // image menu composition
      MI = new MenuItem("Send to Server");
      MI.setActionCommand("sendimage");
      MI.addActionListener(this);
      imagesMenu.add(MI);

      MI = new MenuItem("Delete from Server");
      MI.setActionCommand("deleteimg");
      MI.addActionListener(this);
      imagesMenu.add(MI);

      MI = new MenuItem("Download from Server");
      MI.setActionCommand("dnloadimg");
      MI.addActionListener(this);
      imagesMenu.add(MI);

      mb.add(imagesMenu);
      // end building image menu composition
      } // if !justRT

      // runtime menu composition
      if(isGlobal) {
        // Global layouts name this menu Exit in run-time-only mode and Test otherwise.
        if(justRT)
        {
          runtimeMenu = new Menu("Exit");
        } else runtimeMenu = new Menu("Test");
      }
      // Both items are created even in run-time-only mode, because setRT enables and disables
      // them.
      startRT = new MenuItem("Start");
      stopRT = new MenuItem("Stop");

      if(justRT)
      {
        // Exit application
        MenuItem MI = new MenuItem("Exit");
        // Run-time-only mode offers only Exit, which opens the applet's exit confirmation.
        MI.setActionCommand("exitall");
        MI.addActionListener(this);
        runtimeMenu.add(MI);
      } else {
        // start and stop of the run-time mode
        startRT.setActionCommand("startRT");
        startRT.addActionListener(this);
        runtimeMenu.add(startRT);
        stopRT.setActionCommand("stopRT");
        stopRT.addActionListener(this);
        stopRT.setEnabled(false);
        runtimeMenu.add(stopRT);
      }

      mb.add(runtimeMenu);
      // end building runtime menu composition

      // window menu: one item per existing layer
      if(isGlobal==false)
      {
        if(justRT)
        {
          winMenu = new Menu("Layers");
        }

        // Lists existing layers up to the larger of pianos_number + 1 and myIndex + 1, never past
        // pianos.size(), skipping null slots. The JW<i> command carries the pianos index.
        for(int i = 0; (i<pianos_number+1 || i<=myIndex) && i<pianos.size(); i++)
        {
          if(pianos.elementAt(i)!=null)
          {
            winMain = new MenuItem(((Piano)pianos.elementAt(i)).pianoName);
            winMain.setActionCommand(new StringBuffer("JW").append(i)
                                     .toString());
            winMain.addActionListener(this);
            winMenu.add(winMain);
          }
        }

        mb.add(winMenu);
      }
      // end building window menu composition

      setMenuBar(mb);

      // Generic confirmation; CONF-YES deletes the selected server images when deleting_image is
      // set.
      confirmDialog = new Dialog(this, "Confirm?", true);
      confirmDialog.setBounds(screenX / 2 - 80, screenY / 2 - 60,
                                  160, 120);
      confirmDialog.setBackground(blu_chiaro);
      confirmDialog.setForeground(Color.black);
      confirmDialog.setLayout(gr_lo_2_1);
      confirmDialog.add(new Label("Confirm Operation?", Label.CENTER));
      // prow and b are declared again here because the earlier ones live inside the editing-only
      // block.
      Panel prow = new Panel();
      Button b = new Button("Yes");
      b.setActionCommand("CONF-YES");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("No");
      b.setActionCommand("CONF-NO");
      b.addActionListener(this);
      prow.add(b);
      confirmDialog.add(prow);
      // end building confirmDialog

      // initialize the save all confirmation dialog
      confirmDialogSave = new Dialog(this, "Confirm Save All?", true);
      // Centered on the screen size read by the applet's init.
      confirmDialogSave.setBounds(screenX / 2 - 170, screenY / 2 - 60,
                              340, 120);
      confirmDialogSave.setLayout(gr_lo_2_1);
      confirmDialogSave.setBackground(blu_chiaro);
      confirmDialogSave.setForeground(Color.black);
      confirmDialogSave.add(new Label("Existing Data will be Overwritten, Confirm?",
                            Label.CENTER));
      prow = new Panel();
      b = new Button("Yes");
      b.setActionCommand("saveall");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("No");
      b.setActionCommand("SAVE-NO");
      b.addActionListener(this);
      prow.add(b);
      confirmDialogSave.add(prow);
      // end initialize confirmDialogSave (confirm save all command)

      // Initialize the confirm delete command confirmation window
      confirmDialog1 = new Dialog(this, "Confirm?", true);
      // Confirms deletion of this layer through ldeleteok or ldeletecanc.
      confirmDialog1.setBounds(screenX / 2 - 80, screenY / 2 - 60,
                                  160, 120);
      confirmDialog1.setLayout(gr_lo_2_1);
      confirmDialog1.setBackground(blu_chiaro);
      confirmDialog1.setForeground(Color.black);
      confirmDialog1.add(new Label("Delete Layer?", Label.CENTER));
      prow = new Panel();
      b = new Button("Yes");
      b.setActionCommand("ldeleteok");
      b.addActionListener(this);
      prow.add(b);
      b = new Button("No");
      b.setActionCommand("ldeletecanc");
      b.addActionListener(this);
      prow.add(b);
      confirmDialog1.add(prow);
      // end initialize confirmDialog1

      if(!justRT)
      {
        // globals window composition
        prow = new Panel();
        // Typology filter for global commands: "---" does nothing, "All" lists every device, and
        // other entries match DispData.typology.
        globalDeviceType = new Choice();
        globalDeviceType.add("---");
        globalDeviceType.add("All");
        // one entry per distinct device typology
        for(int i=0; i<devDatanr; i++)
        {
          boolean found=false;

          // Compares against every entry, "---" and "All" included, so each typology is added
          // once.
          for(int j=0; j<globalDeviceType.getItemCount(); j++)
          {
            if(globalDeviceType.getItem(j).equals(devData[i].typology))
            {
              found=true;
            }
          }
          if(!found)
          {
            if(devData[i].typology != null)
            {
              globalDeviceType.add(devData[i].typology);
            }
          }
        }

        prow.add(globalDeviceType);
        globalDeviceType.addItemListener(this);
        Button globalClose = new Button("Close");
        globalClose.addActionListener(this);
        globalClose.setActionCommand("global_close");
        prow.add(globalClose);
        prow.setLayout(gr_lo_1_2);
        globalWindow.setSize(300, 60);
        globalWindow.add(prow);
        globalWindow.setLayout(gr_lo_1_1);
        // end globals dialog composition
      } // end if !justRT

      // Registered once here; windowClosing then keeps the main layer open.
      addWindowListener(this);

      if(show)
      {
        setVisible(true);
      }

      // Paints even when hidden so the first show has a buffer ready.
      repaint();

    }

		/**
		 * Handles the Grid toggle, the globals typology filter, the two Dim choices and the
		 * command checkboxes.
		 */
		public void itemStateChanged(ItemEvent e){
			if (e.getSource()==grid){
				// The color dialog opens only when turning the grid on; being modal, it returns
				// before the flag flips.
				if (!hasGrid)
					gridWindow.setVisible(true);
				hasGrid=!hasGrid;
				repaint();
			}else if (e.getItemSelectable()==globalDeviceType){
				GridBagConstraints c = new GridBagConstraints();
				// The previous chooser is hidden and replaced; "---" leaves it hidden.
				outer.globalChooser.setVisible(false);
				if (!globalDeviceType.getSelectedItem().equals("---")){
					outer.globalNumber=0;
					// All MAX_DISPOSITIVOS slots are cleared so no checkbox from an older chooser
					// survives.
					for (int j=0;j<MAX_DISPOSITIVOS;j++){
						outer.globalChecked[j]=null;
					}
					outer.globalChooser=new Dialog(this,"Devices",false);
					outer.globalChooser.setLayout(new GridBagLayout());
					ScrollPane sc=new ScrollPane();
					Panel p=new Panel();p.setLayout(outer.gr_lo_0_1);
					outer.globalChooser.setBackground(outer.blu_chiaro);
					outer.globalChooser.setForeground(Color.black);
					for (int j=0;j<outer.devDatanr;j++){
						if ((outer.devData[j].typology!=null && outer.devData[j].typology.equals(globalDeviceType.getSelectedItem())) || globalDeviceType.getSelectedItem().equals("All")){
							// New global command: every matching device is listed.
							if (outer.showingAllDevList){
								outer.globalChecked[outer.globalNumber]=new Checkbox(outer.devData[j].nomeDisp_orig);
								outer.globalChecked[outer.globalNumber].setForeground(Color.black);
								p.add(outer.globalChecked[outer.globalNumber]);
								outer.globalIndexes[outer.globalNumber]=j;
								outer.globalNumber++;
							}else {
								// Only list devices that support the command(s) being placed
								boolean ok=true;
								// Editing a placed button: a single-command button needs the
								// device to support cCmd, and a multi-command one needs every
								// entry of its commandList.
								if (((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).cCmd!=-1){
									ok=false;
									for (int k=0;k<outer.devData[j].cmds_nr;k++){
										if (((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).cCmd==outer.devData[j].commands[k]){
											ok=true;
										}
									}
								}else {
									for (int l=0;l<((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).commandNR;l++){
										boolean oktemp=false;
										for (int k=0;k<outer.devData[j].cmds_nr;k++){
											if (((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).commandList[l]==outer.devData[j].commands[k]){
												oktemp=true;
											}
										}
										// ok starts true, so a commandList with no entries accepts
										// every device.
										ok &= oktemp;
									}
								}
								if (ok){
									outer.globalChecked[outer.globalNumber]=new Checkbox(outer.devData[j].nomeDisp_orig);
									outer.globalChecked[outer.globalNumber].setForeground(Color.black);

									// Devices already targeted start checked; globalUids holds
									// devData indexes, compared with j.
									for (int k=0;k<((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).globalNR;k++){
										if (((DispCmd)dispcmd.elementAt(outer.drawing_cmd_which)).globalUids[k]==j)
											outer.globalChecked[outer.globalNumber].setState(true);

									}
									p.add(outer.globalChecked[outer.globalNumber]);
									outer.globalIndexes[outer.globalNumber]=j;
									outer.globalNumber++;
								}

							}
						}
					}
					sc.add(p);

					c.gridx = 0; c.gridy = 0;
					c.gridwidth=1;c.gridheight=1;
					c.fill = GridBagConstraints.BOTH ;
					c.anchor = GridBagConstraints.CENTER;
					c.weightx = 1; c.weighty = 1;
					outer.globalChooser.add(sc, c);
					Panel p1=new Panel();
					p1.setLayout(new GridLayout (2,2,2,2));
					Button b=new Button("Select All");
					b.setForeground(Color.black);
					b.addActionListener(this);
					b.setActionCommand("gl_sall");
					p1.add(b);
					Button but=new Button("Deselect All");
					but.setForeground(Color.black);
					but.addActionListener(this);
					but.setActionCommand("gl_dall");
					p1.add(but);
					Button b2=new Button("Continue");b2.addActionListener(this);
					b2.setActionCommand("global_place");b2.setForeground(Color.black);
					p1.add(b2);
					Button b3=new Button("Close");b3.addActionListener(this);
					b3.setActionCommand("choo_close");b3.setForeground(Color.black);
					p1.add(b3);
					c.gridy = 1;
					c.fill = GridBagConstraints.NONE ;
					c.weighty = 0;
					outer.globalChooser.add(p1,c);
					// Fixed position at the top left, below the 60 pixel globals window.
					outer.globalChooser.setBounds(0,60,280,400);
					outer.globalChooser.setVisible(true);
				}
			}else if (e.getItemSelectable()==outer.cmdDimension) {
				// Size 0 to 4 moves the font to index 0, 2, 5, 9 or 16, which the i * 2 + 8 rule
				// turns into 8, 12, 18, 26 and 40 points.
				switch (((Choice)e.getItemSelectable()).getSelectedIndex()){
				case 0:	outer.cmdFsize.select(0);break;
				case 1: outer.cmdFsize.select(2);break;
				case 2: outer.cmdFsize.select(5);break;
				case 3: outer.cmdFsize.select(9);break;
				case 4: outer.cmdFsize.select(16);break;
				}
			}else if (e.getItemSelectable()==outer.cmdDimension2) {
				switch (((Choice)e.getItemSelectable()).getSelectedIndex()){
				case 0:	outer.cmdFsize.select(0);break;
				case 1: outer.cmdFsize.select(2);break;
				case 2: outer.cmdFsize.select(5);break;
				case 3: outer.cmdFsize.select(9);break;
				case 4: outer.cmdFsize.select(16);break;
				}
			}else {
				// Any other item event comes from a command checkbox. No box checked clears the
				// name, one uses its label, and more than one shows "Multiple command".
				int count=0;
				int last=0;
				for (int j=0;j<total_cmd;j++){
					if (outer.cmdCB[j].getState()){
						++count;
						last=j;
					}
				}
				if (count==0){
					outer.cmdName.setText("");
				}else if (count==1){
					outer.cmdName.setText(outer.cmdCB[last].getLabel());
				}else {
					outer.cmdName.setText("Multiple command");
				}
			}
		}
		/**
		 * Routes painting through update so the whole scene is built in the buffer in one place.
		 */
		public void paint(Graphics g){
			update(g);
		}

		/**
		 * Double-buffered painter. Measuring passes run first, then background, images, simple
		 * rectangles, display frames, sensible areas, rubber bands, devices, animated frames,
		 * buttons, texts and grid, and the buffer is copied to the window. Later items are drawn
		 * on top.
		 */
		public void update(Graphics g)
		{
			// The buffer is made once at the window size and is rebuilt only after gg is set to
			// null.
			if (gg == null) {
				buffer = createImage(getSize().width, getSize().height);
				gg = buffer.getGraphics();
			}
			Dimension d = getSize();
			FontMetrics fm;
			Font fo = gg.getFont();
			Color co = gg.getColor();
			// Measures one view, adding_device_which, to set its width and label column widths,
			// then clears the flag.
			if (doDeviceMetrics) {
				int				eh = 0, i, iw = 0, vw;

				try {
					// A null slot returns without painting; an index past the Vector end throws
					// and is ignored.
					if (devices.elementAt(adding_device_which) == null) {
						doDeviceMetrics = false;
						return;
					}
				} catch(Exception e) {}
				try {
					gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize2));
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).labels_nr; i++) {
						fm = gg.getFontMetrics();
						// Each label column is as wide as the wider of the label and a sample
						// value, plus a 7 pixel gap, and eh sums the columns. Example: labels 40
						// and 60 wide against a 55 wide sample give 55 + 7 + 60 + 7 = 129.
						int lw = fm.stringWidth((String)((Dispositivo)devices.elementAt(adding_device_which)).labels.elementAt(i));
						vw = fm.stringWidth("0.000000   UM");
						if (lw > vw)
							vw = lw;
						((Dispositivo)devices.elementAt(adding_device_which)).labels_dim.insertElementAt(Integer.valueOf(vw), i);
						eh += vw + 7;	// 7 e' uno spazietto tra le colonne
					}
					gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize3));
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).inputs_nr; i++) {
						// An input line wider than all label columns widens the view instead.
						int l = gg.getFontMetrics().stringWidth((String)((Dispositivo)devices.elementAt(adding_device_which)).inputs.elementAt(i)) + 7;
						if (l > eh)
							eh = l;
					}
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).images_nr; i++) {
						try {
							// iw sums the off images of the shown outputs, 2 pixels apart, plus
							// the on icon when it is drawn.
							iw += outer.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].digioImg[2*((Integer)((Dispositivo)devices.elementAt(adding_device_which)).images_pos.elementAt(i)).intValue()].getWidth(null) + 2;
						}
						catch(Exception e) {
							System.err.println("Invalid image: " + e);
						}
					}
					if (outer.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].has_on && outer.icona_on != null)
						iw += outer.icona_on.getWidth(null) + 2;
					gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize1));
					if (((Dispositivo)devices.elementAt(adding_device_which)).labeld != null) {
						// The name width plus 4 is stored for centering and also competes for the
						// view width.
						int ll = gg.getFontMetrics().stringWidth(((Dispositivo)devices.elementAt(adding_device_which)).labeld) + 4;
						((Dispositivo)devices.elementAt(adding_device_which)).labeld_dim = ll;
						if (ll > iw)
							iw = ll;
						gg.setFont(fo);
					}
					// Final width: the label or input width when larger, else the icon row or name
					// width plus 2.
					if (eh > iw)
						((Dispositivo)devices.elementAt(adding_device_which)).wd = eh;
					else
						((Dispositivo)devices.elementAt(adding_device_which)).wd = iw + 2;
				}
				catch(Exception e) {
				}
				doDeviceMetrics = false;
			}
			// Measures all views one per repaint. It skips null slots, sets doDeviceMetrics, asks
			// for another repaint, and stops once the index reaches device_nr.
			if (doDeviceMetricsAll) {
				if (adding_device_which >= device_nr)
					doDeviceMetricsAll = false;
				else {
					adding_device_which++;
					while (adding_device_which < device_nr && devices.elementAt(adding_device_which) == null)
						adding_device_which++;
					doDeviceMetrics = true;
					repaint();
				}
			}
			// Measures button captions and texts in their own fonts, so centering and hit tests
			// use real widths.
			if (doFontMetrics) {
				int	i;

				for (i = 0; i < dispcmd_nr; i++) {
					try {
						if (dispcmd.elementAt(i) != null && ((DispCmd)dispcmd.elementAt(i)).has_text) {
							gg.setFont(outer.getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
							fm = gg.getFontMetrics();
							((DispCmd)dispcmd.elementAt(i)).strlen = fm.stringWidth(((DispCmd)dispcmd.elementAt(i)).myname);
						}
					}
					catch(Exception e) {
					}
				}
				for (i = 0; i < ctexts_nr; i++) {
					try {
						if (ctexts.elementAt(i) != null) {
							gg.setFont(((DescText)ctexts.elementAt(i)).myFont);
							fm = gg.getFontMetrics();
							((DescText)ctexts.elementAt(i)).len = fm.stringWidth(((DescText)ctexts.elementAt(i)).text);
						}
					}
					catch(Exception e) {
					}
				}
				fm = null;
				doFontMetrics = false;
			}
			gg.setFont(fo);
			gg.setColor(Color.white);
			gg.fillRect(0, 0, d.width, d.height);
			// The background image starts 40 * ratio pixels down and is stretched over the rest;
			// without one, the layer color fills the whole area.
			if (mybgimage != null)
				gg.drawImage(mybgimage, 0, (int)(40.0f*outer.ratio), d.width, d.height - (int)(40.0f*outer.ratio), null);
			else {
				gg.setColor(myBgcolor);
				gg.fill3DRect(0, 0, d.width, d.height, true);
				gg.setColor(co);
			}
			int i;
			// disegna le immagini
			for (i = 0; i < dispimage_nr; i++) {
				try {
					if (dispimage.elementAt(i) == null)
						continue;
					// The image being resized is drawn by the rubber band code below instead.
					if (outer.drawing_image != 1 || i != outer.drawing_image_which)
						gg.drawImage(((DispImage)dispimage.elementAt(i)).myImage, ((DispImage)dispimage.elementAt(i)).xd, ((DispImage)dispimage.elementAt(i)).yd, ((DispImage)dispimage.elementAt(i)).wd, ((DispImage)dispimage.elementAt(i)).hd, null); 
				}
				catch(Exception e) {
				}
			}
			// disegna le simplerect
			for (i = 0; i < simplerect_nr; i++) {
				try {
					if (simplerect.elementAt(i) == null)
						continue;
					if (((SimpleRect)simplerect.elementAt(i)).bgColor == null) {
						gg.setColor(Color.black);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd, ((SimpleRect)simplerect.elementAt(i)).hd);
					}
					else {
						gg.setColor(((SimpleRect)simplerect.elementAt(i)).bgColor);
						gg.fillRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd, ((SimpleRect)simplerect.elementAt(i)).hd);
					}
					if (((SimpleRect)simplerect.elementAt(i)).hasShadow) {
						gg.setColor(Color.darkGray);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd, ((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd+1, ((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd+2, ((SimpleRect)simplerect.elementAt(i)).hd);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd+2, ((SimpleRect)simplerect.elementAt(i)).hd+1);
						gg.drawRect(((SimpleRect)simplerect.elementAt(i)).xd, ((SimpleRect)simplerect.elementAt(i)).yd, ((SimpleRect)simplerect.elementAt(i)).wd+1, ((SimpleRect)simplerect.elementAt(i)).hd+2);
					}
				}
				catch(Exception e) {
				}
			}
			// disegna le rett. spesse sensibili
			for (i = 0; i < disprect_nr; i++) {
				try {
					if (disprect.elementAt(i) == null)
						continue;
					// In runtime a rectangle with no background is not drawn; in editing it shows
					// light gray.
					if (outer.runRT && ((DispRect)disprect.elementAt(i)).bgColor == null)
						continue;
					if (((DispRect)disprect.elementAt(i)).bgColor == null)
						gg.setColor(Color.lightGray);
					else
						gg.setColor(((DispRect)disprect.elementAt(i)).bgColor);
					// disegna la parte normale, non animata
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
					// The four fills form a frame of width thick outside the box: top and bottom
					// span wd + 2 * thick, the sides span hd.
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd+((DispRect)disprect.elementAt(i)).hd, ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd+((DispRect)disprect.elementAt(i)).wd, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
				}
				catch(Exception e) {
				}
			}
			for (i = 0; i < senses_nr; i++) {
				try {
					if (senses.elementAt(i) == null)
						continue;
					if (((SensibleArea)senses.elementAt(i)).color == null) {
						gg.setColor(Color.gray);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
					}
					else {
						gg.setColor(((SensibleArea)senses.elementAt(i)).color);
						gg.fillRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
					}
					// The alarm frame is drawn only in runtime.
					if (((SensibleArea)senses.elementAt(i)).inAlarm && outer.runRT) {
						gg.setColor(Color.white);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd+1, ((SensibleArea)senses.elementAt(i)).yd+1, ((SensibleArea)senses.elementAt(i)).wd-2, ((SensibleArea)senses.elementAt(i)).hd-2);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd-2, ((SensibleArea)senses.elementAt(i)).yd-2, ((SensibleArea)senses.elementAt(i)).wd+4, ((SensibleArea)senses.elementAt(i)).hd+4);
						gg.setColor(Color.red);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd-1, ((SensibleArea)senses.elementAt(i)).yd-1, ((SensibleArea)senses.elementAt(i)).wd+2, ((SensibleArea)senses.elementAt(i)).hd+2);
					}
				}
				catch(Exception e) {
				}
			}
			gg.setColor(Color.black);
			// Rubber band outlines of gestures in progress are drawn only while editing.
			if (!outer.runRT) {
				int sens_x, sens_x_end, sens_y, sens_y_end;
				// Corners are ordered so a drag in any direction gives a positive width and
				// height.
				if (outer.adding_sens == 1 || outer.changing_sense) {
					if (outer.sens_x < outer.sens_x_end) {
						sens_x = outer.sens_x;
						sens_x_end = outer.sens_x_end;
					}
					else {
						sens_x_end = outer.sens_x;
						sens_x = outer.sens_x_end;
					}
					if (outer.sens_y < outer.sens_y_end) {
						sens_y = outer.sens_y;
						sens_y_end = outer.sens_y_end;
					}
					else {
						sens_y_end = outer.sens_y;
						sens_y = outer.sens_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (outer.drawing_rect == 1) {
					if (outer.rect_x < outer.rect_x_end) {
						sens_x = outer.rect_x;
						sens_x_end = outer.rect_x_end;
					}
					else {
						sens_x_end = outer.rect_x;
						sens_x = outer.rect_x_end;
					}
					if (outer.rect_y < outer.rect_y_end) {
						sens_y = outer.rect_y;
						sens_y_end = outer.rect_y_end;
					}
					else {
						sens_y_end = outer.rect_y;
						sens_y = outer.rect_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (outer.drawing_srect == 1) {
					if (outer.srect_x < outer.srect_x_end) {
						sens_x = outer.srect_x;
						sens_x_end = outer.srect_x_end;
					}
					else {
						sens_x_end = outer.srect_x;
						sens_x = outer.srect_x_end;
					}
					if (outer.srect_y < outer.srect_y_end) {
						sens_y = outer.srect_y;
						sens_y_end = outer.srect_y_end;
					}
					else {
						sens_y_end = outer.srect_y;
						sens_y = outer.srect_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (outer.drawing_image == 1) {
					if (outer.image_x < outer.image_x_end) {
						sens_x = outer.image_x;
						sens_x_end = outer.image_x_end;
					}
					else {
						sens_x_end = outer.image_x;
						sens_x = outer.image_x_end;
					}
					if (outer.image_y < outer.image_y_end) {
						sens_y = outer.image_y;
						sens_y_end = outer.image_y_end;
					}
					else {
						sens_y_end = outer.image_y;
						sens_y = outer.image_y_end;
					}
					// The image itself is drawn scaled into the dragged box as a live preview.
					gg.drawImage(((DispImage)dispimage.elementAt(outer.drawing_image_which)).myImage, sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y, null);
				}
				if (outer.drawing_cmd == 1) {
					if (outer.cmd_x < outer.cmd_x_end) {
						sens_x = outer.cmd_x;
						sens_x_end = outer.cmd_x_end;
					}
					else {
						sens_x_end = outer.cmd_x;
						sens_x = outer.cmd_x_end;
					}
					if (outer.cmd_y < outer.cmd_y_end) {
						sens_y = outer.cmd_y;
						sens_y_end = outer.cmd_y_end;
					}
					else {
						sens_y_end = outer.cmd_y;
						sens_y = outer.cmd_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
			}
			gg.setFont(fo);
			// disegna i dispositivi
			for (i = 0; i < device_nr; i++) {
				if (devices.elementAt(i) == null)
					continue;
				// xx is the x offset of the next label column, and y the running baseline from the
				// view's top.
				int xx = 2;
				int y = ((Dispositivo)devices.elementAt(i)).fsize1, b;
				// With a name, a band fsize1 + 4 tall is filled and the name centered by
				// labeld_dim; without one, a 3 pixel strip marks the top.
				if (((Dispositivo)devices.elementAt(i)).labeld != null) {
					if (((Dispositivo)devices.elementAt(i)).colord != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd, ((Dispositivo)devices.elementAt(i)).wd, ((Dispositivo)devices.elementAt(i)).fsize1+4);
					}
					gg.setColor(((Dispositivo)devices.elementAt(i)).fgcolord);
					gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(i)).fsize1));
					gg.drawString(((Dispositivo)devices.elementAt(i)).labeld, ((Dispositivo)devices.elementAt(i)).xd+xx+(((Dispositivo)devices.elementAt(i)).wd/2-((Dispositivo)devices.elementAt(i)).labeld_dim/2), ((Dispositivo)devices.elementAt(i)).yd+y);
					y += ((Dispositivo)devices.elementAt(i)).fsize2+2;
				}
				else {
					if (((Dispositivo)devices.elementAt(i)).colord != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd-1, ((Dispositivo)devices.elementAt(i)).wd, 3);
					}
					// Without a name the first baseline is fsize2 + 2.
					y = ((Dispositivo)devices.elementAt(i)).fsize2+2;
				}
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).labels_nr; b++) {
					if (b == 0) {
						gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(i)).fsize2));
						if (((Dispositivo)devices.elementAt(i)).analcolor != null) {
							gg.setColor(((Dispositivo)devices.elementAt(i)).analcolor);
							// The analog band covers two text lines, label and value, plus 6
							// pixels.
							gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y-((Dispositivo)devices.elementAt(i)).fsize2, ((Dispositivo)devices.elementAt(i)).wd, ((Dispositivo)devices.elementAt(i)).fsize2*2+6);
						}
						gg.setColor(((Dispositivo)devices.elementAt(i)).analfgcolor);
					}
					try {
						gg.drawString((String)((Dispositivo)devices.elementAt(i)).labels.elementAt(b), ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+y);
						// Values are read from the device record through values_pos, so each
						// runtime poll shows up without rebuilding the view.
						gg.drawString(outer.devData[((Dispositivo)devices.elementAt(i)).cDev].values[((Integer)(((Dispositivo)devices.elementAt(i)).values_pos.elementAt(b))).intValue()], ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+y+3+((Dispositivo)devices.elementAt(i)).fsize2);
						xx += ((Integer)((Dispositivo)devices.elementAt(i)).labels_dim.elementAt(b)).intValue()+7;
					}
					catch(Exception e) {
					}
				}
				int xx2 = 1;
				// b is the label count: after labels y moves below the value line, and with none
				// it moves back up.
				if (b > 0)
					y += ((Dispositivo)devices.elementAt(i)).fsize2+6;
				else
					y -= ((Dispositivo)devices.elementAt(i)).fsize2;
				// The state row is 23 pixels high when any output icon is shown, and the on/off or
				// no-link icon comes first.
				if (((Dispositivo)devices.elementAt(i)).images_nr > 0) {
					if (((Dispositivo)devices.elementAt(i)).statecolor != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).statecolor);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y, ((Dispositivo)devices.elementAt(i)).wd, 23);
					}
					if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].has_on && outer.icona_on != null && outer.icona_off != null) {
						gg.setColor(Color.blue);
						if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].state_nolink && outer.icona_nolink != null) {
							gg.drawImage(outer.icona_nolink, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							xx2 += outer.icona_nolink.getWidth(null) + 2;
						}
						else if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].state_onoff) {
							gg.drawImage(outer.icona_on, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, outer.icona_on.getWidth(null)-1, outer.icona_on.getHeight(null)-1);
							xx2 += outer.icona_on.getWidth(null) + 2;
						}
						else {
							gg.drawImage(outer.icona_off, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							xx2 += outer.icona_off.getWidth(null) + 2;
						}
					}
				}
				gg.setColor(Color.blue);
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).images_nr; b++) {
					int di = 0;
					// di selects the on image, 2 * pos + 1, when the output is set, and a blue box
					// then marks it.
					if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].digiVal[((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()])
						di++;
					try {
						gg.drawImage(outer.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di], ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
					}
					catch(Exception e) {
					}
					if (di == 1) {
						try {
							gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, outer.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di].getWidth(null)-1, outer.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di].getHeight(null)-1);
						}
						catch(Exception e) {
						}
					}
					try {
						xx2 += outer.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()].getWidth(null)+2;
					}
					catch(Exception e) {
					}
				}
				int xi = 1;
				// y moves past the icon row only when icons were drawn.
				if (b > 0)
					y += 22;
				if (((Dispositivo)devices.elementAt(i)).inputs_nr > 0)
					y += ((Dispositivo)devices.elementAt(i)).fsize3;
				if (((Dispositivo)devices.elementAt(i)).inputs_nr > 0) {
					gg.setFont(outer.getFontARB(((Dispositivo)devices.elementAt(i)).fsize3));
					if (((Dispositivo)devices.elementAt(i)).inputcolor != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).inputcolor);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y-((Dispositivo)devices.elementAt(i)).fsize3, ((Dispositivo)devices.elementAt(i)).wd, (((Dispositivo)devices.elementAt(i)).fsize3+2)*((Dispositivo)devices.elementAt(i)).inputs_nr);
					}
				}
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).inputs_nr; b++) {
					// gli input lampeggiano?
					if (outer.runRT && ((Dispositivo)devices.elementAt(i)).inputs_blink[b]) {
						if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)(((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(b))).intValue()]) {
							if (outer.globalInputsBlink)
								gg.setColor(outer.colorOn);
							else
								gg.setColor(outer.colorOff);
						}
						else
							gg.setColor(outer.colorOff);
					}
					else {
						if (outer.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)(((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(b))).intValue()])
							gg.setColor(outer.colorOn);
						else
							gg.setColor(outer.colorOff);
					}
					gg.drawString((String)((Dispositivo)devices.elementAt(i)).inputs.elementAt(b), ((Dispositivo)devices.elementAt(i)).xd+xi, ((Dispositivo)devices.elementAt(i)).yd+y);
					y += ((Dispositivo)devices.elementAt(i)).fsize3+2;
				}
			}
			// Runtime animation: for each rectangle whose output is set, 6 pixel dashes with 6
			// pixel gaps are drawn in fgColor from phase, and phase advances 6 per repaint so the
			// dashes seem to move. Example: phase 0 draws at 0, 12, 24; the next repaint at 6, 18,
			// 30.
			if (outer.runRT) {
				for (i = 0; i < disprect_nr; i++) {
					try {
						if (disprect.elementAt(i) == null)
							continue;
						if (outer.devData[((DispRect)disprect.elementAt(i)).cDev].digiVal[((DispRect)disprect.elementAt(i)).cBit]) {
							int phase = ((DispRect)disprect.elementAt(i)).phase;
							int bb = phase;
							int segno = 6;
							((DispRect)disprect.elementAt(i)).phase = (byte)((((DispRect)disprect.elementAt(i)).phase+segno) % (segno*2));
							gg.setColor(((DispRect)disprect.elementAt(i)).fgColor);
							while (phase < ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2) {
								// The last dash is cut so it ends at the frame edge.
								if (phase+segno > ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2)
									segno = ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2-phase;
								// orizzontale di sopra
								gg.fillRect(((DispRect)disprect.elementAt(i)).xd+phase-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd-((DispRect)disprect.elementAt(i)).thick, segno, ((DispRect)disprect.elementAt(i)).thick);
								// orizzontale di sotto
								gg.fillRect(((DispRect)disprect.elementAt(i)).xd+phase-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd+((DispRect)disprect.elementAt(i)).hd, segno, ((DispRect)disprect.elementAt(i)).thick);
								phase += segno*2;
							}
							segno = 6;
							for (phase = bb; phase < ((DispRect)disprect.elementAt(i)).hd; phase += segno*2) {
								// verticale sinistra
								if (phase+segno > ((DispRect)disprect.elementAt(i)).hd)
									segno = ((DispRect)disprect.elementAt(i)).hd-phase;
								gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd+phase, ((DispRect)disprect.elementAt(i)).thick, segno);
								// verticale destra
								gg.fillRect(((DispRect)disprect.elementAt(i)).xd+((DispRect)disprect.elementAt(i)).wd, ((DispRect)disprect.elementAt(i)).yd+phase, ((DispRect)disprect.elementAt(i)).thick, segno);
							}
						}
					}
					catch(Exception e) {
						System.err.println(e);
					}
				}
			}
			gg.setFont(outer.appFont);
			for (i = 0; i < dispcmd_nr; i++) {
				if (dispcmd.elementAt(i) == null)
					continue;
				// Corner arc and shadow depth grow with the button size. Example: a 160 by 50
				// button passes the 150 by 44 step only, giving arc 20 and 4 shadow outlines.
				int xcorr = 2, ycorr = 10;

				if (((DispCmd)dispcmd.elementAt(i)).wd > 70 && ((DispCmd)dispcmd.elementAt(i)).hd > 25) {
					ycorr = 13;
					xcorr = 2;
				}
				if (((DispCmd)dispcmd.elementAt(i)).wd > 100 && ((DispCmd)dispcmd.elementAt(i)).hd > 35) {
					ycorr = 18;
					xcorr = 3;
				}
				if (((DispCmd)dispcmd.elementAt(i)).wd > 150 && ((DispCmd)dispcmd.elementAt(i)).hd > 44) {
					ycorr = 20;
					xcorr = 4;
				}
				if (((DispCmd)dispcmd.elementAt(i)).wd > 200 && ((DispCmd)dispcmd.elementAt(i)).hd > 50) {
					ycorr = 22;
					xcorr = 5;
				}
				if (((DispCmd)dispcmd.elementAt(i)).wd > 250 && ((DispCmd)dispcmd.elementAt(i)).hd > 65) {
					ycorr = 25;
					xcorr = 5;
				}
				if (((DispCmd)dispcmd.elementAt(i)).wd > 300 && ((DispCmd)dispcmd.elementAt(i)).hd > 70) {
					ycorr = 30;
					xcorr = 6;
				}
				// In runtime a button without a background is not drawn, only its caption.
				if (!outer.runRT || ((DispCmd)dispcmd.elementAt(i)).bgColor != null) {
					if (((DispCmd)dispcmd.elementAt(i)).bgColor == null) {
						gg.setColor(Color.lightGray);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
					}
					else {
						gg.setColor(((DispCmd)dispcmd.elementAt(i)).bgColor);
						gg.fillRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						gg.setColor(Color.darkGray);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						// xcorr outlines, each 1 pixel larger, give the raised look.
						for (int k = 0; k < xcorr; k++) {
							gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd+k, ycorr, ycorr);
							gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd+k, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						}
					}
				}
				if (((DispCmd)dispcmd.elementAt(i)).has_text) {
					gg.setFont(outer.getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
					gg.setColor(((DispCmd)dispcmd.elementAt(i)).textColor);
					// The caption is centered across by strlen and down by half the font size,
					// both shifted 2 pixels up and left.
					gg.drawString(((DispCmd)dispcmd.elementAt(i)).myname, -2 + ((DispCmd)dispcmd.elementAt(i)).xd+(((DispCmd)dispcmd.elementAt(i)).wd/2-((DispCmd)dispcmd.elementAt(i)).strlen/2), -2 + ((DispCmd)dispcmd.elementAt(i)).yd+((DispCmd)dispcmd.elementAt(i)).hd/2+((DispCmd)dispcmd.elementAt(i)).fontSize/2);
				}
			}
			gg.setColor(Color.black);
			// The button rubber band is drawn again here, in editing and runtime, so it stays
			// above the buttons.
			if (outer.drawing_cmd == 1) {
				int sens_x, sens_x_end, sens_y, sens_y_end;
				if (outer.cmd_x < outer.cmd_x_end) {
					sens_x = outer.cmd_x;
					sens_x_end = outer.cmd_x_end;
				}
				else {
					sens_x_end = outer.cmd_x;
					sens_x = outer.cmd_x_end;
				}
				if (outer.cmd_y < outer.cmd_y_end) {
					sens_y = outer.cmd_y;
					sens_y_end = outer.cmd_y_end;
				}
				else {
					sens_y_end = outer.cmd_y;
					sens_y = outer.cmd_y_end;
				}
				gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
			}
			for (i = 0; i < ctexts_nr; i++) {
				if (ctexts.elementAt(i) == null)
					continue;
				gg.setColor(((DescText)ctexts.elementAt(i)).color);
				gg.setFont(((DescText)ctexts.elementAt(i)).myFont);
				gg.drawString(((DescText)ctexts.elementAt(i)).text, ((DescText)ctexts.elementAt(i)).xd, ((DescText)ctexts.elementAt(i)).yd);
			}
			// 20 pixel grid, only while editing.
			if (!outer.runRT && hasGrid) {
				gg.setColor(gridColor);
				for (int ngx = 0; ngx < d.width; ngx += 20)
					gg.drawLine(ngx, 0, ngx, d.height);
				for (int ngy = 0; ngy < d.height; ngy += 20)
					gg.drawLine(0, ngy, d.width, ngy);
			}
			gg.setColor(co);
			// The finished buffer is copied in one step to avoid flicker.
			g.drawImage(buffer, 0, 0, this);
		}

		/**
		 * Inserts at menu position p with command JW<p>, so p must be both the menu position and
		 * the layer index.
		 */
		public void addWinMenu(String st, int p) {
			int o = p;
			winMain = new MenuItem(st);
			winMain.setActionCommand("JW" + o);
			winMain.addActionListener(this);
			winMenu.insert(winMain, p);
		}

		/**
		 * Clears sensible areas linking to layer p, then turns p into a menu position by
		 * subtracting the null slots before it. Example: layers 0 to 3 with slot 1 null; removing
		 * layer 3 removes menu item 2.
		 */
		public void removeWinMenu(int p) {
			// rimuovi tutti i sensibili che puntano a questa finestra
			int o = p, zz;
			for (zz = 0; zz < senses_nr; zz++) {
				if (senses.elementAt(zz) != null && ((SensibleArea)senses.elementAt(zz)).pIdx == p)
					senses.setElementAt(null, zz);
			}
			for (zz = 0; zz < o; zz++) {
				if (outer.pianos.elementAt(zz) == null)
					p--;
			}
			winMenu.remove(p);
		}

		/**
		 * Replaces the item of layer p. The command keeps the pianos index, while the insert uses
		 * the menu position.
		 */
		public void changeWinMenu(String st, int p) {
			int o = p;
			int oo = p;
			for (int zz = 0; zz < o; zz++) {
				if (outer.pianos.elementAt(zz) == null)
					p--;
			}
			winMenu.remove(p);
			winMain = new MenuItem(st);
			winMain.setActionCommand("JW" + oo);
			winMain.addActionListener(this);
			winMenu.insert(winMain, p);
		}

        /**
         * Dispatches this layer's menus, dialogs and popups. Most branches only set mode flags or
         * open dialogs, and the mouse handlers carry out the gesture. Commands are compared by
         * reference to the literals given to setActionCommand.
         */
        public void actionPerformed(ActionEvent event) {

            // shortcut ENTER for code
            if (event.getSource() == codeValue) {
                actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "c-ok"));
                return;
            }
            // Before any command, the open device dialog is raised. For global placement (currDev
            // -1) the globals, chooser and command windows are raised instead, and globalWindow
            // and cmdWindow are read without null checks.
            if (outer.currDev != -1) {
                if ((outer.devData[outer.currDev].valDialog != null) && outer.devData[outer.currDev].valDialog.isVisible()) {
                    outer.devData[outer.currDev].valDialog.toFront();
                }
            } else {
                if (globalWindow.isVisible())
                    globalWindow.toFront();
                if (outer.globalChooser.isVisible())
                    outer.globalChooser.toFront();
                if (outer.cmdWindow.isVisible())
                    outer.cmdWindow.toFront();
            }

            // Confirmed: the next click places the multi-command button.
            if (event.getActionCommand() == "PC2OK") {
                warnPlaceCom.setVisible(false);
                outer.drawing_cmd = 1;
                setCursor(outer.handCur);
            } else if (event.getActionCommand() == "PC2EX") {
                warnPlaceCom.setVisible(false);
            } else if (event.getActionCommand() == "PlaceCom") {
                // Modify mode applies the window's settings to the selected button. Font index i
                // becomes i * 2 + 8 points, and Dim index 0 to 4 takes the size from the tables
                // for currentres; other indexes leave the size.
                if (outer.changing_cmd) {
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).has_text = outer.cmdPutnameCB.getState();
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).bgColor = outer.decodeColorExt(outer.cmdBgColor.getSelectedIndex());
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).textColor = outer.decodeColorExt(outer.cmdTextColor.getSelectedIndex());
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).myname = outer.cmdName.getText();
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).fontSize = outer.cmdFsize.getSelectedIndex() * 2 + 8;
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).code = outer.cmdCodeVal.getText();
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).usecode = outer.cmdCode.getState();

                    switch (outer.cmdDimension2.getSelectedIndex()) {
                        case 0:
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = button_dims_x[outer.currentres][0];
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = button_dims_y[outer.currentres][0];
                            break;
                        case 1:
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = button_dims_x[outer.currentres][1];
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = button_dims_y[outer.currentres][1];
                            break;
                        case 2:
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = button_dims_x[outer.currentres][2];
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = button_dims_y[outer.currentres][2];
                            break;
                        case 3:
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = button_dims_x[outer.currentres][3];
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = button_dims_y[outer.currentres][3];
                            break;
                        case 4:
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = button_dims_x[outer.currentres][4];
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = button_dims_y[outer.currentres][4];
                            break;
                        default:
                            break;
                    }
                    doFontMetrics = true;
                    repaint();
                } else {
                    // Place mode: one checked command arms placement at once, while several first
                    // show the multiple commands warning.
                    int checked = 0;
                    for (int idx = 0; idx < total_cmd; idx++) {
                        if (outer.cmdCB[idx].getState())
                            checked++;
                    }
                    if (checked == 1) {
                        outer.drawing_cmd = 1;
                        setCursor(outer.handCur);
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
                // The main layer cannot be deleted; an error dialog opens instead.
                if (outer.mainLayer != myIndex) {               // remove from main piano list...
                    // The checkbox leaves the list and every layer's window menu loses its item
                    // before the slot is nulled, because removeWinMenu counts the null slots
                    // before the index.
                    outer.pianiList.remove(outer.pianos_ncb[myIndex]);
                    // Above ten layers the list gets one row per checkbox.
                    if (outer.pianiList.getComponentCount() > 10)
                        outer.pianiList.setLayout(new GridLayout(outer.pianiList.getComponentCount(), 1));
                    else
                        outer.pianiList.setLayout(outer.gr_lo_10_1);
                    outer.pianos_ncb[myIndex] = null;
                    for (int i = 0; i < outer.pianos_number; i++) {
                        if (outer.pianos.elementAt(i) != null)
                            ((Piano) outer.pianos.elementAt(i)).removeWinMenu(myIndex);
                    }

                    ((Piano) outer.pianos.elementAt(myIndex)).setVisible(false);
                    outer.pianos.setElementAt(null, myIndex);
                } else {
                    if (outer.delete_main != null)
                        outer.delete_main.setVisible(false);
                    outer.delete_main = new Dialog(outer.mF, "Error", true);
                    outer.delete_main.setBackground(outer.blu_chiaro);
                    outer.delete_main.setForeground(Color.black);
                    outer.delete_main.setBounds((outer.screenX / 2) - 150, (outer.screenY / 2) - 45, 300, 90);
                    outer.delete_main.setLayout(outer.gr_lo_0_1);
                    outer.delete_main.add(new Label("Main Layer Cannot be Deleted!", Label.CENTER));
                    Panel tp = new Panel();
                    Button osok = new Button("Ok");
                    osok.setActionCommand("ok_delete_main");
                    osok.addActionListener(this);
                    tp.add(osok);
                    outer.delete_main.add(tp);
                    outer.delete_main.setVisible(true);
                }
            } else if (event.getActionCommand() == "ok_delete_main") {
                if (outer.delete_main != null) outer.delete_main.setVisible(false);
                outer.delete_main = null;
            } else if (event.getActionCommand() == "exitall") {
                outer.exitDialog.setVisible(true);
            } else if (event.getActionCommand() == "startRT") {
                // Turns runtime on for all layers. Outside global mode it also starts
                // RunTimeUpdater, RunTimeRepainter and AlarmBlinker with this layer.
                outer.runRT = true;
                for (int i = 0; i < outer.pianos_number; i++) {
                    if (outer.pianos.elementAt(i) != null)
                        ((Piano) outer.pianos.elementAt(i)).setRT(true);
                }
                if (!outer.isGlobal) {
                    new RunTimeUpdater(this).start();
                    new RunTimeRepainter(this).start();
                    new AlarmBlinker(this).start();
                }
            } else if (event.getActionCommand() == "stopRT") {
                // Turns runtime off on all layers and hides the send window.
                outer.runRT = false;
                for (int i = 0; i < outer.pianos_number; i++) {
                    if (outer.pianos.elementAt(i) != null)
                        ((Piano) outer.pianos.elementAt(i)).setRT(false);
                }
                if (outer.cmdWindowSend != null) outer.cmdWindowSend.setVisible(false);
            } else if (event.getActionCommand() == "okgrid") {
                // decodeColorExt, so Gray gives light gray and Dk.Gray gray.
                gridColor = outer.decodeColorExt(gridColorCh.getSelectedIndex());
                gridWindow.setVisible(false);
            } else if (event.getActionCommand() == "loadall") {
                // Hides and nulls every layer, this one included, resets pianos_number and shows
                // the wait window, then starts LayoutLoader with this layer. The loop runs to
                // pianos_number inclusive; an index past the Vector end throws and is skipped.
                outer.ratio = 1.0f;
                outer.sendok = 1;
                saving_all = 1;
                for (int p = 0; p <= outer.pianos_number; p++) {
                    try {
                        if (outer.pianos.elementAt(p) != null) {
                            ((Piano) outer.pianos.elementAt(p)).setVisible(false);
                            outer.pianos.setElementAt(null, p);
                        }
                    } catch (Exception e) {
                    }
                }
                outer.pianos_number = 0;
                // This layer listens on imgwaitWindow so windowDeactivated can keep it in front.
                outer.imgwaitWindow.addWindowListener(this);
                outer.imgwaitWindow.setVisible(true);
                new LayoutLoader(this).start();

            } else if (event.getActionCommand() == "SAVE-YES") {
                confirmDialogSave.setVisible(true);
            } else if (event.getActionCommand() == "SAVE-NO") {
                confirmDialogSave.setVisible(false);
            } else if ((event.getActionCommand() == "PROP-NO") || (event.getActionCommand() == "PROP-YES")) {
                // Both answers apply the dragged box. No keeps its height and recomputes
                // proportion; Yes derives the height as width / proportion. Example: proportion 2
                // and width 300 give 150. The image then stays attached to the pointer for moving.
                outer.propDialog.setVisible(false);
                outer.drawing_image = 0;
                int t1, t2, t3, t4;
                if (outer.image_x < outer.image_x_end) {
                    t1 = outer.image_x;
                    t2 = outer.image_x_end;
                } else {
                    t2 = outer.image_x;
                    t1 = outer.image_x_end;
                }
                if (outer.image_y < outer.image_y_end) {
                    t3 = outer.image_y;
                    t4 = outer.image_y_end;
                } else {
                    t4 = outer.image_y;
                    t3 = outer.image_y_end;
                }
                // Without pointer movement the image keeps its size.
                if (outer.changing_moved) {
                    ((DispImage) dispimage.elementAt(outer.drawing_image_which)).xd = t1;
                    ((DispImage) dispimage.elementAt(outer.drawing_image_which)).yd = t3;
                    ((DispImage) dispimage.elementAt(outer.drawing_image_which)).wd = t2 - t1;
                    if (event.getActionCommand() == "PROP-NO") {
                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).hd = t4 - t3;
                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).proportion = (float) ((DispImage) dispimage.elementAt(outer.drawing_image_which)).wd /
                                ((DispImage) dispimage.elementAt(outer.drawing_image_which)).hd;
                    } else {
                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).hd =
                                (int) (
                                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).wd / ((DispImage) dispimage.elementAt(outer.drawing_image_which)).proportion);
                    }
                }
                repaint();
                outer.image_y_end = outer.image_x_end = outer.image_y = outer.image_x = 0;
                outer.dragging_image = 1;
                firstdragging = true;
                onWhat = 7;
                firstDTdrag = true;
            } else if (event.getActionCommand() == "saveall") {
                confirmDialogSave.setVisible(false);
                // Shows the wait window and starts LayoutSaver with this layer.
                saving_all = 1;
                outer.waitWindow.setVisible(true);
                new LayoutSaver(this).start();
            } else if (event.getActionCommand() == "adds") {
                sensaWindow.setVisible(true);
            } else if (event.getActionCommand() == "insglobal") {
                // Opens the globals window for a new global command with the filter at "---".
                outer.showingAllDevList = true;
                globalDeviceType.select(0);
                globalWindow.setVisible(true);
            } else if (event.getActionCommand() == "global_close") {
                outer.showingAllDevList = true;
                outer.globalChooser.setVisible(false);
                globalWindow.setVisible(false);
                if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
            } else if (event.getActionCommand() == "choo_close") {  // chooser
                outer.globalChooser.setVisible(false);            // selection window
            } else if (event.getActionCommand() == "gl_sall") {
                for (int x = 0; x < outer.globalNumber; x++) {
                    outer.globalChecked[x].setState(true);
                }
            } else if (event.getActionCommand() == "gl_dall") {
                for (int x = 0; x < outer.globalNumber; x++) {
                    outer.globalChecked[x].setState(false);
                }
            } else if (event.getActionCommand() == "global_place") {
                // In Edit List mode, Continue writes the checked devices into the button's
                // globalUids and returns.
                if (!outer.showingAllDevList) {
                    int numTR = 0;
                    for (int k = 0; k < outer.globalNumber; k++) {
                        if (outer.globalChecked[k].getState()) {
                            ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).globalUids[numTR] = (short) outer.globalIndexes[k];
                            ++numTR;
                        }
                    }
                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).globalNR = (short) (numTR);
                    return;
                }
                // For a new global command, lists only the commands every checked device supports:
                // each command id appears once, and only if every checked device has a command
                // with that id.
                total_cmd = 0;
                outer.adding_global = 1;
                if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
                outer.cmdWindow = new Dialog(this, "Place Command", false);
                outer.cmdWindow.setResizable(false);
                outer.cmdWindow.setBackground(outer.blu_scuro);
                for (int k = 0; k < outer.globalNumber; k++) {
                    if (outer.globalChecked[k].getState()) {
                        for (int c = 0; c < outer.devData[outer.globalIndexes[k]].cmds_nr; c++) {
                            int found = 0;
                            for (int p = 0; p < total_cmd; p++) {
                                // Skips an id that is already listed.
                                if (outer.cboxes_id[p] == outer.allCommands[outer.devData[outer.globalIndexes[k]].commands[c]].id)
                                    found = 1;
                            }
                            if (found == 0) {   // check if all are checked
                                int found2 = 0, found22 = 1;
                                for (int p = 0; p < outer.globalNumber; p++) {
                                    if (outer.globalChecked[p].getState()) {
                                        int found3 = 0;
                                        for (int p2 = 0; p2 < outer.devData[outer.globalIndexes[p]].cmds_nr; p2++) {
                                            if (outer.allCommands[outer.devData[outer.globalIndexes[p]].commands[p2]].id
                                                    == outer.allCommands[outer.devData[outer.globalIndexes[k]].commands[c]].id)
                                                found3 = 1;
                                        }
                                        if (found3 == 0) found22 = 0;
                                    }
                                }
                                if (found22 != 0) {
                                    // cboxes_id keeps the allCommands index from this device,
                                    // while matching uses ids, so devices that share an id are
                                    // sent the first device's index.
                                    outer.cmdCB[total_cmd] = new Checkbox(outer.allCommands[outer.devData[outer.globalIndexes[k]].commands[c]].desc, false);
                                    outer.cmdCB[total_cmd].addItemListener(this);
                                    outer.cboxes_id[total_cmd] = outer.devData[outer.globalIndexes[k]].commands[c];
                                    outer.cmdWindow.add(outer.cmdCB[total_cmd]);
                                    total_cmd++;
                                }
                            }
                        }
                    }
                }
                Panel pname = new Panel();
                pname.setLayout(outer.fl_lo_left_0_0);
                pname.add(outer.cmdPutnameCB);
                outer.cmdName.setText("");
                pname.add(outer.cmdName);
                outer.cmdWindow.add(pname);
                Panel pnfCC = new Panel();
 		// add boxes here for cmd bg/text colors...
		pnfCC.add(new Label("BG/TXT/SZ:"));
		pnfCC.add(outer.cmdBgColor);
		pnfCC.add(outer.cmdTextColor);
		pnfCC.add(outer.cmdFsize);
		pnfCC.setLayout( new GridLayout(1, 4));
		outer.cmdWindow.add(pnfCC);
                Panel pnfCD = new Panel();
                Panel pnfC2 = new Panel();
                pnfC2.add(new Label("Dim:"));
                pnfC2.add(outer.cmdDimension);
                pnfCD.add(pnfC2);
                pnfC2.setLayout(outer.fl_lo_left);
                Panel pnfCB1 = new Panel();
                outer.cmdDimension.removeItemListener(this);
                outer.cmdDimension.addItemListener(this);
                pnfCB1.add(outer.cmdCode);
                pnfCB1.add(outer.cmdCodeVal);
                pnfCB1.setLayout(outer.fl_lo_left);
                pnfCD.add(pnfCB1);
                pnfCD.setLayout(outer.gr_lo_1_2);
                outer.cmdWindow.add(pnfCD);
                Panel butPan = new Panel();
                Button butPan1 = new Button("Place");
                butPan1.setActionCommand("PlaceCom");
                butPan1.addActionListener(this);
                butPan.add(butPan1);
                butPan1 = new Button("Exit");
                butPan1.setActionCommand("ExitBut");
                butPan1.addActionListener(this);
                butPan.add(butPan1);
                butPan.setLayout(outer.gr_lo_1_2);
                outer.cmdWindow.add(butPan);
                outer.cmdWindow.setLayout(outer.gr_lo_0_1);
                // 29 pixels per row: the command rows plus four more rows, centered on the screen.
                outer.cmdWindow.setBounds((outer.screenX / 2) - 145, (outer.screenY / 2) - ((29 * (total_cmd + 4)) / 2), 290,
                        29 * (total_cmd + 4));
                outer.cmdWindow.setVisible(true);
            } else if (event.getActionCommand() == "insimage") {
                // The chooser's Ok then inserts an image element.
                inserting_small_image = true;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "insrect") {
                rectWindow.setVisible(true);
            } else if (event.getActionCommand() == "caddrect") {
                rectWindow.setVisible(false);
                outer.drawing_srect = 0;
                outer.changing_srect = false;
            } else if (event.getActionCommand() == "caddsens") {
                sensaWindow.setVisible(false);
                outer.modify_sens = 0;
            } else if (event.getActionCommand() == "loadimg") {
                // Single selection for a background or new layer image.
                flist.setMultipleMode(false);
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "deleteimg") {
                // Multiple selection; Ok then asks for confirmation before deleting.
                flist.setMultipleMode(true);
                deleting_image = 1;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "dnloadimg") {
                flist.setMultipleMode(false);
                // Ok then starts ImageDownloader with this layer.
                dnload_image = 1;
                imgloader.setVisible(true);
            } else if (event.getActionCommand() == "okaddrect") {
                rectWindow.setVisible(false);
                // Edit mode applies the color and shadow to the selected rectangle; otherwise
                // drawing a new one is armed.
                if (outer.changing_srect) {
                    ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).bgColor = outer.decodeColorExt(rectBgColor.getSelectedIndex());
                    ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).hasShadow = rectShadow.getState();
                    outer.changing_srect = false;
                    repaint();
                } else {
                    outer.drawing_srect = 1;
                    setCursor(outer.handCur);
                }
            } else if (event.getActionCommand() == "ExitBut") {
                // Clears fast send, button editing and global placement, and hides the window.
                outer.fastCommandSend = false;
                outer.changing_cmd = false;
                outer.adding_global = 0;
                if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
            } else if (event.getActionCommand() == "procpl") {
                // When editing a sensible area, links it to the layer whose name equals the
                // selected checkbox; with duplicate names the last match wins. pianiDone 1 tells
                // mouseReleased that Proceed was pressed.
                if (outer.modify_sens == 1) {
                    outer.modify_sens = 0;
                    if (outer.pianiGroup.getSelectedCheckbox() != null) {
                        for (int k = 0; k < outer.pianos_number; k++) {
                            if (outer.pianos.elementAt(k) != null)
                                if (((Piano) outer.pianos.elementAt(k)).pianoName.equals(outer.pianiGroup.getSelectedCheckbox().getLabel()))
                                    ((SensibleArea) ((Piano) outer.pianos.elementAt(outer.sens_piano)).senses.elementAt(outer.modify_sens_which)).pIdx = k;
                        }
                    }
                }
                outer.pianiDone = 1;
                outer.pianiListWin.setVisible(false);
            } else if (event.getActionCommand() == "cancpl") {
                outer.pianiListWin.setVisible(false);
            } else if (event.getActionCommand() == "okaddsens") {
                // Editing applies the color, repaints and opens the layers list to pick the
                // target; adding arms drawing of a new area.
                sensaWindow.setVisible(false);
                if (outer.modify_sens == 1) {
                    if (senses.elementAt(outer.modify_sens_which) != null) {
                        ((SensibleArea) senses.elementAt(outer.modify_sens_which)).color = outer.decodeColor(sensaColor.getSelectedIndex());
                        repaint();
                        outer.pianiDone = 0;
                        outer.pianiListWin.setVisible(true);
                    }
                } else {
                    outer.adding_sens = 1;
                    setCursor(outer.handCur);
                }
            } else if (event.getActionCommand().substring(0, 2).equals("JW")) {
                // JW<n> hides this layer unless it is the main one and drops its buffer so it is
                // rebuilt when shown, then shows and raises layer n.
                if (myIndex != outer.mainLayer) {
                    try {
                        ((Piano) outer.pianos.elementAt(myIndex)).setVisible(false);
                        ((Piano) outer.pianos.elementAt(myIndex)).gg = null;
                        ((Piano) outer.pianos.elementAt(myIndex)).buffer = null;
                    } catch (Exception e) {
                    }
                }
                int jW = Integer.parseInt(event.getActionCommand().substring(2));
                ((Piano) outer.pianos.elementAt(jW)).setVisible(true);
                ((Piano) outer.pianos.elementAt(jW)).toFront();
            } else if (event.getActionCommand() == "canc_limg") {
                // Cancel clears every chooser mode and returns the list to single selection.
                choosenImg = 0;
                deleting_image = 0;
                dnload_image = 0;
                inserting_small_image = false;
                flist.setMultipleMode(false);
                imgloader.setVisible(false);
            } else if (event.getActionCommand() == "CONF-YES") {
                confirmDialog.setVisible(false);
                // Deletes each selected image by posting its name to lo_del_image.cgi, then
                // removes it from every layer's list and flistMain. A failure is logged and the
                // other names still go through.
                if (deleting_image == 1) {
                    deleting_image = 0;
                    String[] selected = flist.getSelectedItems();
                    String imageName;
                    for (int s = 0, count = selected.length; s < count; s++) {
                        try {
                            String deleteUrl = "http://" + outer.getCodeBase().getHost()
                                    + "/cgi-bin/lo_del_image.cgi";
                            URL url = new URL(deleteUrl);
                            URLConnection urlConn = url.openConnection();
                            imageName = selected[s];
                            urlConn.setDoOutput(true);
                            PrintWriter pw = new PrintWriter(urlConn.getOutputStream());
                            pw.println(imageName);
                            pw.close();
                            // The response stream is opened and closed to complete the request;
                            // its content is not read.
                            BufferedReader in2 = new BufferedReader(new InputStreamReader(urlConn
                                    .getInputStream()));
                            in2.close();
                            for (int k = 0; k < outer.pianos_number; k++) {
                                if (outer.pianos.elementAt(k) != null)
                                    ((Piano) outer.pianos.elementAt(k)).flist.remove(imageName);
                            }
                            outer.flistMain.remove(imageName);
                        } catch (Exception e) {
                            System.err.println("Error deleting: " + e);
                        }
                    }
                    flist.setMultipleMode(false);
                }
            } else if (event.getActionCommand() == "CONF-NO") {
                confirmDialog.setVisible(false);
            } else if (event.getActionCommand() == "ok_limg") {
                // Ok acts by context: a new image element, a new layer's image, a server delete, a
                // download, or this layer's background.
                choosenImg = 1;   // an image was choosen
                imgloader.setVisible(false);
                if (inserting_small_image) {
                    int found = 0;
                    int k;
                    // Finds the first null image slot; the loop's k++ leaves k one past it, so k--
                    // steps back. The slot is removed, leaving index k for the new image;
                    // otherwise k is the new end.
                    for (k = 0; k < dispimage_nr && found == 0; k++) {
                        if (dispimage.elementAt(k) == null)
                            found = 1;
                    }
                    if (found != 0) {
                        k--;
                        dispimage.removeElementAt(k);
                    } else {
                        k = dispimage_nr;
                        dispimage_nr++;
                    }
                    outer.drawing_image_which = k;
                    outer.waitWindow.setVisible(true);
                    new ImageInserter(this).start();
                } else if (newDialog.isVisible()) {
                    // While the New Layer dialog is open, the chosen image replaces the color
                    // choice.
                    New_colore.setEnabled(false);
                } else {
                    if (deleting_image == 1) confirmDialog.setVisible(true);
                    else if (dnload_image == 1) {
                        new ImageDownloader(this).start();
                    } else {
                        outer.waitWindow.setVisible(true);
                        if (outer.tracker == null) outer.tracker = new MediaTracker(this);
                        new BackgroundImageLoader(this).start();
                    }
                }
            } else if (event.getActionCommand() == "new_yes") {
                // Creates the tracker if needed, then starts LayerAdder with this layer.
                newDialog.setVisible(false);
                if (outer.tracker == null) outer.tracker = new MediaTracker(this);
                new LayerAdder(this).start();
            } else if (event.getActionCommand() == "new_no") {
                newDialog.setVisible(false);
            } else if (event.getActionCommand() == "c-exit") {
                codeDialog.setVisible(false);
            } else if (event.getActionCommand() == "c-ok" || event.getActionCommand() == "c-ok2") {
                if (event.getActionCommand() == "c-ok2") outer.fastCommandSend = true;
                else outer.fastCommandSend = false;
                if (outer.fastCommandSend || (codeValue != null && codeValue.getText().equals(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).code) || !((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).usecode)) {
                    if (codeDialog != null) codeDialog.setVisible(false);
                    if (outer.cmdWindowSend != null) outer.cmdWindowSend.setVisible(false);
                    if (outer.errorCommands != null) outer.errorCommands.setVisible(false);
                    outer.cmdWindowSend = new Dialog(this, "Send Command", false);
                    outer.cmdWindowLabel = new Label("", Label.CENTER);
                    outer.cmdWindowLabel.setFont(outer.appFont);
                    outer.cmdWindowLabel.setBackground(Color.white);
                    outer.cmdWindowLabel.setForeground(Color.blue);
                    outer.cmdWindowSend.add(outer.cmdWindowLabel);
                    Panel panel123 = new Panel();
                    Button pb3 = new Button("Close");
                    pb3.setActionCommand("closeCWS");
                    pb3.addActionListener(this);
                    panel123.add(pb3);
                    outer.cmdWindowSend.add(panel123);
                    outer.cmdWindowSend.setResizable(false);
                    outer.cmdWindowSend.setBackground(outer.blu_scuro);
                    outer.cmdWindowSend.setLayout(outer.gr_lo_0_1);
                    outer.cmdWindowSend.setBounds((outer.screenX / 2) - 100,
                            (outer.screenY / 2) - 50 - 40,
                            200, 80);
                    // Each send starts a new query string.
                    outer.pass_url = "/cgi-bin/devcmd.cgi?";
                    // Let's prepare the string
                    int i;
                    int g = 0;
                    int l = 1;
                    int p;
                    int v = 0;
                    if (outer.fastCommandSend == false) {
                        // One command for a single-command button, else commandNR entries from
                        // commandList.
                        if (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).cCmd == -1)
                            l = ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).commandNR;
                        for (i = 0; i < l; i++) {
                            if (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).cCmd != -1) {
                                p = ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).cCmd;
                            } else {
                                p = ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).commandList[i];
                            }

                            if (i > 0) outer.pass_url += "&";
                            // A device button addresses its device's uid. A global one lists the
                            // uids of all its devices joined by |. Example: CMD_0=ON|1|2|7 or
                            // CMD_0=ON|1|2|3|5|8.
                            if (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).cDev != -1) {
                                outer.pass_url += "CMD_" + i + "=" + outer.allCommands[p].cmd + "|" +
                                        outer.allCommands[p].rx + "|" +
                                        outer.allCommands[p].dv + "|" +
                                        outer.devData[((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).cDev].uid;
                            } else {
                                outer.pass_url += "CMD_" + i + "=" + outer.allCommands[p].cmd + "|" +
                                        outer.allCommands[p].rx + "|" +
                                        outer.allCommands[p].dv + "|";
                                int di;
                                for (di = 0; di < ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).globalNR - 1; di++) {
                                    outer.pass_url += outer.devData[((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).globalUids[di]].uid + "|";
                                }
                                outer.pass_url += outer.devData[((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).globalUids[di]].uid;
                            }
                        }
                    } else {
                        // Fast mode sends the command whose checkbox label equals the selected
                        // radio button to the right-clicked device; nothing is sent when none is
                        // selected.
                        if (outer.fastCBG.getSelectedCheckbox() == null) return;
                        for (i = 0; i < total_cmd; i++) {
                            if (outer.cmdCB[i] != null)
                                if (outer.cmdCB[i].getLabel().equals(outer.fastCBG.getSelectedCheckbox().getLabel())) {
                                    outer.pass_url += "CMD_0=" + outer.allCommands[outer.cboxes_id[i]].cmd + "|" +
                                            outer.allCommands[outer.cboxes_id[i]].rx + "|" +
                                            outer.allCommands[outer.cboxes_id[i]].dv + "|" +
                                            outer.devData[((Dispositivo) devices.elementAt(outer.dragging_device_which)).cDev].uid;
                                    outer.cmd_nome = outer.allCommands[outer.cboxes_id[i]].desc;
                                }
                        }
                    }
                    outer.cmdWindowSend.setVisible(true);
                    sendingBool = 1;
                    new SendingBlinker(this).start();

                    // The error window is rebuilt for every send.
                    outer.errorCommands = new Dialog(outer.mF, "Commands Error");
                    outer.errorCommands.addWindowListener(this);
                    outer.errorCommands.setResizable(false);
                    outer.errorCommands.setBackground(outer.blu_scuro);
                    outer.errorCommands.setLayout(new GridBagLayout());
                    new CommandSender(this).start();
                } else {
                    // A wrong code clears the field and leaves the dialog open for another try.
                    codeValue.setText("");
                    codeValue.requestFocus();
                }
            } else if (event.getActionCommand() == "newlayout") {
                // Asks for confirmation because everything unsaved is dropped.
                newLayout = new Dialog(this, "New Layout", true);
                newLayout.setBackground(Color.white);
                newLayout.setSize(280, 110);
                newLayout.setLayout(outer.gr_lo_0_1);
                newLayout.add(new Label("All the changes will be lost! Proceed?", Label.CENTER));
                Panel saa = new Panel();
                Button saay = new Button("Ok");
                saay.setActionCommand("oknl");
                saay.addActionListener(this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clnl");
                saan.addActionListener(this);
                saa.add(saan);
                newLayout.add(saa);
                newLayout.setVisible(true);
            } else if (event.getActionCommand() == "clnl") {
                newLayout.setVisible(false);
            } else if (event.getActionCommand() == "oknl") {
                // Hides and drops every layer, resets the lists and the main index, and builds one
                // new layer at index 0 covering the screen, named Global Commands in global mode.
                outer.actual_filename = null;
                for (int i = 0; i < outer.pianos_number; i++) {
                    if (outer.pianos.elementAt(i) != null) {
                        ((Piano) outer.pianos.elementAt(i)).setVisible(false);
                        outer.pianos.setElementAt(null, i);
                        outer.pianos_ncb[i] = null;
                    }
                }
                outer.pianiList = new Panel();
                outer.pianiGroup = new CheckboxGroup();
                if (newLayout != null)
                    newLayout.setVisible(false);
                outer.pianos.removeAllElements();
                outer.pianos_number = 0;
                outer.mainLayer = 0;
                outer.pianos.insertElementAt(new Piano(outer), outer.pianos_number);
                if (!outer.isGlobal)
                    ((Piano) outer.pianos.elementAt(outer.pianos_number)).init("New Layer...", Color.white, 0, 0, outer.screenX, outer.screenY, null,
                            null, true, outer.pianos_number);
                else
                    ((Piano) outer.pianos.elementAt(outer.pianos_number)).init("Global Commands", Color.white, 0, 0, outer.screenX, outer.screenY, null,
                            null, true, outer.pianos_number);
                // The "New Layer..." label matches the new layer's name outside global mode.
                outer.pianos_ncb[outer.pianos_number] = new Checkbox("New Layer...", outer.pianiGroup, false);
                outer.pianiList.add(outer.pianos_ncb[outer.pianos_number]);
                outer.pianiList.setLayout(outer.gr_lo_10_1);
                outer.pianos_number++;
            } else if (event.getActionCommand() == "instext") {
                ctextWindow.setVisible(true);
            } else if (event.getActionCommand() == "cinstext") {
                ctextWindow.setVisible(false);
                outer.modify_text = 0;
            } else if (event.getActionCommand() == "okinstext") {
                ctextWindow.setVisible(false);
                // Editing replaces the text object at its old position; adding arms the next click
                // to place it.
                if (outer.modify_text == 1) {
                    int hx = ((DescText) ctexts.elementAt(outer.modify_text_which)).xd,
                            hy = ((DescText) ctexts.elementAt(outer.modify_text_which)).yd;
                    ctexts.setElementAt(outer.new DescText(ctextTF.getText(), hx, hy,
                            (byte) ctextAttr.getSelectedIndex(),
                            (byte) ctextDim.getSelectedIndex(),
                            (byte) ctextFont.getSelectedIndex(),
                            (byte) ctextCol.getSelectedIndex()), outer.modify_text_which);
                    outer.modify_text = 0;
                    doFontMetrics = true;
                    repaint();
                } else {
                    setCursor(outer.handCur);
                    outer.adding_text = 1;
                }
            } else if (event.getActionCommand() == "lsetmain") {
                // Only this layer's title gets " (Main)"; every other layer gets its plain name.
                setTitle(pianoName + " (Main)");
                for (int i = 0; i < outer.pianos_number; i++) {
                    if (outer.pianos.elementAt(i) != null)
                        if (i != myIndex)
                            ((Piano) outer.pianos.elementAt(i)).setTitle(((Piano) outer.pianos.elementAt(i)).pianoName);
                }
                outer.mainLayer = myIndex;
            } else if (event.getActionCommand() == "clcol") {
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "oklcol") {
                // decodeColor, so only the seven listed colors.
                myBgcolor = outer.decodeColor(New_colore2.getSelectedIndex());
                setBackground(myBgcolor);
                repaint();
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "lcolor") {
                // New_colore2 is refilled each time so repeated opens add no duplicate entries.
                newLayerName = new Dialog(this, "Select Color", true);
                newLayerName.setBackground(Color.white);
                newLayerName.setSize(250, 110);
                newLayerName.setLayout(outer.gr_lo_0_1);
                New_colore.setForeground(Color.black);
                New_colore2.removeAll();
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
                saay.addActionListener(this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clcol");
                saan.addActionListener(this);
                saa.add(saan);
                newLayerName.add(saa);
                newLayerName.setVisible(true);
            } else if (event.getActionCommand() == "lrimage") {
                // Without an image the layer color fills the window again.
                mybgimage = null;
                mybgimageName = null;
                repaint();
            } else if (event.getActionCommand() == "lname") {
                newLayerName = new Dialog(this, "Insert New Name", true);
                newLayerName.setBackground(Color.white);
                newLayerName.setSize(250, 110);
                newLayerName.setLayout(outer.gr_lo_0_1);
                // The text field is created once and keeps the last typed name.
                if (newLayerText == null)
                    newLayerText = new TextField();
                newLayerName.add(newLayerText);
                Panel saa = new Panel();
                Button saay = new Button("Ok");
                saay.setActionCommand("oklname");
                saay.addActionListener(this);
                saa.add(saay);
                Button saan = new Button("Cancel");
                saan.setActionCommand("clname");
                saan.addActionListener(this);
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
                        // Opens the device's dialog preset from the selected view: checked labels
                        // and inputs with their texts and blink flags, outputs from its icons and
                        // its display rectangles, then its colors and font sizes.
                        outer.modify_device = 1;
                        outer.modify_device_which = outer.dragging_device_which;
                        // popup valDialog and set values...
                        if ((outer.devData[outer.currDev].valDialog != null) && outer.devData[outer.currDev].valDialog.isVisible()) {
                            outer.devData[outer.currDev].butPlace.removeActionListener(this);
                            outer.devData[outer.currDev].butFinish.removeActionListener(this);
                            outer.devData[outer.currDev].valDialog.setVisible(false);
                        }
                        outer.currDev = ((Dispositivo) devices.elementAt(outer.modify_device_which)).cDev;
                        outer.devData[outer.currDev].createDialog();
                        outer.devData[outer.currDev].resetOrig();
                        for (int p = 0; p < ((Dispositivo) devices.elementAt(outer.modify_device_which)).labels_nr; p++) {
                            try {
                                // values_pos maps view label p back to the device channel.
                                outer.devData[outer.currDev].valCB[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).values_pos.elementAt(p)).intValue()].
                                        setState(true);
                                outer.devData[outer.currDev].labels[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).values_pos.elementAt(p)).intValue()].
                                        setText((String) ((Dispositivo) devices.elementAt(outer.modify_device_which)).labels.elementAt(p));
                            } catch (Exception e) {
                                System.err.println("Cannot set default input: " + e);
                            }
                        }

                        for (int p = 0; p < ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs_nr; p++) {
                            try {
                                outer.devData[outer.currDev].inputsCB[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs_pos.elementAt(p)).intValue()].setState(true);
                                outer.devData[outer.currDev].inputsBlink[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs_pos.elementAt(p)).intValue()].setState(
                                        ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs_blink[p]
                                );
                                outer.devData[outer.currDev].inputs[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs_pos.elementAt(p)).intValue()].
                                        setText((String) ((Dispositivo) devices.elementAt(outer.modify_device_which)).inputs.elementAt(p));
                            } catch (Exception e) {
                                System.err.println("Cannot set default input: " + e);
                            }
                        }
                        // disp rectangles
                        for (int j = 0; j < disprect_nr; j++) {
                            try {

                                if ((disprect.elementAt(j) != null) &&
                                        (((DispRect) disprect.elementAt(j)).cDev == outer.currDev)
                                ) {
                                    int hbit = ((DispRect) disprect.elementAt(j)).cBit;
                                    outer.devData[outer.currDev].digioCB[hbit].setState(true);
                                    outer.devData[outer.currDev].digioCBTypeMot[hbit].setState(true);
                                }
                            } catch (Exception e) {
                            }
                        }

                        for (int p = 0; p < ((Dispositivo) devices.elementAt(outer.modify_device_which)).images_nr; p++) {
                            try {
                                outer.devData[outer.currDev].digioCB[((Integer) ((Dispositivo) devices.elementAt(outer.modify_device_which)).images_pos.elementAt(p)).intValue()].setState(true);
                            } catch (Exception e) {
                                System.err.println("Cannot set default output: " + e);
                            }
                        }
                        if (((Dispositivo) devices.elementAt(outer.modify_device_which)).labeld == null) {
                            outer.devData[outer.currDev].devPutname.setState(false);
                        } else {
                            outer.devData[outer.currDev].devPutname.setState(true);
                            outer.devData[outer.currDev].nomeDisp.setText(((Dispositivo) devices.elementAt(outer.modify_device_which)).labeld);
                        }

                        try {
                            // Colors outside encodeColor's list give 7; devFGColor has only seven
                            // entries, so select(7) throws and is skipped.
                            outer.devData[outer.currDev].devColor.select(outer.encodeColor(((Dispositivo) devices.elementAt(outer.modify_device_which)).colord));
                        } catch (Exception e) {
                        }
                        try {
                            outer.devData[outer.currDev].devFGColor.select(outer.encodeColor(((Dispositivo) devices.elementAt(outer.modify_device_which)).fgcolord));
                        } catch (Exception e) {
                        }
                        try {
                            outer.devData[outer.currDev].analColor.select(outer.encodeColor(((Dispositivo) devices.elementAt(outer.modify_device_which)).analcolor));
                        } catch (Exception e) {
                        }
                        try {
                            outer.devData[outer.currDev].analFGColor.select(outer.encodeColor(((Dispositivo) devices.elementAt(outer.modify_device_which)).analfgcolor));
                        } catch (Exception e) {
                        }
                        try {
                            outer.devData[outer.currDev].inputColor.select(outer.encodeColorR(((Dispositivo) devices.elementAt(outer.modify_device_which)).inputcolor));
                        } catch (Exception e) {
                        }
                        try {
                            outer.devData[outer.currDev].stateColor.select(outer.encodeColorR(((Dispositivo) devices.elementAt(outer.modify_device_which)).statecolor));
                        } catch (Exception e) {
                        }
                        // fsizes
                        int bfs = (((Dispositivo) devices.elementAt(outer.modify_device_which)).fsize1 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            outer.devData[outer.currDev].fsize1.select(bfs);
                        } catch (Exception e) {
                        }

                        bfs = (((Dispositivo) devices.elementAt(outer.modify_device_which)).fsize2 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            outer.devData[outer.currDev].fsize2.select(bfs);
                        } catch (Exception e) {
                        }

                        bfs = (((Dispositivo) devices.elementAt(outer.modify_device_which)).fsize3 - 10) / 2;
                        if (bfs < 0) bfs = 0;
                        try {
                            outer.devData[outer.currDev].fsize3.select(bfs);
                        } catch (Exception e) {
                        }

                        // The dialog's Place and Finish now reach this layer.
                        outer.devData[outer.currDev].butPlace.addActionListener(this);
                        outer.devData[outer.currDev].butFinish.addActionListener(this);
                        outer.devData[outer.currDev].valDialog.setVisible(true);
                        break;
                    case 2: // ctexts
                        // Loads the text's values into the Text dialog; okinstext then replaces
                        // it.
                        outer.modify_text = 1;
                        outer.modify_text_which = outer.dragging_text_which;
                        ctextTF.setText(((DescText) ctexts.elementAt(outer.dragging_text_which)).text);
                        ctextFont.select(((DescText) ctexts.elementAt(outer.dragging_text_which)).idx_font);
                        ctextCol.select(((DescText) ctexts.elementAt(outer.dragging_text_which)).idx_col);
                        ctextDim.select(((DescText) ctexts.elementAt(outer.dragging_text_which)).idx_size);
                        ctextAttr.select(((DescText) ctexts.elementAt(outer.dragging_text_which)).idx_attr);
                        ctextWindow.setVisible(true);
                        break;
                    case 3: // sens areas!
                        // The sensible area's color dialog opens; its Ok then asks for the target
                        // layer.
                        outer.modify_sens = 1;
                        outer.modify_sens_which = outer.dragging_sense_which;
                        outer.sens_piano = myIndex;
                        sensaWindow.setVisible(true);
                        break;
                    case 4: // disprect
                        // thick - 1 restores the thickness index.
                        outer.disprect_piano = myIndex;
                        outer.disprect_position = outer.drawing_rect_which;
                        outer.drectColor.select(outer.encodeColorExt(((DispRect) disprect.elementAt(outer.disprect_position)).bgColor));
                        outer.drectColor1.select(outer.encodeColorExt(((DispRect) disprect.elementAt(outer.disprect_position)).fgColor));
                        outer.drectThick.select(((DispRect) disprect.elementAt(outer.disprect_position)).thick - 1);
                        outer.modify_disprect = 1;
                        outer.placeStatus.setText("Please modify parameters for " + outer.devData[((DispRect) disprect.elementAt(outer.disprect_position)).cDev].nomeDisp_orig +
                                " - " + outer.devData[((DispRect) disprect.elementAt(outer.disprect_position)).cDev].digioCB_name[((DispRect) disprect.elementAt(outer.disprect_position)).cBit]);
                        outer.placeWindow.setVisible(true);
                        break;
                    case 5: // cmd
                        // Builds a modal Modify Command window around the shared widgets, preset
                        // from the selected button. Dim is preselected by matching wd and hd
                        // against the size tables.
                        outer.changing_cmd = true;
                        outer.cmdPutnameCB.setState( ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).has_text );
                        outer.cmdBgColor.select(outer.encodeColorExt(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).bgColor));
                        outer.cmdTextColor.select(outer.encodeColorExt(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).textColor));
                        outer.cmdName.setText(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).myname);
                        outer.cmdCodeVal.setText(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).code);
                        // An empty code shows 000.
                        if (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).code.length() == 0) outer.cmdCodeVal.setText("000");
                        outer.cmdCode.setState(((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).usecode);
                        // (fontSize - 8) / 2 reverses i * 2 + 8.
                        outer.cmdFsize.select((((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).fontSize - 8) / 2);
                        if (
                                (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd == button_dims_x[outer.currentres][0]) &&
                                        (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd == button_dims_y[outer.currentres][0])
                                )
                            outer.cmdDimension2.select(0);
                        else if (
                                (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd == button_dims_x[outer.currentres][1]) &&
                                        (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd == button_dims_y[outer.currentres][1])
                                )
                            outer.cmdDimension2.select(1);
                        else if (
                                (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd == button_dims_x[outer.currentres][2]) &&
                                        (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd == button_dims_y[outer.currentres][2])
                                )
                            outer.cmdDimension2.select(2);
                        else if (
                                (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd == button_dims_x[outer.currentres][3]) &&
                                        (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd == button_dims_y[outer.currentres][3])
                                )
                            outer.cmdDimension2.select(3);
                        else if (
                                (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd == button_dims_x[outer.currentres][4]) &&
                                        (((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd == button_dims_y[outer.currentres][4])
                                )
                            outer.cmdDimension2.select(4);
                        else outer.cmdDimension2.select(5);
                        if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
                        outer.cmdWindow = new Dialog(this, "Modify Command", true);
                        outer.cmdWindow.setResizable(false);
                        outer.cmdWindow.setBackground(outer.blu_scuro);
                        Panel pnamei = new Panel();
                        pnamei.setLayout(outer.fl_lo_left_0_0);
                        pnamei.add(outer.cmdPutnameCB);
                        pnamei.add(outer.cmdName);
                        outer.cmdWindow.add(pnamei);
                        Panel pnfH = new Panel();
                        // add bg/text color boxes
			pnfH.add(new Label("BG/TXT/SZ:"));
			pnfH.add(outer.cmdBgColor);
                        pnfH.add(outer.cmdTextColor);
			pnfH.add(outer.cmdFsize);
                        pnfH.setLayout(outer.gr_lo_1_3);
                        outer.cmdWindow.add(pnfH);
                        Panel butPan = new Panel();
                        Panel pnfCC = new Panel();
                        pnfCC.setLayout(outer.fl_lo_left);
                        pnfCC.add(new Label("Dim:"));
                        pnfCC.add(outer.cmdDimension2);
                        outer.cmdDimension2.removeItemListener(this);
		        outer.cmdDimension2.addItemListener(this);
			butPan.add(pnfCC);
                        Panel pnfCE = new Panel();
                        pnfCE.setLayout(outer.fl_lo_left);
                        pnfCE.add(outer.cmdCode);
                        pnfCE.add(outer.cmdCodeVal);
			butPan.setLayout(outer.gr_lo_1_2);
                        butPan.add(pnfCE);
                        outer.cmdWindow.add(butPan);
                        Panel butPan2 = new Panel();
                        Button butPan1 = new Button("Modify");
                        butPan1.setActionCommand("PlaceCom");
                        butPan1.addActionListener(this);
                        butPan2.add(butPan1);
                        butPan1 = new Button("Exit");
                        butPan1.setActionCommand("ExitBut");
                        butPan1.addActionListener(this);
                        butPan2.add(butPan1);
                        butPan2.setLayout(outer.gr_lo_1_2);
                        outer.cmdWindow.add(butPan2);
                        outer.cmdWindow.setLayout(outer.gr_lo_0_1);
                        outer.cmdWindow.setBounds((outer.screenX / 2) - 145, (outer.screenY / 2) - (145 / 2),
                                290, 145);
                        outer.cmdWindow.setVisible(true);
                        break;
                    case 6: // simplerect
                        // Modify mode, so okaddrect applies the dialog to this rectangle.
                        outer.changing_srect = true;
                        rectBgColor.select(outer.encodeColorExt(((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).bgColor));
                        rectShadow.setState(((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).hasShadow);
                        rectWindow.setVisible(true);
                        break;
                    default:
                        break;
                }
                // onWhat is cleared so hover handling resumes.
                onWhat = 0;
            } else if (event.getActionCommand() == "DELETEMI") {
                // Deleting nulls the slot, so the indexes of other elements stay valid.
                switch (onWhat) {
                    case 1: // devices
                        devices.setElementAt(null, outer.dragging_device_which);
                        break;
                    case 2: // ctexts
                        ctexts.setElementAt(null, outer.dragging_text_which);
                        break;
                    case 3: // sens areas!
                        senses.setElementAt(null, outer.dragging_sense_which);
                        break;
                    case 4: // disprect
                        disprect.setElementAt(null, outer.drawing_rect_which);
                        break;
                    case 5: // cmd
                        dispcmd.setElementAt(null, outer.drawing_cmd_which);
                        break;
                    case 6: // simplerect
                        simplerect.setElementAt(null, outer.drawing_srect_which);
                        break;
                    case 7: // image
                        dispimage.setElementAt(null, outer.drawing_image_which);
                    default:
                        break;
                }
                onWhat = 0;
                repaint();
            } else if (event.getActionCommand() == "MOVEMI") {
                // Arms moving the popup's element; mouseMoved carries it and the next left click
                // drops it.
                setCursor(outer.handCur);
                switch (onWhat) {
                    case 1: // devices
                        outer.dragging = 1;
                        firstdragging = true;
                        break;
                    case 2: // ctexts
                        outer.dragging_text = 1;
                        firstdragging = true;
                        break;
                    case 3: // sens areas!
                        outer.dragging_sense = 1;
                        firstdragging = true;
                        break;
                    case 4: // disprect
                        outer.dragging_rect = 1;
                        firstdragging = true;
                        break;
                    case 5: // cmd
                        outer.dragging_cmd = 1;
                        firstdragging = true;
                        break;
                    case 6: // simplerect
                        outer.dragging_srect = 1;
                        firstdragging = true;
                        break;
                    case 7: // image
                        outer.dragging_image = 1;
                        firstdragging = true;
                        break;
                    default:
                        setCursor(outer.defaultCur);
                        onWhat = 0;
                        break;
                }
                repaint();
            } else if (event.getActionCommand() == "ELISTMI") {
                // Only for buttons. Opens the globals window in edit mode and fires the typology
                // handler with All to build the chooser.
                if (onWhat != 5)
                    return;
                outer.showingAllDevList = false;
                globalWindow.setVisible(true);
                globalDeviceType.select("All");
                itemStateChanged
                        (new ItemEvent
                                (globalDeviceType, ItemEvent.ITEM_STATE_CHANGED,
                                        globalDeviceType,
                                        0));
            } else if (event.getActionCommand() == "oklname") {
                // An empty name becomes "Untitled <index>". The title, the list checkbox and every
                // layer's window menu are updated.
                pianoName = newLayerText.getText();
                if (pianoName.equals(""))
                    pianoName = "Untitled " + myIndex;
                setTitle(pianoName);
                outer.pianos_ncb[myIndex].setLabel(pianoName);
                for (int i = 0; i < outer.pianos_number; i++) {
                    if (outer.pianos.elementAt(i) != null)
                        ((Piano) outer.pianos.elementAt(i)).changeWinMenu(pianoName, myIndex);
                }
                newLayerName.setVisible(false);
            } else if (event.getActionCommand() == "newp") {
                choosenImg = 0;
                // The color choice is enabled again until an image is picked.
                New_colore.setEnabled(true);
                newDialog.setVisible(true);
            } else if (event.getActionCommand() == "FSDclose") {
                outer.filesendDialog.setVisible(false);
            } else if (event.getActionCommand() == "sendimage") {
                // loader records this layer for ImageUploader.
                loader = this;
                new ImageUploader(this).start();
            } else if (event.getActionCommand() == "add_device") {
                // Remembers this layer as the one that opened the device list, and hides any open
                // device dialog after dropping its button listeners.
                outer.fromWhich = myIndex;
                // popup valDialog and set values...
                if ((outer.devData[outer.currDev].valDialog != null) && outer.devData[outer.currDev].valDialog.isVisible()) {
                    outer.devData[outer.currDev].butPlace.removeActionListener(this);
                    outer.devData[outer.currDev].butFinish.removeActionListener(this);
                    outer.devData[outer.currDev].valDialog.setVisible(false);
                }
                outer.deviceListWin.setVisible(true);
            } else if (event.getActionCommand() == "closeal") {
                outer.alarmsDialog.setVisible(false);
            } else if (event.getActionCommand() == "place_add_device") {
                int ctCounted, com, lasCom;
                // com counts shown labels, inputs and Icon outputs. With none and no name, only
                // Motion outputs remain, so placing the first one's rectangle starts; otherwise
                // the next click places the view.
                if (outer.modify_device == 0) {
                    com = 0;
                    for (int p = 0; p < outer.devData[outer.currDev].analNR; p++) {
                        if (outer.devData[outer.currDev].valCB[p].getState()) com++;
                    }
                    for (int p = 0; p < outer.devData[outer.currDev].inputNR; p++) {
                        if (outer.devData[outer.currDev].inputsCB[p].getState()) com++;
                    }
                    for (int p = 0; p < outer.devData[outer.currDev].digiNR; p++) {
                        if ((outer.devData[outer.currDev].digioCB[p].getState()) &&
                                (outer.devData[outer.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Icon")))
                            com++;
                    }
                    if ((com <= 0) && (!outer.devData[outer.currDev].devPutname.getState())) {
                        // deal with rectangles...
                        outer.drawing_rect = 0;
                        // The loop stops at the first Motion output, because drawing_rect becomes
                        // 1.
                        for (int p = 0; (p < outer.devData[outer.currDev].digiNR) && (outer.drawing_rect == 0); p++) {
                            if ((outer.devData[outer.currDev].digioCB[p].getState()) &&
                                    (outer.devData[outer.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Motion"))) {
                                outer.drawing_rect = 1;
                                outer.just_added_drawrect = true;
                                outer.checking_rect_which = p;
                                outer.placeStatus.setText("Please place the rectangle for " + outer.devData[outer.currDev].digioCB_name[p]);
                                outer.placeWindow.setVisible(true);
                                setCursor(outer.handCur);
                            }
                        }
                    } else {
                        setCursor(outer.handCur);
                        outer.adding_device = 1;
                    }
                } else {
                    // modify the device
                    String a1s[] = new String[MAX_ANALS];
                    // Modify: rebuilds the view in place at its old position from the dialog, a1
                    // for analogs, a2 for inputs and a3 for Icon outputs.
                    int a1pos[] = new int[MAX_ANALS];
                    String a2s[] = new String[MAX_DIGIS];
                    int a2pos[] = new int[MAX_DIGIS];
                    boolean a2blinks[] = new boolean[MAX_DIGIS];
                    int a3pos[] = new int[MAX_DIGIS];
                    int h = 0;
                    ctCounted = 0;
                    lasCom = 0;
                    com = 0;
                    for (int p = 0; p < outer.devData[outer.currDev].analNR; p++) {
                        if (outer.devData[outer.currDev].valCB[p].getState()) {
                            a1s[ctCounted] = outer.devData[outer.currDev].labels[p].getText();
                            a1pos[ctCounted] = p;
                            ctCounted++;
                        }
                    }
                    for (int p = 0; p < outer.devData[outer.currDev].inputNR; p++) {
                        if (outer.devData[outer.currDev].inputsCB[p].getState()) {
                            a2s[com] = outer.devData[outer.currDev].inputs[p].getText();
                            a2pos[com] = p;
                            a2blinks[com] = (outer.devData[outer.currDev].inputsBlink[p].getState() == true);
                            com++;
                        }
                    }
                    lasCom = 0;
                    for (int p = 0; p < outer.devData[outer.currDev].digiNR; p++) {
                        if ((outer.devData[outer.currDev].digioCB[p].getState()) &&
                                (outer.devData[outer.currDev].digioCBType[p].getSelectedCheckbox().getLabel().equals("Icon"))) {
                            a3pos[lasCom] = p;
                            lasCom++;
                        }
                    }
                    int h1;
                    // h1 is the height: analog band (size * 2) + 5, 22 for icons, size + 2 per
                    // input, plus size + 2 for a name, with sizes from the choice indexes.
                    // Example: analogs at fsize2 index 0, no icons and 2 inputs at fsize3 index 1
                    // give 25 + 28 = 53.
                    if (ctCounted != 0)
                        h1 = ((outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2 + 10) * 2) + 5;
                    else h1 = 0;

                    if (lasCom != 0)
                        h1 += 22;

                    if (com != 0)
                        h1 = h1 + ((outer.devData[outer.currDev].fsize3.getSelectedIndex() * 2 + 10 + 2) * com);
                    String devLabel;
                    int hx, hy;
                    // With nothing selected and no name, the old view is kept.
                    if ((ctCounted + lasCom + com != 0) ||
                            outer.devData[outer.currDev].devPutname.getState()) {
                        int which = outer.modify_device_which;
                        adding_device_which = which;
                        if (outer.devData[outer.currDev].devPutname.getState()) {
                            devLabel = outer.devData[outer.currDev].nomeDisp.getText();
                            h1 += (outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2 + 10 + 2);
                        } else devLabel = null;
                        hx = ((Dispositivo) devices.elementAt(which)).xd;
                        hy = ((Dispositivo) devices.elementAt(which)).yd;
                        int hh = ((Dispositivo) devices.elementAt(which)).cDev;
                        devices.setElementAt
                                (outer.new Dispositivo
                                        (devLabel, // main label
                                                hx, hy, // main coordinates
                                                100, h1, // main wd/hd
                                                outer.decodeColor(outer.devData[outer.currDev].devColor.getSelectedIndex()),
                                                a1s, ctCounted,
                                                lasCom,
                                                outer.decodeColor(outer.devData[outer.currDev].devFGColor.getSelectedIndex()),
                                                hh, // device index
                                                a1pos,
                                                a3pos,
                                                com,
                                                a2s, a2pos,
                                                outer.decodeColor(outer.devData[outer.currDev].analColor.getSelectedIndex()),
                                                outer.decodeColor(outer.devData[outer.currDev].analFGColor.getSelectedIndex()),
                                                outer.decodeColorR(outer.devData[outer.currDev].inputColor.getSelectedIndex()),
                                                outer.decodeColorR(outer.devData[outer.currDev].stateColor.getSelectedIndex()),
                                                (((outer.devData[outer.currDev].fsize1.getSelectedIndex() * 2) + 10)),
                                                (((outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2) + 10)),
                                                (((outer.devData[outer.currDev].fsize3.getSelectedIndex() * 2) + 10)),
                                                a2blinks // blinks
                                        ),
                                        which);
                        // The next update measures the rebuilt view.
                        doDeviceMetrics = true;
                    }
                    repaint();
                    // deal with rectangles...
                    outer.drawing_rect = 0;
                    // Starts placing the rectangle of the first Motion output that has none yet on
                    // this layer.
                    for (int p = 0; (p < outer.devData[outer.currDev].digiNR) && (outer.drawing_rect == 0); p++) {
                        if (
                                (outer.devData[outer.currDev].digioCB[p].getState()) &&
                                        (outer.devData[outer.currDev].digioCBType[p].getSelectedCheckbox().
                                                getLabel().equals("Motion"))
                                ) {
                            boolean modify_conj = false;
                            for (int l = 0; l < disprect_nr; l++) {
                                try {
                                    if ((disprect.elementAt(l) != null) &&
                                            (((DispRect) disprect.elementAt(l)).cDev == outer.currDev) &&
                                            (((DispRect) disprect.elementAt(l)).cBit == p)
                                    )
                                        modify_conj = true;   // do not add a disprect record... there is
                                } catch (Exception e) {
                                }
                            }
                            if (!modify_conj) {
                                outer.drawing_rect = 1;
                                outer.just_added_drawrect = true;
                                outer.checking_rect_which = p;
                                outer.placeStatus.setText("Please place the rectangle for " + outer.devData[outer.currDev].digioCB_name[p]);
                                outer.placeWindow.setVisible(true);
                                setCursor(outer.handCur);
                            }
                        }
                    }

                }
            } else if (event.getActionCommand() == "closeCWS") {
                // Closes both send windows.
                outer.errorCommands.setVisible(false);
                outer.cmdWindowSend.setVisible(false);
            } else if (event.getActionCommand() == "close_add_device") {
                // Leaves modify mode, drops this layer's button listeners and hides the dialog.
                outer.modify_device = 0;
                outer.devData[outer.currDev].butPlace.removeActionListener(this);
                outer.devData[outer.currDev].butFinish.removeActionListener(this);
                outer.devData[outer.currDev].valDialog.setVisible(false);
            }
        } // end action performed method

    /** Tracks the end point of the shape being drawn or placed **/
    public void mouseDragged(MouseEvent e)
    {
      // Moves the far corner of whatever shape is being drawn or resized and repaints.
      // changing_moved records that the pointer moved, so the release applies the new box.
      int x = e.getX();
      int y = e.getY();

      if (outer.adding_sens == 0)
      {  /* not placing a sensible area: update the shape being drawn */
        if (outer.drawing_rect == 1)
        {
          outer.changing_moved = true;

          outer.rect_x_end = x;
          outer.rect_y_end = y;
          repaint();
        }

        if (outer.drawing_srect == 1)
        {
          outer.changing_moved = true;

          outer.srect_x_end = x;
          outer.srect_y_end = y;
          repaint();
        }

        if (outer.drawing_image == 1)
        {
          outer.changing_moved = true;

          outer.image_x_end = x;
          outer.image_y_end = y;
          repaint();
        }

        if (outer.drawing_cmd == 1)
        {
          outer.changing_moved = true;

          outer.cmd_x_end = x;
          outer.cmd_y_end = y;
          repaint();
        }

        if (outer.dragging_sense == 1)
        {
          outer.changing_moved = true;

          outer.sens_x_end = x;
          outer.sens_y_end = y;
          repaint();
        }
      }
      else
      {  ///We are selecting the position for the sensible area
        // Placing a new area: its far corner follows the pointer.
        outer.sens_x_end = x;
        outer.sens_y_end = y;
        int small_x, big_x, small_y, big_y;
        if (outer.sens_x < outer.sens_x_end)
        {
          small_x = outer.sens_x;
          big_x = outer.sens_x_end;
        }
        else
        {
          small_x = outer.sens_x_end;
          big_x = outer.sens_x;
        }
        if (outer.sens_y < outer.sens_y_end)
        {
          small_y = outer.sens_y;
          big_y = outer.sens_y_end;
        }
        else
        {
          small_y = outer.sens_y_end;
          big_y = outer.sens_y;
        }
        repaint();
      }
    }

    /**
     * With no gesture active, sets a hand cursor over sensible areas, over buttons in runtime when
     * sending is allowed, and while editing over the resize corner of rectangles, images and
     * buttons. During a move it carries the element with the pointer.
     */
    public void mouseMoved(MouseEvent e)
    {
      boolean mouseOver = false;
      int x = e.getX();
      int y = e.getY();
      // Any movement clears firstDTdrag, which mouseClicked checks before raising the device
      // dialog.
      firstDTdrag = false;

      // The sum of the mode fields is zero only when no gesture is in progress.
      if (outer.adding_text + outer.modify_text + outer.deleting_text
              + outer.adding_sens + outer.deleting_sens + outer.adding_device
              + outer.deleting_device + onWhat + outer.drawing_cmd
              + outer.drawing_srect == 0)
      {
        for (int u = 0; u < senses_nr; u++)
        {
          try
          {
            if (senses.elementAt(u) != null &&
                    x > ((SensibleArea) senses.elementAt(u)).xd &&
                    x < ((SensibleArea) senses.elementAt(u)).xd +
                    ((SensibleArea) senses.elementAt(u)).wd &&
                    y > ((SensibleArea) senses.elementAt(u)).yd &&
                    y < ((SensibleArea) senses.elementAt(u)).yd +
                    ((SensibleArea) senses.elementAt(u)).hd)
              mouseOver = true;
          }
          catch (Exception ex)
          {
          }

        }

        if (outer.runRT)
        {
          for (int u = 0; u < dispcmd_nr; u++)
          {
            try
            {
              if (dispcmd.elementAt(u) != null &&
                      x > ((DispCmd) dispcmd.elementAt(u)).xd &&
                      x < ((DispCmd) dispcmd.elementAt(u)).xd +
                      ((DispCmd) dispcmd.elementAt(u)).wd &&
                      y > ((DispCmd) dispcmd.elementAt(u)).yd &&
                      y < ((DispCmd) dispcmd.elementAt(u)).yd +
                      ((DispCmd) dispcmd.elementAt(u)).hd
                      && outer.canSendCommands)
                mouseOver = true;
            }
            catch (Exception ex)
            {
            }
          }
        }

        if (!outer.runRT)
        {
          for (int u = 0; u < disprect_nr; u++)
          {
            try
            {
              // The resize spot spans 12 pixels inside to 3 outside the bottom-right corner.
              if (disprect.elementAt(u) != null &&
                      x >= ((DispRect) disprect.elementAt(u)).xd +
                      ((DispRect) disprect.elementAt(u)).wd - 12 &&
                      x <= ((DispRect) disprect.elementAt(u)).xd +
                      ((DispRect) disprect.elementAt(u)).wd + 3 &&
                      y >= ((DispRect) disprect.elementAt(u)).yd +
                      ((DispRect) disprect.elementAt(u)).hd - 12 &&
                      y <= ((DispRect) disprect.elementAt(u)).yd +
                      ((DispRect) disprect.elementAt(u)).hd + 3)
                mouseOver = true;
            }
            catch (Exception ex)
            {
            }
          }
          for (int u = 0; u < simplerect_nr; u++)
          {
            try
            {
              if (simplerect.elementAt(u) != null &&
                      x >= ((SimpleRect) simplerect.elementAt(u)).xd +
                      ((SimpleRect) simplerect.elementAt(u)).wd - 12 &&
                      x <= ((SimpleRect) simplerect.elementAt(u)).xd +
                      ((SimpleRect) simplerect.elementAt(u)).wd + 3 &&
                      y >= ((SimpleRect) simplerect.elementAt(u)).yd +
                      ((SimpleRect) simplerect.elementAt(u)).hd - 12 &&
                      y <= ((SimpleRect) simplerect.elementAt(u)).yd +
                      ((SimpleRect) simplerect.elementAt(u)).hd + 3)
                mouseOver = true;
            }
            catch (Exception ex)
            {
            }
          }
          for (int u = 0; u < dispimage_nr; u++)
          {
            try
            {
              if (dispimage.elementAt(u) != null &&
                      x >= ((DispImage) dispimage.elementAt(u)).xd +
                      ((DispImage) dispimage.elementAt(u)).wd - 12 &&
                      x <= ((DispImage) dispimage.elementAt(u)).xd +
                      ((DispImage) dispimage.elementAt(u)).wd + 3 &&
                      y >= ((DispImage) dispimage.elementAt(u)).yd +
                      ((DispImage) dispimage.elementAt(u)).hd - 12 &&
                      y <= ((DispImage) dispimage.elementAt(u)).yd +
                      ((DispImage) dispimage.elementAt(u)).hd + 3)
                mouseOver = true;
            }
            catch (Exception ex)
            {
            }
          }
          for (int u = 0; u < dispcmd_nr; u++)
          {
            try
            {
              if (dispcmd.elementAt(u) != null &&
                      x >= ((DispCmd) dispcmd.elementAt(u)).xd +
                      ((DispCmd) dispcmd.elementAt(u)).wd - 12 &&
                      x <= ((DispCmd) dispcmd.elementAt(u)).xd +
                      ((DispCmd) dispcmd.elementAt(u)).wd + 3 &&
                      y >= ((DispCmd) dispcmd.elementAt(u)).yd +
                      ((DispCmd) dispcmd.elementAt(u)).hd - 12 &&
                      y <= ((DispCmd) dispcmd.elementAt(u)).yd +
                      ((DispCmd) dispcmd.elementAt(u)).hd + 3)
                mouseOver = true;
            }
            catch (Exception ex)
            {
            }
          }
        }

        if (mouseOver)
          setCursor(outer.handCur);
        else
          setCursor(outer.defaultCur);
      }
      else  /* THEN, WE MUST MOVE THE ELEMENT BEING DRAGGED*/
      if (onWhat != 0)
      {
        // The first move records the pointer's offset from the element, and later moves keep it.
        // Example: a pointer at 110,60 over a device at 100,50 keeps a 10,10 offset.
        if (outer.dragging == 1)     // dragging a device
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((Dispositivo) devices.elementAt(outer.
                            dragging_device_which)).xd;
            mod_y = y - ((Dispositivo) devices.elementAt(outer.
                            dragging_device_which)).yd;
          }
          ((Dispositivo) devices.elementAt(outer.dragging_device_which)).xd
                  = e.getX() - mod_x;
          ((Dispositivo) devices.elementAt(outer.dragging_device_which)).yd
                  = e.getY() - mod_y;
        }
        else if (outer.dragging_text == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((DescText) ctexts.elementAt(outer.
                            dragging_text_which)).xd;
            mod_y = y - ((DescText) ctexts.elementAt(outer.
                            dragging_text_which)).yd;
          }
          ((DescText) ctexts.elementAt(outer.dragging_text_which)).xd
                  = x - mod_x;
          ((DescText) ctexts.elementAt(outer.dragging_text_which)).yd
                  = y - mod_y;
        }
        else if (outer.dragging_sense == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((SensibleArea) senses.elementAt(outer.
                            dragging_sense_which)).xd;
            mod_y = y - ((SensibleArea) senses.elementAt(outer.
                            dragging_sense_which)).yd;
          }
          ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).xd
                  = x - mod_x;
          ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).yd
                  = y - mod_y;
        }
        else if (outer.dragging_rect == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((DispRect) disprect.elementAt(outer.
                            drawing_rect_which)).xd;
            mod_y = y - ((DispRect) disprect.elementAt(outer.
                            drawing_rect_which)).yd;
          }
          ((DispRect) disprect.elementAt(outer.drawing_rect_which)).xd
                  = x - mod_x;
          ((DispRect) disprect.elementAt(outer.drawing_rect_which)).yd
                  = y - mod_y;
        }
        else if (outer.dragging_srect == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((SimpleRect) simplerect.elementAt(outer.
                            drawing_srect_which)).xd;
            mod_y = y - ((SimpleRect) simplerect.elementAt(outer.
                            drawing_srect_which)).yd;
          }
          ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).xd
                  = x - mod_x;
          ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).yd
                  = y - mod_y;
        }
        else if (outer.dragging_image == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((DispImage) dispimage.elementAt(outer.
                            drawing_image_which)).xd;
            mod_y = y - ((DispImage) dispimage.elementAt(outer.
                            drawing_image_which)).yd;
          }
          ((DispImage) dispimage.elementAt(outer.drawing_image_which)).xd
                  = x - mod_x;
          ((DispImage) dispimage.elementAt(outer.drawing_image_which)).yd
                  = y - mod_y;
        }
        else if (outer.dragging_cmd == 1)
        {
          if (firstdragging)
          {
            firstdragging = false;
            mod_x = x - ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).
                    xd;
            mod_y = y - ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).
                    yd;
          }
          ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).xd = x -
                  mod_x;
          ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).yd = y -
                  mod_y;
        }

        repaint();

      }
    }

        /**
         * A right click while editing opens a popup for the topmost element under the pointer. A
         * left click completes the armed gesture, or with none: in editing it opens a device's
         * command window; otherwise it follows a sensible area, and in runtime it presses a
         * button, opens fast send or shows a device's alarm list.
         */
        public void mouseClicked(MouseEvent e) {
            int v;
            int found = 1; /* slot libero non ancora trovato */
            int xval = e.getX();
            int yval = e.getY();
            onWhat = 0;

            /* right menu decodifica se device o testo in firstDTdrag */
            if (((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0)
                    && !outer.runRT && !outer.justRT) {
                // All drag flags and indexes are reset before the hit tests.
                outer.dragging_srect = outer.dragging_cmd
                        = outer.dragging_rect
                        = outer.dragging_sense = outer.dragging_text
                        = outer.dragging = 0;
                outer.drawing_image_which = outer.drawing_srect_which
                        = outer.drawing_cmd_which = outer.drawing_rect_which
                        = outer.dragging_text_which = outer.dragging_device_which
                        = outer.dragging_sense_which = 0;
                // Hit tests run over images, simple rectangles, sensible areas, display
                // rectangles, devices, buttons, then texts. A later match overrides, so texts win
                // over buttons and buttons over devices.
                for (v = 0; v < dispimage_nr; ++v) {
                    if ((dispimage.elementAt(v) != null)
                            && (xval >= ((DispImage) dispimage.elementAt(v)).xd)
                            && (xval <= (((DispImage) dispimage.elementAt(v)).xd
                            + ((DispImage) dispimage.elementAt(v)).wd))
                            && (yval >= ((DispImage) dispimage.elementAt(v)).yd)
                            && (yval <= (((DispImage) dispimage.elementAt(v)).yd
                            + ((DispImage) dispimage.elementAt(v)).hd))) {
                        outer.drawing_image_which = v;
                        firstDTdrag = true;
                        onWhat = 7;
                    }
                }
                for (v = 0; v < simplerect_nr; ++v) {
                    if ((simplerect.elementAt(v) != null)
                            && (xval >= ((SimpleRect) simplerect.elementAt(v)).xd)
                            && (xval <= (((SimpleRect) simplerect.elementAt(v)).xd
                            + ((SimpleRect) simplerect.elementAt(v)).wd))
                            && (yval >= ((SimpleRect) simplerect.elementAt(v)).yd)
                            && (yval <= (((SimpleRect) simplerect.elementAt(v)).yd
                            + ((SimpleRect) simplerect.elementAt(v)).hd))) {
                        outer.drawing_srect_which = v;
                        firstDTdrag = true;
                        onWhat = 6;
                    }
                }
                for (v = 0; v < senses_nr; ++v) {
                    if ((senses.elementAt(v) != null)
                            && (xval > ((SensibleArea) senses.elementAt(v)).xd)
                            && (xval < (((SensibleArea) senses.elementAt(v)).xd
                            + ((SensibleArea) senses.elementAt(v)).wd))
                            && (yval > ((SensibleArea) senses.elementAt(v)).yd)
                            && (yval < (((SensibleArea) senses.elementAt(v)).yd
                            + ((SensibleArea) senses.elementAt(v)).hd))) {
                        outer.dragging_sense_which = v;
                        firstDTdrag = true;
                        onWhat = 3;
                    }
                }
                for (v = 0; v < disprect_nr; ++v) {
                    if ((disprect.elementAt(v) != null)
                            && (xval >= ((DispRect) disprect.elementAt(v)).xd)
                            && (xval <= (((DispRect) disprect.elementAt(v)).xd
                            + ((DispRect) disprect.elementAt(v)).wd))
                            && (yval >= ((DispRect) disprect.elementAt(v)).yd)
                            && (yval <= (((DispRect) disprect.elementAt(v)).yd
                            + ((DispRect) disprect.elementAt(v)).hd))) {
                        outer.drawing_rect_which = v;
                        firstDTdrag = true;
                        onWhat = 4;
                    }
                }
                for (v = 0; v < device_nr; ++v) {
                    if ((devices.elementAt(v) != null)
                            && (xval > ((Dispositivo) devices.elementAt(v)).xd)
                            && (xval < (((Dispositivo) devices.elementAt(v)).xd
                            + ((Dispositivo) devices.elementAt(v)).wd))
                            && (yval > ((Dispositivo) devices.elementAt(v)).yd)
                            && (yval < (((Dispositivo) devices.elementAt(v)).yd
                            + ((Dispositivo) devices.elementAt(v)).hd))) {
                        outer.dragging_device_which = v;
                        firstDTdrag = true;
                        onWhat = 1;
                    }
                }
                int isExternalcmd = 0;
                for (v = 0; v < dispcmd_nr; ++v) {
                    if ((dispcmd.elementAt(v) != null)
                            && (xval >= ((DispCmd) dispcmd.elementAt(v)).xd)
                            && (xval <= (((DispCmd) dispcmd.elementAt(v)).xd
                            + ((DispCmd) dispcmd.elementAt(v)).wd))
                            && (yval >= ((DispCmd) dispcmd.elementAt(v)).yd)
                            && (yval <= (((DispCmd) dispcmd.elementAt(v)).yd
                            + ((DispCmd) dispcmd.elementAt(v)).hd))) {
                        outer.drawing_cmd_which = v;
                        firstDTdrag = true;
                        // cDev -1 marks a global button, which gets the popup with Edit List.
                        if (((DispCmd) dispcmd.elementAt(v)).cDev == -1) {
                            isExternalcmd = 1;
                        } else {
                            isExternalcmd = 0;
                        }
                        onWhat = 5;
                    }
                }
                for (v = 0; v < ctexts_nr; ++v) {
                    // Texts are hit above their baseline: from yd - size to yd, and len wide.
                    if ((ctexts.elementAt(v) != null)
                            && (xval >= ((DescText) ctexts.elementAt(v)).xd)
                            && (xval <= (((DescText) ctexts.elementAt(v)).xd
                            + ((DescText) ctexts.elementAt(v)).len))
                            && (yval >= (((DescText) ctexts.elementAt(v)).yd
                            - ((DescText) ctexts.elementAt(v)).size))
                            && (yval <= ((DescText) ctexts.elementAt(v)).yd)) {
                        outer.dragging_text_which = v;
                        firstDTdrag = true;
                        onWhat = 2;
                    }
                }
                /* See if a menu item has been created */
                if (firstDTdrag == true) {
                    // Images get the small popup without Edit.
                    if ((onWhat == 5) && (isExternalcmd != 0)) {
                        helperMenuExt.show(this, xval, yval);
                    } else if (onWhat == 7) {
                        helperMenuSmall.show(this, xval, yval);
                    } else {
                        helperMenu.show(this, xval, yval);
                    }
                } else {
                    // A click on empty space only raises the open device dialog, which needs
                    // currDev to be a valid index.
                    if ((null != outer.devData[outer.currDev].valDialog)
                            && outer.devData[outer.currDev].valDialog.isVisible()) {
                        outer.devData[outer.currDev].valDialog.toFront();
                    }
                }

            } /* end right */
            else { /* left click */
                if ((firstDTdrag == false) && (outer.currDev != -1)) {
                    /*Non e' stato creato elemento del menu o e' gia stato cliccato */
                    if ((null != outer.devData[outer.currDev].valDialog)
                            && outer.devData[outer.currDev].valDialog.isVisible()) {
                        outer.devData[outer.currDev].valDialog.toFront();
                    }
                }
                // Places the new text in the first free slot, or appends it, then starts moving it
                // at once.
                if (outer.adding_text == 1) {
                    boolean cleared = true;
                    for (v = 0; (v < ctexts_nr) && cleared == true; ++v) {
                        /* Cerca uno slot libero */
                        if (ctexts.elementAt(v) == null) {
                            ctexts.setElementAt(
                                    outer.new DescText(ctextTF.getText(), xval,
                                    yval, (byte) (ctextAttr.getSelectedIndex()),
                                    (byte) (ctextDim.getSelectedIndex()),
                                    (byte) (ctextFont.getSelectedIndex()),
                                    (byte) (ctextCol.getSelectedIndex())), v);
                            cleared = false;
                        }
                    }
                    // The decrement brings v back to the reused slot; in the append case v is set
                    // again below.
                    --v;
                    if (cleared == true) {
                        ctexts.insertElementAt(
                                outer.new DescText(ctextTF.getText(), xval,
                                yval, (byte) (ctextAttr.getSelectedIndex()),
                                (byte) (ctextDim.getSelectedIndex()),
                                (byte) (ctextFont.getSelectedIndex()),
                                (byte) (ctextCol.getSelectedIndex())),
                                ctexts_nr);
                        v = ctexts_nr;
                        ++ctexts_nr;

                    }
                    outer.adding_text = 0;
                    setCursor(outer.defaultCur);
                    doFontMetrics = true;
                    repaint();
                    onWhat = 2;
                    firstDTdrag = true;

                    firstdragging = true;
                    outer.dragging_text_which = v;
                    outer.dragging_text = 1;
                } else if (outer.adding_device == 1) {
                    // Copies the checked analogs, inputs and Icon outputs from the device dialog
                    // into new arrays for the view.
                    boolean cleared = true;
                    int analnr = 0, inputnr = 0, ndig = 0;
                    int imgiconnr = 0;
                    String inputok[] = new String[MAX_DIGIS];
                    int inputidx[] = new int[MAX_DIGIS];
                    String analok[] = new String[MAX_ANALS];
                    int analidx[] = new int[MAX_ANALS];
                    boolean inputblink[] = new boolean[MAX_DIGIS];
                    int dignamec[] = new int[MAX_DIGIS];

                    for (v = 0; v < outer.devData[outer.currDev].analNR; ++v) {
                        if (outer.devData[outer.currDev].valCB[v].getState()) {
                            analok[analnr] = outer.devData[outer.currDev].labels[v].getText();
                            analidx[analnr] = v;
                            ++analnr;
                        }
                    }
                    for (v = 0; v < outer.devData[outer.currDev].inputNR; ++v) {
                        if (outer.devData[outer.currDev].inputsCB[v].getState()) {
                            inputok[inputnr] = outer.devData[outer.currDev].inputs[v].getText();
                            inputidx[inputnr] = v;
                            inputblink[inputnr]
                                    = outer.devData[outer.currDev].inputsBlink[v].getState();
                            ++inputnr;
                        }
                    }

                    for (v = 0; v < outer.devData[outer.currDev].digiNR; ++v) {
                        if (outer.devData[outer.currDev].digioCB[v].getState()) {
                            if ((outer.devData[outer.currDev].digioCBType[v].getSelectedCheckbox().getLabel()).equals(
                                    "Icon")) {
                                dignamec[imgiconnr] = v;
                                ++imgiconnr;
                            }
                        }
                    }
                    // This value is the view height passed as the constructor's h: analog band,
                    // icon row and input lines, as in place_add_device.
                    int wd = 0;
                    if (analnr != 0) {
                        wd += 5
                                + (outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2 + 10)
                                * 2;
                    }
                    ndig = imgiconnr;
                    if (ndig != 0) {
                        wd += 22;
                    }
                    if (inputnr != 0) {
                        wd += (outer.devData[outer.currDev].fsize3.getSelectedIndex() * 2 + 10 + 2)
                                * inputnr;
                    }
                    // With nothing to show, only Motion rectangles are placed.
                    if (((analnr + ndig + inputnr) == 0)
                            && (outer.devData[outer.currDev].devPutname.getState() == false)) {
                        /* Proceed to unique Motion indicator */
                        outer.drawing_rect = 0;
                        for (v = 0; (v < outer.devData[outer.currDev].digiNR)
                                && outer.drawing_rect == 0; ++v) {
                            if (outer.devData[outer.currDev].digioCB[v].getState()) {
                                if (((outer.devData[outer.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    outer.drawing_rect = 1;
                                    outer.just_added_drawrect = true;
                                    outer.checking_rect_which = v;
                                    outer.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (outer.devData[outer.currDev].digioCB_name[v]));
                                    outer.placeWindow.setVisible(true);
                                    setCursor(outer.handCur);
                                }
                            }
                        }
                    } else {
                        // The first null slot is removed and the new view inserted there;
                        // otherwise it is appended and device_nr grows.
                        for (v = 0; (v < device_nr) && cleared == true; ++v) {
                            /* Cerca uno slot libero */
                            if (devices.elementAt(v) == null) {
                                cleared = false;
                            }
                        }
                        if (cleared == false) {
                            /* Usa lo spazio liberato */
                            --v;
                            devices.removeElementAt(v);
                        } else {
                            /* Alloca un nuovo dispositivo disponibile */
                            v = device_nr++;
                        }
                        adding_device_which = v;
                        String cnames = null;
                        if (outer.devData[outer.currDev].devPutname.getState()) {
                            /* With controller name, so extra space */
                            cnames = outer.devData[outer.currDev].nomeDisp.getText();
                            wd += (outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2
                                    + 10 + 2);
                        }
                        devices.insertElementAt(
                                outer.new Dispositivo(
                                cnames, xval, yval, 100,
                                wd,
                                outer.decodeColor(outer.devData[outer.currDev].devColor.getSelectedIndex()),
                                analok, analnr, ndig,
                                outer.decodeColor(outer.devData[outer.currDev].devFGColor.getSelectedIndex()),
                                outer.currDev, analidx, dignamec, inputnr,
                                inputok, inputidx,
                                outer.decodeColor(outer.devData[outer.currDev].analColor.getSelectedIndex()),
                                outer.decodeColor(outer.devData[outer.currDev].analFGColor.getSelectedIndex()),
                                outer.decodeColorR(outer.devData[outer.currDev].inputColor.getSelectedIndex()),
                                outer.decodeColorR(outer.devData[outer.currDev].stateColor.getSelectedIndex()),
                                outer.devData[outer.currDev].fsize1.getSelectedIndex() * 2 + 10,
                                outer.devData[outer.currDev].fsize2.getSelectedIndex() * 2 + 10,
                                outer.devData[outer.currDev].fsize3.getSelectedIndex() * 2 + 10,
                                inputblink), v);
                        // update(gg) measures the view at once to learn its width. The view is
                        // then shifted left by that width and starts following the pointer.
                        doDeviceMetrics = true;
                        update(gg);
                        ((Dispositivo) devices.elementAt(v)).xd
                                = ((Dispositivo) devices.elementAt(v)).xd
                                - ((Dispositivo) devices.elementAt(v)).wd;
                        outer.just_added_device = true;
                        onWhat = 1;
                        firstdragging = true;
                        outer.dragging_device_which = v;
                        outer.dragging = 1;
                        firstDTdrag = true;
                    }
                    outer.adding_device = 0;
                    repaint();
                } else if (outer.drawing_cmd == 1) {
                    // Places a new button at the click. The Dim choice sets its size from the
                    // tables, with 100 by 24 as fallback.
                    int cstep, cstep2, which_cmd;
                    short gcNR = 0;
                    int activeDev = outer.currDev;
                    short gcString[] = new short[MAX_DISPOSITIVOS];

                    repaint();
                    setCursor(outer.defaultCur);
                    cstep2 = e.getX() + 100;
                    cstep = e.getY() + 24;
                    int x_t_selected = outer.cmdDimension.getSelectedIndex();
                    switch (x_t_selected) {
                        case 0:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[outer.currentres][0]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[outer.currentres][0]);
                            break;
                        case 1:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[outer.currentres][1]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[outer.currentres][1]);
                            break;
                        case 2:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[outer.currentres][2]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[outer.currentres][2]);
                            break;
                        case 3:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[outer.currentres][3]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[outer.currentres][3]);
                            break;
                        case 4:
                            cstep2 = e.getX()
                                    + (LaJout.button_dims_x[outer.currentres][4]);
                            cstep = e.getY()
                                    + (LaJout.button_dims_y[outer.currentres][4]);
                            break;
                        default:
                            break;
                    }
                    int nr_comandiselected = 0;
                    int comboc[] = new int[250];
                    int unique;
                    // comboc collects the allCommands indexes of the checked boxes: one gives
                    // cCmd, several give -1 and the list.
                    for (v = 0; v < total_cmd; ++v) {
                        if (outer.cmdCB[v].getState()) {
                            comboc[nr_comandiselected] = outer.cboxes_id[v];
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

                        // Global placement records the checked devices and stores device -1;
                        // otherwise the button belongs to the device that was clicked to open the
                        // window.
                        if (outer.adding_global == 1) {
                            for (v = 0; v < outer.globalNumber; ++v) {
                                if (outer.globalChecked[v].getState()) {
                                    gcString[gcNR] = (short) outer.globalIndexes[v];
                                    gcNR++;
                                }
                            }
                            outer.currDev = -1;
                        } else /* the button belongs to the device that was clicked */
                            outer.currDev = ((Dispositivo) devices.elementAt(outer.dragging_device_which)).cDev;
                        /* Cerco uno slot libero */
                        for (v = 0; (v < dispcmd_nr) && found != 0; ++v) {
                            if (dispcmd.elementAt(v) == null) {
                                dispcmd.setElementAt(
                                        outer.new DispCmd(xval,
                                        yval, cstep2 - xval,
                                        cstep - yval, outer.currDev,
                                        which_cmd,
                                        outer.decodeColorExt(outer.cmdBgColor.getSelectedIndex()),
                                        outer.cmdPutnameCB.getState(),
                                        outer.decodeColorExt(outer.cmdTextColor.getSelectedIndex()),
                                        gcNR, gcString,
                                        outer.cmdName.getText(),
                                        outer.cmdFsize.getSelectedIndex() * 2
                                        + 8,
                                        outer.cmdCodeVal.getText(),
                                        outer.cmdCode.getState(),
                                        nr_comandiselected, comboc),
                                        v);
                                found = 0;
                            }
                        }
                        --v;
                        if (found != 0) {
                            dispcmd.insertElementAt(
                                    outer.new DispCmd(xval, yval,
                                    cstep2 - xval, cstep - yval,
                                    outer.currDev, which_cmd,
                                    outer.decodeColorExt(outer.cmdBgColor.getSelectedIndex()),
                                    outer.cmdPutnameCB.getState(),
                                    outer.decodeColorExt(outer.cmdTextColor.getSelectedIndex()),
                                    gcNR, gcString, outer.cmdName.getText(),
                                    outer.cmdFsize.getSelectedIndex() * 2 + 8,
                                    outer.cmdCodeVal.getText(),
                                    outer.cmdCode.getState(),
                                    nr_comandiselected, comboc), dispcmd_nr);
                            v = dispcmd_nr;
                            ++dispcmd_nr;
                        }
                        if (outer.cmdPutnameCB.getState()) {
                            doFontMetrics = true;
                        }
                        outer.drawing_cmd = 0;
                        outer.cmd_x_end = outer.cmd_y_end = outer.cmd_x
                                = outer.cmd_y = 0;
                        repaint();
                        // currDev is restored; it changed only while building the button.
                        outer.currDev = activeDev;
                        outer.dragging_cmd = 1;
                        firstdragging = true;
                        outer.drawing_cmd_which = v;
                        onWhat = 5;
                        firstDTdrag = true;
                    } else { /* No Commands */
                        outer.drawing_cmd = 0;
                        outer.cmd_x_end = outer.cmd_y_end = outer.cmd_x
                                = outer.cmd_y = 0;
                        repaint();
                        outer.currDev = activeDev;
                    }
                } else if (outer.dragging_text == 1) {
                    // Dropping a moved element: when the pointer has moved, the last offset
                    // position is applied, and move mode ends.
                    if (!firstdragging) {
                        ((DescText) ctexts.elementAt(outer.dragging_text_which)).xd
                                = e.getX() - mod_x;
                        ((DescText) ctexts.elementAt(outer.dragging_text_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_text = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                } else if (outer.dragging_cmd == 1) {
                    if (!firstdragging) {
                        ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).xd
                                = e.getX() - mod_x;
                        ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_cmd = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                } else if (outer.dragging_sense == 1) {
                    if (!firstdragging) {
                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).xd
                                = e.getX() - mod_x;
                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_sense = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                } else if (outer.dragging_srect == 1) {
                    if (!firstdragging) {
                        ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).xd
                                = e.getX() - mod_x;
                        ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_srect = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                } else if (outer.dragging_image == 1) {
                    if (!firstdragging) {
                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).xd
                                = e.getX() - mod_x;
                        ((DispImage) dispimage.elementAt(outer.drawing_image_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_image = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                } else if (outer.dragging_rect == 1) {
                    if (!firstdragging) {
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).xd
                                = e.getX() - mod_x;
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging_rect = 0;
                    onWhat = 0;
                    setCursor(outer.defaultCur);
                    repaint();
                    // After a device's display rectangle is dropped, the next checked Motion
                    // output starts its placement; in modify mode outputs that already have a
                    // rectangle are skipped. When none remain, a new device's dialog is reset and
                    // raised.
                    if (outer.just_added_drawrect) {
                        outer.just_added_drawrect = false;
                        for (v = outer.checking_rect_which + 1; (v < outer.devData[outer.currDev].digiNR)
                                && outer.drawing_rect == 0; ++v) {
                            boolean modify_conj = false;   // an edited device keeps the rectangles it has
                            for (int l = 0; l < disprect_nr && outer.modify_device == 1; l++)
                                if ((disprect.elementAt(l) != null) && (((DispRect) disprect.elementAt(l)).cDev == outer.currDev)
                                        && (((DispRect) disprect.elementAt(l)).cBit == v))
                                    modify_conj = true;
                            if (modify_conj) continue;
                            if (outer.devData[outer.currDev].digioCB[v].getState()) {
                                if (((outer.devData[outer.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    outer.just_added_drawrect = true;
                                    outer.checking_rect_which = v;
                                    outer.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (outer.devData[outer.currDev].digioCB_name[v]));
                                    outer.placeWindow.setVisible(true);
                                    setCursor(outer.handCur);
                                    outer.drawing_rect = 1;
                                }
                            }
                        }
                        if ((outer.drawing_rect == 0) && outer.modify_device == 0) {
                            outer.devData[outer.currDev].resetOrig();
                            outer.devData[outer.currDev].valDialog.toFront();
                        }
                    }
                } else if (outer.dragging == 1) {
                    if (!firstdragging) {
                        ((Dispositivo) devices.elementAt(outer.dragging_device_which)).xd
                                = e.getX() - mod_x;
                        ((Dispositivo) devices.elementAt(outer.dragging_device_which)).yd
                                = e.getY() - mod_y;
                    }
                    outer.dragging = 0;
                    onWhat = 0;
                    repaint();
                    // After a new view is dropped, placing the rectangle of its first Motion
                    // output starts; with none, the dialog is reset.
                    if (outer.just_added_device) {
                        outer.just_added_device = false;
                        outer.drawing_rect = 0;
                        for (v = 0; (v < outer.devData[outer.currDev].digiNR)
                                && outer.drawing_rect == 0; ++v) {
                            if (outer.devData[outer.currDev].digioCB[v].getState()) {
                                if (((outer.devData[outer.currDev].digioCBType[v].getSelectedCheckbox()).getLabel()).equals(
                                        "Motion")) {
                                    outer.drawing_rect = 1;
                                    outer.checking_rect_which = v;
                                    outer.just_added_drawrect = true;
                                    outer.placeStatus.setText(
                                            "Please place the rectangle for "
                                            + (outer.devData[outer.currDev].digioCB_name[v]));
                                    outer.placeWindow.setVisible(true);
                                    setCursor(outer.handCur);
                                }
                            }
                        }
                        if ((outer.drawing_rect == 0)) {
                            outer.devData[outer.currDev].resetOrig();
                        }
                    }
                } else {
                    // Nothing armed, while editing: a click on a device view opens its Place
                    // Command window listing the device's commands.
                    if (!outer.justRT && !outer.runRT) {
                        /* Geometry ID Devices */
                        for (v = 0; v < device_nr; ++v) {
                            if ((devices.elementAt(v) != null)
                                    && (xval > ((Dispositivo) devices.elementAt(v)).xd)
                                    && (xval < (((Dispositivo) devices.elementAt(v)).xd
                                    + ((Dispositivo) devices.elementAt(v)).wd))
                                    && (yval > ((Dispositivo) devices.elementAt(v)).yd)
                                    && (yval < (((Dispositivo) devices.elementAt(v)).yd
                                    + ((Dispositivo) devices.elementAt(v)).hd))) {
                                outer.dragging_device_which = v;
                                outer.adding_global = 0;
                                if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
                                outer.cmdWindow
                                        = new Dialog(this, "Place Command",
                                        false);
                                outer.cmdWindow.setResizable(false);
                                outer.cmdWindow.setBackground(outer.blu_scuro);
                                total_cmd = 0;
                                int cnr;
                                for (cnr = 0;
                                        cnr < outer.devData[((Dispositivo) devices.elementAt(v)).cDev].cmds_nr;
                                        ++cnr) {
                                    outer.cmdCB[cnr] = new Checkbox(
                                            outer.allCommands[outer.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr]].desc,
                                            false);
                                    outer.cboxes_id[cnr]
                                            = outer.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr];
                                    outer.cmdWindow.add(outer.cmdCB[cnr]);
                                    outer.cmdCB[cnr].addItemListener(this);
                                    ++total_cmd;
                                }
                                Panel cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(outer.fl_lo_left_0_0);
                                cmdLayout2.add(outer.cmdPutnameCB);
                                outer.cmdName.setText("");
                                cmdLayout2.add(outer.cmdName);
                                outer.cmdWindow.add(cmdLayout2);
                                Panel cmdLayout4 = new Panel();
                                cmdLayout4.add(new Label("BG/TXT/SZ:"));
                                cmdLayout4.add(outer.cmdBgColor);
                                cmdLayout4.add(outer.cmdTextColor);
                                cmdLayout4.add(outer.cmdFsize);
                                cmdLayout4.setLayout(outer.gr_lo_1_3);
                                outer.cmdWindow.add(cmdLayout4);
                                Panel cmdLayout3 = new Panel();
                                cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(outer.fl_lo_left);
                                cmdLayout2.add(new Label("Dim:"));
                                cmdLayout2.add(outer.cmdDimension);
                                outer.cmdDimension.removeItemListener(this);
                                outer.cmdDimension.addItemListener(this);
                                cmdLayout3.add(cmdLayout2);
                                cmdLayout2 = new Panel();
                                cmdLayout2.setLayout(outer.fl_lo_left);
                                cmdLayout2.add(outer.cmdCode);
                                cmdLayout2.add(outer.cmdCodeVal);
                                cmdLayout3.setLayout(outer.gr_lo_1_2);
                                cmdLayout3.add(cmdLayout2);
                                outer.cmdWindow.add(cmdLayout3);
                                cmdLayout2 = new Panel();
                                Button cmdPlace = new Button("Place");
                                cmdPlace.setActionCommand("PlaceCom");
                                cmdPlace.addActionListener(this);
                                cmdLayout2.add(cmdPlace);
                                Button cmdExit = new Button("Exit");
                                cmdExit.setActionCommand("ExitBut");
                                cmdExit.addActionListener(this);
                                cmdLayout2.add(cmdExit);
                                cmdLayout2.setLayout(outer.gr_lo_1_2);
                                outer.cmdWindow.add(cmdLayout2);
                                outer.cmdWindow.setLayout(outer.gr_lo_0_1);
                                // 29 pixels per command plus 87 for three more rows, centered.
                                outer.cmdWindow.setBounds(
                                        (outer.screenX / 2) - 145,
                                        (outer.screenY / 2) - (29 * (cnr + 3)) / 2,
                                        290, cnr * 29 + 87);
                                outer.cmdWindow.setVisible(true);
                                return;
                            }
                        } /* Geometry ID Devices Closed */
                    }
                    // A click in a sensible area follows its link: this layer hides unless it is
                    // main, and the target layer shows.
                    for (v = 0; v < senses_nr; ++v) {
                        if ((senses.elementAt(v) != null)
                                && (xval > ((SensibleArea) senses.elementAt(v)).xd)
                                && (xval < (((SensibleArea) senses.elementAt(v)).xd
                                + ((SensibleArea) senses.elementAt(v)).wd))
                                && (yval > ((SensibleArea) senses.elementAt(v)).yd)
                                && (yval < (((SensibleArea) senses.elementAt(v)).yd
                                + ((SensibleArea) senses.elementAt(v)).hd))) {
                            if (myIndex != outer.mainLayer) {
                                ((Piano) outer.pianos.elementAt(myIndex)).setVisible(false);
                                ((Piano) outer.pianos.elementAt(myIndex)).gg = null;
                                ((Piano) outer.pianos.elementAt(myIndex)).buffer = null;
                            }
                            ((Piano) outer.pianos.elementAt(((SensibleArea) senses.elementAt(v)).pIdx)).setVisible(true);
                            return;
                        }
                    } /* Geometry Multipad */

                    // In runtime a button click shrinks it by 1 pixel on each side so it looks
                    // pressed, then asks for the code if needed or sends at once.
                    if (outer.justRT || outer.runRT) {
                        /* Check for local and global CP */
                        for (v = 0; v < dispcmd_nr; ++v) {
                            if ((dispcmd.elementAt(v) != null)
                                    && (xval >= ((DispCmd) dispcmd.elementAt(v)).xd)
                                    && (xval <= (((DispCmd) dispcmd.elementAt(v)).xd
                                    + ((DispCmd) dispcmd.elementAt(v)).wd))
                                    && (yval >= ((DispCmd) dispcmd.elementAt(v)).yd)
                                    && (yval <= (((DispCmd) dispcmd.elementAt(v)).yd
                                    + ((DispCmd) dispcmd.elementAt(v)).hd))) {
                                if (outer.canSendCommands == false) {
                                    return;
                                }
                                ((DispCmd) dispcmd.elementAt(v)).xd++;
                                ((DispCmd) dispcmd.elementAt(v)).yd++;
                                ((DispCmd) dispcmd.elementAt(v)).wd -= 2;
                                ((DispCmd) dispcmd.elementAt(v)).hd -= 2;
                                outer.drawing_cmd_which = v;
                                repaint();
                                if (((DispCmd) dispcmd.elementAt(
                                        outer.drawing_cmd_which)).usecode) {
                                    codeDialogCreate();
                                    codeValue.setText("");
                                    codeValue.requestFocus();
                                    codeDialog.setVisible(true);
                                } else {
                                    actionPerformed(
                                            new ActionEvent(this, ActionEvent.ACTION_PERFORMED,
                                            "c-ok"));
                                }
                                return;
                            }
                        } /* Geometry for Devices */
                        // Device hit test; a click that hits no button or device falls through to
                        // showing the main layer.
                        for (v = 0; v < device_nr; ++v) {
                            if ((devices.elementAt(v) != null)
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
                                outer.dragging_device_which = v;
                                /* Right button: send plain commands */
                                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) != 0) {
                                    // A right click on a device in runtime opens a radio list of
                                    // its commands; Send fires c-ok2.
                                    if (outer.canSendCommands == false) {
                                        return;
                                    }
                                    if (outer.cmdWindow != null) outer.cmdWindow.setVisible(false);
                                    outer.cmdWindow
                                            = new Dialog(this,
                                            "Send Command", false);
                                    outer.cmdWindow.setResizable(false);
                                    outer.cmdWindow.setBackground(
                                            outer.blu_scuro);
                                    total_cmd = 0;
                                    outer.fastCBG = new CheckboxGroup();
                                    int cnr;
                                    for (cnr = 0; cnr < outer.devData[((Dispositivo) devices.elementAt(v)).cDev].cmds_nr;
                                            ++cnr) {
                                        outer.cmdCB[cnr]
                                                = new Checkbox(
                                                outer.allCommands[outer.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr]].desc,
                                                outer.fastCBG, false);
                                        outer.cboxes_id[cnr]
                                                = outer.devData[((Dispositivo) devices.elementAt(v)).cDev].commands[cnr];
                                        outer.cmdWindow.add(outer.cmdCB[cnr]);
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
                                    cmdLayout3.setLayout(outer.gr_lo_1_2);
                                    outer.cmdWindow.add(cmdLayout3);
                                    outer.cmdWindow.setLayout(
                                            outer.gr_lo_0_1);
                                    outer.cmdWindow.setBounds(
                                            (outer.screenX / 2) - 145,
                                            (outer.screenY / 2) - (29 * (cnr + 1)) / 2,
                                            290, cnr * 29 + 58);
                                    outer.cmdWindow.setVisible(true);
                                    return;
                                }
                                // A left click on a device in alarm loads its alarm list from
                                // devalarm.cgi by realuid, one "type|started" line per alarm.
                                // Devices not in alarm ignore the click.
                                if (!outer.devData[((Dispositivo) devices.elementAt(v)).cDev].inAlarm) {
                                    return;
                                }
                                Color alarmcol1 = new Color(0x99cccc);
                                String singleinfo;
                                int alarmrow = 0;
                                if (outer.alarmsDialog != null) {
                                    outer.alarmsDialog.setVisible(false);
                                    outer.alarmsDialog = null;
                                }
                                outer.alarmsDialog
                                        = new Dialog(outer.mF,
                                        "Device Alarm List");
                                outer.alarmsDialog.addWindowListener(
                                        this);
                                outer.alarmsDialog.setResizable(false);
                                outer.alarmsDialog.setBackground(
                                        outer.blu_chiaro);
                                outer.alarmsDialog.setFont(
                                        outer.appFont);
                                outer.warnWaitAlm.setVisible(true);
                                try {
                                    URL codeServer = outer.getCodeBase();
                                    URL devalarm = new URL(
                                            "http://" + codeServer.getHost()
                                            + "/cgi-bin/devalarm.cgi?UID="
                                            + outer.devData[((Dispositivo) devices.elementAt(v)).cDev].realuid);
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
                                    outer.alarmsDialog.add(l);
                                    al2.setLayout(outer.gr_lo_1_2);
                                    l = new Label("Alarm Type", Label.CENTER);
                                    l.setBackground(alarmcol1);
                                    l.setForeground(Color.black);
                                    al2.add(l);
                                    l = new Label("Started", Label.CENTER);
                                    l.setBackground(alarmcol1);
                                    l.setForeground(Color.black);
                                    al2.add(l);
                                    al2.setBackground(alarmcol1);
                                    outer.alarmsDialog.add(al2);
                                    while ((singleinfo = devalarmreader.readLine()) != null) {
                                        al2 = new Panel();
                                        al2.setLayout(outer.gr_lo_1_2);
                                        al2.setBackground(
                                                outer.blu_chiaro);
                                        // A line without two fields throws, which ends the list at
                                        // that line.
                                        StringTokenizer parseme = new StringTokenizer(singleinfo, "|");
                                        l = new Label(parseme.nextToken(),
                                                Label.LEFT);
                                        l.setForeground(Color.white);
                                        al2.add(l);
                                        l = new Label(parseme.nextToken(),
                                                Label.RIGHT);
                                        l.setForeground(Color.white);
                                        al2.add(l);
                                        outer.alarmsDialog.add(al2);
                                        alarmrow++;
                                    }
                                    devalarmreader.close();
                                } catch (Exception err) {
                                }
                                outer.warnWaitAlm.setVisible(false);
                                Panel al2 = new Panel();
                                al2.setLayout(outer.gr_lo_1_3);
                                Button al = new Button("Close");
                                al.setActionCommand("closeal");
                                al.addActionListener(this);
                                al2.add(new Label(""));
                                al2.add(al);
                                al2.add(new Label(""));
                                outer.alarmsDialog.add(al2);
                                // Rows: name, header, one per alarm, and Close, 26 pixels each
                                // plus 20.
                                outer.alarmsDialog.setLayout(
                                        new GridLayout(
                                        alarmrow + 3, 1));
                                int minhd = (alarmrow + 3) * 26 + 20;
                                outer.alarmsDialog.setBounds(
                                        outer.screenSize.width / 2 - 155,
                                        outer.screenSize.height / 2 - minhd / 2,
                                        310,
                                        minhd);
                                outer.alarmsDialog.setVisible(true);
                                /* Si carica il dialog con l'elenco degli allarmi */
                                return;
                            } /* Geometry for Devices */
                        }
                        /* Passa a Main Piano */
                        if (myIndex != outer.mainLayer) {
                            ((Piano) outer.pianos.elementAt(
                                    myIndex)).setVisible(false);
                            ((Piano) outer.pianos.elementAt(
                                    myIndex)).gg = null;
                            ((Piano) outer.pianos.elementAt(
                                    myIndex)).buffer = null;
                        }
                        /*This is the Main Level */
                        ((Piano) outer.pianos.elementAt(
                                outer.mainLayer)).setVisible(true);
                    }
                }
            }
        } /* end clicked */

		public void mouseEntered(MouseEvent event)
		{
		}

		public void mouseExited(MouseEvent event)
		{
		}

		/**
		 * Records the anchor of a shape being drawn. With no gesture, it arms a resize when the
		 * press falls from 12 pixels inside to 3 outside an element's bottom-right corner;
		 * sensible areas allow no outside margin. Does nothing in runtime.
		 */
		public void mousePressed(MouseEvent event)
		{
			int x = event.getX();
			int y = event.getY();
			int i;
			if (!outer.runRT)
			{

				if (outer.drawing_rect == 1)
				{
					outer.rect_x = x;
					outer.rect_y = y;
				}
				else if (outer.drawing_srect == 1)
				{
					outer.srect_x = x;
					outer.srect_y = y;
				}
				else if (outer.drawing_cmd == 1)
				{
					outer.cmd_x = x;
					outer.cmd_y = y;
				}
				else if (outer.adding_sens == 0)
				{
					// While something is being moved, a press only repaints.
					if (outer.dragging + outer.dragging_text + outer.dragging_sense + outer.dragging_rect != 0)
					{
						repaint();
					}
					else
					{
						// a press near the bottom-right corner of an element starts resizing it
						for (i = 0; i < disprect_nr; i++)
							if (disprect.elementAt(i) != null && x >= ((DispRect) disprect.elementAt(i)).xd + ((DispRect) disprect.elementAt(i)).wd - 9 - 3 && x <= ((DispRect) disprect.elementAt(i)).xd + ((DispRect) disprect.elementAt(i)).wd + 3 && y >= ((DispRect) disprect.elementAt(i)).yd + ((DispRect) disprect.elementAt(i)).hd - 9 - 3 && y <= ((DispRect) disprect.elementAt(i)).yd + ((DispRect) disprect.elementAt(i)).hd + 3)
							{
								outer.drawing_rect_which = i;
								outer.drawing_rect = 1;
								outer.changing_rect = true;
								outer.changing_moved = false;
								// The top-left corner stays as anchor, and the drag moves the
								// other corner.
								outer.rect_x = ((DispRect) disprect.elementAt(i)).xd;
								outer.rect_y = ((DispRect) disprect.elementAt(i)).yd;
								setCursor(outer.handCur);
							}

						for (i = 0; i < simplerect_nr; i++)
							if (simplerect.elementAt(i) != null && x >= ((SimpleRect) simplerect.elementAt(i)).xd + ((SimpleRect) simplerect.elementAt(i)).wd - 9 - 3 && x <= ((SimpleRect) simplerect.elementAt(i)).xd + ((SimpleRect) simplerect.elementAt(i)).wd + 3 && y >= ((SimpleRect) simplerect.elementAt(i)).yd + ((SimpleRect) simplerect.elementAt(i)).hd - 9 - 3 && y <= ((SimpleRect) simplerect.elementAt(i)).yd + ((SimpleRect) simplerect.elementAt(i)).hd + 3)
							{
								outer.drawing_srect_which = i;
								outer.drawing_srect = 1;
								outer.changing_srect = true;
								outer.changing_moved = false;
								outer.srect_x = ((SimpleRect) simplerect.elementAt(i)).xd;
								outer.srect_y = ((SimpleRect) simplerect.elementAt(i)).yd;
								setCursor(outer.handCur);
							}

						for (i = 0; i < dispimage_nr; i++)
							if (dispimage.elementAt(i) != null && x >= ((DispImage) dispimage.elementAt(i)).xd + ((DispImage) dispimage.elementAt(i)).wd - 9 - 3 && x <= ((DispImage) dispimage.elementAt(i)).xd + ((DispImage) dispimage.elementAt(i)).wd + 3 && y >= ((DispImage) dispimage.elementAt(i)).yd + ((DispImage) dispimage.elementAt(i)).hd - 9 - 3 && y <= ((DispImage) dispimage.elementAt(i)).yd + ((DispImage) dispimage.elementAt(i)).hd + 3)
							{
								outer.drawing_image_which = i;
								outer.drawing_image = 1;
								outer.changing_image = true;
								outer.changing_moved = false;
								outer.image_x = ((DispImage) dispimage.elementAt(i)).xd;
								outer.image_y = ((DispImage) dispimage.elementAt(i)).yd;
								setCursor(outer.handCur);
							}

						for (i = 0; i < dispcmd_nr; i++)
							if (dispcmd.elementAt(i) != null && x >= ((DispCmd) dispcmd.elementAt(i)).xd + ((DispCmd) dispcmd.elementAt(i)).wd - 9 - 3 && x <= ((DispCmd) dispcmd.elementAt(i)).xd + ((DispCmd) dispcmd.elementAt(i)).wd + 3 && y >= ((DispCmd) dispcmd.elementAt(i)).yd + ((DispCmd) dispcmd.elementAt(i)).hd - 9 - 3 && y <= ((DispCmd) dispcmd.elementAt(i)).yd + ((DispCmd) dispcmd.elementAt(i)).hd + 3)
							{
								outer.drawing_cmd_which = i;
								outer.drawing_cmd = 1;
								outer.changing_cmd = true;
								outer.changing_moved = false;
								outer.cmd_x = ((DispCmd) dispcmd.elementAt(i)).xd;
								outer.cmd_y = ((DispCmd) dispcmd.elementAt(i)).yd;
								setCursor(outer.handCur);
							}

						for (i = 0; i < senses_nr; i++)
							if (senses.elementAt(i) != null && x >= ((SensibleArea) senses.elementAt(i)).xd + ((SensibleArea) senses.elementAt(i)).wd - 9 - 3 && x <= ((SensibleArea) senses.elementAt(i)).xd + ((SensibleArea) senses.elementAt(i)).wd && y >= ((SensibleArea) senses.elementAt(i)).yd + ((SensibleArea) senses.elementAt(i)).hd - 9 - 3 && y <= ((SensibleArea) senses.elementAt(i)).yd + ((SensibleArea) senses.elementAt(i)).hd)
							{
								outer.dragging_sense_which = i;
								outer.dragging_sense = 1;
								outer.changing_sense = true;
								outer.changing_moved = false;
								outer.sens_x = ((SensibleArea) senses.elementAt(i)).xd;
								outer.sens_y = ((SensibleArea) senses.elementAt(i)).yd;
								setCursor(outer.handCur);
							}

					}
				}
				else
				{
					// Adding a sensible area: the press sets its first corner.
					outer.sens_x = x;
					outer.sens_y = y;
				}
			}
		}

        /**
         * Finishes the drag. A drawn or resized display rectangle, simple rectangle or button is
         * stored, an image asks about proportions, and a sensible area resize is applied. A new
         * sensible area then asks for its target layer.
         */
        public void mouseReleased(MouseEvent e) {
            int a;
            boolean found = true;
            /*  If drawing a rectangle ........ */
            if (outer.drawing_rect == 1) {
                repaint();
                setCursor(outer.defaultCur);
                int x, x_end, y, y_end;
                if (outer.rect_x < outer.rect_x_end) {
                    x = outer.rect_x;
                    x_end = outer.rect_x_end;
                } else {
                    x_end = outer.rect_x;
                    x = outer.rect_x_end;
                }
                if (outer.rect_y < outer.rect_y_end) {
                    y = outer.rect_y;
                    y_end = outer.rect_y_end;
                } else {
                    y_end = outer.rect_y;
                    y = outer.rect_y_end;
                }
                // A resize applies the box only when the pointer moved, then switches to moving
                // the rectangle.
                if (outer.changing_rect) {
                    outer.changing_rect = false;
                    if (outer.changing_moved) {
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).xd = x;
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).yd = y;
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).wd = x_end - x;
                        ((DispRect) disprect.elementAt(outer.drawing_rect_which)).hd = y_end - y;
                    }
                    outer.rect_y_end = outer.rect_x_end = outer.rect_y = outer.rect_x = 0;
                    outer.drawing_rect = 0;
                    repaint();
                    outer.dragging_rect = 1;
                    firstdragging = true;
                    onWhat = 4;
                    firstDTdrag = true;
                } else {
                    /* reuse the first free slot, else append */
                    for (a = 0; a < disprect_nr && found; a++)
                        if (disprect.elementAt(a) == null) {
                            // The new rectangle is bound to currDev and the output in
                            // checking_rect_which, with the place window's colors and thickness.
                            disprect.setElementAt(outer.new DispRect(x, y, 
                                    x_end - x, y_end - y,
                                    outer.currDev, outer.checking_rect_which,
                                    outer.decodeColorExt(outer.drectColor.getSelectedIndex()), 
                                    outer.decodeColorExt(outer.drectColor1.getSelectedIndex()), 
                                    (byte) (outer.drectThick.getSelectedIndex() + 1)), a);
                            found = false;
                        }
                    // a steps back to the reused slot; the append branch resets it.
                    a--;
                    if (found) {
                        disprect.insertElementAt(outer.new DispRect(x, y, 
                                x_end - x, y_end - y,
                                outer.currDev, outer.checking_rect_which,
                                outer.decodeColorExt(outer.drectColor.getSelectedIndex()), 
                                outer.decodeColorExt(outer.drectColor1.getSelectedIndex()), 
                                (byte) (outer.drectThick.getSelectedIndex() + 1)), disprect_nr);
                        a = disprect_nr;
                        disprect_nr++;
                    }
                    outer.rect_y_end = outer.rect_x_end = outer.rect_y = outer.rect_x = 0;
                    outer.drawing_rect = 0;
                    // A rectangle placed for a device stays attached to the pointer for fine
                    // positioning.
                    if (outer.just_added_drawrect) {
                        outer.dragging_rect = 1;
                        firstdragging = true;
                        outer.drawing_rect_which = a;
                        onWhat = 4;
                        firstDTdrag = true;
                    } else if (outer.drawing_rect == 0 && outer.modify_device == 0) {
                        outer.devData[outer.currDev].resetOrig();
                        outer.devData[outer.currDev].valDialog.toFront();
                    }
                }
            } else 
                /*  If drawing a simple rectangle........ */
                if (outer.drawing_srect == 1) {
                    repaint();
                    setCursor(outer.defaultCur);
                    int x, x_end, y, y_end;
                    if (outer.srect_x < outer.srect_x_end) {
                        x = outer.srect_x;
                        x_end = outer.srect_x_end;
                    } else {
                        x_end = outer.srect_x;
                        x = outer.srect_x_end;
                    }
                    if (outer.srect_y < outer.srect_y_end) {
                        y = outer.srect_y;
                        y_end = outer.srect_y_end;
                    } else {
                        y_end = outer.srect_y;
                        y = outer.srect_y_end;
                    }
                    // A resize applies the box only when the pointer moved.
                    if (outer.changing_srect) {
                        outer.changing_srect = false;
                        if (outer.changing_moved) {
                            ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).xd = x;
                            ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).yd = y;
                            ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).wd = x_end
                                    - x;
                            ((SimpleRect) simplerect.elementAt(outer.drawing_srect_which)).hd = y_end
                                    - y;
                        }
                        repaint();
                    } else {
                        for (a = 0; a < simplerect_nr && found; a++)
                            if (simplerect.elementAt(a) == null) {
                                simplerect.setElementAt(outer.new SimpleRect(
                                        x,
                                        y,
                                        x_end - x,
                                        y_end - y, 
                                        outer.decodeColorExt(rectBgColor.getSelectedIndex()), 
                                        rectShadow.getState()), a);
                                found = false;
                            }
                        a--;
                        if (found) {
                            simplerect.insertElementAt(outer.new SimpleRect(
                                    x, 
                                    y, 
                                    x_end - x, 
                                    y_end - y, 
                                    outer.decodeColorExt(rectBgColor.getSelectedIndex()),
                                    rectShadow.getState()), simplerect_nr);
                            a = simplerect_nr;
                            simplerect_nr++;
                        }
                        // The new rectangle is then held for moving.
                        outer.drawing_srect_which = a;
                    }
                    outer.srect_y_end = outer.srect_x_end = outer.srect_y = outer.srect_x = 0;
                    outer.drawing_srect = 0;
                    outer.dragging_srect = 1;
                    firstdragging = true;
                    onWhat = 6;
                    firstDTdrag = true;
                } else 
                    /*  If drawing a background image......... */
                    if (outer.drawing_image == 1) {
                        repaint();
                        setCursor(outer.defaultCur); 
                        // An image resize asks about proportions first; PROP-YES or PROP-NO then
                        // applies the box.
                        outer.propDialog = new Dialog(this, "Image Resize", true);
                        outer.propDialog.setBounds(e.getX() - 100, e.getY() - 50, 200, 100);
                        outer.propDialog.setBackground(outer.blu_chiaro);
                        outer.propDialog.setForeground(Color.black);
                        outer.propDialog.setLayout(outer.gr_lo_2_1);
                        outer.propDialog.add(new Label(
                                "Keep Image Proportions?", Label.CENTER));       
                        Panel q = new Panel();
                        Button set = new Button("Yes");
                        set.setActionCommand("PROP-YES");
                        set.addActionListener(this);
                        q.add(set);
                        set = new Button("No");
                        set.setActionCommand("PROP-NO");
                        set.addActionListener(this);
                        q.add(set);
                        outer.propDialog.add(q);
                        outer.propDialog.setVisible(true);
                    } else 
                        /*  If drawing a command ...... */
                        if (outer.drawing_cmd == 1) {
                            int x, x_end, y, y_end;
                            if (outer.cmd_x < outer.cmd_x_end) {
                                x = outer.cmd_x;
                                x_end = outer.cmd_x_end;
                            } else {
                                x_end = outer.cmd_x;
                                x = outer.cmd_x_end;
                            }
                            if (outer.cmd_y < outer.cmd_y_end) {
                                y = outer.cmd_y;
                                y_end = outer.cmd_y_end;
                            } else {
                                y_end = outer.cmd_y;
                                y = outer.cmd_y_end;
                            }
                            // Only a button resize is finished here; new buttons are placed by a
                            // click.
                            if (outer.changing_cmd) {
                                outer.changing_cmd = false;
                                if (outer.changing_moved) {
                                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).xd = x;
                                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).yd = y;
                                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).wd = x_end
                                            - x;
                                    ((DispCmd) dispcmd.elementAt(outer.drawing_cmd_which)).hd = y_end
                                            - y;
                                }
                                outer.cmd_y_end = outer.cmd_x_end = outer.cmd_y = outer.cmd_x = 0;
                                outer.drawing_cmd = 0;
                                doFontMetrics = true;
                                repaint();
                                outer.dragging_cmd = 1;
                                firstdragging = true;
                                onWhat = 5;
                                firstDTdrag = true;
                            }
                        } else 
                            /*  If dragging a Sensible Area............ */
                            if (outer.dragging_sense == 1) {
                                int x, x_end, y, y_end;
                                if (outer.sens_x < outer.sens_x_end) {
                                    x = outer.sens_x;
                                    x_end = outer.sens_x_end;
                                } else {
                                    x_end = outer.sens_x;
                                    x = outer.sens_x_end;
                                }
                                if (outer.sens_y < outer.sens_y_end) {
                                    y = outer.sens_y;
                                    y_end = outer.sens_y_end;
                                } else {
                                    y_end = outer.sens_y;
                                    y = outer.sens_y_end;
                                }
                                // A resized area is applied and held for moving. A press and
                                // release on its corner without movement follows its link instead.
                                if (outer.changing_sense) {
                                    outer.changing_sense = false;
                                    outer.sens_y_end = outer.sens_x_end = outer.sens_y = outer.sens_x = 0;
                                    outer.dragging_sense = 0;
                                    
                                    if (outer.changing_moved) {
                                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).xd = x;
                                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).yd = y;
                                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).wd = x_end
                                                - x;
                                        ((SensibleArea) senses.elementAt(outer.dragging_sense_which)).hd = y_end
                                                - y;
                                        repaint();
                                        outer.dragging_sense = 1;
                                        firstdragging = true;
                                        onWhat = 3;
                                        firstDTdrag = true;
                                    } else {
                                        /* Follow the link: hide this piano unless it is the main one, show the linked one */
                                        if (myIndex != outer.mainLayer) {
                                            ((Piano) outer.pianos
                                                    .elementAt(myIndex)).setVisible(false);
                                            ((Piano) outer.pianos
                                                    .elementAt(myIndex)).gg = null;
                                            ((Piano) outer.pianos
                                                    .elementAt(myIndex)).buffer = null;
                                        }
                                        ((Piano) outer.pianos
                                                .elementAt(((SensibleArea) senses
                                                        .elementAt(outer.dragging_sense_which)).pIdx)).setVisible(true);
                                    }
                                }
                            }
            /*  If added new sensible area............. */
            if (outer.adding_sens != 0) {
                // New sensible area: the modal layers list blocks here. Only Proceed with a
                // selection (pianiDone 1) creates the area, linked to the layer whose name equals
                // that selection.
                repaint();
                setCursor(outer.defaultCur);
                int x, x_end, y, y_end;
                if (outer.sens_x < outer.sens_x_end) {
                    x = outer.sens_x;
                    x_end = outer.sens_x_end;
                } else {
                    x_end = outer.sens_x;
                    x = outer.sens_x_end;
                }
                if (outer.sens_y < outer.sens_y_end) {
                    y = outer.sens_y;
                    y_end = outer.sens_y_end;
                } else {
                    y_end = outer.sens_y;
                    y = outer.sens_y_end;
                }
                outer.pianiDone = 0;
                outer.pianiListWin.setVisible(true);
                int targetPiano = 0;
                if (outer.pianiDone == 1 && outer.pianiGroup.getSelectedCheckbox() != null) {
                    for (a = 0; a < outer.pianos_number; a++)
                        if (outer.pianos.elementAt(a) != null) {
                            if ((((Piano) outer.pianos
                                    .elementAt(a)).pianoName)
                                    .equals(outer.pianiGroup.getSelectedCheckbox().getLabel()))
                                targetPiano = a;
                        }
                    outer.pianiGroup.getSelectedCheckbox();
                    // <Transparent> decodes to null, so the area shows an outline only.
                    Color c = (outer.decodeColor(sensaColor.getSelectedIndex()));
                    // Fills the first null slot or appends.
                    for (a = 0; a < senses_nr && found; a++)
                        if (senses.elementAt(a) == null) {
                            senses.setElementAt(outer.new SensibleArea(
                                    x, y, 
                                    x_end - x, 
                                    y_end - y, targetPiano, c), a);
                            found = false;
                        }
                    if (found) {
                        senses.insertElementAt(outer.new SensibleArea(
                                x, y, 
                                x_end - x, 
                                y_end - y, targetPiano, c), senses_nr);
                        senses_nr++;
                    }
                }
                // The adding mode ends whether or not an area was created.
                outer.adding_sens = 0;
                repaint();
            }
        }
  }// ------------------------------------------PIANO CLASS END
}  // ------------------------------------------LA JOUT CLASS END
