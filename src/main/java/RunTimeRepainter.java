/**
 * Polls every non-null visible piano once per sleepTimeout while runRT is set, and repaints only
 * those whose display may be changing: a blinking input that is on, an alarmed device, or an area
 * whose target piano holds an alarmed device or area. It reads the same devData alarms and area
 * inAlarm flags that AlarmBlinker toggles.
 */
class RunTimeRepainter extends Thread
{
  private final LaJout.Piano piano;
  RunTimeRepainter(LaJout.Piano piano) {this.piano=piano;}

	// Repaints visible pianos with blinking inputs or alarms; every 12th cycle (or with display rects) repaints unconditionally
	public void run() {
		// Pass counter; since it starts at 0 the first pass repaints every visible piano, then
		// every 12th pass, e.g. each 3 s with a 250 ms timeout.
		int contq=0;
		while (piano.outer.runRT) {
			for (int contp=0; contp<piano.outer.pianos_number; contp++) {
				boolean alarm=false;
				if (piano.outer.pianos.elementAt(contp)!=null && ((LaJout.Piano)piano.outer.pianos.elementAt(contp)).isVisible()) {
				    if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).disprect_nr > 0 || contq % 12 == 0) {
					alarm=true; } else
					if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).needsFastRefresh) {
					    for (int contd=0; !alarm && contd<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).device_nr; contd++) {
						// Any exception here, such as a null device, skips just that device.
						try {
										for (int cont=0; cont<((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).inputs_nr; cont++) {
									    if (((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).inputs_blink[cont]) {
									    // inputs_pos maps the device's input slot to its index in
									    // the shared inputsVal array.
									    if (piano.outer.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).cDev].inputsVal[((Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).inputs_pos.elementAt(cont)).intValue()] == true) {
									      alarm=true; } } }
										}
										catch (Exception e) {}	}	}
				    // The !alarm test ends each scan at the first hit and skips later scans once a
				    // reason to repaint is found.
				    for (int contd=0; !alarm && contd<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).device_nr; contd++) {
							try {
								if (piano.outer.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).cDev].inAlarm == true) {
                                                                        alarm=true; } }
				              catch (Exception e) {}
				    }
				    // sensible areas pointing to a piano with something in alarm
				    for (int conta=0; !alarm && conta<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses_nr; conta++) {
							if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)!=null) {
							 if (piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)!=null) {
							  for (int cont=0; !alarm && cont<((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).device_nr; cont++) {
 							   if (((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).devices.elementAt(cont)!=null) {
							    if (piano.outer.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).devices.elementAt(cont)).cDev].inAlarm == true) {
							    alarm=true; } } }
							  for (int contd=0; !alarm && contd<((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses_nr; contd++) {
								if (((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses.elementAt(contd)!=null) {
								  if (((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses.elementAt(contd)).inAlarm) {
								  alarm=true; } } } } } }
				    if (alarm) {
							((LaJout.Piano)piano.outer.pianos.elementAt(contp)).repaint();
				  }
		    }
			}
			try {
				// Interrupts are ignored; runRT is rechecked after each wait.
				sleep(piano.outer.sleepTimeout); }
			catch (Exception e) { }
			contq++;
		}
  }
}
