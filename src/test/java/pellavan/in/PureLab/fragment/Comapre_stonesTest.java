/*
 * Checks the stone comparison screen. select() signs in, opens the second dashboard tile, ticks
 * two stones by id in the result list and taps compare; compare() then waits until the second
 * column shows the second id. The tests read the paired text views of each row and check image and
 * placeholder visibility. They also cover a compare answer held until after the activity is
 * destroyed.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static pellavan.in.PureLab.fragment.Specific_DiamondTest.until;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.ui.MainActivity;

public class Comapre_stonesTest extends MainActivityTestBase {

    @Test
    public void twoSelectedStonesAreComparedSideBySide() {
        compare("PL1003", "PL1007");
        assertEquals("Compare Stone", main.getToolbarTextView().getText().toString());
        assertEquals("PL1003 | PL1007", both("actv_stone_id"));
        assertEquals("Round | Round", both("actv_shape"));
        assertEquals("2.03 | 3.05", both("actv_carat"));
        assertEquals("F | D", both("actv_Color"));
        assertEquals("VS2 | IF", both("actv_clarity"));
        assertEquals("GIA | GIA", both("actv_Lab"));
        assertEquals("EX | EX", both("actv_Cut"));
        assertEquals("FNT | NON", both("actv_fluore"));
        // The figures agree with rate and discount: 10800 × (1 − 53.50/100) = 5022.00 per carat,
        // and 5022.00 × 2.03 = 10194.66. The second stone gives 15620.25 and 15620.25 × 3.05 =
        // 47641.76.
        assertEquals("53.50 | 55.75", both("actv_rapdisc"));
        assertEquals("10800.00 | 35300.00", both("actv_raprate"));
        assertEquals("5022.00 | 15620.25", both("actv_pricect"));
        // The amount views are named actv_amountone and actv_amountwo, outside the name + one/two
        // pattern, so both() cannot build them.
        assertEquals("10194.66 | 47641.76", text(R.id.actv_amountone) + " | " + text(R.id.actv_amountwo));
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.wv_Stone1Img).getVisibility());
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.wv_Stone2Img).getVisibility());
    }

    @Test
    public void aStoneWithoutImageShowsThePlaceholderAndTheCalculatorOpens() {
        // PL1020 has no image file.
        compare("PL1014", "PL1020");
        // With an image, the web view shows and the placeholder hides; without one, it is the
        // reverse.
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.wv_Stone1Img).getVisibility());
        assertEquals(View.GONE, top().getView().findViewById(R.id.aciv_image_not_availableone).getVisibility());
        assertEquals(View.GONE, top().getView().findViewById(R.id.wv_Stone2Img).getVisibility());
        assertEquals(View.VISIBLE, top().getView().findViewById(R.id.aciv_image_not_availabletwo).getVisibility());
        top().getView().findViewById(R.id.ll_calc).performClick();
        assertTrue(top() instanceof RapCalc);
    }

    @Test
    public void aFailureAfterTheAppWasClosedIsDropped() {
        // The user leaves the app (home) while the stones load and the system closes it; then the
        // app gives up on the answer (a timeout).
        CountDownLatch late = hold("CompareStone");
        ActivityController<MainActivity> screen = select("PL1003", "PL1007");
        Dialog spinner = ShadowDialog.getLatestDialog();
        screen.pause().stop().destroy();
        try {
            // countDown in finally releases the held answer even when the wait fails, so the
            // service is not left blocked for up to 30 seconds.
            until(() -> !spinner.isShowing());
        } finally {
            late.countDown();
        }
    }

    /** Compares the two stones and waits for the two columns. */
    private void compare(String first, String second) {
        select(first, second);
        await(() -> text(R.id.actv_stone_idtwo).equals(second));
    }

    /** Signs in, opens the new arrivals, selects the two stones and taps compare. */
    private ActivityController<MainActivity> select(String first, String second) {
        ActivityController<MainActivity> screen = startAsDemo();
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        await(() -> tiles.getChildCount() > 1);
        tiles.getChildAt(1).performClick();
        await(() -> top() instanceof DiamondSearchResult);
        RecyclerView list = top().getView().findViewById(R.id.rv_diamonds_list);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling each position into view and then running 20 ms of looper time makes
            // RecyclerView bind a view holder for it. Without this, an off-screen row has none and
            // findViewHolderForAdapterPosition returns null.
            list.scrollToPosition(i);
            idleFor(20);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            String id = ((TextView) row.findViewById(R.id.actv_stone_id)).getText().toString();
            // Rows whose id matches either stone get their select toggle tapped once; other rows
            // are left alone.
            if (id.equals(first) || id.equals(second)) row.findViewById(R.id.aciv_select_dis_select).performClick();
        }
        top().getView().findViewById(R.id.ll_comparestone).performClick();
        await(() -> top() instanceof Comapre_stones);
        return screen;
    }

    /** The texts of the row's two columns, e.g. "actv_carat" gives actv_caratone | actv_carattwo. */
    private String both(String name) {
        return text(id(name + "one")) + " | " + text(id(name + "two"));
    }

    private int id(String name) {
        // getIdentifier returns 0 when no id has that name, so a mistyped name in both() looks up
        // id 0 instead of failing here.
        return main.getResources().getIdentifier(name, "id", main.getPackageName());
    }
}
