import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

/**
 * LaJout is a layout editor applet whose drawings are organized in layer
 * windows (see {@link Piano}).
 */
public class LaJout extends Applet implements ActionListener, ItemListener
{

  /**
   * Number of layers and the layers themselves.
   */
  public int pianos_number = 0;
  public Vector pianos = new Vector<>(1, 1);

  /**
   * Screen size used to center the dialogs.
   */
  int screenX = 800;
  int screenY = 600;

  /**
   * Run-time only mode (no editing menus and dialogs).
   */
  public boolean justRT = false;

  /**
   * True when the layer being built is the globals layer.
   */
  public boolean isGlobal = false;

  /**
   * Owner frame of the application wide dialogs.
   */
  public Frame mF = new Frame();

  /**
   * Index of the main layer.
   */
  int mainLayer = 0;

  /**
   * Light blue background of the dialogs.
   */
  Color blu_chiaro = new Color(6656945);

  /**
   * Device data records and their count.
   */
  public int devDatanr = 0;
  public DispData[] devData = new DispData[250];

  /**
   * Shared grid layouts.
   */
  GridLayout gr_lo_0_1 = new GridLayout(0, 1);
  private GridLayout gr_lo_1_1 = new GridLayout(1, 1);
  GridLayout gr_lo_2_1 = new GridLayout(2, 1);
  GridLayout gr_lo_1_2 = new GridLayout(1, 2);
  GridLayout gr_lo_10_1 = new GridLayout(10, 1);

  /**
   * The layers list window and its contents.
   */
  public ScrollPane pianiListSP;
  public Dialog pianiListWin;
  public Panel pianiList;

  /**
   * Enables the fast "Save" menu item.
   */
  boolean canSaveFast = false;

  /**
   * This window draws an application layer. Layers are handled by the
   * LaJout applet.
   */
  protected class Piano extends Frame
     implements MouseMotionListener, MouseListener, ActionListener,
                WindowListener, ItemListener
  {

    /**
     * The Grid choice list.
     */
    public Choice gridColorCh;

    /**
     * The Grid check box menu item.
     */
    private CheckboxMenuItem grid;

    /**
     * The Grid window specific dialog.
     */
    private Dialog gridWindow;

    /**
     * Choice list of the device typologies shown in the globals window.
     */
    private Choice globalDeviceType;

    /**
     * Current Piano instance window height and width.
     */
    public int hd, wd;

    /**
     * The dialog for inserting editing a text in the current Piano instance.
     */
    Dialog ctextWindow;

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
    private MenuBar mb;

    /**
     * The menus associated to this piano.
     */
    private Menu tool_menu, winMenu, layer_menu, fileMenu;

    /**
     * Images and Runtime specific menus
     */
    private Menu imagesMenu, runtimeMenu;

    /**
     * Menu items kept for later changes.
     */
    private MenuItem addSensArea, winMain, startRT, stopRT, saveAllMi;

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
    private Dialog confirmDialog, confirmDialog1, confirmDialogSave;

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
     * The index of this layer.
     */
    private int myIndex;

    /**
     * The background color of this layer.
     */
    Color myBgcolor;

    /**
     * The name of this layer.
     */
    String pianoName;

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
      myBgcolor = bgColor;
      myIndex = index;
      this.mybgimage = mybgimage;
      this.mybgimageName = mybgimageName;

      setBounds(x, y, wd, hd);
      this.hd = hd;
      this.wd = wd;
      setResizable(false);
      addMouseMotionListener(this);
      addMouseListener(this);
      this.pianoName = pianoName;
      if(this.pianoName.equals(""))
      {
        // no given name
        this.pianoName = new StringBuffer("Untitled ")
                          .append(myIndex).toString();
      }
      if(myIndex==LaJout.this.mainLayer && isGlobal==false)
      {
        setTitle(new StringBuffer(this.pianoName).append(" (Main)")
                  .toString());
      } else setTitle(this.pianoName);
      // creation of text formatter dialog window
      if(!justRT)
      {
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

      add(helperMenu);

      // SMALL menu
      helperMenuSmall = new PopupMenu();
      // the popup window menu item which starts moving the control
      // on the selected piano window.
      moveMI = new MenuItem("Move");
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
        pianiListWin.setSize(180, 400);
        pianiListWin.setTitle("Layers...");
        pianiListWin.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        pianiListSP = new ScrollPane();
        pianiList = new Panel();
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

      createImageLoader();

      New_nome = new TextField(10);
      New_colore = new Choice();
      New_colore2 = new Choice();
      new_yes = new Button("OK");
      new_no = new Button("Cancel");

      // creation of the grid dialog window
      gridWindow = new Dialog(mF, "Grid Color", true);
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
        if(justRT)
        {
          runtimeMenu = new Menu("Exit");
        } else runtimeMenu = new Menu("Test");
      }
      startRT = new MenuItem("Start");
      stopRT = new MenuItem("Stop");

      if(justRT)
      {
        // Exit application
        MenuItem MI = new MenuItem("Exit");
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

        for(int i = 0; i<pianos_number+1 || i<=myIndex; i++)
        {
          if((Piano)pianos.elementAt(i)!=null)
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

      confirmDialog = new Dialog(this, "Confirm?", true);
      confirmDialog.setBounds(screenX / 2 - 80, screenY / 2 - 60,
                                  160, 120);
      confirmDialog.setBackground(blu_chiaro);
      confirmDialog.setForeground(Color.black);
      confirmDialog.setLayout(gr_lo_2_1);
      confirmDialog.add(new Label("Confirm Operation?", Label.CENTER));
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
        globalDeviceType = new Choice();
        globalDeviceType.add("---");
        globalDeviceType.add("All");
        // one entry per distinct device typology
        for(int i=0; i<devDatanr; i++)
        {
          boolean found=false;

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

      addWindowListener(this);

      if(show)
      {
        setVisible(true);
      }

      repaint();

    }

  }

}
