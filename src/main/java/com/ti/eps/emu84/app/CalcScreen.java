/*
 * Shows a calculator screen image in a Swing label, enlarged by a zoom factor and optionally
 * framed by a border, and offers it as a drag source that also puts the image on the system
 * clipboard. setScreenShot stores the unzoomed image, and displayScreen re-renders it through
 * renderScreen into m_screenRendered and the label's icon. The zoom, border-width and
 * border-colour setters each re-render at once. actionPerformed clears this screen's selection
 * when another CalcScreen sends the selection command. Default names are numbered from a counter
 * shared by every instance.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu84.app.dnd.ImageSelection;
import com.ti.util.BufferedImageUtil;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.DataBufferByte;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class CalcScreen extends JLabel implements MouseListener,FocusListener,ActionListener,DragGestureListener,DragSourceListener 
{
	/**
	 * Unzoomed source image; every render starts from it, so repeated zooming never compounds.
	 */
	protected BufferedImage	m_screen;
	/**
	 * Zoomed and possibly bordered result of the last displayScreen call, returned by
	 * getScreenShot.
	 */
	protected BufferedImage	m_screenRendered;
        
        // default is 2x
        protected double zoomfactor = 2;

        //Drag and drop
        protected DragSource dragSource = new DragSource();
        protected DragGestureRecognizer recognizer;

	protected Color		m_colorBorder = Color.black;
        protected Color         m_selectedColor = Color.RED;
	protected int		m_widthBorder = 1;

        boolean f_selected = false;

        private String DefaultName = "";
        private String GivenName = "";
        private String FilePath = "";
        /**
         * Static, so one counter numbers default names across all instances in call order.
         */
        static int index = 1;

        protected Clipboard clipboard = null;

	public CalcScreen( BufferedImage bi )
	{
		Init( bi );
	}

	protected void Init( BufferedImage scr )
	{
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
                setBackground(Color.blue);
                setFocusable(true);

                // Registering this as the listener makes dragGestureRecognized run when the user
                // drags the label.
                recognizer = dragSource.
                createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, this);
	 		
		setScreenShot( scr );
                setFocusable(true);
	}

	public BufferedImage renderScreen( BufferedImage scr )
	{
		BufferedImage biNew;
		// Example: a 96x64 screen at zoom 2 gives 192x128; fractional products are truncated by
		// the int cast.
		int width = (int)(scr.getWidth() * getZoomfactor());
		int height = (int)(scr.getHeight() * getZoomfactor());

                AffineTransform at = new AffineTransform();
                at.scale(zoomfactor, zoomfactor);
                BufferedImageOp biop = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);

		if( m_widthBorder > 0 )
                {

                    int offset_x = 0;
                    int offset_y = 0;
                    // The canvas adds the border on both sides plus 2 pixels of padding per side;
                    // 96x64 at zoom 2 with border 1 gives 198x134.
                    biNew = new BufferedImage( width+m_widthBorder*2+4, height+m_widthBorder*2+4,  scr.getType() );
                    Graphics2D grph = biNew.createGraphics();
                    grph.setColor( Color.white );
                    grph.fill(new Rectangle2D.Double( 0, 0, biNew.getWidth(), biNew.getHeight() ) );
                    // A stroke straddles its path, so the rectangle is inset by half the border
                    // width to keep the stroke on the canvas; integer division makes that inset 0
                    // for width 1.
                    Rectangle2D rect = new Rectangle2D.Double( m_widthBorder/2,m_widthBorder/2, width+m_widthBorder+4, height+m_widthBorder+4 );
                    grph.setStroke(new BasicStroke(m_widthBorder));
                    grph.setColor( m_colorBorder );
                    grph.draw( rect );

                    offset_x = 2;
                    offset_y = 2;

                    // Drawing at border+2 leaves a 2-pixel white gap between the frame and the
                    // zoomed pixels.
                    grph.drawImage( scr, biop,m_widthBorder+offset_x, m_widthBorder+offset_y );
                    grph.dispose();
                }
                else
                {
                    // Without a border the transform alone sizes the output; the cast below needs
                    // the filtered image to be backed by bytes.
                    biNew = biop.filter(scr, null);
                    DataBufferByte databuf = (DataBufferByte)biNew.getRaster().getDataBuffer();
                    byte dataBytes[] = databuf.getData();
                    int len = dataBytes.length;
                    // Only this borderless path has its bits reordered; bordered output drawn
                    // through Graphics2D is left as is.
                    boolean isMacTenTwo = BufferedImageUtil.isMacTenTwo();

                    // reverse the bit order of each pixel byte on Mac OS X 10.2
                    if (isMacTenTwo)
                        for (int i = 0; i < len; i++) {
                            dataBytes[i] = BufferedImageUtil.switchBitOrder(dataBytes[i]);
                        }
                }
		return biNew;
	}
	
	private boolean m_busy = false;
	/**
	 * Synchronized so other threads reading isBusy see the flag that setScreenShot raises while it
	 * renders.
	 */
	public synchronized void setBusy( boolean busy )
	{
		m_busy = busy;
	}
	
	public synchronized boolean isBusy()
	{
		return m_busy;
	}
	
	public void setScreenShot( BufferedImage scr )
	{
		setBusy( true );
		
		if( scr == null )
		{
			// A null input is replaced by a blank white 25x15 one-bit image, so rendering always
			// has a source.
			scr = new BufferedImage( 25, 15, BufferedImage.TYPE_BYTE_BINARY );
			Graphics2D grph = scr.createGraphics();
			grph.setColor( Color.white );
			grph.fill(new Rectangle2D.Double( 0, 0, scr.getWidth(), scr.getHeight() ) );
			grph.dispose();
		}
		
		m_screen = scr;		//this should be the unzoomed version.
		displayScreen();

                setBusy( false );
	}

	public BufferedImage getScreenShot()
	{
		return m_screenRendered;
	}

	public void displayScreen()
	{
		// Needs m_screen to be set first; Init ensures this by calling setScreenShot before
		// anything else renders.
		m_screenRendered = renderScreen( m_screen );
                setIcon(  new ImageIcon( m_screenRendered ) );
                setBorder(BorderFactory.createLineBorder(Color.WHITE));
	}
        
        public void actionPerformed  (ActionEvent e)
        {
            String cmd = e.getActionCommand();

            // Only the command sent by a different CalcScreen deselects this one, so the screen
            // that sent it keeps its own selection.
            if ("Selected Screen Shot".equals(cmd)) {
                Object tempObj = e.getSource();
                if(tempObj instanceof CalcScreen) {
                    CalcScreen tempScreen = (CalcScreen)tempObj;

                    if (this != tempScreen) {
                        if (f_selected) {
                           f_selected = false; 
                           displayScreen();
                        }
                    }
                }
            }
        }


        public void dragGestureRecognized(DragGestureEvent dragGestureEvent) {
            try {
            // Where access is denied this throws SecurityException, which is caught below so no
            // drag starts.
            clipboard = this.getToolkit().getSystemClipboard();
            
                if (clipboard != null) {
                    // A fresh render with the current zoom and border, separate from
                    // m_screenRendered.
                    BufferedImage bi = renderScreen(m_screen);
                    ImageSelection imageSelection = new ImageSelection(bi);
                    // The image reaches the clipboard before the drag begins, so it stays copied
                    // whether or not a drop succeeds.
                    clipboard.setContents(imageSelection, imageSelection);

                    dragGestureEvent.startDrag(DragSource.DefaultCopyDrop, 
                             imageSelection, this);
                }
            }
            catch (java.lang.SecurityException e ){
                return;
            }
        }

        public void dragEnter(DragSourceDragEvent dragSourceDragEvent) { }

        public void dragOver(DragSourceDragEvent dragSourceDragEvent) { }

        public void dropActionChanged(DragSourceDragEvent dropTargetDragEvent) { 
            if ((dropTargetDragEvent.getDropAction() == DnDConstants.ACTION_NONE)) {
            }
        }

        public void dragDropEnd(DragSourceDropEvent dragSourceDropEvent) { }

        public void dragExit(DragSourceEvent dragSourceEvent) { }


        public void setZoomfactor(double zoomfactor) {
            this.zoomfactor = zoomfactor;
            displayScreen();
        }

        public double getZoomfactor() {
            return zoomfactor;
        }


        public void setBorderWidth( int widthBorder )
	{
		m_widthBorder = widthBorder;
		displayScreen();
	}

	public void setBorderColor( Color colorBorder )
	{
		m_colorBorder = colorBorder;
		displayScreen();
	}

        public Color getBorderColor()
	{
		return m_colorBorder;
	}

        public void mousePressed(MouseEvent e) { }
        public void mouseReleased(MouseEvent e) { }
        public void mouseEntered(MouseEvent e) { }
        public void mouseExited(MouseEvent e) { }
        public void mouseClicked(MouseEvent e) { }
        public void focusGained(FocusEvent e) { }
        public void focusLost(FocusEvent e) { }

        /**
         * The mouse and focus handlers are empty, so registering them has no visible effect beyond
         * receiving events.
         */
        public void addListeners()
        {
            addMouseListener(this);
            addFocusListener(this);
        }
        public void removeListeners()
        {
            removeMouseListener(this);
            removeFocusListener(this);
        }
        
        public void setDefaultName(String defaultName)
        {
            // Example: "Screen" with index 3 sets "Screen3" and advances index to 4.
            DefaultName = defaultName + index;
            index++;
        }

        public String getDefaultName()
        {
            return DefaultName;
        }

        /**
         * Strips the last extension and shortens long titles. "MyGraphWithLongTitle.png" loses
         * ".png", leaving 20 characters, which is over 15, so it becomes "MyGraphWithL...". A
         * leading dot (".hidden") or trailing dot ("a.") is kept, and a null argument throws
         * NullPointerException at lastIndexOf.
         */
        public void setGivenName(String givenName)
        {
            String title = givenName;
            String title_no_ext = null;
            int dotIndex = title.lastIndexOf('.');
            if (dotIndex > 0 && dotIndex < title.length() - 1) {
                title_no_ext = title.substring(0, dotIndex);
            }
            else {
                title_no_ext = title;
            }

            // Names of 15 characters or fewer are kept whole; longer ones become 12 characters
            // plus "...", 15 in all.
            if (title_no_ext.length() > 15) {
                title_no_ext = title_no_ext.substring(0,12);
                title_no_ext = title_no_ext + "...";
            }

            GivenName = title_no_ext;
        }

        public String getGivenName()
        {
            return GivenName;
        }

        public String getFilePath()
        {
              return FilePath;
        }

        public void setFilePath(String filepath)
        {
              FilePath = filepath;
        }
}
