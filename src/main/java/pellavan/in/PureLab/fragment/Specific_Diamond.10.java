package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.FancyColorAdapter;
import pellavan.in.PureLab.model.FillMaster;

/**
 * Fragment with four multi-select pickers. Each one opens a dialog over its own FillMaster list,
 * stores the selected codes as a comma-separated string, and shows the selected names on its
 * matching label.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener,
        View.OnTouchListener {

    /**
     * Comma-separated codes of the selected table black entries, such as "3,7". It is empty when
     * nothing is selected and is rebuilt only when the dialog's done button is pressed.
     */
    private String strTableBlackInc = "";

    private String strSideOpnInc = "";

    private String strSideBlackInc = "";

    private String strSideWhiteInc = "";

    private AppCompatTextView actv_tableblackinc;

    private AppCompatTextView actv_sideopeninc;

    private AppCompatTextView actv_sidewhiteinc;

    private AppCompatTextView actv_sideblackinc;

    /**
     * Backing list for the table black picker. It must be assigned before selectTblBlckInc runs,
     * because the adapter, the all toggle and the done handler all iterate it. Selection state
     * lives on these items, so it outlasts each dialog.
     */
    private ArrayList<FillMaster> tblBlck_mast = null;

    private ArrayList<FillMaster> sideOpnInc_mast = null;

    private ArrayList<FillMaster> sideWhtInc_mast = null;

    private ArrayList<FillMaster> sideBlck_mast = null;

    /**
     * Must be set before any select method runs, since every method starts by reading the window
     * manager from it.
     */
    private Activity activity = null;

    /**
     * Shows the table black picker dialog. The result lands in strTableBlackInc and
     * actv_tableblackinc only when done is pressed. Cancelling leaves both untouched, although
     * item selections changed in the dialog stay on the list.
     */
    private void selectTblBlckInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        // Screen size in pixels, used only to size the dialog width below.
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, tblBlck_mast, false, false);

        // The callback body is empty. The done handler reads the choice from each item's selection
        // flag instead.
        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            // This has to come before setContentView, because the framework rejects window feature
            // requests once content is set.
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            // The dialog width is the screen width minus 100 pixels, so a 1080-pixel-wide screen
            // gives a 980-pixel dialog. The height follows the content.
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            // Toggles the selection of every entry at once
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The tag alone records the all state: "0" means the next click selects every
                    // item. Any other value falls to the else branch and clears them all. The tag
                    // is not derived from the items, so selecting every item one by one does not
                    // change what the next click does.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : tblBlck_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        // The adapter has to be told after the bulk change, otherwise visible rows
                        // keep their old check state.
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : tblBlck_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            // The list only toggles item state and never resizes the RecyclerView, so fixed size
            // holds.
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.tableblackinc);
            // Joins the selected codes and names and shows the names on the label
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Reset before rebuilding, so items deselected since the last done are
                    // dropped.
                    strTableBlackInc = "";
                    String strName = "";
                    for (FillMaster country : tblBlck_mast) {
                        if (country.getSelection()) {
                            // Codes and names each gain exactly one trailing comma per selected
                            // item, so both strings stay aligned in count.
                            strTableBlackInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Both strings are trimmed together, because they end with a comma under the
                    // same condition. For example, "3,7," and "A,B," become "3,7" and "A,B".
                    if (strTableBlackInc.endsWith(",")) {
                        strTableBlackInc = strTableBlackInc.substring(0, strTableBlackInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }

                    // With no selection the label falls back to the "select" placeholder. Both
                    // branches apply the same border and text colour.
                    if (strTableBlackInc.length() > 0) {
                        actv_tableblackinc.setText(strName);
                        actv_tableblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableblackinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_tableblackinc.setText("select");
                        actv_tableblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_tableblackinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strTableBlackInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Same flow as selectTblBlckInc, but over sideOpnInc_mast. The result goes to strSideOpnInc
     * and actv_sideopeninc, under the sideopeninc header.
     */
    private void selectSideOpnInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideOpnInc_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tag of "0" selects all. Any other value clears all. The state is kept only
                    // in the tag.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideOpnInc_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideOpnInc_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sideopeninc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Reset before rebuilding, so items deselected since the last done are
                    // dropped.
                    strSideOpnInc = "";
                    String strName = "";
                    for (FillMaster country : sideOpnInc_mast) {
                        if (country.getSelection()) {
                            strSideOpnInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Codes and names gain one comma per selected item, so both trailing commas
                    // are trimmed together.
                    if (strSideOpnInc.endsWith(",")) {
                        strSideOpnInc = strSideOpnInc.substring(0, strSideOpnInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    // An empty code string shows the "select" placeholder instead of names.
                    if (strSideOpnInc.length() > 0) {
                        actv_sideopeninc.setText(strName);
                        actv_sideopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideopeninc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sideopeninc.setText("select");
                        actv_sideopeninc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideopeninc.setTextColor(getResources().getColor(R.color.text));
                    }
                    Log.e("CountryLocation", strSideOpnInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Same flow as selectTblBlckInc, but over sideWhtInc_mast. The result goes to strSideWhiteInc
     * and actv_sidewhiteinc, under the sidewhiteinc header.
     */
    private void selectSideWhiteInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideWhtInc_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tag of "0" selects all. Any other value clears all. The state is kept only
                    // in the tag.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideWhtInc_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideWhtInc_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }

                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sidewhiteinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Reset before rebuilding, so items deselected since the last done are
                    // dropped.
                    strSideWhiteInc = "";
                    String strName = "";
                    for (FillMaster country : sideWhtInc_mast) {
                        if (country.getSelection()) {
                            strSideWhiteInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Codes and names gain one comma per selected item, so both trailing commas
                    // are trimmed together.
                    if (strSideWhiteInc.endsWith(",")) {
                        strSideWhiteInc = strSideWhiteInc.substring(0, strSideWhiteInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    // An empty code string shows the "select" placeholder instead of names.
                    if (strSideWhiteInc.length() > 0) {
                        actv_sidewhiteinc.setText(strName);
                        actv_sidewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sidewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sidewhiteinc.setText("select");
                        actv_sidewhiteinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sidewhiteinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strSideWhiteInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

    /**
     * Same flow as selectTblBlckInc, but over sideBlck_mast. The result goes to strSideBlackInc
     * and actv_sideblackinc, under the sideblackinc header.
     */
    private void selectSideBlckInc() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        final Point point1 = new Point();
        display.getSize(point1);

        final Dialog location_dialog = new Dialog(activity, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        final FancyColorAdapter locationAdapter = new FancyColorAdapter(activity, sideBlck_mast, false, false);

        locationAdapter.addOnColorChange(new FancyColorAdapter.OnColorSelectionListener() {
            @Override
            public void onColorSelected(String s, String s1) {
            }
        });
        try {
            location_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            location_dialog.setCancelable(true);
            location_dialog.setContentView(R.layout.dialog_location);
            location_dialog.getWindow().setLayout((point1.x - 100), WindowManager.LayoutParams.WRAP_CONTENT);
            AppCompatCheckedTextView acct_all_location = location_dialog.findViewById(R.id.acct_all_location);
            acct_all_location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // A tag of "0" selects all. Any other value clears all. The state is kept only
                    // in the tag.
                    if (((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).getTag().equals("0")) {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("1");
                        for (FillMaster country : sideBlck_mast) {
                            country.setSelection(true);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(R.drawable.check);
                        locationAdapter.notifyDataSetChanged();
                    } else {
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setTag("0");
                        for (FillMaster country : sideBlck_mast) {
                            country.setSelection(false);
                        }
                        ((AppCompatCheckedTextView) location_dialog.findViewById(R.id.acct_all_location)).setCheckMarkDrawable(new ColorDrawable(activity.getResources().getColor(android.R.color.background_light)));
                        locationAdapter.notifyDataSetChanged();
                    }
                }
            });

            RecyclerView rv_location = (RecyclerView) location_dialog.findViewById(R.id.rv_location);
            rv_location.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            rv_location.setHasFixedSize(true);
            rv_location.setAdapter(locationAdapter);
            ((AppCompatTextView) location_dialog.findViewById(R.id.actv_header)).setText(R.string.sideblackinc);
            location_dialog.findViewById(R.id.actv_done).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    location_dialog.dismiss();
                    // Reset before rebuilding, so items deselected since the last done are
                    // dropped.
                    strSideBlackInc = "";
                    String strName = "";

                    for (FillMaster country : sideBlck_mast) {
                        if (country.getSelection()) {
                            strSideBlackInc += country.getCode() + ",";
                            strName = strName + country.getName() + ",";
                        }
                    }
                    // Codes and names gain one comma per selected item, so both trailing commas
                    // are trimmed together.
                    if (strSideBlackInc.endsWith(",")) {
                        strSideBlackInc = strSideBlackInc.substring(0, strSideBlackInc.length() - 1);
                        strName = strName.substring(0, strName.length() - 1);
                    }
                    // An empty code string shows the "select" placeholder instead of names.
                    if (strSideBlackInc.length() > 0) {
                        actv_sideblackinc.setText(strName);
                        actv_sideblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideblackinc.setTextColor(getResources().getColor(R.color.text));
                    } else {
                        actv_sideblackinc.setText("select");
                        actv_sideblackinc.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
                        actv_sideblackinc.setTextColor(getResources().getColor(R.color.text));
                    }

                    Log.e("CountryLocation", strSideBlackInc);
                }
            });
            location_dialog.show();
        } catch (Exception ex) {
            System.out.println("DiamondSearch -- selectLocation -- Exception --> " + ex.getMessage());
        }
    }

}
