import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {
    public int pianos_number = 0;     /* Number of Pianos       */
    public Vector pianos = new Vector(1, 1);	/* The piano viewers      */
    /*  Group of checkboxes listing the pianos  */
    public CheckboxGroup pianiGroup;
    public Dialog propDialog;
    /* Index of the main layer */
    int mainLayer = 0;
    public int currDev = 0;
    /**
     * Light blue background color.
     */
    Color blu_chiaro = new Color(6656945);
    public DispData[] devData = new DispData[250];
    public Cursor defaultCur = new Cursor(0);
    public boolean just_added_drawrect = false;
    GridLayout gr_lo_2_1 = new GridLayout(2, 1);
    private boolean changing_rect = false;	/* A rect is being redrawn         	*/
    private boolean changing_srect = false;	/* A simple rect is being redrawn  	*/
    private boolean changing_cmd = false;		/* A command is being redrawn      	*/
    private boolean changing_moved = false;	/* Something was dragged with mouse	*/
    private boolean changing_sense = false;	/* A sense is being redrawn        	*/
    /* DRAWING */
    public int adding_sens = 0;   		/* Adding new sensible area        	*/
    public int dragging_sense_which = 0;    	/* which sense being dragged       	*/
    public int dragging_sense = 0;		/* is a sensible area being dragged	*/
    public int dragging_rect = 0;		/* is a rect area being dragged    	*/
    public int dragging_srect = 0;		/* is a simple rect area dragged   	*/
    public int sens_x, sens_y, sens_x_end, sens_y_end; 	/* sensible area dims    */
    /* FOR MODIFICATION             */
    public int modify_device = 0;  	/* Device to be modified       		*/
    /* RECTS */
    public int drawing_rect = 0;          	/* is drawing a rectangle           */
    public int rect_x, rect_y, rect_x_end, rect_y_end; 	/* rect coordinates  */
    public int drawing_rect_which = 0;    	/* is drawing which rect       		*/
    public int checking_rect_which = 0;   	/* is checking which bit            */
    /* SIMPLE RECTS */
    public int drawing_srect = 0;         	/* see comments on rects       		*/
    public int srect_x, srect_y, srect_x_end, srect_y_end; 
    public int drawing_srect_which = 0;  
    /* COMMANDS */
    public int drawing_cmd = 0;           	/* see comments on others      		*/
    public int cmd_x, cmd_y, cmd_x_end, cmd_y_end; 
    public int drawing_cmd_which = 0;
    public int dragging_cmd = 0;
    /* IMAGES */
    public int drawing_image = 0;
    /* Dialog to pick the piano a new sensible area links to */
    public Dialog pianiListWin;
    public int pianiDone = 0;
    public Choice drectColor, drectColor1, drectThick;

    protected class DispRect {
        public int cDev;		/* device id 		*/
        public int cBit;		/* cmd id      		*/
        public int xd, yd, wd, hd;
        public Color fgColor, bgColor;
        public byte thick;	/* Line Thickness 	*/
        public byte phase = 0;
        public DispRect(int xd, int yd, int wd, int hd, int cDev, int cBit,
                Color bg, Color fg, byte th) {
            this.xd = xd;
            this.yd = yd;
            this.wd = wd;
            this.hd = hd;
            this.cDev = cDev;
            this.cBit = cBit;
            this.fgColor = fg;
            this.bgColor = bg;
            this.thick = th;
        }
    }

    protected class Piano extends Frame implements MouseMotionListener,
            MouseListener, ActionListener, WindowListener, ItemListener {
        public int hd, wd;
        int disprect_nr;
        public Vector disprect;              /*  Displayed Rectangles  */
        int simplerect_nr;
        public Vector simplerect;             /*  Background Rectangles */
        int senses_nr;
        public Vector senses;                /*  Sensible areas        */
        public Vector dispcmd;              /*  Commands              */
        /** Choice for rectangle bg color. */
        public Choice rectBgColor;
        /** Checkbox for toggling rectangles shadow. */
        public Checkbox rectShadow;
        /** Choice for sensible area color. */
        private Choice sensaColor;
        /**
         * Own index in the pianos Vector.
         */
        private int myIndex;
        String pianoName;
        public Image buffer;
        public Graphics gg;
        public boolean firstDTdrag, doFontMetrics;
        private boolean firstdragging;
        int onWhat;
        final LaJout owner = LaJout.this;

        public void mouseReleased(MouseEvent e) {
            int a;
            boolean found = true;
            /*  If drawing a rectangle ........ */
            if (owner.drawing_rect == 1) {
                repaint();
                setCursor(owner.defaultCur);
                int x, x_end, y, y_end;
                if (owner.rect_x < owner.rect_x_end) {
                    x = owner.rect_x;
                    x_end = owner.rect_x_end;
                } else {
                    x_end = owner.rect_x;
                    x = owner.rect_x_end;
                }
                if (owner.rect_y < owner.rect_y_end) {
                    y = owner.rect_y;
                    y_end = owner.rect_y_end;
                } else {
                    y_end = owner.rect_y;
                    y = owner.rect_y_end;
                }
                if (owner.changing_rect) {
                    owner.changing_rect = false;
                    if (owner.changing_moved) {
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).xd = x;
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).yd = y;
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).wd = x_end - x;
                        ((DispRect) disprect.elementAt(owner.drawing_rect_which)).hd = y_end - y;
                    }
                    owner.rect_y_end = owner.rect_x_end = owner.rect_y = owner.rect_x = 0;
                    owner.drawing_rect = 0;
                    repaint();
                    owner.dragging_rect = 1;
                    firstdragging = true;
                    onWhat = 4;
                    firstDTdrag = true;
                } else {
                    /* reuse the first free slot, else append */
                    for (a = 0; a < disprect_nr && found; a++)
                        if ((DispRect) disprect.elementAt(a) == null) {
                            disprect.setElementAt(owner.new DispRect(x, y, 
                                    x_end - x, y_end - y,
                                    owner.currDev, owner.checking_rect_which,
                                    owner.decodeColorExt(owner.drectColor.getSelectedIndex()), 
                                    owner.decodeColorExt(owner.drectColor1.getSelectedIndex()), 
                                    (byte) (owner.drectThick.getSelectedIndex() + 1)), a);
                            found = false;
                        }
                    a--;
                    if (found) {
                        disprect.insertElementAt(owner.new DispRect(x, y, 
                                x_end - x, y_end - y,
                                owner.currDev, owner.checking_rect_which,
                                owner.decodeColorExt(owner.drectColor.getSelectedIndex()), 
                                owner.decodeColorExt(owner.drectColor1.getSelectedIndex()), 
                                (byte) (owner.drectThick.getSelectedIndex() + 1)), disprect_nr);
                        a = disprect_nr;
                        disprect_nr++;
                    }
                    owner.rect_y_end = owner.rect_x_end = owner.rect_y = owner.rect_x = 0;
                    owner.drawing_rect = 0;
                    if (owner.just_added_drawrect) {
                        owner.dragging_rect = 1;
                        firstdragging = true;
                        owner.drawing_rect_which = a;
                        onWhat = 4;
                        firstDTdrag = true;
                    } else if (owner.drawing_rect == 0 && owner.modify_device == 0) {
                        owner.devData[owner.currDev].resetOrig();
                        owner.devData[owner.currDev].valDialog.toFront();
                    }
                }
            } else 
                /*  If drawing a simple rectangle........ */
                if (owner.drawing_srect == 1) {
                    repaint();
                    setCursor(owner.defaultCur);
                    int x, x_end, y, y_end;
                    if (owner.srect_x < owner.srect_x_end) {
                        x = owner.srect_x;
                        x_end = owner.srect_x_end;
                    } else {
                        x_end = owner.srect_x;
                        x = owner.srect_x_end;
                    }
                    if (owner.srect_y < owner.srect_y_end) {
                        y = owner.srect_y;
                        y_end = owner.srect_y_end;
                    } else {
                        y_end = owner.srect_y;
                        y = owner.srect_y_end;
                    }
                    if (owner.changing_srect) {
                        owner.changing_srect = false;
                        if (owner.changing_moved) {
                            ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).xd = x;
                            ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).yd = y;
                            ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).wd = x_end
                                    - x;
                            ((SimpleRect) simplerect.elementAt(owner.drawing_srect_which)).hd = y_end
                                    - y;
                        }
                        repaint();
                    } else {
                        for (a = 0; a < simplerect_nr && found; a++)
                            if ((SimpleRect) simplerect.elementAt(a) == null) {
                                simplerect.setElementAt(owner.new SimpleRect(
                                        x,
                                        y,
                                        x_end - x,
                                        y_end - y, 
                                        owner.decodeColorExt(rectBgColor.getSelectedIndex()), 
                                        rectShadow.getState()), a);
                                found = false;
                            }
                        a--;
                        if (found) {
                            simplerect.insertElementAt(owner.new SimpleRect(
                                    x, 
                                    y, 
                                    x_end - x, 
                                    y_end - y, 
                                    owner.decodeColorExt(rectBgColor.getSelectedIndex()),
                                    rectShadow.getState()), simplerect_nr);
                            a = simplerect_nr;
                            simplerect_nr++;
                        }
                        owner.drawing_srect_which = a;
                    }
                    owner.srect_y_end = owner.srect_x_end = owner.srect_y = owner.srect_x = 0;
                    owner.drawing_srect = 0;
                    owner.dragging_srect = 1;
                    firstdragging = true;
                    onWhat = 6;
                    firstDTdrag = true;
                } else 
                    /*  If drawing a background image......... */
                    if (owner.drawing_image == 1) {
                        repaint();
                        setCursor(owner.defaultCur); 
                        owner.propDialog = new Dialog(this, "Image Resize", true);
                        owner.propDialog.setBounds(e.getX() - 100, e.getY() - 50, 200, 100);
                        owner.propDialog.setBackground(owner.blu_chiaro);
                        owner.propDialog.setForeground(Color.black);
                        owner.propDialog.setLayout(owner.gr_lo_2_1);
                        owner.propDialog.add(new Label(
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
                        owner.propDialog.add(q);
                        owner.propDialog.setVisible(true);
                    } else 
                        /*  If drawing a command ...... */
                        if (owner.drawing_cmd == 1) {
                            int x, x_end, y, y_end;
                            if (owner.cmd_x < owner.cmd_x_end) {
                                x = owner.cmd_x;
                                x_end = owner.cmd_x_end;
                            } else {
                                x_end = owner.cmd_x;
                                x = owner.cmd_x_end;
                            }
                            if (owner.cmd_y < owner.cmd_y_end) {
                                y = owner.cmd_y;
                                y_end = owner.cmd_y_end;
                            } else {
                                y_end = owner.cmd_y;
                                y = owner.cmd_y_end;
                            }
                            if (owner.changing_cmd) {
                                owner.changing_cmd = false;
                                if (owner.changing_moved) {
                                    ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).xd = x;
                                    ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).yd = y;
                                    ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).wd = x_end
                                            - x;
                                    ((DispCmd) dispcmd.elementAt(owner.drawing_cmd_which)).hd = y_end
                                            - y;
                                }
                                owner.cmd_y_end = owner.cmd_x_end = owner.cmd_y = owner.cmd_x = 0;
                                owner.drawing_cmd = 0;
                                doFontMetrics = true;
                                repaint();
                                owner.dragging_cmd = 1;
                                firstdragging = true;
                                onWhat = 5;
                                firstDTdrag = true;
                            }
                        } else 
                            /*  If dragging a Sensible Area............ */
                            if (owner.dragging_sense == 1) {
                                int x, x_end, y, y_end;
                                if (owner.sens_x < owner.sens_x_end) {
                                    x = owner.sens_x;
                                    x_end = owner.sens_x_end;
                                } else {
                                    x_end = owner.sens_x;
                                    x = owner.sens_x_end;
                                }
                                if (owner.sens_y < owner.sens_y_end) {
                                    y = owner.sens_y;
                                    y_end = owner.sens_y_end;
                                } else {
                                    y_end = owner.sens_y;
                                    y = owner.sens_y_end;
                                }
                                if (owner.changing_sense) {
                                    owner.changing_sense = false;
                                    owner.sens_y_end = owner.sens_x_end = owner.sens_y = owner.sens_x = 0;
                                    owner.dragging_sense = 0;
                                    
                                    if (owner.changing_moved) {
                                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).xd = x;
                                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).yd = y;
                                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).wd = x_end
                                                - x;
                                        ((SensibleArea) senses.elementAt(owner.dragging_sense_which)).hd = y_end
                                                - y;
                                        repaint();
                                        owner.dragging_sense = 1;
                                        firstdragging = true;
                                        onWhat = 3;
                                        firstDTdrag = true;
                                    } else {
                                        /* Follow the link: hide this piano unless it is the main one, show the linked one */
                                        if (myIndex != owner.mainLayer) {
                                            ((Piano) owner.pianos
                                                    .elementAt(myIndex)).setVisible(false);
                                            ((Piano) owner.pianos
                                                    .elementAt(myIndex)).gg = null;
                                            ((Piano) owner.pianos
                                                    .elementAt(myIndex)).buffer = null;
                                        }
                                        ((Piano) owner.pianos
                                                .elementAt(((SensibleArea) senses
                                                        .elementAt(owner.dragging_sense_which)).pIdx)).setVisible(true);
                                    }
                                }
                            }
            /*  If added new sensible area............. */
            if (owner.adding_sens != 0) {
                repaint();
                setCursor(owner.defaultCur);
                int x, x_end, y, y_end;
                if (owner.sens_x < owner.sens_x_end) {
                    x = owner.sens_x;
                    x_end = owner.sens_x_end;
                } else {
                    x_end = owner.sens_x;
                    x = owner.sens_x_end;
                }
                if (owner.sens_y < owner.sens_y_end) {
                    y = owner.sens_y;
                    y_end = owner.sens_y_end;
                } else {
                    y_end = owner.sens_y;
                    y = owner.sens_y_end;
                }
                owner.pianiDone = 0;
                owner.pianiListWin.setVisible(true);
                int targetPiano = 0;
                if (owner.pianiDone == 1 && owner.pianiGroup.getSelectedCheckbox() != null) {
                    for (a = 0; a < owner.pianos_number; a++)
                        if ((Piano) owner.pianos.elementAt(a) != null) {
                            if ((((Piano) owner.pianos
                                    .elementAt(a)).pianoName)
                                    .equals(owner.pianiGroup.getSelectedCheckbox().getLabel()))
                                targetPiano = a;
                        }
                    owner.pianiGroup.getSelectedCheckbox();
                    Color c = (owner.decodeColor(sensaColor.getSelectedIndex()));
                    for (a = 0; a < senses_nr && found; a++)
                        if ((SensibleArea) senses.elementAt(a) == null) {
                            senses.setElementAt(owner.new SensibleArea(
                                    x, y, 
                                    x_end - x, 
                                    y_end - y, targetPiano, c), a);
                            found = false;
                        }
                    if (found) {
                        senses.insertElementAt(owner.new SensibleArea(
                                x, y, 
                                x_end - x, 
                                y_end - y, targetPiano, c), senses_nr);
                        senses_nr++;
                    }
                }
                owner.adding_sens = 0;
                repaint();
            }
        }
    }

    /* Sensible area of a piano, linked to the piano with index pIdx */
    protected class SensibleArea {
        public int xd, yd, wd, hd;
        public int pIdx;
        public Color color;
        public boolean inAlarm = false;
        public SensibleArea(int xd, int yd, int wd, int hd, int pIdx, Color c) {
            this.xd = xd;
            this.yd = yd;
            this.wd = wd;
            this.hd = hd;
            this.pIdx = pIdx;
            this.color = c;
        }
    }

    protected class Dispositivo {
        public int cDev, xd, yd, wd, hd;
        public int labels_nr;
        public Vector labels = new Vector(1, 1);		/* Labels                  	*/
        public Vector labels_dim = new Vector(1, 1);
        public int inputs_nr;
		public Vector inputs = new Vector(1, 1);		/* Names of the inputs     	*/
        public Vector inputs_pos = new Vector(1,1);  /* Positions of the inputs	*/
        public boolean[] inputs_blink = new boolean[128];
		public Vector values_pos = new Vector(1, 1);		/* Values position         	*/
		public Vector images_pos = new Vector(1, 1);		/* Images to be drawn			*/
        public int images_nr;                                  /* Number of images			*/
        public String labeld;
        public int labeld_dim;
        public Color colord, fgcolord, orig_colord;
        public Color analcolor, analfgcolor, inputcolor, statecolor;
        public int fsize1, fsize2, fsize3;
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
        public short globalUids[] = new short[250];
        public short globalNR = 0;
        public int commandList[] = new int[75];
        public int commandNR = 0;
        public int fontSize = 9;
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
     * Background rectangle of a piano, optionally with a shadow.
     */
    protected class SimpleRect {
        public int xd, yd, wd, hd;
        public Color bgColor;
        public boolean hasShadow;
        public SimpleRect(int xd, int yd, int w, int h, Color bgColor,
                boolean shadow) {
            this.xd = xd;
            this.yd = yd;
            this.wd = w;
            this.hd = h;
            this.bgColor = bgColor;
            this.hasShadow = shadow;
        }
    }
}
