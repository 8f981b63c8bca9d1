/*
 * Saves the image chosen in the piano's list: the outer file dialog, preset to that name, picks
 * the target, then the file is fetched over HTTP from the applet's host and written to disk.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

class ImageDownloader extends Thread
{
  private final LaJout.Piano piano;
  ImageDownloader(LaJout.Piano piano) {this.piano=piano;}

	public void run() {
		piano.outer.dnlDialog.setFile(piano.flist.getSelectedItem());
		piano.outer.dnlDialog.show();
		String file = piano.outer.dnlDialog.getFile();
		String directory = piano.outer.dnlDialog.getDirectory();
		// getFile returns null when the dialog is cancelled, so nothing is fetched.
		if ((file != null)) {
			try {
				URL downloadLink=new URL("http://"+piano.outer.getCodeBase().getHost()+"/Datashow/Layout/images/"+piano.flist.getSelectedItem());
				InputStream in=downloadLink.openConnection().getInputStream();
				File idFile=new File(directory+file);
				FileOutputStream out=new FileOutputStream(idFile);

				byte[] buffer=new byte[4096];
				int bytes_read;
				while ((bytes_read=in.read(buffer))!=-1) out.write(buffer,0,bytes_read);
				out.close();
				in.close(); }
			catch (Exception e) { System.err.println("image dnload error:"+e); }
		}
    }
}
