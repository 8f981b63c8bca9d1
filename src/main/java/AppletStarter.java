/*
 * Builds the start-up state of a LaJout instance on a separate thread and returns nothing. It
 * reads applet parameters into flags, creates the AWT choices and dialogs the applet shows later,
 * and fills the device and command tables from numbered parameters. It also fetches an image list
 * and icons from the applet's host, calls updateData and creates the first layer. Every button is
 * wired to applet.Myself, so its events reach that listener, and the field is cleared as the last
 * step. The justRT and isGlobal flags are set first because they decide which later blocks run.
 */
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

/**
 * Does the applet's start-up work when run as a thread. run() uses many applet fields it never
 * creates, such as stateLabel, deviceList, deviceType, pianos, tracker and placeStatus, so these
 * must already exist before start() is called.
 */
class AppletStarter extends Thread {
    /**
     * The object whose fields are filled in; the writes below are made from this thread with no
     * locking.
     */
    private final LaJout applet;

    AppletStarter(LaJout laJout) {
        applet = laJout;
    }

    /**
     * The steps run in a fixed order: parameters and flags, then widgets and dialogs, then device
     * and command tables, then updateData and the first layer. stateLabel is updated between
     * phases to show progress.
     */
    public void run() {
        Button actionButton1;
        // Only the exact value "0" clears canSendCommands; a missing parameter or any other value
        // leaves its current value.
        if (applet.getParameter("LOPERM") != null && applet.getParameter("LOPERM").equals("0")) {
            applet.canSendCommands = false;
        }
        // Integer.parseInt throws NumberFormatException on a non-numeric value, which ends run()
        // here with nothing after it built.
        if (applet.getParameter("BLTIMEOUT") != null) {
            applet.sleepTimeout = Integer.parseInt(applet.getParameter("BLTIMEOUT"));
        }
        // The parameter only has to be present, so even an empty value turns the flag on; justRT
        // then skips every block below guarded by !justRT.
        if (applet.getParameter("RUNRT") != null) {
            applet.justRT = true;
        }
        if (applet.getParameter("ISGLOBAL") != null) {
            applet.isGlobal = true;
        }
        if (!applet.justRT) {
            // Room for 250 layer checkboxes; the slot pianos_number - 1 is filled near the end.
            applet.pianos_ncb = new Checkbox[250];
            applet.pianiGroup = new CheckboxGroup();
            applet.cmdDimension = new Choice();
            applet.cmdDimension2 = new Choice();
            applet.cmdFsize = new Choice();
            applet.cmdBgColor = new Choice();
            applet.cmdTextColor = new Choice();
            applet.cmdFsize.setForeground(Color.black);
            applet.cmdFsize.add("8");
            applet.cmdFsize.add("10");
            applet.cmdFsize.add("12");
            applet.cmdFsize.add("14");
            applet.cmdFsize.add("16");
            applet.cmdFsize.add("18");
            applet.cmdFsize.add("20");
            applet.cmdFsize.add("22");
            applet.cmdFsize.add("24");
            applet.cmdFsize.add("26");
            applet.cmdFsize.add("28");
            applet.cmdFsize.add("30");
            applet.cmdFsize.add("32");
            applet.cmdFsize.add("34");
            applet.cmdFsize.add("36");
            applet.cmdFsize.add("38");
            applet.cmdFsize.add("40");
            applet.cmdFsize.add("42");
            // Index 2 makes "12" the default font size.
            applet.cmdFsize.select(2);
            applet.cmdBgColor.setForeground(Color.black);
            applet.cmdBgColor.add("White");
            applet.cmdBgColor.add("Blue");
            applet.cmdBgColor.add("Yellow");
            applet.cmdBgColor.add("Red");
            applet.cmdBgColor.add("Pink");
            applet.cmdBgColor.add("Green");
            applet.cmdBgColor.add("Black");
            applet.cmdBgColor.add("Gray");
            applet.cmdBgColor.add("Dk.Gray");
            applet.cmdBgColor.add("<none>");
            applet.cmdBgColor.select(7);
            applet.cmdTextColor.setForeground(Color.black);
            applet.cmdTextColor.add("White");
            applet.cmdTextColor.add("Blue");
            applet.cmdTextColor.add("Yellow");
            applet.cmdTextColor.add("Red");
            applet.cmdTextColor.add("Pink");
            applet.cmdTextColor.add("Green");
            applet.cmdTextColor.add("Black");
            applet.cmdTextColor.add("Gray");
            applet.cmdTextColor.add("Dk.Gray");
            applet.cmdTextColor.add("<none>");
            applet.cmdTextColor.select(6);
            applet.cmdDimension.setForeground(Color.black);
            applet.cmdDimension.add("V.Small");
            applet.cmdDimension.add("Small");
            applet.cmdDimension.add("Normal");
            applet.cmdDimension.add("Big");
            applet.cmdDimension.add("V.Big");
            // Defaults to "Small". cmdDimension2 gets no select call, so AWT keeps its first item,
            // "V.Small", selected; only cmdDimension2 offers "Custom".
            applet.cmdDimension.select(1);
            applet.cmdDimension2.setForeground(Color.black);
            applet.cmdDimension2.add("V.Small");
            applet.cmdDimension2.add("Small");
            applet.cmdDimension2.add("Normal");
            applet.cmdDimension2.add("Big");
            applet.cmdDimension2.add("V.Big");
            applet.cmdDimension2.add("Custom");
        }
        // Maps the screen width to an index from 0 to 4; for example 1024 gives 2. A width not
        // listed, such as 1366, leaves currentres unchanged.
        switch (applet.screenX) {
            case 640: {
                applet.currentres = 0;
                break;
            }
            case 800: {
                applet.currentres = 1;
                break;
            }
            case 1024: {
                applet.currentres = 2;
                break;
            }
            case 1280: {
                applet.currentres = 3;
                break;
            }
            case 1900: {
                applet.currentres = 4;
                break;
            }
        }
        if (!applet.justRT) {
            // Modal upload dialog. Row 0 holds the local file list, the > and < buttons and the
            // target list; row 1 holds Send and Cancel across all three columns.
            applet.uploadWin = new Dialog(applet.mF, "Upload Image", true);
            applet.uploadWin.setSize(420, 300);
            GridBagConstraints constraints = new GridBagConstraints();
            applet.uploadWin.setLayout(new GridBagLayout());
            Panel uploadPanel = new Panel();
            uploadPanel.setLayout(applet.fl_lo);
            Panel uploadPanel2 = new Panel();
            Panel tempLabelPanel = new Panel();
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.setLayout(applet.gr_lo_2_1);

            // Both lists show 18 rows and allow multiple selection. The > and < buttons send
            // "..pba" and "..pbr" to the listener, which handles what happens to the selections.
            applet.fromList = new List(18, true);
            Button uploadButton = new Button(">");
            uploadButton.setActionCommand("..pba");
            uploadButton.addActionListener(applet.Myself);
            tempLabelPanel.add(uploadButton);
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.add(tempLabelPanel);

            tempLabelPanel = new Panel();
            tempLabelPanel.add(new Label("  "));
            actionButton1 = new Button("<");
            actionButton1.setActionCommand("..pbr");
            actionButton1.addActionListener(applet.Myself);
            tempLabelPanel.add(actionButton1);
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.add(tempLabelPanel);
            applet.toList = new List(18, true);
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.BOTH;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.weightx = 0.0;
            // weighty 1.0 gives row 0 all the extra height, while the button row below uses 0.0;
            // fill NONE on the middle column keeps the arrow buttons at their preferred size.
            constraints.weighty = 1.0;
            constraints.ipady = 10;
            applet.uploadWin.add(applet.fromList, constraints);
            constraints.gridx = 1;
            constraints.fill = GridBagConstraints.NONE;
            applet.uploadWin.add(uploadPanel2, constraints);
            constraints.gridx = 2;
            constraints.fill = GridBagConstraints.BOTH;
            applet.uploadWin.add(applet.toList, constraints);
            // Only fromList gets an action listener, so double-clicking an entry in toList reaches
            // no handler set up here.
            applet.fromList.addActionListener(applet.Myself);
            // The first entry names the parent directory, for example "../" where the separator is
            // '/'.
            applet.fromList.add(".." + File.separatorChar);
            File file = new File(".");
            // getAbsolutePath of "." ends in "."; dropping that last character keeps the trailing
            // separator, so "/home/u/." becomes "/home/u/".
            applet.currentDir = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 1);
            String[] fileName = file.list();
            // Names are relative and resolve against the same working directory as ".".
            // Directories are listed with a trailing separator so they can be told apart from
            // files. Only .jpg, .jpeg and .gif files, in any letter case, are listed; all other
            // files are left out.
            for (int i = 0; i < fileName.length; i++) {
                File file1 = new File(fileName[i]);
                if (file1.isDirectory()) {
                    fileName[i] = fileName[i] + File.separatorChar;
                    applet.fromList.add(fileName[i]);
                } else if (fileName[i].toLowerCase().endsWith(".jpg") || fileName[i].toLowerCase().endsWith(".jpeg") || fileName[i].toLowerCase().endsWith(".gif")) {
                    applet.fromList.add(fileName[i]);
                }
            }
            Panel uploadButtonPanel = new Panel();
            uploadButtonPanel.setLayout(applet.gr_lo_1_2);
            Button sendButton = new Button("Send");
            sendButton.addActionListener(applet.Myself);
            sendButton.setActionCommand("..send");
            uploadButtonPanel.add(sendButton);
            Button cancelButton = new Button("Cancel");
            cancelButton.addActionListener(applet.Myself);
            cancelButton.setActionCommand("..canc");
            uploadButtonPanel.add(cancelButton);
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 3;
            constraints.gridheight = 1;
            constraints.fill = GridBagConstraints.NONE;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.ipady = 10;
            applet.uploadWin.add(uploadButtonPanel, constraints);
            // Both file dialogs are created now and only shown later; the load dialog filters
            // names through myFileFilter.
            applet.siDialog = new FileDialog(applet.mF, "Choose File to Upload", FileDialog.LOAD);
            applet.siDialog.setFilenameFilter(applet.myFileFilter);
            applet.dnlDialog = new FileDialog(applet.mF, "Choose Save Name", FileDialog.SAVE);
            applet.stateLabel.setText("Downloading image list...");
            try {
                // Reads the image list as plain text from the applet's own host over HTTP, adding
                // each line to flistMain as one entry.
                URL list = new URL("http://" + applet.getCodeBase().getHost() + "/cgi-bin/lo_images_dir.cgi");
                URLConnection connection = list.openConnection();
                BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String temp;
                while ((temp = input.readLine()) != null) {
                    applet.flistMain.add(temp);
                }
                input.close();
            } catch (Exception e) {
                System.err.println("error getting images list");
            }
            applet.stateLabel.setText("Creating support dialogs...");
        }
        // Created in every mode, including justRT. The bounds centre the 230-wide box
        // horizontally; at 1024×768 it sits at x 397, y 314.
        applet.waitWindow = new Dialog(applet.mF, "Please wait..", false);
        applet.waitWindow.setBackground(applet.blu_chiaro);
        applet.waitWindow.setForeground(Color.black);
        applet.waitWindow.setBounds(applet.screenX / 2 - 115, applet.screenY / 2 - 70, 230, 163);
        applet.waitWindow.setLayout(applet.gr_lo_0_1);
        applet.waitWindow.add(new Label("Transferring data, please wait...", Label.CENTER));
        if (!applet.justRT) {
            applet.drectColor = new Choice();
            applet.drectColor1 = new Choice();
            applet.drectThick = new Choice();
            // Owned by a new Frame rather than mF. Its 480-wide box starts at screenX/2 - 185, so
            // at 1024 it spans x 327 to 807.
            applet.placeWindow = new Dialog(new Frame(), "Device placing", true);
            applet.placeWindow.setBackground(applet.blu_chiaro);
            applet.placeWindow.setForeground(Color.black);
            applet.placeWindow.setBounds(applet.screenX / 2 - 185, applet.screenY / 2 - 90, 480, 180);
            applet.placeWindow.setLayout(new GridLayout(0, 1, 0, 0));
            applet.placeWindow.add(applet.placeStatus);
            Panel optPanel = new Panel();
            optPanel.add(new Label("BG:"));
            applet.drectColor.setForeground(Color.black);
            applet.drectColor.add("White");
            applet.drectColor.add("Blue");
            applet.drectColor.add("Yellow");
            applet.drectColor.add("Red");
            applet.drectColor.add("Pink");
            applet.drectColor.add("Green");
            applet.drectColor.add("Black");
            applet.drectColor.add("Gray");
            applet.drectColor.add("Dk.Gray");
            applet.drectColor.add("<none>");
            optPanel.add(applet.drectColor);
            optPanel.add(new Label("FG:"));
            applet.drectColor1.setForeground(Color.black);
            applet.drectColor1.add("White");
            applet.drectColor1.add("Blue");
            applet.drectColor1.add("Yellow");
            applet.drectColor1.add("Red");
            applet.drectColor1.add("Pink");
            applet.drectColor1.add("Green");
            applet.drectColor1.add("Black");
            applet.drectColor1.add("Gray");
            applet.drectColor1.add("Dk.Gray");
            applet.drectColor1.select(1);
            optPanel.add(applet.drectColor1);
            optPanel.add(new Label("PX:"));
            applet.drectThick.setForeground(Color.black);
            applet.drectThick.add("1");
            applet.drectThick.add("2");
            applet.drectThick.add("3");
            applet.drectThick.add("4");
            applet.drectThick.add("5");
            // Thickness from 1 to 5; "1" is selected by default because it was added first.
            optPanel.add(applet.drectThick);
            applet.placeWindow.add(optPanel);
            Panel doneButtonPanel = new Panel();
            Button proceedButton = new Button("Proceed");
            proceedButton.addActionListener(applet.Myself);
            proceedButton.setActionCommand("close_place");
            doneButtonPanel.add(proceedButton);
            applet.placeWindow.add(doneButtonPanel);
            // Modal Yes/Cancel prompt whose message comes from doppioTitle; the two buttons send
            // "cont_imgup" and "canc_imgup".
            applet.doppioWin = new Dialog(applet.mF, "Warning..", true);
            applet.doppioWin.setBackground(applet.blu_chiaro);
            applet.doppioWin.setForeground(Color.black);
            applet.doppioWin.setBounds(applet.screenX / 2 - 200, applet.screenY / 2 - 90, 300, 120);
            applet.doppioWin.setLayout(applet.gr_lo_0_1);
            applet.doppioWin.add(applet.doppioTitle);
            Panel yesNoPanel = new Panel();
            Button yesButton = new Button("Yes");
            yesButton.addActionListener(applet.Myself);
            yesButton.setActionCommand("cont_imgup");
            yesNoPanel.add(yesButton);
            Button noButton = new Button("Cancel");
            noButton.addActionListener(applet.Myself);
            noButton.setActionCommand("canc_imgup");
            yesNoPanel.add(noButton);
            applet.doppioWin.add(yesNoPanel);
        }
        // Non-modal, with the same bounds as waitWindow, but it also shows imgwaitStatus. Its
        // Cancel sends the same "canc_imgup" command as the warning prompt's Cancel, so both reach
        // the listener as one command.
        applet.imgwaitWindow = new Dialog(applet.mF, "Please wait..", false);
        applet.imgwaitWindow.setBackground(applet.blu_chiaro);
        applet.imgwaitWindow.setForeground(Color.black);
        applet.imgwaitWindow.setBounds(applet.screenX / 2 - 115, applet.screenY / 2 - 70, 230, 163);
        applet.imgwaitWindow.setLayout(applet.gr_lo_0_1);
        applet.imgwaitWindow.add(new Label("Transferring data, please wait...", Label.CENTER));
        applet.imgwaitWindow.add(applet.imgwaitStatus);
        Panel panel = new Panel();
        Button proceedButton = new Button("Cancel");
        proceedButton.addActionListener(applet.Myself);
        proceedButton.setActionCommand("canc_imgup");
        panel.add(proceedButton);
        applet.imgwaitWindow.add(panel);
        // Modal notice whose detail text comes from loaderrLabel; Ok sends "okloaderr".
        applet.loaderrWindow = new Dialog(applet.mF, "Warning", true);
        applet.loaderrWindow.setBackground(Color.white);
        applet.loaderrWindow.setForeground(Color.black);
        applet.loaderrWindow.setBounds(applet.screenX / 2 - 180, applet.screenY / 2 - 65, 360, 130);
        applet.loaderrWindow.setLayout(applet.gr_lo_0_1);
        applet.loaderrWindow.add(new Label("Change detected in device setup:", Label.CENTER));
        applet.loaderrWindow.add(applet.loaderrLabel);
        Panel panel2 = new Panel();
        applet.loaderrButton = new Button("Ok");
        applet.loaderrButton.setActionCommand("okloaderr");
        applet.loaderrButton.addActionListener(applet.Myself);
        panel2.add(applet.loaderrButton);
        applet.loaderrWindow.add(panel2);
        // Created in every mode, but controls are added to it only when justRT is false, further
        // down.
        applet.deviceListWin = new Dialog(applet.mF, "Select device", false);
        Panel dlPanel = new Panel();
        Button deviceListCloseButton;
        dlPanel.setLayout(new GridLayout(1, 0));
        // A placeholder comes first, so device entries start at list index 1.
        applet.deviceList.add("  ---  ");
        // Devices are read from numbered parameters, starting at the current devDatanr, until
        // UIDDISP-n is missing; a gap in the numbering ends the list. Each device n must also
        // supply ADRDISP-n, because its length() is taken without a null check.
        while (applet.getParameter("UIDDISP-" + applet.devDatanr) != null) {
            String adress = "";
            int v = applet.getParameter("ADRDISP-" + applet.devDatanr).length();
            // left-pad the device address with zeros to three digits
            for (int i = 0; i < 3 - v; i++) {
                adress = adress + "0";
            }
            // An entry is the padded address, a space and the name; for example ADRDISP "7" with
            // NOMEDISP "Pump" gives "007 Pump". Addresses with three or more digits get no
            // padding.
            applet.stateLabel.setText("Downloading device " + adress + applet.getParameter("ADRDISP-" + applet.devDatanr));
            applet.deviceList.add(adress + applet.getParameter("ADRDISP-" + applet.devDatanr) + " " + applet.getParameter("NOMEDISP-" + applet.devDatanr));
            // ADRDISP and UIDDISP must parse as a short (-32768 to 32767), otherwise
            // NumberFormatException ends run(). The other parameters are passed as given, and as
            // null when absent.
            applet.devData[applet.devDatanr] = applet.new DispData(Short.parseShort(applet.getParameter("ADRDISP-" + applet.devDatanr)), applet.getParameter("NOMEDISP-" + applet.devDatanr), applet.getParameter("AN-VALS-" + applet.devDatanr), applet.getParameter("DIG-VALS-O-" + applet.devDatanr), applet.getParameter("DIG-VALS-OE-" + applet.devDatanr), applet.getParameter("DIG-VALS-I-" + applet.devDatanr), applet.getParameter("DIG-VALS-IE-" + applet.devDatanr), applet.getParameter("TYPEDISP-" + applet.devDatanr), applet.getParameter("CMDDISP-" + applet.devDatanr), Short.parseShort(applet.getParameter("UIDDISP-" + applet.devDatanr)), applet.getParameter("NO-ON-" + applet.devDatanr));
            applet.devDatanr++;
        }
        // The on and off icons are loaded only when both are named. getImage returns immediately,
        // and adding the images to tracker group 0 lets the code wait for them below.
        if (applet.getParameter("ICON-ON") != null && applet.getParameter("ICON-OFF") != null) {
            try {
                applet.icona_on = applet.getImage(new URL(applet.getCodeBase(),
                        applet.getParameter("ICON-ON")));
                applet.icona_off = applet.getImage(new URL(applet.getCodeBase(),
                        applet.getParameter("ICON-OFF")));
                applet.tracker.addImage(applet.icona_on, 0);
                applet.tracker.addImage(applet.icona_off, 0);
            } catch (Exception e) {
                System.err.println("Error in ON/OFF icon Load");
            }

        }
        // Loaded whether or not the on/off pair was given.
        if (applet.getParameter("ICON-NOLINK") != null) {
            try {
                applet.icona_nolink = applet.getImage(new URL(applet.getCodeBase(), applet.getParameter("ICON-NOLINK")));
                applet.tracker.addImage(applet.icona_nolink, 0);
            } catch (Exception e) {
                System.err.println("Error in NOLINK icon Load");
            }
        }
        // Outside global mode, start-up blocks until all group 0 images finish, and tracker is
        // then set to null, so later code must not use it. In global mode, or if the wait throws,
        // tracker is kept.
        if (!applet.isGlobal) {
            applet.stateLabel.setText("Downloading icons...");
            try {
                applet.tracker.waitForAll();
                applet.tracker = null;
            } catch (Exception e) {
                System.err.println("WFA images:" + e);
            }
        }
        if (!applet.justRT) {
            // "All" comes first. The scan below adds each distinct non-null typology once, in
            // device order, so types A, B, A give All, A, B. A typology that is literally "All" is
            // not added again.
            applet.deviceType.add("All");
            for (int i = 0; i < applet.devDatanr; i++) {
                boolean founded = false;
                for (int j = 0; j < applet.deviceType.getItemCount(); j++) {
                    if (applet.deviceType.getItem(j).equals(applet.devData[i].typology)) {
                        founded = true;
                    }
                }
                if (!founded) {
                    if (applet.devData[i].typology != null) {
                        applet.deviceType.add(applet.devData[i].typology);
                    }
                }
            }
            // Both controls report item changes to the listener. The dialog is 500×60, with the
            // type choice, the device list and Close in one row.
            applet.deviceType.addItemListener(applet.Myself);
            dlPanel.add(applet.deviceType);
            applet.deviceList.addItemListener(applet.Myself);
            dlPanel.add(applet.deviceList);
            deviceListCloseButton = new Button("Close");
            deviceListCloseButton.addActionListener(applet.Myself);
            deviceListCloseButton.setActionCommand("DLCLOSE");
            dlPanel.add(deviceListCloseButton);
            applet.deviceListWin.setSize(500, 60);
            applet.deviceListWin.add(dlPanel);
        }
        // Commands come from CMD-0, CMD-1 and so on, stopping at the first missing index. Each
        // command gets its index as a short, and allCommands must have room for all of them.
        for (int i = 0; applet.getParameter("CMD-" + i) != null; i++) {
            applet.allCommands[i] = applet.new Comando(applet.getParameter("CMD-" + i), (short) i);

        }
        applet.stateLabel.setText("Fetching values...");
        // Runs after the device and command tables are filled and before the first layer is built.
        applet.updateData();
        applet.stateLabel.setText("Layout Applet");
        // Inserts the first layer at index pianos_number and increments the count afterwards, so
        // pianos_number - 1 refers to it. Its title depends on isGlobal, and its area is the full
        // screen. "loadall" is then sent straight to the layer at index 0, with this thread as the
        // event source; that is the layer just added only if pianos_number was 0 on entry.
        applet.pianos.insertElementAt(applet.new Piano(applet), applet.pianos_number);
        if (!applet.isGlobal) {
            ((LaJout.Piano) applet.pianos.elementAt(applet.pianos_number)).init("New Layer...", Color.white, 0, 0, applet.screenX, applet.screenY, null, null, true, applet.pianos_number);
        } else {
            ((LaJout.Piano) applet.pianos.elementAt(applet.pianos_number)).init("Global Commands", Color.white, 0, 0, applet.screenX, applet.screenY, null, null, true, applet.pianos_number);
        }
        applet.pianos_number++;
        if (!applet.justRT) {
            // The layer's checkbox takes the same slot index and joins pianiGroup, so only one
            // layer checkbox can be selected at a time.
            applet.pianos_ncb[applet.pianos_number - 1] = new Checkbox("New Layer...", applet.pianiGroup, false);
            applet.pianiListWin.setTitle("Layers...");
            applet.pianiList.add(applet.pianos_ncb[applet.pianos_number - 1]);
            applet.pianiList.setLayout(applet.gr_lo_10_1);
        }
        ((LaJout.Piano) applet.pianos.elementAt(0)).actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "loadall"));
        // Modal confirmation dialog, 160×120, placed at screenX/2 - 80; Yes and No send "EXIT-YES"
        // and "EXIT-NO".
        applet.exitDialog = new Dialog(applet.mF, "Exit", true);
        applet.exitDialog.setBounds(applet.screenX / 2 - 80, applet.screenY / 2 - 60, 160, 120);
        applet.exitDialog.setBackground(applet.blu_chiaro);
        applet.exitDialog.setForeground(Color.black);
        applet.exitDialog.setLayout(applet.gr_lo_2_1);
        applet.exitDialog.add(new Label("Confirm Exit?", Label.CENTER));
        Panel panel3 = new Panel();
        // The actionButton1 variable is reused for both buttons; each button is already added to
        // panel3, so reassigning the variable loses nothing.
        actionButton1 = new Button("Yes");
        actionButton1.setActionCommand("EXIT-YES");
        actionButton1.addActionListener(applet.Myself);
        panel3.add(actionButton1);
        actionButton1 = new Button("No");
        actionButton1.setActionCommand("EXIT-NO");
        actionButton1.addActionListener(applet.Myself);
        panel3.add(actionButton1);
        applet.exitDialog.add(panel3);
        // Cleared after every listener registration above. Components keep the listener reference
        // they were given, while later code that reads Myself gets null.
        applet.Myself = null;
    }
}
