package qualarel.matternotes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the first-launch flag. A change is seen at once by isFirstTimeLaunch and is written to the
 * app's preferences by commitChanges, so that the next start reads it.
 */
public class PrefManager {
    private static final String PREF_NAME = "matternotes";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";

    private final SharedPreferences preferences;
    private boolean firstTimeLaunch;

    public PrefManager(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        firstTimeLaunch = preferences.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    public void setFirstTimeLaunch(boolean isFirstTime) {
        firstTimeLaunch = isFirstTime;
    }

    public boolean isFirstTimeLaunch() {
        return firstTimeLaunch;
    }

    public void commitChanges() {
        preferences.edit().putBoolean(IS_FIRST_TIME_LAUNCH, firstTimeLaunch).commit();
    }
}
