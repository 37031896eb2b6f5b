package app.settings;

import com.cytaria.wifi.functional.util.SYMmkvUtil;

public class ThresholdConfig {
    public static volatile ThresholdConfig instance;

    public double primaryThreshold = 35.0;
    public double secondaryThreshold = 26.0;
    public int retryLimit = 30;
    public double backoffMultiplier = 1.4;

    public float pollInterval = 5f;

    public static ThresholdConfig getInstance() {
        // Instance is volatile so a thread passing this unlocked check never sees a partly built
        // object; the second check inside the lock stops two racing threads from each creating
        // one.
        if (instance == null) {
            synchronized (ThresholdConfig.class) {
                if (instance == null) {
                    instance = new ThresholdConfig();
                }
            }
        }
        return instance;
    }


    public double getPrimaryThreshold() {
        return primaryThreshold;
    }

    public double getSecondaryThreshold() {
        return secondaryThreshold;
    }
    /**
     * Unlike the in-memory fields above, this flag is read from and written to SYMmkvUtil under
     * "person_push".
     */
    public boolean isPersonPush() {
        return SYMmkvUtil.getBoolean("person_push");
    }

    public double getBackoffMultiplier() {
        return backoffMultiplier;
    }

    public int getRetryLimit() {
        return retryLimit;
    }



    public void setSecondaryThreshold(double secondaryThreshold) {
        this.secondaryThreshold = secondaryThreshold;
    }

    public void setPersonPush(boolean person_push){
        SYMmkvUtil.set("person_push",person_push);
    }

    public void setPollInterval(float pollInterval) {
        this.pollInterval = pollInterval;
    }

    public float getPollInterval() {
        return pollInterval;
    }
}
