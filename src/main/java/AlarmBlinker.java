/*
 * Makes alarmed devices and their linked sensible areas blink while the outer runRT flag is set,
 * by rewriting the shared colour and flag fields that painting reads. Each pass flips an alarmed
 * device's colour and flips an area's inAlarm flag while the piano it points to holds any alarmed
 * device or area. When runRT clears, every device gets its original colour back and the visible
 * pianos are repainted.
 */
import java.awt.Color;

class AlarmBlinker extends Thread
{
  private final LaJout.Piano piano;
  AlarmBlinker(LaJout.Piano piano) {this.piano=piano;}

	// Toggles the colours of devices and the state of sensible areas in alarm, then restores original colours on stop
	public void run() {
		while (piano.outer.runRT) {
			for (int contp=0; contp<piano.outer.pianos_number; contp++) {
				if (piano.outer.pianos.elementAt(contp)!=null) {
			 	for (int contd=0; contd<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).device_nr; contd++) {
				   if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)!=null) {
							// Alarm state is read from devData at the device's cDev index; a
							// device that is not alarmed is reset to orig_colord, so a cleared
							// alarm stops blinking on the next pass.
							if (piano.outer.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).cDev].inAlarm == true) {
							  // Two-phase toggle: red gives way to the original colour, e.g. orig
							  // blue shows blue, red, blue; when the original is red the other
							  // phase is white so the blink stays visible.
							  if (((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord==Color.red) {
									if (((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).orig_colord==Color.red) {
									  ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord=(Color.white); }
									else {
									  ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord=(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).orig_colord); } }
								else {
									((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord=(Color.red); }
							}
							else {
							 ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord=(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).orig_colord); }
				     }
			   }
				for (int conta=0; conta<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses_nr; conta++) {
				  boolean alarm=false;
					if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)!=null) {
					 // pIdx is the index of the piano the area points to; the area counts as
					 // alarmed if any device there is alarmed (first loop) or any area on that
					 // piano has inAlarm set (second loop).
					 if (piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)!=null) {
					  for (int cont=0; cont<((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).device_nr; cont++) {
 					   if (((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).devices.elementAt(cont)!=null) {
					    if (piano.outer.devData[((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).devices.elementAt(cont)).cDev].inAlarm == true) {
							    alarm=true; } } }
					  for (int contd=0; contd<((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses_nr; contd++) {
						if (((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses.elementAt(contd)!=null) {
						  if (((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).pIdx)).senses.elementAt(contd)).inAlarm) {
						  alarm=true; } } }
						// Flipping instead of setting true makes the area blink; with no alarm
						// left the flag is forced false, so it ends off.
						if (alarm==true) {
						 ((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).inAlarm = !((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).inAlarm;
						}	else ((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).senses.elementAt(conta)).inAlarm=false;
				    }
				} } } }
			try {
				// Each blink phase lasts three sleepTimeout periods, e.g. 1500 ms for a timeout of
				// 500; an interrupt only cuts the wait short.
				sleep(3*piano.outer.sleepTimeout); }
			catch (Exception e) { }
			// Shared phase flag, flipped once per pass after the wait.
			piano.outer.globalInputsBlink = !piano.outer.globalInputsBlink;
		}
		// Cleanup after runRT clears: the try sits inside the loop, so an exception on one piano
		// skips only that piano.
		for (int contp=0; contp<piano.outer.pianos_number; contp++) {
		try{
		 if (piano.outer.pianos.elementAt(contp)!=null) {
		  for (int contd=0; contd<((LaJout.Piano)piano.outer.pianos.elementAt(contp)).device_nr; contd++) {
			 if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)!=null)
				((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).colord=(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(contp)).devices.elementAt(contd)).orig_colord); }
		 // Repaint so the restored colours show at once.
		 if (((LaJout.Piano)piano.outer.pianos.elementAt(contp)).isVisible()) {
		 ((LaJout.Piano)piano.outer.pianos.elementAt(contp)).repaint(); } }
	}
	catch (Exception e) {}
		}
  }
}
