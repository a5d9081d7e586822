/*
 * onCreateView opens the helper, loads the three master lists and builds each picker from its list
 * in order, so every picker position is also an index into its list. calculate relies on that to
 * fetch the chosen shape, colour and clarity. The carat picks a size code, and that code, with the
 * colour code, clarity order and shape, picks the Rap price.
 */
package pellavan.in.PureLab.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.adapter.RateAdapter;
import pellavan.in.PureLab.helper.LiveBaseHelper;
import pellavan.in.PureLab.model.Colmast;
import pellavan.in.PureLab.model.FillMaster;
import pellavan.in.PureLab.model.Qualitymast;
import pellavan.in.PureLab.model.Shapmast;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.CommonUtility;

/**
 * Rap price calculator over the local rapdata.db (LiveBaseHelper): shape, colour and clarity are
 * picked, carat and discount typed; it shows the Rap price per carat, the price per carat after
 * the discount and the total for the carat. Hosted by MainActivity and by RapCalcActivity.
 */
public class RapCalc extends BaseFragment implements View.OnClickListener {
    private Activity activity = null;
    private LiveBaseHelper liveBaseHelper = null;
    private AppCompatTextView tv_shape, tv_color, tv_clarity, tv_carat, tv_discount;
    private AppCompatSpinner sp_shape, sp_color, sp_clarity;
    private AppCompatEditText acet_carat, acet_discount;
    private AppCompatButton acbtn_calculate;
    private AppCompatTextView actv_rap_rate, actv_price_carat, actv_total;
    /**
     * Each of the three lists starts empty and is replaced by the helper's list in onCreateView.
     */
    private ArrayList<Shapmast> shapmastList = new ArrayList<>();
    private ArrayList<Colmast> colmastList = new ArrayList<>();
    private ArrayList<Qualitymast> qualitymastList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // activity is set here because this fragment has no onCreate of its own.
        activity = getBaseActivity();
        View view = inflater.inflate(R.layout.rapcalc, container, false);
        tv_shape = (AppCompatTextView) view.findViewById(R.id.tv_shape);
        tv_color = (AppCompatTextView) view.findViewById(R.id.tv_color);
        tv_clarity = (AppCompatTextView) view.findViewById(R.id.tv_clarity);
        tv_carat = (AppCompatTextView) view.findViewById(R.id.tv_carat);
        tv_discount = (AppCompatTextView) view.findViewById(R.id.tv_discount);
        sp_shape = (AppCompatSpinner) view.findViewById(R.id.sp_shape);
        sp_color = (AppCompatSpinner) view.findViewById(R.id.sp_color);
        sp_clarity = (AppCompatSpinner) view.findViewById(R.id.sp_clarity);
        acet_carat = (AppCompatEditText) view.findViewById(R.id.acet_carat);
        acet_discount = (AppCompatEditText) view.findViewById(R.id.acet_discount);
        acbtn_calculate = (AppCompatButton) view.findViewById(R.id.acbtn_calculate);
        acbtn_calculate.setOnClickListener(this);
        actv_rap_rate = (AppCompatTextView) view.findViewById(R.id.actv_rap_rate);
        actv_price_carat = (AppCompatTextView) view.findViewById(R.id.actv_price_carat);
        actv_total = (AppCompatTextView) view.findViewById(R.id.actv_total);

        tv_shape.setText(getString(R.string.shape));
        tv_color.setText(getString(R.string.color));
        tv_clarity.setText(getString(R.string.clarity1));
        tv_carat.setText(getString(R.string.carat));
        tv_discount.setText(getString(R.string.discount));
        acbtn_calculate.setText(getString(R.string.calculate));

        // First use copies assets/databases/rapdata.db into the databases folder, synchronously.
        liveBaseHelper = new LiveBaseHelper(activity, true, "", true);
        shapmastList = liveBaseHelper.getallshaplist();
        colmastList = liveBaseHelper.getallcolorlist();
        qualitymastList = liveBaseHelper.getallqualitylist();

        // Each picker shows "name - code" rows in the order of its list and starts on the row the
        // helper marked selected.
        ArrayList<FillMaster> shapes = new ArrayList<>();
        int selectedShape = 0;
        // If several rows are marked selected, the last one wins; if none is, the picker starts on
        // row 0.
        for (int i = 0; i < shapmastList.size(); i++) {
            shapes.add(fillMaster(shapmastList.get(i).getSname(), shapmastList.get(i).getScode()));
            if (shapmastList.get(i).getSelection())
                selectedShape = i;
        }
        ArrayList<FillMaster> colors = new ArrayList<>();
        int selectedColor = 0;
        for (int i = 0; i < colmastList.size(); i++) {
            colors.add(fillMaster(colmastList.get(i).getCname(), colmastList.get(i).getCcode()));
            if (colmastList.get(i).getSelection())
                selectedColor = i;
        }
        ArrayList<FillMaster> clarities = new ArrayList<>();
        int selectedClarity = 0;
        for (int i = 0; i < qualitymastList.size(); i++) {
            clarities.add(fillMaster(qualitymastList.get(i).getQname(), qualitymastList.get(i).getQcode()));
            if (qualitymastList.get(i).getSelection())
                selectedClarity = i;
        }
        sp_shape.setAdapter(new RateAdapter(activity, R.layout.rate_item, shapes));
        // The selection is set after the adapter because the position refers to the adapter's
        // rows.
        sp_shape.setSelection(selectedShape);
        sp_color.setAdapter(new RateAdapter(activity, R.layout.rate_item, colors));
        sp_color.setSelection(selectedColor);
        sp_clarity.setAdapter(new RateAdapter(activity, R.layout.rate_item, clarities));
        sp_clarity.setSelection(selectedClarity);
        return view;
    }

    private FillMaster fillMaster(String name, String code) {
        FillMaster fillMaster = new FillMaster();
        fillMaster.setName(name);
        fillMaster.setCode(code);
        return fillMaster;
    }

    /**
     * Only MainActivity has the toolbar; RapCalcActivity shows the calculator without one.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof MainActivity) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
            getBaseSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back));
            setToolBarText().setText(getString(R.string.rapcalc));
            getBaseSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getBaseToolBar().setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) activity).getSupportFragmentManager().popBackStackImmediate();
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acbtn_calculate:
                calculate();
                break;
            default:
                break;
        }
    }

    /**
     * Size code of the carat (getSzCode), then the Rap price per carat for shape, colour and the
     * clarity's order (getOrgRapRate). The discount is a percentage off that price, as the result
     * lists compute it; the total is the discounted price per carat times the carat.
     */
    private void calculate() {
        // Carat must be above 0. Empty, unreadable, zero or negative input clears all three
        // results and shows the enter_carat alert.
        double carat = parseNumber(acet_carat.getText().toString());
        if (carat <= 0) {
            actv_rap_rate.setText("");
            actv_price_carat.setText("");
            actv_total.setText("");
            CommonUtility.commomAlert(activity, getString(R.string.ok), getString(R.string.enter_carat), "", false, false);
            return;
        }
        // An empty or unreadable discount counts as 0, so the price per carat then equals the Rap
        // price.
        double discount = parseNumber(acet_discount.getText().toString());
        // Picker positions index the lists directly, since each picker's rows were built in its
        // list's order.
        Shapmast shapmast = shapmastList.get(sp_shape.getSelectedItemPosition());
        Colmast colmast = colmastList.get(sp_color.getSelectedItemPosition());
        Qualitymast qualitymast = qualitymastList.get(sp_clarity.getSelectedItemPosition());

        // Only the first size-code row is used, and its value is text parsed to an int.
        int szCode = Integer.parseInt(liveBaseHelper.getSzCode(carat, shapmast.getSname(), shapmast.getScode()).get(0).getVal());
        // The colour code and the clarity order are parsed from text to ints; the shape is passed
        // both by code and by name.
        double rapRate = liveBaseHelper.getOrgRapRate(szCode, Integer.parseInt(colmast.getCcode()),
                Integer.parseInt(qualitymast.getOrd()), shapmast.getScode(), shapmast.getSname(),
                qualitymast.getO_code(), discount);
        // For example, a Rap price of 5000 with discount 20 gives 5000 − 1000 = 4000 per carat. At
        // 1.5 carat the total is 6000. A discount of −10 raises the price to 5500.
        double priceCarat = rapRate - (rapRate * discount / 100);
        double total = priceCarat * carat;

        // String.format uses the default locale, so the two decimals may show with a comma in some
        // locales.
        actv_rap_rate.setText(getString(R.string.rap_rate) + " : " + String.format("%.2f", rapRate));
        actv_price_carat.setText(getString(R.string.price_carat) + " : " + String.format("%.2f", priceCarat));
        actv_total.setText(getString(R.string.t_amt) + " : " + String.format("%.2f", total));
    }

    /**
     * Empty or unreadable text counts as 0.
     */
    private double parseNumber(String text) {
        try {
            // Leading and trailing spaces are trimmed, and forms such as "1e2" also parse.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
