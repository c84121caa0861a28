package com.ti.eps.emu84.testAgency;

/**
 *  Thrown when there's an error loading the state.
 */
public class LoadStateException extends Exception
{
    /**
     * Carries only a message; no underlying cause is attached.
     */
    public LoadStateException( String message )
    {
        super( message );
    }
}
