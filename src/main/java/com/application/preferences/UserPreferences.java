/*
 * Keeps string settings in one private SharedPreferences file. setPreferences writes a value,
 * getPreferences reads it back with "" as the default, and clearAll empties the file. Each read
 * and write is logged through FileLog with its key and value. The set and get paths swallow
 * exceptions, so callers never see a failure there.
 */
package com.application.preferences;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.application.product.ProductConfiguration;
import com.application.ui.activity.SplashActivity;
import com.application.utils.FileLog;

public class UserPreferences {

    public static final String TAG = UserPreferences.class.getSimpleName();

    public static final String PREF_NAME_MAIN = ProductConfiguration.PackageName.BundleId.replaceAll(".","");

    public static void setPreferences(Context context, String prefKey, String value){

        try{
            FileLog.e(TAG, prefKey+" ::<SET>:: "+ value +" \n\n");
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_MAIN, Context.MODE_PRIVATE).edit();
            editor.putString(prefKey, value);
            editor.apply();
            // commit() waits for the disk write, so the value is stored by the time the method
            // returns.
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static String getPreferences(Context context, String prefKey){

        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_NAME_MAIN, Context.MODE_PRIVATE);
            if(sharedPreferences!=null){
                // A key that was never set reads as the empty string, so callers cannot tell a
                // missing key from a stored empty value.
                String prefValue = sharedPreferences.getString(prefKey, "");

                FileLog.e(TAG, prefKey+" ::<GET>:: "+ prefValue +" \n\n");

                return prefValue;
            } else{
                // When no preferences object is available, the app goes back to SplashActivity and
                // the caller gets an empty string.
                Intent intent = new Intent(context, SplashActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
                return "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return "";
    }

    public static void clearAll(Context context) {
        // Unlike the setter and getter, this has no try/catch, so a failure here reaches the
        // caller.
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME_MAIN, Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.apply();
        editor.commit();
    }
}
