package com.ti.eps.emu;

/**
 * Interface for a key in an emulator, so that no particular representation of a key on the emulator
 * is locked in.
 * 
 * @see com.ti.eps.emu.TIEmulator
 */
public interface TIEmulatorKey {

    /**
     * The key's "name" used in commands to the emulator, and for visual representations of the key.
     */
    public String toString();
    
    /** The key's key code. */
    public int getKeyCode();
}
