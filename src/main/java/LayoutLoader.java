import java.awt.Checkbox;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.StringTokenizer;

// Loads all layers of the layout from the server and rebuilds them
class LayoutLoader extends Thread {
	private final LaJout.Piano piano;

	LayoutLoader(LaJout.Piano piano) {
		this.piano = piano;
	}

	/**
	 * Requests the whole layout and rebuilds it from '|'-separated records, one per line. Every
	 * record after a PIANO belongs to that layer until the next PIANO; a DEV record reads its six
	 * extra lines itself.
	 */
	public void run() {
		// pianoIdx is the layer of the last PIANO record. totalLayers stays 0 when no TNRL record
		// arrives.
		int totalLayers = 0, currentLayer = 1, pianoIdx = 0;
		try {
			URL url = new URL("http://" + piano.outer.getCodeBase().getHost() + "/cgi-bin/lo_load_all.cgi");
			URLConnection con = url.openConnection();
			con.setDoOutput(true);
			PrintWriter out = new PrintWriter(con.getOutputStream());
			// The first line picks the layout set, the same way LayoutSaver does.
			if (piano.outer.isGlobal)
				out.println("globc");
			else
				out.println("syslo");
			out.close();
			piano.outer.canSaveFast = true;
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line, token;
			piano.countimages = 0;
			// An abort through sendok stops reading at the next line.
			while (((line = in.readLine()) != null) && (piano.outer.sendok == 1)) {
				// A line with a missing field or a bad number is logged and skipped; reading goes
				// on.
				try {
					// StringTokenizer skips empty fields, so an empty value shifts every later
					// field one place left.
					StringTokenizer st = new StringTokenizer(line, "|");
					if (st.hasMoreTokens()) {
						token = st.nextToken();
						if (token.equals("TNRL")) {
							token = st.nextToken();
							// Used for the progress text, the main-layer fallback and the "oknl"
							// step at the end.
							totalLayers = Integer.parseInt(token);
						} else if (token.equals("PIANO")) {
							piano.outer.imgwaitStatus.setText("Preparing layer " + currentLayer + "/" + totalLayers + "  ...");
							String imgname;
							Image img = null;
							// PIANO fields: index, width, height, colour, image name or "-", then
							// an optional layer name.
							pianoIdx = Integer.parseInt(st.nextToken());
							token = st.nextToken();
							int pianoWidth = Integer.parseInt(token);
							token = st.nextToken();
							int pianoHeight = Integer.parseInt(token);
							token = st.nextToken();
							int color = Integer.parseInt(token);
							imgname = st.nextToken();
							// ratio scales this layer and every record after it to the screen
							// width. Example: a saved width of 800 on a 1280-pixel screen gives
							// 1.6, so x 100 becomes 160.
							piano.outer.ratio = ((float) piano.outer.screenSize.width) / ((float) pianoWidth);
							if (!imgname.equals("-")) {
								try {
									// Created on first use and cleared at the end of run.
									if (piano.outer.tracker == null)
										piano.outer.tracker = new MediaTracker(piano.outer.mF);
									img = piano.outer.getImage(new URL(piano.outer.getCodeBase(), "/Datashow/Layout/images/" + imgname));
									piano.outer.tracker.addImage(img, piano.countimages);
									// Blocks until the image has loaded; a failed load still
									// creates the layer with whatever img holds.
									piano.outer.tracker.waitForAll();
								} catch (Exception excim) {
									System.err.println("eek loading");
								}
							} else
								imgname = null;
							// Without a name field the layer is called "Untitled " plus its index,
							// for example "Untitled 3".
							if (st.hasMoreTokens())
								token = st.nextToken();
							else
								token = "Untitled " + pianoIdx;
							// Pads with null slots so that inserting at pianoIdx is legal.
							// Example: size 2 and index 4 give nulls at 2 and 3, then the layer at
							// 4.
							if (pianoIdx > piano.outer.pianos.size())
								piano.outer.pianos.setSize(pianoIdx); // slots freed before it
							piano.outer.pianos.insertElementAt(piano.outer.new Piano(), pianoIdx);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).init(token, piano.outer.decodeColor(color), 0, 0, Math
									.round(pianoWidth * piano.outer.ratio), Math.round(pianoHeight * piano.outer.ratio), img,
									imgname, false, pianoIdx);
							// Only lower-indexed layers are told here; each later PIANO record
							// adds itself to the menus of this one.
							for (int i = 0; i < pianoIdx; i++)
								if (piano.outer.pianos.elementAt(i) != null)
									((LaJout.Piano) piano.outer.pianos.elementAt(i)).addWinMenu(token, pianoIdx);
							// In justRT mode no checkbox is made.
							if (!piano.outer.justRT) {
								piano.outer.pianos_ncb[pianoIdx] = new Checkbox(token, piano.outer.pianiGroup, false);
								piano.outer.pianiList.add(piano.outer.pianos_ncb[pianoIdx]);
								// Beyond 10 checkboxes the grid gets one row per entry, plus one.
								if (piano.outer.pianiList.getComponentCount() > 10)
									piano.outer.pianiList.setLayout(new GridLayout(piano.outer.pianiList.getComponentCount() + 1, 1));
								else
									piano.outer.pianiList.setLayout(piano.outer.gr_lo_10_1);
							}
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).disprect_nr = 0;
							// pianos_number stays one past the highest index read.
							if (pianoIdx >= piano.outer.pianos_number)
								piano.outer.pianos_number = pianoIdx + 1;
						} else if (token.equals("DISPIMAGE")) {
							// The item index is skipped; items are appended in file order, so gaps
							// close on reload.
							token = st.nextToken();
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispimage.insertElementAt(piano.outer.new DispImage(
									Math.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), Math
											.round(rw * piano.outer.ratio), Math.round(rh * piano.outer.ratio), token),
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispimage_nr);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispimage_nr++;
						} else if (token.equals("DISPRECT")) {
							// DISPRECT fields: x, y, w, h, two ints, two extended colours, then a
							// byte.
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							int drs = Integer.parseInt(token);
							token = st.nextToken();
							int dre = Integer.parseInt(token);
							token = st.nextToken();
							int dcs1 = Integer.parseInt(token);
							token = st.nextToken();
							int dce1 = Integer.parseInt(token);
							token = st.nextToken();
							byte dcm = Byte.parseByte(token);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).disprect.insertElementAt(piano.outer.new DispRect(
									Math.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), Math
											.round(rw * piano.outer.ratio), Math.round(rh * piano.outer.ratio), drs, dre,
									piano.outer.decodeColorExt(dcs1), piano.outer.decodeColorExt(dce1), dcm),
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).disprect_nr);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).disprect_nr++;
						} else if (token.equals("SIMRECT")) {
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							int dce1 = Integer.parseInt(token);
							boolean rectfill = false;
							// The fill flag is optional; only 1 makes it true.
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								int ev = Integer.parseInt(token);
								if (ev == 1)
									rectfill = true;
							}
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).simplerect.insertElementAt(piano.outer.new SimpleRect(
									Math.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), Math
											.round(rw * piano.outer.ratio), Math.round(rh * piano.outer.ratio), piano.outer
											.decodeColorExt(dce1), rectfill), ((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).simplerect_nr);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).simplerect_nr++;
						} else if (token.equals("DISPCMD")) {
							// Fields: x, y, w, h, uid, cmd, colour, text flag, an optional text
							// colour, then the count of listed devices.
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							int uid = Integer.parseInt(token);
							token = st.nextToken();
							int cmd = Integer.parseInt(token);
							token = st.nextToken();
							int dcs1 = Integer.parseInt(token);
							token = st.nextToken();
							int fs = Integer.parseInt(token);
							// A missing text colour becomes 6.
							int dce1;
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								dce1 = Integer.parseInt(token);
							} else
								dce1 = 6;
							boolean fancy = false;
							short multi_cmds_nr = 0;
							// Holds up to 250 device indices; more throws and the line is skipped.
							short multi_cmds[] = new short[250];
							int multi_cmds_idx = 0;
							int args_idx = 0;
							if (fs == 1)
								fancy = true;
							token = st.nextToken();
							multi_cmds_nr = Short.parseShort(token);
							// uid -1 marks a command over several devices: the next multi_cmds_nr
							// tokens are their indices.
							if (uid == -1) {
								for (int i = 0; i < multi_cmds_nr; i++) {
									token = st.nextToken();
									multi_cmds[i] = Short.parseShort(token);
								}
							}
							String cmdstr;
							// Without a stored label, the description comes from the command
							// table; for uid -1 the first listed device is used.
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								cmdstr = token;
							} else if (uid != -1)
								cmdstr = piano.outer.allCommands[piano.outer.devData[uid].commands[cmd]].desc;
							else
								cmdstr = piano.outer.allCommands[piano.outer.devData[multi_cmds[0]].commands[cmd]].desc;
							// The default font size is 14, scaled by ratio like the coordinates.
							int fontsize = 14;
							boolean ntf = false;
							String ntfs = "";
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								fontsize = Integer.parseInt(token);
							}
							// The string and its flag come as a pair; any nonzero flag sets ntf.
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								ntfs = token;
								token = st.nextToken();
								int ety = Integer.parseInt(token);
								if (ety != 0)
									ntf = true;
							}
							int narg = 0;
							int args[] = new int[250];
							if (st.hasMoreTokens()) {
								token = st.nextToken();
								narg = Integer.parseInt(token);
								// Argument values follow only when cmd is -1, up to 250; narg is
								// kept either way.
								if (cmd == -1)
									for (int i = 0; i < narg; i++) {
										token = st.nextToken();
										args[i] = Integer.parseInt(token);
									}
							}
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispcmd.insertElementAt(piano.outer.new DispCmd(Math
									.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), Math.round(rw
									* piano.outer.ratio), Math.round(rh * piano.outer.ratio), uid, cmd, piano.outer
									.decodeColorExt(dcs1), fancy, piano.outer.decodeColorExt(dce1), multi_cmds_nr, multi_cmds,
									cmdstr, Math.round(fontsize * piano.outer.ratio), ntfs, ntf, narg, args),
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispcmd_nr);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).dispcmd_nr++;
						} else if (token.equals("ENDPIANO")) {
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).doFontMetrics = true;
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).repaint();
							// Only counts progress for the status text.
							currentLayer++;
						} else if (token.equals("MAINLAYER")) {
							token = st.nextToken();
							// Index of the layer that is shown at the end.
							piano.outer.mainLayer = Integer.parseInt(token);
						} else if (token.equals("SENSE")) {
							// The index token is skipped; senses_nr follows the vector size after
							// the append.
							token = st.nextToken();
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							int st1 = Integer.parseInt(token);
							token = st.nextToken();
							int dh = Integer.parseInt(token);
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).senses.addElement(piano.outer.new SensibleArea(Math
									.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), Math.round(rw
									* piano.outer.ratio), Math.round(rh * piano.outer.ratio), st1, piano.outer.decodeColor(dh)));
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).senses_nr = ((LaJout.Piano) piano.outer.pianos
									.elementAt(pianoIdx)).senses.size();
						} else if (token.equals("TEXT")) {
							token = st.nextToken();
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							byte dcs1, dcs2;
							dcs1 = Byte.parseByte(token);
							token = st.nextToken();
							dcs2 = Byte.parseByte(token);
							token = st.nextToken();
							byte fs;
							fs = Byte.parseByte(token);
							token = st.nextToken();
							byte al;
							al = Byte.parseByte(token);
							// A missing text field reloads as "(empty)".
							if (st.hasMoreTokens())
								token = st.nextToken();
							else
								token = "(empty)";
							// Size index to points and back: 2*fs+10, scaled, then inverted.
							// Example: fs 3 is 16; at ratio 1.5 that is 24, giving 7; at ratio 0.5
							// it gives -1, clamped to 0.
							byte nfs = (byte) ((fs * 2) + 10);
							nfs = (byte) Math.round((nfs * piano.outer.ratio - 10) / 2);
							if (nfs < 0)
								nfs = 0;
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).ctexts.addElement(piano.outer.new DescText(token, Math
									.round(rx * piano.outer.ratio), Math.round(ry * piano.outer.ratio), al, nfs, dcs1, dcs2));
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).ctexts_nr = ((LaJout.Piano) piano.outer.pianos
									.elementAt(pianoIdx)).ctexts.size();
						} else if (token.equals("DEV")) {
							// The array sizes cap labels at 32 and outputs and analogs at 128.
							String labels[] = new String[32], ostates[] = new String[128], pos;
							int ivalues[] = new int[32], ovalues[] = new int[128], avalues[] = new int[128];
							boolean exists[] = new boolean[128];
							token = st.nextToken();
							// DEV fields follow LayoutSaver's order: index, box, device index,
							// three counts, six colours, name, then the real UID and the values
							// checked below.
							int devIdx = Integer.parseInt(token);
							token = st.nextToken();
							int rx = Integer.parseInt(token);
							token = st.nextToken();
							int ry = Integer.parseInt(token);
							token = st.nextToken();
							int rw = Integer.parseInt(token);
							token = st.nextToken();
							int rh = Integer.parseInt(token);
							token = st.nextToken();
							int uid = Integer.parseInt(token);
							token = st.nextToken();
							int ni = Integer.parseInt(token);
							token = st.nextToken();
							int no = Integer.parseInt(token);
							token = st.nextToken();
							int na = Integer.parseInt(token);
							token = st.nextToken();
							int dce1 = Integer.parseInt(token);
							token = st.nextToken();
							int dcs1 = Integer.parseInt(token);
							token = st.nextToken();
							int dcs2 = Integer.parseInt(token);
							token = st.nextToken();
							int dcs3 = Integer.parseInt(token);
							token = st.nextToken();
							int dcs4 = Integer.parseInt(token);
							token = st.nextToken();
							int dcs5 = Integer.parseInt(token);
							String nomeDisp = null;
							if (st.hasMoreTokens())
								token = st.nextToken();
							else
								token = null;
							nomeDisp = token;
							// A null name is saved as the text "null"; it is mapped back here.
							if ("null".equals(nomeDisp))
								nomeDisp = null;
							// Without a real UID, no device is added.
							if (st.hasMoreTokens()) {
								boolean found = false;
								token = st.nextToken();
								int rid = Integer.parseInt(token);
								// map the stored real UID to the current device index
								for (int j = 0; j < piano.outer.devDatanr; j++)
									if ((piano.outer.devData[j]).realuid == rid) {
										// There is no break, so the last entry with this realuid
										// wins.
										found = true;
										uid = j;
									}
								String who = null;
								// An unknown real UID only warns; no device is added.
								if (!found) {
									if (nomeDisp != null)
										who = nomeDisp;
									else
										who = "UID " + rid;
									piano.outer.loaderrShow(who + " not found");
								} else {
									if (nomeDisp != null)
										who = nomeDisp;
									else
										who = "UID " + uid;
									// Each mismatch only warns; the device is still loaded under
									// its current index.
									token = st.nextToken();
									if (Integer.parseInt(token) != (piano.outer.devData[uid]).uid)
										piano.outer.loaderrShow("Address changed for " + who);
									token = st.nextToken();
									if (!token.equals((piano.outer.devData[uid]).nomeDisp_orig))
										piano.outer.loaderrShow("Name changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != (piano.outer.devData[uid]).cmds_nr)
										piano.outer.loaderrShow("Command number changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != (piano.outer.devData[uid]).digiNR)
										piano.outer.loaderrShow("Number of Outputs changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != (piano.outer.devData[uid]).analNR)
										piano.outer.loaderrShow("Number of Analogs changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != (piano.outer.devData[uid]).inputNR)
										piano.outer.loaderrShow("Number of Inputs changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != piano.outer.stringsHash((piano.outer.devData[uid]).labels_orig))
										piano.outer.loaderrShow("Analogic label changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != piano.outer.stringsHash((piano.outer.devData[uid]).inputs_orig))
										piano.outer.loaderrShow("Input label changed for " + who);
									token = st.nextToken();
									if (Integer.parseInt(token) != piano.outer.numbersHash((piano.outer.devData[uid]).digioBit))
										piano.outer.loaderrShow("Digital bit changed for " + who);
									// Font sizes default to 12 when the record has none.
									int tfs = 12, tafs = 12, tmfs = 12;
									if (st.hasMoreTokens()) {
										token = st.nextToken();
										tfs = Integer.parseInt(token);
										token = st.nextToken();
										tafs = Integer.parseInt(token);
										token = st.nextToken();
										tmfs = Integer.parseInt(token);
									}
									// The next six lines belong to this DEV: labels and their
									// values, then output states, their values and existence
									// flags, then analog values.
									pos = in.readLine();
									line = in.readLine();
									StringTokenizer std = new StringTokenizer(pos, "|");
									int i = 0;
									StringTokenizer std2 = new StringTokenizer(line, "|");
									for (i = 0; i < ni; i++) {
										labels[i] = std.nextToken();
										ivalues[i] = Integer.parseInt(std2.nextToken());
									}
									pos = in.readLine();
									line = in.readLine();
									String line2 = in.readLine();
									StringTokenizer std3 = new StringTokenizer(pos, "|");
									StringTokenizer std4 = new StringTokenizer(line, "|");
									StringTokenizer std5 = new StringTokenizer(line2, "|");
									for (i = 0; i < no; i++) {
										ostates[i] = std3.nextToken();
										ovalues[i] = Integer.parseInt(std4.nextToken());
										// A short flags line leaves the remaining entries false.
										if (std5.hasMoreTokens()) {
											if (Integer.parseInt(std5.nextToken()) == 1)
												exists[i] = true;
											else
												exists[i] = false;
										}
									}
									pos = in.readLine();
									std = new StringTokenizer(pos, "|");
									for (i = 0; i < na; i++)
										avalues[i] = Integer.parseInt(std.nextToken());
									// Same padding rule as for layers; device_nr stays one past
									// the highest index.
									if (devIdx > ((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).devices.size())
										((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).devices.setSize(devIdx); // slots freed before it
									if (devIdx >= (((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).device_nr))
										((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).device_nr = devIdx + 1;
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).devices.insertElementAt(piano.outer
											.new Dispositivo(nomeDisp, Math.round(rx * piano.outer.ratio), Math.round(ry
											* piano.outer.ratio), Math.round(rw * piano.outer.ratio), Math.round(rh * piano.outer.ratio),
											piano.outer.decodeColor(dce1), labels, ni, na, piano.outer.decodeColor(dcs1), uid, ivalues,
											avalues, no, ostates, ovalues, piano.outer.decodeColor(dcs2), piano.outer.decodeColor(dcs3),
											piano.outer.decodeColorR(dcs4), piano.outer.decodeColorR(dcs5), Math.round(tfs
													* piano.outer.ratio), Math.round(tafs * piano.outer.ratio), Math.round(tmfs
													* piano.outer.ratio), exists), devIdx);
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).doDeviceMetricsAll = true;
									((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).doDeviceMetrics = true;
								}
							}
							((LaJout.Piano) piano.outer.pianos.elementAt(pianoIdx)).repaint();
							// Runs after every DEV record, matched or not.
							piano.adding_device_which = 0;
							piano.outer.waitWindow.toFront();
						}
					}
				} catch (Exception excm) {
					System.err.println("error in loadddev: " + excm);
				}
			}
			if ((piano.outer.sendok == 1) && (totalLayers != 0)) {
				// If the saved main layer is empty, the first non-null layer below totalLayers is
				// used; setting i ends the loop. An index past the vector throws into the outer
				// handler.
				if (piano.outer.pianos.elementAt(piano.outer.mainLayer) == null)
					for (int i = 0; i < totalLayers; i++)
						if (piano.outer.pianos.elementAt(i) != null) {
							piano.outer.mainLayer = i;
							i = totalLayers;
						}
				((LaJout.Piano) piano.outer.pianos.elementAt(piano.outer.mainLayer)).setVisible(true);
				((LaJout.Piano) piano.outer.pianos.elementAt(piano.outer.mainLayer)).toFront();
			}
			in.close();
		}
		catch (Exception ee) {
			System.err.println("error in load: " + ee);
		}
		// Runs whether loading finished, was aborted or failed.
		piano.outer.tracker = null;
		piano.outer.imgwaitWindow.setVisible(false);
		// No layers were read, or TNRL was 0.
		if (totalLayers == 0)
			piano.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "oknl"));
		// With saving_all 1 in justRT mode, the main layer is started right after loading.
		if ((piano.saving_all == 1) && (piano.outer.justRT))
			((LaJout.Piano) piano.outer.pianos.elementAt(piano.outer.mainLayer)).actionPerformed(new ActionEvent(this,
					ActionEvent.ACTION_PERFORMED, "startRT"));
	}
}
