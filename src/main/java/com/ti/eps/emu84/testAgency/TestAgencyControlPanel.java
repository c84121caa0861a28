/*
 * A Swing control panel that drives an EmulatorComponent, stacking bordered rows of buttons top to
 * bottom in the order the constructor's init calls run. Each row's listeners read m_emuComp when
 * they fire, so after the New action swaps in another emulator, every later click acts on the new
 * one. The owning tester frame is passed in through setTester and is used to remove or re-add the
 * emulator and to revalidate the layout. Keys reported by the emulator are passed to
 * appendToKeyHistory, which appends them to a scrolling text pane.
 */
package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.util.StringConverter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.xml.sax.SAXException;

/******************************************
 * The Control Panel for the Test Tester  *
 *****************************************/
public class TestAgencyControlPanel extends JPanel
{
  /**
   * The emulator all controls act on; set by the constructor and replaced by the New action.
   */
  protected EmulatorComponent m_emuComp = null;
  /**
   * Stays null until setTester is called; the New handler checks for that, but the size handler
   * uses it directly.
   */
  protected TestAgencyTester m_tester = null;

  /**
   * Each string is both a button label and the action command that the shared listeners compare
   * against to pick a branch.
   */
  protected static String HIDE_CMD = "Hide";
  protected static String SHOW_CMD = "Show";
  protected static String NEW_CMD = "New";
  protected static String SMALL_CMD = "Small";
  protected static String MEDIUM_CMD = "Medium";
  protected static String LARGE_CMD = "Large";
  protected static String ENABLE_ALL_CMD = "Enable All Keys";
  protected static String LOAD_CONFIG_CMD = "Load Key Configuration";
  protected static String GET_ANS_CMD = "Get ANS";
  protected static String GET_SCREEN_CMD = "Get Screen";
  protected static String RESET_STATE_CMD = "Reset Emulator State";
  protected static String LOAD_STATE_CMD = "Load Emulator State";

  /** Displays the history of keys typed **/
  protected JTextPane m_keyHistoryPanel = null;

  /** Constructor **/
  public TestAgencyControlPanel(EmulatorComponent emuComp)
  {
    m_emuComp = emuComp;
    // A vertical BoxLayout, so the row order below is the order of the init calls.
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    initHideShowButtons();
    initSizeButtons();
    initColorButtons();
    initEnableDisableKeysControls();
    initStateControls();
    initAnsControls();
    initScreenControls();
    // Must run before any call to appendToKeyHistory, because it creates m_keyHistoryPanel.
    initKeyHistory();
  }

  /**
   * Appends a string representation of the
   * TIEmulatorKey's name to the m_keyHistoryPanel
   */
  public void appendToKeyHistory(TIEmulatorKey key)
  {
    // Moving the caret to the end and then calling replaceSelection with nothing selected inserts
    // at that caret, so text is always appended; for example, with 10 characters present the caret
    // goes to 10 and "[key] " is added after them.
    m_keyHistoryPanel.setCaretPosition(m_keyHistoryPanel.getDocument().getLength());
    m_keyHistoryPanel.replaceSelection("[" + key.toString() + "] ");
  }

  /** Keep a pointer the tester so we can repaint properly if size changes happen **/
  public void setTester(TestAgencyTester t)
  {
    m_tester = t;
  }

  /** Add a way of hiding/showing the emulator **/
  protected void initHideShowButtons()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    ButtonGroup btnGroup = new ButtonGroup();
    JRadioButton hide = new JRadioButton(HIDE_CMD);
    panel.add(hide); btnGroup.add(hide);
    JRadioButton show = new JRadioButton(SHOW_CMD);
    panel.add(show); btnGroup.add(show);
    JButton new_emu = new JButton(NEW_CMD);
    panel.add(new_emu);
    add(panel);
    // One listener serves all three buttons and chooses its action by comparing the event's action
    // command.
    ActionListener hideShowActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(e.getActionCommand().equals(HIDE_CMD))
          m_emuComp.setVisible(false);
        else if(e.getActionCommand().equals(SHOW_CMD))
          m_emuComp.setVisible(true);
        /***** Make a new removal frame *****/
        else if(e.getActionCommand().equals(NEW_CMD))
        {
          // Opens a separate frame holding a fresh emulator; the local variable shadows the field,
          // so the field is reached below through TestAgencyControlPanel.this.
          JFrame f = new JFrame();
          EmulatorComponent m_emuComp = new EmulatorComponent(f);
          f.getContentPane().add(m_emuComp);
          f.pack();
          f.setVisible(true);
          // Sets the frame to 450 by 788 after pack has sized it.
          f.resize(new Dimension(450, 788));
          if(m_tester != null)
          {
            // Removes the old emulator from the tester frame and revalidates so the layout closes
            // the gap.
            m_tester.remove(TestAgencyControlPanel.this.m_emuComp);
            m_tester.validate();
          }
          TestAgencyControlPanel.this.m_emuComp = m_emuComp; // the controls now drive the new emulator
        }
      }
    };
    hide.addActionListener(hideShowActionListener);
    show.addActionListener(hideShowActionListener);
    new_emu.addActionListener(hideShowActionListener);
    // setSelected only marks the button and fires no action event, so the emulator is not touched
    // at startup; the same holds for the size and color defaults below.
    show.setSelected(true);
  }

  /** Add size buttons **/
  protected void initSizeButtons()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    ButtonGroup sizeBtnGroup = new ButtonGroup();
    JRadioButton small = new JRadioButton(SMALL_CMD);
    panel.add(small); sizeBtnGroup.add(small);
    JRadioButton medium = new JRadioButton(MEDIUM_CMD);
    panel.add(medium); sizeBtnGroup.add(medium);
    JRadioButton large = new JRadioButton(LARGE_CMD);
    panel.add(large); sizeBtnGroup.add(large);
    add(panel);
    ActionListener sizeActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        if(e.getActionCommand().equals(SMALL_CMD))
          m_emuComp.setFaceSize(EmulatorComponent.SMALL);
        else if(e.getActionCommand().equals(MEDIUM_CMD))
          m_emuComp.setFaceSize(EmulatorComponent.MEDIUM);
        else if(e.getActionCommand().equals(LARGE_CMD))
          m_emuComp.setFaceSize(EmulatorComponent.LARGE);
        // Re-adding the component to the east region and validating makes the layout take the new
        // face size. Because add first removes a component from its old parent, after New this
        // moves the new emulator out of its own frame and into the tester.
        m_tester.getContentPane().add(m_emuComp, BorderLayout.EAST);
        m_tester.validate();
      }
    };
    small.addActionListener(sizeActionListener);
    medium.addActionListener(sizeActionListener);
    large.addActionListener(sizeActionListener);
    medium.setSelected(true);
  }

  /** Add color buttons **/
  protected void initColorButtons()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    ButtonGroup colorBtnGroup = new ButtonGroup();
    JRadioButton silver = new JRadioButton("Silver");
    panel.add(silver); colorBtnGroup.add(silver);
    JRadioButton blue = new JRadioButton("Blue");
    panel.add(blue); colorBtnGroup.add(blue);
    JRadioButton orange = new JRadioButton("Orange");
    panel.add(orange); colorBtnGroup.add(orange);
    JRadioButton pink = new JRadioButton("Pink");
    panel.add(pink); colorBtnGroup.add(pink);
    add(panel);
    ActionListener colorActionListener = new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // The button label itself, such as "Blue", is passed as the color name.
        m_emuComp.setFaceColor(e.getActionCommand());
      }
    };
    silver.addActionListener(colorActionListener);
    blue.addActionListener(colorActionListener);
    orange.addActionListener(colorActionListener);
    pink.addActionListener(colorActionListener);
    silver.setSelected(true);
  }

  /** Adds to the panel controls for enabling and disabling keys **/
  protected void initEnableDisableKeysControls()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    JButton enableAll = new JButton(ENABLE_ALL_CMD);
    JButton loadDisableKeysXML = new JButton(LOAD_CONFIG_CMD);
    panel.add(enableAll);
    panel.add(loadDisableKeysXML);
    add(panel);
    enableAll.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_emuComp.enableAllKeys();
      }
    });
    loadDisableKeysXML.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JFileChooser chooser = new JFileChooser();
        // If the dialog is cancelled or closed, nothing happens.
        if(chooser.showOpenDialog(TestAgencyControlPanel.this) == JFileChooser.APPROVE_OPTION)
        {
          try
          {
            // The chosen file's absolute path goes to disableKeys. Parse or read errors are shown
            // in a message dialog with the exception class and message, and the emulator is left
            // as it was.
            m_emuComp.disableKeys(chooser.getSelectedFile().getAbsolutePath());
          }
          catch (SAXException e1)
          {
            JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
          }
          catch(IOException e1)
          {
            JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
          }
        }
      }
    });
  }

  /** Add controls for resetting the state of the emulator **/
  protected void initStateControls()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    JButton resetState = new JButton(RESET_STATE_CMD);
    JButton loadState = new JButton(LOAD_STATE_CMD);
    panel.add(resetState);
    panel.add(loadState);
    add(panel);
    resetState.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        m_emuComp.ResetEmulator();
      }
    });
    loadState.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JFileChooser chooser = new JFileChooser();
        if(chooser.showOpenDialog(TestAgencyControlPanel.this) == JFileChooser.APPROVE_OPTION)
        {
          try
          {
            // Any exception from loading is caught and shown in a dialog in the same format.
            m_emuComp.loadState(chooser.getSelectedFile());
          }
          catch (Exception e1)
          {
            JOptionPane.showMessageDialog(TestAgencyControlPanel.this, e1.getClass().toString() + "\n" + e1.getMessage());
          }
        }
      }
    });
  }

  /** Add controls getting the ANS value **/
  protected void initAnsControls()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    JButton getAns = new JButton(GET_ANS_CMD);
    panel.add(getAns);
    // Declared final so the anonymous listener can write to it.
    final JTextField theAns = new JTextField();
    // Twenty-five columns gives the field a fixed preferred width inside the flow layout.
    theAns.setColumns(25);
    panel.add(theAns);
    add(panel);
    getAns.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        Object ans = m_emuComp.getAns();
        // The answer is only shown as text when the button is pressed; the field does not follow
        // later changes.
        theAns.setText(StringConverter.toString(ans));
      }
    });
  }

  /** Add the ability to grab the screen **/
  protected void initScreenControls()
  {
    JPanel panel = new JPanel();
    ((FlowLayout) panel.getLayout()).setAlignment(FlowLayout.LEFT);
    panel.setBorder(BorderFactory.createEtchedBorder());
    JButton getScreen = new JButton(GET_SCREEN_CMD);
    panel.add(getScreen);
    final JLabel theScreen = new JLabel();
    panel.add(theScreen);
    // Takes a snapshot at construction, so the label shows the screen of the emulator passed to
    // the constructor until Get Screen is pressed.
    theScreen.setIcon(new ImageIcon(m_emuComp.getScreen()));
    add(panel);
    getScreen.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Each press builds a new icon from the current emulator's screen.
        theScreen.setIcon(new ImageIcon(m_emuComp.getScreen()));
      }
    });

  }

  /** Add the key history display **/
  protected void initKeyHistory()
  {
    JPanel panel = new JPanel();
    panel.setLayout(new BorderLayout());
    panel.setBorder(BorderFactory.createEtchedBorder());
    JLabel label = new JLabel("Key History", JLabel.CENTER);
    panel.add(label, BorderLayout.NORTH);

    // appendToKeyHistory writes to this pane, and the scroll pane lets the history grow past the
    // visible area.
    m_keyHistoryPanel = new JTextPane();
    JScrollPane scrollPane = new JScrollPane(m_keyHistoryPanel);
    panel.add(scrollPane, BorderLayout.CENTER);

    add(panel);
  }

}
