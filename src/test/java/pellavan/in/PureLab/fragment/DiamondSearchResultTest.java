/*
 * Exercises the stone result list in each mode the dashboard opens (New Arrival, Pair Stone, Offer
 * At Your Price, My Offer, My Cart and My Confirmation) and in the offer variant opened directly.
 * It checks rows and columns, the selection footer, the cart, confirmation, offers, sharing, the
 * shape strip and recreation. Tests seed carts and handlers on the service, sign in with signIn,
 * open a list with tile, and find rows by stone id with row, which scrolls each position into
 * view. Frames are paused, so time passes only through waitFor and idleFor. Dialogs are found by a
 * view they hold through showing, newest first.
 */
package pellavan.in.PureLab.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import pellavan.in.PureLab.R;
import pellavan.in.PureLab.model.DataListParamsGsonModel;
import pellavan.in.PureLab.ui.MainActivity;
import pellavan.in.PureLab.util.StaticDataUtility;
import standin.StandInService;

public class DiamondSearchResultTest extends MainActivityTestBase {

    // The dashboard tiles of a signed-in user, in their order.
    private static final int SEARCH = 0, NEW_ARRIVALS = 1, PAIRS = 2, OFFER_AT_PRICE = 3, MY_OFFERS = 4, MY_CART = 5,
            MY_CONFIRMATIONS = 6;

    @Before
    public void framesFollowTheClock() {
        // The offer label blinks for ever: frames run only as the test lets time pass.
        ShadowChoreographer.setPaused(true);
    }

    // ---------------------------------------------------------------- the jobs

    @Test
    public void theDashboardTilesOpenTheSixLists() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        assertEquals("New Arrival", main.getToolbarTextView().getText().toString());
        // The count text keeps its double space and trailing space exactly as the screen writes
        // it.
        assertEquals("8  Stones ", text(R.id.actv_selectstone));
        assertEquals(List.of("PL1003", "PL1007", "PL1010", "PL1014", "PL1020", "PL1025", "PL1032", "PL1036"), ids());
        back();
        tile(PAIRS);
        assertEquals("Pair Stone", main.getToolbarTextView().getText().toString());
        assertEquals(List.of("PL1005", "PL1006", "PL1011", "PL1012", "PL1018", "PL1019"), ids());
        back();
        tile(OFFER_AT_PRICE);
        assertEquals("Offer At Your Price", main.getToolbarTextView().getText().toString());
        assertEquals(List.of("PL1001", "PL1004", "PL1009", "PL1013", "PL1017", "PL1021", "PL1026", "PL1032", "PL1038"), ids());
        back();
        // demo starts with no offers, an empty cart and no confirmations: the dashboard says so and stays.
        for (int empty : new int[]{MY_OFFERS, MY_CART, MY_CONFIRMATIONS}) {
            // tileClick is used here, not tile, because these lists never open: an empty answer
            // keeps the dashboard and shows an alert instead.
            tileClick(empty);
            waitFor(() -> message().equals("No stones found."));
            press(R.id.acbtn_dialog_ok);
            assertTrue(top() instanceof DashBoard);
        }

        // A second sign-in launches a new activity and replaces main, which switches the user for
        // the rest of the test.
        signIn("lena", "lena2024");
        tile(MY_OFFERS);
        assertEquals("My Offer", main.getToolbarTextView().getText().toString());
        // lena's data already holds an accepted offer on PL1017, and its row shows the offer's
        // status, date and figures.
        View offer = row("PL1017");
        // status, date, offer discount, offer price/ct, offer amount
        assertEquals("Accepted 12-03-2025 11:40 55.11 3501.22 4586.60", String.join(" ", text(offer, R.id.actv_status),
                text(offer, R.id.actv_offer_date), text(offer, R.id.actv_off_disc), text(offer, R.id.actv_offer_price),
                text(offer, R.id.actv_offer_amt)));
    }

    @Test
    public void aGuestSeesNewArrivalsAndPairStonesWithoutPrices() {
        signIn("guest", "guest");
        tile(NEW_ARRIVALS);
        View first = row("PL1003");
        assertEquals("2.03", text(first, R.id.actv_carat));
        // Joining the four price cells gives "" only when each of them is blank.
        assertEquals("", text(first, R.id.actv_rap) + text(first, R.id.actv_off) + text(first, R.id.actv_d_ct)
                + text(first, R.id.actv_amt));
        select("PL1003");
        // Even with a stone selected, a guest's footer stays at zero, the piece count included.
        assertEquals("0 0.00 0.00 0.00 0.00 0.00", footer());
        // The list's actions are for members: a guest is asked to log out.
        click(R.id.ll_Addcart);
        assertEquals("Are you sure you want to sign out?", message());
        // acbtn_delete is the cancelling button of the question, so the guest stays on the list.
        press(R.id.acbtn_delete);
        back();
        tile(PAIRS);
        assertEquals("", text(row("PL1005"), R.id.actv_rap));
    }

    @Test
    public void selectedRowsAddUpInTheFooter() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        assertEquals("0 0.00 0.00 0.00 0.00 0.00", footer());
        select("PL1003");
        // Worked footer: PL1003 (2.03 ct, amount 10194.66) and PL1007 (3.05 ct, amount 47641.76)
        // make 5.08 ct and 57836.42. That amount over 5.08 ct gives 11385.12 per carat, and 1 −
        // 57836.42 / 129589.00 gives the 55.37 average discount.
        select("PL1007");
        // pieces, carats, average discount weighted by rap, price per carat, amount, rap total
        assertEquals("2 5.08 55.37 11385.12 57836.42 129589.00", footer());
        click(R.id.ll_select_disselect_all);
        // Select-all takes all eight rows, and the second click clears them again.
        assertEquals("8 14.32 57.29 6629.69 94937.10 222305.00", footer());
        click(R.id.ll_select_disselect_all);
        assertEquals("0 0.00 0.00 0.00 0.00 0.00", footer());
    }

    @Test
    public void addToCartFillsTheUsersCart() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        select("PL1003");
        select("PL1007");
        click(R.id.ll_Addcart);
        // The message counts the stones that were sent, here 2.
        waitFor(() -> message().equals("2 stone(s) added to your cart."));
        press(R.id.acbtn_dialog_ok);
        back();
        tile(MY_CART);
        assertEquals("My Cart", main.getToolbarTextView().getText().toString());
        assertEquals(List.of("PL1003", "PL1007"), ids());
        // A new session's dashboard shows the cart count on the cart tile.
        signIn("demo", "demo123");
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        // The new activity asks for the counts again, and the cart tile shows 2 once that answer
        // lands.
        waitFor(() -> tiles.findViewHolderForAdapterPosition(MY_CART) != null
                && text(tiles.findViewHolderForAdapterPosition(MY_CART).itemView, R.id.actv_text_count).equals("2"));
    }

    @Test
    public void removeFromCartTakesTheStonesOutAndReloads() {
        // The cart is seeded on the service before sign-in, so My Cart opens with both stones.
        service.cart("demo").addAll(List.of("PL1003", "PL1007"));
        signIn("demo", "demo123");
        tile(MY_CART);
        select("PL1003");
        click(R.id.ll_Removecart);
        waitFor(() -> message().equals("1 stone(s) removed from your cart."));
        press(R.id.acbtn_dialog_ok);
        // After the alert the list reloads from the service, and waiting on the ids covers the
        // delay of that reload.
        waitFor(() -> ids().equals(List.of("PL1007")));
        assertEquals("1  Stones ", text(R.id.actv_selectstone));
        assertEquals(List.of("PL1007"), new ArrayList<>(service.cart("demo")));
    }

    @Test
    public void confirmingAfterTheTermsMovesTheStonesToMyConfirmations() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        select("PL1003");
        click(R.id.ll_Confirmstone);
        // demo has not accepted the terms yet (GetTNC "False"): the terms come first.
        termsDialog().findViewById(R.id.aciv_accept).performClick();
        // Accepting the terms leads to the confirm question; nothing is sent until it is answered
        // with OK.
        assertEquals("Are You Sure Want to Confirm Stone ?", message());
        press(R.id.acbtn_dialog_ok);
        waitFor(() -> message().equals("1 stone(s) confirmed successfully."));
        press(R.id.acbtn_dialog_ok);
        // A confirmed stone leaves New Arrival, so the eight rows become seven.
        waitFor(() -> ids().size() == 7);
        assertFalse(ids().contains("PL1003"));
        back();
        tile(MY_CONFIRMATIONS);
        assertEquals("My Confirmation", main.getToolbarTextView().getText().toString());
        assertEquals(List.of("PL1003"), ids());
        assertEquals("10194.66", text(row("PL1003"), R.id.actv_amt));
        // No footer and no shape strip here.
        assertEquals("--", visible(R.id.ll_footar, R.id.scrview));
    }

    @Test
    public void anOfferFromTheOfferListShowsInMyOffers() {
        signIn("demo", "demo123");
        tile(OFFER_AT_PRICE);
        View stone = row("PL1001");
        // The label reads 0 while the user has no offer on the stone.
        assertEquals("0", text(stone, R.id.actv_offer_dsc_lbl));
        stone.findViewById(R.id.actv_offer_dsc_lbl).performClick();
        Dialog offer = offerDialog();
        assertEquals("PL1001", text(offer, R.id.actv_stone));
        type(offer, "5");
        // Worked numbers: the stone's 4416.00 per carat less 5% gives 4195.20, and times 1.01
        // carats gives 4237.15.
        assertEquals("4195.20 4237.15", text(offer, R.id.actv_offer_price) + " " + text(offer, R.id.actv_offer_amt));
        offer.findViewById(R.id.actv_accept).performClick();
        offer.findViewById(R.id.acet_submit).performClick();
        waitFor(() -> message().equals("Your offer for stone PL1001 has been placed."));
        press(R.id.acbtn_dialog_ok);
        // The list reloads: the stone now carries the user's offer, so its label no longer opens the dialog.
        waitFor(() -> !row("PL1001").findViewById(R.id.actv_offer_dsc_lbl).isClickable());
        back();
        tile(MY_OFFERS);
        View mine = row("PL1001");
        assertEquals("Pending", text(mine, R.id.actv_status));
        // Only the day part is compared, as dd-MM-yyyy, so the time the offer was placed does not
        // matter.
        assertTrue(text(mine, R.id.actv_offer_date).startsWith(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        assertEquals("54.40 4195.20 4237.15", text(mine, R.id.actv_off_disc) + " " + text(mine, R.id.actv_offer_price)
                + " " + text(mine, R.id.actv_offer_amt));
    }

    @Test
    public void shareSendsTheStonesAndTheLinkOfTheirSpreadsheet() throws IOException {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        select("PL1003");
        select("PL1007");
        click(R.id.ll_sharestone);
        Intent[] started = new Intent[1];
        // The one-element array keeps the intent the lambda polled, since getNextStartedActivity
        // removes each intent it returns.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        String media = System.getProperty("service.media.url", "https://files.example:18443/media");
        assertTrue(text, text.contains("[PL1003] : " + media + "/video.html\n[PL1007] : " + media + "/video.html\n"));
        String link = "https://api.vendor.example/assets/DownloadExcel/";
        assertTrue(text, text.contains(link + "NewArrival_"));
        // The text after the link is the spreadsheet's file name, resolved under the directory the
        // service writes to.
        String file = text.substring(text.indexOf(link) + link.length());
        List<String> csv = Files.readAllLines(Paths.get(System.getProperty("service.excel.dir", "target/standin-excel"), file));
        // Three lines: one line before the rows, then PL1003 and PL1007 in list order.
        assertEquals(3, csv.size());
        assertTrue(csv.get(1).startsWith("PL1003,Round,2.03,"));
        assertTrue(csv.get(2).startsWith("PL1007,Round,3.05,"));
    }

    @Test
    public void theShapeStripReloadsTheListWithTheChosenShapes() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        // Shape choices add up. Cushion alone gives PL1010, adding round gives four stones, and a
        // second tap on cushion removes it again and drops PL1010.
        click(R.id.ll_cushion);
        waitFor(() -> ids().equals(List.of("PL1010")));
        assertEquals("1  Stones ", text(R.id.actv_selectstone));
        click(R.id.ll_round);
        waitFor(() -> ids().equals(List.of("PL1003", "PL1007", "PL1010", "PL1032")));
        click(R.id.ll_cushion);
        waitFor(() -> ids().equals(List.of("PL1003", "PL1007", "PL1032")));
        back();
        tile(PAIRS);
        click(R.id.ll_pear);
        waitFor(() -> ids().equals(List.of("PL1018", "PL1019")));
        back();
        tile(OFFER_AT_PRICE);
        click(R.id.ll_heart);
        waitFor(() -> ids().equals(List.of("PL1017")));
    }

    @Test
    public void anAddToCartAnswerAfterTheAppWasClosedIsDropped() {
        // The user adds a stone to the cart, leaves the app (home) and the system closes it: the
        // answer lands after the screen has gone.
        CountDownLatch closed = hold("AddToCart_New");
        ActivityController<MainActivity> screen = startAsDemo();
        // The add-to-cart answer is held by the latch from hold until closeThenAnswer has closed
        // the screen.
        tile(NEW_ARRIVALS);
        select("PL1003");
        click(R.id.ll_Addcart);
        closeThenAnswer(screen, closed);
    }

    @Test
    public void aRowOpensTheStoneAndItsMedia() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        row("PL1003").findViewById(R.id.actv_stone_id).performClick();
        Fragment detail = top();
        assertTrue(detail instanceof DiamondDetail);
        assertEquals("PL1003", detail.getArguments().getString(StaticDataUtility.StoneId));
        back();
        String media = System.getProperty("service.media.url", "https://files.example:18443/media");
        // Each pair holds the TYPE argument and the media file name expected for the icon at the
        // same index in ids.
        String[][] icons = {{"Image", "stone.png"}, {"Video", "video.html"}, {"Certificate", "cert.pdf"}};
        int[] ids = {R.id.actv_image, R.id.actv_video, R.id.actv_certificate};
        for (int i = 0; i < ids.length; i++) {
            // The row is looked up again on each pass rather than kept across back.
            row("PL1003").findViewById(ids[i]).performClick();
            Fragment view = top();
            assertTrue(view instanceof MediaView);
            assertEquals(icons[i][0], view.getArguments().getString(StaticDataUtility.TYPE));
            assertEquals(media + "/" + icons[i][1], view.getArguments().getString(StaticDataUtility.MEDIAURL));
            assertEquals("PL1003", view.getArguments().getString(StaticDataUtility.StoneId));
            back();
        }
        // PL1020 has no files at all.
        row("PL1020").findViewById(R.id.actv_image).performClick();
        // With no file for PL1020 an alert says so and no media screen opens; the same goes for
        // the video.
        assertEquals("Image not available.", message());
        press(R.id.acbtn_dialog_ok);
        row("PL1020").findViewById(R.id.actv_video).performClick();
        assertEquals("Video not available.", message());
    }

    // ---------------------------------------------------------------- the rules

    @Test
    public void withNothingSelectedEachButtonSaysWhatItNeeds() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        click(R.id.ll_Addcart);
        assertEquals("Please select a stone to AddtoCart.", message());
        press(R.id.acbtn_dialog_ok);
        click(R.id.ll_Confirmstone);
        assertEquals("Please select a stone to Confirm.", message());
        press(R.id.acbtn_dialog_ok);
        click(R.id.ll_comparestone);
        assertEquals("Please select stones to compare.", message());
        press(R.id.acbtn_dialog_ok);
        click(R.id.ll_sharestone);
        assertEquals("Select stone ", message());
        press(R.id.acbtn_dialog_ok);
        // Compare takes exactly two.
        select("PL1003");
        // Compare needs exactly two stones. One selected fails here, and after two more are added
        // three are selected and it fails again.
        click(R.id.ll_comparestone);
        assertEquals("Please select exactly two stones to compare.", message());
        press(R.id.acbtn_dialog_ok);
        select("PL1007");
        select("PL1010");
        click(R.id.ll_comparestone);
        assertEquals("Please select exactly two stones to compare.", message());
    }

    @Test
    public void aListOpenedEmptyStillAnswersItsButtons() {
        // With no new arrivals left the search form's new-arrival button opens the result screen empty.
        service.handle("FillNewArrival", form -> StandInService.fail("No new arrivals found."));
        // The failing FillNewArrival handler above is what leaves the result screen with no rows.
        signIn("demo", "demo123");
        tileClick(SEARCH);
        waitFor(() -> top() instanceof Specific_Diamond);
        click(R.id.ll_newarrival);
        waitFor(() -> top() instanceof DiamondSearchResult);
        assertEquals("0  Stones ", text(R.id.actv_selectstone));
        click(R.id.ll_Addcart);
        assertEquals("Please select a stone to AddtoCart.", message());
        press(R.id.acbtn_dialog_ok);
        // Select-all on an empty list keeps the footer at zero.
        click(R.id.ll_select_disselect_all);
        assertEquals("0 0.00 0.00 0.00 0.00 0.00", footer());
    }

    @Test
    public void confirmingIsGatedByTheTermsAndByMemoStones() {
        // Close on the terms abandons the confirmation.
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        select("PL1003");
        click(R.id.ll_Confirmstone);
        Dialog terms = termsDialog();
        // Closing the terms dismisses them and shows no alert after, so the confirmation is
        // dropped.
        terms.findViewById(R.id.aciv_close).performClick();
        assertFalse(terms.isShowing());
        assertEquals("", message());

        // A stone on memo can't be confirmed.
        service.cart("demo").addAll(List.of("PL1003", "PL1008"));
        // PL1008 is on memo in the service's data. It is put in demo's cart so that it can be
        // selected in My Cart.
        signIn("demo", "demo123");
        tile(MY_CART);
        select("PL1008");
        click(R.id.ll_Confirmstone);
        termsDialog().findViewById(R.id.aciv_accept).performClick();
        assertEquals("Stones in Memo", message());
        // The memo alert hides its second button, leaving only OK.
        assertEquals(View.GONE, alert().findViewById(R.id.acbtn_delete).getVisibility());

        // lena has accepted the terms (GetTNC "True"): straight to the question.
        signIn("lena", "lena2024");
        tile(NEW_ARRIVALS);
        DiamondSearchResult list = (DiamondSearchResult) top();
        // The screen asks GetTNC as it opens; wait for the answer.
        waitFor(() -> "True".equals(ReflectionHelpers.getField(list, "strTerm")));
        // strTerm is read by reflection. Confirming before it holds "True" would not exercise the
        // accepted-terms path.
        select("PL1007");
        click(R.id.ll_Confirmstone);
        assertNull(termsDialogOrNull());
        assertEquals("Are You Sure Want to Confirm Stone ?", message());
    }

    @Test
    public void theOfferDialogComputesFromThePercentageWithinFifteen() {
        signIn("demo", "demo123");
        tile(OFFER_AT_PRICE);
        // The label and the value both open the dialog; both compute price/ct, amount and offer discount
        // from the stone's price/ct and the percentage typed.
        for (int opener : new int[]{R.id.actv_offer_dsc_lbl, R.id.actv_offer_disc}) {
            // Worked numbers for PL1001: 52.00% off a rap of 9200.00 gives 4416.00 per carat,
            // which the dialog figures below are reduced from.
            row("PL1001").findViewById(opener).performClick();
            Dialog offer = offerDialog();
            type(offer, "5");
            // 5% off 4416.00 is 4195.20, and 1 − 4195.20 / 9200.00 gives the 54.40 offer discount.
            assertEquals("4195.20 4237.15 54.40", text(offer, R.id.actv_offer_price) + " " + text(offer, R.id.actv_offer_amt)
                    + " " + text(offer, R.id.actv_offer_disc));
            type(offer, "16");
            // 16 is over the limit of 15, so the error shows and the price and the amount fall
            // back to 0.00.
            assertEquals("You can only offer up to 15% above the given P/ct.", text(offer, R.id.actv_error));
            assertEquals("0.00 0.00", text(offer, R.id.actv_offer_price) + " " + text(offer, R.id.actv_offer_amt));
            type(offer, "15");
            // 15% off 4416.00 gives 3753.60, and times 1.01 carats gives 3791.14.
            assertEquals("3753.60 3791.14", text(offer, R.id.actv_offer_price) + " " + text(offer, R.id.actv_offer_amt));
            // Without the accept tick nothing is sent, even within the limits.
            type(offer, "10");
            offer.findViewById(R.id.acet_submit).performClick();
            assertTrue(offer.isShowing());
            // Submitting without the tick keeps the dialog open and shows this note.
            assertEquals("Please check your Offer.", text(offer, R.id.actv_off_text));
            offer.findViewById(R.id.acet_canel).performClick();
            assertFalse(offer.isShowing());
        }
        // Stones not open for offers show no label.
        signIn("demo", "demo123");
        tile(PAIRS);
        View pair = row("PL1005");
        assertEquals("", text(pair, R.id.actv_offer_dsc_lbl));
        // A pair stone not open for offers shows an empty label that does not respond to clicks.
        assertFalse(pair.findViewById(R.id.actv_offer_dsc_lbl).isClickable());
    }

    @Test
    public void anOfferOutsideTheStoneDiscountToFiveAboveItIsFlaggedAndSentOnlyWithTheAcceptTick() {
        // The forms sent to AddToOffer collect here, so an empty list means no offer went out.
        List<Map<String, String>> sent = Specific_DiamondTest.record(service, "AddToOffer");
        signIn("demo", "demo123");
        tile(OFFER_AT_PRICE);
        // PL1001 has 52.00% off Rap: the offer discount should lie from 52.00 to 57.00.
        for (int opener : new int[]{R.id.actv_offer_dsc_lbl, R.id.actv_offer_disc}) {
            row("PL1001").findViewById(opener).performClick();
            Dialog offer = offerDialog();
            type(offer, "12");
            // 12% off 4416.00 gives 3886.08, which is 57.76% off the 9200.00 rap, beyond the 57.00
            // upper bound.
            assertEquals("57.76", text(offer, R.id.actv_offer_disc));
            // The accept tick does not let a flagged offer through.
            offer.findViewById(R.id.actv_accept).performClick();
            offer.findViewById(R.id.acet_submit).performClick();
            assertTrue(offer.isShowing());
            assertEquals(" You can only offer 15.00% above the given discount", text(offer, R.id.actv_off_detail));
            assertEquals("Please check your Offer.", text(offer, R.id.actv_off_text));
            offer.findViewById(R.id.acet_canel).performClick();
        }
        // The pause gives any request from the flagged submits time to arrive before the record is
        // checked.
        idleFor(500);
        assertTrue(sent.isEmpty());
        // With the accept tick the offer goes out, its discount as computed.
        row("PL1001").findViewById(R.id.actv_offer_dsc_lbl).performClick();
        Dialog offer = offerDialog();
        offer.findViewById(R.id.actv_accept).performClick();
        // The tick is set before the percentage here, which the offer must accept as well.
        type(offer, "10");
        offer.findViewById(R.id.acet_submit).performClick();
        waitFor(() -> message().equals("Your offer for stone PL1001 has been placed."));
        // 10% off gives 3974.40 per carat, an offer discount of 56.80 that lies inside 52.00 to
        // 57.00. Both values reach the form as OFFER and OFFERRATE.
        assertEquals("PL1001 56.80 3974.40", sent.get(0).get("STONEID") + " " + sent.get(0).get("OFFER") + " " + sent.get(0).get("OFFERRATE"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void anOfferOnAStoneAtRapOrAboveKeepsToFiveAboveItsDiscountAndAnOfferDiscountOfAPointIsFlagged() {
        // PL1001 at 2% above Rap: the offer discount should lie from -2.00 to 3.00.
        StandInService.Handler offerStones = service.handler("FillOfferAtYourPrice");
        // The original handler is wrapped, so the list stays as the data gives it except for its
        // first stone, PL1001, which is set 2% above rap.
        service.handle("FillOfferAtYourPrice", form -> {
            Map<String, Object> answer = (Map<String, Object>) offerStones.answer(form);
            // The answer's Result list holds the stone rows, and index 0 is PL1001, the first row
            // of this list.
            Map<String, String> stone = ((List<Map<String, String>>) answer.get("Result")).get(0);
            stone.put("DISC", "-2.00");
            // 9384.00 is the 9200.00 rap raised by 2%, to match the DISC of -2.00.
            stone.put("GRATE", "9384.00");
            return answer;
        });
        List<Map<String, String>> sent = Specific_DiamondTest.record(service, "AddToOffer");
        signIn("demo", "demo123");
        tile(OFFER_AT_PRICE);
        row("PL1001").findViewById(R.id.actv_offer_dsc_lbl).performClick();
        Dialog offer = offerDialog();
        offer.findViewById(R.id.actv_accept).performClick();
        type(offer, "10");
        // 10% off 9384.00 gives 8445.60, which is 8.20 below rap and outside -2.00 to 3.00.
        assertEquals("8.20", text(offer, R.id.actv_offer_disc));
        offer.findViewById(R.id.acet_submit).performClick();
        assertTrue(offer.isShowing());
        assertEquals("Please check your Offer.", text(offer, R.id.actv_off_text));
        // An offer discount edited down to a lone point is no number: flagged too.
        type(offer, "2");
        ((TextView) offer.findViewById(R.id.actv_offer_disc)).setText(".");
        // Typing 2 made the discount valid, and the line above then overwrote it with a lone
        // point, so this submit must be refused too.
        offer.findViewById(R.id.acet_submit).performClick();
        assertTrue(offer.isShowing());
        idleFor(500);
        assertTrue(sent.isEmpty());
        type(offer, "2");
        offer.findViewById(R.id.acet_submit).performClick();
        waitFor(() -> message().equals("Your offer for stone PL1001 has been placed."));
        // 2% off 9384.00 is 9196.32, which is 0.04 below the 9200.00 rap and inside the range.
        assertEquals("0.04", sent.get(0).get("OFFER"));
    }

    @Test
    public void aFailedReloadAfterAnOfferEmptiesTheShownList() {
        signIn("demo", "demo123");
        tile(OFFER_AT_PRICE);
        row("PL1001").findViewById(R.id.actv_offer_dsc_lbl).performClick();
        Dialog offer = offerDialog();
        type(offer, "5");
        offer.findViewById(R.id.actv_accept).performClick();
        offer.findViewById(R.id.acet_submit).performClick();
        waitFor(() -> message().equals("Your offer for stone PL1001 has been placed."));
        // The handler is swapped before OK is pressed, so the reload that follows the alert is the
        // one that fails.
        service.handle("FillOfferAtYourPrice", form -> StandInService.fail("No offer stones found."));
        press(R.id.acbtn_dialog_ok);
        waitFor(() -> message().equals("No offer stones found."));
        // A short wait lets the emptied list lay out before its children are counted.
        idleFor(100);
        assertEquals(0, list().getChildCount());
    }

    @Test
    public void eachListShowsItsOwnButtonsAndColumns() {
        // PL1004 in lena's cart gives My Cart a row, so its buttons are checked on a list with
        // content.
        service.cart("lena").add("PL1004");
        signIn("lena", "lena2024");
        // visible: add, remove, confirm, compare, share, shape strip, status legend, offer legend
        String[] modes = {"New Arrival", "Pair Stone", "Offer At Your Price", "My Offer", "My Cart"};
        // The strings are read with the legend above. New Arrival shows everything except remove
        // and the offer legend, and My Cart swaps add for remove and hides the shape strip.
        String[] shown = {"+-+++++-", "+-++++-+", "+-++++-+", "+-+++-+-", "-++++-+-"};
        int[] tiles = {NEW_ARRIVALS, PAIRS, OFFER_AT_PRICE, MY_OFFERS, MY_CART};
        for (int i = 0; i < tiles.length; i++) {
            tile(tiles[i]);
            assertEquals(modes[i], main.getToolbarTextView().getText().toString());
            assertEquals(modes[i], shown[i], visible(R.id.ll_Addcart, R.id.ll_Removecart, R.id.ll_Confirmstone,
                    R.id.ll_comparestone, R.id.ll_sharestone, R.id.scrview, R.id.ll_available, R.id.ll_Offer));
            back();
        }
        // The row: shape, carat, colour, clarity, cut-polish-symmetry, fluorescence, lab, rap, discount, price/ct,
        // amount; then shade, measurements, depth, table, ratio, treatment.
        tile(NEW_ARRIVALS);
        View stone = row("PL1003");
        // Worked numbers: 10800.00 at 53.50 off gives 5022.00 per carat and 10194.66 for 2.03
        // carats.
        assertEquals("Round 2.03 F VS2 EX-VG-VG FNT GIA 10800.00 53.50 5022.00 10194.66",
                String.join(" ", text(stone, R.id.actv_stone_shape), text(stone, R.id.actv_carat), text(stone, R.id.actv_color),
                        text(stone, R.id.actv_qua_c), text(stone, R.id.actv_cut_pol_sym), text(stone, R.id.actv_flourescence),
                        text(stone, R.id.actv_certi), text(stone, R.id.actv_rap), text(stone, R.id.actv_off),
                        text(stone, R.id.actv_d_ct), text(stone, R.id.actv_amt)));
        // Shade, measurements, depth, table, ratio and treatment come from the row's second block
        // of cells.
        assertEquals("No BGM 8.20 x 8.14 x 5.06 62.20 57.60 1.01 CVD",
                String.join(" ", text(stone, R.id.actv_bgm), text(stone, R.id.actv_mes), text(stone, R.id.actv_depth),
                        text(stone, R.id.actv_table), text(stone, R.id.actv_ratio), text(stone, R.id.actv_treatment)));
    }

    @Test
    public void theSystemRecreatesTheListsOnTheirStones() {
        signIn("demo", "demo123");
        tile(NEW_ARRIVALS);
        Fragment again = DiamondDetailTest.restored(main, top());
        back();
        main.onFragmentChangeListener(again, main.getString(R.string.result));
        waitFor(() -> top() == again);
        assertEquals("New Arrival", main.getToolbarTextView().getText().toString());
        assertEquals(List.of("PL1003", "PL1007", "PL1010", "PL1014", "PL1020", "PL1025", "PL1032", "PL1036"), ids());
        back();

        // An empty offer variant is enough, since only its type and its title after restoring are
        // checked.
        offerList(main.getString(R.string.pairstone), new ArrayList<>());
        Fragment offer = DiamondDetailTest.restored(main, top());
        assertTrue(offer instanceof DiamondSearchResultOffer);
        back();
        main.onFragmentChangeListener(offer, main.getString(R.string.result));
        waitFor(() -> top() == offer);
        assertEquals("Pair Stone", main.getToolbarTextView().getText().toString());
    }

    @Test
    public void memoStonesBlockTheConfirmationHoweverTheyWereSelected() {
        // Through select-all, with the terms still to accept.
        service.cart("demo").addAll(List.of("PL1003", "PL1008"));
        signIn("demo", "demo123");
        tile(MY_CART);
        click(R.id.ll_select_disselect_all);
        click(R.id.ll_Confirmstone);
        termsDialog().findViewById(R.id.aciv_accept).performClick();
        assertEquals("Stones in Memo", message());

        // In the list reloaded after a removal, terms accepted; in both variants of the list.
        for (boolean offerVariant : new boolean[]{false, true}) {
            service.cart("lena").clear();
            service.cart("lena").addAll(List.of("PL1003", "PL1008", "PL1007"));
            signIn("lena", "lena2024");
            tile(MY_CART);
            if (offerVariant) {
                // The stones shown in the cart are handed to the offer variant, so both variants
                // start from the same three stones.
                ArrayList<DataListParamsGsonModel.Result> cart = stones();
                back();
                offerList(main.getString(R.string.my_cart), cart);
            }
            Fragment list = top();
            waitFor(() -> "True".equals(ReflectionHelpers.getField(list, "strTerm")));
            // A reload puts in a new adapter, so waiting for a different instance tells the test
            // that the list was replaced.
            RecyclerView.Adapter<?> before = list().getAdapter();
            select("PL1003");
            click(R.id.ll_Removecart);
            waitFor(() -> message().equals("1 stone(s) removed from your cart."));
            press(R.id.acbtn_dialog_ok);
            waitFor(() -> list().getAdapter() != before);
            // With PL1003 removed, the other two stones keep their order.
            assertEquals(List.of("PL1008", "PL1007"), ids());
            select("PL1008");
            click(R.id.ll_Confirmstone);
            assertEquals("Stones in Memo", message());
        }
    }

    @Test
    public void theOfferVariantAnswersOnAnEmptyListAndItsShapeStripReloadsNewArrivals() {
        signIn("demo", "demo123");
        // Opened with no stones, yet the shape strip below still loads new arrivals from the
        // service.
        offerList(main.getString(R.string.new_arrival), new ArrayList<>());
        assertEquals("0  Stones ", text(R.id.actv_selectstone));
        click(R.id.ll_Addcart);
        assertEquals("Please select a stone to AddtoCart.", message());
        press(R.id.acbtn_dialog_ok);
        click(R.id.ll_cushion);
        waitFor(() -> ids().equals(List.of("PL1010")));
        click(R.id.ll_round);
        waitFor(() -> ids().equals(List.of("PL1003", "PL1007", "PL1010", "PL1032")));
    }

    // ---------------------------------------------------------------- helpers

    /** Opens the offer variant of the list (which no screen opens today) as the dashboard opens the list. */
    private void offerList(String tag, ArrayList<DataListParamsGsonModel.Result> stones) {
        DiamondSearchResultOffer list = new DiamondSearchResultOffer(tag);
        Bundle bundle = new Bundle();
        bundle.putSerializable(StaticDataUtility.ResultArrayList, stones);
        list.setArguments(bundle);
        main.onFragmentChangeListener(list, main.getString(R.string.result));
        // Waiting for this exact instance keeps the test from acting on the screen that was on top
        // before.
        waitFor(() -> top() == list);
    }

    /** The stones the list on top was opened with. */
    @SuppressWarnings("unchecked")
    private ArrayList<DataListParamsGsonModel.Result> stones() {
        return (ArrayList<DataListParamsGsonModel.Result>) top().getArguments().getSerializable(StaticDataUtility.ResultArrayList);
    }

    private void signIn(String loginName, String password) {
        // Clears the dialogs of earlier sessions, so showing and message see only this launch's.
        ShadowDialog.reset();
        storeLogin(loginName, password);
        main = launch(MainActivity.class);
    }

    /** Clicks a dashboard tile and waits for the list it opens. */
    private void tile(int position) {
        tileClick(position);
        waitFor(() -> top() instanceof DiamondSearchResult);
        // The shape codes are on the strip's views before any tap.
        waitFor(() -> top().getView().findViewById(R.id.actv_trilliant).getTag() != null);
    }

    private void tileClick(int position) {
        RecyclerView tiles = main.findViewById(R.id.rv_dashborditem);
        // A tile's holder exists only once the adapter has laid it out.
        waitFor(() -> tiles.findViewHolderForAdapterPosition(position) != null);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Waits for the condition while the clock moves on, 20 ms a check, so that frames and replies run. */
    private static void waitFor(BooleanSupplier condition) {
        await(() -> {
            // Each check first moves the paused clock by 20 ms, so fifty checks move it one
            // second.
            idleFor(20);
            return condition.getAsBoolean();
        });
    }

    private void back() {
        main.onBackPressed();
        top();
    }

    private void select(String stoneId) {
        row(stoneId).findViewById(R.id.aciv_select_dis_select).performClick();
    }

    private RecyclerView list() {
        // The list view is looked up in the fragment on top each time, so it follows whichever
        // list was opened last.
        return top().getView().findViewById(R.id.rv_diamonds_list);
    }

    /** The row at the position, or null if the list (reloaded meanwhile) is shorter. */
    private View rowAt(int position) {
        // Scrolled again on each check: a reload that lands meanwhile drops a pending scroll.
        waitFor(() -> {
            // Done when the position lies past the end (the list shrank) or its holder is laid
            // out. Otherwise it scrolls and checks again.
            if (position >= list().getAdapter().getItemCount() || list().findViewHolderForAdapterPosition(position) != null) {
                return true;
            }
            list().scrollToPosition(position);
            return false;
        });
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private View row(String stoneId) {
        // Rows are walked by position and scrolled into view one by one, because rows off screen
        // have no views to read.
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            View row = rowAt(i);
            if (row != null && text(row, R.id.actv_stone_id).equals(stoneId)) return row;
        }
        throw new AssertionError(stoneId + " not listed");
    }

    private List<String> ids() {
        List<String> ids = new ArrayList<>();
        View row;
        // The walk stops at the first position whose row is gone, so a list reloaded shorter
        // mid-walk yields only the rows that still exist.
        for (int i = 0; i < list().getAdapter().getItemCount() && (row = rowAt(i)) != null; i++) ids.add(text(row, R.id.actv_stone_id));
        return ids;
    }

    private String footer() {
        // The order is pieces, carats, average discount, price per carat, amount and rap total, as
        // the tests write their expected footers.
        return String.join(" ", text(R.id.actv_pcs), text(R.id.actv_t_cts), text(R.id.actv_a_disc), text(R.id.actv_ct_rate),
                text(R.id.actv_t_amt), text(R.id.actv_t_Rap));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void type(Dialog offer, String percent) {
        ((TextView) offer.findViewById(R.id.actv_offer_disc_pct)).setText(percent);
    }

    /** The showing dialog on top that holds the view, or null. */
    private static Dialog showing(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The search runs from the newest dialog back, so a stacked alert wins over the dialog
        // under it.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) return shown.get(i);
        }
        return null;
    }

    private static Dialog alert() {
        // Alerts are the dialogs holding the message view, whether they confirm, report or ask.
        return showing(R.id.actv_error_string);
    }

    /** The message of the alert on top, "" if none shows. */
    private static String message() {
        Dialog alert = alert();
        return alert == null ? "" : text(alert, R.id.actv_error_string);
    }

    private static void press(int button) {
        alert().findViewById(button).performClick();
    }

    private static Dialog termsDialogOrNull() {
        // The terms dialog is recognised by its accept view.
        return showing(R.id.aciv_accept);
    }

    private static Dialog termsDialog() {
        Dialog terms = termsDialogOrNull();
        assertTrue("no terms dialog", terms != null);
        return terms;
    }

    private static Dialog offerDialog() {
        // The offer dialog is recognised by its percentage field.
        Dialog offer = showing(R.id.actv_offer_disc_pct);
        assertTrue("no offer dialog", offer != null);
        return offer;
    }
}
