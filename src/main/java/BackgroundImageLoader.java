import java.net.URL;

class BackgroundImageLoader extends Thread
{
  private final LaJout.Piano piano;
  BackgroundImageLoader(LaJout.Piano piano) {this.piano=piano;}

   public void run() {
				  try {
					 piano.mybgimageName=piano.flist.getSelectedItem();
					 piano.mybgimage=piano.layout.getImage(new URL(piano.layout.getCodeBase(),"/Datashow/Layout/images/"+piano.flist.getSelectedItem()));
					 piano.layout.tracker.addImage(piano.mybgimage,0);
					 piano.layout.tracker.waitForAll();
					 piano.layout.tracker=null; }
				  catch (Exception e) {System.err.println("eek loading"); }
				  piano.layout.waitWindow.setVisible(false);
				  piano.repaint();
  }
}
