/*
 * Holds the application's resource path constants and one shared TIAppResources built for APP_NAME
 * and the default locale.
 */
package com.ti.eps.emu84.app;

import com.ti.util.TIAppResources;

import java.util.Locale;

public class ResourceManagement
{
    public final static String RESOURCE_PATH = "/resources/";
    public final static String IMAGE_PATH = RESOURCE_PATH + "images/";
    private static final String APP_NAME = "TI84PlusEmulator";

    private ResourceManagement()
    {
        // private so no one constructs this class
    }

    public static TIAppResources getResources()
    {
        // Static initializers run in textual order, so the block below overwrites the field's
        // null. This branch runs only if s_resources is later set back to null.
        if ( s_resources == null )
        {
            s_resources = new TIAppResources( ResourceManagement.getAPP_NAME(), Locale.getDefault() );
        }
        return s_resources;
    }

	protected static TIAppResources s_resources = null;

	static
	{
		s_resources = new TIAppResources( ResourceManagement.getAPP_NAME(), Locale.getDefault() );
	}

	public static String getAPP_NAME()
	{
		return APP_NAME;
	}
}
