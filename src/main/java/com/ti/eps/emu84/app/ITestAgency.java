/*
 * Contract for enabling every emulator key or disabling a given set of virtual keys.
 */
package com.ti.eps.emu84.app;

import com.ti.eps.emu.TIEmulator84VirtualKey;

public interface ITestAgency
{
	public void enableAllKeys();

	public void disableKeys( TIEmulator84VirtualKey[] disabledKeys );
}
