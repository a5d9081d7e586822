/*
 * Keeps the running Application in a static field during onCreate, so any code can reach it, and
 * with it the preferences helper made at the same moment. Before onCreate runs, getAppLoader
 * returns null.
 */
package pellavan.in.PureLab;

import android.app.Application;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import pellavan.in.PureLab.util.SharedPreferenceUtility;

/**
 * Process-wide holder of the shared preferences helper and the single Volley request queue.
 */
public class ApplicationLoader extends Application {

    private static final String TAG = ApplicationLoader.class.getSimpleName();

    private static ApplicationLoader appLoader = null;

    private SharedPreferenceUtility preferenceUtility = null;
    private RequestQueue requestQueue = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appLoader = this;
        preferenceUtility = new SharedPreferenceUtility(this);
    }

    public static ApplicationLoader getAppLoader() {
        return appLoader;
    }

    public SharedPreferenceUtility getPreferencesUtility() {
        return preferenceUtility;
    }

    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            // The queue is built on the first request rather than in onCreate, and it is given the
            // application context.
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addRequestToQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to the class's simple name, so every queued request
        // carries some tag.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }
}
