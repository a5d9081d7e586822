/*
 * Hosts the signed-in screens: fragments stacked in one content container, a right-hand drawer
 * list, and toolbar items for the drawer and sign-out. Every screen change goes through
 * manageFragments, which keys each back stack entry by the fragment's class name and reuses an
 * entry already on the stack. The drawer's setselectedmenu and the ChangeCurrentFragment callback
 * both feed into it. On start an IP lookup runs, and whether it answers or fails, webTrack posts
 * the stored login ID and password with that address to the login check endpoint; signing out
 * clears every preference and returns to LoginActivity.
 */
package pellavan.in.PureLab.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import pellavan.in.PureLab.ApplicationLoader;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.DrawerItemAdapter;
import pellavan.in.PureLab.custom_views.CustomProgressDialog;
import pellavan.in.PureLab.fragment.Change_Password;
import pellavan.in.PureLab.fragment.ContactDetail;
import pellavan.in.PureLab.fragment.DashBoard;
import pellavan.in.PureLab.fragment.Profile;
import pellavan.in.PureLab.interfaces.ChangeCurrentFragment;
import pellavan.in.PureLab.interfaces.DrawerLocker;
import pellavan.in.PureLab.model.DashBoarditem;
import pellavan.in.PureLab.util.CommonUtility;
import pellavan.in.PureLab.util.SharedPreferenceUtility;
import pellavan.in.PureLab.util.StaticDataUtility;

public class MainActivity extends AppCompatActivity implements ChangeCurrentFragment,
        FragmentManager.OnBackStackChangedListener ,DrawerLocker{

    private Activity activity = null;
    private Toolbar toolbar = null;
    private SharedPreferenceUtility preferenceUtility = null;
    /**
     * Points at this activity itself (set in onCreate), so drawer choices reach manageFragments
     * through the same callback that fragments use.
     */
    private ChangeCurrentFragment ChangeCurrentFragment;

    DrawerLayout mDrawerlayout;
    RecyclerView   Recycler_right;
    LinearLayoutManager lm;

/**
 * Address sent by webTrack; replaced in onCreate by the stored value and again when the lookup
 * answers.
 */
private String ip = "";
    private AppCompatTextView actv_header_name;
    private ArrayList<DashBoarditem> itemlist;

    /**
     * Asks for confirmation in a dialog built from the shared alert layout, with its second button
     * shown as Cancel. Only OK clears every stored preference, including the login ID and password
     * that webTrack reads, then swaps this screen for LoginActivity.
     */
    private void logMeOut() {

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.common_alert_dialog, null);
        AppCompatButton acbtn_ok = (AppCompatButton) dialogView.findViewById(R.id.acbtn_dialog_ok);
        acbtn_ok.setText(getString(R.string.ok));
        AppCompatButton acbtn_delete = (AppCompatButton) dialogView.findViewById(R.id.acbtn_delete);
        acbtn_delete.setVisibility(View.VISIBLE);
        acbtn_delete.setText(getString(R.string.cancel));
        AppCompatTextView actv_error_string = (AppCompatTextView) dialogView.findViewById(R.id.actv_error_string);
        actv_error_string.setText(getString(R.string.logout_message));
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Places the app name line just below the message with a small top gap.
        param.setMargins(0, 5, 0, 0);
        AppCompatTextView actv_thank_you = (AppCompatTextView) dialogView.findViewById(R.id.actv_thank_you);
        actv_thank_you.setLayoutParams(param);
        actv_thank_you.setVisibility(View.VISIBLE);
        actv_thank_you.setText(getString(R.string.app_name));

        final Dialog dialog = new Dialog(activity);
        // Not cancelable, so back and outside touches do nothing; one of the two buttons must be
        // pressed.
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.roundedcorner);
        dialog.show();

        acbtn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                preferenceUtility.clearAll();
                startActivity(new Intent(activity, LoginActivity.class));
                finish();
            }
        });

        acbtn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        activity = this;
        preferenceUtility = ApplicationLoader.getAppLoader().getPreferencesUtility();
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        actv_header_name  = (AppCompatTextView) toolbar.findViewById(R.id.actv_header_name);
        // Recreated (a rotation, or a restart after the system closed the app), the screens come
        // back with their back stack; the dashboard is added on a first start only.
        if (savedInstanceState == null)
            manageFragments(new DashBoard(), getString(R.string.dashboard1));
        // Registered right after the first transaction is queued; commit is asynchronous, so this
        // listener still sees the dashboard being added.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        activity = this;
        // Starts the lookup that ends in webTrack; the next line seeds ip with the stored address,
        // which is what gets sent if the lookup fails.
        getIpAddress();
        ip= preferenceUtility.getIPAddress();
        itemlist = new ArrayList<>();
        mDrawerlayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ChangeCurrentFragment = (ChangeCurrentFragment) activity;

        Recycler_right = (RecyclerView) findViewById(R.id.recycler_right);
        lm = new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        Recycler_right.setLayoutManager(lm);

        // Drawer entries carry the IDs "1", "2" and "4", which setselectedmenu maps to profile,
        // password change and sign-out; the third string of each item is handed to the adapter as
        // is.
        itemlist = new ArrayList<>();
        itemlist.add(new DashBoarditem("1", getString(R.string.changeprofile) , "m"));
        itemlist.add(new DashBoarditem("2", getString(R.string.changepassword), "n"));
        itemlist.add(new DashBoarditem("4", getString(R.string.sign_out) , "x"));

        // The drawer list gets its adapter one second after onCreate and stays empty until then;
        // each tap plays the slide animation and runs setselectedmenu with the item's ID.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Recycler_right.setAdapter(new DrawerItemAdapter(activity, itemlist, new DrawerItemAdapter.OnItemsClickListener() {
                    @Override
                    public void onClick(String item) {
                        overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        setselectedmenu(item);
                    }
                }));
            }
        },1000);
    }
    /**
     * Same lookup as in LoginActivity, except that both outcomes call webTrack, so at most one
     * tracking post follows each lookup; on failure it sends whatever ip already holds. The
     * returned slot is still empty at return, since the listener runs later.
     */
    public String getIpAddress() {
        final String[] Ip = {null};

        String url = "http://checkip.amazonaws.com/";

// Request a string response from the provided URL.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Ip[0] = response;
                        preferenceUtility.setIPAddress(response);
                        ip = response;
                        webTrack();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                webTrack();
            }
        });

// Add the request to the app's RequestQueue; webTrack sends the address once it is known.
        ApplicationLoader.getAppLoader().addRequestToQueue(stringRequest, "ip_address");
        return Ip[0];
    }
    /**
     * Posts the saved login ID, password, IP and app code to the login check endpoint behind a
     * spinner. Only the spinner and the error dialog react to the answer: a success flag of "1" or
     * any other value leaves the screen unchanged.
     */
    private void webTrack() {
        // The IP lookup can answer after this screen is gone: no spinner, no tracking then.
        if (activity.isDestroyed()) return;

        final CustomProgressDialog progress = new CustomProgressDialog(activity)
                .setStyle(CustomProgressDialog.Style.SPIN_INDETERMINATE)
                .setDimAmount(0.5f)
                .show();
        StringRequest loginRequest = new StringRequest(Request.Method.POST, StaticDataUtility.URL.concat(StaticDataUtility.CheckLoginInfo),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("CustomLogger -- LoginActivity -- logMeIn -- onResponse --> " + response);
                        Log.e("LOGIN RESPONSE", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String success = jsonObject.getString(StaticDataUtility.SUCCESS);
                            // The spinner closes before the flag is checked; a missing flag or
                            // non-JSON text throws instead, and the catch closes the spinner.
                            progress.dismiss();
                            if (success.equals("1")) {

                            } else {

                            }
                        } catch (Exception e) {
                            if (progress != null) progress.dismiss();
                            System.out.println("CustomLogger -- LoginActivity -- logMeIn -- onResponse --> " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network or HTTP failures close the spinner and show the shared error
                        // dialog.
                        progress.dismiss();
                        CommonUtility.showSomethingWentWrongDialog(activity, "CustomLogger -- LoginActivity -- logMeIn -- onErrorResponse -->", error);
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put(StaticDataUtility.LoginName, preferenceUtility.getLoginID());
                params.put(StaticDataUtility.Password, preferenceUtility.getPasssword());
                params.put(StaticDataUtility.IP, ip);
                params.put(StaticDataUtility.Apps_Code, CommonUtility.AppsCode);
                return params;
            }
        };
        ApplicationLoader.getAppLoader().addRequestToQueue(loginRequest, "log_me_in");
    }
    public SharedPreferenceUtility getPreferenceUtility(){
        return preferenceUtility;
    }

    public Toolbar getToolbar(){
        return toolbar;
    }

    public TextView getToolbarTextView(){
        return actv_header_name;
    }

    /**
     * Shows a fragment in the content container with one back stack entry per class, bringing an
     * existing entry back to the top instead of stacking a duplicate.
     */
    private void manageFragments(Fragment fragment, String tag){
        String backStateName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();

        // Flag 0 pops every entry above the one named after this class and keeps that entry,
        // returning true when it existed; the new instance is then dropped and the existing one is
        // shown. Example: with the stack DashBoard, Profile, Change_Password, asking for Profile
        // pops only Change_Password.
        boolean fragmentPopped = manager.popBackStackImmediate (backStateName, 0);
        if (!fragmentPopped){ //fragment not in back stack, create it.
            FragmentTransaction ft = manager.beginTransaction();
            // An add, not a replace: earlier fragments stay in the container beneath, and
            // onBackStackChanged reruns onResume on whichever is on top.
            ft.add(R.id.fl_content_layout, fragment,tag);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            // The entry name is the class name, not the tag, so each fragment class has at most
            // one entry.
            ft.addToBackStack(backStateName);
            ft.commit();
        }
    }

    @Override
    public void onBackPressed() {
        // With one entry left, the dashboard, a normal back would pop it and leave an empty
        // container, so the activity finishes instead; with two or more, the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1){
            finish();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }else {
            super.onBackPressed();
            overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()){
            case R.id.sign_out:
                logMeOut();
                break;
            case R.id.toggle_menu:
                initDrawer();
                break;
        }
        // The superclass result is returned for every item, including the two handled above.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onFragmentChangeListener(Fragment fragmentInstance, String tag) {
        manageFragments(fragmentInstance, tag);
    }

    @Override
    public void onBackStackChanged() {
        // Returns the fragment most recently added to the container that is still present, so
        // after a pop this is the uncovered screen.
        Fragment fragmentObjOnStack = getSupportFragmentManager().findFragmentById(R.id.fl_content_layout);
        if (fragmentObjOnStack != null) {
            // Called by hand on every back stack change, pushes included, because an add leaves
            // the screen beneath untouched and popping back to it does not resume it again.
            fragmentObjOnStack.onResume();
        }
    }
    /**
     * Hides the soft keyboard when a touch ends outside the focused EditText.
     **/
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Focus is taken before dispatch, so the check runs only when an EditText held focus as
        // the touch arrived; w is read after dispatch and is the view focused now.
        View view = MainActivity.this.getCurrentFocus();
        boolean ret = super.dispatchTouchEvent(ev);
        if (view instanceof EditText) {
            View w = MainActivity.this.getCurrentFocus();
            int[] scroll = { w.getLeft(), w.getTop() };
            w.getLocationOnScreen(scroll);
            // Converts the raw screen point into w's parent coordinates: with w at left 10 in its
            // parent and at 40 on screen, a raw x of 100 gives 100 + 10 - 40 = 70, which is then
            // compared with w's left and right.
            float x = ev.getRawX() + w.getLeft() - scroll[0];
            float y = ev.getRawY() + w.getTop() - scroll[1];
            // Only a finger lifted outside w's bounds hides the keyboard; touches inside leave it
            // open.
            if (ev.getAction() == MotionEvent.ACTION_UP
                    && (x < w.getLeft() || x >= w.getRight() || y < w.getTop() || y > w.getBottom())) {
                InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getWindow().getCurrentFocus().getWindowToken(), 0);
            }
        }
        return ret;
    }


    @Override
    public void onFancyColorSelected(String colorHex, String name) {
    }


    /**
     * Toggles the right-hand drawer from the toolbar item: closes it when open, opens it
     * otherwise.
     */
    private void initDrawer() {

        if(mDrawerlayout.isDrawerOpen(Recycler_right)){
            mDrawerlayout.closeDrawer(Recycler_right);
        }else {
            mDrawerlayout.openDrawer(Recycler_right);
        }
    }


    @Override
    public void setDrawerEnabled(boolean enabled) {
        // Locked closed also stops the drawer from being swiped open, not just closes it.
        int lockMode = enabled ? DrawerLayout.LOCK_MODE_UNLOCKED :
                DrawerLayout.LOCK_MODE_LOCKED_CLOSED;
        // Screens restored in super.onCreate come before the drawer is looked up; the drawer then
        // restores its own lock mode.
        if (mDrawerlayout != null)
            mDrawerlayout.setDrawerLockMode(lockMode);
    }

    /**
     * Trims the back stack from the top toward the dashboard, then opens the chosen screen through
     * the callback and closes the drawer.
     */
    private void setselectedmenu(String itemId) {
        FragmentManager manager = getSupportFragmentManager();
        int  backStackCount= manager.getBackStackEntryCount();
        // Walks from the top entry down to index 1, so entry 0 is never popped; each entry whose
        // name differs from the dashboard string (ignoring case) queues one pop, and the walk
        // stops at the first match. Example: three entries with no match queue two pops.
        // manageFragments' popBackStackImmediate runs these pending pops first.
        for  (int i  = backStackCount-1; i > 0; i--){
            if (!(manager.getBackStackEntryAt(i).getName().equalsIgnoreCase(getString(R.string.dashboard1)))){
                manager.popBackStack();
            }else{
                break;
            }
        }

        if("1".equals(itemId)) {
            ChangeCurrentFragment.onFragmentChangeListener(new Profile(), getString(R.string.changeprofile));
        }else if("2".equals(itemId)) {
            ChangeCurrentFragment.onFragmentChangeListener(new Change_Password(), getString(R.string.changepassword));
        }else if("3".equals(itemId)) {
            ChangeCurrentFragment.onFragmentChangeListener(new ContactDetail(), getString(R.string.contact_detail));
        }else if("4".equals(itemId)) {
            logMeOut();
        }

        // Runs for every ID, sign-out included, so the drawer closes behind the confirmation
        // dialog.
        mDrawerlayout.closeDrawer(Recycler_right);
    }
}
