/*
 * A static wrapper over a single private SharedPreferences file named "android". It holds plain
 * string, int and string-set values, plus lists of integer ids stored as Gson JSON. startPref must
 * be called first, since every other method uses the static prefs, editor and Gson it creates.
 * Each id list is stored under the key "json" + bankOrCompany + checkOrStar; saveID appends to it,
 * removeID filters it and isActivate searches it, all reading it through getArray. Every write
 * commits synchronously.
 */
package com.valbevan.android.bakuatm.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Set;

import org.json.JSONException;

/**
 * This class is for storing data with SharePreferences
 */
public class SharePref {
	
	static Context context;
	static SharedPreferences prefs;
    static SharedPreferences.Editor editor;

    static Gson gson;
	
	public static void startPref(Context cxt) {
		context = cxt;
		prefs = context.getSharedPreferences("android", Context.MODE_PRIVATE);
		// One editor is kept and reused for all writes, and each setter commits right after its
		// put.
		editor = prefs.edit();
		
		gson = new Gson();
	}
	public static void setString(String key ,String value) {
		editor.putString(key, value);
        editor.commit();	
	}
    public static void setArray(String key ,Set<String> value) {
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static Set<String> getArray(String key) {
        // Returns null when the key is absent.
        return prefs.getStringSet(key, null);
    }
	public static String getString(String key) {
		return prefs.getString(key, "");
	}
	public static void setInt(String key ,int value) {
		editor.putInt(key, value);
        editor.commit();	
	}
	public static int getInt(String key) {
		return prefs.getInt(key, 0);
	}
	public static void remove(String key) {
		editor.remove(key);
        editor.commit();
	}

    /**
     * Appends id even if it is already there, so a list can hold duplicates. For example, saving 4
     * twice for group (1,0) stores [4,4] under "json10".
     */
    public static void saveID(int id, int bankOrCompany, int checkOrStar) throws JSONException{
        editor.putString("json"+bankOrCompany+checkOrStar, getJSON(id, bankOrCompany, checkOrStar));
        editor.commit();
    }

    public static void removeID(int id, int bankOrCompany, int checkOrStar) throws JSONException{

        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<Integer> bi = getArray(bankOrCompany, checkOrStar);

        // Nothing is written when the stored list is missing or empty.
        if(bi != null && bi.size()!=0) {
            // Copies every element not equal to id, so all copies of it are removed; for example,
            // [4,2,4] minus 4 leaves [2].
            for(int i=0; i<bi.size(); i++) {
                // The Integer is unboxed, so values are compared rather than references.
                if(bi.get(i)!=id)
                    list.add(bi.get(i));
            }

            editor.putString("json"+bankOrCompany+checkOrStar, gson.toJson(list));
            editor.commit();
        }
    }

    public static boolean isActivate(int id,int bankOrCompany, int checkOrStar) throws JSONException {

        boolean isActive = false;
        ArrayList<Integer> bi = getArray(bankOrCompany, checkOrStar);

        // A missing list means no id is active.
        if(bi!=null) {
            for(int i=0; i<bi.size(); i++) {

                if(bi.get(i)==id) {
                    isActive = true;
                    break;
                }
            }
        }
        return isActive;
    }

    /**
     * Always returns 1.
     */
    public static int count() throws JSONException {

        ArrayList<Integer> bi = new ArrayList<Integer>();


        bi.add(0);
        return bi.size();
    }

    private static String getJSON(int id, int bankOrCompany, int checkOrStar) throws JSONException{
        ArrayList<Integer> list = new ArrayList<>();
        ArrayList<Integer> old = getArray(bankOrCompany, checkOrStar);

        if(old!=null) {
            for(int i=0 ;i<old.size(); i++) {
                list.add(old.get(i));
            }
        }

        list.add(id); //yeni id yi ekler

        return gson.toJson(list);
    }

    private static ArrayList<Integer> getArray(int bankOrCompany, int checkOrStar){
        Type type = new TypeToken<ArrayList<Integer>>(){}.getType();
        // Gson parses the empty default to null, so an unset key gives null rather than an empty
        // list.
        ArrayList<Integer> bi = gson.fromJson(prefs.getString("json"+bankOrCompany+checkOrStar, ""),type);
        return bi;
    }

    public static void setRegisterId(String id) {
        editor.putString("registerId", id);
        editor.commit();
    }

    public static String getRegisterId() {
        return prefs.getString("registerId", "");
    }

}
