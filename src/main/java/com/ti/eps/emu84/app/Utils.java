package com.ti.eps.emu84.app;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.util.Logger;
import com.ti.util.TIAppResources;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.MissingResourceException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.text.JTextComponent;

import org.xml.sax.SAXException;

/**
 * 
 * <p>
 * Title:
 * Utilities for the Emulator 84.
 * </p>
 * 
 * <p>
 * Description:
 * Utility constants and functions for the Emulator 84
 * application. 
 * </p>
 */
public class Utils
{    
    // File Types
    public static final String jpeg = "jpeg",
                               jpg = "jpg",
                               gif = "gif", 
                               tiff = "tiff",
                               tif = "tif",
                               png = "png",
                               jpg_dsc = "*.jpg, *.jpeg",
                               tif_dsc = "*.tiff, *.tif", 
                               gif_dsc = "*.gif",
                               png_dsc = "*.png";
    
    // Resource Paths
    public static final String RESOURCE_PATH = "/resources/",
                               IMAGE_PATH = RESOURCE_PATH + "images/";
    
    // Events used in all other event modules 
    public static final String UPDATETRIMODEVIEW = "Update Tri-mode View",
                               SELECTED_SCREEN_SHOT = "Selected Screen Shot",
                               CTRL_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Ctrl Selected Screen Shot For Capture Wnd",
                               SHIFT_SELECTED_SCREEN_SHOT_FOR_CAPTURE_WND = "Shift Selected Screen Shot For Capture Wnd",
                               CTRL_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Ctrl Selected Screen Shot For ScreenShot",
                               SHIFT_SELECTED_SCREEN_SHOT_FOR_SCREENSHOT = "Shift Selected Screen Shot For ScreenShot";

    private static final Logger LOG = Logger.getInstance(Utils.class);

    // Application States
    public static final int READY_STATE = 0,
                            RECORDING_STATE = 1,
                            PLAYING_STATE = 2,
                            PAUSE_STATE = 3,
                            GRAYOUTALL_STATE = 4;
                            
    // Screenshot States
    public static final int NO_SCREENSHOT_STATE = 0,
                            SINGLE_SCREENSHOT_SELECTED_STATE = 1,
                            MULTIPLE_SCREENSHOT_SELECTED_STATE = 2;
                            
    // Trimode constants
    public static final int EQUATION = 0,
                            TABLE = 1,
                            GRAPH = 2,
                            STATPLOT = 3,
                            LIST = 4,
                            WINDOW = 5;

    // Trimode names
    public static final String NM_EQUATION = "Equation",
                               NM_TABLE = "Table",
                               NM_GRAPH = "Graph",
                               NM_STATPLOT = "StatPlot",
                               NM_LIST = "List",
                               NM_WINDOW = "Window";
    public static final int MultiViewNum = 3; //Number of Multi-View
    // File extension
    /**
     * Utility method to determine the extension of file
     * @param   f   A file object
     * @return      A string containing a file's extension
     */
    public static String getExtension(File f) {
        // Returns null when the name has no dot, starts with its only dot (".profile") or ends
        // with one ("a."); "Photo.JPG" gives "jpg".
        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');
        // i > 0 skips names whose only dot is the first character; i < length - 1 skips a trailing
        // dot.
        if (i > 0 && i <  s.length() - 1) {
            ext = s.substring(i+1).toLowerCase();
        }
        return ext;
    }
    
    /**
     * Resolved lazily on first use by createImageIcon and then reused for every later lookup.
     */
    static Class appMainFormClass;
    /**
     * Utility method to create an image icon given a path.
     * @param   path    The path for an image icon.
     * @return          A new ImageIcon.
     */
    public static ImageIcon createImageIcon(String path) {
        // The path is relative to IMAGE_PATH: "next.png" resolves to "/resources/images/next.png"
        // from the classpath root. A missing main form class throws NoClassDefFoundError.
        URL imgURL = (appMainFormClass != null ? appMainFormClass : (appMainFormClass = classForName("com.ti.eps.emu84.app.ApplicationMainForm"))).getResource(IMAGE_PATH + path);
        if (imgURL != null) {
            return new ImageIcon(imgURL);
        } else {
            // Callers get null here and must handle it.
            System.err.println("Couldn't find file: " + path);
            return null;
        }
    }
    /**
     * Method that creates a basic button used for the ComboBoxNavigation
     * scrolling buttons the the SSSN and SSSH panels.
     * @param imageName the name of the image and icon to use
     * @param actionCommand the Action Command for the button
     * @param toolTipText the text for the tooltip on mouse hover
     * @param altText alternate text to be used on the button
     * @return a new JButton
     */
    public static JButton makeNavigationButton(String imageName,
                                               String actionCommand,
                                               String toolTipText,
                                               String altText) {
        //Create and initialize a new button.
        JButton button = new JButton();
        button.setActionCommand(actionCommand);
        button.setToolTipText(toolTipText);

        //Look for the image.
        String imgLocation = "";
        ImageIcon icon = null;

        if(imageName != "") {
            // Only PNG images are looked up: imageName "up" loads "up.png".
            imgLocation = imageName + (".png");
            icon = createImageIcon(imgLocation);
        }

        //Set the image if it was found, else use a text.
        if (icon != null) {
            button.setIcon(icon);
        } else {
            button.setText(altText);
        }
        //Return the new button.
        return button;
    }

    /**
     * Method used to retrieve the Action from a passed text component that
     * matches the string passed in.
     * @param name the string name assigned to an action
     * @param textComponent the text component to pull the action from
     * @return An Action from the passed text component.
     */
    public static Action getActionByName(String name,
                                         JTextComponent textComponent) {
        // Load the hashmap with all the actions found in the text component
        HashMap actions = new HashMap();
        Action[] actionsArray = textComponent.getActions();
        for (int i = 0; i < actionsArray.length; i++) {
            Action a = actionsArray[i];
            // Actions are keyed by their NAME value; a later action with the same name replaces an
            // earlier one. The lookup below returns null when no action matches.
            actions.put(a.getValue(Action.NAME), a);
        }
        //Find the action to return in the hashmap and return it
        return (Action)actions.get(name);
    }

    /**
     * Method used to return an icon resource as an icon object
     *
     * @param key resource key prefix of the icon to load
     * @param resources resources to read the icon location from
     *
     * @return icon object to be used
     */
    public static Icon getResourceIcon(String key, TIAppResources resources) {
        // Lookup order is key + "URL" as an absolute URL first, then key + "Resource" as a class
        // resource. For key "open" that is "openURL", then "openResource". Returns null when
        // neither gives a loadable icon.
        Icon icon = null;
        URL iconUrl = null;
        try {
            String iconUrlStr = resources.getString(key + "URL");
            if (iconUrlStr != null && !"".equals(iconUrlStr)) {
                try {
                    iconUrl = new URL(iconUrlStr);
                } catch (Exception e) {
                    // A malformed URL is logged, and the Resource entry is tried instead.
                    LOG.warning("Error converting '" + iconUrlStr + "' to a URL object in resource '" + key + "URL'", e);
                }
            }
        } catch (MissingResourceException e) {
            // A missing URL entry is normal and only traced, so the Resource entry is tried next.
            if (LOG.isTraceEnabled()) LOG.trace("tried and failed to get a URL", e);
        }
    
        if (iconUrl == null) {
            // Uses a default of null, so a missing Resource entry does not throw.
            String iconResource = resources.getString(key + "Resource", null);
            if (iconResource != null && !"".equals(iconResource)) {
                try {
                    // Resolved against ACAction, so a name without a leading "/" is relative to
                    // ACAction's package.
                    iconUrl = ACAction.class.getResource(iconResource);
                } catch (Exception e) {
                    LOG.warning("Resource not found '" + iconResource, e);
                }
            }
        }
    
        if (iconUrl != null) {
            try {
                icon = new ImageIcon(iconUrl);
            } catch (Exception e) {
                LOG.warning("Could not find or load Icon resource at '" + iconUrl + "'", e);
            }
        }
        return icon;
    }

    /**
     * Method that shows the error dialog box depending on the error passed to it
     * @param t The detected error
     * @param frame The parent frame of the dialog
     */
    public static void showError(Throwable t, JFrame frame) {
        String errname;
        // FileNotFoundException is tested first because it is an IOException subclass and would
        // otherwise get the generic load-file message.
        if (t instanceof FileNotFoundException)
            errname = "Error.FileNotFound";
        else if (t instanceof SAXException
                 || t instanceof IOException)
            errname = "Error.LoadFile";
        else
            errname = "UnknownError.text";
        // Only an OK button is shown, and the dialog's return value is ignored.
        JOptionPane.showConfirmDialog(frame,
               ResourceManagement.getResources().getString(errname),
               ResourceManagement.getResources().getString("AppName"),
               JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
    }

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Turns the checked exception into an Error so callers need no try/catch. Only the
            // message is kept, not the cause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
