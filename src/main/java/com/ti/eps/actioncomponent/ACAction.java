package com.ti.eps.actioncomponent;

import com.ti.util.Logger;
import com.ti.util.TIAppResources;
import com.ti.util.TIOptionPane;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * <p>EPS actioncomponents define a custom Action "component".</p>
 * 
 * The action's name, description, accelerator, mnemonic and icons are read
 * from the application resources under keys of the form "Action.&lt;actionId&gt;.&lt;key&gt;".
 * 
 * @include.interface
 */

abstract public class ACAction extends AbstractAction { 
   
   // Unique id for this Action - this is used in the Resources for
   // properties, etc - this is the id
   protected String actionId;
   
   // This is the name of the ACA package - this lets ACAs belonging to
   // different packages have the same actionId and still be distinguished
   private String appName;
   
   protected JFrame parentFrame = null;
   protected TIAppResources resources;
   
   private static final Logger  
   LOG = Logger.getInstance(ACAction.class);
   
   public static final String SMALL_ICON_DOWN = "SmallIconDown";
   public static final String MEDIUM_ICON = "MediumIcon";
   public static final String MEDIUM_ICON_DOWN = "MediumIconDown";
   public static final String LARGE_ICON = "LargeIcon";
   public static final String LARGE_ICON_DOWN = "LargeIconDown";

   /**
    * Both ids are checked before any resource lookup, because setActionId at the end of this
    * constructor already reads resources. parentFrame may be null.
    */
   public ACAction(String actionId, String appName, JFrame parentFrame) {
   
      // error check input parameters
      if (actionId == null)
         throw new IllegalArgumentException("actionId cannot be null");
      
      // actionId becomes part of every resource key, "Action.<actionId>.<key>", so it must be a
      // single token.
      if (actionId.indexOf(" ") >= 0)
         throw new IllegalArgumentException("actionId '" + actionId + "' cannot contain spaces");
         
      if (appName == null)
         throw new IllegalArgumentException("appName cannot be null");
      
      // this must be a single token, since it is part of a properties file
      // name, where spaces are illegal
      if (appName.indexOf(" ") >= 0)
         throw new IllegalArgumentException("appName '" + appName + "' cannot contain spaces");
      
      this.parentFrame = parentFrame;
      // save the name of the application which is using this package
      // this must match the name of a resource file
      setAppName(appName);
      
      // create a TIAppResources for the action using the application name
      resources = new TIAppResources(appName, Locale.getDefault());
      
      setActionId(actionId);   
   } 

   /**
    * <p>Final implementation of the actionPerformed method.</p>
    * 
    * This calls action(), which subclasses override to define the generic action
    * required by the AbstractAction base class. Any error thrown by the action
    * is shown in an exception dialog.
    * 
    */ 
   final public void actionPerformed(ActionEvent e) {
      
      if (LOG.isDebugEnabled())
         LOG.debug("Performing Action: " + getActionId());
      
      // Throwable is caught, Errors included, so a failing action never propagates into Swing's
      // event dispatch. The dialog text comes from the "UnknownError" resource.
      try
      {
         action(e);
      }
      catch (Throwable t)
      {
         // Except for global top-level error catching
         TIOptionPane.showExceptionDialog("UnknownError", parentFrame, resources, LOG, t);
      }
   }
   
   /**
    * <p>Method to do some action before the action() method below is executed.</p>
    */
   public void preAction() {
   }

   /**
    * <p>Method to do some action after the action() method below is executed.</p>
    */
   public void postAction() {
   }
   
   /**
    * <p>Method to handle events.  Comparable to the actionPerformed method in ActionListener interface.</p>
    */
   abstract public void action(ActionEvent e);
   
   /**
    * Method to return the action's id.
    */
   public String getActionId() {
      return actionId;
   }
   
   /**
    * Changing the id reloads every property under the new key prefix. NAME and SHORT_DESCRIPTION
    * are always overwritten. Accelerator, mnemonic and icons are set only when found, so values
    * from an earlier id stay if the new id lacks them.
    */
   public void setActionId(String actionId) {
      this.actionId = actionId;
      
      // use the id as the action command
      putValue(ACTION_COMMAND_KEY, this.actionId);
      
      configureFromResources();
   }
   
   public String getAcceleratorStr() {
      // retrieve the Property values as Strings
      return getActionResourceString(Action.ACCELERATOR_KEY, null);
   }
   public void configureFromResources() {

      // retrieve the Property values as Strings
      String name = getActionResourceString(Action.NAME, actionId);
      // With no "Action.<id>.Name" entry, the id itself becomes the displayed name.
      putValue(Action.NAME, name);
      
      String shortDescription = getActionResourceString(Action.SHORT_DESCRIPTION, null);
      putValue(Action.SHORT_DESCRIPTION, shortDescription);

      // convert AcceleratorKey String to a KeyStroke object
      String acceleratorStr = getActionResourceString(Action.ACCELERATOR_KEY, null);
      // An empty string counts as absent. A string KeyStroke.getKeyStroke cannot parse yields
      // null, and null is what gets stored.
      if (acceleratorStr != null && acceleratorStr.length() > 0)
         putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(acceleratorStr));

      // convert MnemonicKey String to an Integer object
      String mnemonicStr = getActionResourceString(Action.MNEMONIC_KEY, null);
      if (mnemonicStr != null && mnemonicStr.length() > 0) {
         // Only the first character is used, as its char code, with case kept. For example, "File"
         // gives 70 and "file" gives 102.
         Integer mnemonicInt = new Integer(mnemonicStr.charAt(0));
         putValue(Action.MNEMONIC_KEY, mnemonicInt);
      }
               
      // set up all the icons found in the resources
      Icon smallIcon = getResourceIcon(Action.SMALL_ICON);
      if (smallIcon != null)
         putValue(Action.SMALL_ICON, smallIcon);

      Icon smallIconDown = getResourceIcon(SMALL_ICON_DOWN);
      if (smallIconDown != null)
         putValue(SMALL_ICON_DOWN, smallIconDown);

      Icon mediumIcon = getResourceIcon(MEDIUM_ICON);
      if (mediumIcon != null)
         putValue(MEDIUM_ICON, mediumIcon);
         
      Icon mediumIconDown = getResourceIcon(MEDIUM_ICON_DOWN);
      if (mediumIconDown != null)
         putValue(MEDIUM_ICON_DOWN, mediumIconDown);
      
      Icon largeIcon = getResourceIcon(LARGE_ICON);
      if (largeIcon != null)
         putValue(LARGE_ICON, largeIcon);

      Icon largeIconDown = getResourceIcon(LARGE_ICON_DOWN);
      if (largeIconDown != null)
         putValue(LARGE_ICON_DOWN, largeIconDown);
   }
   
   /**
    * <p>Method to load the Icon configured in the resources for the given key.</p>
    * 
    * A "&lt;key&gt;URL" entry takes precedence over a "&lt;key&gt;Resource" entry.
    * Returns null if no icon could be loaded.
    */
   public Icon getResourceIcon(String key) {

      Icon icon = null;

      // first try to find the icon using the URL entry
      URL iconUrl = null;
      // For key SmallIcon with id Open, this looks up "Action.Open.SmallIconURL". A malformed URL
      // is logged and the "Resource" entry is tried next.
      String iconUrlStr = getActionResourceString(key + "URL", null);
      if (iconUrlStr != null && !"".equals(iconUrlStr)) {
         try {
            iconUrl = new URL(iconUrlStr);
         } catch (Exception e) {
            LOG.warning("Error converting '" + iconUrlStr +
                     "' to a URL object in resource '" + key + "URL'");
         }
      } // end if iconUrl
      
      // get the icon file from the default resource location
      if (iconUrl == null) {
         String iconResource = getActionResourceString(key + "Resource", null);
         if (iconResource != null && !"".equals(iconResource)) {
            try {
               // Class.getResource resolves a relative path against the com/ti/eps/actioncomponent
               // package. A leading "/" makes the path absolute to the classpath root.
               iconUrl = ACAction.class.getResource(iconResource);
            } catch (Exception e) {
               LOG.warning("Resource not found '" + iconResource + "' while initializing '"
                        + actionId + "'", e);
            }
         }
      }

      // if we got an URL, then convert it to an Icon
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
    * <p>Method to get the String value stored in a properties file using the given key.</p>
    * 
    * This operation resides in the Action so that it can handle the resolution of various referenced
    * strings.
    * 
    * @param defaultValue the default value to return if no value was found in the properties file
    *                     specified by the key.
    */
   public String getActionResourceString(String key, String defaultValue) {

      String value = null;

      // construct a complete key
      String propName = "Action." + actionId + "." + key;
      
      try
      {
         // this method just returns the properties from the application
         value = resources.getString(propName);
      }
      catch (MissingResourceException e)
      {
         // A missing property is normal here, since defaultValue applies, so it is logged only at
         // debug level.
         LOG.debug("Couldn't find property '" + propName + "'", e);
      }
      
      // Use the defaultValue if the property does not exist
      if (value == null)
         value = defaultValue;

      return value;
   }
   
    public TIAppResources getAppResources() {
   
      return resources;
   }

   public void setAppName(String appName) {
      this.appName = appName;
   }
   
   public String getAppName() {
      return appName;
   }
      
}
