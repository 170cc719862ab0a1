/*
 * Sets up a DateAdapter that formats timestamps as "yyyy-MM-dd'T'HH:mm:ss.SSS" followed by a
 * literal 'Z'. It parses input using the library's timestamp input formats, after running an
 * Iso8601TimepointCallback on the text first.
 */
package com.alsavo.date;

import com.strategicgains.util.date.DateAdapter;
import com.strategicgains.util.date.DateAdapterConstants;
import com.strategicgains.util.date.Iso8601TimepointCallback;

public class Iso8601TimeStampAdapter extends DateAdapter {
	public Iso8601TimeStampAdapter() {
		super("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateAdapterConstants.TIMESTAMP_INPUT_FORMATS);
		setPreParseCallback(new Iso8601TimepointCallback());
	}
}
