/*
 * Dispatches JPush broadcasts by action. A new registration id is stored in SCJPush, custom
 * messages go to SCJPush.processCustomMessage, and notification, rich-push and connection events
 * are only logged. When a notification is opened, the handler first makes sure the app is running
 * and in front. It then maps the integer under SCJPush.mActionName in the extras JSON to an
 * interface tag. The tag is entered at once if the activity was already in front, or stored in
 * SCPay for later pickup.
 */
package com.jaltalin.eShowApp;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import java.util.List;

import org.CrossApp.lib.CrossAppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class SCBroadcastReceiver extends BroadcastReceiver
{
	private static String TAG = "com.jaltalin.eShowApp.aligames.uc.SCBroadcastReceiver"; 
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.i("SCBroadcastReceiver", intent.getAction());
		
		Bundle bundle = intent.getExtras();
		Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + SCJPush.printBundle(bundle));
         
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
        {
        	String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\ufffdRegistration Id : " + regId);
            
            // Kept in SCJPush so SCPay.getPushRegistrationID can hand it out later.
            SCJPush.setRegId(regId);
                        
        } 
        else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) 
        {
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd\ufffd\ufffd\u03e2: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            
            // The bundle is passed on whole; this receiver does not read the message fields
            // itself.
            SCJPush.processCustomMessage(context, bundle);
            
        } 
        else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) 
        {
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\u0368\u05aa");
            // The id is only logged; nothing else uses it.
            int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] \ufffd\ufffd\ufffd\u0575\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd4\ufffd\ufffd\u0368\u05aa\ufffd\ufffdID: " + notificationId);
        	
        } 
        else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) 
        {
            Log.d(TAG, "[MyReceiver] \ufffd\u00fb\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0368\u05aa");
            
            // 0: app launched, 1: task brought to front, 2: no task switch needed
            int iGameIsForegroundRunning = 2;
            // A null CrossApp context means no activity is alive, so the main activity is started.
            // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity.
            if(CrossAppActivity.getContext() == null)
            {
            	iGameIsForegroundRunning = 0;
            	Intent intentEx = new Intent(context, main.class);
                intentEx.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intentEx);
            }
            else if(CrossAppActivity.m_bForground)
            {
            	iGameIsForegroundRunning = 2;
            
            }
            else
           	{
               	// Scans at most three running tasks and moves the first whose top activity is in
               	// this package to the front. If none matches, the state keeps its starting value
               	// of 2.
               	ActivityManager activityManager = (ActivityManager)CrossAppActivity.getContext().getSystemService(Context.ACTIVITY_SERVICE);
               	List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(3);
               	for (ActivityManager.RunningTaskInfo runningTaskInfo : runningTasks) 
               	{
               	    if(runningTaskInfo.topActivity.getPackageName().equals(CrossAppActivity.getContext().getPackageName())) 
               	    {
               	       activityManager.moveTaskToFront(runningTaskInfo.id, 0);
               	       iGameIsForegroundRunning = 1;
               	       break;
               	    }
               	}
           	}
            
            // Without extras JSON there is no target interface, so handling stops after the launch
            // or switch step above.
            if(bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty())
            {
            	return ;
            }
            Log.i(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + SCJPush.printBundle(bundle));
            
            try 
            {
         		JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
         		// getInt throws JSONException if the key is missing or not numeric; the catch
         		// below turns that into a plain return.
         		int iDataType = json.getInt(SCJPush.mActionName);
         		int iActiveTag = 0;
                // Example: extras holding 3 under the action key give tag 1013. Any value other
                // than 1 to 4 leaves the tag at 0, so nothing is entered.
                switch(iDataType)
                {
                	case 1:
                	{
                		iActiveTag = 1015;	
                	}break;
                	case 3:
                    {
                    	iActiveTag = 1013;
                    }break;
                	case 4:
                    {
                    	iActiveTag = 1055;
                    }break;
                	case 2:
                    {
                    	iActiveTag = 1069;
                    }break;
                } 
               
               if(iActiveTag != 0)
               {
            	  // State 2 covers both an activity already in front and a scan that found no
            	  // matching task. In both cases the tag goes straight to
            	  // SCPay.enterInterfaceJava, which queues it on the GL thread.
            	  if(iGameIsForegroundRunning == 2)//界面处于前台，可以直接跳
            	  {
            		  SCPay.enterInterfaceJava(iActiveTag); 
            	  }
            	  else
            	  {
            		  // After a fresh launch or a task switch, the tag is only stored; other code
            		  // picks it up later through SCPay.getEnterInterface.
            		  SCPay.setEnterInterface(iActiveTag);
            	  }
               }
            } 
            catch (JSONException e)
         	{
         		e.printStackTrace();
         		
         		return ;
         	}
            
            
        } 
        else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) 
        {
            Log.d(TAG, "[MyReceiver] \ufffd\u00fb\ufffd\ufffd\u0575\ufffd\ufffd\ufffdRICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        	
        } 
        else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) 
        {
        	// Reads false when the extra is absent.
        	boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
        	Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } 
        else 
        {
        	Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
        
	}

}
