package com.ti.eps.link;

/**
 * A link stream that an emulator can be connected to (TIEmulator.ConnectToStream).
 */
public interface TIStream {
}
