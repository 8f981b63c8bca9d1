/**
 * Calls updateData every five seconds for as long as runRT is true; clearing runRT stops the
 * thread after the current sleep.
 */
class RunTimeUpdater extends Thread
{
	private final LaJout.Piano piano;
	RunTimeUpdater(LaJout.Piano piano)
	{
		this.piano = piano;
	}

	public void run() 
	{
        	while (piano.outer.runRT)
	        {         
        		piano.outer.updateData();
	               try {
			 sleep(5000); // wait for 5 secs
			} catch(Exception e)
			{}
		}
	}
}
