package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulatorKey;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/*************************************************
 * A special tester to demonstrate various ways  *
 * the Emulator can be tailored for other uses.  *
 *************************************************/
public class TestAgencyTester extends JFrame
{
  /** The emulator **/
  protected EmulatorComponent m_emuComp = null;
  /** The Control Panel **/
  protected TestAgencyControlPanel m_controlPanel = null;

  public TestAgencyTester()
  {
    super();
    setTitle("TI-84 Test Agency Tester");

    // When the user closed the
    // frame, exit the application.
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    // The emulator is built before the control panel, because the panel needs it in its
    // constructor.
    m_emuComp = new EmulatorComponent(this);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(m_emuComp, BorderLayout.EAST);
    m_controlPanel = new TestAgencyControlPanel(m_emuComp);
    getContentPane().add(m_controlPanel, BorderLayout.CENTER);
    // Must come after the panel is created; until then the panel's tester is null.
    m_controlPanel.setTester(this);

    // Set up the key listener
    m_emuComp.addEmulatorKeyListener(new EmulatorKeyListener()
    {
      public void keyPressed(TIEmulatorKey key)
      {
        m_controlPanel.appendToKeyHistory(key);
      }
    });

    pack();
    setVisible(true);
    // Install the clipboard security manager
    System.setSecurityManager(new ClipboardSecurityManager());
  }

  /**
   * Kicks the whole thing off
   */
  public static void main(final String[] args)
  {
    // The GUI is built on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable()
    {
      public void run()
      {
        createAndShowGUI(args);
      }
    });
  }

  private static void createAndShowGUI(final String[] args)
  {
    try
    {
      // Set before any component exists; on failure the trace is printed and the default look and
      // feel remains.
      UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    new TestAgencyTester();
  }
}
