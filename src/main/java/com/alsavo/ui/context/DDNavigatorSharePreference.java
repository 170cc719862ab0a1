/*
 * Gives one shared DDSharePreference whose NAME is "dd-logsend". getSp creates it on the first
 * call and returns the same instance on later calls.
 */
package com.alsavo.ui.context;

import com.alsavo.context.DDSharePreference;

public class DDNavigatorSharePreference extends DDSharePreference{
	
	public static DDNavigatorSharePreference sharePreference;
	 
    public DDNavigatorSharePreference() {
    	NAME = "dd-logsend";
    }

    public static DDNavigatorSharePreference getSp() {
        if (sharePreference == null) {
        	sharePreference = new DDNavigatorSharePreference();
        }
        return sharePreference;
    }
}
