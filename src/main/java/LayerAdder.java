/*
 * Creates a new Piano from the name and the colour or background image chosen in the current
 * piano's controls and stores it in the first empty slot of the outer pianos vector, or at the
 * end. It then adds a menu entry for it to each other piano and a checkbox to the shared list.
 */
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Image;
import java.net.URL;

class LayerAdder extends Thread
{
  private final LaJout.Piano piano;
  LayerAdder(LaJout.Piano piano) {this.piano=piano;}

	public void run() {
				  int choosen;
				  // reuse the first free slot, otherwise append
				  choosen=piano.outer.pianos_number;
				  // Stops at the first null slot: with pianos_number 4 and slot 2 null, choosen is
				  // 2; with no null slot it stays 4 and the piano is appended.
				  for (int cont=0; cont<piano.outer.pianos_number && choosen==piano.outer.pianos_number; cont++)
    	      if(piano.outer.pianos.elementAt(cont)==null) {
    	        choosen=cont;
    	      }
    	    if (choosen<piano.outer.pianos.size()) piano.outer.pianos.setElementAt(piano.outer.new Piano(),choosen); // a free slot is replaced
    	    else piano.outer.pianos.insertElementAt(piano.outer.new Piano(),choosen);
    	    Color backc=Color.cyan;
    	    // choosenImg 0 means a plain coloured background from the colour choice; any other
    	    // value loads the listed image and keeps cyan as the colour.
    	    if (piano.choosenImg==0) {
    	      backc=piano.outer.decodeColor(piano.New_colore.getSelectedIndex());
 	  			  ((LaJout.Piano)piano.outer.pianos.elementAt(choosen)).init(piano.New_nome.getText(),backc,0,0,piano.outer.screenX,piano.outer.screenY,null,null,true,choosen);
    	    }
    	    else {
		  			  piano.outer.waitWindow.setVisible(true);
		  			  Image bgImage=null;
		  			  try {
		  			    bgImage=piano.outer.getImage(new URL(piano.outer.getCodeBase(),"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
		  			    piano.outer.tracker.addImage(bgImage,0);
		  			    piano.outer.tracker.waitForAll();
		  			    piano.outer.tracker=null; }
		  			  catch (Exception e) {System.err.println("eek loading"); }
		  			  ((LaJout.Piano)piano.outer.pianos.elementAt(choosen)).init(piano.New_nome.getText(),backc,0,0,piano.outer.screenX,piano.outer.screenY,bgImage,piano.flist.getSelectedItem(),true,choosen);
		  			  piano.outer.waitWindow.setVisible(false);
		  			 }
  				// Each other existing piano gets a menu item naming the new one and its index.
  				for (int cont=0; cont<piano.outer.pianos_number; cont++) {
 	           if(piano.outer.pianos.elementAt(cont)!=null && cont!=choosen)
 	             ((LaJout.Piano)piano.outer.pianos.elementAt(cont)).addWinMenu(piano.New_nome.getText(),choosen);
 	        }
	      piano.outer.pianos_ncb[choosen]=new Checkbox(piano.New_nome.getText(),piano.outer.pianiGroup,false);
	      piano.outer.pianiList.add(piano.outer.pianos_ncb[choosen]);
	      // Up to 10 entries use the preset gr_lo_10_1 layout; beyond that the grid grows to
	      // count+1 rows, e.g. 12 checkboxes give 13 rows.
	      if (piano.outer.pianiList.getComponentCount() > 10)
	        piano.outer.pianiList.setLayout(new GridLayout(piano.outer.pianiList.getComponentCount()+1,1));
	      else
	        piano.outer.pianiList.setLayout(piano.outer.gr_lo_10_1);
	      // Only an appended piano raises the count; a reused slot is already within it.
	      if (choosen==piano.outer.pianos_number) piano.outer.pianos_number++;
	    }
  }
