/*
 * Uploads every file path listed in toList to a CGI script on the applet's host, using one
 * connection per file, then reports the result for each file in a modal dialog. A first pass
 * compares each name with flistMain and shows the overwrite prompt for any match. The second pass
 * sanitizes each name, streams the bytes while updating a progress line, and registers the new
 * name with every non-null Piano and with flistMain. The shared sendok flag is checked in every
 * loop, so any value other than 1 stops both passes and ends the current file's transfer early.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

class ImageUploader extends Thread
{
	private final LaJout.Piano piano;
	ImageUploader(LaJout.Piano piano)
	{
		this.piano = piano;
	}

	public void run() 
	{
		String newName;
		String fileName;
		String dirPath;
		int serverImagesCount = 0, i, j;
		boolean errorFound = false;
			
    		piano.outer.uploadWin.setVisible(true);
		for(i=0; i<piano.outer.toList.getItemCount() && piano.outer.sendok == 1; i++)
		{
			serverImagesCount = piano.outer.flistMain.getItemCount();
			// The name is the text after the last separator; if there is none, lastIndexOf gives
			// -1 and the whole entry is kept.
			fileName = piano.outer.toList.getItem(i).substring(piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			for(j=0; j<serverImagesCount && piano.outer.sendok ==1; j++)
				if(piano.outer.flistMain.getItem(j).equals(fileName))
				{
					piano.outer.doppioTitle.setText("File "+fileName+" already on server, overwrite?");
					piano.outer.doppioWin.setVisible(true);
				}
			
		}
		piano.outer.filesendDialog = new Dialog(piano.loader, "Image Upload", true);
		piano.outer.filesendDialog.setLayout(piano.outer.gr_lo_0_1);
		for(i=0; i<piano.outer.toList.getItemCount() && piano.outer.sendok == 1; i++)
		{
			fileName = piano.outer.toList.getItem(i).substring(piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			// dirPath keeps the trailing separator, so dirPath + fileName rebuilds the original
			// path.
			dirPath = piano.outer.toList.getItem(i).substring(0, piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			File file;
			if(fileName != null)
			{
				// replace every character outside [A-Za-z0-9._-] with '_'
				for(j=0, newName=""; j<fileName.length(); j++)
					if(!((fileName.charAt(j) >= 'A' && fileName.charAt(j) <= 'Z') ||  
						(fileName.charAt(j) >= 'a' && fileName.charAt(j) <= 'z') || 
						(fileName.charAt(j) >= '0' && fileName.charAt(j) <= '9') ||
						fileName.charAt(j) == '.' ||
						fileName.charAt(j) == '-' ||
						fileName.charAt(j) == '_'))
						newName = newName + '_';
					else
						newName += fileName.charAt(j);
				piano.outer.imgwaitWindow.setVisible(true);
				piano.setCursor(piano.outer.waitCur);
				try
				{	
					FileInputStream fis;
					file = new File(dirPath + fileName);
					fis = new FileInputStream(file);
					long fileLength = file.length();
					long totalBytesRead = 0;
	
					piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fileName+" "+ totalBytesRead +"/"+fileLength);
	
					URL upload_url = new URL("http://" +piano.outer.getCodeBase().getHost()+"/cgi-bin/lo_images_upload.cgi");
					URLConnection connection = upload_url.openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					BufferedReader in;
					byte[] data = new byte[8192];
					int n;
					n = 0;
					// Body layout: the sanitized name, CR LF, then the raw file bytes in 8192-byte
					// chunks.
					out.write(newName.getBytes());
					out.write('\r');
					out.write('\n');
	
					while ((n = fis.read(data)) != -1 && piano.outer.sendok == 1)
					{
						out.write(data,0,n);
						totalBytesRead+=n;
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fileName+" "+ totalBytesRead +"/"+fileLength);
					}
					fis.close();
					out.close();
					in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					in.close();
					if(piano.outer.sendok == 1)
					{
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fileName+" completed!");
						piano.outer.filesendDialog.add(new Label("Upload Succesfull for "+fileName, Label.CENTER));
					}
					else
					{
						// sendok changed during the transfer, so the rest of the file was not
						// sent. errorFound still lets the result dialog appear.
						errorFound = true;
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fileName+" completed!");
						piano.outer.filesendDialog.add(new Label("Warning: Upload Aborted for "+fileName, Label.CENTER));
					}
					// Each Piano present in pianos gets the new name, so its image list matches
					// the server list.
					for(j=0; j<piano.outer.pianos_number; j++)
						if(piano.outer.pianos.elementAt(j) != null)
						{
							((LaJout.Piano) piano.outer.pianos.elementAt(j)).addImageIL(newName);
						}
							// Aggiungo l'immagine alla lista
							piano.outer.flistMain.add(newName);
				}
				catch (Exception e)
				{
					// A failed file gets its own line in the dialog, and the loop goes on to the
					// next entry.
					piano.outer.filesendDialog.add(new Label("Error in upload for "+fileName, Label.CENTER));
					System.err.println(e);
				}
	 			piano.setCursor(piano.outer.defaultCur);
			}
		}
		if(piano.outer.sendok == 1 || errorFound)
		{
			Panel buttonPanel = new Panel();
			Button okButt = new Button("Ok");
			okButt.setActionCommand("FSDclose");
			okButt.addActionListener(piano.loader);
			buttonPanel.add(okButt);
			// The height grows with i, the number of entries processed: 3 files give 80+3*23 = 149
			// px.
			piano.outer.filesendDialog.setSize(420,80+i*23);
			piano.outer.filesendDialog.add(buttonPanel);	
			piano.outer.filesendDialog.setBackground(Color.white);
			piano.outer.imgwaitWindow.setVisible(false);
			piano.outer.filesendDialog.setVisible(true);
		}
	}	

}
