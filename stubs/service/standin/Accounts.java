/*
 * Stand-in for the app's web service: the accounts area (login, password, registration, profile,
 * the place and business-type lookups, the search masters, the cart count and the version check).
 * Seeded from stubs/service/data/lookups.json, masters.json and version.json.
 */
package standin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.StandInService.fail;
import static standin.StandInService.invalid;
import static standin.StandInService.ok;

final class Accounts {

    /** The profile fields that Registration and ChangeProfile send and FillProfile returns. */
    private static final String[] FIELDS = {"EMailId", "FirstName", "LastName", "Gender", "Con_Code", "Reg_Code",
            "City_Code", "PinCode", "CompanyName", "Address", "MobileNo", "TelephoneNo", "WhatsApp", "WeChat", "QQID",
            "SkypeId", "BusinessType"};

    private final List<Map<String, String>> countries, states, cities, zips, businessTypes;

    Accounts(StandInService service) throws IOException {
        Map<String, List<Map<String, String>>> lookups = service.tables("lookups");
        countries = lookups.get("countries");
        states = lookups.get("states");
        cities = lookups.get("cities");
        zips = lookups.get("zips");
        businessTypes = lookups.get("businessTypes");
        Map<String, List<Map<String, String>>> masters = service.tables("masters");
        List<Map<String, String>> version = service.tables("version").get("version");

        service.handle("CheckLoginInfo", form -> {
            Map<String, String> user = service.user(form);
            return user == null ? invalid() : ok(List.of(profile(user)));
        });
        service.handle("ForgotPassword", form -> {
            Map<String, String> user = service.user(form.get("LoginName"));
            String email = form.getOrDefault("Emailid", "").trim();
            return user != null && user.get("EMailId").equalsIgnoreCase(email)
                    ? ok("Your password has been sent to " + user.get("EMailId") + ".")
                    : fail("LoginName and Email Id do not match.");
        });
        service.handle("BindCountry", form -> ok(countries));
        service.handle("BindState", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> state : states) {
                if (state.get("CON_CODE").equals(form.get("CON_CODE"))) rows.add(withExtNo(state, state.get("CON_CODE")));
            }
            return ok(rows);
        });
        service.handle("Bindcity", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> city : cities) {
                Map<String, String> state = find(states, "REG_CODE", city.get("REG_CODE"));
                if (city.get("REG_CODE").equals(form.get("REG_CODE")) && state.get("CON_CODE").equals(form.get("CON_CODE"))) {
                    rows.add(withExtNo(city, state.get("CON_CODE")));
                }
            }
            return ok(rows);
        });
        service.handle("BindZipCode", form -> {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> zip : zips) {
                if (!zip.get("CITY_CODE").equals(form.get("CITY_CODE"))) continue;
                Map<String, String> city = find(cities, "CITY_CODE", zip.get("CITY_CODE"));
                Map<String, String> row = withExtNo(zip, find(states, "REG_CODE", city.get("REG_CODE")).get("CON_CODE"));
                row.put("CITY_NAME", city.get("CITY_NAME"));
                rows.add(row);
            }
            return ok(rows);
        });
        service.handle("FillBusinessType", form -> ok(businessTypes));
        service.handle("CheckRegistration", form ->
                ok(List.of(Map.of("ISEXISTS", service.user(form.get("LoginName")) == null ? "0" : "1"))));
        service.handle("Registration", form -> {
            String userId = form.getOrDefault("UserId", "").trim();
            if (userId.isEmpty() || form.getOrDefault("Password", "").isEmpty()) {
                return fail("UserId and Password are required.");
            }
            if (service.user(userId) != null) return fail("UserName is Already Available.");
            Map<String, String> user = new LinkedHashMap<>();
            user.put("UserId", userId);
            user.put("Password", form.get("Password"));
            for (String field : FIELDS) user.put(field, "");
            update(user, form);
            // The business proof: the picture's file name and its Base64 text, kept with the account.
            user.put("BussinessFilename", form.getOrDefault("BussinessFilename", ""));
            user.put("BussinessProof", form.getOrDefault("BussinessProof", ""));
            user.put("Sales_code", "");
            user.put("ONLYVIEW", "False");
            service.addUser(user);
            return ok("Thank you for registering, " + userId + ". You can sign in now.");
        });
        service.handle("FillProfile", form -> {
            Map<String, String> user = service.user(form);
            return user == null ? invalid() : ok(List.of(profile(user)));
        });
        service.handle("ChangeProfile", form -> {
            Map<String, String> user = service.user(form);
            if (user == null) return invalid();
            update(user, form);
            return ok("Profile updated successfully.");
        });
        service.handle("ChangePassword", form -> {
            Map<String, String> user = service.user(form.get("LoginName"));
            if (user == null) return invalid();
            if (!user.get("Password").equals(form.get("Password"))) return fail("Current password is incorrect.");
            if (form.getOrDefault("NewPassword", "").isEmpty()) return fail("New password is required.");
            user.put("Password", form.get("NewPassword"));
            return ok("Password changed successfully.");
        });
        service.handle("UserpanelCount", form -> {
            Map<String, String> user = service.user(form);
            return user == null ? invalid()
                    : ok(List.of(Map.of("MYCART", String.valueOf(service.cart(user.get("UserId")).size()))));
        });
        service.handle("FillMaster", form -> service.user(form) == null ? invalid() : ok(masters));
        // Asked before any login (the app sends placeholder credentials): the current version row.
        service.handle("Version", form -> ok(version));
    }

    /** The user's record as FillProfile returns it: the stored fields plus the names of the codes. */
    private Map<String, String> profile(Map<String, String> user) {
        Map<String, String> profile = new LinkedHashMap<>(user);
        profile.remove("Password");
        profile.put("Country", find(countries, "CON_CODE", user.get("Con_Code")).getOrDefault("CON_NAME", ""));
        profile.put("State", find(states, "REG_CODE", user.get("Reg_Code")).getOrDefault("REG_NAME", ""));
        profile.put("CityName", find(cities, "CITY_CODE", user.get("City_Code")).getOrDefault("CITY_NAME", ""));
        profile.put("BusinessType1", find(businessTypes, "BUSINESS_CODE", user.get("BusinessType")).getOrDefault("BUSINESS_NAME", ""));
        return profile;
    }

    /** Copies the profile fields the form carries; gender is kept as its initial ("M"/"F"), as FillProfile reads it. */
    private static void update(Map<String, String> user, Map<String, String> form) {
        for (String field : FIELDS) {
            if (form.containsKey(field)) user.put(field, form.get(field).trim());
        }
        String gender = user.get("Gender");
        user.put("Gender", gender.isEmpty() ? "" : gender.substring(0, 1).toUpperCase());
    }

    private Map<String, String> withExtNo(Map<String, String> row, String countryCode) {
        Map<String, String> copy = new LinkedHashMap<>(row);
        copy.put("CON_EXTNO", find(countries, "CON_CODE", countryCode).getOrDefault("CON_EXTNO", ""));
        return copy;
    }

    /** The first row whose column holds the value, or an empty row. */
    private static Map<String, String> find(List<Map<String, String>> rows, String column, String value) {
        for (Map<String, String> row : rows) {
            if (row.get(column).equals(value)) return row;
        }
        return Map.of();
    }
}
