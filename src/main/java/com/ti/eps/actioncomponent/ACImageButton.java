package com.ti.eps.actioncomponent;

import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.action.EmulatorKeyPressAction;
import com.ti.eps.emu84.app.action.EmulatorKeyReleaseAction;
import com.ti.util.Logger;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.PixelGrabber;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * <p> Extension of the ACButton class specially for use with emulator keys </p>
 * <p> Will provide hooks for extra functionality needed by a button with image as a display </p>
 *
 * @include.interface
 */
public class ACImageButton extends ACButton{

	private static final Logger LOG = Logger.getInstance(ACAction.class);
    
	protected PixelGrabber m_pgImage;
    protected int [] m_ImagePixels;
    protected int m_xPosition = 0;
    protected int m_yPosition = 0;
    
    // accelerator information
    protected KeyStroke acceleratorKeyStroke = null;
    protected String acceleratorStr = null;
    
    // is this key an autorepeat key?
    protected boolean m_autoRepeat = false;
    
    // press action
    protected EmulatorKeyPressAction m_pressAction = null;
   
    // useful to have the emulator key in the image button
    protected TIEmulatorKey m_key = null;
    
    public ACImageButton(EmulatorKeyReleaseAction action) {
        super(action);
        
//      very important that we do not put any border at all on these keys
	    this.setBorder(null);
	    this.setBorderPainted(false);
	    this.setOpaque(true);
	    // The content area is not filled, so only the image is drawn and its transparent pixels
	    // show whatever lies behind.
	    this.setContentAreaFilled(false);
	    this.setText(null);
	    
	    Object keystroke;
	    keystroke = action.getValue(Action.ACCELERATOR_KEY);
	    if (keystroke instanceof KeyStroke)
            acceleratorKeyStroke = (KeyStroke)keystroke;

        // this is where the mouse listener is setup to capture those mouse events that occur
        this.addMouseListener(
                new MouseAdapter(){

                    // A press runs the separate press action. The button's own action is a release
                    // action. A disabled button beeps. An enabled button with no press action set
                    // does nothing.
                    public void mousePressed(MouseEvent e) {
                        if  (m_pressAction  !=  null 
                                &&  ACImageButton.this.isEnabled())
                            m_pressAction.actionPerformed(new ActionEvent(this, e.getID(), ""));                          
                        else{
                            if (!ACImageButton.this.isEnabled())
                                Toolkit.getDefaultToolkit().beep();	
                        }
                    }
                    
                    
                    public void mouseReleased(MouseEvent e)     {
                        if (ACImageButton.this.isEnabled()  &&  !ACImageButton.this.contains(e.getX(), e.getY()))
                        getAction().actionPerformed(new ActionEvent(this, e.getID(), ""));                          
                            
                    }
                }
            );
        acceleratorKeyStroke=  (KeyStroke)keystroke;
        acceleratorStr =  action.getAcceleratorStr();
        
        m_key = action.getEmulatorKey();
	    
    }
  
    /**
     * Set the action that is to be carried out on a real key press
     * @param     action
     */
    public void setPressAction(EmulatorKeyPressAction action){
        m_pressAction = action;
    }
    
    public KeyStroke getAcceleratorKeyStroke(){
    	return acceleratorKeyStroke;    	
    }

    /**
     * Change the buttons model armed and pressed to match the given value
     * @param     b
     */
    public void setPressed(final boolean b){
       // Model changes and painting must happen on the event dispatch thread. Calls from other
       // threads are queued, so the state changes after this method returns.
       if (SwingUtilities.isEventDispatchThread())
          setPressedImpl(b);
       else
          SwingUtilities.invokeLater( new Runnable(){
             public void run(){
                setPressedImpl(b);
             }
          }
          );
    }
    /** 
     * Applies the pressed state on the event dispatch thread and repaints immediately.
     */
    
    protected void setPressedImpl(boolean b) {
       model.setArmed(b);
       model.setPressed(b);
       Dimension d = this.getSize();
       // The button is painted at once, so the pressed image appears immediately rather than on a
       // later coalesced repaint.
       paintImmediately(new Rectangle(0,0,d.width,d.height));
    }
    
    /**
     * down and up mirror a press from code. up only resets the model; it never runs the release
     * action.
     */
    public void down(){
        this.getSize();

        model.setArmed(true);
        model.setPressed(true);
                       
        if  (m_pressAction  !=  null &&  isEnabled())
            m_pressAction.actionPerformed(new ActionEvent(this, 0, ""));		
        else{
            if (!isEnabled())
                Toolkit.getDefaultToolkit().beep();	
        }

    }
    
    public void up(){
    	model.setPressed(false);
        model.setArmed(false);
    }
    
    /**
     * Is this button to be autorepeat
     * @param     autoRepeat         true if it is to be autorepeat
     */
    public void setAutoRepeat(boolean autoRepeat){
        m_autoRepeat = autoRepeat;
    }

    public TIEmulatorKey getKey(){
        return m_key;
    }
    /**
     * Place a new icon on the button and create the pixel mapping
     * @param defaultIcon
     */
    public void setIcon(Icon defaultIcon){
        // the image specific handling goes in HandleSetIcon
        super.setIcon(defaultIcon);
        HandleSetIcon(defaultIcon);
    }

    /**
     * Reads the button position from the action's resources, sizes and places the
     * button to match the icon image and grabs the image pixels so that transparent
     * areas of the image can be detected.
     * 
     * @param     defaultIcon
     */
    protected void HandleSetIcon(Icon defaultIcon)
     {
        if (   (defaultIcon != null)
		    && (defaultIcon instanceof ImageIcon))
            {
	        ACAction    action = (ACAction)this.getAction();
            ImageIcon imgicon;
            Image img;
            try
                {
                    // The position comes from "Action.<id>.X-Position" and "Y-Position". A missing
                    // key keeps the current value. A non-numeric X also skips reading Y.
                    m_xPosition = Integer.parseInt(action.getActionResourceString("X-Position", String.valueOf(m_xPosition)));
                    m_yPosition = Integer.parseInt(action.getActionResourceString("Y-Position", String.valueOf(m_yPosition)));
                }
            catch (NumberFormatException e)
                {
                    LOG.warning("Problem with format of calculator button coordinate", e);
                }
              try  {
          			imgicon = (ImageIcon)defaultIcon;
               		img = imgicon.getImage();
	               	int width = img.getWidth(null);
                    int height = img.getHeight(null);
                   	Dimension buttonDimension = new Dimension(width, height);
                  	this.setMaximumSize(buttonDimension);
                    this.setPreferredSize(buttonDimension);
                    // Bounds use the resource position and the exact image size, so the button
                    // covers just the image rectangle.
                    this.setBounds(m_xPosition, m_yPosition, width, height);
             		// With forceRGB true the pixels arrive as an int array in the default RGB
             		// model. That makes the cast below valid and lets getAlpha read each pixel.
             		m_pgImage = new PixelGrabber(img, 0, 0, width, height, true);
                    m_pgImage.grabPixels();
                    if ((m_pgImage.getStatus() & ImageObserver.ABORT) != 0) {
        				LOG.warning("image fetch aborted or errored");
        				// With no grabber, IsImagePixelTransparent returns false everywhere, so
        				// the whole rectangle counts as part of the button.
        				m_pgImage = null; // no pixels to test against
        				return;
        			}
        			m_ImagePixels = (int[])m_pgImage.getPixels();        			
                }
        	catch (InterruptedException e) {
        		LOG.warning("HandleSetIcon's pixel grabbing interrupted", e);
    		}
                
            
		    }
        else
            {
                return;
            }
    }
    
    /**
     * A point is only contained in the button if the image pixel under it is not
     * transparent, so clicks on empty areas of the image are not taken by this button.
     * @param     x
     * @param     y
     * @return    true if it contains the point, false otherwise
     * 
     * @see java.awt.Component#contains(int, int)
     */
    public boolean contains(int x, int y) {
    	// Only opaque pixels belong to the button, so irregular key images can overlap in their
    	// rectangles without taking each other's clicks.
    	if (!IsImagePixelTransparent(x, y)){
//		 our pixel isn't transparent. we do contain this coordinate within our bounding rectangle
    		return true;
	    }
		return false;
	}

/**
 * Tells us whether the image pixel at the given coordinate is transparent or not
 * @param     x
 * @param     y
 * @return    true if it is transparent false otherwise 
 */
protected boolean IsImagePixelTransparent(int x, int y) {
    boolean bIsTransparent = false;
	if (m_pgImage == null) {
		ACAction    action = (ACAction)this.getAction();
		LOG.warning("IsImagePixelTransparent called with null m_pgImage for:"+action.actionId);
		// default return value
		return bIsTransparent;
	}    	
	// Points outside the image are treated as transparent.
	if ((x<0) || (y<0) || (x >= m_pgImage.getWidth()) || (y>=m_pgImage.getHeight()))
     {
        // points outside the image are treated as transparent
    	return true;
	}
    ColorModel cm = m_pgImage.getColorModel();
   	// Pixels are stored row by row. For example, with width 40, x=5 and y=2 give index 85.
   	int idxPixel = x + (y * m_pgImage.getWidth());
//   	<currently not handling the case where a button is being reused therefore larger than the underlying m_ImagePixels array>
   	if (idxPixel > m_ImagePixels.length){
   		return true;
   	}    		
   	int pixel = m_ImagePixels[idxPixel];
   	int alpha = cm.getAlpha(pixel);
   	// Only fully transparent pixels (alpha 0) are excluded. Partly transparent edges still belong
   	// to the button.
   	if (alpha == 0){
   		bIsTransparent = true;
   	}
	return bIsTransparent;
}
}
