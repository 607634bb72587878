/*
 * Plain holder for statistics settings, each defaulting to an empty string.
 */
package com.jaltalin.thirdsdk;

class JaltalinStatistics {
	public String Appid = "";
	public String Secret = "";
	public String Host = "";
}
