/*
 * Runs a Swing window where the user moves calculator keys between an "Available Keys" tree and a
 * "Disabled Keys" tree, then saves or loads that choice as an XML file through
 * DisableKeyXMLParser. The constructor builds the whole GUI, and the two trees are then linked as
 * each other's buddy so the Disable and Enable buttons can move the selection across. Loading
 * resets both trees from the parsed key vector, and saving writes only the disabled tree's keys.
 * The last directory used in either file dialog is shared, so the next dialog opens there.
 */
package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu84.util.DisableKeyXMLParser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class KeyConfigApp extends JFrame {

  /**
   * Left-hand tree whose selection the Disable button moves; it stays null until
   * createTreesAndButtonBox runs.
   */
  private KeyTreePanel m_availTree  = null;
  /**
   * Right-hand tree whose keys are what Save writes; it is also null until createTreesAndButtonBox
   * runs.
   */
  private KeyTreePanel m_disabledTree = null;
  private File m_lastBrowsedDirectory = null; //last directory browsed for load or save actions
  

  private static final String INSTRUCTIONS = "To disable keys on the calculator, you may move items from the Available Keys box on the left, to the Disabled Keys box on the right.  When finished, save the state to preserve your choices.";
  private static final String SAVE_ICON_PATH = "resources/images/save.png";
  private static final String LOAD_ICON_PATH = "resources/images/open.png";
  
  public KeyConfigApp() {
    
    initGUI();
    
  }
  
  
  public static void main(String[] args) {
    // Building the frame inside invokeLater keeps all Swing work on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          // The look and feel is set before the frame exists so its components are created with
          // it; if this fails, the error is only printed and the default look stays.
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
          e.printStackTrace();
        }
        new KeyConfigApp();
      }
    });
  }
  
  private static final String FRAME_TITLE = "TI-84 Key Configuration";

  protected void initGUI() {
    this.setTitle(FRAME_TITLE);
    this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    
    this.getContentPane().setLayout(new BorderLayout());
    JPanel toolBarPane = this.createToolBar();
    this.getContentPane().add(toolBarPane, BorderLayout.PAGE_START);
    
    Box vbox = Box.createVerticalBox();
    this.getContentPane().add(vbox, BorderLayout.CENTER);
    vbox.add(Box.createVerticalStrut(10));
    vbox.add(createTreesAndButtonBox());
    vbox.add(Box.createVerticalStrut(15));
    
    // Both tree fields are only assigned inside createTreesAndButtonBox, so this linking must come
    // after the call above or it would dereference null.
    m_disabledTree.setTreeBuddy(m_availTree);
    m_availTree.setTreeBuddy(m_disabledTree);
    
    // The frame is sized before it is made visible, so it first appears at 640 by 480.
    this.setSize(640, 480);
    this.setVisible(true);
  }

  /**
   * Creates a tool bar and places it in a host panel.
   * 
   * @return the panel that holds the tool bar.
   */
  protected JPanel createToolBar() {
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    // Icons are resolved by the class loader as classpath resources relative to the root, not as
    // file system paths.
    JButton saveBtn = new JButton("Save Configuration",
      new ImageIcon(KeyConfigApp.class.getClassLoader().getResource(SAVE_ICON_PATH)));
    saveBtn.addActionListener(new SaveActionListener());
    JButton loadBtn = new JButton("Load Configuration",
      new ImageIcon(KeyConfigApp.class.getClassLoader().getResource(LOAD_ICON_PATH)));
    loadBtn.addActionListener(new LoadActionListener());
    toolBar.add(saveBtn);
    toolBar.add(loadBtn);

    // Create host panel for tool bar.
    JPanel hostPanel = new JPanel();
    hostPanel.setLayout(new BoxLayout(hostPanel, BoxLayout.X_AXIS));
    hostPanel.add(toolBar);
    hostPanel.setBorder(BorderFactory.createEtchedBorder());
    return hostPanel;
  }
  
  protected JTextArea instructions = null;
  protected Box box = null;
  /**
   * Creates a box with instructions displayed in a text area and an
   * imposed border.
   */
  protected Box createInstructionBox() {
    // The new box and text area are also kept in fields, because the resize listener below reads
    // them after this method returns.
    box = Box.createHorizontalBox();
    box.setBorder(BorderFactory.createLineBorder(Color.RED));
    
    instructions = new JTextArea(INSTRUCTIONS);
    instructions.setBorder(BorderFactory.createLineBorder(Color.BLUE));
    instructions.setEditable(false);
    instructions.setBackground(this.getBackground());
    instructions.setLineWrap(true);
    instructions.setWrapStyleWord(true);
    box.add(Box.createHorizontalStrut(15));
    box.add(instructions);
    box.add(Box.createHorizontalStrut(15));
    
    // On each resize the box is marked for a new layout and repainted, so the word-wrapped text
    // can reflow to the new width; the component and text area are also printed to standard
    // output.
    box.addComponentListener(
      new ComponentAdapter(){
        public void componentResized(ComponentEvent e){
          box.invalidate();
          box.repaint();
          System.out.println("Called componentResized "+e.getComponent()+"\n "+instructions);
        }
      }
    );
    return box;
  }
  
  protected Box createTreesAndButtonBox() {
    Box box = Box.createHorizontalBox();
    
    box.add(Box.createHorizontalStrut(15));
    
    // The boolean passed to each tree here matches the one used for that tree in resetTree and
    // resetTreeWithExceptions: true for the available side, false for the disabled side.
    m_availTree = new KeyTreePanel("Available Keys", true);
    box.add(m_availTree);
    
    box.add(Box.createHorizontalStrut(15));
    
    JPanel buttonPanel = this.createButtonPane();
    box.add(buttonPanel);
    
    box.add(Box.createHorizontalStrut(15));
    
    m_disabledTree = new KeyTreePanel("Disabled Keys", false);
 
    box.add(m_disabledTree);
    
    box.add(Box.createHorizontalStrut(15));
    
    return box;
  }
  
  protected JPanel createButtonPane() {
    JPanel hostPanel = new JPanel();
    hostPanel.setLayout(new BoxLayout(hostPanel, BoxLayout.Y_AXIS));
    JButton disable = new JButton("Disable ->");
    disable.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Each direction calls moveSelectionToBuddy on the tree that is the source, so this
          // relies on the buddy links set in initGUI.
          m_availTree.moveSelectionToBuddy();
        }
      }
    );
    JButton enable = new JButton("<- Enable");
    enable.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          m_disabledTree.moveSelectionToBuddy();
        }
      }
    );
    JButton enableAll = new JButton("Enable All");
    enableAll.addActionListener(
      new ActionListener() {
        public void actionPerformed(ActionEvent e) { 
          // Both trees are reset together, each with its own flag, so the two sides stay
          // consistent after an Enable All.
          m_availTree.resetTree(true);
          m_disabledTree.resetTree(false);
        }
      }
    );
    hostPanel.add(disable);
    hostPanel.add(enable);
    hostPanel.add(enableAll);
    
    return hostPanel;
    
  }

  /**
   * Class for handling load events
   */
  protected class LoadActionListener implements ActionListener {
    /**
     * Method to perform action.
     */
    public void actionPerformed(ActionEvent e) {
      // With a null directory, for example on the first use, JFileChooser opens in the user's
      // default directory.
      JFileChooser chooser = new JFileChooser(m_lastBrowsedDirectory);
      if (chooser.showOpenDialog(KeyConfigApp.this) == JFileChooser.APPROVE_OPTION) {
        try {
          //mark the last browsed directory
          m_lastBrowsedDirectory = chooser.getCurrentDirectory();
          //read in the vector
          Vector keysToDisable = DisableKeyXMLParser.xmlToDisableKeyVector(chooser.getSelectedFile().getAbsolutePath());
          //can now update the trees
          m_availTree.resetTreeWithExceptions(true, keysToDisable);
          // The same key vector goes to both trees with opposite flags, so together they should
          // split the keys between the two sides.
          m_disabledTree.resetTreeWithExceptions(false, keysToDisable);
        } catch (FileNotFoundException fnfe){
          // FileNotFoundException is caught before the general Exception so that it gets its own
          // message; any other failure shows the exception text instead.
          JOptionPane.showMessageDialog(KeyConfigApp.this, "The file was not found or was not readable.", "Error", JOptionPane.ERROR_MESSAGE);
        } catch(Exception excep) {
          JOptionPane.showMessageDialog(KeyConfigApp.this, "The file could not be successfully read.\n"  +excep.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
        }
      } 
    }
  }

  /**
   * Class for handling save events
   */
  protected class SaveActionListener implements ActionListener {
    /**
     * Method to perform action.
     */
    public void actionPerformed(ActionEvent e) {
      // Shares m_lastBrowsedDirectory with the load handler, so saving and loading open in the
      // same folder.
      JFileChooser chooser = new JFileChooser(m_lastBrowsedDirectory);
      if (chooser.showSaveDialog(KeyConfigApp.this) == JFileChooser.APPROVE_OPTION) {
        //see if the file exists
        String fullPath = chooser.getSelectedFile().getAbsolutePath();
        // The directory is recorded before the overwrite check, so it is remembered even if the
        // user then declines.
        m_lastBrowsedDirectory = chooser.getCurrentDirectory();
        if (chooser.getSelectedFile().exists()) {
          //file exists.  See if they want to overwrite it
        int choice = JOptionPane.showConfirmDialog(KeyConfigApp.this, 
                                                   "The file " + fullPath +" already exists.\n" + 
                                                   "Do you want to overwrite it?",
                                                   "Select an Option",
                                                   JOptionPane.YES_NO_OPTION);
        // Any answer but Yes, including closing the dialog, leaves the existing file untouched and
        // writes nothing.
        if (choice != JOptionPane.YES_OPTION) {
          return;  //they don't want to override the file.  We're all done
        }
      }
      //now we can get keys, and save.
      Vector keysToDisable = m_disabledTree.getKeys();
        // Only IOException is reported, in a plain message dialog; the tree contents are not
        // changed by saving.
        try {  
        DisableKeyXMLParser.keyVectorToXML(keysToDisable, fullPath);
      } catch (IOException ioe) {
        JOptionPane.showMessageDialog(KeyConfigApp.this, ioe.getMessage());
      }
    } 
    }
  }
}
