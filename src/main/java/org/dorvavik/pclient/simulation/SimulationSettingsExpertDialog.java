/*
 * Lets the user pick the folder holding the PClient program and the folder for the panels, and
 * stores both in Installer when OK is pressed. The constructor loads the stored paths into two
 * read-only fields. Only the browse buttons and the revert button can change those fields. A
 * PClient folder is taken only if the PClient executable exists inside it, while any approved
 * panels folder is taken. The two flags record which paths have passed, and the browse handlers
 * switch OK on once both are true. OK writes each non-empty field to Installer; Cancel or closing
 * the window writes nothing.
 */
package org.dorvavik.pclient.simulation;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.util.Utilities;
import org.dorvavik.core.project.workflow.gui.WorkflowDialog;
import org.dorvavik.core.project.workflow.gui.WorkflowOptionPane;
import org.dorvavik.core.utility.UtilityFactory;
import org.dorvavik.pclient.Installer;
import org.dorvavik.utilities.MyFileChooser;

public class SimulationSettingsExpertDialog extends WorkflowDialog {

    /**
     * Set only after a browse finds the PClient program in the chosen folder, or by revert. The OK button
     * is switched on only when this and opuspanelsOK are both true.
     */
    boolean pclientOK = false;
    /**
     * Set by any approved panels browse or by revert, and never reset to false. OK starts enabled
     * because initComponents never disables it, so these flags only affect OK after a browse or a
     * revert.
     */
    boolean opuspanelsOK = false;

    /**
     * Creates new form SimulationSettingsExpertDialog
     */
    public SimulationSettingsExpertDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Must run before the field updates below, because it creates the text fields and sets
        // them to bundle text.
        initComponents();

        // fill the text fields:
        this.textfieldPClientPath.setText(Installer.getPClientPath());
        this.textFieldOpusPanelsPath.setText(Installer.getPClientPanelPath());
    }


    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Builds the components, wires each button to its handler, and lays them out in jPanel1.
        // jPanel1 fills the content pane, and pack() sizes the dialog last.
        jPanel1 = new javax.swing.JPanel();
        labelPClientBinaryFolder = new javax.swing.JLabel();
        labelOpusPanelsFolder = new javax.swing.JLabel();
        textfieldPClientPath = new javax.swing.JTextField();
        textFieldOpusPanelsPath = new javax.swing.JTextField();
        buttonBrowsePClientPath = new javax.swing.JButton();
        buttonBrowsePanelsPath = new javax.swing.JButton();
        buttonOK = new javax.swing.JButton();
        buttonCancel = new javax.swing.JButton();
        buttonRevertToDefault = new javax.swing.JButton();

        // Closing the window only disposes it, which has the same effect as Cancel: nothing is
        // saved.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.title")); // NOI18N
        setType(java.awt.Window.Type.UTILITY);

        // Caps the panel's height at 200 while leaving its width effectively unbounded.
        jPanel1.setMaximumSize(new java.awt.Dimension(32767, 200));

        labelPClientBinaryFolder.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.labelPClientBinaryFolder.text")); // NOI18N

        labelOpusPanelsFolder.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.labelOpusPanelsFolder.text")); // NOI18N

        // The field is read-only, so its text comes only from the constructor, a browse or revert,
        // never from typing that would skip the executable check.
        textfieldPClientPath.setEditable(false);
        textfieldPClientPath.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.textfieldPClientPath.text")); // NOI18N

        textFieldOpusPanelsPath.setEditable(false);
        textFieldOpusPanelsPath.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.textFieldOpusPanelsPath.text")); // NOI18N

        buttonBrowsePClientPath.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.buttonBrowsePClientPath.text")); // NOI18N
        buttonBrowsePClientPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBrowsePClientPathActionPerformed(evt);
            }
        });

        buttonBrowsePanelsPath.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.buttonBrowsePanelsPath.text")); // NOI18N
        buttonBrowsePanelsPath.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonBrowsePanelsPathActionPerformed(evt);
            }
        });

        buttonOK.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.buttonOK.text")); // NOI18N
        buttonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonOKActionPerformed(evt);
            }
        });

        buttonCancel.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.buttonCancel.text")); // NOI18N
        buttonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonCancelActionPerformed(evt);
            }
        });

        buttonRevertToDefault.setText(org.openide.util.NbBundle.getMessage(SimulationSettingsExpertDialog.class, "SimulationSettingsExpertDialog.buttonRevertToDefault.text")); // NOI18N
        buttonRevertToDefault.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                buttonRevertToDefaultActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Three columns: labels, path fields that start at 550 wide and absorb extra width, then
        // browse buttons. The bottom row puts revert at the left, then a stretchable gap of at
        // least 469, then OK at a fixed 69 wide and Cancel.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(labelPClientBinaryFolder)
                            .addComponent(labelOpusPanelsFolder))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                            .addComponent(textFieldOpusPanelsPath, javax.swing.GroupLayout.DEFAULT_SIZE, 550, Short.MAX_VALUE)
                            .addComponent(textfieldPClientPath, javax.swing.GroupLayout.DEFAULT_SIZE, 550, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(buttonBrowsePClientPath)
                            .addComponent(buttonBrowsePanelsPath)))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addComponent(buttonRevertToDefault)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 469, Short.MAX_VALUE)
                        .addComponent(buttonOK, javax.swing.GroupLayout.PREFERRED_SIZE, 69, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(buttonCancel)))
                .addContainerGap())
        );
        // Each label, field and browse button row shares a baseline. The stretchable gap of at
        // least 20 sits above the button row, and 12 pixels sit below it.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(labelPClientBinaryFolder)
                    .addComponent(textfieldPClientPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(buttonBrowsePClientPath))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(labelOpusPanelsFolder)
                        .addComponent(textFieldOpusPanelsPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(buttonBrowsePanelsPath))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 20, Short.MAX_VALUE)
                .addGroup(jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(buttonCancel)
                    .addComponent(buttonOK)
                    .addComponent(buttonRevertToDefault))
                .addGap(12, 12, 12))
        );

        // jPanel1 stretches across the content pane's width but keeps its preferred height.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        pack();
    }

    /**
     * Lets the user pick a new PClient folder, but accepts it only if the PClient executable is
     * found inside it.
     */
    private void buttonBrowsePClientPathActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonBrowsePClientPathActionPerformed

        // Opens in the folder currently shown and offers directories only.
        MyFileChooser fc = UtilityFactory.createFileChooser(false, "Select Directory",
                textfieldPClientPath.getText(), MyFileChooser.MyFileFilter.ONLY_DIRECTORIES);

        // Any result other than APPROVE_OPTION, such as a cancelled chooser, leaves the field, the
        // flags and OK unchanged.
        int returnVal = fc.showOpenDialog(this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            // check if the executable that SimulationManager starts exists (.exe on Windows only)
            File pclientExe = new File(fc.getSelectedFile().getAbsolutePath() + "/pclient"
                    + (Utilities.isWindows() ? ".exe" : ""));


            // The executable name is the folder plus "/pclient", with ".exe" added on Windows. For
            // example, choosing /opt/sim checks /opt/sim/pclient. Choosing C:\sim on Windows
            // checks C:\sim/pclient.exe, and java.io.File accepts the forward slash there.
            if (pclientExe.exists()) {

                // enable the OK button
                pclientOK = true;
                // If the panels folder has not passed yet, OK is left in whatever state it already
                // had.
                if (opuspanelsOK) {
                    buttonOK.setEnabled(true);
                }

                // The field is updated only after the executable check passes, so a folder without
                // the PClient program is never shown or saved.
                this.textfieldPClientPath.setText(fc.getSelectedFile().getAbsolutePath());
            } else {

                // A failed check disables OK but leaves pclientOK and the field as they were. If
                // pclientOK was already true, a later panels browse switches OK back on.
                buttonOK.setEnabled(false);

                // Shows a modal error with the default option set. The field keeps its previous
                // path.
                WorkflowOptionPane.showOptionDialog(this, "PClient not found in selected directory!", "PClient not found in selected directory! No new path selected.",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null, null, null);
            }
        }
    }//GEN-LAST:event_buttonBrowsePClientPathActionPerformed

    /**
     * Lets the user pick a new panels folder. There is no content check, so any approved directory
     * is shown and counted as valid.
     */
    private void buttonBrowsePanelsPathActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonBrowsePanelsPathActionPerformed
        // Opens in the folder currently shown and offers directories only.
        MyFileChooser fc = UtilityFactory.createFileChooser(false, "Select Directory",
                textFieldOpusPanelsPath.getText(), MyFileChooser.MyFileFilter.ONLY_DIRECTORIES);

        int returnVal = fc.showOpenDialog(this);
        // Only an approved choice changes anything; a cancelled chooser leaves the field and the
        // flags as they were.
        if (returnVal == JFileChooser.APPROVE_OPTION) {

            // Any approved directory counts as valid here, unlike the PClient folder, which must
            // contain the PClient program.
            opuspanelsOK = true;
            // OK is enabled only if a PClient folder has also passed, through a successful browse
            // or a revert.
            if (pclientOK) {
                buttonOK.setEnabled(true);
            }


            this.textFieldOpusPanelsPath.setText(fc.getSelectedFile().getAbsolutePath());

        }
    }//GEN-LAST:event_buttonBrowsePanelsPathActionPerformed

    /**
     * Writes each path to Installer only when its field is non-empty, so an empty field leaves the
     * stored value for that path unchanged.
     */
    private void buttonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonOKActionPerformed
        if (null != textfieldPClientPath.getText() && textfieldPClientPath.getText().length() > 0) {
            Installer.SetPClientPath(textfieldPClientPath.getText());
        }
        if (null != textFieldOpusPanelsPath.getText() && textFieldOpusPanelsPath.getText().length() > 0) {
            Installer.SetPClientPanelPath(textFieldOpusPanelsPath.getText());
        }

        // The dialog is disposed only after both writes, so the paths are stored before the window
        // goes away.
        this.dispose();
    }//GEN-LAST:event_buttonOKActionPerformed

    /**
     * Disposes the dialog without calling Installer, which discards any browsed or reverted paths.
     */
    private void buttonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_buttonCancelActionPerformed

    private void buttonRevertToDefaultActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_buttonRevertToDefaultActionPerformed
        // The default paths are trusted without checking for the PClient program, so both flags are forced
        // true and OK is enabled directly. Like a browse result, the defaults are only shown until
        // OK stores them.
        buttonOK.setEnabled(true);
        pclientOK = true;
        opuspanelsOK = true;
        this.textfieldPClientPath.setText(Installer.GetDefaultPClientPath());
        this.textFieldOpusPanelsPath.setText(Installer.GetDefaultPClientPanelPath());

    }//GEN-LAST:event_buttonRevertToDefaultActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton buttonBrowsePClientPath;
    private javax.swing.JButton buttonBrowsePanelsPath;
    private javax.swing.JButton buttonCancel;
    /**
     * The only button whose enabled state the handlers change. The browse, revert and Cancel
     * buttons stay enabled.
     */
    private javax.swing.JButton buttonOK;
    private javax.swing.JButton buttonRevertToDefault;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JLabel labelOpusPanelsFolder;
    private javax.swing.JLabel labelPClientBinaryFolder;
    /**
     * Holds the candidate panels path until OK copies it to Installer.
     */
    private javax.swing.JTextField textFieldOpusPanelsPath;
    /**
     * Holds the candidate PClient path until OK copies it to Installer.
     */
    private javax.swing.JTextField textfieldPClientPath;
    // End of variables declaration//GEN-END:variables
}
