package com.fentevo.bharatdirect.SharedPreferenceManager;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Uses the same address key names as SharePref, such as "Addresstype" and "Addrsss", but in the
 * separate "IsBranchUser" file. The two sets never overwrite each other.
 */
public class SharePrefUserIDBranch {

    /**
     * File and key share the name "IsBranchUser". SharePref.getBranchUserID reads this key from
     * "Login" instead.
     */
    static public String getBranchUserID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String PopImageUrl = mediaEPSharedPreference.getString("IsBranchUser","");
        return PopImageUrl;
    }


    /**
     * "BNameCode" and "Name" are separate keys; neither is derived from the other.
     */
    static public String getFullBNameCode(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String Name = mediaEPSharedPreference.getString("BNameCode","");
        return Name;
    }

    static public String getFullNameBranch(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String Name = mediaEPSharedPreference.getString("Name","");
        return Name;
    }


    static public String getBUAddressType(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String AddressType = mediaEPSharedPreference.getString("Addresstype","");
        return AddressType;
    }
    static public String getBUAddress(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String Address = mediaEPSharedPreference.getString("Addrsss","");
        return Address;
    }
    static public String getBULandMark(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String LandMark = mediaEPSharedPreference.getString("Landmark","");
        return LandMark;
    }
    static public String getBUCountry(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String Country = mediaEPSharedPreference.getString("Country","");
        return Country;
    }
    static public String getBUState(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String State = mediaEPSharedPreference.getString("State","");
        return State;
    }

    static public String getBUCity(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String City = mediaEPSharedPreference.getString("City","");
        return City;
    }

    static public String getBUPostal(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String PostalCode = mediaEPSharedPreference.getString("ZipCode","");
        return PostalCode;
    }
    static public String BUAID(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String AID = mediaEPSharedPreference.getString("AID","");
        return AID;
    }

    static public String getBUMobileNo(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        String MobileNo = mediaEPSharedPreference.getString("MobileNo","");
        return MobileNo;
    }


    /**
     * Clears only this file. SharePref.removeSession leaves it intact, and this leaves "Login"
     * intact.
     */
    static public void removeSessionIsBranchUser(Context context){
        getIsBranchUser(context).edit().clear().commit();
    }

    static private SharedPreferences getIsBranchUser(Context context){
        SharedPreferences mediaEPSharedPreference = context.getSharedPreferences("IsBranchUser",0);
        return mediaEPSharedPreference;
    }
}
