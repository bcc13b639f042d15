/*
 * Keeps the app's user preferences in one lazily created instance backed by a private
 * SharedPreferences file. getInstance builds the object with defaults and then overwrites each
 * field with any stored value, so a key never written keeps its constructor default. Getters read
 * only the in-memory copy. Each setter updates its field and writes that one key at once, so
 * memory and file stay in step as long as every write goes through these setters.
 * DogApp.appContext must be set before the first getInstance call.
 */
package com.selranex.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.selranex.DogApp;

public final class AppSettings {
    /**
     * Set once by the first getInstance call and reused for the life of the process.
     */
    private static AppSettings instance;
    private SharedPreferences prefs;
    private String latestGridVersion;
    private String userName;
    private boolean keepLight;
    private int reportTrackTime;
    private String reportVersion;
    private boolean redLight;
    private boolean voiceTips;
    private boolean speedLimit;
    private boolean illegalTraffic;
    private boolean drivingSafe;
    private long lastPushTime;
    
    /**
     * Defaults used when the preferences file lacks a key: report track time 5, every alert switch
     * on except keepLight, no stored strings, and push time 0.
     */
    private AppSettings() {
        userName     = null;
        latestGridVersion = null;
        reportTrackTime   = 5;
        reportVersion     = null;
        keepLight = false;
        voiceTips = true;
        redLight = true;
        speedLimit = true;
        illegalTraffic = true;
        drivingSafe = true;
        lastPushTime = 0;
    }
    
    public static AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
            // Each read passes the field's current value as the fallback, so a missing key leaves
            // the constructor default in place; for example, an install that never called
            // setReportVersion reads reportVersion as null.
            instance.prefs = DogApp.appContext.getSharedPreferences("eDog.lk", Context.MODE_PRIVATE);
            if (instance.prefs != null) {
                instance.userName     = instance.prefs.getString("userName", instance.userName);
                instance.latestGridVersion = instance.prefs.getString("latestGridVersion", instance.latestGridVersion);
                instance.reportTrackTime   = instance.prefs.getInt("reportTrackTime", instance.reportTrackTime);
                instance.reportVersion     = instance.prefs.getString("reportVersion", instance.reportVersion);
                instance.redLight          = instance.prefs.getBoolean("redLight", instance.redLight);
                instance.speedLimit        = instance.prefs.getBoolean("speedLimit", instance.speedLimit);
                instance.illegalTraffic    = instance.prefs.getBoolean("illegalTraffic", instance.illegalTraffic);
                instance.drivingSafe       = instance.prefs.getBoolean("drivingSafe", instance.drivingSafe);
                instance.keepLight         = instance.prefs.getBoolean("keepLight", instance.keepLight);
                instance.voiceTips         = instance.prefs.getBoolean("voiceTips", instance.voiceTips);
                instance.lastPushTime      = instance.prefs.getLong("lastPushTime", instance.lastPushTime);
            }
        }
        return instance;
    }

    /**
     * Used by the string setters; commit writes to disk on the calling thread before returning. On
     * Android, putting a null string removes the key, so a later load falls back to the null
     * default.
     */
    private void saveString(String key, String value) {
        Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Boolean counterpart of saveString, also doing a blocking commit on each call.
     */
    private void saveBoolean(String key, boolean value) {
        Editor editor = prefs.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }
    
    /**
     * Writes the long inline, following the same edit, put and commit pattern as the helpers.
     */
    public final void setLastPushTime(long lastPushTime) {
        this.lastPushTime = lastPushTime;
        Editor editor = prefs.edit();
        editor.putLong("lastPushTime", this.lastPushTime);
        editor.commit();
    }
    
    /**
     * SystemInfo.getDeviceId also calls this to keep a generated device identifier across runs.
     */
    public final void setUserName(String userName) {
        this.userName = userName;
        
        //-------- save name -----------
        saveString("userName", this.userName);
    }

    public final void setKeepLight(boolean keepLight) {
        this.keepLight = keepLight;
        //----- save boolean ---------------
        saveBoolean("keepLight", this.keepLight);
    }

    public final void setLatestGridVersion(String latestGridVersion) {
        this.latestGridVersion = latestGridVersion;
        //-------- save string -----------
        saveString("latestGridVersion", this.latestGridVersion);
    }

    public final void setRedLight(boolean redLight) {
        this.redLight = redLight;
        //----- save boolean ---------------
        saveBoolean("redLight", this.redLight);
    }
    
    /**
     * Getters return the cached fields and never re-read the file, so changes made to it outside
     * these setters are not seen until a new instance is built.
     */
    public final boolean isKeepLight() {
        return keepLight;
    }

    public final String getUserName() {
        return userName;
    }
    
    public final void setReportVersion(String reportVersion) {
        this.reportVersion = reportVersion;
        //-------- save string -----------
        saveString("reportVersion", this.reportVersion);
    }

    public final void setSpeedLimit(boolean speedLimit) {
        this.speedLimit = speedLimit;
        //----- save boolean ---------------
        saveBoolean("speedLimit", this.speedLimit);
    }
    
    public final String getLatestGridVersion() {
        return latestGridVersion;
    }

    public final void setIllegalTraffic(boolean illegalTraffic) {
        this.illegalTraffic = illegalTraffic;
        //----- save boolean ---------------
        saveBoolean("illegalTraffic", this.illegalTraffic);
    }
    
    public final String getReportVersion() {
        return reportVersion;
    }

    public final void setDrivingSafe(boolean drivingSafe) {
       this.drivingSafe = drivingSafe;
       //----- save boolean ---------------
       saveBoolean("drivingSafe", this.drivingSafe);
    }
    
    public final long getLastPushTime() {
        return lastPushTime;
    }
    
    public final void setVoiceTips(boolean voiceTips) {
       this.voiceTips = voiceTips;
       //----- save boolean ---------------
       saveBoolean("voiceTips", this.voiceTips);
    }
    
    public final boolean isRedLight() {
        return redLight;
    }

    public final boolean isSpeedLimit() {
        return speedLimit;
    }

    public final boolean isIllegalTraffic() {
        return illegalTraffic;
    }
    
    public final boolean isDrivingSafe() {
        return drivingSafe;
    }
    
    public final boolean isVoiceTips() {
        return voiceTips;
    }    
}
