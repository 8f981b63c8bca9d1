import java.applet.Applet;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener
{  /*defintion of the structures that hold the informations the user can
       associate with the drawing area
     */

  protected class SensibleArea
  {  /* A SensibleArea is an area of the drawing that reacts to the mouse*/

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

  protected class DispRect
  {  /* this is a rect in which we can change the fg and the bg color*/

    public int cDev, cBit, xd, yd, wd, hd;
    public Color fgColor, bgColor;
    public byte thick;
    public byte phase = 0;  /* it MUST be associated to what changes 
                               color */

    public DispRect(int x, int y, int w, int h,
                    int cDEV, int cBIT, Color bgColor, Color fgColor, byte thick)
    {
      xd = x;
      yd = y;
      wd = w;
      hd = h;
      cDev = cDEV;
      cBit = cBIT;
      this.fgColor = fgColor;
      this.bgColor = bgColor;
      this.thick = thick;
    }
  }

  protected static class Piano extends Frame
          implements MouseMotionListener, MouseListener, ActionListener,
          WindowListener, ItemListener
  {
    /* lists of the elements placed on the drawing */
    int disprect_nr;
    public Vector disprect;
    int simplerect_nr;
    public Vector simplerect;
    int senses_nr;
    public Vector senses;
    public Vector ctexts;
    public Vector devices;
    int dispcmd_nr;
    public Vector dispcmd;
    int dispimage_nr;
    public Vector dispimage;
    public boolean firstDTdrag;
    private int mod_x, mod_y;  // offset of the mouse from the dragged element
    private boolean firstdragging; /* flag that indicates if we are dragging
                                       for the first time something
                                     */

    int onWhat;
    final LaJout outer;

    /** Tracks the end point of the shape being drawn or placed **/
    public void mouseDragged(MouseEvent e)
    {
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

    public void mouseMoved(MouseEvent e)
    {
      boolean mouseOver = false;
      int x = e.getX();
      int y = e.getY();
      firstDTdrag = false;

      if (outer.adding_text + outer.modify_text + outer.deleting_text
              + outer.adding_sens + outer.deleting_sens + outer.adding_device
              + outer.deleting_device + onWhat + outer.drawing_cmd
              + outer.drawing_srect == 0)
      {
        for (int u = 0; u < senses_nr; u++)
        {
          try
          {
            if (((SensibleArea) senses.elementAt(u)) != null &&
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
              if ((DispCmd) dispcmd.elementAt(u) != null &&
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
              if ((DispRect) disprect.elementAt(u) != null &&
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
              if ((SimpleRect) simplerect.elementAt(u) != null &&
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
              if ((DispImage) dispimage.elementAt(u) != null &&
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
              if ((DispCmd) dispcmd.elementAt(u) != null &&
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

  } // [[ * end class LaJout.Piano ]]

}
