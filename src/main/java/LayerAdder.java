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
				  choosen=piano.layout.pianos_number;
				  for (int cont=0; cont<piano.layout.pianos_number && choosen==piano.layout.pianos_number; cont++)
    	      if((LaJout.Piano)piano.layout.pianos.elementAt(cont)==null) {
    	        choosen=cont;
    	      }
    	    if (choosen<piano.layout.pianos.size()) piano.layout.pianos.setElementAt(piano.layout.new Piano(),choosen); // a free slot is replaced
    	    else piano.layout.pianos.insertElementAt(piano.layout.new Piano(),choosen);
    	    Color backc=Color.cyan;
    	    if (piano.choosenImg==0) {
    	      backc=piano.layout.decodeColor(piano.New_colore.getSelectedIndex());
 	  			  ((LaJout.Piano)piano.layout.pianos.elementAt(choosen)).init(piano.New_nome.getText(),backc,0,0,piano.layout.screenX,piano.layout.screenY,null,null,true,choosen);
    	    }
    	    else {
		  			  piano.layout.waitWindow.setVisible(true);
		  			  Image icimmg=null;
		  			  try {
		  			    icimmg=piano.layout.getImage(new URL(piano.layout.getCodeBase(),"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
		  			    piano.layout.tracker.addImage(icimmg,0);
		  			    piano.layout.tracker.waitForAll();
		  			    piano.layout.tracker=null; }
		  			  catch (Exception e) {System.err.println("eek loading"); }
		  			  ((LaJout.Piano)piano.layout.pianos.elementAt(choosen)).init(piano.New_nome.getText(),backc,0,0,piano.layout.screenX,piano.layout.screenY,icimmg,piano.flist.getSelectedItem(),true,choosen);
		  			  piano.layout.waitWindow.setVisible(false);
		  			 }
  				for (int cont=0; cont<piano.layout.pianos_number; cont++) {
 	           if((LaJout.Piano)piano.layout.pianos.elementAt(cont)!=null && cont!=choosen)
 	             ((LaJout.Piano)piano.layout.pianos.elementAt(cont)).addWinMenu(piano.New_nome.getText(),choosen);
 	        }
	      piano.layout.pianos_ncb[choosen]=new Checkbox(piano.New_nome.getText(),piano.layout.pianiGroup,false);
	      piano.layout.pianiList.add(piano.layout.pianos_ncb[choosen]);
	      if (piano.layout.pianiList.getComponentCount() > 10)
	        piano.layout.pianiList.setLayout(new GridLayout(piano.layout.pianiList.getComponentCount()+1,1));
	      else
	        piano.layout.pianiList.setLayout(piano.layout.gr_lo_10_1);
	      if (choosen==piano.layout.pianos_number) piano.layout.pianos_number++;
	    }
  }
