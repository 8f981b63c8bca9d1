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

class AppletStarter extends Thread {
    private final LaJout jout;

    AppletStarter(LaJout laJout) {
        jout = laJout;
    }

    public void run() {
        Button actionButton1;
        if (jout.getParameter("LOPERM") != null && jout.getParameter("LOPERM").equals("0")) {
            jout.canSendCommands = false;
        }
        if (jout.getParameter("BLTIMEOUT") != null) {
            jout.sleepTimeout = Integer.parseInt(jout.getParameter("BLTIMEOUT"));
        }
        if (jout.getParameter("RUNRT") != null) {
            jout.justRT = true;
        }
        if (jout.getParameter("ISGLOBAL") != null) {
            jout.isGlobal = true;
        }
        if (!jout.justRT) {
            jout.pianos_ncb = new Checkbox[250];
            jout.pianiGroup = new CheckboxGroup();
            jout.cmdDimension = new Choice();
            jout.cmdDimension2 = new Choice();
            jout.cmdFsize = new Choice();
            jout.cmdBgColor = new Choice();
            jout.cmdTextColor = new Choice();
            jout.cmdFsize.setForeground(Color.black);
            jout.cmdFsize.add("8");
            jout.cmdFsize.add("10");
            jout.cmdFsize.add("12");
            jout.cmdFsize.add("14");
            jout.cmdFsize.add("16");
            jout.cmdFsize.add("18");
            jout.cmdFsize.add("20");
            jout.cmdFsize.add("22");
            jout.cmdFsize.add("24");
            jout.cmdFsize.add("26");
            jout.cmdFsize.add("28");
            jout.cmdFsize.add("30");
            jout.cmdFsize.add("32");
            jout.cmdFsize.add("34");
            jout.cmdFsize.add("36");
            jout.cmdFsize.add("38");
            jout.cmdFsize.add("40");
            jout.cmdFsize.add("42");
            jout.cmdFsize.select(2);
            jout.cmdBgColor.setForeground(Color.black);
            jout.cmdBgColor.add("White");
            jout.cmdBgColor.add("Blue");
            jout.cmdBgColor.add("Yellow");
            jout.cmdBgColor.add("Red");
            jout.cmdBgColor.add("Pink");
            jout.cmdBgColor.add("Green");
            jout.cmdBgColor.add("Black");
            jout.cmdBgColor.add("Gray");
            jout.cmdBgColor.add("Dk.Gray");
            jout.cmdBgColor.add("<none>");
            jout.cmdBgColor.select(7);
            jout.cmdTextColor.setForeground(Color.black);
            jout.cmdTextColor.add("White");
            jout.cmdTextColor.add("Blue");
            jout.cmdTextColor.add("Yellow");
            jout.cmdTextColor.add("Red");
            jout.cmdTextColor.add("Pink");
            jout.cmdTextColor.add("Green");
            jout.cmdTextColor.add("Black");
            jout.cmdTextColor.add("Gray");
            jout.cmdTextColor.add("Dk.Gray");
            jout.cmdTextColor.add("<none>");
            jout.cmdTextColor.select(6);
            jout.cmdDimension.setForeground(Color.black);
            jout.cmdDimension.add("V.Small");
            jout.cmdDimension.add("Small");
            jout.cmdDimension.add("Normal");
            jout.cmdDimension.add("Big");
            jout.cmdDimension.add("V.Big");
            jout.cmdDimension.select(1);
            jout.cmdDimension2.setForeground(Color.black);
            jout.cmdDimension2.add("V.Small");
            jout.cmdDimension2.add("Small");
            jout.cmdDimension2.add("Normal");
            jout.cmdDimension2.add("Big");
            jout.cmdDimension2.add("V.Big");
            jout.cmdDimension2.add("Custom");
        }
        switch (jout.screenX) {
            case 640: {
                jout.currentres = 0;
                break;
            }
            case 800: {
                jout.currentres = 1;
                break;
            }
            case 1024: {
                jout.currentres = 2;
                break;
            }
            case 1280: {
                jout.currentres = 3;
                break;
            }
            case 1900: {
                jout.currentres = 4;
                break;
            }
        }
        if (!jout.justRT) {
            jout.uploadWin = new Dialog(jout.mF, "Upload Image", true);
            jout.uploadWin.setSize(420, 300);
            GridBagConstraints constraints = new GridBagConstraints();
            jout.uploadWin.setLayout(new GridBagLayout());
            Panel uploadPanel = new Panel();
            uploadPanel.setLayout(jout.fl_lo);
            Panel uploadPanel2 = new Panel();
            Panel tempLabelPanel = new Panel();
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.setLayout(jout.gr_lo_2_1);

            jout.fromList = new List(18, true);
            Button uploadButton = new Button(">");
            uploadButton.setActionCommand("..pba");
            uploadButton.addActionListener(jout.Myself);
            tempLabelPanel.add(uploadButton);
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.add(tempLabelPanel);

            tempLabelPanel = new Panel();
            tempLabelPanel.add(new Label("  "));
            actionButton1 = new Button("<");
            actionButton1.setActionCommand("..pbr");
            actionButton1.addActionListener(jout.Myself);
            tempLabelPanel.add(actionButton1);
            tempLabelPanel.add(new Label("  "));
            uploadPanel2.add(tempLabelPanel);
            jout.toList = new List(18, true);
            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.gridwidth = 1;
            constraints.gridheight = 1;
            constraints.fill = 1;
            constraints.anchor = 10;
            constraints.weightx = 0.0;
            constraints.weighty = 1.0;
            constraints.ipady = 10;
            jout.uploadWin.add(jout.fromList, constraints);
            constraints.gridx = 1;
            constraints.fill = 0;
            jout.uploadWin.add(uploadPanel2, constraints);
            constraints.gridx = 2;
            constraints.fill = 1;
            jout.uploadWin.add(jout.toList, constraints);
            jout.fromList.addActionListener(jout.Myself);
            jout.fromList.add(new StringBuffer().append("..").append(File.separatorChar).toString());
            File file = new File(".");
            jout.currentDir = file.getAbsolutePath().substring(0, file.getAbsolutePath().length() - 1);
            String[] fileName = file.list();
            for (int i = 0; i < fileName.length; i++) {
                File file1 = new File(fileName[i]);
                if (file1.isDirectory()) {
                    fileName[i] = new StringBuffer().append(fileName[i]).append(File.separatorChar).toString();
                    jout.fromList.add(fileName[i]);
                } else if (fileName[i].toLowerCase().endsWith(".jpg") || fileName[i].toLowerCase().endsWith(".jpeg") || fileName[i].toLowerCase().endsWith(".gif")) {
                    jout.fromList.add(fileName[i]);
                }
            }
            Panel uploadButtonPanel = new Panel();
            uploadButtonPanel.setLayout(jout.gr_lo_1_2);
            Button sendButton = new Button("Send");
            sendButton.addActionListener(jout.Myself);
            sendButton.setActionCommand("..send");
            uploadButtonPanel.add(sendButton);
            Button cancelButton = new Button("Cancel");
            cancelButton.addActionListener(jout.Myself);
            cancelButton.setActionCommand("..canc");
            uploadButtonPanel.add(cancelButton);
            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.gridwidth = 3;
            constraints.gridheight = 1;
            constraints.fill = 0;
            constraints.anchor = 10;
            constraints.weightx = 0.0;
            constraints.weighty = 0.0;
            constraints.ipady = 10;
            jout.uploadWin.add(uploadButtonPanel, constraints);
            jout.siDialog = new FileDialog(jout.mF, "Choose File to Upload", 0);
            jout.siDialog.setFilenameFilter(jout.myFileFilter);
            jout.dnlDialog = new FileDialog(jout.mF, "Choose Save Name", 1);
            jout.stateLabel.setText("Downloading image list...");
            try {
                URL list = new URL(new StringBuffer().append("http://").append(jout.getCodeBase().getHost()).append("/cgi-bin/lo_images_dir.cgi").toString());
                URLConnection connection = list.openConnection();
                BufferedReader input = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String temp;
                while ((temp = input.readLine()) != null) {
                    jout.flistMain.add(temp);
                }
                input.close();
            } catch (Exception e) {
                System.err.println("error getting images list");
            }
            jout.stateLabel.setText("Creating support dialogs...");
        }
        jout.waitWindow = new Dialog(jout.mF, "Please wait..", false);
        jout.waitWindow.setBackground(jout.blu_chiaro);
        jout.waitWindow.setForeground(Color.black);
        jout.waitWindow.setBounds(jout.screenX / 2 - 115, jout.screenY / 2 - 70, 230, 163);
        jout.waitWindow.setLayout(jout.gr_lo_0_1);
        jout.waitWindow.add(new Label("Transferring data, please wait...", 1));
        if (!jout.justRT) {
            jout.drectColor = new Choice();
            jout.drectColor1 = new Choice();
            jout.drectThick = new Choice();
            jout.placeWindow = new Dialog(new Frame(), "Device placing", true);
            jout.placeWindow.setBackground(jout.blu_chiaro);
            jout.placeWindow.setForeground(Color.black);
            jout.placeWindow.setBounds(jout.screenX / 2 - 185, jout.screenY / 2 - 90, 480, 180);
            jout.placeWindow.setLayout(new GridLayout(0, 1, 0, 0));
            jout.placeWindow.add(jout.placeStatus);
            Panel optPanel = new Panel();
            optPanel.add(new Label("BG:"));
            jout.drectColor.setForeground(Color.black);
            jout.drectColor.add("White");
            jout.drectColor.add("Blue");
            jout.drectColor.add("Yellow");
            jout.drectColor.add("Red");
            jout.drectColor.add("Pink");
            jout.drectColor.add("Green");
            jout.drectColor.add("Black");
            jout.drectColor.add("Gray");
            jout.drectColor.add("Dk.Gray");
            jout.drectColor.add("<none>");
            optPanel.add(jout.drectColor);
            optPanel.add(new Label("FG:"));
            jout.drectColor1.setForeground(Color.black);
            jout.drectColor1.add("White");
            jout.drectColor1.add("Blue");
            jout.drectColor1.add("Yellow");
            jout.drectColor1.add("Red");
            jout.drectColor1.add("Pink");
            jout.drectColor1.add("Green");
            jout.drectColor1.add("Black");
            jout.drectColor1.add("Gray");
            jout.drectColor1.add("Dk.Gray");
            jout.drectColor1.select(1);
            optPanel.add(jout.drectColor1);
            optPanel.add(new Label("PX:"));
            jout.drectThick.setForeground(Color.black);
            jout.drectThick.add("1");
            jout.drectThick.add("2");
            jout.drectThick.add("3");
            jout.drectThick.add("4");
            jout.drectThick.add("5");
            optPanel.add(jout.drectThick);
            jout.placeWindow.add(optPanel);
            Panel doneButtonPanel = new Panel();
            Button proceedButton = new Button("Proceed");
            proceedButton.addActionListener(jout.Myself);
            proceedButton.setActionCommand("close_place");
            doneButtonPanel.add(proceedButton);
            jout.placeWindow.add(doneButtonPanel);
            jout.doppioWin = new Dialog(jout.mF, "Warning..", true);
            jout.doppioWin.setBackground(jout.blu_chiaro);
            jout.doppioWin.setForeground(Color.black);
            jout.doppioWin.setBounds(jout.screenX / 2 - 200, jout.screenY / 2 - 90, 300, 120);
            jout.doppioWin.setLayout(jout.gr_lo_0_1);
            jout.doppioWin.add(jout.doppioTitle);
            Panel yesNoPanel = new Panel();
            Button yesButton = new Button("Yes");
            yesButton.addActionListener(jout.Myself);
            yesButton.setActionCommand("cont_imgup");
            yesNoPanel.add(yesButton);
            Button noButton = new Button("Cancel");
            noButton.addActionListener(jout.Myself);
            noButton.setActionCommand("canc_imgup");
            yesNoPanel.add(noButton);
            jout.doppioWin.add(yesNoPanel);
        }
        jout.imgwaitWindow = new Dialog(jout.mF, "Please wait..", false);
        jout.imgwaitWindow.setBackground(jout.blu_chiaro);
        jout.imgwaitWindow.setForeground(Color.black);
        jout.imgwaitWindow.setBounds(jout.screenX / 2 - 115, jout.screenY / 2 - 70, 230, 163);
        jout.imgwaitWindow.setLayout(jout.gr_lo_0_1);
        jout.imgwaitWindow.add(new Label("Transferring data, please wait...", 1));
        jout.imgwaitWindow.add(jout.imgwaitStatus);
        Panel panel = new Panel();
        Button proceedButton = new Button("Cancel");
        proceedButton.addActionListener(jout.Myself);
        proceedButton.setActionCommand("canc_imgup");
        panel.add(proceedButton);
        jout.imgwaitWindow.add(panel);
        jout.loaderrWindow = new Dialog(jout.mF, "Warning", true);
        jout.loaderrWindow.setBackground(Color.white);
        jout.loaderrWindow.setForeground(Color.black);
        jout.loaderrWindow.setBounds(jout.screenX / 2 - 180, jout.screenY / 2 - 65, 360, 130);
        jout.loaderrWindow.setLayout(jout.gr_lo_0_1);
        jout.loaderrWindow.add(new Label("Change detected in device setup:", 1));
        jout.loaderrWindow.add(jout.loaderrLabel);
        Panel panel2 = new Panel();
        jout.loaderrButton = new Button("Ok");
        jout.loaderrButton.setActionCommand("okloaderr");
        jout.loaderrButton.addActionListener(jout.Myself);
        panel2.add(jout.loaderrButton);
        jout.loaderrWindow.add(panel2);
        jout.deviceListWin = new Dialog(jout.mF, "Select device", false);
        Panel dlPanel = new Panel();
        Button deviceListCloseButton;
        dlPanel.setLayout(new GridLayout(1, 0));
        jout.deviceList.add("  ---  ");
        while (jout.getParameter(new StringBuffer().append("UIDDISP-").append(jout.devDatanr).toString()) != null) {
            String adress = "";
            int v = jout.getParameter(new StringBuffer().append("ADRDISP-").append(jout.devDatanr).toString()).length();
            // left-pad the device address with zeros to three digits
            for (int i = 0; i < 3 - v; i++) {
                adress = new StringBuffer().append(adress).append("0").toString();
            }
            jout.stateLabel.setText(new StringBuffer().append("Downloading device ").append(adress).append(jout.getParameter(new StringBuffer().append("ADRDISP-").append(jout.devDatanr).toString())).toString());
            jout.deviceList.add(new StringBuffer().append(adress).append(jout.getParameter(new StringBuffer().append("ADRDISP-").append(jout.devDatanr).toString())).append(" ").append(jout.getParameter(new StringBuffer().append("NOMEDISP-").append(jout.devDatanr).toString())).toString());
            jout.devData[jout.devDatanr] = jout.new DispData(Short.parseShort(jout.getParameter(new StringBuffer().append("ADRDISP-").append(jout.devDatanr).toString())), jout.getParameter(new StringBuffer().append("NOMEDISP-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("AN-VALS-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("DIG-VALS-O-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("DIG-VALS-OE-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("DIG-VALS-I-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("DIG-VALS-IE-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("TYPEDISP-").append(jout.devDatanr).toString()), jout.getParameter(new StringBuffer().append("CMDDISP-").append(jout.devDatanr).toString()), Short.parseShort(jout.getParameter(new StringBuffer().append("UIDDISP-").append(jout.devDatanr).toString())), jout.getParameter(new StringBuffer().append("NO-ON-").append(jout.devDatanr).toString()));
            jout.devDatanr++;
        }
        if (jout.getParameter("ICON-ON") != null && jout.getParameter("ICON-OFF") != null) {
            try {
                jout.icona_on = jout.getImage(new URL(jout.getCodeBase(),
                        jout.getParameter("ICON-ON")));
                jout.icona_off = jout.getImage(new URL(jout.getCodeBase(),
                        jout.getParameter("ICON-OFF")));
                jout.tracker.addImage(jout.icona_on, 0);
                jout.tracker.addImage(jout.icona_off, 0);
            } catch (Exception e) {
                System.err.println("Error in ON/OFF icon Load");
            }

        }
        if (jout.getParameter("ICON-NOLINK") != null) {
            try {
                jout.icona_nolink = jout.getImage(new URL(jout.getCodeBase(), jout.getParameter("ICON-NOLINK")));
                jout.tracker.addImage(jout.icona_nolink, 0);
            } catch (Exception e) {
                System.err.println("Error in NOLINK icon Load");
            }
        }
        if (!jout.isGlobal) {
            jout.stateLabel.setText("Downloading icons...");
            try {
                jout.tracker.waitForAll();
                jout.tracker = null;
            } catch (Exception e) {
                System.err.println(new StringBuffer().append("WFA images:").append(e).toString());
            }
        }
        if (!jout.justRT) {
            jout.deviceType.add("All");
            for (int i = 0; i < jout.devDatanr; i++) {
                boolean founded = false;
                for (int j = 0; j < jout.deviceType.getItemCount(); j++) {
                    if (jout.deviceType.getItem(j).equals(jout.devData[i].typology)) {
                        founded = true;
                    }
                }
                if (!founded) {
                    if (jout.devData[i].typology != null) {
                        jout.deviceType.add(jout.devData[i].typology);
                    }
                }
            }
            jout.deviceType.addItemListener(jout.Myself);
            dlPanel.add(jout.deviceType);
            jout.deviceList.addItemListener(jout.Myself);
            dlPanel.add(jout.deviceList);
            deviceListCloseButton = new Button("Close");
            deviceListCloseButton.addActionListener(jout.Myself);
            deviceListCloseButton.setActionCommand("DLCLOSE");
            dlPanel.add(deviceListCloseButton);
            jout.deviceListWin.setSize(500, 60);
            jout.deviceListWin.add(dlPanel);
        }
        for (int i = 0; jout.getParameter(new StringBuffer().append("CMD-").append(i).toString()) != null; i++) {
            jout.allCommands[i] = jout.new Comando(jout.getParameter(new StringBuffer().append("CMD-").append(i).toString()), (short) i);

        }
        jout.stateLabel.setText("Fetching values...");
        jout.updateData();
        jout.stateLabel.setText("Layout Applet");
        jout.pianos.insertElementAt(jout.new Piano(jout), jout.pianos_number);
        if (!jout.isGlobal) {
            ((LaJout.Piano) jout.pianos.elementAt(jout.pianos_number)).init("New Layer...", Color.white, 0, 0, jout.screenX, jout.screenY, null, null, true, jout.pianos_number);
        } else {
            ((LaJout.Piano) jout.pianos.elementAt(jout.pianos_number)).init("Global Commands", Color.white, 0, 0, jout.screenX, jout.screenY, null, null, true, jout.pianos_number);
        }
        jout.pianos_number++;
        if (!jout.justRT) {
            jout.pianos_ncb[jout.pianos_number - 1] = new Checkbox("New Layer...", jout.pianiGroup, false);
            jout.pianiListWin.setTitle("Layers...");
            jout.pianiList.add(jout.pianos_ncb[jout.pianos_number - 1]);
            jout.pianiList.setLayout(jout.gr_lo_10_1);
        }
        ((LaJout.Piano) jout.pianos.elementAt(0)).actionPerformed(new ActionEvent(this, 1001, "loadall"));
        jout.exitDialog = new Dialog(jout.mF, "Exit", true);
        jout.exitDialog.setBounds(jout.screenX / 2 - 80, jout.screenY / 2 - 60, 160, 120);
        jout.exitDialog.setBackground(jout.blu_chiaro);
        jout.exitDialog.setForeground(Color.black);
        jout.exitDialog.setLayout(jout.gr_lo_2_1);
        jout.exitDialog.add(new Label("Confirm Exit?", 1));
        Panel panel3 = new Panel();
        actionButton1 = new Button("Yes");
        actionButton1.setActionCommand("EXIT-YES");
        actionButton1.addActionListener(jout.Myself);
        panel3.add(actionButton1);
        actionButton1 = new Button("No");
        actionButton1.setActionCommand("EXIT-NO");
        actionButton1.addActionListener(jout.Myself);
        panel3.add(actionButton1);
        jout.exitDialog.add(panel3);
        jout.Myself = null;
    }
}
