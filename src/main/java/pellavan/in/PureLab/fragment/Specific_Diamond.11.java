package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.util.CommonUtility;

public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener {

    private ArrayList<FillMaster> bgm_mast =
            null;
    private Activity activity = null;

    private PopupWindow popupWindow = null;

    private AppCompatTextView actv_bgm, actv_milkyfrom;

    private GestureDetectorCompat gDetector = null;

    private String strColor = "";
    private String strBGM = "";

    /**
     * Opens a multi-select dialog over bgm_mast. On Done, strBGM gets the comma-joined codes of
     * selected entries and actv_bgm shows their names. activity must be set before calling.
     */
    private void selectBgm() {
        Display mDisplayObj = activity.getWindowManager().getDefaultDisplay();
        Point mDisplayPoint = new Point();
        mDisplayObj.getSize(mDisplayPoint);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);

        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, bgm_mast, false, false);
        // Done reads each item's selection flag, not this callback, so this listener is empty.
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String sColor, String sCode) {

            }
        });

        // If any step fails, the error is logged and the dialog is not shown.
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // The dialog is 100 px narrower than the screen, and its height wraps its content.
            location_dialog.getWindow().setLayout(mDisplayPoint.x - 100, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView appCompatCheckedTextView = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
            appCompatCheckedTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppCompatCheckedTextView app = (AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location);
                    // The tag holds the select-all state as "0" or "1". Flipping it sets or clears
                    // every entry's selection, then redraws the list.
                    if (app.getTag().equals("0")) {
                        app.setTag("1");
                        for (FillMaster obj : bgm_mast) {
                            obj.setSelection(true);
                        }
                        app.setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        app.setTag("0");
                        for (FillMaster obj : bgm_mast) {
                            obj.setSelection(false);
                        }
                        app.setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }

            });

            final RecyclerView countryRcv = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            countryRcv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
            countryRcv.setHasFixedSize(true);
            countryRcv.setAdapter(locationAdapter);

            final AppCompatTextView actv_header = (AppCompatTextView) location_dialog.findViewById(R.id.actv_header);
            actv_header.setText(R.string.bgm);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    location_dialog.dismiss();
                    // Reset before rebuilding, so pressing Done again does not append to the last
                    // result.
                    strBGM = "";
                    StringBuilder names = new StringBuilder();
                    for (FillMaster fillMaster : bgm_mast) {
                        if (fillMaster.getSelection() == true) {
                            strBGM += fillMaster.getCode() + ",";
                            names.append(fillMaster.getName() + ",");
                        }
                    }
                    // Codes and names gain a comma at the same time, so one check trims both. For
                    // example, "A,B," becomes "A,B".
                    if (strBGM.endsWith(",")) {
                        strBGM = strBGM.substring(0, strBGM.length() - 1);
                        names = new StringBuilder(names.substring(0, names.length() - 1));
                    }
                    // With nothing selected, the placeholder "select" shows in the same style as a
                    // filled value.
                    if (strBGM.length() > 0) {
                        actv_bgm.setText("" + names);
                        actv_bgm.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_bgm.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_bgm.setText("select");
                        actv_bgm.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_bgm.setTextColor(getResources().getColor(R.color.text));
                    }
                    // This is true only when exactly one entry named NONE is selected, and then
                    // the milky field stops taking taps.
                    if (names.toString().equals("NONE")) {
                        actv_milkyfrom.setClickable(false);
                    } else {
                        actv_milkyfrom.setClickable(true);
                    }
                    Log.e("CountryLocation", strColor);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup may never have been created. When it exists, it is closed along with the view.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        CommonUtility.hideKeyboard(activity);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
        try {
            float sensitvity = 120;
            float mostRecentMoveOne = event1.getRawX();
            float mostRecentMoveTwo = event2.getRawX();
            float mostRecentMoveOneY = event1.getRawY();
            float mostRecentMoveTwoY = event2.getRawY();
            float yaxis = Math.abs(mostRecentMoveOneY) - Math.abs(mostRecentMoveTwoY);

            float distance = Math.abs(velocityX);
            // A fling counts only if the finger moved left by more than 120 px, ended higher than
            // it started and had horizontal speed above 200 px/s. For example, x 400 to 250 is 150
            // px, which passes the first test. Any failure here is logged and the fling is not
            // consumed.
            if ((Math.abs(mostRecentMoveOne) - Math.abs(mostRecentMoveTwo)) > sensitvity && yaxis > 0 && distance > 200) {
                popupWindow.dismiss();
            }
        } catch (Exception e) {
            System.out.println("DiamondSearch -- onFling --> " + e.getMessage());
        }
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.gDetector.onTouchEvent(event);
        // Every event reaches the gesture detector first. Events on rv_list are left unconsumed so
        // the list can still scroll, and events on other views are consumed.
        return v.getId() != R.id.rv_list;
    }


}
