/*
 * Holds a property-list date, set directly or from text. Null or empty text clears it. Text whose
 * part before the first dash is an integer is read with the ISO 8601 style pattern in UTC. Any
 * other text goes to the legacy java.util.Date.parse.
 */
package com.teldafen.mobile.meipai.gift.animation.utils.plist;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Scanner;
import java.util.TimeZone;

/**
 * Date Type of PList.
 */
public class Date extends PListObject implements IPListSimpleObject<java.util.Date> {

	private static final long serialVersionUID = 3846688440069431376L;

	private static final String TAG = "Date";

	protected java.util.Date date;
	private SimpleDateFormat iso8601Format;

	public Date() {
		setType(PListObjectType.DATE);
		// The pattern has no zone field, so the UTC zone set below fixes the instant.
		// DateFormat.parse ignores trailing text such as a zone suffix.
		iso8601Format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		iso8601Format.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public java.util.Date getValue() {
		return date;
	}

	@Override
	public void setValue(java.util.Date val) {
		this.date = val;
	}

	@Override
	public void setValue(String val) {
		if (null == val || val.length() < 1) {
			this.date = null;
			return;
		}
		Scanner s = new Scanner(val).useDelimiter("-");
		if (s.hasNextInt()) {
			try {
				this.date = iso8601Format.parse(val);
			} catch (ParseException e) {
				Log.e(TAG, "#setValue - error parsing val=" + val, e);
			}
		} else {
			// Trims the text first; java.util.Date.parse throws IllegalArgumentException on text
			// it cannot read.
			this.date = new java.util.Date(java.util.Date.parse(val.trim()));
		}
	}

}
