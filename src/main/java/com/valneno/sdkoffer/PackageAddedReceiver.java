/*
 * On a package-added broadcast, launches the new package's main activity in a new task when it has
 * one, then records the install in the qumiads preferences.
 */
package com.valneno.sdkoffer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class PackageAddedReceiver extends BroadcastReceiver{
    QuMiActivity activity;
    
    @Override
    public void onReceive(Context context, Intent broadcast) {
        
        if (broadcast.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // substring(8) strips the eight-character "package:" prefix from the data string,
            // turning package:com.x.y into com.x.y.
            String pkgName = broadcast.getDataString().substring(8);
            PackageManager pm = context.getPackageManager();
        	Intent intent = pm.getLaunchIntentForPackage(pkgName);
            if(intent != null) {
                // A receiver's context has no activity task, so NEW_TASK is required for
                // startActivity here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // The install is recorded even when there is no launch intent; the prefs are opened
            // through activity, so that field must be set before a broadcast arrives.
            new PrefsHelper(activity,"qumiads").recordInstall(pkgName);
        }
    }
    

}
