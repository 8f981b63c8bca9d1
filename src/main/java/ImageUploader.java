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
		String fullPath;
		String dirPath;
		int UploadWindowsCount = 0, i, j;
		boolean errorFound = false;
			
    		piano.outer.uploadWin.setVisible(true);
		for(i=0; i<piano.outer.toList.getItemCount() && piano.outer.sendok == 1; i++)
		{
			UploadWindowsCount = piano.outer.flistMain.getItemCount();
			fullPath = piano.outer.toList.getItem(i).substring(piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			for(j=0; j<UploadWindowsCount && piano.outer.sendok ==1; j++)
				if(piano.outer.flistMain.getItem(j).equals(fullPath))
				{
					piano.outer.doppioTitle.setText("File "+fullPath+" already on server, overwrite?");
					piano.outer.doppioWin.setVisible(true);
				}
			
		}
		piano.outer.filesendDialog = new Dialog(piano.loader, "Image Upload", true);
		piano.outer.filesendDialog.setLayout(piano.outer.gr_lo_0_1);
		for(i=0; i<piano.outer.toList.getItemCount() && piano.outer.sendok == 1; i++)
		{
			fullPath = piano.outer.toList.getItem(i).substring(piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			dirPath = piano.outer.toList.getItem(i).substring(0, piano.outer.toList.getItem(i).lastIndexOf(File.separatorChar)+1);
			File file;
			if(fullPath != null)
			{
				// replace every character outside [A-Za-z0-9._-] with '_'
				for(j=0, newName=""; j<fullPath.length(); j++)
					if(!((fullPath.charAt(j) >= 'A' && fullPath.charAt(j) <= 'Z') ||  
						(fullPath.charAt(j) >= 'a' && fullPath.charAt(j) <= 'z') || 
						(fullPath.charAt(j) >= '0' && fullPath.charAt(j) <= '9') ||
						fullPath.charAt(j) == '.' ||
						fullPath.charAt(j) == '-' ||
						fullPath.charAt(j) == '_'))
						newName = newName + '_';
					else
						newName += fullPath.charAt(j);
				piano.outer.imgwaitWindow.setVisible(true);
				piano.setCursor(piano.outer.waitCur);
				try
				{	
					FileInputStream fis;
					file = new File(dirPath + fullPath);
					fis = new FileInputStream(file);
					long fileLength = file.length();
					long totalBytesRead = 0;
	
					piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fullPath+" "+ totalBytesRead +"/"+fileLength);
	
					URL upload_url = new URL("http://" +piano.outer.getCodeBase().getHost()+"/cgi-bin/lo_images_upload.cgi");
					URLConnection connection = upload_url.openConnection();
					connection.setDoOutput(true);
					OutputStream out = connection.getOutputStream();
					BufferedReader in;
					byte[] data = new byte[8192];
					int n;
					n = 0;
					out.write(newName.getBytes());
					out.write('\r');
					out.write('\n');
	
					while ((n = fis.read(data)) != -1 && piano.outer.sendok == 1)
					{
						out.write(data,0,n);
						totalBytesRead+=n;
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fullPath+" "+ totalBytesRead +"/"+fileLength);
					}
					fis.close();
					out.close();
					in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
					in.close();
					if(piano.outer.sendok == 1)
					{
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fullPath+" completed!");
						piano.outer.filesendDialog.add(new Label("Upload Succesfull for "+fullPath, Label.CENTER));
					}
					else
					{
						errorFound = true;
						piano.outer.imgwaitStatus.setText("Sending file " + i + "/" + piano.outer.toList.getItemCount() + ": "+fullPath+" completed!");
						piano.outer.filesendDialog.add(new Label("Warning: Upload Aborted for "+fullPath, Label.CENTER));
					}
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
					piano.outer.filesendDialog.add(new Label("Error in upload for "+fullPath, Label.CENTER));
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
			piano.outer.filesendDialog.setSize(420,80+i*23);
			piano.outer.filesendDialog.add(buttonPanel);	
			piano.outer.filesendDialog.setBackground(Color.white);
			piano.outer.imgwaitWindow.setVisible(false);
			piano.outer.filesendDialog.setVisible(true);
		}
	}	

}
