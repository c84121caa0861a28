/*
 * Security manager that rejects any system clipboard access with a SecurityException, while its
 * file read, write, delete and property checks return without throwing.
 */
package com.ti.eps.emu84.testAgency;

class ClipboardSecurityManager extends SecurityManager // Explicitly make package visible.
{
    //Constructor
    public ClipboardSecurityManager()
    {
        super();
    }
    
    //Overrides
    public void checkSystemClipboardAccess()
    {
        throw new SecurityException("Do not attempt to access system clipboard");
    }
    
    //Empty overrides
    public void checkRead(String filename){}
    public void checkWrite(String filename){}
    public void checkPropertyAccess(String target){}
    public void checkDelete(String filename){}
}
