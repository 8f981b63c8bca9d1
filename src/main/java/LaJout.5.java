import java.applet.Applet;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener
{
	public Vector pianos = new Vector(1,1);
	public int sens_x, sens_y, sens_x_end, sens_y_end;
	public int rect_x, rect_y, rect_x_end, rect_y_end;
	public int srect_x, srect_y, srect_x_end, srect_y_end;
	public int cmd_x, cmd_y, cmd_x_end, cmd_y_end;
	public int image_x, image_y, image_x_end, image_y_end;

	protected class SensibleArea
	{
		public int xd, yd, wd, hd;
		public boolean inAlarm = false;
		public Color color;
		public int pIdx;

		public SensibleArea(int xd, int yd, int wd, int hd, int pIdx, Color color)
		{
			super();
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

		public SimpleRect(int xd, int yd, int wd, int hd, Color bgColor, boolean hasShadow) {
			super();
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
		public int xd, yd, wd, hd;
		public Color fgColor, bgColor;
		public int cDev;
		public int cBit;
		public byte thick;
		public byte phase = 0;

		public DispRect(int xd, int yd, int wd, int hd, int cDev, int cBit, Color bgColor, Color fgColor, byte thick) {
			super();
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

	protected static class Piano extends Frame implements MouseMotionListener, MouseListener, ActionListener, WindowListener, ItemListener
	{
		public Color gridColor;
		public boolean hasGrid;
		int 						disprect_nr;
		public Vector 				disprect;
		int 						simplerect_nr;
		public Vector 				simplerect;
		int 						senses_nr;
		public Vector 				senses;
		int 						ctexts_nr;
		public Vector 				ctexts;
		int 						device_nr;
		public Vector 				devices;
		int 						dispcmd_nr;
		public Vector 				dispcmd;
		int 						dispimage_nr;
		public Vector 				dispimage;
		Image 						mybgimage;
		private Menu 				winMenu;
		private MenuItem 			winMain;
		Color 						myBgcolor;
		public Image 				buffer;
		public Graphics 			gg;
		public int 					adding_device_which;
		boolean 					doFontMetrics, doDeviceMetrics, doDeviceMetricsAll;
		// applet that owns this window
		final LaJout 				owner; 

		public void update(Graphics g)
		{
			if (gg == null) {
				buffer = createImage(getSize().width, getSize().height);
				gg = buffer.getGraphics();
			}
			Dimension d = getSize();
			FontMetrics fm;
			Font fo = gg.getFont();
			Color co = gg.getColor();
			if (doDeviceMetrics) {
				int				eh = 0, i, iw = 0, vw;

				try {
					if (((Dispositivo)devices.elementAt(adding_device_which)) == null) {
						doDeviceMetrics = false;
						return;
					}
				} catch(Exception e) {}
				try {
					gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize2));
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).labels_nr; i++) {
						fm = gg.getFontMetrics();
						int lw = fm.stringWidth((String)((Dispositivo)devices.elementAt(adding_device_which)).labels.elementAt(i));
						vw = fm.stringWidth("0.000000   UM");
						if (lw > vw)
							vw = lw;
						((Dispositivo)devices.elementAt(adding_device_which)).labels_dim.insertElementAt(Integer.valueOf(vw), i);
						eh += vw + 7;	// 7 e' uno spazietto tra le colonne
					}
					gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize3));
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).inputs_nr; i++) {
						int l = gg.getFontMetrics().stringWidth((String)((Dispositivo)devices.elementAt(adding_device_which)).inputs.elementAt(i)) + 7;
						if (l > eh)
							eh = l;
					}
					for (i = 0; i < ((Dispositivo)devices.elementAt(adding_device_which)).images_nr; i++) {
						try {
							iw += owner.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].digioImg[2*((Integer)((Dispositivo)devices.elementAt(adding_device_which)).images_pos.elementAt(i)).intValue()].getWidth(null) + 2;
						}
						catch(Exception e) {
							System.err.println("Invalid image: " + e);
						}
					}
					if (owner.devData[((Dispositivo)devices.elementAt(adding_device_which)).cDev].has_on && owner.icona_on != null)
						iw += owner.icona_on.getWidth(null) + 2;
					gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(adding_device_which)).fsize1));
					if (((Dispositivo)devices.elementAt(adding_device_which)).labeld != null) {
						int ll = gg.getFontMetrics().stringWidth(((Dispositivo)devices.elementAt(adding_device_which)).labeld) + 4;
						((Dispositivo)devices.elementAt(adding_device_which)).labeld_dim = ll;
						if (ll > iw)
							iw = ll;
						gg.setFont(fo);
					}
					if (eh > iw)
						((Dispositivo)devices.elementAt(adding_device_which)).wd = eh;
					else
						((Dispositivo)devices.elementAt(adding_device_which)).wd = iw + 2;
				}
				catch(Exception e) {
				}
				doDeviceMetrics = false;
			}
			if (doDeviceMetricsAll) {
				if (adding_device_which >= device_nr)
					doDeviceMetricsAll = false;
				else {
					adding_device_which++;
					while (adding_device_which < device_nr && ((Dispositivo)devices.elementAt(adding_device_which)) == null)
						adding_device_which++;
					doDeviceMetrics = true;
					repaint();
				}
			}
			if (doFontMetrics) {
				int	i;

				for (i = 0; i < dispcmd_nr; i++) {
					try {
						if ((DispCmd)dispcmd.elementAt(i) != null && ((DispCmd)dispcmd.elementAt(i)).has_text) {
							gg.setFont(owner.getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
							fm = gg.getFontMetrics();
							((DispCmd)dispcmd.elementAt(i)).strlen = fm.stringWidth(((DispCmd)dispcmd.elementAt(i)).myname);
						}
					}
					catch(Exception e) {
					}
				}
				for (i = 0; i < ctexts_nr; i++) {
					try {
						if ((DescText)ctexts.elementAt(i) != null) {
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
			if (mybgimage != null)
				gg.drawImage(mybgimage, 0, (int)(40.0f*owner.ratio), d.width, d.height - (int)(40.0f*owner.ratio), null);
			else {
				gg.setColor(myBgcolor);
				gg.fill3DRect(0, 0, d.width, d.height, true);
				gg.setColor(co);
			}
			int i;
			// disegna le immagini
			for (i = 0; i < dispimage_nr; i++) {
				try {
					if ((DispImage)dispimage.elementAt(i) == null)
						continue;
					if (owner.drawing_image != 1 || i != owner.drawing_image_which)
						gg.drawImage(((DispImage)dispimage.elementAt(i)).myImage, ((DispImage)dispimage.elementAt(i)).xd, ((DispImage)dispimage.elementAt(i)).yd, ((DispImage)dispimage.elementAt(i)).wd, ((DispImage)dispimage.elementAt(i)).hd, null); 
				}
				catch(Exception e) {
				}
			}
			// disegna le simplerect
			for (i = 0; i < simplerect_nr; i++) {
				try {
					if ((SimpleRect)simplerect.elementAt(i) == null)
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
					if ((DispRect)disprect.elementAt(i) == null)
						continue;
					if (owner.runRT && ((DispRect)disprect.elementAt(i)).bgColor == null)
						continue;
					if (((DispRect)disprect.elementAt(i)).bgColor == null)
						gg.setColor(Color.lightGray);
					else
						gg.setColor(((DispRect)disprect.elementAt(i)).bgColor);
					// disegna la parte normale, non animata
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd+((DispRect)disprect.elementAt(i)).hd, ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2, ((DispRect)disprect.elementAt(i)).thick);
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd-((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
					gg.fillRect(((DispRect)disprect.elementAt(i)).xd+((DispRect)disprect.elementAt(i)).wd, ((DispRect)disprect.elementAt(i)).yd, ((DispRect)disprect.elementAt(i)).thick, ((DispRect)disprect.elementAt(i)).hd);
				}
				catch(Exception e) {
				}
			}
			for (i = 0; i < senses_nr; i++) {
				try {
					if ((SensibleArea)senses.elementAt(i) == null)
						continue;
					if (((SensibleArea)senses.elementAt(i)).color == null) {
						gg.setColor(Color.gray);
						gg.drawRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
					}
					else {
						gg.setColor(((SensibleArea)senses.elementAt(i)).color);
						gg.fillRect(((SensibleArea)senses.elementAt(i)).xd, ((SensibleArea)senses.elementAt(i)).yd, ((SensibleArea)senses.elementAt(i)).wd, ((SensibleArea)senses.elementAt(i)).hd);
					}
					if (((SensibleArea)senses.elementAt(i)).inAlarm && owner.runRT) {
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
			if (!owner.runRT) {
				int sens_x, sens_x_end, sens_y, sens_y_end;
				if (owner.adding_sens == 1 || owner.changing_sense) {
					if (owner.sens_x < owner.sens_x_end) {
						sens_x = owner.sens_x;
						sens_x_end = owner.sens_x_end;
					}
					else {
						sens_x_end = owner.sens_x;
						sens_x = owner.sens_x_end;
					}
					if (owner.sens_y < owner.sens_y_end) {
						sens_y = owner.sens_y;
						sens_y_end = owner.sens_y_end;
					}
					else {
						sens_y_end = owner.sens_y;
						sens_y = owner.sens_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (owner.drawing_rect == 1) {
					if (owner.rect_x < owner.rect_x_end) {
						sens_x = owner.rect_x;
						sens_x_end = owner.rect_x_end;
					}
					else {
						sens_x_end = owner.rect_x;
						sens_x = owner.rect_x_end;
					}
					if (owner.rect_y < owner.rect_y_end) {
						sens_y = owner.rect_y;
						sens_y_end = owner.rect_y_end;
					}
					else {
						sens_y_end = owner.rect_y;
						sens_y = owner.rect_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (owner.drawing_srect == 1) {
					if (owner.srect_x < owner.srect_x_end) {
						sens_x = owner.srect_x;
						sens_x_end = owner.srect_x_end;
					}
					else {
						sens_x_end = owner.srect_x;
						sens_x = owner.srect_x_end;
					}
					if (owner.srect_y < owner.srect_y_end) {
						sens_y = owner.srect_y;
						sens_y_end = owner.srect_y_end;
					}
					else {
						sens_y_end = owner.srect_y;
						sens_y = owner.srect_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
				if (owner.drawing_image == 1) {
					if (owner.image_x < owner.image_x_end) {
						sens_x = owner.image_x;
						sens_x_end = owner.image_x_end;
					}
					else {
						sens_x_end = owner.image_x;
						sens_x = owner.image_x_end;
					}
					if (owner.image_y < owner.image_y_end) {
						sens_y = owner.image_y;
						sens_y_end = owner.image_y_end;
					}
					else {
						sens_y_end = owner.image_y;
						sens_y = owner.image_y_end;
					}
					gg.drawImage(((DispImage)dispimage.elementAt(owner.drawing_image_which)).myImage, sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y, null);
				}
				if (owner.drawing_cmd == 1) {
					if (owner.cmd_x < owner.cmd_x_end) {
						sens_x = owner.cmd_x;
						sens_x_end = owner.cmd_x_end;
					}
					else {
						sens_x_end = owner.cmd_x;
						sens_x = owner.cmd_x_end;
					}
					if (owner.cmd_y < owner.cmd_y_end) {
						sens_y = owner.cmd_y;
						sens_y_end = owner.cmd_y_end;
					}
					else {
						sens_y_end = owner.cmd_y;
						sens_y = owner.cmd_y_end;
					}
					gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
				}
			}
			gg.setFont(fo);
			// disegna i dispositivi
			for (i = 0; i < device_nr; i++) {
				if (((Dispositivo)devices.elementAt(i)) == null)
					continue;
				int xx = 2;
				int y = ((Dispositivo)devices.elementAt(i)).fsize1, b;
				if (((Dispositivo)devices.elementAt(i)).labeld != null) {
					if (((Dispositivo)devices.elementAt(i)).colord != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd, ((Dispositivo)devices.elementAt(i)).wd, ((Dispositivo)devices.elementAt(i)).fsize1+4);
					}
					gg.setColor(((Dispositivo)devices.elementAt(i)).fgcolord);
					gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(i)).fsize1));
					gg.drawString(((Dispositivo)devices.elementAt(i)).labeld, ((Dispositivo)devices.elementAt(i)).xd+xx+(((Dispositivo)devices.elementAt(i)).wd/2-((Dispositivo)devices.elementAt(i)).labeld_dim/2), ((Dispositivo)devices.elementAt(i)).yd+y);
					y += ((Dispositivo)devices.elementAt(i)).fsize2+2;
				}
				else {
					if (((Dispositivo)devices.elementAt(i)).colord != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).colord);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd-1, ((Dispositivo)devices.elementAt(i)).wd, 3);
					}
					y = ((Dispositivo)devices.elementAt(i)).fsize2+2;
				}
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).labels_nr; b++) {
					if (b == 0) {
						gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(i)).fsize2));
						if (((Dispositivo)devices.elementAt(i)).analcolor != null) {
							gg.setColor(((Dispositivo)devices.elementAt(i)).analcolor);
							gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y-((Dispositivo)devices.elementAt(i)).fsize2, ((Dispositivo)devices.elementAt(i)).wd, ((Dispositivo)devices.elementAt(i)).fsize2*2+6);
						}
						gg.setColor(((Dispositivo)devices.elementAt(i)).analfgcolor);
					}
					try {
						gg.drawString((String)((Dispositivo)devices.elementAt(i)).labels.elementAt(b), ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+y);
						gg.drawString(owner.devData[((Dispositivo)devices.elementAt(i)).cDev].values[((Integer)(((Dispositivo)devices.elementAt(i)).values_pos.elementAt(b))).intValue()], ((Dispositivo)devices.elementAt(i)).xd+xx, ((Dispositivo)devices.elementAt(i)).yd+y+3+((Dispositivo)devices.elementAt(i)).fsize2);
						xx += ((Integer)((Dispositivo)devices.elementAt(i)).labels_dim.elementAt(b)).intValue()+7;
					}
					catch(Exception e) {
					}
				}
				int xx2 = 1;
				if (b > 0)
					y += ((Dispositivo)devices.elementAt(i)).fsize2+6;
				else
					y -= ((Dispositivo)devices.elementAt(i)).fsize2;
				if (((Dispositivo)devices.elementAt(i)).images_nr > 0) {
					if (((Dispositivo)devices.elementAt(i)).statecolor != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).statecolor);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y, ((Dispositivo)devices.elementAt(i)).wd, 23);
					}
					if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].has_on && owner.icona_on != null && owner.icona_off != null) {
						gg.setColor(Color.blue);
						if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].state_nolink && owner.icona_nolink != null) {
							gg.drawImage(owner.icona_nolink, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							xx2 += owner.icona_nolink.getWidth(null) + 2;
						}
						else if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].state_onoff) {
							gg.drawImage(owner.icona_on, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, owner.icona_on.getWidth(null)-1, owner.icona_on.getHeight(null)-1);
							xx2 += owner.icona_on.getWidth(null) + 2;
						}
						else {
							gg.drawImage(owner.icona_off, ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
							xx2 += owner.icona_off.getWidth(null) + 2;
						}
					}
				}
				gg.setColor(Color.blue);
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).images_nr; b++) {
					int di = 0;
					if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].digiVal[((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()])
						di++;
					try {
						gg.drawImage(owner.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di], ((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, null);
					}
					catch(Exception e) {
					}
					if (di == 1) {
						try {
							gg.drawRect(((Dispositivo)devices.elementAt(i)).xd+xx2, ((Dispositivo)devices.elementAt(i)).yd+y+2, owner.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di].getWidth(null)-1, owner.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()+di].getHeight(null)-1);
						}
						catch(Exception e) {
						}
					}
					try {
						xx2 += owner.devData[((Dispositivo)devices.elementAt(i)).cDev].digioImg[2*((Integer)(((Dispositivo)devices.elementAt(i)).images_pos.elementAt(b))).intValue()].getWidth(null)+2;
					}
					catch(Exception e) {
					}
				}
				int xi = 1;
				if (b > 0)
					y += 22;
				if (((Dispositivo)devices.elementAt(i)).inputs_nr > 0)
					y += ((Dispositivo)devices.elementAt(i)).fsize3;
				if (((Dispositivo)devices.elementAt(i)).inputs_nr > 0) {
					gg.setFont(owner.getFontARB(((Dispositivo)devices.elementAt(i)).fsize3));
					if (((Dispositivo)devices.elementAt(i)).inputcolor != null) {
						gg.setColor(((Dispositivo)devices.elementAt(i)).inputcolor);
						gg.fillRect(((Dispositivo)devices.elementAt(i)).xd, ((Dispositivo)devices.elementAt(i)).yd+y-((Dispositivo)devices.elementAt(i)).fsize3, ((Dispositivo)devices.elementAt(i)).wd, (((Dispositivo)devices.elementAt(i)).fsize3+2)*((Dispositivo)devices.elementAt(i)).inputs_nr);
					}
				}
				for (b = 0; b < ((Dispositivo)devices.elementAt(i)).inputs_nr; b++) {
					// gli input lampeggiano?
					if (owner.runRT && ((Dispositivo)devices.elementAt(i)).inputs_blink[b]) {
						if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)(((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(b))).intValue()]) {
							if (owner.globalInputsBlink)
								gg.setColor(owner.colorOn);
							else
								gg.setColor(owner.colorOff);
						}
						else
							gg.setColor(owner.colorOff);
					}
					else {
						if (owner.devData[((Dispositivo)devices.elementAt(i)).cDev].inputsVal[((Integer)(((Dispositivo)devices.elementAt(i)).inputs_pos.elementAt(b))).intValue()])
							gg.setColor(owner.colorOn);
						else
							gg.setColor(owner.colorOff);
					}
					gg.drawString((String)((Dispositivo)devices.elementAt(i)).inputs.elementAt(b), ((Dispositivo)devices.elementAt(i)).xd+xi, ((Dispositivo)devices.elementAt(i)).yd+y);
					y += ((Dispositivo)devices.elementAt(i)).fsize3+2;
				}
			}
			if (owner.runRT) {
				for (i = 0; i < disprect_nr; i++) {
					try {
						if ((DispRect)disprect.elementAt(i) == null)
							continue;
						if (owner.devData[((DispRect)disprect.elementAt(i)).cDev].digiVal[((DispRect)disprect.elementAt(i)).cBit]) {
							int phase = ((DispRect)disprect.elementAt(i)).phase;
							int bb = phase;
							int segno = 6;
							((DispRect)disprect.elementAt(i)).phase = (byte)((((DispRect)disprect.elementAt(i)).phase+segno) % (segno*2));
							gg.setColor(((DispRect)disprect.elementAt(i)).fgColor);
							while (phase < ((DispRect)disprect.elementAt(i)).wd+((DispRect)disprect.elementAt(i)).thick*2) {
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
			gg.setFont(owner.appFont);
			for (i = 0; i < dispcmd_nr; i++) {
				if ((DispCmd)dispcmd.elementAt(i) == null)
					continue;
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
				if (!owner.runRT || ((DispCmd)dispcmd.elementAt(i)).bgColor != null) {
					if (((DispCmd)dispcmd.elementAt(i)).bgColor == null) {
						gg.setColor(Color.lightGray);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
					}
					else {
						gg.setColor(((DispCmd)dispcmd.elementAt(i)).bgColor);
						gg.fillRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						gg.setColor(Color.darkGray);
						gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						for (int k = 0; k < xcorr; k++) {
							gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd, ((DispCmd)dispcmd.elementAt(i)).hd+k, ycorr, ycorr);
							gg.drawRoundRect(((DispCmd)dispcmd.elementAt(i)).xd, ((DispCmd)dispcmd.elementAt(i)).yd, ((DispCmd)dispcmd.elementAt(i)).wd+k, ((DispCmd)dispcmd.elementAt(i)).hd, ycorr, ycorr);
						}
					}
				}
				if (((DispCmd)dispcmd.elementAt(i)).has_text) {
					gg.setFont(owner.getFontARB(((DispCmd)dispcmd.elementAt(i)).fontSize));
					gg.setColor(((DispCmd)dispcmd.elementAt(i)).textColor);
					gg.drawString(((DispCmd)dispcmd.elementAt(i)).myname, -2 + ((DispCmd)dispcmd.elementAt(i)).xd+(((DispCmd)dispcmd.elementAt(i)).wd/2-((DispCmd)dispcmd.elementAt(i)).strlen/2), -2 + ((DispCmd)dispcmd.elementAt(i)).yd+((DispCmd)dispcmd.elementAt(i)).hd/2+((DispCmd)dispcmd.elementAt(i)).fontSize/2);
				}
			}
			gg.setColor(Color.black);
			if (owner.drawing_cmd == 1) {
				int sens_x, sens_x_end, sens_y, sens_y_end;
				if (owner.cmd_x < owner.cmd_x_end) {
					sens_x = owner.cmd_x;
					sens_x_end = owner.cmd_x_end;
				}
				else {
					sens_x_end = owner.cmd_x;
					sens_x = owner.cmd_x_end;
				}
				if (owner.cmd_y < owner.cmd_y_end) {
					sens_y = owner.cmd_y;
					sens_y_end = owner.cmd_y_end;
				}
				else {
					sens_y_end = owner.cmd_y;
					sens_y = owner.cmd_y_end;
				}
				gg.drawRect(sens_x, sens_y, sens_x_end-sens_x, sens_y_end-sens_y);
			}
			for (i = 0; i < ctexts_nr; i++) {
				if ((DescText)ctexts.elementAt(i) == null)
					continue;
				gg.setColor(((DescText)ctexts.elementAt(i)).color);
				gg.setFont(((DescText)ctexts.elementAt(i)).myFont);
				gg.drawString(((DescText)ctexts.elementAt(i)).text, ((DescText)ctexts.elementAt(i)).xd, ((DescText)ctexts.elementAt(i)).yd);
			}
			if (!owner.runRT && hasGrid) {
				gg.setColor(gridColor);
				for (int ngx = 0; ngx < d.width; ngx += 20)
					gg.drawLine(ngx, 0, ngx, d.height);
				for (int ngy = 0; ngy < d.height; ngy += 20)
					gg.drawLine(0, ngy, d.width, ngy);
			}
			gg.setColor(co);
			g.drawImage(buffer, 0, 0, this);
		}

		public void addWinMenu(String st, int p) {
			int o = p;
			winMain = new MenuItem(st);
			winMain.setActionCommand("JW" + o);
			winMain.addActionListener(this);
			winMenu.insert(winMain, p);
		}

		public void removeWinMenu(int p) {
			// rimuovi tutti i sensibili che puntano a questa finestra
			int o = p, zz;
			for (zz = 0; zz < senses_nr; zz++) {
				if ((SensibleArea)senses.elementAt(zz) != null && ((SensibleArea)senses.elementAt(zz)).pIdx == p)
					senses.setElementAt(null, zz);
			}
			for (zz = 0; zz < o; zz++) {
				if ((Piano)owner.pianos.elementAt(zz) == null)
					p--;
			}
			winMenu.remove(p);
		}

		public void changeWinMenu(String st, int p) {
			int o = p;
			int oo = p;
			for (int zz = 0; zz < o; zz++) {
				if ((Piano)owner.pianos.elementAt(zz) == null)
					p--;
			}
			winMenu.remove(p);
			winMain = new MenuItem(st);
			winMain.setActionCommand("JW" + oo);
			winMain.addActionListener(this);
			winMenu.insert(winMain, p);
		}
	}
}
