package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.model.FillMaster;

/**
 * Fragment holding four multi-select pickers (color, eye clean, table open inclusion, table white
 * inclusion). Each one opens a dialog over its own FillMaster list and writes the chosen codes
 * into a string field and the chosen names into a text view.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener,
        GestureDetector.OnGestureListener, View.OnTouchListener {

    /**
     * Must be set before any picker opens, because every picker reads the display size and builds
     * its dialog from it.
     */
    private Activity activity = null;

    private AppCompatTextView actv_color,actv_eyeclean,actv_tablewhiteinc,actv_tableopeninc;

    /**
     * Each holds the codes picked in the last confirmed dialog, joined by commas (for example
     * "2,5"). An empty string means nothing is picked.
     */
    private String strColor = "",strEyeclean = "",strTableOpnInc = "",strTableWhiteInc = "";

    /**
     * Rows for the four pickers. Each list must be filled before its picker opens, because the
     * dialog code iterates it. The selection flags live on these FillMaster objects, so picks
     * carry over between openings even though each opening makes a new adapter.
     */
    private ArrayList<FillMaster> colorSimp_mast = null, eyeclean_mast = null,tblOpnInc_mast = null, tblWhtInc_mast = null;

    /**
     * Color picker. The other three pickers follow the same steps over their own list, field and
     * text view, so a change here usually belongs in all four.
     */
    private void setColorSimp() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, colorSimp_mast, false, false);
        // No-op listener. The result is read from the FillMaster selection flags when Done is
        // pressed, not from this callback.
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        // Any exception while building the dialog is only printed, and the dialog is then never
        // shown.
        try {
            // Android requires window features to be requested before content is set, so this has
            // to stay ahead of setContentView.
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // The width is the screen width minus 100 pixels, for example 1080 becomes 980. The
            // height follows the content.
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The tag "0"/"1" tracks whether "select all" is currently off or on
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any tag other than "0" takes the else branch, which clears every row.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : colorSimp_mast) {
                            // This flips the flag on the shared list items. Those flags are what
                            // Done reads.
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        // Rows do not redraw on their own after their items change, so the adapter
                        // has to be told.
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : colorSimp_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.color);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismissing first does no harm, because the selection is read from the list
                    // and not from the dialog's views.
                    location_dialog.dismiss();
                    // Reset so that codes from an earlier confirmation do not pile up.
                    strColor = "";
                    String simplificationName = "";
                    for (FillMaster statuse : colorSimp_mast) {
                        if (statuse.getSelection()) {
                            // Codes and names are appended together, so both strings end in a
                            // comma exactly when at least one row is picked.
                            strColor += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // Drops the trailing comma, for example "2,5," becomes "2,5". The names are
                    // trimmed at the same time because they always carry a comma whenever the
                    // codes do.
                    if (strColor.endsWith(",")) {
                        strColor = strColor.substring(0, strColor.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // Only the label differs between the two branches: the joined names, or
                    // "select" when nothing is picked. Background and text color are the same.
                    if (strColor.length() > 0) {
                        actv_color.setText(simplificationName);
                        actv_color.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_color.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_color.setText("select");
                        actv_color.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_color.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strColor);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Eye clean picker. It follows the same steps as setColorSimp over eyeclean_mast, strEyeclean
     * and actv_eyeclean.
     */
    private void selectEyeClean() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, eyeclean_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            // This must come before setContentView, as in the color picker.
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // The dialog is the screen width minus 100 pixels wide.
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The same "0"/"1" tag toggle as the color picker. Any other tag clears all
                    // rows.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : eyeclean_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : eyeclean_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.eyeclean);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Cleared first so that only the current picks end up in the field.
                    strEyeclean = "";
                    String simplificationName = "";
                    for (FillMaster statuse : eyeclean_mast) {
                        if (statuse.getSelection()) {
                            strEyeclean += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // Trailing comma removed from both strings together. For example "1,4,"
                    // becomes "1,4".
                    if (strEyeclean.endsWith(",")) {
                        strEyeclean = strEyeclean.substring(0, strEyeclean.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    if (strEyeclean.length() > 0) {
                        actv_eyeclean.setText(simplificationName);
                        actv_eyeclean.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_eyeclean.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_eyeclean.setText("select");
                        actv_eyeclean.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_eyeclean.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strEyeclean);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Table open inclusion picker. It follows the same steps as setColorSimp over tblOpnInc_mast,
     * strTableOpnInc and actv_tableopeninc.
     */
    private void selectTblOpnInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblOpnInc_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            // This must precede setContentView.
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "0" means select all is off and the click selects everything. Any other tag
                    // clears everything.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : tblOpnInc_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : tblOpnInc_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tableopeninc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Cleared first so that only the current picks end up in the field.
                    strTableOpnInc = "";
                    String simplificationName = "";
                    for (FillMaster statuse : tblOpnInc_mast) {
                        if (statuse.getSelection()) {
                            strTableOpnInc += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // Both strings are trimmed together, because they gain a comma on the same
                    // rows.
                    if (strTableOpnInc.endsWith(",")) {
                        strTableOpnInc = strTableOpnInc.substring(0, strTableOpnInc.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    if (strTableOpnInc.length() > 0) {
                        actv_tableopeninc.setText(simplificationName);
                        actv_tableopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableopeninc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tableopeninc.setText("select");
                        actv_tableopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableopeninc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strTableOpnInc);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }

    /**
     * Table white inclusion picker. It follows the same steps as setColorSimp over tblWhtInc_mast,
     * strTableWhiteInc and actv_tablewhiteinc.
     */
    private void selectTblWhiteInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblWhtInc_mast, false, false);
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String colorCode, String colorName) {
            }
        });
        try {
            // This must precede setContentView.
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout(size.x - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
            ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // "0" means select all is off and the click selects everything. Any other tag
                    // clears everything.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster s : tblWhtInc_mast) {
                            s.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster s : tblWhtInc_mast) {
                            s.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });
            RecyclerView loc_recycler = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            loc_recycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            loc_recycler.setHasFixedSize(true);
            loc_recycler.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tablewhiteinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Cleared first so that only the current picks end up in the field.
                    strTableWhiteInc = "";
                    String simplificationName = "";
                    for (FillMaster statuse : tblWhtInc_mast) {
                        if (statuse.getSelection()) {
                            strTableWhiteInc += statuse.getCode() + ",";
                            simplificationName += statuse.getName() + ",";
                        }
                    }
                    // Both strings are trimmed together, because they gain a comma on the same
                    // rows.
                    if (strTableWhiteInc.endsWith(",")) {
                        strTableWhiteInc = strTableWhiteInc.substring(0, strTableWhiteInc.length() - 1);
                        simplificationName = simplificationName.substring(0, simplificationName.length() - 1);
                    }
                    // An empty selection leaves the field as "" and shows "select".
                    if (strTableWhiteInc.length() > 0) {
                        actv_tablewhiteinc.setText(simplificationName);
                        actv_tablewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tablewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tablewhiteinc.setText("select");
                        actv_tablewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tablewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strTableWhiteInc);
                }
            });
            location_dialog.show();
        } catch (Exception e) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + e.getMessage());
        }
    }
}
