package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACImageButton;
import com.ti.eps.emu.TIEmulator;
import com.ti.eps.emu.TIEmulator84;
import com.ti.eps.emu.TIEmulator84Key;
import com.ti.eps.emu.TIEmulator84VirtualKey;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.EmulatorKeyPressAction;
import com.ti.eps.emu84.app.action.EmulatorKeyReleaseAction;
import com.ti.eps.fileUtilities.FileCopy;
import com.ti.util.CleanStartThread;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.File;
import java.io.FileNotFoundException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Defines a composite UI element that acts as a GUI calculator emulator:
 * the calculator face, its buttons and its screen.
 * 
 * The emulator and its screens are static and shared by all instances of this class.
 */
public class EmuPane extends JLayeredPane implements ITestAgency, ActionListener {
  
  static final Logger LOG = Logger.getInstance(EmuPane.class);

  /**
   * This is the zoom factor that the application is normally run with...
   * used for calculator emulator purposes.
   */
  public  final static int DEFAULT_ZOOM = 2;
  
  public  final static int EMUKEY_CLICK=42;
  /**
   * Expects EmulatorKey Clicks with durations.
   */
  public  final static int EMUKEY_CLICK_WITH_DURATION = 43;
    
  protected static String nameOf84SEImgResource = "TI84PSE-default.84state";
    
  protected        static TIEmulator84         s_emu = null;  
  protected static CalcScreen             s_calcScreen;
  protected static CalcScreen             s_bigcalcScreen;

  protected static boolean                s_bigcalcScreenResizing = false;
  protected static Dimension              s_sizeScreen = null;
  protected static Timer                  s_timerScreenUpdate;
  protected static Timer                  s_timerBigScreenUpdate;
  
  final static int TICKSTOAPDPREVENT = 40;       
  static int s_ticksToAPDPrevent = TICKSTOAPDPREVENT;
  final static int SCREEN_PAINT_INTERVAL = 35; // this is the # of milliseconds between each screen repaint
  final static int BIGSCREEN_PAINT_INTERVAL = 333; // new repaint interval for big screen. Fixed at 1/3 of a second. 
  
  // variables used by TriModeView and associated accelerator keys
  protected static HashMap keyboardStrokeToEmulatorKey = null; // KS -> EK
  /**
   * The null entry stands for no modifier; getModifierPerMode returns null in normal mode and the
   * disabled-key sets are looked up by these three values.
   */
  protected static TIEmulatorKey[] modifierKeys = new TIEmulatorKey[]{null, TIEmulator84Key.SECOND, TIEmulator84Key.ALPHA };
  protected static HashMap modifierToDisableKeysSet = null; // modifier -> keys disabled    
  
  // action sources fired on key press completion, key press mediation and tri-mode view updates
  public static TIActionSource emulatorKeyPressDoneSource = new TIActionSource();
  public static TIActionSource keyPressMediatorSource = new TIActionSource();
  public static TIActionSource updateTriModeViewSource = new TIActionSource();
  
  protected TIEmulatorKey m_currentKeyModifier = null; // cache
    
  protected    ACImageButton[]  calc_btn_arr  = new ACImageButton[TIEmulator84Key.keys.length];         
  protected    JLabel           m_calcImage;
  protected    Point            m_ptScreen=new Point(47, 65);

  /**
   * store a reference to the applicationMain object. the applicationMainForm that instantiated
   * the calculator
   */
  protected IApplicationMain applicationMain = null;     // the instance of the main application calling

  protected   double zoom = DEFAULT_ZOOM; 
  protected   int screenPositionX = 47; // this is X location of the emulator screen
  protected   int screenPositionY = 65; // this is Y location of the  emulator screen
  protected   String m_faceColor = "";

	/**
	 * Save the keyEvent for the held down key so that we can return the originating key event when the key is released and
	 * it happens to occur in another mode. 
	 */ 
	protected HashMap m_keysHeldDown  = new HashMap(); // of KeyEvent indexed by key code
	
	/**
	 * defines the mappings from emulatorKey to AC Buttons
	 */
	protected HashMap emulatorKeyToCalcButton = new HashMap(); // EK -> ACIB
	
  /**
   * names the face size and therefore determines which set of resources
   * are going to be loaded to produce the UI for this component.
   */
  protected String m_faceSizeName =""; 
  
  /**
   * utility variable used to defer calculator keyboard processing to calculator buttons
   */
  private ACImageButton m_currentButtonDown = null;
  
  
  /**
   * cached screen data last shown on the calculator screen
   */
  protected static byte[] lastScreenBufData  = new byte[TIEmulator84.m_lcdbytes_len];

  /**
   * cached screen data last shown on the big calculator screen
   */
  protected static byte[] lastScreenBufData2 = new byte[TIEmulator84.m_lcdbytes_len];

  
  public String getFaceColor(){
    return m_faceColor;
  }

  public void setFaceColor(String faceColor){
    // faceColor must not be null; compareTo throws on null. An equal name leaves the current image
    // in place.
    if (m_faceColor.compareTo(faceColor) == 0) {
      return; // if the passed in color === the existing color then don't do anything; 
    }
    // otherwise, do the work to change the face color
    doSetFaceColor(faceColor);
  }

  protected void doSetFaceColor(String faceColor){
      m_faceColor = faceColor;
      
      if(m_calcImage!= null){
        remove(m_calcImage);
      }
      
      TIAppResources resources =new TIAppResources(m_faceSizeName,Locale.getDefault());
      m_calcImage = new JLabel(Utils.getResourceIcon(m_faceColor + "EmulatorBaseIcon", resources));
      m_calcImage.setBounds(getInsets().left, getInsets().top, m_calcImage.getPreferredSize().width, m_calcImage.getPreferredSize().height);
    		m_calcImage.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
      // The base image goes in DEFAULT_LAYER so the buttons and screen in PALETTE_LAYER are drawn
      // above it.
      add(m_calcImage, DEFAULT_LAYER);

  }
      
  /**
   * Return a string representation of the current face size of this object
   */
  public String getFaceSize(){
    return m_faceSizeName;
  }
  
  protected void setFaceSize(String faceSizeName){
    if (m_faceSizeName.compareTo(faceSizeName) == 0) {
        return; // if the passed in size === the existing size then don't do anything 
      }

    // otherwise, do the real work here.
    doSetFaceSize(faceSizeName);
  }
  
  /** 
   * Change the size of the component by loading the next face resource  
   *
   * @param faceSizeName is the name of the portion of the resource file that will provide the new size information.
   */
  protected void doSetFaceSize(String faceSizeName){
    m_faceSizeName = faceSizeName;
    TIAppResources resources =new TIAppResources(faceSizeName,Locale.getDefault());
    // Runs after m_faceSizeName is updated so the base image comes from the new size's resources;
    // the component size below is taken from that image.
    doSetFaceColor(m_faceColor); // so that you get a new m_calcImage of the correct size

    // size the component to the face image
    Dimension size = new Dimension(m_calcImage.getPreferredSize().width,m_calcImage.getPreferredSize().height);
    setPreferredSize(size);
    setMaximumSize(size);
    setMinimumSize(size);

    // Each resource value defaults to the current field value, so a face size without these keys
    // keeps the previous zoom and position; a malformed value throws NumberFormatException.
    zoom = Double.parseDouble(resources.getString("EmulatorScreen.Zoom", String.valueOf(this.zoom)));
    screenPositionX = Integer.parseInt(resources.getString("EmulatorScreen.X-Position", String.valueOf(this.screenPositionX)));
    screenPositionY = Integer.parseInt(resources.getString("EmulatorScreen.Y-Position", String.valueOf(this.screenPositionY)));

    /**
     * create the collection of ImageButton objects, these will be our Calculator buttons on the face of the component.
     */     
    for (int i = 0; i < calc_btn_arr.length; ++i){
      // The old button is removed before its replacement is added; the map entry for the same key
      // is overwritten, so it always points to the current button.
      if(calc_btn_arr[i] != null){
        remove(calc_btn_arr[i]); // the button of the former face size
      }
      // create a new ACIB calculator button and initialize it with a new EmulatorKeyReleaseAction
      calc_btn_arr[i] = addImageButton(TIEmulator84Key.keys[i]);
      // initialize mapping between EmulatorKey and AC ImageButton
      emulatorKeyToCalcButton.put(calc_btn_arr[i].getKey(), calc_btn_arr[i]);
    }
      
    /**
     * define a global mapping between keystrokes and emulatorkeys
     */
    if ( null == EmuPane.keyboardStrokeToEmulatorKey){
      EmuPane.keyboardStrokeToEmulatorKey = new HashMap();
      for (int i = 0; i < KeystrokeMapping.normalKeyMapping.length; ++i){
        EmuPane.keyboardStrokeToEmulatorKey.put(KeystrokeMapping.normalKeyMapping[i].stroke, KeystrokeMapping.normalKeyMapping[i].key);
      }
      for (int i = 0; i < KeystrokeMapping.smartPadAppKeys.length; ++i){
        EmuPane.keyboardStrokeToEmulatorKey.put(KeystrokeMapping.smartPadAppKeys[i].stroke, KeystrokeMapping.smartPadAppKeys[i].key);
      }
    }
        
    // define a global mapping from emulator key modifiers to concomitant disabled EmulatorKeys
    if ( null == EmuPane.modifierToDisableKeysSet){
      modifierToDisableKeysSet = new HashMap();
      for (int i = 0; i < EmuPane.modifierKeys.length; ++i){
        modifierToDisableKeysSet.put(modifierKeys[i],      // keys indexed by modifier key
                                     new HashSet());       // store them as a HashSet of keys
      }
    }
    
  }


  /**
   * Return one of the simple buttons that have direct emulator to ImageButton mapping
   */
  public ACImageButton getACImageButton(int ind){
    return calc_btn_arr[ind];
  }

  /**
   * Return the ImageButton mapped to the given emulator key
   */  
  public ACImageButton getACImageButton(TIEmulatorKey k){
    return (ACImageButton) emulatorKeyToCalcButton.get(k);
  }
  
  /**
   * Construct the calculator emulator pane, loading the user's current state.
   */
  public EmuPane(IApplicationMain appMainForm, String faceSizeName, String faceColor) throws FileNotFoundException{
    this(appMainForm, faceSizeName, faceColor, true); // note this will attempt a load of the user's "current.84state" in their userdata directory.
  }

    /**
     * Construct the javaCalculator Emulator.
     *
     * Note well: The emulator is shared by all instances of this class.
     *
     * @param faceSizeName the name of the face size resources to load
     * @param attemptLoadUsersCurrentState determine whether or not the emulator loads the user's current.84state.  
     */
  public EmuPane(IApplicationMain appMainForm, String faceSizeName, String faceColor, boolean attemptLoadUsersCurrentState) 
                          throws FileNotFoundException{
    super();    
    
    // Must run before the face is built and before s_calcScreen is used below, because the screens
    // only exist after it.
    initEmulator(attemptLoadUsersCurrentState);

    this.applicationMain = appMainForm;
    setBackground(Color.WHITE);  
    
    m_faceColor = faceColor;

    // Calls doSetFaceSize directly, skipping setFaceSize's equality check, so the face and buttons
    // are always built; m_faceColor is set first so the right base image is loaded.
    doSetFaceSize(faceSizeName);
    
    // ensure the pane and its parts can take the keyboard focus
    m_calcImage.setFocusable(true);
    s_calcScreen.setFocusable(true);
    setFocusable(true);
    

    addMouseListener(new MouseAdapter(){
      public void mousePressed(MouseEvent e){
        super.mousePressed(e);
          // Clicking the pane takes the keyboard focus so key events reach it.
          requestFocus();
      }
    });  
    
  }
  
  void initEmulator(boolean attemptLoadUsersCurrentState) throws FileNotFoundException{
	  synchronized(getClass()){
		  // The emulator and both screens are created once for all panes; later panes return here
		  // and keep the state already loaded, so attemptLoadUsersCurrentState only counts for the
		  // first pane.
		  if (s_emu != null){
			  return;
		  }	    
		  s_emu = new TIEmulator84();
		  s_sizeScreen = s_emu.getScreenDimension();
		  BufferedImage scrBlank = new BufferedImage(s_sizeScreen.width,
				  s_sizeScreen.height,
				  BufferedImage.TYPE_BYTE_BINARY);
		  Graphics2D grph = scrBlank.createGraphics();
		  grph.setColor(Color.white);
		  grph.fill( new Rectangle2D.Double(0,0,scrBlank.getWidth(),scrBlank.getHeight()) );
		  grph.dispose();
		  
		  s_calcScreen = new CalcScreen(scrBlank);
		  // this will blank the screen shot, and it'll update CalcScreen correctly
		  s_calcScreen.setBorderWidth(0);
		  
		  s_bigcalcScreen = new CalcScreen(scrBlank);
		  s_bigcalcScreen.setBorderWidth(3);
		  
		  if (attemptLoadUsersCurrentState){
			  File file = new File (UserPropertyManagement.getUserDataPath(), 
					  "current.84state");
			  
			  LoadEmulatorState(file);
		  }
		  else {
			  LoadEmulatorState(null);// this loads the default state
		  }	    
	  }
	    
  }
  
   /**
    * @param buttonKey what would the imageButton do if it is pressed. E.g. TIEmulator84Key.F2
    * @return the referenced ImageButton.
    */
	protected ACImageButton addImageButton(TIEmulator84Key buttonKey){   
	 ACImageButton imageButton = new ACImageButton(new EmulatorKeyReleaseAction(buttonKey, m_faceSizeName, applicationMain));
	 // The press action runs when the button goes down and the release action when it comes up;
	 // updateDisabledKeys reads the key from the release action.
	 imageButton.setPressAction(new EmulatorKeyPressAction(buttonKey, m_faceSizeName, applicationMain));
	
	 // put the button in a positional layer above the base calculator image
	 add(imageButton,PALETTE_LAYER);
	 return imageButton;
	}

  /**
   * Register this pane as a listener on the key press mediator source,
   * so that keyboard events are reflected on the calculator buttons.
   */
  public void addKeyPressListenerToImageButtons(){
    keyPressMediatorSource.addActionListener(this);
  }

  public void removeKeyPressListenerFromImageButtons(){
    keyPressMediatorSource.removeActionListener(this);
  }


  /**
   * Press or release the calculator button matching a mediated key event.
   * Enter and space key events are consumed.
   */
  public void actionPerformed(ActionEvent actionEvent){
    Object actionSource = actionEvent.getSource();
    if (actionSource instanceof KeyEvent){
      KeyEvent e = (KeyEvent) actionSource;
      Object src = e.getSource();
      ACImageButton button = getButtonFromKeyEvent(e);
      
      if (button != null){
        if (actionEvent.getID() == KeyEvent.KEY_PRESSED){
          // Only one button is shown pressed at a time; a new key press raises the previous one.
          if (m_currentButtonDown != null){
            m_currentButtonDown.up();
          }
          button.down();
          m_currentButtonDown = button; 
        } else if ((actionEvent.getID() == KeyEvent.KEY_RELEASED)
                   && (m_currentButtonDown == button)){
            button.up();
            m_currentButtonDown = null;           
        }
      }
      // Enter and space are consumed so later handlers that honour consumption do not also act on
      // them.
      if ((e.getKeyCode() == KeyEvent.VK_ENTER)
          || (e.getKeyCode() == KeyEvent.VK_SPACE)){
          e.consume();
      }
    }
  }
  
  protected ACImageButton getButtonFromKeyEvent(KeyEvent e){
    ACImageButton button = null;
    transNumericPadToNormalKey(e); // transform keycode to pseudo-virtual key code.
    // Modifiers are the sum of the extended and the old-style masks; the keystroke mapping and
    // transNumericPadToNormalKey rely on this same combined form.
    int modifiers = e.getModifiersEx() + e.getModifiers();
    char keychar = e.getKeyChar();

    /**
     * Ignore repeated presses of a key already held down; on release use the cached press event
     */
    if (e.getID() ==  KeyEvent.KEY_PRESSED){
      // Auto-repeat sends KEY_PRESSED again while a key is held; only the first press per key code
      // is acted on until its release clears the entry.
      if (m_keysHeldDown.get( new Integer(e.getKeyCode())) != null){
        return null;
      } else {
        m_keysHeldDown.put( new Integer(e.getKeyCode()), e);
      } 
    }else if (e.getID() ==  KeyEvent.KEY_RELEASED){
      // The release uses the modifiers and character of the cached press, so letting go of Shift
      // first still resolves to the same button that went down.
      KeyEvent cachedEvent = (KeyEvent) m_keysHeldDown.remove(new Integer(e.getKeyCode()));
      if (cachedEvent!= null){
        modifiers = cachedEvent.getModifiersEx()
                        + cachedEvent.getModifiers();
        keychar = cachedEvent.getKeyChar();
      }
    }
    
    KeyStroke keystroke = KeyStroke.getKeyStroke(e.getKeyCode(), modifiers);
    // Lookup order is character first, then keystroke with modifiers, then the Ctrl form of a
    // plain special key; the first hit wins.
    button = (ACImageButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get( new Character(keychar)));

    if (null == button){
      button = (ACImageButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get(keystroke));
    }   
    if (null == button){
      if (isPlainVersionOfSpecialKey(e)){
        // fall back to the Ctrl version of an unmodified special key
        KeyStroke keystrokeWithCtrl = KeyStroke.getKeyStroke(e.getKeyCode(), KeyEvent.CTRL_DOWN_MASK);
        button = (ACImageButton) emulatorKeyToCalcButton.get(keyboardStrokeToEmulatorKey.get(keystrokeWithCtrl));
      }
    }

    return button;
  }

  /**
   * Whether the event is an arrow, delete, backspace or enter key pressed without modifiers.
   */
  public static boolean isPlainVersionOfSpecialKey(KeyEvent e){
    int keycode = e.getKeyCode();
    int modifiers = e.getModifiersEx() + e.getModifiers();
    boolean plainSpecialKey = (
        (  keycode == KeyEvent.VK_LEFT
           || keycode == KeyEvent.VK_UP
           || keycode == KeyEvent.VK_RIGHT
           || keycode == KeyEvent.VK_DOWN
           || keycode == KeyEvent.VK_DELETE
           || keycode == KeyEvent.VK_BACK_SPACE
           || keycode == KeyEvent.VK_ENTER
           ) && modifiers == 0);
    return plainSpecialKey;
 }
  
  /**
   * sets Emulators state to factory standard
   * @throws FileNotFoundException
   */
  public void LoadDefaultEmulatorState() throws FileNotFoundException {
	    try {
	    	URL urlRes = EmuPane.class.getClassLoader().getResource("resources/" + nameOf84SEImgResource); //resources/TI84PSE-default.84state
	    	URLConnection conn = urlRes.openConnection();
	    	System.out.println("Classloader relative state file path is " + urlRes);
	    	// RestoreState takes a File, so the bundled resource, which may sit inside a jar, is
	    	// copied to a temporary file that is removed when the JVM exits.
	    	File emuStateFile = File.createTempFile("TISV", ".84state", UserPropertyManagement.getTempFolder());
	    	emuStateFile.deleteOnExit();
	    	FileCopy.copy(conn.getInputStream(), emuStateFile);
	    	s_emu.RestoreState (emuStateFile);
	    }catch (Exception exp){
	    	LOG.error ("RestoreState caught", exp);
	    	TIAppResources resources = new TIAppResources (ResourceManagement.getAPP_NAME(), Locale.getDefault());
	    	throw new FileNotFoundException(resources.getString("Error.LoadDefaultStateFile"));
	    }
  }
  
  /**
   * Restore the emulator's state given a 84state file. If no file if provided, the default state is loaded.
   * @param emuStateFile Can be null to force default state restoration.
   * @throws FileNotFoundException 
   */
  public void LoadEmulatorState(File emuStateFile) throws FileNotFoundException {
	    try {
	    	// A missing file is not an error: it silently loads the default state without a
	    	// dialog.
	    	if ( (emuStateFile != null) && (emuStateFile.exists()) ) {
	    		s_emu.RestoreState (emuStateFile);
	    	}else {
	    		// load the default state
	    		LoadDefaultEmulatorState();
			}
	    } catch (Exception exp){
	          LOG.error("RestoreState caught", exp);
	          final TIAppResources resources = new TIAppResources (ResourceManagement.getAPP_NAME(), Locale.getDefault());
	          // Any failure falls back to the default state; if that also fails its
	          // FileNotFoundException leaves this method and neither the dialog nor the restart
	          // below happens.
	          LoadDefaultEmulatorState();
	          SwingUtilities.invokeLater(new Runnable() {
	              public void run() {
	                JOptionPane.showMessageDialog(applicationMain.getMainFrame(),
	                                              resources.getString("Error.LoadStateFile"),
	                                              resources.getString("AppName"),
	                                              JOptionPane.ERROR_MESSAGE);
	              }
	          });
	    }

    // After any restore the emulator is resumed and ON is tapped on the Swing event thread; the
    // paint timers are then started if not yet running.
    SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          s_emu.Continue();
          s_emu.PushKeyDown(TIEmulator84Key.ON);
          s_emu.ReleaseKey(TIEmulator84Key.ON,true);
        }
    });

    StartScreenPaintTimer();
  }
  
  // starts the timers that refresh the calculator screens
  protected static void StartScreenPaintTimer()
  {
    if (s_timerScreenUpdate==null) {
      s_timerScreenUpdate = new Timer();
      // Runs on a java.util.Timer thread rather than the Swing event thread, starting 2000 ms
      // after scheduling and then every 35 ms with fixed delay; created only once for all panes.
      s_timerScreenUpdate.schedule(new TimerTask() {
              public void run() {
                  //If image isn't busy, updating, and the calculator is running, update the image.
                  if (s_calcScreen.isBusy() == false && s_emu.IsCalcRunning() && s_calcScreen.isShowing()) {
                    BufferedImage screen  = s_emu.GetScreen();
                    // Each timer compares against its own cache, so an update seen by one screen
                    // never hides the change from the other.
                    byte[] newScreenBufData = ((DataBufferByte)screen.getRaster().getDataBuffer()).getData();
                    if ( EmuPane.compareAndCacheImage(newScreenBufData, lastScreenBufData) ){
                      s_calcScreen.setScreenShot(screen);
                    }
                  } 
              }
            }, 2000, SCREEN_PAINT_INTERVAL); // this is the response time in MS (35) to the screen update
    } // end if
    if (s_timerBigScreenUpdate == null) {
      s_timerBigScreenUpdate = new Timer();
      // Same as the small-screen timer but every 333 ms, and it skips ticks while the big screen
      // is hidden or being resized.
      s_timerBigScreenUpdate.schedule(new TimerTask() {
              public void run() {
                  // No need to paint if nobody's around.
                  // also, if resizing the window, skip it. 
                  if (s_bigcalcScreen.isShowing() && ! s_bigcalcScreenResizing ) { 
                    BufferedImage screen  = s_emu.GetScreen();
                    byte[] newScreenBufData = ((DataBufferByte)screen.getRaster().getDataBuffer()).getData();
                    //if one of the elements in the bitmap array is different from the prior, update the big screen 
                    if ( EmuPane.compareAndCacheImage(newScreenBufData, lastScreenBufData2) )
                      s_bigcalcScreen.setScreenShot(screen);
                  } // end if
              } // end run()
            }, 2000, BIGSCREEN_PAINT_INTERVAL); // this is the response time in MS the screen update (333)
    } // end if
  } // end StartScreenPaintTimer
  

  /**
   * compare the last calculator screen image we displayed with the next image 
   * we just got from the calculator, updating the cache.
   * Returns true if they differ.
   */
  protected static boolean compareAndCacheImage( byte[] newScreenData, 
                                          byte[] cachedScreenData){
    boolean different = false;
    // Copies every differing byte into the cache while comparing, so the next call compares
    // against what was just shown; the cache must be at least as long as the new data.
    for (int i = 0; i < newScreenData.length; ++i){
      if (cachedScreenData[i] != newScreenData[i]){
        different = true;
        cachedScreenData[i] = newScreenData[i];     // update the cache's value for the next time around
      }
    }
    return different;
  }
  
  /**
   * Place the shared calculator screen on this pane at the configured zoom and position.
   */
  public void resetSize(){
    if ( null == s_calcScreen){
      return;
    }
    
    Container calcScreenParent = s_calcScreen.getParent();
    if (calcScreenParent != null){
      calcScreenParent.remove(s_calcScreen);
    }
    // The small screen is a single shared component and a Swing component has one parent, so it is
    // moved onto whichever pane last called resetSize.
    add(s_calcScreen, javax.swing.JLayeredPane.PALETTE_LAYER);
    
    s_calcScreen.setZoomfactor(zoom);
    s_calcScreen.setBounds(getInsets().left + screenPositionX, getInsets().top + screenPositionY, s_calcScreen.getPreferredSize().width,  s_calcScreen.getPreferredSize().height);
    // The big screen returns to the default zoom until sizeBigCalcScreen sets a fitted one.
    s_bigcalcScreen.setZoomfactor(DEFAULT_ZOOM);
  }

  /**
   * Resize the bigCalcScreen to match the space advertised. 
   * The zoom factor is never below 2.
   */
  public void sizeBigCalcScreen(Dimension maxSize) {
    int zoomFactor = 0;
    
    zoomFactor = biggestAllowableBigZoom(maxSize); //get the biggest zoom allowable
        
    // do the resize
    if (s_bigcalcScreen.getZoomfactor() != zoomFactor)
      s_bigcalcScreen.setZoomfactor(zoomFactor);
  }
  
  
  public void bigCalcScreenResizing(boolean value) {
    s_bigcalcScreenResizing = value;
    }

  /**
   * Get the size of the calculator screen multiplied by the zoomFactor.
   */
  public Dimension screenSizeAtZoomFactor(int zoomFactor){
    return new Dimension(s_sizeScreen.width * zoomFactor, s_sizeScreen.height*zoomFactor);
  }
  
  /**
   * given a max size for a figure to be displayed, this returns the 
   * biggest allowable zoom factor that still fits inside of the maxsize
   * and with aspect ratio maintained.
   */
  protected int biggestAllowableBigZoom(Dimension maxSize) {
        
    // magic number for minimum horizontal frame margin
    final int mHm = 10;
    // magic number for minimum vertical frame margin
    final int mVm = 10;
    
    /**
     * The zoom factor never goes below the default of 2.
     */
    int zoomPerWidth = (maxSize.width - mHm)/s_sizeScreen.width;
    int zoomPerHeight = (maxSize.height - mVm) / s_sizeScreen.height;
    int smallerZoom = zoomPerWidth < zoomPerHeight ? zoomPerWidth : zoomPerHeight;
    
    return (smallerZoom) > (DEFAULT_ZOOM) ? smallerZoom : DEFAULT_ZOOM;
  }
  
  /**
   * Return the shared emulator.
   */
  public TIEmulator getEmulator(){
    return s_emu;
  }

  /**
   * Push the given key down on the emulator.
   */
  public void pushKeyDown(TIEmulatorKey key){
    new PushKeyDownThread(this, key).start(true);
  }
    
  /**
   * Release the given key on the emulator.
   * @param key the TIEmulatorKey that should be returned to an upward position
   */
  public void releaseKey(TIEmulatorKey key){
    new ReleaseKeyThread(this, key).start(true);
  }
  
  /**
   * Push Key down, then up after duration milliseconds  
   */
  public void pressKeyForDuration(TIEmulatorKey key, int duration) {
    // The key must have a button, otherwise this throws NullPointerException; the button stays
    // shown pressed until PressKeyThread releases it.
    ACImageButton button = getACImageButton(key);
    button.setPressed(true);
    new PressKeyThread(this, duration, key, button).start();
  }
  
  
  
  public void updateTriMode(){
	Date mark = new Date();
	  
    // Listeners run on the calling thread, and the log below reports how long they took.
    updateTriModeViewSource.fireActionPerformed(new ActionEvent(this, // who's this from?
                                           0, // what's it's event ID number
                                           "Update Tri-mode View") // what is the name of the event or its keyID text?
                               );
    
    Date now = new Date();
    LOG.info("trimode took " + (now.getTime() - mark.getTime()) + " ms");
  }

  public BufferedImage GetScreen(){
    return s_emu.GetScreen();
  }

  CalcScreen getBigCalcScreen(){
    return s_bigcalcScreen;
  }
  
  public void enableAllKeys(){
    // A null key is among the modifiers, so the map holds a set for normal mode under the null
    // key, next to the SECOND and ALPHA sets.
    for (Iterator it = modifierToDisableKeysSet.keySet().iterator(); it.hasNext();){
      HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(it.next());
      disableKeysSet.clear();
    }
    updateDisabledKeys(true);
  }
  
  public void disableKeys(TIEmulator84VirtualKey []keys){
    // Clears every set first, so each call replaces the disabled keys rather than adding to them;
    // an empty array enables all keys.
    enableAllKeys();
    for (int i = 0; i < keys.length; ++i ){
      // Each key's modifier must be null, SECOND or ALPHA, because only those have a set; any
      // other value gives a null set and a NullPointerException.
      HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(keys[i].getModifierKey());
      // Let the Emulator know that even though it is mapped to a 2nd key, it IS disabled all the same!
      disableKeysSet.add( keys[i].getPhysicalKey() );
    }
    // when any key is disabled, the ZERO key in 2nd mode is disabled as well
    if (keys.length > 0){
      // Whenever at least one key is disabled, ZERO under 2nd is disabled too.
      HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(TIEmulator84Key.SECOND);
      disableKeysSet.add(TIEmulator84Key.ZERO);
    }
    updateDisabledKeys(true);
  }
  
  /**
   * Update the disabledEmulatorKeys and enable/disable the appropriate buttons, 
   * depending on the disabledness state of each emulator key.
   */
  public void updateDisabledKeys(boolean force){
    TIEmulatorKey modifierKey = getModifierPerMode();    
    // Without force, the buttons are only refreshed when the mode modifier has changed since the
    // last refresh.
    if (!force
        && modifierKey == m_currentKeyModifier){
      return; // no action is required, because the force was not so inclined
    } else {
      m_currentKeyModifier = modifierKey;// update the current modifier in parallel!
      
      HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
      for (int i = 0; i < calc_btn_arr.length; ++i) {
        // Relies on every button's action being the EmulatorKeyReleaseAction set in
        // addImageButton; any other action type fails the cast.
        TIEmulatorKey physicalKey = ((EmulatorKeyReleaseAction) calc_btn_arr[i].getAction()).getEmulatorKey();
        if (disableKeysSet.contains(physicalKey) == true) {
          calc_btn_arr[i].setEnabled(false);
        } else { // i.e. not disabled
          calc_btn_arr[i].setEnabled(true);
        }
      }
    }
  }

  /**
   * query a particular emulator key, to see if disabled according to current mode
   */
  protected boolean isKeyDisabled(TIEmulatorKey key){
    TIEmulatorKey modifierKey = getModifierPerMode();    
    HashSet disableKeysSet = (HashSet) modifierToDisableKeysSet.get(modifierKey);
    return (disableKeysSet.contains(key) == true);
  }
  
  /**
   * Whether any key has been disabled under any modifier
   */
  protected boolean keysHaveBeenDisabled(){      
      for (int i = 0; i < modifierKeys.length; ++i){
        if ( ! ((HashSet) modifierToDisableKeysSet.get(modifierKeys[i])).isEmpty()){
          return true;
        }
      }
    return false;
  }
  
  protected TIEmulatorKey getModifierPerMode(){
    // 2nd mode is tested before alpha mode, so SECOND wins if the emulator reports both.
    if (s_emu.in2ndMode()){
        return TIEmulator84Key.SECOND;
    } else if (s_emu.inAlphaMode()){
        return TIEmulator84Key.ALPHA;
    } else {
      return null;
    }
  }
  
  /**
   * Transform the numeric pad key events into the key codes and modifiers
   * of the equivalent keys on the main keyboard.
   */
  public static void transNumericPadToNormalKey(KeyEvent e){
    int keycode = e.getKeyCode();
    int modifiers = e.getModifiersEx() + e.getModifiers();
    if ( (keycode >= KeyEvent.VK_NUMPAD0)
            && (keycode <= KeyEvent.VK_NUMPAD9)){
      // Numeric-pad codes sit exactly 48 above the main-row digit codes, so subtracting '0' maps
      // them across: VK_NUMPAD5 (101) - 48 = 53 = VK_5.
      keycode = keycode - '0';
    } else if ( keycode == KeyEvent.VK_MULTIPLY){
      // On the main keyboard '*' is Shift+8 and '+' is Shift+'=', so shift is written in both the
      // old and the extended mask form to match the summed modifier value used for lookups.
      keycode = KeyEvent.VK_8;
      modifiers = KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK;
    } else if ( keycode == KeyEvent.VK_ADD){
      keycode = KeyEvent.VK_EQUALS;
      modifiers = KeyEvent.SHIFT_DOWN_MASK | KeyEvent.SHIFT_MASK;
    } else if ( keycode == KeyEvent.VK_SUBTRACT){
      // The character codes double as key codes here: '-' is 45 = VK_MINUS, '/' is 47 = VK_SLASH
      // and '.' is 46 = VK_PERIOD, each with no modifiers.
      keycode = '-';
      modifiers = 0;
    } else if ( keycode == KeyEvent.VK_DIVIDE){
      keycode = '/';
      modifiers = 0;
    } else if ( keycode == KeyEvent.VK_DECIMAL){
      keycode = '.';
      modifiers = 0;
    }
    e.setKeyCode(keycode);
    e.setModifiers(modifiers);
  }

  //
  // Thread that calls PushKeyDown on the emulator
  //
  static class PushKeyDownThread extends CleanStartThread {
    PushKeyDownThread(EmuPane caller, TIEmulatorKey key) {
      emuPane = caller;
      this.key = key;
    }

    public void run() {
      super.run();
      // Push down the corresponding key in the emulator.
      synchronized (EmuPane.class) {
        //our key might be disabled
        if (emuPane.isKeyDisabled(key)) {
          Toolkit.getDefaultToolkit().beep();
        } else {
          EmuPane.LOG.info("Calling PushKeyDown(" + key + ")");
          EmuPane.s_emu.PushKeyDown(key);
          EmuPane.LOG.info("Returned: PushKeyDown(" + key + ")");
        }
      }
    }

    private final EmuPane emuPane;
    private final TIEmulatorKey key;
  }

  //
  // Thread that calls ReleaseKey on the emulator
  //
  static class ReleaseKeyThread extends CleanStartThread {
    ReleaseKeyThread(EmuPane caller, TIEmulatorKey key) {
      emuPane = caller;
      this.key = key;
    }

    public void run() {
      super.run();
      boolean bTriggerTriMode = false;

      synchronized (EmuPane.class) {
        //our key might be disabled
        if (emuPane.isKeyDisabled(key)) {
          // A disabled key returns without releasing it, firing the done event or refreshing the
          // disabled keys.
          return;
        }

        EmuPane.LOG.info("Calling ReleaseKey(" + key + ", false)");
        //Tell the emulator to release the key
        int duration = EmuPane.s_emu.ReleaseKey(key, emuPane.keysHaveBeenDisabled());

        EmuPane.LOG.info("Returned: " + key + " duration was " + duration);

        //Notify any listeners that the key is done being pressed
        EmuPane.emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(key,
          EmuPane.EMUKEY_CLICK_WITH_DURATION, Integer.toString(duration)));

        //Refresh the disabled keys
        emuPane.updateDisabledKeys(false);

        //check to see if the emulator wants to be invoked for those wanting non-persistent-actions
        bTriggerTriMode = EmuPane.s_emu.shouldLastKeyTriggerNonPersistentAction();
      }

      //outside of the synchronized block we try to trigger non-persistent action (if necessary)
      if (bTriggerTriMode) {
        emuPane.updateTriMode();
      }
    }

    private final EmuPane emuPane;
    private final TIEmulatorKey key;
  }

  //
  //We hand off to the emulator:
  //    button - which button was pressed for this event, released afterwards
  //    duration = 0, PressKey
  //    otherwise duration is the number of ms to press the key -- HoldKey
  //
  static class PressKeyThread extends Thread {

    PressKeyThread(EmuPane caller, int duration, TIEmulatorKey key, ACImageButton button) {
      emuPane = caller;
      this.duration = duration;
      this.key = key;
      this.button = button;
    }

    public void run() {
      super.run();
      boolean bTriggerTriMode = false;

      // Only one thread can go through the next bit of code
      // at a time.
      synchronized (EmuPane.class) {

        // Duration 0 means a single press; any other value holds the key for that many
        // milliseconds.
        if (duration == 0) {
          EmuPane.s_emu.PressKey(key, true);
        } else {
          EmuPane.s_emu.HoldKey(key, duration);
        }

        EmuPane.LOG.info("Released Key (via PressKey or HoldKey) " + key);
        // The button is raised only after the emulator has finished with the key.
        button.setPressed(false);
        EmuPane.emulatorKeyPressDoneSource.fireActionPerformed(new ActionEvent(key,
          EmuPane.EMUKEY_CLICK_WITH_DURATION, Integer.toString(duration)));

        //check to see if the emulator wants to be invoked for those wanting non-persistent-actions
        bTriggerTriMode = EmuPane.s_emu.shouldLastKeyTriggerNonPersistentAction();
      }

      //outside of the synchronized block we try to trigger non-persistent action (if necessary)
      if (bTriggerTriMode) {
        emuPane.updateTriMode();
      }
    }

    private final EmuPane emuPane;
    private final int duration;
    private final TIEmulatorKey key;
    private final ACImageButton button;
  }
}
