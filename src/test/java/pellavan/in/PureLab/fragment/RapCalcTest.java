/*
 * Tests the Rap calculator both as its own activity, opened from the login screen's link, and as
 * the RapCalc fragment inside MainActivity. The rate tables behind it are also checked directly
 * through LiveBaseHelper. calculate fills carat and discount, presses Calculate and joins the
 * three result texts, so one string holds rap rate, price per carat and total. The table tests
 * cover the carat-to-size bands, which rows each shape reads, and how clarity, colour and round
 * size are clamped.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.helper.LiveBaseHelper;
import pellavan.in.PureLab.model.RapFillItem;
import pellavan.in.PureLab.ui.LoginActivity;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.ui.RapCalcActivity;

public class RapCalcTest extends MainActivityTestBase {

    /** The calculator as the login screen's link opens it. */
    private static RapCalcActivity fromLogin() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_font_calculator).performClick();
        Intent next = awaitStarted(login);
        // The link must start RapCalcActivity; the calculator is then launched with that same
        // intent.
        assertEquals(RapCalcActivity.class.getName(), next.getComponent().getClassName());
        return launch(RapCalcActivity.class, next);
    }

    /** Types carat and discount, presses Calculate and returns "rap | price per carat | total". */
    private static String calculate(Activity calc, String carat, String discount) {
        ((EditText) calc.findViewById(R.id.acet_carat)).setText(carat);
        ((EditText) calc.findViewById(R.id.acet_discount)).setText(discount);
        calc.findViewById(R.id.acbtn_calculate).performClick();
        return text(calc, R.id.actv_rap_rate) + " | " + text(calc, R.id.actv_price_carat) + " | " + text(calc, R.id.actv_total);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row the spinner shows. */
    private static String shown(Activity activity, int id) {
        Spinner spinner = activity.findViewById(id);
        // The adapter draws the selected row, so the result is the text the user sees on the
        // spinner.
        return ((TextView) spinner.getAdapter().getView(spinner.getSelectedItemPosition(), null, spinner)).getText().toString();
    }

    private static LiveBaseHelper rapData() {
        return new LiveBaseHelper(RuntimeEnvironment.getApplication(), true, "", true);
    }

    @Test
    public void theLoginLinkOpensTheCalculatorThatPricesTheStone() {
        RapCalcActivity calc = fromLogin();
        // These are the default choices before any selection.
        assertEquals("Round - R", shown(calc, R.id.sp_shape));
        assertEquals("G - 4", shown(calc, R.id.sp_color));
        assertEquals("VS1 - 40", shown(calc, R.id.sp_clarity));

        ((Spinner) calc.findViewById(R.id.sp_shape)).setSelection(2);
        ((Spinner) calc.findViewById(R.id.sp_color)).setSelection(0);
        ((Spinner) calc.findViewById(R.id.sp_clarity)).setSelection(2);
        assertEquals("Princess - PR", shown(calc, R.id.sp_shape));
        // 1.01 ct is size 9; a princess reads the "PE" row, colour D, clarity VVS2 (Q3).
        assertEquals("Rap Rate : 7570.00 | Price/Ct : 3633.60 | Total Amt : 3669.94", calculate(calc, "1.01", "52"));
    }

    @Test
    public void theDashboardLinkOpensItInsideMainActivity() {
        storeLogin("demo", "demo123");
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.ac_calc).performClick();
        // Inside MainActivity the calculator is the RapCalc fragment, not the activity.
        assertTrue(top(main) instanceof RapCalc);
        assertEquals("Rap Calculator", main.getToolbarTextView().getText().toString());
        assertEquals("Round - R", shown(main, R.id.sp_shape));
        // An empty discount counts as none: 1680 × 0.40 = 672.00.
        assertEquals("Rap Rate : 1680.00 | Price/Ct : 1680.00 | Total Amt : 672.00", calculate(main, "0.40", ""));
    }

    @Test
    public void aCaratFindsItsSizeBandWithBothEndsIncluded() {
        LiveBaseHelper rapData = rapData();
        assertEquals("4", rapData.getSzCode(0.29, "Round", "R").get(0).getVal());
        assertEquals("5", rapData.getSzCode(0.30, "Round", "R").get(0).getVal());
        // Both ends of a band belong to it: 0.30 and 0.49 both give size 5.
        assertEquals("5", rapData.getSzCode(0.49, "Round", "R").get(0).getVal());
        assertEquals("9", rapData.getSzCode(1, "Round", "R").get(0).getVal());
        // Between two bands and above the last one there is no size: 0.
        assertEquals("0", rapData.getSzCode(0.295, "Round", "R").get(0).getVal());
        assertEquals("0", rapData.getSzCode(100, "Round", "R").get(0).getVal());
    }

    @Test
    public void roundReadsItsOwnRowsEveryOtherShapeThePeRows() {
        LiveBaseHelper rapData = rapData();
        // With the same size, colour and clarity, round reads 1680 while pear and oval share the
        // PE rows' 1350.
        assertEquals(1680.0, rapData.getOrgRapRate(5, 4, 4, "R", "Round", "4", 0), 0);
        assertEquals(1350.0, rapData.getOrgRapRate(5, 4, 4, "PE", "Pear", "4", 0), 0);
        assertEquals(1350.0, rapData.getOrgRapRate(5, 4, 4, "OV", "Oval", "4", 0), 0);
    }

    @Test
    public void theRateLookupClampsTheClarityTheColourAndTheRoundSize() {
        LiveBaseHelper rapData = rapData();
        // Clarity order 13 reads Q11.
        assertEquals(640.0, rapData.getOrgRapRate(5, 4, 13, "R", "Round", "13", 0), 0);
        // Round below size 5 reads size 5 (also a carat in no band, size 0); the "PE" rows keep the size.
        assertEquals(1680.0, rapData.getOrgRapRate(3, 4, 4, "R", "Round", "4", 0), 0);
        assertEquals(1680.0, rapData.getOrgRapRate(0, 4, 4, "R", "Round", "4", 0), 0);
        assertEquals(840.0, rapData.getOrgRapRate(3, 4, 4, "PE", "Pear", "4", 0), 0);
        // The PE rows have no size 0, so the rate is 0.
        assertEquals(0.0, rapData.getOrgRapRate(0, 4, 4, "PE", "Pear", "4", 0), 0);
        // Colours above 14 read colour 14.
        rapData.insertRow(new RapFillItem("5", "14", "R", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11"));
        assertEquals(4.0, rapData.getOrgRapRate(5, 20, 4, "R", "Round", "4", 0), 0);
    }

    @Test
    public void theDiscountIsAPercentOffRapAndTheTotalCountsTheCarats() {
        RapCalcActivity calc = fromLogin();
        // Round, G, VS1 at 0.40 ct (size 5): Rap 1680.
        assertEquals("Rap Rate : 1680.00 | Price/Ct : 1680.00 | Total Amt : 672.00", calculate(calc, "0.40", ""));
        // Worked: 1680 × (1 − 0.52) = 806.40 per carat, and × 0.40 = 322.56.
        assertEquals("Rap Rate : 1680.00 | Price/Ct : 806.40 | Total Amt : 322.56", calculate(calc, "0.40", "52"));
        // A negative discount is a markup: 1680 × 1.10 = 1848.00, and × 0.40 = 739.20.
        assertEquals("Rap Rate : 1680.00 | Price/Ct : 1848.00 | Total Amt : 739.20", calculate(calc, "0.40", "-10"));
    }

    @Test
    public void anEmptyOrZeroCaratShowsAMessageAndComputesNothing() {
        RapCalcActivity calc = fromLogin();
        for (String carat : new String[]{"", "0"}) {
            // Reset each time so the dialog read is this round's.
            ShadowDialog.reset();
            // A valid run first fills the results, so the next line shows they are cleared.
            calculate(calc, "0.40", "");
            // The bad carat leaves all three results empty.
            assertEquals(" |  | ", calculate(calc, carat, "-10"));
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.actv_error_string);
            assertEquals(calc.getString(R.string.enter_carat), message.getText().toString());
        }
    }
}
