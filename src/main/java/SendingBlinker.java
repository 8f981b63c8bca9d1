/**
 * Highlights the pressed command button by growing its drawn rectangle one pixel on each side,
 * then blinks "Sending command..." on the status label every 650 ms while sendingBool stays 1.
 */
class SendingBlinker extends Thread
{
	private final LaJout.Piano piano;
	private final int which; // the pressed button, whatever drawing_cmd_which holds by then
	SendingBlinker(LaJout.Piano piano)
	{
		this.piano = piano;
		// Read at construction, so a later reset of drawing_cmd_which (CommandSender sets it to 0)
		// does not move the highlight.
		which = piano.outer.drawing_cmd_which;
	}
	
	public void run()
	{		
		try
		{
			boolean blink = true;
			sleep(100);
			if(!piano.outer.fastCommandSend)
			{
				((LaJout.DispCmd) piano.dispcmd.elementAt(which)).xd--;
				((LaJout.DispCmd) piano.dispcmd.elementAt(which)).yd--;
				((LaJout.DispCmd) piano.dispcmd.elementAt(which)).wd += 2;
				((LaJout.DispCmd) piano.dispcmd.elementAt(which)).hd += 2;
			}
			while(piano.sendingBool == 1)
			{
				sleep(650);	// 650 ms
				// Checked again after sleeping so the label is not overwritten once sending has
				// ended.
				if(piano.sendingBool == 1)
				{
					if(blink)
						piano.outer.cmdWindowLabel.setText("Sending command...");
					else	
						piano.outer.cmdWindowLabel.setText("");
					blink = blink ? false : true;
				}
			}
		} catch (Exception e)
		{}
	}
}
