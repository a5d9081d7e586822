/*
 * Shows the splash layout for three seconds, then opens the login screen when no login ID is
 * stored or the main screen otherwise, and closes itself. The delayed switch is posted on a
 * handler created in onCreate and cancelled in onDestroy.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.util.SharedPreferenceUtility;

public class SplashScreen extends AppCompatActivity {

    private Activity activity = null;
    private SharedPreferenceUtility preferenceUtility = null;
    private Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);

        activity = this;
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();

        // Created on the main thread, so the delayed runnable also runs on the main thread.
        handler = new Handler();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty login ID, which is what the preference getter returns for a missing
                // key, means no one is logged in.
                if (preferenceUtility.getLoginID().isEmpty()){
                    startActivity(new Intent(activity, LoginActivity.class));
                }
                else{
                    startActivity(new Intent(activity, MainActivity.class));
                }
                // Finishing takes the splash off the back stack, so Back from the next screen does
                // not return here.
                finish();
            }
        }, 3000);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending switch if the activity is destroyed within the 3000 ms, so no screen
        // is started from a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        activity = null;
    }
}
