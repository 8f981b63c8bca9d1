/*
 * Serialises the whole layout held by the outer applet object into a pipe-separated text record
 * set and posts it to a CGI script on the host the applet was loaded from. The run method walks
 * every non-null piano, writes a PIANO line, then the piano's sensing areas, texts, display
 * images, devices (only when saving everything), display rectangles, plain rectangles and display
 * commands, and closes the piano with ENDPIANO. All data is read from the shared outer object
 * through the piano given to the constructor. If the upload throws, a modal error dialog is shown;
 * in every case the wait window is hidden at the end.
 */
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;

/**
 * Runs the save on its own thread once started, so the HTTP upload does not block the caller;
 * every field it reads belongs to the piano's outer object and may be changed by other threads
 * while the text is built.
 */
class LayoutSaver extends Thread {
	
	/**
	 * Entry point into the layout: its outer reference supplies the piano list, colour encoders,
	 * device data and UI pieces, and the piano itself receives the error dialog's Ok action.
	 */
	private final LaJout.Piano piano;
	
	LayoutSaver ( LaJout.Piano p ) {
		piano = p;
	}
	
	/**
	 * Builds the whole payload in memory first and only then opens the connection, so nothing is
	 * sent if the model walk fails part way.
	 */
	public void run () {
		// Counts the non-null pianos over indexes 0 through pianos_number inclusive; an index the
		// vector lacks throws, and the empty catch just skips it, so the count covers only slots
		// that exist and are set.
		int pcount = 0;
						
		for ( int i=0; i<=piano.outer.pianos_number; i++ ) {
			try {
				if ( piano.outer.pianos.elementAt(i) != null )
					pcount++;
			}
			catch ( Exception ex ) {}
		}
		
		String sStr = "";						
		// Header: TNRL carries the piano count from the loop above, MAINLAYER the main layer
		// value, one line each.
		sStr += "TNRL|"+pcount+"\n";
		sStr += "MAINLAYER|"+piano.outer.mainLayer + "\n";
		
		// Same inclusive index range as the count, so the number of PIANO blocks written matches
		// TNRL unless a block fails while its PIANO line is being built.
		for ( int i=0; i<=piano.outer.pianos_number; i++ ) {	
			try {
				if ( piano.outer.pianos.elementAt(i) != null ) {
					// Example: piano 2 with wd 800, hd 600, no background image and name Ground
					// gives PIANO|2|800|600|<encoded colour>|-|Ground, the dash standing in for a
					// null image name.
					String sLine =
							"PIANO|" + 
							i + "|" +
							((LaJout.Piano)piano.outer.pianos.elementAt(i)).wd + "|" + 
							((LaJout.Piano)piano.outer.pianos.elementAt(i)).hd + "|" + 
							piano.outer.encodeColor( 
								((LaJout.Piano)piano.outer.pianos.elementAt(i)).myBgcolor) + 
								"|";
			
					if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).mybgimageName != null  )
						sLine += ((LaJout.Piano)piano.outer.pianos.elementAt(i)).mybgimageName;					
					else
						sLine += "-";
					sLine += "|" + ((LaJout.Piano)piano.outer.pianos.elementAt(i)).pianoName+"\n";
					sStr += sLine;
		
					// Sensing areas
					for ( int j=0; j<((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses_nr;j++ ) {
						// Each element has its own try, so a failure on one sensing area drops
						// only that SENSE line and the loop continues.
						try {
							if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)!=null ) {
								// SENSE fields in order: slot index, x, y, width, height, pIdx,
								// encoded colour; the slot index is kept so gaps from null slots
								// survive the round trip.
								String lnStr =
									"SENSE|"+
									j + "|" +
									((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).xd + "|" +
									((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).yd + "|" +
									((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).wd + "|" +
									((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).hd + "|" +
									((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).pIdx + "|";
								lnStr += piano.outer.encodeColor(((LaJout.SensibleArea)((LaJout.Piano)piano.outer.pianos.elementAt(i)).senses.elementAt(j)).color)+"\n";
								sStr += lnStr;
							}
						}
						catch ( Exception ex ) {}					
					}
				
					// Text areas
					for ( int j=0; j<=((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts_nr;j++ ) {
						try {
							if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)!=null ) {
								// TEXT fields: slot index, x, y, then the font, colour, size and
								// attribute indexes, and the text last, so a pipe inside the text
								// only affects the final field.
								String lnStr =
									"TEXT|"+
									j+"|"+
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).xd + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).yd + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).idx_font + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).idx_col + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).idx_size + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).idx_attr + "|" +
									((LaJout.DescText)((LaJout.Piano)piano.outer.pianos.elementAt(i)).ctexts.elementAt(j)).text+"\n";
								sStr += lnStr;
							}
						}
						catch ( Exception ex ) {}
					}
				
					// Display images
					for ( int j=0; j<=((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage_nr;j++ ) {
						try {
							if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)!=null ) {
								// DISPIMAGE fields: slot index, x, y, width, height and the image
								// name as the last field.
								String lnStr =
									"DISPIMAGE|"+
									j + "|" +
									((LaJout.DispImage)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)).xd + "|" +
									((LaJout.DispImage)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)).yd + "|" +
									((LaJout.DispImage)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)).wd + "|" +
									((LaJout.DispImage)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)).hd + "|" +
									((LaJout.DispImage)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispimage.elementAt(j)).imageName + "\n";
								sStr += lnStr;
							}
						}
						catch ( Exception ex ) {}

					}
					
					// Display devices
					if ( piano.saving_all == 1) {
						for ( int j=0; j<((LaJout.Piano)piano.outer.pianos.elementAt(i)).device_nr;j++ ) {
							try {
								if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)!=null ) {
									// cDev indexes the outer devData array for the device-wide
									// fields below; an index outside that array throws and the
									// catch skips this device entirely.
									int cDev = ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).cDev;
									// The header mixes per-placement fields (position, size,
									// colours, label text, font sizes) with device-wide ones from
									// devData, including hashes of the original labels, inputs and
									// digital bits, which change when the device definition itself
									// changes.
									String dsLine =
										"DEV|"+
										j + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).xd + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).yd + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).wd + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).hd + "|" +
										cDev + "|" + ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).labels_nr + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).images_nr + "|" +
										piano.outer.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).colord) + "|" +
										piano.outer.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).fgcolord) + "|" +
										piano.outer.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).analcolor) + "|" +
										piano.outer.encodeColor(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).analfgcolor) + "|" +
										piano.outer.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputcolor) + "|" +
										piano.outer.encodeColorR(((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).statecolor) + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).labeld + "|" +
										piano.outer.devData[cDev].realuid + "|" +
										piano.outer.devData[cDev].uid + "|" +
										piano.outer.devData[cDev].nomeDisp_orig + "|" +
										piano.outer.devData[cDev].cmds_nr + "|" +
										piano.outer.devData[cDev].digiNR + "|" +
										piano.outer.devData[cDev].analNR + "|" +
										piano.outer.devData[cDev].inputNR + "|" +
										piano.outer.stringsHash(piano.outer.devData[cDev].labels_orig) + "|" +
										piano.outer.stringsHash(piano.outer.devData[cDev].inputs_orig) + "|" +
										piano.outer.numbersHash(piano.outer.devData[cDev].digioBit) + "|" + 		
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).fsize1 + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).fsize2 + "|" +
										((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).fsize3 +	"\n";
									// Six more lines follow the DEV header, in this fixed order:
									// label texts, label positions, input texts, input positions,
									// input blink flags, image positions; each value ends with a
									// pipe, so a device with no labels still writes an empty line
									// and the line count stays fixed.
									String ls = "", allLabelStr = "", allValueStr = "";
									for ( int k=0; k<((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).labels_nr;k++ ) {
										ls = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).labels.elementAt(k)+"|";
										allLabelStr += ls;
										// Example: labels_nr 2 with labels On and Off at positions
										// 10 and 20 yields the lines On|Off| and 10|20|;
										// values_pos must hold an Integer for every label index.
										Integer IntObj = ( Integer )((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).values_pos.elementAt(k);
										allValueStr += IntObj.intValue() + "|";
									}
									dsLine += allLabelStr+"\n";
									dsLine += allValueStr+"\n";
									String inpStr = "", inpStr2 = "", allInputStr = "";
									for ( int k=0; k<((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputs_nr;k++ ) {
										ls = (String)((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputs.elementAt(k)+"|";
										allInputStr += ls;
										inpStr2 += (Integer)((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputs_pos.elementAt(k) + "|"; 
										// Blink flags are written as 1 or 0, one per input,
										// parallel to the input text and position lines.
										if ( ((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).inputs_blink[k] )
											inpStr += "1|";
										else
											inpStr += "0|";
									}					
									dsLine += allInputStr + "\n";
									dsLine += inpStr2 + "\n";
									dsLine += inpStr + "\n";
									// allLabelStr is reused here to collect image positions, so it
									// is reset first; without the reset the label texts would be
									// repeated on the image line.
									allLabelStr = "";
									for ( int k=0; k<((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).images_nr;k++ ) {
										Integer IntObj2 = ( Integer )((LaJout.Dispositivo)((LaJout.Piano)piano.outer.pianos.elementAt(i)).devices.elementAt(j)).images_pos.elementAt(k);
										allLabelStr += IntObj2.intValue() + "|";
									}
									dsLine += allLabelStr + "\n";
									sStr += dsLine;
								}
							}
							catch ( Exception ex ) {}
						}
					}
				
					// Display rectangles
					for ( int j=0; j<((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect_nr;j++ ) {
						try {
							if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)!=null ) {
								// Unlike the records above, DISPRECT and the following SIMRECT and
								// DISPCMD lines carry no slot index, so their order in the output
								// is their only identity.
								String lnStr =
									"DISPRECT|"+
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).xd + "|" +
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).yd + "|" +
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).wd + "|" +
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).hd + "|" +
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).cDev + "|" +
									((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).cBit + "|" +
									(piano.outer.encodeColorExt(
											((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).bgColor) ) + "|" +
									(piano.outer.encodeColorExt(
											((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).fgColor) ) + "|" +
									(((LaJout.DispRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).disprect.elementAt(j)).thick) + "\n";									
								sStr += lnStr;
							}
						}
						catch ( Exception ex ) {}				
					}
					
					// Rectangles
					for ( int j=0; j<((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect_nr;j++ ) {
						try {
							if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j) != null ) {
								// hasShadow is stored as 1 or 0 in the last SIMRECT field.
								int scInt = 0;
								String lnStr;
								if ( ((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).hasShadow == true )
									scInt = 1;									
								lnStr =	"SIMRECT|"+
									((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).xd + "|" +
									((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).yd + "|" +
									((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).wd + "|" +
									((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).hd + "|" +
									piano.outer.encodeColorExt(
											((LaJout.SimpleRect)((LaJout.Piano)piano.outer.pianos.elementAt(i)).simplerect.elementAt(j)).bgColor ) +
											"|" + scInt + "\n";
								sStr += lnStr;									
							}
						}
						catch ( Exception ex ) {}				
					}
					
					// Display commands
					for ( int j=0; j<((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd_nr; j++ ) {
						// This loop has no try of its own: an exception on any display command
						// reaches the catch around the whole piano, which drops the remaining
						// records of this piano together with its ENDPIANO line.
						if ( ((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j) != null ) {
							int txtInt = 0;
							String lnStr =
								"DISPCMD|"+
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).xd + "|" +
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).yd + "|" +
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).wd + "|" +
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).hd + "|" +
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).cDev + "|" +
								((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).cCmd + "|" +
								( piano.outer.encodeColorExt(
										((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).bgColor) ) + "|";									
							if (((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).has_text )
								txtInt = 1;
							// has_text is written as 1 or 0, followed by the encoded text colour
							// and globalNR, which tells a reader how many uid fields come next.
							lnStr +=
								txtInt + "|"+(piano.outer.encodeColorExt(
										((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).textColor))+"|"+
									(((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR)+"|";
								for ( int ii=0; ii<((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).globalNR; ii++ ) {
									lnStr += ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).globalUids[ii]+
									"|";
								}
								int uScode = 0;
								String thString = ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).code;
								if ( ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).usecode )
									uScode = 1;
								// An empty code string is replaced by 000 in the output only; the
								// stored code is left unchanged.
								if ( thString.length() == 0 ) {
									thString = "000";
								}
								// An empty name is overwritten with a single space on the command
								// object itself, so the save changes the model, and the name field
								// is never empty in the output.
								if ( ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).myname.length() == 0 )
									((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).myname = " ";
								lnStr += ( ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).myname + "|");
								lnStr += ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).fontSize + "|" + thString + "|" +								
									uScode + "|";
								// Same count-then-items pattern as globalNR: commandNR, then
								// exactly that many commandList entries, each ending with a pipe.
								lnStr += ( ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR+"|");
								for ( int ii=0; ii<((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).commandNR;
									 ii++ )
									lnStr += ( ((LaJout.DispCmd)((LaJout.Piano)piano.outer.pianos.elementAt(i)).dispcmd.elementAt(j)).commandList[ii] + "|");								
								lnStr += "\n";
								sStr += lnStr;
						}
					}
					// Marks the end of the current piano's records so a reader can attach the
					// following lines to the right piano.
					sStr += "ENDPIANO\n";
				}
			}
			catch ( Exception ex ) {
			}
		}
		// Server program reads variables from stdin
		try {
        // The host comes from the applet's code base, so the layout is always posted back to the
        // server the applet came from, at a fixed CGI path over plain HTTP.
        URL url = new URL(
            "http://"+piano.outer.getCodeBase().getHost()+"/cgi-bin/lo_save_all.cgi");
        URLConnection connection = url.openConnection();
        // setDoOutput must be set before getOutputStream, or the connection refuses to hand out an
        // output stream.
        connection.setDoOutput(true);
				PrintWriter writer = new PrintWriter(connection.getOutputStream());
				// The first body line selects the target, globc when the outer object is in global
				// mode and syslo otherwise, and the serialised layout follows it.
				if ( piano.outer.isGlobal )
					writer.println("globc");
				else				
	        writer.println("syslo");
				// Closing the writer also closes the connection's output stream, which finishes
				// the request body.
				writer.print(sStr); writer.close();
				// Just to flush it !
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        reader.close();		
		}
		catch ( Exception ex ) {
			// Any failure in opening, writing or reading lands here; only the upload is covered,
			// since errors while building the text were already swallowed above.
			System.err.println ( "Save error: " + ex );
			// the applet's Error dialog, closed by its Ok ("ok_delete_main")
			piano.outer.waitWindow.setVisible(false);
			// The dialog is modal, so setVisible(true) below blocks this thread until the user
			// dismisses it, after which the final hide of the wait window runs.
			piano.outer.delete_main = new Dialog(piano.outer.mF, "Error", true);
			piano.outer.delete_main.setBackground(piano.outer.blu_chiaro);
			piano.outer.delete_main.setBounds((piano.outer.screenX / 2) - 150, (piano.outer.screenY / 2) - 45, 300, 90);
			piano.outer.delete_main.setLayout(piano.outer.gr_lo_0_1);
			piano.outer.delete_main.add(new Label("Save error: the layout was not saved!", Label.CENTER));
			Panel tp = new Panel();
			Button osok = new Button("Ok");
			// The piano is registered as the listener, and the ok_delete_main action command is
			// what lets it tell this button apart from its other actions.
			osok.setActionCommand("ok_delete_main");
			osok.addActionListener(piano);
			tp.add(osok);
			piano.outer.delete_main.add(tp);
			piano.outer.delete_main.setVisible(true);
		}
		// Runs on both paths; after an error the wait window was already hidden before the dialog,
		// so this second call has no further effect.
		piano.outer.waitWindow.setVisible(false);
	}
}
