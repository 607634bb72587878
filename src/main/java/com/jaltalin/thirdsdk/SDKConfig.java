/*
 * Plain holder for SDK settings, each defaulting to an empty string.
 */
package com.jaltalin.thirdsdk;

class SDKConfig {
	public String SDKType = "";
	public String SDKName = "";
	public String ChannelID = "";
	public String AppCmpType = "";
	public String ExtData = "";
}
