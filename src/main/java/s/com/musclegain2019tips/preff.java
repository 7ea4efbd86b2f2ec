/*
 * Wraps the app's default SharedPreferences in static typed getters and setters keyed by name, for
 * any screen that passes in a Context. Each call looks the preferences up again and overwrites the
 * static sharedPreferences and editor fields, so those fields only hold whatever the last call
 * left there. Setters use commit, which writes synchronously before returning.
 */
package s.com.musclegain2019tips;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class preff {
    public static String first11="";
    public static String link1="htt", link2="ps://sample", link3="-db", link4=".f", link5="irebas", link6="eio.example/";
    /**
     * first is copied from first11 once, when the class loads; later changes to first11 do not
     * reach first, and the same holds for second, third and fourth.
     */
    public static String first = first11;
    public static String second22="";
    public static String second = second22;
    public static String third33="";
    public static String third = third33;
    public static String four44="";
    public static String fourth = four44;
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static void setString(String name, String value, Context c){
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(c);
        editor=sharedPreferences.edit();
        editor.putString(name,value);
        editor.commit();
    }


    public static String getString(String name, Context c){
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(c);
        // Getters return a fixed default when the key is absent: "" here, 0 for int and float, and
        // false for boolean.
        return sharedPreferences.getString(name,"");
    }

    public static void setInt(String name, int value, Context c){
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(c);
        editor=sharedPreferences.edit();
        editor.putInt(name,value);
        editor.commit();
    }

    public static boolean getBoolean(String key, Context c) {
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPreferences.getBoolean(key,false);
    }

    public static void setBoolean(String key, boolean value, Context c) {
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(c);
        editor= sharedPreferences.edit();
        editor.putBoolean(key,value);
        editor.commit();
    }

    public static int getInt(String name, Context c){
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPreferences.getInt(name,0);
    }

    public static void setFloat(String name, float value, Context c){
        sharedPreferences= PreferenceManager.getDefaultSharedPreferences(c);
        editor=sharedPreferences.edit();
        editor.putFloat(name,value);
        editor.commit();
    }

    public static float getFloat(String name, Context c){
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(c);
        return sharedPreferences.getFloat(name,0);
    }
}
