package com.ti.eps.emu84.testAgency;

import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.EmuPane;
import com.ti.eps.emu84.app.IApplicationMain;
import com.ti.eps.emu84.util.DisableKeyXMLParser;
import com.ti.util.BufferedImageUtil;
import com.ti.util.CleanStartThread;

import java.awt.Component;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.xml.sax.SAXException;

/**
 * Embeddable emulator holding one EmuPane per face size. Only the pane for m_faceSize is a child
 * at any time.
 */
public class EmulatorComponent extends JComponent implements IApplicationMain
{
    static
    {
        // The new Properties uses the current system properties as defaults, so existing values
        // stay readable. Runs once at class load, before any EmuPane is created.
        Properties prop = new Properties(System.getProperties());
        prop.setProperty("com.ti.emulator.security.key", "YOUR-SECURITY-KEY" );
        prop.setProperty("com.ti.emulator.security.userOrg", "Example Organization" );
        System.setProperties(prop);
    }

    /** Face Size */
    public static final String SMALL = "TI84PlusEmulator_800";
    public static final String MEDIUM= "TI84PlusEmulator_1024";
    public static final String LARGE = "TI84PlusEmulator_1280";

    protected static final String m_faceSizes[] = { SMALL, MEDIUM, LARGE };
    protected String m_defaultFaceSize = MEDIUM;

    /** Face Color */
    public static final String SILVER = "Silver";
    public static final String BLUE   = "Blue";
    public static final String ORANGE = "Orange";
    public static final String PINK   = "Pink";

    protected static final String m_faceColors[] = { SILVER, BLUE, ORANGE, PINK };
    protected String m_defaultFaceColor = SILVER;

    /** MainFrame */
    protected JFrame m_mainFrame = null;

    /** Hashmap storing the EmuPanes keyed by face size */
    protected static HashMap m_mapEmuPanes = null;
    protected static String m_faceSize;

    /** Constructor */
    public EmulatorComponent(JFrame mainFrame)
    {
        m_mainFrame = mainFrame;
        initComponent();
    }
    
    public void setContainer(JFrame mainFrame)
    {
        m_mainFrame = mainFrame;
    }

    /**
     * Calculator needs to be resized
     * @param faceSize String to describe size type
     */
    public synchronized void setFaceSize(String faceSize)
    {
        EmuPane oldEmuPane = (EmuPane)m_mapEmuPanes.get(m_faceSize);
        EmuPane newEmuPane = (EmuPane)m_mapEmuPanes.get(faceSize);
        
        // A size with no pane is ignored: either it is unknown or the background thread has not
        // built it yet. The current pane stays.
        if ( newEmuPane == null )
            return;

        int count = getComponentCount();
        Object obj = null;

        for ( int i = 0; i < count; ++i )
        {
            obj = getComponent(i);
            
            if ( obj instanceof EmuPane )
            {
                // Removal shifts later children down, so index and count both step back.
                this.remove(i);
                --i;
                --count;
            }
        }

        // Same size requested again: re-add the pane without rebinding key listeners or copying
        // color.
        if ( newEmuPane.equals(oldEmuPane) )
        {
            add(newEmuPane);
            newEmuPane.updateDisabledKeys(true);
            this.validate();
            newEmuPane.resetSize();
            resetSize();
            return;
        }
        
        // Change calculator face size
        m_faceSize = faceSize;
        
        // The first call has no old pane, so the new pane keeps its own color.
        if( oldEmuPane != null )
        {
            // Change new calculator pane to same color
            newEmuPane.setFaceColor(oldEmuPane.getFaceColor());
            
            // Remove key press listener from image button
            oldEmuPane.removeKeyPressListenerFromImageButtons();
        }
        
        // Add key bind to new image button
        newEmuPane.addKeyPressListenerToImageButtons();
        
        // Add new calculator pane to main calculator panel
        this.add(newEmuPane);
        
        // Makesure disable keys added to new emuPane
        newEmuPane.updateDisabledKeys(true);
        
        // This revalidates the contents of the container, so any
        // subcomponents of the container (the pane) that have
        // "become invalid" as a result of the size change are laid
        // out again. 
        this.validate();
        
        // Make sure all the new emuPane's parents are updated
        newEmuPane.resetSize();
        
        resetSize();
    }

    public void setFaceColor(String faceColor)
    {
        // Applies only to the current pane; setFaceSize copies this color to the next size shown.
        EmuPane emuPane = getEmuPane();
        emuPane.setFaceColor(faceColor);
    }

    /**
     * Enable All Keys
     */
    public void enableAllKeys()
    {
        getEmuPane().enableAllKeys();
    }

    /**
     * Disable the keys listed in the given XML file
     */
    public void disableKeys(String disableKeysXMLPath) throws SAXException, IOException
    {
        TIEmulator84VirtualKey[] keysToDisable = DisableKeyXMLParser.xmlToDisableKeyArray( disableKeysXMLPath );
        
        // A null result disables nothing and leaves earlier disabled keys as they are.
        if( keysToDisable != null )
            getEmuPane().disableKeys( keysToDisable );
    }

    /** getAns */
    public Object getAns()
    {
        return getEmuPane().getEmulator().getAns();
    }

    /** getScreen */
    public BufferedImage getScreen()
    {
        DataBufferByte databuf;
        boolean isMacTenTwo;
        BufferedImage orig = getEmuPane().getEmulator().GetScreenNoCursor();
        databuf = (DataBufferByte)orig.getRaster().getDataBuffer();
        byte[] dataBytes = databuf.getData();
        int len = dataBytes.length;
              
        isMacTenTwo = BufferedImageUtil.isMacTenTwo();
        
        // Reverses the bit order of every byte in the emulator image's own buffer, then returns a
        // copy.
        if( isMacTenTwo ){
            for( int i = 0; i < len; i++ ){
                dataBytes[i] = BufferedImageUtil.switchBitOrder(dataBytes[i]);
            }
          }
      
          return BufferedImageUtil.copy(orig);
      }


    /** loadState */
    public void loadState(File calcStateFile) throws FileNotFoundException, LoadStateException
    {
        if(calcStateFile == null)
        {
            // A null file means the default emulator state.
            getEmuPane().LoadDefaultEmulatorState();
        }
        else
        {
            TIEmulator emuCore = getEmuPane().getEmulator();
            try
            {
                emuCore.RestoreState(calcStateFile);
            } catch (RuntimeException re){
                JOptionPane.showMessageDialog(null, "Please verify that you have selected a valid state file.\n Load state file failed.");
                return;
            } catch (IOException re){
                JOptionPane.showMessageDialog(null, "Please verify that you have selected a valid state file.\n Load state file failed.");
                return;
            }
            // After a restore the core is resumed, and ON is pressed and released so the
            // calculator is switched on.
            emuCore.Continue();        
            // Signal that the calculator is now ON 
            emuCore.PushKeyDown(TIEmulator84Key.ON);
            emuCore.ReleaseKey(TIEmulator84Key.ON, true); 
        }
    }

    /**
     * @param keyListener
     */
    public void addEmulatorKeyListener(EmulatorKeyListener keyListener)
    {
        // Listeners are held in JComponent's inherited listenerList.
        listenerList.add(EmulatorKeyListener.class, keyListener);
    }

    /**
     * @param keyListener
     */
    public void removeEmulatorKeyListener(EmulatorKeyListener keyListener)
    {
        listenerList.remove(EmulatorKeyListener.class, keyListener);
    }
   
    /**
     * @param key
     */
    public void clickKey(TIEmulatorKey key)
    {
        // A click is a press immediately followed by a release on the current pane.
        EmuPane pane = getEmuPane();
        pane.pushKeyDown(key);
        pane.releaseKey(key);
    }
    
    /**
     * Returns the EmuPane for the current face size
     */
    public synchronized EmuPane getEmuPane()
    {
        return (EmuPane)m_mapEmuPanes.get( m_faceSize );
    }
    
    public void ResetEmulator()
    {
        // Resets to the default state; any exception is discarded.
        try
        {
            loadState(null);
        }
        catch(java.lang.Exception e) {}
    }

    /**
     * Does nothing here, though setFaceSize calls it after every switch.
     */
    public void resetSize()
    {
    }

    public void exitApp()
    {
    }

    public JFrame getMainFrame()
    {
        return m_mainFrame;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////
    protected void initComponent()
    {
        EmuPane emupane;

        // Force layout as a BoxLayout.Y_AXIS for NPane and CPane placement
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));

        try
        {
            // Create an EmuPane.
            emupane = new EmuPane(this, m_defaultFaceSize, m_defaultFaceColor, false);
        }
        catch(java.io.FileNotFoundException fnfe)
        {
            fnfe.printStackTrace();
            return;
        }

        // Only the first instance stores its default pane; a later instance shows the pane already
        // in the shared map.
        if ( m_mapEmuPanes == null )
        {
            // Create HashMap and add pane to it
            m_mapEmuPanes = new HashMap();
            m_mapEmuPanes.put(m_defaultFaceSize, emupane);
        }
            
        // Set the default size
        this.setFaceSize(m_defaultFaceSize);
        this.ResetEmulator();
        
        // allow to categories all key-press event from all different zoom's keypad
        KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(
        new KeyEventDispatcher() 
        {
            // Registered globally for each instance and never removed. Only events from this
            // component's descendants are forwarded, and returning false lets normal processing
            // continue.
            public boolean dispatchKeyEvent(KeyEvent e) 
            { 
                Component originatingComp = e.getComponent();
                
                // Make sure only key events from children of MainPane are captured
                if ( originatingComp!=null && EmulatorComponent.this.isAncestorOf( originatingComp ) )
                    EmuPane.keyPressMediatorSource.fireActionPerformed( new ActionEvent(e, e.getID(), "") );

                return false;//return true stops the keyEvent from being processed further.
            }
        });
        
        // Create the EmuPanes for the other face sizes in the background
        
        (new CleanStartThread(){

            public void run(){
                try{
                    
                    // Uses the same lock as setFaceSize and getEmuPane, so those calls wait until
                    // the other sizes are built. The size check skips the work when the map is
                    // already full.
                    synchronized(EmulatorComponent.this){
                       if ( m_mapEmuPanes.size() < m_faceSizes.length )
                       {
                           // Loop through each different face size
                           for ( int i = 0; i < m_faceSizes.length; ++i )
                           {
                               // Create a new emuPane for each different size.
                               if ( m_faceSizes[i].compareTo(m_defaultFaceSize) != 0 )
                               {
                                   EmuPane emupane = new EmuPane(EmulatorComponent.this, 
                                                                 m_faceSizes[i], 
                                                                 m_defaultFaceColor, false);
                                                             
                                   m_mapEmuPanes.put(m_faceSizes[i], emupane);
                               }
                           }
                       }
                   }
                }
                catch(java.lang.Exception e){
                    e.printStackTrace();
                }
            }
        }).start();

        // Category all the respond from zoom's emulator keypad
        EmuPane.emulatorKeyPressDoneSource.addActionListener(
        new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The source is static on EmuPane, so every instance receives keys from any
                // EmuPane.
                if( e.getSource() instanceof TIEmulatorKey )
                    fireEmulatorKeyEvent( (TIEmulatorKey)(e.getSource()) );
            }
        });
    }
    
    protected void fireEmulatorKeyEvent( TIEmulatorKey key )
    {
        // getListeners returns an array copy, so listeners may be added or removed during
        // dispatch.
        EmulatorKeyListener[] listeners = listenerList.getListeners(EmulatorKeyListener.class);

        for ( int i = 0; i < listeners.length; ++i )
            listeners[i].keyPressed( key );
    }
}
