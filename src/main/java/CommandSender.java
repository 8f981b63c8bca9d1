/*
 * Sends the pending command request to the host the code was loaded from and turns the server's
 * reply into a status message and an error table. The server answers with one line per device and
 * command pair. A line "1" counts as success; any other line adds a row to errorCommands with the
 * device name, the command description, and either UNR (for "0") or NACK. Normally the DispCmd
 * chosen by drawing_cmd_which supplies these names; with fastCommandSend the dragged device is
 * used instead. sendingBool is set to 0 on both the success and the exception path, which lets
 * SendingBlinker's loop end.
 */
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

class CommandSender extends Thread
{
	private final LaJout.Piano piano;
	CommandSender(LaJout.Piano piano)
	{
		this.piano = piano;
	}

	public void run()
	{
		// Position in the DispCmd's commandList; it advances as the reply lines for each command
		// are consumed.
		int cmdIndex = 0;
		
   		// The first command's description is set before any reply is read. When cCmd is -1 it
   		// comes from commandList[0] instead.
   		if(!piano.outer.fastCommandSend)
	   		if(((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cCmd != -1)
				piano.outer.cmd_nome = piano.outer.allCommands[((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cCmd].desc;
			else
				piano.outer.cmd_nome = piano.outer.allCommands[((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).commandList[0]].desc;

		try
		{
			// pass_url is appended directly after the host name, so it has to supply the rest of
			// the URL.
			URL pass_url = new URL("http://"+piano.outer.getCodeBase().getHost()+piano.outer.pass_url);
			URLConnection pass_connection = pass_url.openConnection();		
			BufferedReader in = new BufferedReader(new InputStreamReader(pass_connection.getInputStream()));
			String message = null;
			int row = 0;
			// Counts reply lines within the current command; when cDev is -1 it indexes globalUids
			// to find which device a line refers to.
			int gid = 0;
	        GridBagConstraints gbc = new GridBagConstraints();

			while ((message = in.readLine()) != null)
			{
				String nomeDisp_orig = "";
				// every line other than "1" reports a failed command
				if(!message.equals("1"))
				{
					if(!piano.outer.fastCommandSend)
					{
						if(((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cDev != -1)
							nomeDisp_orig = piano.outer.devData[((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cDev].nomeDisp_orig;
						else
						{
							int aux = ((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).globalUids[gid];
							nomeDisp_orig = piano.outer.devData[aux].nomeDisp_orig;
						}
					}
					else
						nomeDisp_orig = piano.outer.devData[((LaJout.Dispositivo) piano.devices.elementAt(piano.outer.dragging_device_which)).cDev].nomeDisp_orig;

					// Each failure takes one grid row. The device name in column 0 takes all extra
					// width (weightx 1), while the command and status columns keep their natural
					// width.
					gbc.gridx = 0;
					gbc.gridy = row;
					gbc.gridwidth = 1;
			        gbc.gridheight = 1;
			        gbc.fill = GridBagConstraints.BOTH;			
					gbc.anchor = GridBagConstraints.NORTHWEST;
			        gbc.weightx = 1.0;
			        gbc.weighty = 0.0;
			        piano.outer.errorCommands.add(new Label(nomeDisp_orig, Label.LEFT), gbc);
			        gbc.gridx = 1;
			        gbc.weightx = 0;
			        piano.outer.errorCommands.add(new Label(piano.outer.cmd_nome, Label.LEFT), gbc);

					gbc.gridx = 2;
					gbc.weightx = 0;
					if(message.equals("0"))
						piano.outer.errorCommands.add(new Label("UNR", Label.RIGHT), gbc);
					else
						piano.outer.errorCommands.add(new Label("NACK", Label.RIGHT), gbc);	
					row++;
				}
				// gid advances on every line, successful or not, so device positions stay aligned
				// with the order of the reply.
				gid++;
				if(!piano.outer.fastCommandSend)
				{
					if(((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cDev == -1)
						if(gid == ((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).globalNR)
						{
							gid = 0;
							cmdIndex++;
							// The bound check keeps the last description in cmd_nome if the server
							// sends more groups than there are commands.
							if(cmdIndex < ((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).commandNR)
								piano.outer.cmd_nome = piano.outer.allCommands[((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).commandList[cmdIndex]].desc;
						}
	
					// With a single device, each reply line belongs to the next command in
					// commandList.
					if(((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).cDev != -1)
					{
						cmdIndex++;
						if(cmdIndex < ((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).commandNR)
							piano.outer.cmd_nome = piano.outer.allCommands[((LaJout.DispCmd) piano.dispcmd.elementAt(piano.outer.drawing_cmd_which)).commandList[cmdIndex]].desc;
					}
				}
			}
			piano.outer.drawing_cmd_which = 0;	
			in.close();
			piano.sendingBool = 0;
			// row holds the number of failure rows, and the legend goes below them. The height is
			// row*28+20: two failures make row 3 after the increment, giving 104 px.
			if(row > 0)
			{
				piano.outer.cmdWindowLabel.setText("Commands sent with errors!");
				piano.outer.cmdWindowLabel.setForeground(Color.red);
				row++;
				gbc.gridx = 0;
				gbc.gridy = row;
				gbc.gridwidth = 3;
		        gbc.gridheight = 1;
		        gbc.fill = GridBagConstraints.BOTH;			
 				gbc.anchor = GridBagConstraints.NORTHWEST;
		        gbc.weightx = 0.0;
		        gbc.weighty = 0.0;
		        Panel temp = new Panel();
		        temp.add(new Label("NACK = Not Recognized"));
		        temp.add(new Label("UNR = Unreachable"));
		        piano.outer.errorCommands.add(temp, gbc);
		        piano.outer.errorCommands.setBounds(0,0,400,row*28+20);
				piano.outer.errorCommands.setVisible(true);
			}
			else
			{
				piano.outer.cmdWindowLabel.setText("Commands succesfully sent!");
				piano.outer.cmdWindowLabel.setForeground(new Color(0xFF66));
			}
		} catch (Exception e) {
			// Any failure to connect or read ends here; the error table is not shown.
			System.err.println(e);
			piano.sendingBool = 0;
			piano.outer.cmdWindowLabel.setText("Commands not sent!");
			piano.outer.cmdWindowLabel.setForeground(Color.red);
		}
	}
}
