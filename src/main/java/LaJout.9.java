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

public class LaJout extends Applet
	implements ActionListener, ItemListener
{

	protected class SensibleArea
	{
		public int xd, yd, wd, hd;
		public int pIdx;
		public Color color;
		public boolean inAlarm = false;

		public SensibleArea(int xd, int yd, int wd, int hd, int pIdx, Color color)
		{
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.pIdx = pIdx;
			this.color = color;
		}
	}

	protected class SimpleRect
	{
		public int xd, yd, wd, hd;
		public Color bgColor;
		public boolean hasShadow;

		public SimpleRect(int xd, int yd, int wd, int hd, Color bgColor, boolean hasShadow)
		{
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.bgColor = bgColor;
			this.hasShadow = hasShadow;
		}
	}

	protected class DispRect
	{
		public int cDev, cBit;
		public int xd, yd, wd, hd;
		public Color fgColor, bgColor;
		public byte thick;
		public byte phase = 0;

		public DispRect(int xd, int yd, int wd, int hd, int cDev, int cBit, Color bgColor, Color fgColor, byte thick)
		{
			this.xd = xd;
			this.yd = yd;
			this.wd = wd;
			this.hd = hd;
			this.cDev = cDev;
			this.cBit = cBit;
			this.fgColor = fgColor;
			this.bgColor = bgColor;
			this.thick = thick;
		}
	}

	protected static class Piano extends Frame
		implements MouseMotionListener, MouseListener, 
				   ActionListener, WindowListener, 
				   ItemListener
	{
		int disprect_nr;

		public Vector disprect;

		int simplerect_nr;

		public Vector simplerect;

		int senses_nr;

		public Vector senses;

		int dispcmd_nr;

		public Vector dispcmd;

		int dispimage_nr;

		public Vector dispimage;

		final LaJout owner;

		public void mouseEntered(MouseEvent event)
		{
		}

		public void mouseExited(MouseEvent event)
		{
		}

		public void mousePressed(MouseEvent event)
		{
			int x = event.getX();
			int y = event.getY();
			int i;
			if (!owner.runRT)
			{

				if (owner.drawing_rect == 1)
				{
					owner.rect_x = x;
					owner.rect_y = y;
				}
				else if (owner.drawing_srect == 1)
				{
					owner.srect_x = x;
					owner.srect_y = y;
				}
				else if (owner.drawing_cmd == 1)
				{
					owner.cmd_x = x;
					owner.cmd_y = y;
				}
				else if (owner.adding_sens == 0)
				{
					if (owner.dragging + owner.dragging_text + owner.dragging_sense + owner.dragging_rect != 0)
					{
						repaint();
					}
					else
					{
						// a press near the bottom-right corner of an element starts resizing it
						for (i = 0; i < disprect_nr; i++)
							if ((DispRect) disprect.elementAt(i) != null && x >= ((DispRect) disprect.elementAt(i)).xd + ((DispRect) disprect.elementAt(i)).wd - 9 - 3 && x <= ((DispRect) disprect.elementAt(i)).xd + ((DispRect) disprect.elementAt(i)).wd + 3 && y >= ((DispRect) disprect.elementAt(i)).yd + ((DispRect) disprect.elementAt(i)).hd - 9 - 3 && y <= ((DispRect) disprect.elementAt(i)).yd + ((DispRect) disprect.elementAt(i)).hd + 3)
							{
								owner.drawing_rect_which = i;
								owner.drawing_rect = 1;
								owner.changing_rect = true;
								owner.changing_moved = false;
								owner.rect_x = ((DispRect) disprect.elementAt(i)).xd;
								owner.rect_y = ((DispRect) disprect.elementAt(i)).yd;
								setCursor(owner.handCur);
							}

						for (i = 0; i < simplerect_nr; i++)
							if ((SimpleRect) simplerect.elementAt(i) != null && x >= ((SimpleRect) simplerect.elementAt(i)).xd + ((SimpleRect) simplerect.elementAt(i)).wd - 9 - 3 && x <= ((SimpleRect) simplerect.elementAt(i)).xd + ((SimpleRect) simplerect.elementAt(i)).wd + 3 && y >= ((SimpleRect) simplerect.elementAt(i)).yd + ((SimpleRect) simplerect.elementAt(i)).hd - 9 - 3 && y <= ((SimpleRect) simplerect.elementAt(i)).yd + ((SimpleRect) simplerect.elementAt(i)).hd + 3)
							{
								owner.drawing_srect_which = i;
								owner.drawing_srect = 1;
								owner.changing_srect = true;
								owner.changing_moved = false;
								owner.srect_x = ((SimpleRect) simplerect.elementAt(i)).xd;
								owner.srect_y = ((SimpleRect) simplerect.elementAt(i)).yd;
								setCursor(owner.handCur);
							}

						for (i = 0; i < dispimage_nr; i++)
							if ((DispImage) dispimage.elementAt(i) != null && x >= ((DispImage) dispimage.elementAt(i)).xd + ((DispImage) dispimage.elementAt(i)).wd - 9 - 3 && x <= ((DispImage) dispimage.elementAt(i)).xd + ((DispImage) dispimage.elementAt(i)).wd + 3 && y >= ((DispImage) dispimage.elementAt(i)).yd + ((DispImage) dispimage.elementAt(i)).hd - 9 - 3 && y <= ((DispImage) dispimage.elementAt(i)).yd + ((DispImage) dispimage.elementAt(i)).hd + 3)
							{
								owner.drawing_image_which = i;
								owner.drawing_image = 1;
								owner.changing_image = true;
								owner.changing_moved = false;
								owner.image_x = ((DispImage) dispimage.elementAt(i)).xd;
								owner.image_y = ((DispImage) dispimage.elementAt(i)).yd;
								setCursor(owner.handCur);
							}

						for (i = 0; i < dispcmd_nr; i++)
							if ((DispCmd) dispcmd.elementAt(i) != null && x >= ((DispCmd) dispcmd.elementAt(i)).xd + ((DispCmd) dispcmd.elementAt(i)).wd - 9 - 3 && x <= ((DispCmd) dispcmd.elementAt(i)).xd + ((DispCmd) dispcmd.elementAt(i)).wd + 3 && y >= ((DispCmd) dispcmd.elementAt(i)).yd + ((DispCmd) dispcmd.elementAt(i)).hd - 9 - 3 && y <= ((DispCmd) dispcmd.elementAt(i)).yd + ((DispCmd) dispcmd.elementAt(i)).hd + 3)
							{
								owner.drawing_cmd_which = i;
								owner.drawing_cmd = 1;
								owner.changing_cmd = true;
								owner.changing_moved = false;
								owner.cmd_x = ((DispCmd) dispcmd.elementAt(i)).xd;
								owner.cmd_y = ((DispCmd) dispcmd.elementAt(i)).yd;
								setCursor(owner.handCur);
							}

						for (i = 0; i < senses_nr; i++)
							if ((SensibleArea) senses.elementAt(i) != null && x >= ((SensibleArea) senses.elementAt(i)).xd + ((SensibleArea) senses.elementAt(i)).wd - 9 - 3 && x <= ((SensibleArea) senses.elementAt(i)).xd + ((SensibleArea) senses.elementAt(i)).wd && y >= ((SensibleArea) senses.elementAt(i)).yd + ((SensibleArea) senses.elementAt(i)).hd - 9 - 3 && y <= ((SensibleArea) senses.elementAt(i)).yd + ((SensibleArea) senses.elementAt(i)).hd)
							{
								owner.dragging_sense_which = i;
								owner.dragging_sense = 1;
								owner.changing_sense = true;
								owner.changing_moved = false;
								owner.sens_x = ((SensibleArea) senses.elementAt(i)).xd;
								owner.sens_y = ((SensibleArea) senses.elementAt(i)).yd;
								setCursor(owner.handCur);
							}

					}
				}
				else
				{
					owner.sens_x = x;
					owner.sens_y = y;
				}
			}
		}
	}
}
