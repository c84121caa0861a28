/*
 * Maps the screen-type indices 0 to 5 to named constants. getByEnumIndex turns an index into its
 * constant, and getEnumIndex gives the index back. The types array lists every constant and is
 * what getByEnumIndex searches.
 */
package com.ti.eps.emu;

import java.io.Serializable;

/**
 * The type of screen an emulator shows, by the index the emulator core reports
 * (the same order as the trimode constants of com.ti.eps.emu84.app.Utils).
 */
public final class TIEmulatorScreenType implements Serializable {
	private String m_name;
	private int m_enumIndex;

	private TIEmulatorScreenType(String name, int enumIndex) {
		m_name = name;
		m_enumIndex = enumIndex;
	}

	public String toString() {
		return m_name;
	}

	public int getEnumIndex() {
		return m_enumIndex;
	}

	public static TIEmulatorScreenType getByEnumIndex(int enumIndex) {
		TIEmulatorScreenType returnType = null;
		// Scans all six types and returns null for any index outside 0 to 5, such as -1 or 6. The
		// indices are distinct, so at most one constant matches.
		for (int i = 0; i < types.length; i++) {
			if (types[i].getEnumIndex() == enumIndex)
				returnType = types[i];
		}
		return returnType;
	}

	public static final TIEmulatorScreenType
		EQUATION	= new TIEmulatorScreenType("Equation", 0);
	public static final TIEmulatorScreenType
		TABLE		= new TIEmulatorScreenType("Table", 1);
	public static final TIEmulatorScreenType
		GRAPH		= new TIEmulatorScreenType("Graph", 2);
	public static final TIEmulatorScreenType
		STATPLOT	= new TIEmulatorScreenType("StatPlot", 3);
	public static final TIEmulatorScreenType
		LIST		= new TIEmulatorScreenType("List", 4);
	public static final TIEmulatorScreenType
		WINDOW		= new TIEmulatorScreenType("Window", 5);

	/**
	 * Must come after the constants, because static fields initialise in source order.
	 */
	public static final TIEmulatorScreenType[] types =
	{	EQUATION,
		TABLE,
		GRAPH,
		STATPLOT,
		LIST,
		WINDOW,
	};
}
