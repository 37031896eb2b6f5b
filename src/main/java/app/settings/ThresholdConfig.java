/*
 * Holds one shared set of numeric thresholds in fields, while the person-push flag goes through
 * SYMmkvUtil storage under the key "person_push" instead of a field.
 */
package app.settings;

import com.cytaria.wifi.functional.util.SYMmkvUtil;

public class ThresholdConfig {
    public static volatile ThresholdConfig instance;

    public double originalTemperature = 35.0;
    public double cooledTemperature = 26.0;
    public int extendedMinutes = 30;
    public double junkSize = 1.4;

    public float downloadSpeed = 5f;

    /**
     * Double-checked locking: the volatile field lets a thread that skips the lock still see a
     * fully built object, and the second null check stops two racing threads from each creating
     * one.
     */
    public static ThresholdConfig getInstance() {
        if (instance == null) {
            synchronized (ThresholdConfig.class) {
                if (instance == null) {
                    instance = new ThresholdConfig();
                }
            }
        }
        return instance;
    }


    public double getOriginalTemperature() {
        return originalTemperature;
    }

    public double getCooledTemperature() {
        return cooledTemperature;
    }
    /**
     * Reads the stored value on each call, so it reflects the latest setPersonPush.
     */
    public boolean isPersonPush() {
        return SYMmkvUtil.getBoolean("person_push");
    }

    public double getJunkSize() {
        return junkSize;
    }

    public int getExtendedMinutes() {
        return extendedMinutes;
    }



    public void setCooledTemperature(double cooledTemperature) {
        this.cooledTemperature = cooledTemperature;
    }

    public void setPersonPush(boolean person_push){
        SYMmkvUtil.set("person_push",person_push);
    }

    public void setDownloadSpeed(float downloadSpeed) {
        this.downloadSpeed = downloadSpeed;
    }

    public float getDownloadSpeed() {
        return downloadSpeed;
    }
}
