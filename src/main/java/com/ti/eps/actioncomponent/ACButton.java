package com.ti.eps.actioncomponent;

import com.ti.util.TIAppResources;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * Button driven by an ACAction, showing the action's medium icons and no text.
 *
 * @include.interface
 */

public class ACButton extends JButton {

   protected TIAppResources resources;

   public ACButton(ACAction action) {
      super(action);
      
      // create a TIAppResources for the button using the action application name
      resources = new TIAppResources(action.getAppResources(), "Button."+action.getActionId());
   }
   /**
    * This runs whenever the action is set or changes. JButton's defaults are applied first, then
    * overridden with medium icons and no text.
    */
   protected final void configurePropertiesFromAction(Action a) {
      super.configurePropertiesFromAction(a);
      configurePropertiesFromAction(this, a);
   }

   /**
    * this is a modified version of the AbstractButton method for handling Medium
    * sized icons
    */
   public void configurePropertiesFromAction(AbstractButton b, Action a) {
      
      if (a != null) {
         
         // the Action should already be set up the way it wants to be with the 
         // exception of the text (which the Button clears) and the size of 
         // the Icon, which depends on the Button using the Action
         
         Icon smallIcon = (Icon)a.getValue(ACAction.MEDIUM_ICON);
         if (smallIcon != null) {
            b.setIcon(smallIcon);
         }
         Icon smallIconDown = (Icon)a.getValue(ACAction.MEDIUM_ICON_DOWN);
         if (smallIconDown != null) {
            b.setPressedIcon(smallIconDown);
         }
         
         // Text is cleared last, so the button shows only its icon even when the action has a
         // name.
         b.setText(null);
         
      }
   }
   
   public TIAppResources getAppResources() {
      return resources;
   }

}
