/*
 * Looks up one named property of the running app, matching the name without regard to case.
 * "VersionName" returns the package's version name, and "ResVerCode" returns the integer manifest
 * meta-data entry HN_ResVerCode as text. An unknown name or any failed lookup returns an empty
 * string.
 */
package com.jaltalin.eShowApp;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

public class AppProperTiesEx
{
	public static String getAppProperValue(String strProper)
	{
		Context pContext = LocationApplication.instance;
		if (strProper.equalsIgnoreCase("VersionName"))
		{
			try 
			{ 
				String pkName = pContext.getPackageName(); 
				PackageInfo pinfo = pContext.getPackageManager().getPackageInfo(pkName, 0); 
				return pinfo.versionName; 
			} 
			catch (Exception e) 
			{
				e.printStackTrace(); 
			}
		}
		else if (strProper.equalsIgnoreCase("ResVerCode"))
		{
			try 
			{ 
				String pkName = pContext.getPackageName(); 
				ApplicationInfo pinfo = pContext.getPackageManager().getApplicationInfo(pkName, PackageManager.GET_META_DATA); 
				
				// Bundle.getInt gives 0 for a missing key. If the app has no meta-data bundle at
				// all, this line throws and the method falls through to the empty result.
				int ret = pinfo.metaData.getInt("HN_ResVerCode"); 
				Log.i("HN_ResVerCode", "" + ret);
				return "" + ret;
			} 
			catch (Exception e) 
			{
				Log.i("HN_ResVerCode", "" + "11111111");
				e.printStackTrace(); 
			}
		}
		return "";
	}
}
