package com.ti.eps.emu;

import java.awt.image.BufferedImage;

/**
 * Extends TIEmulator with non-persistent actions. Call PrepForNonPersistentActions first, get
 * handles from GetActionHandle, and run them with DoNonPersistentAction(s). Then read each
 * action's end screen with GetNonPersistentActionScreen.
 */
public interface IMultiScreenEmulator extends TIEmulator {

    /**
     * If you're going to do NonPersistent Actions, you first need to call this function.
     */
    public boolean PrepForNonPersistentActions();

    /**
     * Starts a number of non-persistent actions together. Note, this call is
     * incredibly non-safe, as the user may cancel the actions at any instant by interacting with the calculator.
     * @param bWait
     */
    public void DoNonPersistentActions(long actionHandles[], boolean bWait);

    /**
     * Starts a non-persistent action. Note, this call is
     * incredibly non-safe, as the user may cancel the actions at any instant by interacting with the calculator.
     * @param bWait
     */
    public void DoNonPersistentAction(long action, boolean bWait);

    /**
     * You normally call this function immediately after a call to DoNonPersistentAction or DoNonPersistentActions.
     * It returns an image showing the ending screen of the given action.
     */
    public BufferedImage GetNonPersistentActionScreen(long action);

    /** @returns true if the last typed key should trigger a series of nonpersistent actions, false otherwise. */
    public boolean shouldLastKeyTriggerNonPersistentAction();

}
