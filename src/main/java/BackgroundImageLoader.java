/*
 * Loads the file chosen in the piano's list from the server's layout images folder as that piano's
 * background, blocking on the outer media tracker.
 */
import java.net.URL;

class BackgroundImageLoader extends Thread
{
  private final LaJout.Piano piano;
  BackgroundImageLoader(LaJout.Piano piano) {this.piano=piano;}

   public void run() {
				  try {
					 piano.mybgimageName=piano.flist.getSelectedItem();
					 piano.mybgimage=piano.outer.getImage(new URL(piano.outer.getCodeBase(),"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
					 piano.outer.tracker.addImage(piano.mybgimage,0);
					 piano.outer.tracker.waitForAll();
					 piano.outer.tracker=null; }
				  catch (Exception e) {System.err.println("eek loading"); }
				  // Reached after a failed load too, so the wait window closes.
				  piano.outer.waitWindow.setVisible(false);
				  piano.repaint();
  }
}
