package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.ui.LoginActivity;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.StaticDataUtility;
import standin.StandInService;

public class Specific_DiamondTest extends MainActivityTestBase {

    /**
     * Forms received by SearchDiamondV1 in arrival order, so index 0 is a test's first search and
     * index 1 its second; filled by record.
     */
    private List<Map<String, String>> searches;
    /**
     * Forms received by SaveSearchDiamond in the same way; it stays empty when no save request
     * goes out, which the guest test checks.
     */
    private List<Map<String, String>> saves;

    @Before
    public void recordRequests() {
        // The offer rows of the result list blink for ever: frames run only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // The handlers are wrapped here, before any test logs in, so no request reaches the
        // service unrecorded.
        searches = record(service, "SearchDiamondV1");
        saves = record(service, "SaveSearchDiamond");
    }

    /**
     * Round and cushion shapes with the VS1 clarity chip match four stones, and the toolbar title
     * changes once the result screen is on top.
     */
    @Test
    public void searchOpensTheMatchingStones() {
        open("demo", "demo123");
        tap(R.id.ll_round);
        tap(R.id.ll_cushion);
        chip(R.id.rv_clarity, "VS1");
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1002", "PL1009", "PL1032", "PL1038"), results());
        assertEquals("Search Result", main.getToolbarTextView().getText().toString());
    }

    /**
     * With no match the form stays on top and shows the message instead of opening the result
     * screen.
     */
    @Test
    public void aSearchWithoutMatchesShowsTheMessage() {
        open("demo", "demo123");
        tap(R.id.ll_heart);
        chip(R.id.rv_clarity, "IF");
        tap(R.id.ll_Submit_Search);
        assertEquals("No stones found for the selected criteria.", alert());
        assertTrue(top() instanceof Specific_Diamond);
    }

    /**
     * Fills every kind of field, resets, and checks that nothing of the old choice survives,
     * neither in the labels nor in the next request.
     */
    @Test
    public void resetClearsTheForm() {
        open("demo", "demo123");
        tap(R.id.ll_round);
        tap(R.id.ll_l_hexagonal);
        chip(R.id.rv_clarity, "VS1");
        chip(R.id.rv_white_color_list, "E");
        type(R.id.edt_from_carat, "1");
        type(R.id.edt_to_carat, "2");
        pick(R.id.actv_location, "Mumbai");
        pick(R.id.actv_bgm, "No BGM");
        pick(R.id.actv_eyeclean, "Yes");
        popup(R.id.actv_milkyfrom, "No Milky");
        tap(R.id.actv_cvd);
        tap(R.id.ll_Reset_Search);
        // The three pickers go back to "select" and the from-carat field to empty text, which is
        // why the expected string ends with a bare bar.
        assertEquals("select|select|select|", label(R.id.actv_location) + "|" + label(R.id.actv_bgm) + "|"
                + label(R.id.actv_eyeclean) + "|" + label(R.id.edt_from_carat));

        tap(R.id.ll_Submit_Search);
        assertEquals(40, results().size());
        // chosen drops empty fields, so only the login pair and ISFANCY 0 remain: no shape, chip,
        // carat, picker, milky or CVD value is sent after the reset, and the unfiltered search
        // matches 40 stones.
        assertEquals(Map.of("LoginName", "demo", "Password", "demo123", "ISFANCY", "0"), chosen(searches.get(0)));
        // The toggles and the milky list start over: one tap chooses again.
        main.onBackPressed();
        tap(R.id.actv_cvd);
        tap(R.id.ll_oval);
        popup(R.id.actv_milkyfrom, "Light Milky");
        tap(R.id.ll_Submit_Search);
        // There is no result screen check here, so the test waits on the recorder itself until the
        // second form has arrived.
        until(() -> searches.size() == 2);
        // Treatment CVD shows the toggle was off again so that one tap turned it on, SHAPELIST
        // holds only the oval's code so the round and hexagonal picks were cleared, and FromMilky
        // holds only the new name.
        assertEquals("CVD O Light Milky", searches.get(1).get("Treatment") + " " + searches.get(1).get("SHAPELIST")
                + " " + searches.get(1).get("FromMilky"));
    }

    /**
     * A save and then a search are held while the user goes back; when the answers reach the
     * detached form, the only effect is the spinner closing, so no result screen opens and the
     * dashboard stays on top.
     */
    @Test
    public void answersThatComeAfterTheFormIsLeftCloseOnlyTheSpinner() {
        open("demo", "demo123");
        // The latch is taken before the tap so the save request is already held when it is sent.
        CountDownLatch save = hold("SaveSearchDiamond");
        tap(R.id.ll_ssave_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_search_name)).setText("Late");
        dialog.findViewById(R.id.btn_ok).performClick();
        leave(save);
        // The wrapper from record stores the form before the handler answers, so the name is
        // visible even though the answer came late.
        assertEquals("Late", saves.get(0).get("SearchName"));

        // A fresh login and launch gives a new activity and form for the search half of the test.
        open("demo", "demo123");
        CountDownLatch search = hold("SearchDiamondV1");
        tap(R.id.ll_Submit_Search);
        leave(search);
        assertTrue(top() instanceof DashBoard);
    }

    /** Goes back from the form while its request is held, then lets the answer come. */
    private void leave(CountDownLatch held) {
        // The fragment is captured before going back, since top would afterwards return the
        // dashboard.
        Fragment form = top();
        main.onBackPressed();
        // A null context means the fragment is detached, so the held answer is sure to reach a
        // form that has already been left.
        until(() -> form.getContext() == null);
        held.countDown();
        // The spinner closes as the answer comes.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The new-arrival tile goes straight to the result screen, with its own title and without a
     * submit.
     */
    @Test
    public void newArrivalOpensTheNewArrivals() {
        open("demo", "demo123");
        tap(R.id.ll_newarrival);
        assertEquals(List.of("PL1003", "PL1007", "PL1010", "PL1014", "PL1020", "PL1025", "PL1032", "PL1036"), results());
        assertEquals("New Arrival", main.getToolbarTextView().getText().toString());
    }

    /**
     * A blank name is refused inside the dialog; a padded name is trimmed both in the confirmation
     * and in the SearchName sent.
     */
    @Test
    public void saveSearchAsksForANameThenStoresTheSearch() {
        open("demo", "demo123");
        tap(R.id.ll_round);
        chip(R.id.rv_clarity, "VS1");
        tap(R.id.ll_ssave_search);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.edt_search_name);
        // Spaces alone count as empty: the error is set and the dialog stays open, so the user can
        // try again.
        name.setText("  ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("Please enter a search name", name.getError().toString());
        assertTrue(dialog.isShowing());

        name.setText(" Round VS1 ");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The leading and trailing spaces of " Round VS1 " are gone from the message.
        assertEquals("Search \"Round VS1\" saved successfully.", alert());
        Map<String, String> saved = saves.get(0);
        // The save carries the shape and clarity as the same codes a search sends.
        assertEquals("Round VS1 R 5", saved.get("SearchName") + " " + saved.get("SHAPELIST") + " " + saved.get("CLARITYLIST"));
    }

    /**
     * A guest has no save label, and the save button asks to sign out instead; confirming starts
     * the login screen and no save request is sent.
     */
    @Test
    public void aGuestIsSentToLogInToSave() {
        open("guest", "guest");
        assertEquals(View.GONE, main.findViewById(R.id.tv_fsave_search).getVisibility());
        tap(R.id.ll_ssave_search);
        assertEquals("Are you sure you want to sign out?", alert());
        ShadowDialog.getLatestDialog().findViewById(R.id.acbtn_dialog_ok).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(saves.isEmpty());
    }

    /**
     * Each chip list and the shape row go into their own field as comma-joined codes, and the
     * typed carat range goes in as typed; the second half switches to size chips.
     */
    @Test
    public void shapesChipsAndCaratGoInAsCodes() {
        open("demo", "demo123");
        tap(R.id.ll_round);
        tap(R.id.ll_pear);
        tap(R.id.ll_heart);
        chip(R.id.rv_white_color_list, "E");
        chip(R.id.rv_white_color_list, "F");
        chip(R.id.rv_cut, "EX");
        chip(R.id.rv_polish, "EX");
        chip(R.id.rv_sym, "VG");
        chip(R.id.rv_fluor, "NON");
        chip(R.id.rv_gia, "GIA");
        chip(R.id.rv_gia, "IGI");
        type(R.id.edt_from_carat, "0.5");
        type(R.id.edt_to_carat, "1.5");
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1002", "PL1017"), results());
        // The TreeMap from chosen orders keys by String.compareTo, so POLISHLIST comes before
        // Password because 'O' (79) sorts before 'a' (97).
        assertEquals("{CERTILIST=1,2, COLORLIST=2,3, CUTLIST=1, FCARAT=0.5, FLOURLIST=1, ISFANCY=0, LoginName=demo, "
                + "POLISHLIST=1, Password=demo123, SHAPELIST=R,H,PE, SYMMETRYLIST=2, TCARAT=1.5}", chosen(searches.get(0)).toString());

        // The size chips instead of the carat range.
        main.onBackPressed();
        tap(R.id.actv_carat);
        chip(R.id.rv_size, "0.50-0.69");
        chip(R.id.rv_size, "1.00-1.49");
        // The typed range is cleared so only the two size chips limit the carat.
        type(R.id.edt_from_carat, "");
        type(R.id.edt_to_carat, "");
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1002", "PL1017"), results());
        // IsSimpleCarat turns to 1, and the two chips go in as two comma-joined SizeCode values.
        assertEquals("1 4,7", searches.get(1).get("IsSimpleCarat") + " " + searches.get(1).get("SizeCode"));
    }

    /**
     * Checks which pickers send display names and which send codes, across fancy colour, white
     * stones and the key-to-symbol mode.
     */
    @Test
    public void pickersGoInAsNamesOrCodes() {
        open("demo", "demo123");
        // Fancy colour: names from the three popups.
        tap(R.id.actv_fancy_color);
        popup(R.id.actv_fancy_color_in, "Pink", "Blue");
        popup(R.id.actv_intensity, "Fancy Intense", "Fancy Deep");
        popup(R.id.actv_overtone, "None", "Greenish");
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1032", "PL1034"), results());
        // ISFANCY turns to 1, and each popup sends the picked names joined by commas.
        assertEquals("1 Pink,Blue Fancy Intense,Fancy Deep None,Greenish", searches.get(0).get("ISFANCY") + " "
                + searches.get(0).get("FANCYCOLOR") + " " + searches.get(0).get("INTENSITY") + " " + searches.get(0).get("OVERTONE"));

        // White stones: the dialogs send codes, location, milky and key to symbol send names.
        main.onBackPressed();
        tap(R.id.actv_white_color);
        pick(R.id.actv_location, "Mumbai", "Surat");
        pick(R.id.actv_bgm, "No BGM");
        pick(R.id.actv_eyeclean, "Yes");
        pick(R.id.actv_color, "Blue");
        pick(R.id.actv_tableopeninc, "None");
        pick(R.id.actv_tablewhiteinc, "Light");
        pick(R.id.actv_tableblackinc, "None");
        pick(R.id.actv_sideopeninc, "None");
        pick(R.id.actv_sidewhiteinc, "None", "Light");
        pick(R.id.actv_sideblackinc, "None");
        popup(R.id.actv_milkyfrom, "No Milky");
        popup(R.id.actv_kettosymbol, "Needle");
        tap(R.id.actv_cvd);
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1026"), results());
        Map<String, String> sent = chosen(searches.get(1));
        // The fancy fields and login pair are dropped so the expected map lists only white-stone
        // fields; chosen returns a new map, so the recorded form is not changed.
        for (String key : List.of("LoginName", "Password", "ISFANCY", "FANCYCOLOR", "INTENSITY", "OVERTONE")) sent.remove(key);
        assertEquals("{EyeCleanList=1, FloColor=1, FromMilky=No Milky, KeyToSymbol=Needle, Location=Mumbai,Surat, NOBGM=1, "
                + "SideBlackInclusion=1, SideOpenInclusion=1, SideWhiteInclusion=1,2, TableBlackInclusion=1, "
                + "TableOpenInclusion=1, TableWhiteInclusion=2, Treatment=CVD}", sent.toString());
        // The location picker's label shows the ticked names joined by commas.
        assertEquals("Mumbai,Surat", label(R.id.actv_location));

        main.onBackPressed();
        // The contains option sets IsKeyToSymbol to 1, and the same Needle choice then matches a
        // different stone.
        tap(R.id.acrb_does_contains);
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1016"), results());
        assertEquals("1", searches.get(2).get("IsKeyToSymbol"));
    }

    /**
     * Every range of the advanced section is sent under its own pair of fields exactly as typed,
     * and the stone ids likewise.
     */
    @Test
    public void theRangesAndStoneIdsGoInAsTyped() {
        open("demo", "demo123");
        tap(R.id.actv_advance_search);
        // Row i holds the request keys and values for the field pair RANGES[i], so both arrays
        // must keep the same order; for example row 7 types 1 and 1.1 into the ratio fields and
        // expects FRatio 1 and TRatio 1.1.
        String[][] ranges = {{"FPRICE", "TPRICE", "1000", "5000"}, {"FromLength", "ToLength", "5", "8"},
                {"FromWidth", "ToWidth", "5", "8"}, {"FromHeight", "ToHeight", "3", "5"},
                {"FromTablePer", "ToTablePer", "56", "62"}, {"FromDepthPer", "ToDepthPer", "61", "63"},
                {"FromDiscount", "ToDiscount", "50", "60"}, {"FRatio", "TRatio", "1", "1.1"},
                {"FromAmount", "ToAmount", "500", "5000"}};
        for (int i = 0; i < ranges.length; i++) {
            type(RANGES[i][0], ranges[i][2]);
            type(RANGES[i][1], ranges[i][3]);
        }
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1001", "PL1002"), results());
        for (String[] range : ranges) {
            // Values are compared as strings, so 1.1 must come back as 1.1 and not in another
            // number format.
            assertEquals(range[2] + " " + range[3], searches.get(0).get(range[0]) + " " + searches.get(0).get(range[1]));
        }

        main.onBackPressed();
        // Space-separated ids go in unchanged, and only PL1002 is returned.
        type(R.id.edt_stoneid, "PL1002 PL1040");
        tap(R.id.ll_Submit_Search);
        assertEquals(List.of("PL1002"), results());
        assertEquals("PL1002 PL1040", searches.get(1).get("STONEIDLIST"));
    }

    @Test
    public void aHalfFilledRangeIsNamedAndNotSearched() {
        open("demo", "demo123");
        tap(R.id.actv_advance_search);
        // Labels in the order of RANGES, used to build the expected error text.
        String[] names = {"Price/Ct", "Length", "Width", "Height", "Table", "Total Depth", "Discount", "Ratio", "Value"};
        for (int i = 0; i < RANGES.length; i++) {
            EditText from = main.findViewById(RANGES[i][0]);
            EditText to = main.findViewById(RANGES[i][1]);
            from.setText("1");
            tap(R.id.ll_Submit_Search);
            // String.valueOf turns a missing error into "null", so a failure shows a text mismatch
            // instead of a NullPointerException.
            assertEquals("Please enter To " + names[i], String.valueOf(to.getError()));
            // Each half is cleared again so the next submit, and the next range, start from an
            // empty pair.
            from.setText("");
            to.setText("2");
            tap(R.id.ll_Submit_Search);
            assertEquals("Please enter From " + names[i], String.valueOf(from.getError()));
            to.setText("");
        }
        // Half a second of clock lets any request that did slip out reach the recorder before the
        // list is checked.
        idleFor(500);
        assertTrue(searches.isEmpty());
    }

    /** The from/to fields of price, length, width, height, table, depth, discount, value (amount) and ratio. */
    private static final int[][] RANGES = {{R.id.edt_from_price_ct, R.id.edt_to_price_ct},
            {R.id.edt_from_length, R.id.edt_to_length}, {R.id.edt_from_width, R.id.edt_to_width},
            {R.id.edt_from_height, R.id.edt_to_height}, {R.id.edt_from_table, R.id.edt_to_table},
            {R.id.edt_from_totaldepth, R.id.edt_to_totaldepth}, {R.id.edt_from_discount, R.id.edt_to_discount},
            {R.id.edt_from_ratio, R.id.edt_to_ratio}, {R.id.edt_from_value, R.id.edt_to_value}};

    /** Makes the service note the forms of a web method before answering them. */
    static List<Map<String, String>> record(StandInService service, String method) {
        // A copy-on-write list lets the test read or iterate while the service appends.
        List<Map<String, String>> forms = new CopyOnWriteArrayList<>();
        // The current handler is fetched before it is replaced, so the wrapper can still delegate
        // to it.
        StandInService.Handler handler = service.handler(method);
        service.handle(method, form -> {
            forms.add(form);
            // The answer is the original one, so the app sees the same replies as without
            // recording.
            return handler.answer(form);
        });
        return forms;
    }

    /** The fields of a form that carry a value, sorted by name. */
    private static Map<String, String> chosen(Map<String, String> form) {
        // A TreeMap copy sorts the keys, which keeps toString comparisons stable, and leaves the
        // recorded form untouched.
        Map<String, String> chosen = new TreeMap<>(form);
        // Removing through the values view drops each entry whose value is the empty string.
        chosen.values().removeIf(String::isEmpty);
        return chosen;
    }

    private void open(String loginName, String password) {
        // Instance helpers such as tap and label look views up in this activity.
        main = openSearch(loginName, password);
    }

    /** Logs in, opens the search form from the dashboard and waits until its lists and shapes are set. */
    static MainActivity openSearch(String loginName, String password) {
        // Clearing the dialog record makes getLatestDialog refer only to dialogs of this launch,
        // which alert and the tests rely on.
        ShadowDialog.reset();
        storeLogin(loginName, password);
        MainActivity main = launch(MainActivity.class);
        // The first tile opens the search form, as the next wait confirms.
        tile(main, 0);
        until(() -> top(main) instanceof Specific_Diamond);
        // The form parses the cached masters on a thread of its own; the shape codes come on another.
        until(() -> ((RecyclerView) main.findViewById(R.id.rv_gia)).getAdapter() != null
                && main.findViewById(R.id.actv_trilliant).getTag() != null);
        return main;
    }

    /** Taps a dashboard tile once the tiles are laid out. */
    static void tile(MainActivity main, int position) {
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        // Tiles are laid out over frames, so the holder stays null until the clock has moved far
        // enough.
        until(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Waits as await does, letting the clock move: a window shown or laid out holds the looper's
     * other messages (such as Volley's replies) until its frame has run.
     */
    static void until(BooleanSupplier condition) {
        await(() -> {
            // Each poll moves the clock by 20 ms before testing, so a condition that needs several
            // frames is met after several polls.
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
        // The 100 ms after each click let the work the click posted, and the frames it needs, run
        // before the next step.
        idleFor(100);
    }

    private void type(int id, String text) {
        ((EditText) main.findViewById(id)).setText(text);
    }

    private String label(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Taps the chip of that name in one of the form's horizontal lists. */
    private void chip(int list, String name) {
        // Chips are matched by the text of their actv_general_text view.
        tapRow(main.findViewById(list), R.id.actv_general_text, name);
    }

    /** Opens a picker dialog, ticks the rows and presses Done. */
    private void pick(int picker, String... names) {
        tap(picker);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Rows of every picker dialog live in a list with the rv_location id, whatever the picker.
        for (String name : names) tapRow(dialog.findViewById(R.id.rv_location), R.id.acctv_name, name);
        dialog.findViewById(R.id.actv_done).performClick();
        idleFor(100);
    }

    /** Opens a popup list, ticks the rows and closes it. */
    private void popup(int picker, String... names) {
        tap(picker);
        // The popup just opened by the tap is the latest one Robolectric recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (String name : names) tapRow(popup.getContentView().findViewById(R.id.rv_list), R.id.acctv_name, name);
        popup.getContentView().findViewById(R.id.aciv_close).performClick();
        idleFor(100);
    }

    static void tapRow(RecyclerView list, int textId, String name) {
        // Each position is scrolled to and given 50 ms, so its holder is bound even when the row
        // starts off screen.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            idleFor(50);
            TextView row = list.findViewHolderForAdapterPosition(i).itemView.findViewById(textId);
            // Text must match exactly, and the first matching row is the one clicked.
            if (row.getText().toString().equals(name)) {
                row.performClick();
                idleFor(50);
                return;
            }
        }
        // A name with no row fails the test here instead of silently ticking nothing.
        throw new AssertionError("no row " + name);
    }

    private List<String> results() {
        return results(main);
    }

    /** Waits for the result screen and returns the stone ids it was opened with. */
    @SuppressWarnings("unchecked")
    static List<String> results(MainActivity main) {
        // The ids come from the result fragment's ResultArrayList argument rather than its rows,
        // in the order of that list; the cast is unchecked, hence the suppression.
        until(() -> top(main) instanceof DiamondSearchResult);
        List<String> ids = new ArrayList<>();
        for (DataListParamsGsonModel.Result row : (List<DataListParamsGsonModel.Result>) top(main).getArguments()
                .getSerializable(StaticDataUtility.ResultArrayList)) {
            ids.add(row.getPID());
        }
        return ids;
    }

    /** Waits for an alert and returns its message. */
    static String alert() {
        // Polls until a showing dialog carries an error text, so a spinner shown first is waited
        // past.
        until(() -> message() != null);
        return message();
    }

    private static String message() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Yields null when there is no dialog, when the latest one is hidden, or when it has no
        // actv_error_string view, as with a spinner.
        TextView text = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(R.id.actv_error_string);
        return text == null ? null : text.getText().toString();
    }
}
