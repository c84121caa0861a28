/*
 * Binds one emulator key to an action that, when fired, releases that key on the main form's
 * emulator pane; getters return the key and form it was built with.
 */
package com.ti.eps.emu84.app.action;

import com.ti.eps.actioncomponent.ACAction;
import com.ti.eps.emu.TIEmulatorKey;
import com.ti.eps.emu84.app.IApplicationMain;

import java.awt.event.ActionEvent;

public class EmulatorKeyReleaseAction extends ACAction
{
    protected IApplicationMain appMainForm = null;
    protected TIEmulatorKey emulatorKey = null;
    
    public EmulatorKeyReleaseAction(TIEmulatorKey emulatorKey, String appName, IApplicationMain appMainForm)
    {
        // The key's toString becomes the action name, and appMainForm must be non-null because
        // getMainFrame is called on it here.
        super(emulatorKey.toString(), appName, appMainForm.getMainFrame());
        this.appMainForm = appMainForm;
        this.emulatorKey = emulatorKey;
    }
    
    public void action(ActionEvent e)
    {
        // The pane is fetched anew on each fire rather than cached.
        this.appMainForm.getEmuPane().releaseKey(this.emulatorKey);   
            
    }

    /**
     * @return Returns the emulatorKey.
     */
    public TIEmulatorKey getEmulatorKey()
    {
        return this.emulatorKey;
    }
    /**
     * @return Returns the appMainForm.
     */
    public IApplicationMain getAppMainForm()
    {
        return this.appMainForm;
    }
    
}
