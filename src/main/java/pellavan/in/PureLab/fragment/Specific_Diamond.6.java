package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.graphics.Point;
import android.view.Display;
import android.view.GestureDetector;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.FillMasterKTS;

/**
 * Fragment holding the specific-diamond filter inputs: shape toggles, paired from/to range fields
 * and the symbol and colour popups.
 */
public class Specific_Diamond extends BaseFragment implements View.OnClickListener, GestureDetector.OnGestureListener, View.OnTouchListener {
    private AppCompatEditText edt_from_length, edt_to_length, edt_from_width, edt_to_width, edt_from_height, edt_to_height, edt_from_table, edt_to_table, edt_from_totaldepth, edt_to_totaldepth, edt_from_discount, edt_to_discount, edt_from_ratio, edt_to_ratio, edt_from_value, edt_to_value, edt_from_price_ct, edt_to_price_ct;
    private AppCompatTextView actv_round, actv_cushion, actv_oval, actv_emerald, actv_heart, actv_pear, actv_princess, actv_marquise, actv_sq_emerald, actv_radiant, actv_cu_briliant, actv_l_cusion, actv_hexagonal, actv_trilliant;
    private AppCompatTextView actv_round_font, actv_cushion_font, actv_oval_font, actv_emerald_font, actv_heart_font, actv_pear_font, actv_princess_font, actv_marquise_font, actv_sq_emerald_font, actv_radiant_font, actv_cu_briliant_font, actv_l_cusion_font, actv_hexagonal_font, actv_trilliant_font;
    private LinearLayout ll_round, ll_cushion, ll_oval, ll_emerald, ll_heart, ll_pear, ll_princess, ll_marquise, ll_sq_emerald, ll_radiant, ll_cu_briliant, ll_l_cusion;
    /**
     * Number of shapes currently toggled on; changeSelectedShapeColor keeps it at zero or above.
     */
    private int shapes_counter = 0;
    /**
     * Rebuilt from scratch on every getSelectedShapesList call, so it holds only the result of the
     * last call.
     */
    private String shapes_list = "";
    private Activity activity = null;
    /**
     * Opens the symbol popup sized from the display. activity must already be assigned, because it
     * starts as null. The width is five sevenths of the screen width. The height is the screen
     * height minus 2.27 toolbar heights.
     */
    private void keyToSymbol(String type, ArrayList<FillMasterKTS> filterData, boolean isSingleSelection) {

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Taken from the screen width (size.x) despite the name. For example, 1080 / 7 gives 154
        // with integer division, so the popup width is 770.
        int block_height = size.x / 7;
        int screen_height = size.y;
        // getHeight returns 0 until the toolbar has been laid out, and in that case the popup
        // takes the full screen height.
        int toolbar_height = getBaseToolBar().getHeight();
        // The cast truncates before the value is stored as a double. For example, with a 1920
        // screen and a 168 toolbar, 1920 - 381.36 = 1538.64 becomes 1538.
        double block = (int) ((double)(screen_height - (toolbar_height * 2.27)));
        setPopupForKTS(type, isSingleSelection, filterData, (int) ((block_height * 5)), (int) (block));

    }

    /**
     * Opens the colour intensity/overtone popup with the same sizing rule as keyToSymbol. The same
     * precondition applies: activity must be non-null.
     */
    private void ktsOvertoneIntensity(String type, ArrayList<FillMaster> filterData, boolean isSingleSelection) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int block_height = size.x / 7;
        int screen_height = size.y;
        int toolbar_height = getBaseToolBar().getHeight();
        double block = (int) ((double)(screen_height - (toolbar_height * 2.27)));
        setPopupForColorIntensityOvertone(type, isSingleSelection, filterData, (int) ((block_height * 5)), (int) (block));
    }

    /**
     * Returns true at the first range where exactly one of from/to is filled. It puts the error on
     * the empty side and moves focus there. Ranges with both sides empty or both filled pass. The
     * order of the checks decides which field is reported when several are half-filled, and only
     * one is reported per call. Values and from <= to are not checked here.
     */
    private boolean checkEmptyOneOff() {
        if (!edt_from_price_ct.getText().toString().isEmpty() && edt_to_price_ct.getText().toString().isEmpty()) {
            // Error text is made by swapping the carat word in the carat template for the field's
            // own label.
            edt_to_price_ct.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_to_price_ct.requestFocus();
            return true;
        } else if (!edt_to_price_ct.getText().toString().isEmpty() && edt_from_price_ct.getText().toString().isEmpty()) {
            edt_from_price_ct.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_from_price_ct.requestFocus();
            return true;
        } else if (!edt_from_length.getText().toString().isEmpty() && edt_to_length.getText().toString().isEmpty()) {
            edt_to_length.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.length)));
            edt_to_length.requestFocus();
            return true;
        } else if (!edt_to_length.getText().toString().isEmpty() && edt_from_length.getText().toString().isEmpty()) {
            edt_from_length.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.length)));
            edt_from_length.requestFocus();
            return true;
        } else if (!edt_from_width.getText().toString().isEmpty() && edt_to_width.getText().toString().isEmpty()) {
            edt_to_width.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.width)));
            edt_to_width.requestFocus();
            return true;
        } else if (!edt_to_width.getText().toString().isEmpty() && edt_from_width.getText().toString().isEmpty()) {
            edt_from_width.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.width)));
            edt_from_width.requestFocus();
            return true;
        } else if (!edt_from_height.getText().toString().isEmpty() && edt_to_height.getText().toString().isEmpty()) {
            edt_to_height.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.height)));
            edt_to_height.requestFocus();
            return true;
        } else if (!edt_to_height.getText().toString().isEmpty() && edt_from_height.getText().toString().isEmpty()) {
            edt_from_height.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.height)));
            edt_from_height.requestFocus();
            return true;
        } else if (!edt_from_table.getText().toString().isEmpty() && edt_to_table.getText().toString().isEmpty()) {
            edt_to_table.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.table)));
            edt_to_table.requestFocus();
            return true;
        } else if (!edt_to_table.getText().toString().isEmpty() && edt_from_table.getText().toString().isEmpty()) {
            edt_from_table.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.table)));
            edt_from_table.requestFocus();
            return true;
        } else if (!edt_from_totaldepth.getText().toString().isEmpty() && edt_to_totaldepth.getText().toString().isEmpty()) {
            edt_to_totaldepth.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.totaldepth)));
            edt_to_totaldepth.requestFocus();
            return true;
        } else if (!edt_to_totaldepth.getText().toString().isEmpty() && edt_from_totaldepth.getText().toString().isEmpty()) {
            edt_from_totaldepth.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.totaldepth)));
            edt_from_totaldepth.requestFocus();
            return true;
        } else if (!edt_from_discount.getText().toString().isEmpty() && edt_to_discount.getText().toString().isEmpty()) {
            edt_to_discount.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.discount)));
            edt_to_discount.requestFocus();
            return true;
        } else if (!edt_to_discount.getText().toString().isEmpty() && edt_from_discount.getText().toString().isEmpty()) {
            edt_from_discount.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.discount)));
            edt_from_discount.requestFocus();
            return true;
        } else if (!edt_from_ratio.getText().toString().isEmpty() && edt_to_ratio.getText().toString().isEmpty()) {
            edt_to_ratio.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_to_ratio.requestFocus();
            return true;
        } else if (!edt_to_ratio.getText().toString().isEmpty() && edt_from_ratio.getText().toString().isEmpty()) {
            edt_from_ratio.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.ratio)));
            edt_from_ratio.requestFocus();
            return true;
        } else if (!edt_from_value.getText().toString().isEmpty() && edt_to_value.getText().toString().isEmpty()) {
            edt_to_value.setError(getString(R.string.carat_to_error).replace(getString(R.string.carat), getString(R.string.value)));
            edt_to_value.requestFocus();
            return true;
        } else if (!edt_to_value.getText().toString().isEmpty() && edt_from_value.getText().toString().isEmpty()) {
            edt_from_value.setError(getString(R.string.carat_from_error).replace(getString(R.string.carat), getString(R.string.value)));
            edt_from_value.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Toggles one shape. The selected flag is changed on appCompatTextView; the font view and the
     * layout only follow it in colour and background.
     */
    private void changeSelectedShapeColor(AppCompatTextView appCompatTextView, AppCompatTextView appCompatTextView_font, LinearLayout linearLayout) {
        if (appCompatTextView.isSelected()) {
            appCompatTextView.getId();
            shapes_counter--;
            // Clamp so extra deselects cannot drive the counter below zero.
            if (shapes_counter < 0) {
                shapes_counter = 0;
            }
            appCompatTextView.setSelected(false);
            appCompatTextView.setTextColor(getResources().getColor(R.color.text_shape));
            appCompatTextView_font.setTextColor(getResources().getColor(R.color.text_shape));
            linearLayout.setBackgroundResource(R.drawable.shap_background);
        } else {
            shapes_counter++;
            appCompatTextView.getId();
            appCompatTextView.setSelected(true);
            appCompatTextView.setTextColor(getResources().getColor(R.color.white));
            appCompatTextView_font.setTextColor(getResources().getColor(R.color.white));
            linearLayout.setBackgroundResource(R.drawable.background_shp);
        }

    }

    /**
     * Builds a comma-separated list of the tags of every shape whose font view is selected, in the
     * fixed order below. For example, with round and oval selected it gives "roundTag,ovalTag".
     * Returns an empty string when nothing is selected. Each selected shape's name view must carry
     * a tag, or toString throws a NullPointerException.
     */
    private String getSelectedShapesList() {
        shapes_list = "";
        if (actv_round_font.isSelected()) {
            shapes_list += actv_round.getTag().toString() + ",";
        }
        if (actv_cushion_font.isSelected()) {
            shapes_list += actv_cushion.getTag().toString() + ",";
        }
        if (actv_oval_font.isSelected()) {
            shapes_list += actv_oval.getTag().toString() + ",";
        }
        if (actv_emerald_font.isSelected()) {
            shapes_list += actv_emerald.getTag().toString() + ",";
        }
        if (actv_heart_font.isSelected()) {
            shapes_list += actv_heart.getTag().toString() + ",";
        }
        if (actv_pear_font.isSelected()) {
            shapes_list += actv_pear.getTag().toString() + ",";
        }
        if (actv_princess_font.isSelected()) {
            shapes_list += actv_princess.getTag().toString() + ",";
        }
        if (actv_marquise_font.isSelected()) {
            shapes_list += actv_marquise.getTag().toString() + ",";
        }
        if (actv_sq_emerald_font.isSelected()) {
            shapes_list += actv_sq_emerald.getTag().toString() + ",";
        }
        if (actv_radiant_font.isSelected()) {
            shapes_list += actv_radiant.getTag().toString() + ",";
        }
        if (actv_cu_briliant_font.isSelected()) {
            shapes_list += actv_cu_briliant.getTag().toString() + ",";
        }

        if (actv_l_cusion_font.isSelected()) {
            shapes_list += actv_l_cusion.getTag().toString() + ",";
        }
        if (actv_hexagonal_font.isSelected()) {
            shapes_list += actv_hexagonal.getTag().toString() + ",";
        }
        if (actv_trilliant_font.isSelected()) {
            shapes_list += actv_trilliant.getTag().toString() + ",";
        }
        // Guard needed because substring(0, -1) on an empty string would throw.
        if (!shapes_list.isEmpty()) {
            // Drops the trailing comma that each append leaves.
            shapes_list = shapes_list.substring(0, shapes_list.length() - 1);
        }
        return shapes_list;
    }

    /**
     * Sets the selected flag and text colour of the shape views all at once; every layout gets
     * shap_background in both cases. The counter is assigned directly rather than counted from the
     * views. Hexagonal and trilliant are not touched, so their state survives this call.
     */
    private void selectDisselectAll(boolean isSelected) {
        int color = 0;
        // Either branch sets only the round shape. The shared block below then overwrites those
        // settings, so the final state of round matches the other shapes.
        if (isSelected) {
            this.shapes_counter = 9;
            color = getResources().getColor(R.color.dimiconcolor);
            actv_round_font.setTextColor(color);
            actv_round_font.setSelected(true);
            actv_round.setTextColor(color);
            isSelected = true;

        } else {
            isSelected = false;
            this.shapes_counter = 1;
            color = getResources().getColor(R.color.text_shape);
            actv_round_font.setTextColor(getResources().getColor(R.color.dimiconcolor));
            actv_round_font.setSelected(true);
            actv_round.setTextColor(getResources().getColor(R.color.dimiconcolor));
            ll_round.setBackgroundResource(R.drawable.shap_background);
        }
        // From here on, color and isSelected come from the branch above and are applied to every
        // listed shape.
        actv_round_font.setTextColor(color);
        actv_round_font.setSelected(isSelected);
        actv_round.setTextColor(color);
        if (isSelected) {
            ll_round.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_round.setBackgroundResource(R.drawable.shap_background);
        }

        actv_cushion_font.setTextColor(color);
        actv_cushion_font.setSelected(isSelected);
        actv_cushion.setTextColor(color);
        if (isSelected) {
            ll_cushion.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_cushion.setBackgroundResource(R.drawable.shap_background);
        }
        actv_oval_font.setTextColor(color);
        actv_oval_font.setSelected(isSelected);
        actv_oval.setTextColor(color);
        if (isSelected) {
            ll_oval.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_oval.setBackgroundResource(R.drawable.shap_background);
        }
        actv_emerald_font.setTextColor(color);
        actv_emerald_font.setSelected(isSelected);
        actv_emerald.setTextColor(color);
        if (isSelected) {
            ll_emerald.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_emerald.setBackgroundResource(R.drawable.shap_background);
        }
        actv_heart_font.setTextColor(color);
        actv_heart_font.setSelected(isSelected);
        actv_heart.setTextColor(color);
        if (isSelected) {
            ll_heart.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_heart.setBackgroundResource(R.drawable.shap_background);
        }
        actv_pear_font.setTextColor(color);
        actv_pear_font.setSelected(isSelected);
        actv_pear.setTextColor(color);
        if (isSelected) {
            ll_pear.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_pear.setBackgroundResource(R.drawable.shap_background);
        }

        actv_princess_font.setTextColor(color);
        actv_princess_font.setSelected(isSelected);
        actv_princess.setTextColor(color);
        if (isSelected) {
            ll_princess.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_princess.setBackgroundResource(R.drawable.shap_background);
        }

        actv_marquise_font.setTextColor(color);
        actv_marquise_font.setSelected(isSelected);
        actv_marquise.setTextColor(color);
        if (isSelected) {
            ll_marquise.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_marquise.setBackgroundResource(R.drawable.shap_background);
        }

        actv_sq_emerald_font.setTextColor(color);
        actv_sq_emerald_font.setSelected(isSelected);
        actv_sq_emerald.setTextColor(color);
        if (isSelected) {
            ll_sq_emerald.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_sq_emerald.setBackgroundResource(R.drawable.shap_background);
        }

        actv_radiant_font.setTextColor(color);
        actv_radiant_font.setSelected(isSelected);
        actv_radiant.setTextColor(color);
        if (isSelected) {
            ll_radiant.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_radiant.setBackgroundResource(R.drawable.shap_background);
        }

        actv_cu_briliant_font.setTextColor(color);
        actv_cu_briliant_font.setSelected(isSelected);
        actv_cu_briliant.setTextColor(color);
        if (isSelected) {
            ll_cu_briliant.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_cu_briliant.setBackgroundResource(R.drawable.shap_background);
        }

        actv_l_cusion_font.setTextColor(color);
        actv_l_cusion_font.setSelected(isSelected);
        actv_l_cusion.setTextColor(color);
        if (isSelected) {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        }

        actv_l_cusion_font.setTextColor(color);
        actv_l_cusion_font.setSelected(isSelected);
        actv_l_cusion.setTextColor(color);
        if (isSelected) {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        } else {
            ll_l_cusion.setBackgroundResource(R.drawable.shap_background);
        }
    }

    /**
     * Shows the selection border when text has been entered and the plain border when it is empty;
     * the text colour is the same in both cases. entered_text must be non-null.
     */
    private void FancycolorSelection(String entered_text, TextView editBoxBorder) {
        if (!entered_text.isEmpty() && entered_text.length() > 0) {
            editBoxBorder.setBackgroundResource(R.drawable.square_selcetion_round_boarder);
            editBoxBorder.setTextColor(getResources().getColor(R.color.text));
        } else {
            editBoxBorder.setBackgroundResource(R.drawable.diamond_edit_box_square_border);
            editBoxBorder.setTextColor(getResources().getColor(R.color.text));
        }
    }
}
