/*
 * Layers resource bundles under the base name resources/<appId>: a bundle for the requested
 * locale, backed by a design bundle chosen with a pseudo-locale of language design plus an
 * OS-derived country and variant, backed in turn by a dev bundle chosen the same way with language
 * dev. Lookups enter through handleGetObject, which applies any key prefix and asks the wrapped
 * bundle, then ResourceBundle goes on to the parent. The typed getters read the string value and
 * fall back to the caller's default when it is missing or unparseable.
 */
package com.ti.util;

import java.awt.Color;
import java.awt.Font;
import java.util.Enumeration;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class TIAppResources extends ResourceBundle
{
	private static final String DEV_POSTFIX = "dev";
	
    public TIAppResources(String appId, Locale locale)
    {
        appId = "resources/" + appId;
        prefix = "";

        ResourceBundle devResources = null;

        // Load dev resources based on OS locale, fall back to
        // less specific locales if no OS specific resource found
        Locale devLocale = getOSLocale(DEV_POSTFIX);
        if (LOG.isDebugEnabled())
		{
			LOG.debug("devLocale:" + devLocale);
        }
        try
        {
            // Tried with the full pseudo-locale, then without its variant, then with its language
            // alone; if all fail, devResources stays null and a warning is logged.
            devResources = ResourceBundle.getBundle(appId, devLocale);
        }
        catch (Exception e1)
        {
            try 
            {
            	devLocale = new Locale(devLocale.getLanguage(),devLocale.getCountry(),"");
	            devResources = ResourceBundle.getBundle(appId, devLocale);
            }
            catch (Exception e2)
            {
            	try 
                {
                	devLocale = new Locale(devLocale.getLanguage(),"","");
    	            devResources = ResourceBundle.getBundle(appId, devLocale);
	            }
                catch (Exception e3)
                {
                	LOG.warning("Problem loading Dev ResourceBundle", e3);
                }
            }
        }
       		
        
        // Starts as the dev bundle so a failed design load leaves the chain ending at dev.
        ResourceBundle designResources = devResources;

        // Load design resources based on OS locale, fall back
        // to dev resources if no design resource found
        Locale designLocale = getOSLocale("design");
        if(LOG.isDebugEnabled())
        {
            LOG.debug("designLocale:" + designLocale);
        }
        
        try
        {
            // The design bundle is wrapped with dev as its parent, so a key missing from design is
            // found in dev.
            designResources = new TIAppResources(ResourceBundle.getBundle(appId, designLocale),
                    devResources);
        }
        catch(Exception e)
        {
        	if(LOG.isDebugEnabled())
        	{
        		LOG.debug("Problem loading Design ResourceBundle", e);
        	}
        }

        // Load localization resources based on requested Locale, fall back
        // to design resources if no requested Locale resources found
        try
        {
            // The requested-locale bundle becomes the wrapped bundle and design its parent, so a
            // lookup tries localization, then design, then dev.
            resources = ResourceBundle.getBundle(appId, locale);

            setParent(designResources);
        }
        catch(Exception e)
        {
        	if(LOG.isDebugEnabled()) {
        		LOG.debug("Problem loading Localization ResourceBundle", e);
        	}
        	
            // Without a localization bundle the design chain itself is wrapped; no parent is
            // needed because that chain already ends at dev.
            resources = designResources;

            setParent(null);
        }
    }

    /**
     * Scopes keys of another instance under prefix, a null prefix meaning none. No parent is set,
     * so a key missing from the wrapped chain makes getObject throw MissingResourceException.
     */
    public TIAppResources(TIAppResources resources, String prefix)
    {
        this.resources = resources;
        this.prefix = prefix;

        if(this.prefix == null)
        {
            this.prefix = "";
        }
    }

    private TIAppResources(ResourceBundle resources, ResourceBundle parent)
    {
        this.resources = resources;
        setParent(parent);
        prefix = "";
    }

    /*
     * Creates a pseudo-locale "XX_CC_YY", where XX is the language, CC is the country name code
     * and YY is the variant name code. The CC_YY is based on the OS name and version returned by
     * the Java system property "os.name".
     * 
     * @param lang language code
     * @return OS specific locale
     */
    private Locale getOSLocale(String lang)
    {
        // E.g. os.name Windows XP with lang dev gives dev_WIN_XP, Mac OS X gives MAC and X, other
        // Windows names keep WIN with no variant, and other systems give the language alone.
        String country = "";
        String variant = "";

        String os = null;

        try
        {
            os = System.getProperty("os.name");
        }
        catch(Exception e)
        {
        	LOG.warning("Error getting os.name property", e);
        }
        
        if(os != null)
        {
            if(os.startsWith("Windows"))
            {
                country = "WIN";

                if(os.endsWith(" XP"))
                {
                    variant = "XP";
                }
                else if(os.endsWith(" 95"))
                {
                    variant = "95";
                }
                else if(os.endsWith(" 98"))
                {
                    variant = "98";
                }
                else if(os.endsWith(" NT"))
                {
                    variant = "NT";
                }
            }
            else if(os.startsWith("Mac OS"))
            {
                country = "MAC";

                if(os.endsWith(" X"))
                {
                    variant = "X";
                }
            }
        }

        return new Locale(lang, country, variant);
    }

    /**
     * Returns the keys of the wrapped resources.
     *
     * @return keys
     */
    public Enumeration getKeys()
    {
        // Keys come from the wrapped bundle as stored, so a prefixed instance lists full keys,
        // including ones outside its prefix.
        return resources.getKeys();
    }

    public Locale getLocale()
    {
        return resources.getLocale();
    }

    public String getString(String key, String defaultValue)
    {
        String value = null;

        try
        {
            // getString runs handleGetObject and then the parent chain, and throws
            // MissingResourceException when neither has the key; the debug line shows the full
            // prefixed key.
            value = getString(key);
        }
        catch(MissingResourceException mre)
        {
        	if(LOG.isDebugEnabled())
        	{
        		LOG.debug("Resource '" + getKeyPrefix() + "." + key
        			+ "' not found, using default value of '" + defaultValue + "'");
        	}
        }

        if(value == null)
        {
            value = defaultValue;
        }

        return value;
    }

    public boolean getBoolean(String key, boolean defaultValue)
    {
        String propValue = getString(key, "");

        boolean value;

        // Only exact lowercase true or false count; TRUE, a padded value or a missing key yields
        // defaultValue.
        if("true".equals(propValue))
        {
            value = true;
        }
        else if("false".equals(propValue))
        {
            value = false;
        }
        else
        {
            value = defaultValue;
        }

        return value;
    }

    public int getInt(String key, int defaultValue)
    {
        int value = 0;

        String sValue = getString(key, "");

        try
        {
            // A missing key gives an empty string, which parseInt rejects like 0x10 or padded
            // digits, so defaultValue is returned; 42 parses as 42.
            value = Integer.parseInt(sValue);
        }
        catch(Exception e)
        {
            value = defaultValue;
        }

        return value;
    }

    public Color getColor(String key, Color defaultColor)
    {
        Color color = null;

        String sColor = getString(key, null);

        try
        {
            // decode accepts forms such as #FF0000 or 0xFF0000; a missing key passes null, whose
            // exception, like a malformed value's, yields defaultColor.
            color = Color.decode(sColor);
        }
        catch(Exception e)
        {
            color = defaultColor;
        }

        return color;
    }

    public Font getFont(String key, Font defaultFont)
    {
        Font font = null;

        String sFont = getString(key, null);

        // Only a missing key yields defaultFont; any present string, such as Arial-BOLD-12, goes
        // to Font.decode.
        if(sFont != null)
        {
            font = Font.decode(sFont);
        }
        else
        {
            font = defaultFont;
        }

        return font;
    }

    protected Object handleGetObject(String key)
    {
        // Look up the prefixed key in the wrapped resources

        Object value = null;

        String prefix = this.prefix;

        // Prefix and key are joined with a dot, so menu and open give menu.open; with nested
        // wrappers the inner prefix comes first, since an outer file wrapping an inner menu turns
        // open into menu.file.open.
        if(!"".equals(prefix))
        {
            prefix = prefix + ".";
        }

        key = prefix + key;
        
        try
        {
            // Returning null on a miss lets ResourceBundle.getObject continue with this bundle's
            // parent.
            value = resources.getObject(key);
        }
        catch(MissingResourceException mre)
        {
        }

        return value;
    }

    /**
     * Like getBaseName, this is the key prefix for the contained TIAppResources
     */
    public String getKeyPrefix()
    {
        // Builds the same dotted path handleGetObject applies: prefix file wrapping prefix menu
        // reports menu.file, and an instance from the main constructor reports an empty prefix.
        String keyPrefix = null;
        
        if (resources instanceof TIAppResources)
        {
            TIAppResources parentRes = (TIAppResources)resources;
            keyPrefix = parentRes.getKeyPrefix();
        }

        if (keyPrefix != null && !"".equals(keyPrefix))
        {
            keyPrefix = keyPrefix + "." + prefix;
        }
        else
        {
            keyPrefix = prefix;
        }

        return keyPrefix;
    }
    
    private static final Logger LOG = Logger.getInstance(TIAppResources.class);

    /**
     * Consulted first; this object's parent, if any, is tried only after it misses.
     */
    private ResourceBundle resources;
    private String prefix;
}
