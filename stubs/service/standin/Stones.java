/*
 * Stand-in for the app's web service: the stones area (search and saved searches, the six stone lists,
 * cart, confirmation, offers, compare, stone detail, the media check and the Excel exports), and the
 * HTTPS server of the stones' media (image, video page, certificate) at the system property
 * service.media.url. Seeded from stubs/service/data/stones.json and masters.json; the media files are
 * in stubs/service/data/media, the exports are written to service.excel.dir (default target/standin-excel).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.UTF_8;
import static standin.StandInService.fail;
import static standin.StandInService.invalid;
import static standin.StandInService.ok;

final class Stones {

    public static final String DEFAULT_MEDIA_URL = "https://files.example:18443/media";
    /** The media server's key: a PKCS12 file (password "standin") that the clients also take as their trust store. */
    public static final String DEFAULT_KEYSTORE = "stubs/standin-tls.p12";
    private static final char[] KEYSTORE_PASSWORD = "standin".toCharArray();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");
    private static final DateTimeFormatter FILE_DATE = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    /** Statuses of stones out on memo or hold: they can't be confirmed. */
    private static final Set<String> MEMO = Set.of("M", "HL", "H", "O", "S");
    /** The Excel columns: header, stone field. */
    private static final String[][] EXCEL = {{"Stone ID", "PID"}, {"Shape", "S_FULLNAME"}, {"Carat", "CARAT"},
            {"Color", "C_NAME"}, {"Clarity", "Q_NAME"}, {"Cut", "CT_NAME"}, {"Polish", "PL_NAME"}, {"Symmetry", "SY_NAME"},
            {"Fluorescence", "FL_NAME"}, {"Lab", "CR_NAME"}, {"Certificate No", "CERTNO"}, {"Measurement", "MEASUREMENT"},
            {"Depth %", "DEPTH"}, {"Table %", "TABLEPER"}, {"Ratio", "RATIO"}, {"Rap", "RAP"}, {"Discount %", "DISC"},
            {"Price/Ct", "GRATE"}, {"Amount", "AMOUNT"}, {"Location", "LOCATION"}, {"Treatment", "Treatment"}};

    private final StandInService service;
    private final Map<String, List<Map<String, String>>> masters;
    /** The stones of the data file, by stone id, in file order. */
    private final Map<String, Map<String, String>> stones = new LinkedHashMap<>();
    private final String mediaBase;
    private final Path mediaDir;
    private final Path excelDir;

    /** Stones confirmed by anyone: they leave the available lists and the carts. */
    private final Set<String> confirmed = new HashSet<>();
    /** Confirmed stone ids by lower-case login name. */
    private final Map<String, Set<String>> confirmations = new HashMap<>();
    /** Offers by lower-case login name, then stone id: OFFER, OFFERRATE, OFFERAMT, OfferStatus, OFFERDATETIME. */
    private final Map<String, Map<String, Map<String, String>>> offers = new HashMap<>();
    /** Saved searches by lower-case login name, then search id: the search form as sent, plus name and dates. */
    private final Map<String, Map<String, Map<String, String>>> searches = new HashMap<>();
    /** Users who have accepted the terms (GetTNC answers "True"). */
    private final Set<String> termsAccepted = new HashSet<>();
    /** Users whose carts this area has filled, so a confirmation can take its stones out of every cart. */
    private final Set<String> cartOwners = new HashSet<>();
    private int nextSearchId = 1;
    private int nextExcel = 1;

    Stones(StandInService s) throws IOException {
        service = s;
        masters = s.tables("masters");
        Map<String, List<Map<String, String>>> data = s.tables("stones");
        for (Map<String, String> stone : data.get("stones")) stones.put(stone.get("PID"), stone);
        for (Map<String, String> offer : data.get("offers")) {
            offers(offer.get("LoginName")).put(offer.get("PID"), new LinkedHashMap<>(offer));
        }
        for (Map<String, String> row : data.get("termsAccepted")) termsAccepted.add(key(row.get("LoginName")));
        URI media = URI.create(System.getProperty("service.media.url", DEFAULT_MEDIA_URL));
        mediaBase = media.toString().replaceAll("/+$", "");
        mediaDir = Paths.get(System.getProperty("service.data", "stubs/service/data")).resolve("media");
        excelDir = Paths.get(System.getProperty("service.excel.dir", "target/standin-excel"));

        // Search form and saved searches.
        s.handle("SearchDiamondV1", form -> {
            if (s.user(form) == null) return invalid();
            return stoneList(search(form), login(form), "No stones found for the selected criteria.");
        });
        s.handle("SaveSearchDiamond", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            String name = form.getOrDefault("SearchName", "").trim();
            if (name.isEmpty()) return fail("Please enter a name for the search.");
            Map<String, Map<String, String>> mine = searches(user.get("UserId"));
            String now = LocalDateTime.now().format(DATE);
            for (Map<String, String> search : mine.values()) {
                if (search.get("SearchName").equalsIgnoreCase(name)) {
                    String created = search.get("CREATED_DATE");
                    search.clear();
                    search.putAll(criteria(form, name, created, now));
                    return ok("Search \"" + name + "\" updated successfully.");
                }
            }
            mine.put(String.valueOf(nextSearchId++), criteria(form, name, now, now));
            return ok("Search \"" + name + "\" saved successfully.");
        });
        s.handle("FillSavedSearch", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> search : searches(user.get("UserId")).entrySet()) {
                rows.add(savedSearchRow(search.getKey(), user.get("UserId"), search.getValue()));
            }
            return rows.isEmpty() ? fail("No saved search found.") : ok(rows);
        });
        s.handle("GetSaveSearchResultByID", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            Map<String, String> search = searches(user.get("UserId")).get(form.getOrDefault("SEARCH_ID", "").trim());
            if (search == null) return fail("Saved search not found.");
            return stoneList(search(search), user.get("UserId"), "No stones found for the selected criteria.");
        });
        s.handle("DeleteSaveSearch", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            int deleted = 0;
            for (String id : list(form.get("SEARCH_ID_LIST"))) {
                if (searches(user.get("UserId")).remove(id) != null) deleted++;
            }
            return deleted == 0 ? fail("Saved search not found.") : ok("Saved search deleted successfully.");
        });

        // The six lists.
        s.handle("FillNewArrival", form -> {
            if (s.user(form) == null) return invalid();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> stone : available()) {
                if (stone.get("Status").equals("N") && shape(form.get("S_CODE"), stone)) rows.add(stone);
            }
            return stoneList(rows, login(form), "No new arrivals found.");
        });
        s.handle("FillPairStones", form -> {
            if (s.user(form) == null) return invalid();
            // A pair is listed while both of its stones are available, the two side by side.
            Map<String, List<Map<String, String>>> pairs = new LinkedHashMap<>();
            for (Map<String, String> stone : available()) {
                if (!stone.get("PAIR").isEmpty()) pairs.computeIfAbsent(stone.get("PAIR"), k -> new ArrayList<>()).add(stone);
            }
            List<Map<String, String>> rows = new ArrayList<>();
            for (List<Map<String, String>> pair : pairs.values()) {
                if (pair.size() == 2 && (shape(form.get("S_Code"), pair.get(0)) || shape(form.get("S_Code"), pair.get(1)))) {
                    rows.addAll(pair);
                }
            }
            return stoneList(rows, login(form), "No pair stones found.");
        });
        s.handle("FillOfferAtYourPrice", form -> {
            if (s.user(form) == null) return invalid();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> stone : available()) {
                if (stone.get("IsOfferStone").equals("1") && shape(form.get("S_CODE"), stone)) rows.add(stone);
            }
            return stoneList(rows, login(form), "No offer stones found.");
        });
        s.handle("FillOfferFillResultUser", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> offer : offers(user.get("UserId")).entrySet()) {
                Map<String, String> stone = stones.get(offer.getKey());
                if (!shape(form.get("S_CODE"), stone)) continue;
                Map<String, String> row = listRow(stone, user.get("UserId"));
                row.put("OfferStatus", offer.getValue().get("OfferStatus"));
                row.put("OFFERDATETIME", offer.getValue().get("OFFERDATETIME"));
                row.put("O_GRATE", offer.getValue().get("OFFERRATE"));
                row.put("O_GAmount", offer.getValue().get("OFFERAMT"));
                rows.add(row);
            }
            return rows.isEmpty() ? fail("You have not placed any offer.") : ok(rows);
        });
        s.handle("FillMyCart", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            return stoneList(stones(s.cart(user.get("UserId"))), user.get("UserId"), "Your cart is empty.");
        });
        s.handle("FillMyConfirm", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            return stoneList(stones(confirmations(user.get("UserId"))), user.get("UserId"), "You have no confirmed stones.");
        });

        // Cart, confirmation, offers.
        s.handle("AddToCart_New", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            Set<String> cart = s.cart(user.get("UserId"));
            int added = 0;
            for (Map<String, String> stone : stones(list(form.get("STONEIDLIST")))) {
                if (!confirmed.contains(stone.get("PID")) && cart.add(stone.get("PID"))) added++;
            }
            cartOwners.add(user.get("UserId"));
            return added == 0 ? fail("The selected stones are already in your cart or no longer available.")
                    : ok(added + " stone(s) added to your cart.");
        });
        s.handle("RemoveFromCart", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            int removed = 0;
            for (String id : list(form.get("STONEIDLIST"))) {
                if (s.cart(user.get("UserId")).remove(id)) removed++;
            }
            return removed == 0 ? fail("The selected stones are not in your cart.")
                    : ok(removed + " stone(s) removed from your cart.");
        });
        s.handle("GetTNC", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            return ok(List.of(Map.of("IsTnC", termsAccepted.contains(key(user.get("UserId"))) ? "True" : "False")));
        });
        s.handle("AddToConfirm_New", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            int done = 0;
            for (Map<String, String> stone : stones(list(form.get("STONEIDLIST")))) {
                String id = stone.get("PID");
                if (confirmed.contains(id) || MEMO.contains(stone.get("Status"))) continue;
                confirmed.add(id);
                confirmations(user.get("UserId")).add(id);
                for (String owner : cartOwners) s.cart(owner).remove(id);
                done++;
            }
            if (done == 0) return fail("The selected stones can't be confirmed: they are confirmed already or out on memo.");
            // Confirming follows the acceptance of the terms.
            termsAccepted.add(key(user.get("UserId")));
            return ok(done + " stone(s) confirmed successfully.");
        });
        s.handle("AddToOffer", form -> {
            Map<String, String> user = s.user(form);
            if (user == null) return invalid();
            Map<String, String> stone = stones.get(form.getOrDefault("STONEID", "").trim());
            if (stone == null || confirmed.contains(stone.get("PID"))) return fail("This stone is no longer available.");
            if (!stone.get("IsOfferStone").equals("1")) return fail("This stone is not open for offers.");
            Double rate = number(form.get("OFFERRATE"));
            Double amount = number(form.get("OFFERAMT"));
            if (rate == null || rate <= 0 || amount == null || amount <= 0) return fail("Please check your offer.");
            Map<String, String> offer = new LinkedHashMap<>();
            offer.put("OFFER", form.getOrDefault("OFFER", ""));
            offer.put("OFFERRATE", String.format(Locale.ROOT, "%.2f", rate));
            offer.put("OFFERAMT", String.format(Locale.ROOT, "%.2f", amount));
            offer.put("OfferStatus", "Pending");
            offer.put("OFFERDATETIME", LocalDateTime.now().format(DATE));
            offers(user.get("UserId")).put(stone.get("PID"), offer);
            return ok("Your offer for stone " + stone.get("PID") + " has been placed.");
        });

        // One stone, two stones.
        s.handle("CompareStone", form -> {
            if (s.user(form) == null) return invalid();
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> stone : stones(list(form.get("StoneList")))) rows.add(compareRow(stone));
            return rows.size() == 2 ? ok(rows) : fail("Please select two stones to compare.");
        });
        s.handle("GetStoneInfo", form -> {
            if (s.user(form) == null) return invalid();
            Map<String, String> stone = stones.get(form.getOrDefault("StoneList", "").trim());
            return stone == null ? fail("Stone not found.") : ok(List.of(detailRow(stone)));
        });
        s.handle("ImageVideoCertiURLExists", form -> {
            if (s.user(form) == null) return invalid();
            String url = form.getOrDefault("url", "").trim();
            return mediaFile(url) != null ? ok(url) : fail("False");
        });

        // Excel exports: a CSV file of the given stones; the reply is its file name.
        for (String[] export : new String[][]{{"DownloadDiamondResultExcel", "DiamondResult"},
                {"DownloadNewArrivalResultExcel", "NewArrival"}, {"DownloadPairStoneResultExcel", "PairStone"},
                {"DownloadOfferListExcel", "OfferList"}, {"DownloadMyOfferListExcel", "MyOfferList"},
                {"DownloadMyCartResultExcel", "MyCart"}, {"DownloadConfirmListResultExcel", "ConfirmList"}}) {
            s.handle(export[0], form -> excel(export[1], stones(list(form.get("StoneIDList")))));
        }
        s.handle("DeleteDownloadedExcelFile", form -> {
            String name = form.getOrDefault("FileName", "").trim();
            Path file = name.isEmpty() ? null : excelDir.resolve(Paths.get(name).getFileName());
            return file != null && Files.isRegularFile(file) && Files.deleteIfExists(file) ? ok("File deleted successfully.") : fail("File not found.");
        });

        HttpsServer files = mediaServer(URI.create(mediaBase));
        s.onStop(() -> files.stop(0));
    }

    // ---------------------------------------------------------------- lists

    /** The stones no one has confirmed, in file order. */
    private List<Map<String, String>> available() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> stone : stones.values()) {
            if (!confirmed.contains(stone.get("PID"))) rows.add(stone);
        }
        return rows;
    }

    /** The stones of these ids that exist, in the order given. */
    private List<Map<String, String>> stones(Iterable<String> ids) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (String id : ids) {
            Map<String, String> stone = stones.get(id.trim());
            if (stone != null) rows.add(stone);
        }
        return rows;
    }

    /** A list reply: the rows as the result screens read them, or a failure with the message if there is none. */
    private Map<String, Object> stoneList(List<Map<String, String>> found, String loginName, String none) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> stone : found) rows.add(listRow(stone, loginName));
        return rows.isEmpty() ? fail(none) : ok(rows);
    }

    /** A stone as the result lists read it (DataListParamsGsonModel.Result); the offer fields follow the user's offer. */
    private Map<String, String> listRow(Map<String, String> stone, String loginName) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String field : new String[]{"PID", "S_FULLNAME", "S_CODE", "CARAT", "C_NAME", "Q_NAME", "CR_NAME", "CT_NAME",
                "PL_NAME", "SY_NAME", "FL_NAME", "Bgm", "MEASUREMENT", "DEPTH", "TABLEPER", "RATIO", "Treatment", "COUNTRY",
                "RAP", "DISC", "GRATE"}) {
            row.put(field, stone.get(field));
        }
        row.put("GAmount", stone.get("AMOUNT"));
        row.put("AMOUNT", stone.get("AMOUNT"));
        row.put("Status", stone.get("Status"));
        // A stone without a file has no path at all: the row's icon then says "not available".
        if (!stone.get("IMAGE").isEmpty()) row.put("IMAGEPATH", url(stone.get("IMAGE")));
        if (!stone.get("VIDEO").isEmpty()) row.put("MOVIEPATH", url(stone.get("VIDEO")));
        if (!stone.get("CERT").isEmpty()) row.put("CERTPATH", url(stone.get("CERT")));
        row.put("RapLink", url(stone.get("VIDEO")));
        Map<String, String> offer = offers(loginName).get(stone.get("PID"));
        row.put("IsOfferStone", stone.get("IsOfferStone"));
        row.put("OFFER", offer == null ? "" : offer.get("OFFER"));
        row.put("OFFEROPEN", offer == null ? "0.00" : offer.get("OFFERRATE"));
        row.put("OFFEROPEN1", stone.get("IsOfferStone").equals("1") && offer == null ? "0" : "1");
        return row;
    }

    /** A stone as GetStoneInfo gives it to DiamondDetail. */
    private Map<String, String> detailRow(Map<String, String> stone) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("STONEID", stone.get("PID"));
        row.put("CR_NAME", stone.get("CR_NAME"));
        row.put("S_NAME", stone.get("S_FULLNAME"));
        row.put("S_CODE", stone.get("S_CODE"));
        row.put("CARAT", stone.get("CARAT"));
        row.put("Q_NAME", stone.get("Q_NAME"));
        row.put("C_NAME", stone.get("C_NAME"));
        row.put("CT_NAME", stone.get("CT_NAME"));
        row.put("PL_NAME", stone.get("PL_NAME"));
        row.put("SY_NAME", stone.get("SY_NAME"));
        row.put("FS_NAME", stone.get("FL_NAME"));
        row.put("GCT_NAME", stone.get("CT_NAME"));
        row.put("GPO_NAME", stone.get("PL_NAME"));
        row.put("GSY_NAME", stone.get("SY_NAME"));
        row.put("GFL_NAME", stone.get("FL_NAME"));
        row.put("CERTNO", stone.get("CERTNO"));
        row.put("MEASUREMENT", stone.get("MEASUREMENT"));
        row.put("CANGLE", stone.get("CANGLE"));
        row.put("RATIO", stone.get("RATIO"));
        row.put("CHEIGHT", stone.get("CHEIGHT"));
        row.put("TOTDEPTH", stone.get("DEPTH"));
        row.put("PANGLE", stone.get("PANGLE"));
        row.put("TABLE1", stone.get("TABLEPER"));
        row.put("PHEIGHT", stone.get("PHEIGHT"));
        row.put("STRLN", stone.get("STRLN"));
        row.put("LRHALF", stone.get("LRHALF"));
        row.put("GPer", stone.get("DISC"));
        row.put("GRap", stone.get("RAP"));
        row.put("GRate", stone.get("GRATE"));
        row.put("AMOUNT", stone.get("AMOUNT"));
        row.put("TIN_Name", stone.get("TW_NAME"));
        row.put("SI_NAME", stone.get("SW_NAME"));
        row.put("TBIN_Name", stone.get("TB_NAME"));
        row.put("SBIN_Name", stone.get("SB_NAME"));
        row.put("TOIN_Name", stone.get("TO_NAME"));
        row.put("SOIN_Name", stone.get("SO_NAME"));
        row.put("BS_NAME", stone.get("Bgm"));
        row.put("EF_Name", stone.get("EF_NAME"));
        row.put("MLK_Name", stone.get("MILKY"));
        row.put("EC_Name", stone.get("EYECLEAN"));
        row.put("KEYTOSYM", stone.get("KEYTOSYM"));
        row.put("TREATMENT", stone.get("Treatment"));
        row.put("RapLink", url(stone.get("VIDEO")));
        row.put("ImageLink", url(stone.get("IMAGE")));
        row.put("VideoLink", url(stone.get("VIDEO")));
        row.put("CertiLink", url(stone.get("CERT")));
        return row;
    }

    /** A stone as Comapre_stones reads it (the StoneDetailParameter keys). */
    private Map<String, String> compareRow(Map<String, String> stone) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("STONEID", stone.get("PID"));
        row.put("S_NAME", stone.get("S_FULLNAME"));
        row.put("CARAT", stone.get("CARAT"));
        row.put("C_NAME", stone.get("C_NAME"));
        row.put("Q_NAME", stone.get("Q_NAME"));
        row.put("CR_NAME", stone.get("CR_NAME"));
        row.put("CERTNO", stone.get("CERTNO"));
        row.put("GCT_NAME", stone.get("CT_NAME"));
        row.put("GPO_NAME", stone.get("PL_NAME"));
        row.put("GSY_NAME", stone.get("SY_NAME"));
        row.put("GFL_NAME", stone.get("FL_NAME"));
        row.put("MEASUREMENT", stone.get("MEASUREMENT"));
        row.put("TOTDEPTH", stone.get("DEPTH"));
        row.put("TABLE1", stone.get("TABLEPER"));
        row.put("ImageLink", url(stone.get("IMAGE")));
        row.put("TREATMENT", stone.get("Treatment"));
        row.put("Ratio", stone.get("RATIO"));
        row.put("GPER", stone.get("DISC"));
        row.put("GRAP", stone.get("RAP"));
        row.put("GRATE", stone.get("GRATE"));
        row.put("AMOUNT", stone.get("AMOUNT"));
        return row;
    }

    // ---------------------------------------------------------------- search

    /** The available stones that meet every criterion of the search form; an empty criterion doesn't filter. */
    private List<Map<String, String>> search(Map<String, String> c) {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> stone : available()) {
            if (matches(stone, c)) rows.add(stone);
        }
        return rows;
    }

    private boolean matches(Map<String, String> st, Map<String, String> c) {
        List<String> ids = new ArrayList<>();
        for (String id : c.getOrDefault("STONEIDLIST", "").split("[,\\s]+")) if (!id.isEmpty()) ids.add(id);
        // The fancy panel (ISFANCY "1") asks for fancy stones by colour, intensity and overtone names;
        // the white panel by the codes of the white colours.
        boolean colour = "1".equals(c.get("ISFANCY"))
                ? st.get("ISFANCY").equals("1") && oneOf(list(c.get("FANCYCOLOR")), st.get("FCOLOR"))
                && oneOf(list(c.get("INTENSITY")), st.get("FINTENSITY")) && oneOf(list(c.get("OVERTONE")), st.get("FOVERTONE"))
                : coded(c, "COLORLIST", "COLMAST", st.get("C_NAME"));
        // IsSimpleCarat "1": the size chips are shown and count; otherwise the carat range does.
        boolean carat = "1".equals(c.get("IsSimpleCarat")) ? size(c.get("SizeCode"), st.get("CARAT"))
                : range(c, "FCARAT", "TCARAT", st.get("CARAT"));
        return oneOf(list(c.get("SHAPELIST")), st.get("S_CODE")) && colour && carat
                && oneOf(ids, st.get("PID"))
                && coded(c, "CLARITYLIST", "QUAMAST", st.get("Q_NAME"))
                && coded(c, "CUTLIST", "CUTMAST", st.get("CT_NAME"))
                && coded(c, "POLISHLIST", "POLMAST", st.get("PL_NAME"))
                && coded(c, "SYMMETRYLIST", "SYMMMAST", st.get("SY_NAME"))
                && coded(c, "FLOURLIST", "FLOMAST", st.get("FL_NAME"))
                && coded(c, "FloColor", "FLOCOLMAST", st.get("FLCOLOR"))
                && coded(c, "CERTILIST", "CERTMAST", st.get("CR_NAME"))
                && coded(c, "NOBGM", "BGMMAST", st.get("Bgm"))
                && coded(c, "EyeCleanList", "EYECLEANMAST", st.get("EYECLEAN"))
                && coded(c, "TableOpenInclusion", "TOMAST", st.get("TO_NAME"))
                && coded(c, "TableWhiteInclusion", "TWMAST", st.get("TW_NAME"))
                && coded(c, "TableBlackInclusion", "TBMAST", st.get("TB_NAME"))
                && coded(c, "SideOpenInclusion", "SOMAST", st.get("SO_NAME"))
                && coded(c, "SideWhiteInclusion", "SWMAST", st.get("SW_NAME"))
                && coded(c, "SideBlackInclusion", "SBMAST", st.get("SB_NAME"))
                && oneOf(list(c.get("Location")), st.get("LOCATION"))
                && oneOf(list(c.get("Treatment")), st.get("Treatment"))
                && milky(c, st.get("MILKY"))
                && keyToSymbol(c, st.get("KEYTOSYM"))
                && range(c, "FPRICE", "TPRICE", st.get("GRATE"))
                && range(c, "FromAmount", "ToAmount", st.get("AMOUNT"))
                && range(c, "FromDiscount", "ToDiscount", st.get("DISC"))
                && range(c, "FromLength", "ToLength", st.get("LENGTH"))
                && range(c, "FromWidth", "ToWidth", st.get("WIDTH"))
                && range(c, "FromHeight", "ToHeight", st.get("HEIGHT"))
                && range(c, "FromTablePer", "ToTablePer", st.get("TABLEPER"))
                && range(c, "FromDepthPer", "ToDepthPer", st.get("DEPTH"))
                && range(c, "FRatio", "TRatio", st.get("RATIO"));
    }

    /** The codes of a master list under the key: the stone's name must be one of theirs. */
    private boolean coded(Map<String, String> c, String key, String master, String value) {
        List<String> codes = list(c.get(key));
        return codes.isEmpty() || names(master, codes).stream().anyMatch(name -> name.equalsIgnoreCase(value));
    }

    /** Size codes (SIZEMAST): the carat must lie in one of their ranges. */
    private boolean size(String codes, String carat) {
        if (list(codes).isEmpty()) return true;
        double ct = Double.parseDouble(carat);
        for (Map<String, String> size : masters.get("SIZEMAST")) {
            if (list(codes).contains(size.get("CODE"))
                    && ct >= Double.parseDouble(size.get("FSIZE")) && ct <= Double.parseDouble(size.get("TSIZE"))) {
                return true;
            }
        }
        return false;
    }

    /** Milky names: FromMilky alone is a list of names; with ToMilky the two bound a range in the MILKY order. */
    private boolean milky(Map<String, String> c, String value) {
        List<String> from = list(c.get("FromMilky"));
        List<String> to = list(c.get("ToMilky"));
        if (to.isEmpty()) return oneOf(from, value);
        List<String> order = new ArrayList<>();
        for (Map<String, String> row : masters.get("MILKY")) order.add(row.get("NAME").toLowerCase(Locale.ROOT));
        int at = order.indexOf(value.toLowerCase(Locale.ROOT));
        int low = from.isEmpty() ? 0 : order.indexOf(from.get(0).toLowerCase(Locale.ROOT));
        int high = order.indexOf(to.get(to.size() - 1).toLowerCase(Locale.ROOT));
        return at >= 0 && at >= low && at <= high;
    }

    /** Key-to-symbol names: IsKeyToSymbol "1" asks for stones with none of them, otherwise with any of them. */
    private static boolean keyToSymbol(Map<String, String> c, String value) {
        List<String> wanted = list(c.get("KeyToSymbol"));
        if (wanted.isEmpty()) return true;
        boolean any = false;
        for (String symbol : list(value)) any |= oneOf(wanted, symbol);
        return "1".equals(c.get("IsKeyToSymbol")) != any;
    }

    private static boolean range(Map<String, String> c, String fromKey, String toKey, String value) {
        Double from = number(c.get(fromKey));
        Double to = number(c.get(toKey));
        double v = Double.parseDouble(value);
        return (from == null || v >= from) && (to == null || v <= to);
    }

    private static boolean oneOf(List<String> wanted, String value) {
        return wanted.isEmpty() || wanted.stream().anyMatch(w -> w.equalsIgnoreCase(value));
    }

    /** The shape filter of the lists (S_CODE / S_Code): comma codes, empty for all shapes. */
    private static boolean shape(String codes, Map<String, String> stone) {
        return oneOf(list(codes), stone.get("S_CODE"));
    }

    /** The names of these codes in a master list. */
    private List<String> names(String master, List<String> codes) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : masters.get(master)) {
            if (codes.contains(row.get("CODE"))) names.add(row.get("NAME"));
        }
        return names;
    }

    // ---------------------------------------------------------------- saved searches

    /** The stored search: the form's criteria (no credentials) with its name and dates. */
    private static Map<String, String> criteria(Map<String, String> form, String name, String created, String updated) {
        Map<String, String> search = new LinkedHashMap<>(form);
        search.remove("LoginName");
        search.remove("Password");
        search.put("SearchName", name);
        search.put("CREATED_DATE", created);
        search.put("UPDATED_DATE", updated);
        return search;
    }

    /** A saved search as FillSavedSearch lists it (FillSaveSearchResponse.Result). */
    private Map<String, String> savedSearchRow(String id, String loginName, Map<String, String> c) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("SEARCH_ID", id);
        row.put("SEARCH_NAME", c.get("SearchName"));
        row.put("LOGINNAME", loginName);
        row.put("S_CODE", c.getOrDefault("SHAPELIST", ""));
        row.put("CARAT_LIST", c.getOrDefault("SizeCode", ""));
        row.put("CARATLIST_NAME", String.join(",", names("SIZEMAST", list(c.get("SizeCode")))));
        row.put("FCARAT", c.getOrDefault("FCARAT", ""));
        row.put("TCARAT", c.getOrDefault("TCARAT", ""));
        String clarity = String.join(",", names("QUAMAST", list(c.get("CLARITYLIST"))));
        row.put("GQ_NAME", clarity);
        row.put("CLARITYLIST_NAME", clarity);
        row.put("COLORLIST", c.getOrDefault("COLORLIST", ""));
        row.put("GC_NAME", "1".equals(c.get("ISFANCY")) ? c.getOrDefault("FANCYCOLOR", "")
                : String.join(",", names("COLMAST", list(c.get("COLORLIST")))));
        row.put("ISFANCY", c.getOrDefault("ISFANCY", ""));
        row.put("FANCY_COLOR", c.getOrDefault("FANCYCOLOR", ""));
        row.put("FANCY_INTENSITY", c.getOrDefault("INTENSITY", ""));
        row.put("FANCY_OVERTONE", c.getOrDefault("OVERTONE", ""));
        for (String[] coded : new String[][]{{"CUTLIST", "CUTLIST", "CUTMAST"}, {"POLISHLIST", "POLISHLIST", "POLMAST"},
                {"SYMMLIST", "SYMMETRYLIST", "SYMMMAST"}, {"FLOLIST", "FLOURLIST", "FLOMAST"},
                {"CERTLIST", "CERTILIST", "CERTMAST"}, {"SHADELIST", "NOBGM", "BGMMAST"}}) {
            row.put(coded[0], c.getOrDefault(coded[1], ""));
            row.put(coded[0] + "_NAME", String.join(",", names(coded[2], list(c.get(coded[1])))));
        }
        row.put("LUSTLIST", "");
        row.put("LUSTLIST_NAME", "");
        row.put("HALIST", "");
        row.put("HALIST_NAME", "");
        row.put("FROMPRICE", c.getOrDefault("FPRICE", ""));
        row.put("TOPRICE", c.getOrDefault("TPRICE", ""));
        row.put("STONEID_LIST", c.getOrDefault("STONEIDLIST", ""));
        row.put("CERTIFICATNOL_LIST", "");
        row.put("CREATED_DATE", c.get("CREATED_DATE"));
        row.put("UPDATED_DATE", c.get("UPDATED_DATE"));
        return row;
    }

    // ---------------------------------------------------------------- Excel, media

    /** Writes the stones as a CSV file under the Excel folder; the reply holds its file name. */
    private Map<String, Object> excel(String kind, List<Map<String, String>> rows) throws IOException {
        if (rows.isEmpty()) return fail("Please select stones to export.");
        StringBuilder csv = new StringBuilder();
        for (int i = 0; i < EXCEL.length; i++) csv.append(i == 0 ? "" : ",").append(csv(EXCEL[i][0]));
        csv.append("\r\n");
        for (Map<String, String> stone : rows) {
            for (int i = 0; i < EXCEL.length; i++) csv.append(i == 0 ? "" : ",").append(csv(stone.get(EXCEL[i][1])));
            csv.append("\r\n");
        }
        String name = kind + "_" + LocalDateTime.now().format(FILE_DATE) + "_" + nextExcel++ + ".csv";
        Files.createDirectories(excelDir);
        Files.write(excelDir.resolve(name), csv.toString().getBytes(UTF_8));
        return ok(name);
    }

    private static String csv(String value) {
        return value.contains(",") || value.contains("\"") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /** The URL of a media file name, "" for none. */
    private String url(String file) {
        return file.isEmpty() ? "" : mediaBase + "/" + file;
    }

    /** The media file a URL of the media server names, or null if there is no such file. */
    private Path mediaFile(String url) {
        if (!url.startsWith(mediaBase + "/")) return null;
        String name = url.substring(mediaBase.length() + 1);
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) return null;
        Path file = mediaDir.resolve(name);
        return Files.isRegularFile(file) ? file : null;
    }

    /** Starts the HTTPS server of the media files at the media URL's port and path, with the key in service.media.keystore. */
    private HttpsServer mediaServer(URI media) throws IOException {
        SSLContext ssl;
        try (InputStream in = Files.newInputStream(Paths.get(System.getProperty("service.media.keystore", DEFAULT_KEYSTORE)))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            ssl = SSLContext.getInstance("TLS");
            ssl.init(factory.getKeyManagers(), null, null);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"),
                media.getPort() < 0 ? 443 : media.getPort()), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext(media.getPath() + "/", this::media);
        server.start();
        return server;
    }

    /** GET (or HEAD) of a media file. */
    private void media(HttpExchange exchange) throws IOException {
        Path file = mediaFile(mediaBase + exchange.getRequestURI().getPath().substring(URI.create(mediaBase).getPath().length()));
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        byte[] body = file == null ? "Not found".getBytes(UTF_8) : Files.readAllBytes(file);
        String name = file == null ? "" : file.getFileName().toString();
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                : name.endsWith(".pdf") ? "application/pdf" : name.endsWith(".html") ? "text/html; charset=utf-8" : "text/plain");
        exchange.sendResponseHeaders(file == null ? 404 : 200, head ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    // ---------------------------------------------------------------- state

    private Map<String, Map<String, String>> offers(String loginName) {
        return offers.computeIfAbsent(key(loginName), k -> new LinkedHashMap<>());
    }

    private Map<String, Map<String, String>> searches(String loginName) {
        return searches.computeIfAbsent(key(loginName), k -> new LinkedHashMap<>());
    }

    private Set<String> confirmations(String loginName) {
        return confirmations.computeIfAbsent(key(loginName), k -> new LinkedHashSet<>());
    }

    /** The user id of the form's login (its credentials already checked). */
    private String login(Map<String, String> form) {
        return service.user(form).get("UserId");
    }

    private static String key(String loginName) {
        return loginName == null ? "" : loginName.trim().toLowerCase(Locale.ROOT);
    }

    /** The items of a comma list, trimmed, without empty ones. */
    private static List<String> list(String value) {
        List<String> items = new ArrayList<>();
        if (value == null) return items;
        for (String item : value.split(",")) {
            if (!item.trim().isEmpty()) items.add(item.trim());
        }
        return items;
    }

    private static Double number(String value) {
        try {
            return value == null || value.trim().isEmpty() ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
