package com.ti.eps.emu84.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class UserPropertyManagement
{
	private static Properties s_properties = null;
	private static final String PREF_FILE_NAME = "preferences.properties";
    private static final String TI_SMARTVIEW_SUBFOLDER = "\\Texas Instruments\\TISmartView\\";
    private static final String TI_SMARTVIEW_TEMP_SUBFOLDER = "\\Texas Instruments\\TISmartView\\Temp\\";
	
	/**
	 * On failure the table stays allocated, possibly empty, so callers can still read from it and
	 * write to it.
	 */
	public static boolean loadUserProperties()
	{
		//initialize variables that need it
		if ( null == s_properties )
		{
			s_properties = new Properties();
		}
				
		//
		// load the user properties file
		//
		try ( FileInputStream in = new FileInputStream( getUserDataPath() + PREF_FILE_NAME ) )
		{
			// Merges into the existing table: entries from the file overwrite, and keys absent
			// from the file stay in memory.
			s_properties.load( in );
			return true;
		}
		catch ( IOException e )
		{
		}
		
		//if we got here, it wasn't loaded
		return false;
	}
	
	public static boolean storeUserProperties()
	{
		//if the properties were never initialized, then there's nothing to persist
		if ( null == s_properties )
		{
			return false;
		}

		//
		// store the user properties to a file
		//
		try
		{
			File prefFile = new File( getUserDataPath() + PREF_FILE_NAME );
			// Directories are created only when the parent is missing. If the parent exists but
			// the file does not, FileOutputStream creates the file.
			if ( false == prefFile.exists() && false == prefFile.getParentFile().exists() )
            {
				// make a parent directory
				if ( false == prefFile.getParentFile().mkdirs() )
				{
					return false;
				}

				// if the file doesn't exist, create an empty one
				if ( false == prefFile.exists() )
				{
					if ( false == prefFile.createNewFile() )
					{
						return false;
					}
				}
			}
			
			try ( FileOutputStream out = new FileOutputStream( prefFile ) )
			{
				s_properties.store( out, null );
			}
			return true;
		}
		catch ( IOException e )
		{
		}
		
		//if we got here, it wasn't stored
		return false;
	}
	
	/**
	 * Each call writes the whole table to disk, and a failed store is not reported to the caller.
	 */
	public static void setUserProperty( String propName, String value )
	{
		//read the file first, so that the properties already in it are kept
		if ( null == s_properties )
		{
			loadUserProperties();
		}

		//put the value in the Hashtable
		s_properties.put( propName, value );
		
		//write the hashtable to disk
		storeUserProperties();
	}
	
	public static String getUserProperty( String propName )
	{
		// Re-reads the file on every call, so changes made outside the program are seen. Returns
		// null for an absent key.
		loadUserProperties();
		return (String)(s_properties.get( propName ));
	}
	
    public static String getUserDataPath()
    {
        // Separators are fixed backslashes. For example, with the property set to D:\data the
        // result is D:\data\Texas Instruments\TISmartView\, and the preferences file is that path
        // plus preferences.properties.
        String path = System.getProperty( "user.appdata.path" );
        String fullPath = "";
        if ( null == path )
        {
            fullPath = System.getProperty( "user.home" ) +  "\\Application Data" + TI_SMARTVIEW_SUBFOLDER;
        }
        else
        {
            fullPath = path + TI_SMARTVIEW_SUBFOLDER;
        }

        //ensure a directory is available
        File file = new File( fullPath );
        if ( false == file.exists() )
        {
            // The result is ignored, so the path is returned even if creation failed, and later
            // file access fails instead.
            file.mkdirs();
        }

        return fullPath;
    }
    
    //The folder is created below the path given by the "user.temp.path" system property.
    public static File getTempFolder()
    {
    	File temp = null;
    	try
    	{
    		String tempPath = System.getProperty( "user.temp.path" );
    		// Callers must handle null, which is returned when the property is unset, when the
    		// folder cannot be created, or when creation throws.
    		if ( tempPath == null )
    			return null;
    		temp = new File( tempPath, TI_SMARTVIEW_TEMP_SUBFOLDER );
    		temp.mkdirs();
    		// If the folder creation failed, we'll return null.
    		if ( temp.exists() )
    			return temp;
    		return null;
    	}
    	catch( Exception exp )
    	{
    		temp = null;
    	}
    	return temp;
    }
}
