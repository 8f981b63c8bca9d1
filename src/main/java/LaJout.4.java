import java.applet.Applet;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.ScrollPane;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowListener;
import java.util.Vector;

public class LaJout extends Applet implements ActionListener, ItemListener {
	protected static class Piano extends Frame implements MouseMotionListener,
							     MouseListener,
							     ActionListener,
							     WindowListener,
							     ItemListener
	{

		public boolean hasGrid;
		private CheckboxMenuItem grid;
		private Dialog gridWindow;
		private Choice globalDeviceType;
		public Vector dispcmd;		// The array of different actions
		public int total_cmd;		// The length of the array before.
		final LaJout outer;
		public void itemStateChanged(ItemEvent e){
			if (e.getSource()==grid){
				if (!hasGrid)
					gridWindow.setVisible(true);
				hasGrid=!hasGrid;
				repaint();
			}else if (e.getItemSelectable()==globalDeviceType){
				GridBagConstraints c = new GridBagConstraints();
				outer.globalChooser.setVisible(false);
				if (!globalDeviceType.getSelectedItem().equals("---")){
					outer.globalNumber=0;
					for (int j=0;j<250;j++){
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
							if (outer.showingAllDevList){
								outer.globalChecked[outer.globalNumber]=new Checkbox(outer.devData[j].nomeDisp_orig);
								outer.globalChecked[outer.globalNumber].setForeground(Color.black);
								p.add(outer.globalChecked[outer.globalNumber]);
								outer.globalIndexes[outer.globalNumber]=j;
								outer.globalNumber++;
							}else {
								// Only list devices that support the command(s) being placed
								boolean ok=true;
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
										ok &= oktemp;
									}
								}
								if (ok){
									outer.globalChecked[outer.globalNumber]=new Checkbox(outer.devData[j].nomeDisp_orig);
									outer.globalChecked[outer.globalNumber].setForeground(Color.black);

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
					outer.globalChooser.setBounds(0,60,280,400);
					outer.globalChooser.setVisible(true);
				}
			}else if (e.getItemSelectable()==outer.cmdDimension) {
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
		public void paint(Graphics g){
			update(g);
		}
	}

}
