/*
 * Holds one shared pair of config objects and fills them from an XML stream. loadConfigXML walks
 * the pull-parser events once, copying attributes of matching start tags into scStatistic and
 * scSdkConfig and skipping every other event. Callers read the public fields afterwards, so the
 * load has to run before anything reads them.
 */
package com.jaltalin.thirdsdk;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class GameConfig {
	private static GameConfig s_instance = null;
	
	/**
	 * Creates the instance on the first call and returns that same object afterwards, so fields
	 * loaded once are seen by every later caller.
	 */
	public static GameConfig sharedInstance() {
        if (s_instance == null) {
        	s_instance = new GameConfig();
        }
        return s_instance;
    }
	
	/**
	 * Both holders start with empty-string fields, so before a load they read as "" rather than
	 * null.
	 */
	public JaltalinStatistics scStatistic = new JaltalinStatistics();
	public SDKConfig scSdkConfig = new SDKConfig();
	
	/**
	 * Reads attributes only from JaltalinStatistics and SDKConfig start tags, matched
	 * case-insensitively. A missing attribute sets its field to null. On a parse or read error the
	 * stack trace is printed and fields set so far are kept.
	 */
	public void loadConfigXML(InputStream is) {
		XmlPullParser parser = Xml.newPullParser();
		
		try {
			parser.setInput(is, "utf-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT: {
					break;
				}
				case XmlPullParser.START_TAG: {
					String tag = parser.getName();
					// A second matching tag later in the document overwrites all of that holder's
					// fields again, with null for any attribute it lacks.
					if(tag != null && tag.equalsIgnoreCase("JaltalinStatistics")) {
						scStatistic.Appid = parser.getAttributeValue(null, "Appid");
						scStatistic.Secret = parser.getAttributeValue(null, "Secret");
						scStatistic.Host = parser.getAttributeValue(null, "Host");
					}else if(tag != null && tag.equalsIgnoreCase("SDKConfig")) {
						scSdkConfig.SDKType = parser.getAttributeValue(null, "SDKType");
						scSdkConfig.SDKName = parser.getAttributeValue(null, "SDKName");
						scSdkConfig.ChannelID = parser.getAttributeValue(null, "ChannelID");
						scSdkConfig.AppCmpType = parser.getAttributeValue(null, "AppCmpType");
						scSdkConfig.ExtData = parser.getAttributeValue(null, "ExtData");
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					break;
				}
				}
	
				// The loop advances only here and ends on END_DOCUMENT, so the whole stream is
				// read unless an exception stops it first.
				eventType = parser.next();
			}
	
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
