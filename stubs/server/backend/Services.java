// Stand-in for the app's backend (which can't be had here): the endpoints. Each one works on the
// in-memory copy of data.json, worked out from the parameters the app sends and what its screens
// read from the reply (shapes: resultCode/value, or resultCode/total/rows).
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

final class Services {
    private static final String PHONE_PATTERN = "1\\d{10}";
    private static final String UPLOAD_URL = "http://res.app-service.example/upload/";
    private static final String DEFAULT_HEAD_ICON = "http://res.app-service.example/img/head/default.png";
    private static final String[] ORDER_STATUS_NAMES = {"待付款", "待发货", "待收货", "已完成"};
    private static final Map<String, String> PERSON_FIELDS = Map.of(
            "name", "NAME", "signStr", "SIGN_STR", "area", "AREA", "sex", "SEX");

    /**
     * Every endpoint reads and changes this in-memory copy of data.json and the maps below, and
     * nothing is written back. Each Backend.start parses the cached starting text again, so every
     * backend begins from the same data.
     */
    private final JSONObject data;
    private final Map<String, Function<Request, JSONObject>> routes = new HashMap<>();
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 10000;

    Services(JSONObject data) {
        this.data = data;
        route("qtbInterface.do", "indexData", this::indexData);
        route("qtbInterface.do", "getHotTradeByCity", this::hotTrades);
        route("qtbInterface.do", "getAllProvince", this::provinces);
        route("qtbInterface.do", "getAllCity", this::cities);
        route("qtbInterface.do", "getDistrictOfCity", this::districts);
        route("qtbInterface.do", "getOpenedCity", this::openedCities);
        route("qtbInterface.do", "getBottomTrade", this::bottomTrades);
        route("qtbInterface.do", "nearSearchCom", this::nearSearch);
        route("qtbInterface.do", "keywordSearchCom", this::keywordSearch);
        route("qtbInterface.do", "globalDynamic", this::globalPosts);
        route("qtbInterface.do", "getDynamicComment", this::comments);
        route("qtbInterface.do", "searchPerson", this::searchPerson);
        route("qtbInterface.do", "getPersonCollectDynamic", this::collectedPosts);
        route("qtbInterface.do", "getChannelList", this::channelLinks);
        route("qtbInterface.do", "getBrandWall", this::brandWall);
        route("qtbCompanyInterface.do", "getCompanyDynamic", this::companyPosts);
        route("qtbCompanyInterface.do", "getComServerList", this::companyItems);
        route("qtbCompanyInterface.do", "getCompanyCard", this::companyCard);
        route("qtbPersonInterface.do", "getPersonDynamic", this::personPosts);
        route("qtbPersonInterface.do", "getListOfPerson", this::personList);
        route("qtbPersonInterface.do", "getPersonDetail", this::personDetail);
        route("qtbPersonInterface.do", "getReceiptPlace", this::receiptPlaces);
        route("qtbPersonInterface.do", "setReceiptPlace", this::setReceiptPlace);
        route("qtbPersonInterface.do", "doNiceOrCollectDynamic", this::niceOrCollect);
        route("qtbPersonInterface.do", "delDynamic", this::deletePost);
        route("qtbPersonInterface.do", "doCommentDynamic", this::addComment);
        route("qtbPersonInterface.do", "delCommentDynamic", this::deleteComment);
        route("qtbPersonInterface.do", "doCarePerson", this::carePerson);
        route("qtbPersonInterface.do", "doCareCompany", this::careCompany);
        route("qtbPersonInterface.do", "updtPersonInfo", this::updatePersonInfo);
        route("qtbPicInterface.do", "publishPersonDynamic", this::publishPost);
        route("qtbPicInterface.do", "uploadPersonHeadIcon", this::uploadHeadIcon);
        route("qtbAuthInterface.do", "accessApp", this::accessApp);
        route("qtbAuthInterface.do", "getAppUpdateInfo", this::updateInfo);
        route("qtbAuthInterface.do", "registerPerson", this::registerPerson);
        route("qtbAuthInterface.do", "findBackPwd", this::findBackPassword);
        route("qtbAuthInterface.do", "updtPersonPwd", this::updatePassword);
        route("qtbmobile.do", "getMobileAuthCode", this::sendRegisterCode);
        route("qtbmobile.do", "getMobileAuthCodeForRegisterPhone", this::sendForgetCode);
        route("qtbOrderInterface.do", "loadOrders", this::orders);
        route("qtbOrderInterface.do", "getOrderExpress", this::orderExpress);
        route("qtbOrderInterface.do", "recievedGood", this::receiveGoods);
        route("qtbOrderInterface.do", "createOrder", this::createOrder);
        route("qtbIMInterface.do", "getMyChatGroup", this::myChatGroups);
        route("qtbIMInterface.do", "getChatGroupMembers", this::chatGroupMembers);
        route("qtbIMInterface.do", "addGroup", this::addChatGroup);
        route("qtbIMInterface.do", "delGroupUser", this::removeChatGroupMembers);
        route("qtbIMInterface.do", "delGroup", this::deleteChatGroup);
        route("qtbIMInterface.do", "addGroupUsers", this::addChatGroupMembers);
        // The chat stand-in's own request (EMGroupManager.getAllPublicGroupsFromServer).
        route("publicgroups", "", this::publicChatGroups);
        route("chat.do", "getAllMyChatReport", this::conversations);
        route("chat.do", "getTotolUnReadNum", this::unreadCount);
        route("chat.do", "recieveMsg", this::receiveMessages);
        route("chat.do", "getChatRecord", this::chatRecord);
        route("chat.do", "sendMsg", this::sendMessage);
        // Older bare paths: the app's beans for these have no parse(), so these answers never show.
        route("getFirstPageAds", "", this::legacyAds);
        route("getBigTypes", "", this::legacyTypes);
        route("userLoginOrReg", "", this::legacyRegister);
    }

    /** The answer for a request, or null when no endpoint matches. */
    JSONObject handle(Request request) {
        Function<Request, JSONObject> handler = routes.get(request.servlet + "?" + request.selector());
        return handler == null ? null : handler.apply(request);
    }

    byte[] upload(String name) {
        return uploads.get(name);
    }

    String authCode(String phone) {
        return authCodes.get(phone);
    }

    /**
     * No route here takes a payment notice, so an order only becomes paid when Backend.orderPaid
     * is called. Only status 0 moves to 1, and a second call on the same order answers false. The
     * serial number is made up locally as "PAY" plus the order number.
     */
    boolean orderPaid(String orderNumber) {
        JSONObject order = find("orders", "order_num", orderNumber);
        if (order == null || order.getIntValue("order_statu") != 0) {
            return false;
        }
        order.put("order_statu", 1);
        order.put("serial_num", "PAY" + orderNumber);
        return true;
    }

    private void route(String servlet, String selector, Function<Request, JSONObject> handler) {
        routes.put(servlet + "?" + selector, handler);
    }

    // ---- replies and small helpers ----

    private static JSONObject ok(Object value) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", "SUCCESS");
        answer.put("value", value);
        return answer;
    }

    private static JSONObject fail(String message) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", "FAIL");
        answer.put("value", message);
        return answer;
    }

    private static JSONObject list(List<JSONObject> rows, int total) {
        JSONObject answer = new JSONObject();
        answer.put("resultCode", "SUCCESS");
        answer.put("total", total);
        answer.put("rows", new JSONArray(new ArrayList<>(rows)));
        return answer;
    }

    private static JSONObject list(List<JSONObject> rows) {
        return list(rows, rows.size());
    }

    /**
     * One page (page is 1-based) of the items as rows; total counts all the items.
     */
    private static <T> JSONObject page(List<T> items, Request request, Function<T, JSONObject> toRow) {
        int page = Math.max(1, request.number("page", 1));
        int size = Math.max(1, request.number("size", 10));
        long from = (long) (page - 1) * size;
        List<JSONObject> rows = new ArrayList<>();
        for (long i = from; i < items.size() && i < from + size; i++) {
            rows.add(toRow.apply(items.get((int) i)));
        }
        return list(rows, items.size());
    }

    private static String text(JSONObject object, String key) {
        String value = object == null ? null : object.getString(key);
        return value == null ? "" : value;
    }

    private static JSONObject copy(JSONObject object, String... drop) {
        JSONObject copy = new JSONObject(new LinkedHashMap<>(object));
        for (String key : drop) {
            copy.remove(key);
        }
        return copy;
    }

    private JSONArray table(String name) {
        JSONArray table = data.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            data.put(name, table);
        }
        return table;
    }

    private List<JSONObject> rows(String table, Predicate<JSONObject> filter) {
        List<JSONObject> rows = new ArrayList<>();
        JSONArray array = table(table);
        for (int i = 0; i < array.size(); i++) {
            JSONObject row = array.getJSONObject(i);
            if (filter.test(row)) {
                rows.add(row);
            }
        }
        return rows;
    }

    private JSONObject find(String table, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        List<JSONObject> found = rows(table, row -> value.equals(text(row, key)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONArray array(JSONObject object, String key) {
        JSONArray array = object.getJSONArray(key);
        if (array == null) {
            array = new JSONArray();
            object.put(key, array);
        }
        return array;
    }

    /** Adds or removes the value; answers whether it is in the array afterwards. */
    private static boolean toggle(JSONArray array, String value) {
        if (array.remove(value)) {
            return false;
        }
        array.add(value);
        return true;
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return format.format(new Date());
    }

    private static long idNumber(JSONObject row, String key) {
        try {
            return Long.parseLong(text(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Newest first: by the time text, then by the numeric id. */
    private static Comparator<JSONObject> newestFirst(String timeKey, String idKey) {
        Comparator<JSONObject> byTime = Comparator.comparing(row -> text(row, timeKey));
        return byTime.thenComparing(row -> idNumber(row, idKey)).reversed();
    }

    private JSONObject user(String id) {
        return find("users", "ID", id);
    }

    private JSONObject userByLogin(String login) {
        JSONObject user = find("users", "PHONE_NUMBER", login);
        return user != null ? user : find("users", "LOGIN_NAME", login);
    }

    private JSONObject company(String code) {
        return find("companies", "COMPANY_CODE", code);
    }

    private JSONObject trade(String code) {
        return find("trades", "TRADE_CODE", code);
    }

    /**
     * Uploaded bytes stay only in the uploads map, under the next id plus the file's extension, or
     * ".jpg" when the extension is missing or longer than five characters with the dot. The
     * returned URL is answered by Backend's /upload/ path only while this backend runs.
     */
    private String saveUpload(Request.Upload upload) {
        String name = upload.fileName == null ? "" : upload.fileName;
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 && name.length() - dot <= 5 ? name.substring(dot) : ".jpg";
        String key = newId() + extension;
        uploads.put(key, upload.bytes);
        return UPLOAD_URL + key;
    }

    // ---- accounts ----

    private JSONObject loginValue(JSONObject user) {
        String id = text(user, "ID");
        JSONObject company = company(text(user, "BELONG_COM_CODE"));
        JSONObject value = new JSONObject();
        for (String key : new String[] {"ID", "NAME", "LOGIN_NAME", "HEAD_ICON", "QRCODE_ADDR", "SEX", "BIRTHDAY",
                "PHONE_NUMBER", "SIGN_STR", "BELONG_COM_CODE", "AREA", "TOKEN"}) {
            value.put(key, text(user, key));
        }
        value.put("BELONG_COM", text(company, "NAME"));
        value.put("COMPANY_LOGO", text(company, "LOGO_PATH"));
        value.put("COMPANY_QRCODE", text(company, "QRCODE"));
        value.put("FANS_NUM", String.valueOf(fansOf(id).size()));
        value.put("CARE_NUM", String.valueOf(array(user, "carePersons").size()));
        value.put("DYNAMIC_NUM", String.valueOf(posts("PERSON", id).size()));
        value.put("CARE_PERSON_STAT", String.valueOf(array(user, "carePersons").size()));
        value.put("CARE_COMPANY_STAT", String.valueOf(array(user, "careCompanies").size()));
        value.put("NICE_COMPANY_DYNAMIC_STAT", String.valueOf(rows("posts", post -> "COMPANY".equals(
                text(post, "DYNAMIC_TYPE")) && array(post, "niceBy").contains(id)).size()));
        value.put("COLLECT_COMPANY_DYNAMIC_STAT", String.valueOf(rows("posts", post -> "COMPANY".equals(
                text(post, "DYNAMIC_TYPE")) && array(post, "collectBy").contains(id)).size()));
        return value;
    }

    private JSONObject accessApp(Request request) {
        String login = request.get("param1");
        String password = request.get("param2");
        if (login.isEmpty() || password.isEmpty()) {
            return fail("请输入手机号和密码");
        }
        JSONObject user = userByLogin(login);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        if (!password.equals(text(user, "PASSWORD"))) {
            return fail("密码错误");
        }
        // The token is a random non-negative hex number with the user id appended. It is stored on
        // the user and returned by loginValue, but no route here reads or checks it.
        user.put("TOKEN", Long.toHexString(random.nextLong() & Long.MAX_VALUE) + text(user, "ID"));
        return ok(loginValue(user));
    }

    private String sendCode(String phone) {
        // No SMS goes out in this stub, unlike the app's backend, which sends the code to the
        // phone. The six-digit code, zero-padded (for example 42 becomes "000042"), is kept in
        // authCodes and is also written into the reply text. Backend.authCode reads it from
        // authCodes.
        String code = String.format("%06d", random.nextInt(1000000));
        authCodes.put(phone, code);
        return "验证码已发送至" + phone + "，验证码：" + code;
    }

    private JSONObject sendRegisterCode(Request request) {
        String phone = request.get("phone");
        if (!phone.matches(PHONE_PATTERN)) {
            return fail("请输入正确的手机号");
        }
        return ok(sendCode(phone));
    }

    private JSONObject sendForgetCode(Request request) {
        String phone = request.get("phone");
        if (!phone.matches(PHONE_PATTERN)) {
            return fail("请输入正确的手机号");
        }
        if (userByLogin(phone) == null) {
            return fail("该手机号尚未注册");
        }
        return ok(sendCode(phone));
    }

    private JSONObject createUser(String phone, String password) {
        JSONObject user = new JSONObject();
        String id = newId();
        user.put("ID", id);
        user.put("LOGIN_NAME", phone);
        user.put("NAME", phone);
        user.put("PASSWORD", password);
        user.put("PHONE_NUMBER", phone);
        for (String key : new String[] {"SEX", "BIRTHDAY", "SIGN_STR", "AREA", "BELONG_COM_CODE"}) {
            user.put(key, "");
        }
        user.put("HEAD_ICON", DEFAULT_HEAD_ICON);
        // The QR address points at Backend's /qr/person/ path, which draws the code on each
        // request rather than serving a stored image.
        user.put("QRCODE_ADDR", "http://res.app-service.example/qr/person/" + id + ".png");
        user.put("carePersons", new JSONArray());
        user.put("careCompanies", new JSONArray());
        table("users").add(user);
        return user;
    }

    /** Checks a new phone and its code; null when both are fine, else the message. */
    private String registrationProblem(String phone, String code) {
        if (!phone.matches(PHONE_PATTERN)) {
            return "请输入正确的手机号";
        }
        if (userByLogin(phone) != null) {
            return "该手机号已注册";
        }
        if (code.isEmpty() || !code.equals(authCodes.get(phone))) {
            return "验证码错误";
        }
        return null;
    }

    /** The new user's first password is the SMS code; the next screen replaces it. */
    private JSONObject registerPerson(Request request) {
        String phone = request.get("param1");
        String code = request.get("param2");
        String problem = registrationProblem(phone, code);
        if (problem != null) {
            return fail(problem);
        }
        authCodes.remove(phone);
        return ok(text(createUser(phone, code), "ID"));
    }

    private JSONObject findBackPassword(Request request) {
        String phone = request.get("param1");
        String code = request.get("param2");
        JSONObject user = userByLogin(phone);
        if (user == null) {
            return fail("该手机号尚未注册");
        }
        if (code.isEmpty() || !code.equals(authCodes.get(text(user, "PHONE_NUMBER")))) {
            return fail("验证码错误");
        }
        return ok(text(user, "ID"));
    }

    /**
     * param1 is the user id (or phone). The register and forgotten-password screens send the SMS
     * code (their temporary password) as param2 and the new password as param3; the reset screen
     * sends its password field as param2 and its code field as param3. An old password or an
     * unused code in param2 sets param3; a code in param3 sets param2.
     */
    private JSONObject updatePassword(Request request) {
        JSONObject user = user(request.get("param1"));
        if (user == null) {
            user = userByLogin(request.get("param1"));
        }
        if (user == null) {
            return fail("用户不存在");
        }
        String first = request.get("param2");
        String second = request.get("param3");
        String phone = text(user, "PHONE_NUMBER");
        String code = authCodes.get(phone);
        String password;
        if (!first.isEmpty() && (first.equals(text(user, "PASSWORD")) || first.equals(code))) {
            password = second;
        } else if (!second.isEmpty() && second.equals(code)) {
            password = first;
        } else {
            return fail("原密码或验证码错误");
        }
        if (password.isEmpty()) {
            return fail("新密码不能为空");
        }
        if (first.equals(code) || second.equals(code)) {
            authCodes.remove(phone);
        }
        user.put("PASSWORD", password);
        return ok("密码修改成功");
    }

    /** fieldName/fieldValue pairs, possibly repeated; all are checked before any is applied. */
    private JSONObject updatePersonInfo(Request request) {
        JSONObject user = user(request.get("personId"));
        if (user == null) {
            return fail("用户不存在");
        }
        List<String> names = request.all("fieldName");
        List<String> values = request.all("fieldValue");
        if (names.isEmpty()) {
            return fail("没有要修改的内容");
        }
        Map<String, String> changes = new LinkedHashMap<>();
        for (int i = 0; i < names.size(); i++) {
            String key = PERSON_FIELDS.get(names.get(i).trim());
            if (key == null) {
                return fail("不能修改该项：" + names.get(i));
            }
            String value = i < values.size() ? values.get(i).trim() : "";
            if (key.equals("NAME") && value.isEmpty()) {
                return fail("昵称不能为空");
            }
            changes.put(key, value);
        }
        user.putAll(changes);
        return ok("修改成功");
    }

    private JSONObject uploadHeadIcon(Request request) {
        JSONObject user = user(request.get("personId"));
        if (user == null) {
            return fail("用户不存在");
        }
        Request.Upload image = request.files.get("imageFile");
        if (image == null || image.bytes.length == 0) {
            return fail("请选择头像图片");
        }
        String url = saveUpload(image);
        user.put("HEAD_ICON", url);
        return ok(url);
    }

    private JSONObject updateInfo(Request request) {
        // The update info is the appVersion object from data.json, copied unchanged. Nothing here
        // compares it with the app's own version.
        return list(List.of(copy(data.getJSONObject("appVersion"))));
    }

    // ---- cities, trades, home feed, links, brand wall ----

    private JSONObject cityRow(JSONObject city) {
        JSONObject province = find("provinces", "provinceId", text(city, "provinceId"));
        JSONObject row = copy(city, "trades", "isHot");
        row.put("provinceName", text(province, "provinceName"));
        row.put("cityPath", text(province, "provinceName") + "/" + text(city, "cityName"));
        return row;
    }

    private JSONObject provinces(Request request) {
        return list(rows("provinces", row -> true).stream().map(row -> copy(row)).collect(Collectors.toList()));
    }

    private JSONObject cities(Request request) {
        String provinceId = request.get("provinceId");
        return list(rows("cities", city -> provinceId.isEmpty() || provinceId.equals(text(city, "provinceId")))
                .stream().map(this::cityRow).collect(Collectors.toList()));
    }

    private JSONObject districts(Request request) {
        String cityId = request.get("cityId");
        boolean openOnly = "1".equals(request.get("isOpen"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject district : rows("districts", row -> cityId.equals(text(row, "cityId")))) {
            if (openOnly && !district.getBooleanValue("isOpen")) {
                continue;
            }
            JSONObject row = cityRow(find("cities", "cityId", cityId));
            row.putAll(copy(district, "isOpen"));
            row.put("districtPath", text(row, "cityPath") + "/" + text(district, "districtName"));
            rows.add(row);
        }
        return list(rows);
    }

    private JSONObject openedCities(Request request) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject city : rows("cities", row -> true)) {
            JSONObject row = new JSONObject();
            row.put("ID", text(city, "cityId"));
            row.put("CITYID", text(city, "cityId"));
            row.put("CITYNAME", text(city, "cityName"));
            row.put("CITY_PATH", cityRow(city).getString("cityPath"));
            row.put("CITY_UPID", text(city, "provinceId"));
            row.put("AREAID", text(city, "areaId"));
            row.put("SHORTNAME", text(city, "shortName"));
            row.put("ISHOT", city.getBooleanValue("isHot"));
            rows.add(row);
        }
        return list(rows);
    }

    private JSONObject hotTrades(Request request) {
        JSONObject city = find("cities", "areaId", request.get("cityAreaId"));
        List<JSONObject> rows = new ArrayList<>();
        if (city != null) {
            for (Object code : array(city, "trades")) {
                JSONObject trade = trade(String.valueOf(code));
                if (trade != null) {
                    rows.add(copy(trade));
                }
            }
        }
        return list(rows);
    }

    /** Whether a trade code is the given one or lies below it in the trade tree. */
    private boolean inTrade(String code, String ancestor) {
        for (int depth = 0; depth < 10 && !code.isEmpty(); depth++) {
            if (code.equals(ancestor)) {
                return true;
            }
            code = text(trade(code), "P_TRADE_CODE");
        }
        return false;
    }

    /** type=next: the direct children of upTradeCode; type=all: everything below it. */
    private JSONObject bottomTrades(Request request) {
        String parent = request.get("upTradeCode");
        boolean all = "all".equals(request.get("type"));
        return list(rows("trades", trade -> all
                ? !parent.equals(text(trade, "TRADE_CODE")) && inTrade(text(trade, "TRADE_CODE"), parent)
                : parent.equals(text(trade, "P_TRADE_CODE"))).stream().map(row -> copy(row))
                .collect(Collectors.toList()));
    }

    /** The zones of one city (groupCode = area id) and trade (tradeCode, "" for the home page). */
    private JSONObject indexData(Request request) {
        String group = request.get("groupCode").isEmpty() ? "0592" : request.get("groupCode");
        String tradeCode = request.get("tradeCode");
        List<JSONObject> zones = new ArrayList<>();
        for (JSONObject zone : rows("homeZones", row -> group.equals(text(row, "GROUP_CODE"))
                && tradeCode.equals(text(row, "TRADE_CODE")))) {
            JSONObject copy = copy(zone, "rows");
            JSONArray items = new JSONArray();
            JSONArray stored = array(zone, "rows");
            for (int i = 0; i < stored.size(); i++) {
                JSONObject item = copy(stored.getJSONObject(i));
                item.put("GROUP_CODE", group);
                item.putIfAbsent("TRADE_CODE", tradeCode);
                item.put("TRADE_NAME", text(trade(text(item, "TRADE_CODE")), "TRADE_NAME"));
                item.put("SORT_INDEX", String.valueOf(i + 1));
                items.add(item);
            }
            copy.put("SHOW_ZONE_INDEX", String.valueOf(zones.size() + 1));
            copy.put("rows", items);
            zones.add(copy);
        }
        return list(zones);
    }

    private JSONObject channelLinks(Request request) {
        String channel = request.get("channelId");
        String group = request.get("groupCode");
        List<JSONObject> links = rows("links", link -> channel.equals(text(link, "CHANNEL_ID"))
                && (text(link, "GROUP_CODE").isEmpty() || group.equals(text(link, "GROUP_CODE"))));
        return page(links, request, link -> copy(link));
    }

    private JSONObject brandWall(Request request) {
        String area = request.get("areaId");
        List<JSONObject> companies = rows("companies", company -> area.equals(text(company, "GROUP_CODE"))
                && !text(company, "BRAND_IMG").isEmpty());
        companies.sort(Comparator.comparing(company -> text(company, "SORT_INDEX")));
        return page(companies, request, company -> {
            JSONObject row = new JSONObject();
            row.put("COMPANY", text(company, "NAME"));
            row.put("COMPANY_CODE", text(company, "COMPANY_CODE"));
            row.put("TITLE_IMG_PATH", text(company, "BRAND_IMG"));
            return row;
        });
    }

    // ---- companies ----

    private List<String> fansOfCompany(String code) {
        return rows("users", user -> array(user, "careCompanies").contains(code)).stream()
                .map(user -> text(user, "ID")).collect(Collectors.toList());
    }

    /** Metres from curtLat/curtLng when the request has them, else the company's stored distance. */
    private static int distance(JSONObject company, Request request) {
        try {
            double lat = Double.parseDouble(request.get("curtLat"));
            double lng = Double.parseDouble(request.get("curtLng"));
            double companyLat = company.getDoubleValue("LAT");
            double companyLng = company.getDoubleValue("LNG");
            double dLat = Math.toRadians(companyLat - lat);
            double dLng = Math.toRadians(companyLng - lng);
            double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(companyLat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
            // The distance is computed in this stub with the haversine formula on a sphere of
            // radius 6371000 m. When curtLat or curtLng is missing or not a number, the stored
            // DISTANCE field is used instead.
            return (int) Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
        } catch (NumberFormatException e) {
            return company.getIntValue("DISTANCE");
        }
    }

    private JSONObject shopRow(JSONObject company, Request request) {
        JSONObject row = new JSONObject();
        for (String key : new String[] {"ID", "NAME", "COMPANY_CODE", "SORT_INDEX", "LOGO_PATH"}) {
            row.put(key, text(company, key));
        }
        row.put("IS_GOOD_AUTH", company.getBooleanValue("IS_GOOD_AUTH"));
        row.put("SCAN_COUNT", company.getIntValue("SCAN_COUNT"));
        row.put("FANS_COUNT", fansOfCompany(text(company, "COMPANY_CODE")).size());
        row.put("LAT", company.getDoubleValue("LAT"));
        row.put("LNG", company.getDoubleValue("LNG"));
        row.put("DISTANCE", distance(company, request));
        return row;
    }

    /**
     * Filters by trade (and the trades below it), distance in metres and city (groupCode); orders
     * by distance, or popularity (hot); auth keeps the certified companies only, nearest first.
     */
    private JSONObject nearSearch(Request request) {
        String tradeCode = request.get("tradeCode");
        String group = request.get("groupCode");
        String order = request.get("orderType");
        double limit;
        try {
            limit = Double.parseDouble(request.get("distance"));
        } catch (NumberFormatException e) {
            limit = Double.MAX_VALUE;
        }
        double maxDistance = limit <= 0 ? Double.MAX_VALUE : limit;
        List<JSONObject> companies = rows("companies", company ->
                (tradeCode.isEmpty() || inTrade(text(company, "TRADE_CODE"), tradeCode))
                && (group.isEmpty() || group.equals(text(company, "GROUP_CODE")))
                && (!order.equals("auth") || company.getBooleanValue("IS_GOOD_AUTH"))
                && distance(company, request) <= maxDistance);
        Comparator<JSONObject> nearest = Comparator.comparingInt(company -> distance(company, request));
        if (order.equals("hot")) {
            companies.sort(Comparator.<JSONObject>comparingInt(company -> company.getIntValue("SCAN_COUNT"))
                    .reversed().thenComparing(nearest));
        } else {
            companies.sort(nearest);
        }
        return page(companies, request, company -> shopRow(company, request));
    }

    /** keyword in the name, short name, intro, address or trade name; isGoodAuth 1 or 0 filters. */
    private JSONObject keywordSearch(Request request) {
        String keyword = request.get("keyword").toLowerCase();
        String auth = request.get("isGoodAuth");
        List<JSONObject> companies = rows("companies", company -> {
            String words = String.join(" ", text(company, "NAME"), text(company, "SHORT_NAME"),
                    text(company, "INTRO"), text(company, "ADDR"),
                    text(trade(text(company, "TRADE_CODE")), "TRADE_NAME")).toLowerCase();
            return words.contains(keyword) && (auth.isEmpty()
                    || company.getBooleanValue("IS_GOOD_AUTH") == auth.equals("1"));
        });
        companies.sort(Comparator.comparingInt(company -> distance(company, request)));
        return page(companies, request, company -> shopRow(company, request));
    }

    /** The company card; each look counts as a scan. */
    private JSONObject companyCard(Request request) {
        JSONObject company = company(request.get("companyCode"));
        if (company == null) {
            return fail("企业不存在");
        }
        // The scan count only goes up here, once for each card request, and nothing else in this
        // stub changes it.
        company.put("SCAN_COUNT", company.getIntValue("SCAN_COUNT") + 1);
        JSONObject card = copy(company, "BRAND_IMG", "GROUP_CODE", "DISTANCE", "SORT_INDEX", "IS_GOOD_AUTH");
        String code = text(company, "COMPANY_CODE");
        List<String> fans = fansOfCompany(code);
        card.put("SCAN_COUNT", String.valueOf(company.getIntValue("SCAN_COUNT")));
        card.put("FANS_COUNT", String.valueOf(fans.size()));
        card.put("dynamic_num", String.valueOf(posts("COMPANY", code).size()));
        card.put("TRADE_NAME", text(trade(text(company, "TRADE_CODE")), "TRADE_NAME"));
        card.put("ISCARE", fans.contains(request.get("personId")) ? "1" : "0");
        return ok(card);
    }

    /** listType 132 lists products; 130, 131, 133, 135, 136 list the company's info items. */
    private JSONObject companyItems(Request request) {
        String code = request.get("companyCode");
        if (company(code) == null) {
            return fail("企业不存在");
        }
        String listType = request.get("listType");
        List<JSONObject> items = "132".equals(listType)
                ? rows("products", product -> code.equals(text(product, "COMPANY_CODE")))
                : rows("infos", info -> code.equals(text(info, "COMPANY_CODE"))
                        && listType.equals(text(info, "LIST_TYPE")));
        items.sort(newestFirst("CREATETIME", "ID"));
        return page(items, request, item -> copy(item));
    }

    private JSONObject careCompany(Request request) {
        JSONObject user = user(request.get("personId"));
        if (user == null) {
            return fail("请先登录");
        }
        String code = request.get("companyCode");
        if (company(code) == null) {
            return fail("企业不存在");
        }
        if (code.equals(text(user, "BELONG_COM_CODE"))) {
            return fail("不能关注自己所在的企业");
        }
        return ok(toggle(array(user, "careCompanies"), code) ? "关注成功" : "已取消关注");
    }

    // ---- people ----

    private List<JSONObject> fansOf(String id) {
        return rows("users", user -> array(user, "carePersons").contains(id));
    }

    private JSONObject personRow(JSONObject person, JSONObject viewer) {
        String id = text(person, "ID");
        JSONObject row = new JSONObject();
        for (String key : new String[] {"ID", "NAME", "LOGIN_NAME", "HEAD_ICON", "SIGN_STR", "SEX", "AREA"}) {
            row.put(key, text(person, key));
        }
        row.put("FANS_NUM", String.valueOf(fansOf(id).size()));
        row.put("care_num", String.valueOf(array(person, "carePersons").size()));
        row.put("dynamic_num", String.valueOf(posts("PERSON", id).size()));
        row.put("EASA_MOB_USERNAME", text(person, "LOGIN_NAME") + "_" + id);
        boolean care = viewer != null && array(viewer, "carePersons").contains(id);
        boolean caredBack = viewer != null && array(person, "carePersons").contains(text(viewer, "ID"));
        row.put("isCare", care ? "1" : "0");
        row.put("ISFRIEND", care && caredBack ? "1" : "0");
        return row;
    }

    /** A followed company in the person-row shape (ID = company code). */
    private JSONObject companyPersonRow(JSONObject company) {
        String code = text(company, "COMPANY_CODE");
        JSONObject row = new JSONObject();
        row.put("ID", code);
        row.put("NAME", text(company, "NAME"));
        row.put("HEAD_ICON", text(company, "LOGO_PATH"));
        row.put("SIGN_STR", text(company, "INTRO"));
        row.put("FANS_NUM", String.valueOf(fansOfCompany(code).size()));
        row.put("dynamic_num", String.valueOf(posts("COMPANY", code).size()));
        row.put("care_num", "0");
        row.put("isCare", "1");
        return row;
    }

    private JSONObject personDetail(Request request) {
        JSONObject person = user(request.get("otherId"));
        if (person == null) {
            return fail("用户不存在");
        }
        return list(List.of(personRow(person, user(request.get("myId")))));
    }

    /** friendList (both follow), carePersonList, fansList, careCompanyList, companyPersonList. */
    private JSONObject personList(Request request) {
        String listType = request.get("listType");
        JSONObject viewer = user(request.get("myPersonId"));
        if ("companyPersonList".equals(listType)) {
            String code = request.get("companyCode");
            if (company(code) == null) {
                return fail("企业不存在");
            }
            return page(rows("users", user -> code.equals(text(user, "BELONG_COM_CODE"))), request,
                    person -> personRow(person, viewer));
        }
        JSONObject subject = user(request.get("personId"));
        if (subject == null) {
            return fail("用户不存在");
        }
        String id = text(subject, "ID");
        JSONArray cares = array(subject, "carePersons");
        List<JSONObject> people;
        switch (listType) {
            case "friendList":
                people = rows("users", user -> cares.contains(text(user, "ID"))
                        && array(user, "carePersons").contains(id));
                break;
            case "carePersonList":
                people = rows("users", user -> cares.contains(text(user, "ID")));
                break;
            case "fansList":
                people = fansOf(id);
                break;
            case "careCompanyList":
                JSONArray companies = array(subject, "careCompanies");
                return page(rows("companies", company -> companies.contains(text(company, "COMPANY_CODE"))),
                        request, this::companyPersonRow);
            default:
                return fail("未知的列表类型：" + listType);
        }
        return page(people, request, person -> personRow(person, viewer));
    }

    /** By name (part of it) or phone number. */
    private JSONObject searchPerson(Request request) {
        String name = request.get("name");
        JSONObject viewer = user(request.get("personId"));
        List<JSONObject> people = rows("users", user -> name.isEmpty()
                || text(user, "NAME").contains(name) || name.equals(text(user, "PHONE_NUMBER")));
        return page(people, request, person -> personRow(person, viewer));
    }

    private JSONObject carePerson(Request request) {
        JSONObject from = user(request.get("fromId"));
        if (from == null) {
            return fail("请先登录");
        }
        String to = request.get("toId");
        if (user(to) == null) {
            return fail("用户不存在");
        }
        if (to.equals(text(from, "ID"))) {
            return fail("不能关注自己");
        }
        return ok(toggle(array(from, "carePersons"), to) ? "关注成功" : "已取消关注");
    }

    // ---- posts and comments ----

    private List<JSONObject> posts(String type, String creator) {
        return rows("posts", post -> type.equals(text(post, "DYNAMIC_TYPE"))
                && creator.equals(text(post, "CREATORID")));
    }

    private JSONObject postRow(JSONObject post, String viewerId) {
        JSONObject row = copy(post, "niceBy", "collectBy");
        String id = text(post, "ID");
        boolean company = "COMPANY".equals(text(post, "DYNAMIC_TYPE"));
        JSONObject creator = company ? company(text(post, "CREATORID")) : user(text(post, "CREATORID"));
        row.put("CREATOR", text(creator, "NAME"));
        row.put("CREATOR_ICON", text(creator, company ? "LOGO_PATH" : "HEAD_ICON"));
        row.put("COMMENT_NUM", String.valueOf(rows("comments", c -> id.equals(text(c, "DYNAMIC_ID"))).size()));
        row.put("NICE_NUM", array(post, "niceBy").size());
        row.put("COLLECT_NUM", String.valueOf(array(post, "collectBy").size()));
        row.put("ISNICE", array(post, "niceBy").contains(viewerId) ? "1" : "0");
        row.put("ISCOLLECT", array(post, "collectBy").contains(viewerId) ? "1" : "0");
        return row;
    }

    private JSONObject postPage(Predicate<JSONObject> filter, Request request, String viewerId) {
        List<JSONObject> posts = rows("posts", filter);
        posts.sort(newestFirst("CREATETIME", "ID"));
        return page(posts, request, post -> postRow(post, viewerId));
    }

    private JSONObject globalPosts(Request request) {
        return postPage(post -> true, request, request.get("personId"));
    }

    private JSONObject companyPosts(Request request) {
        String code = request.get("companyCode");
        if (company(code) == null) {
            return fail("企业不存在");
        }
        return postPage(post -> "COMPANY".equals(text(post, "DYNAMIC_TYPE")) && code.equals(text(post, "CREATORID")),
                request, request.get("scanPersonId"));
    }

    private JSONObject personPosts(Request request) {
        String id = request.get("personId");
        if (user(id) == null) {
            return fail("用户不存在");
        }
        return postPage(post -> "PERSON".equals(text(post, "DYNAMIC_TYPE")) && id.equals(text(post, "CREATORID")),
                request, request.get("scanPersonId"));
    }

    private JSONObject collectedPosts(Request request) {
        String id = request.get("personId");
        if (user(id) == null) {
            return fail("请先登录");
        }
        return postPage(post -> array(post, "collectBy").contains(id), request, id);
    }

    private JSONObject publishPost(Request request) {
        JSONObject user = user(request.get("personId"));
        if (user == null) {
            return fail("请先登录");
        }
        String content = request.get("content");
        List<String> pictureNames = new ArrayList<>();
        for (String name : request.files.keySet()) {
            if (name.startsWith("picFile")) {
                pictureNames.add(name);
            }
        }
        pictureNames.sort(Comparator.comparingInt(name -> name.length() > 7 && name.substring(7).matches("\\d+")
                ? Integer.parseInt(name.substring(7)) : Integer.MAX_VALUE));
        if (content.isEmpty() && pictureNames.isEmpty()) {
            return fail("内容不能为空");
        }
        List<String> pictures = new ArrayList<>();
        for (String name : pictureNames) {
            pictures.add(saveUpload(request.files.get(name)));
        }
        JSONObject post = new JSONObject();
        post.put("ID", newId());
        post.put("DYNAMIC_TYPE", "PERSON");
        post.put("CREATORID", text(user, "ID"));
        post.put("TITLE", "");
        post.put("INTRO", content);
        post.put("TITLE_IMG_PATH", "");
        post.put("IMG_PATH_LIST", String.join(",", pictures));
        post.put("OUT_LINK", "");
        post.put("IS_LINK_OUT", false);
        post.put("SOURCE_FROM", request.get("sourceFrom"));
        post.put("CREATETIME", now());
        post.put("niceBy", new JSONArray());
        post.put("collectBy", new JSONArray());
        table("posts").add(post);
        return ok("发布成功");
    }

    /** NICE counts once per person; COLLECT toggles. */
    private JSONObject niceOrCollect(Request request) {
        String personId = request.get("personId");
        if (user(personId) == null) {
            return fail("请先登录");
        }
        JSONObject post = find("posts", "ID", request.get("dynamicId"));
        if (post == null) {
            return fail("动态不存在");
        }
        String operation = request.get("operateType");
        if ("NICE".equals(operation)) {
            JSONArray niceBy = array(post, "niceBy");
            if (niceBy.contains(personId)) {
                return fail("您已经赞过了");
            }
            niceBy.add(personId);
            return ok("点赞成功");
        }
        if ("COLLECT".equals(operation)) {
            return ok(toggle(array(post, "collectBy"), personId) ? "收藏成功" : "已取消收藏");
        }
        return fail("未知操作：" + operation);
    }

    private JSONObject deletePost(Request request) {
        String id = request.get("dynamicId");
        JSONObject post = find("posts", "ID", id);
        if (post == null) {
            return fail("动态不存在");
        }
        if (!"PERSON".equals(text(post, "DYNAMIC_TYPE")) || !request.get("personId").equals(text(post, "CREATORID"))) {
            return fail("只能删除自己发布的动态");
        }
        table("posts").remove(post);
        table("comments").removeAll(rows("comments", comment -> id.equals(text(comment, "DYNAMIC_ID"))));
        return ok("删除成功");
    }

    private JSONObject comments(Request request) {
        String id = request.get("dynamicId");
        if (find("posts", "ID", id) == null) {
            return fail("动态不存在");
        }
        List<JSONObject> comments = rows("comments", comment -> id.equals(text(comment, "DYNAMIC_ID")));
        comments.sort(newestFirst("CREATETIME", "COMMENT_ID"));
        return page(comments, request, comment -> {
            JSONObject author = user(text(comment, "PERSON_ID"));
            JSONObject row = new JSONObject();
            row.put("ID", text(comment, "PERSON_ID"));
            for (String key : new String[] {"NAME", "LOGIN_NAME", "HEAD_ICON", "SEX"}) {
                row.put(key, text(author, key));
            }
            row.put("COMMENT_ID", text(comment, "COMMENT_ID"));
            row.put("CONTENT", text(comment, "CONTENT"));
            row.put("CREATETIME", text(comment, "CREATETIME"));
            row.put("AGREE_NUM", 0);
            row.put("UNAGREE_NUM", 0);
            return row;
        });
    }

    private JSONObject addComment(Request request) {
        String personId = request.get("personId");
        if (user(personId) == null) {
            return fail("请先登录");
        }
        String content = request.get("content");
        if (content.isEmpty()) {
            return fail("评论内容不能为空");
        }
        String postId = request.get("dynamicId");
        if (find("posts", "ID", postId) == null) {
            return fail("动态不存在");
        }
        JSONObject comment = new JSONObject();
        comment.put("COMMENT_ID", newId());
        comment.put("DYNAMIC_ID", postId);
        comment.put("PERSON_ID", personId);
        comment.put("CONTENT", content);
        comment.put("CREATETIME", now());
        table("comments").add(comment);
        return ok("评论成功");
    }

    private JSONObject deleteComment(Request request) {
        JSONObject comment = find("comments", "COMMENT_ID", request.get("commentId"));
        if (comment == null) {
            return fail("评论不存在");
        }
        if (!request.get("personId").equals(text(comment, "PERSON_ID"))) {
            return fail("只能删除自己的评论");
        }
        table("comments").remove(comment);
        return ok("删除成功");
    }

    // ---- chat messages and groups ----

    private JSONObject messageRow(JSONObject message) {
        JSONObject row = new JSONObject();
        row.put("id", text(message, "ID"));
        row.put("fromId", text(message, "FROM_ID"));
        row.put("fromName", text(user(text(message, "FROM_ID")), "NAME"));
        row.put("toId", text(message, "TO_ID"));
        row.put("toName", text(user(text(message, "TO_ID")), "NAME"));
        row.put("content", text(message, "CONTENT"));
        row.put("createTime", text(message, "CREATETIME"));
        return row;
    }

    private List<JSONObject> unread(String from, String to) {
        return rows("messages", message -> (from == null || from.equals(text(message, "FROM_ID")))
                && to.equals(text(message, "TO_ID")) && !message.getBooleanValue("IS_READ"));
    }

    private JSONObject sendMessage(Request request) {
        String from = request.get("fromId");
        String to = request.get("toId");
        if (user(from) == null || user(to) == null) {
            return fail("用户不存在");
        }
        String content = request.get("content");
        if (content.isEmpty()) {
            return fail("消息内容不能为空");
        }
        JSONObject message = new JSONObject();
        message.put("ID", newId());
        message.put("FROM_ID", from);
        message.put("TO_ID", to);
        message.put("CONTENT", content);
        message.put("CREATETIME", now());
        message.put("IS_READ", false);
        table("messages").add(message);
        return ok("发送成功");
    }

    /** The unread messages from fromId to toId, oldest first; they are read afterwards. */
    private JSONObject receiveMessages(Request request) {
        List<JSONObject> messages = unread(request.get("fromId"), request.get("toId"));
        messages.sort(newestFirst("CREATETIME", "ID").reversed());
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject message : messages) {
            message.put("IS_READ", true);
            rows.add(messageRow(message));
        }
        return list(rows);
    }

    /**
     * Both directions between fromId and toId, newest first, paged. toId is the reader: fromId's
     * messages on the page are read afterwards, so recieveMsg gives only those that came later.
     */
    private JSONObject chatRecord(Request request) {
        String one = request.get("fromId");
        String other = request.get("toId");
        List<JSONObject> messages = rows("messages", message ->
                (one.equals(text(message, "FROM_ID")) && other.equals(text(message, "TO_ID")))
                || (other.equals(text(message, "FROM_ID")) && one.equals(text(message, "TO_ID"))));
        messages.sort(newestFirst("CREATETIME", "ID"));
        return page(messages, request, message -> {
            if (one.equals(text(message, "FROM_ID"))) {
                message.put("IS_READ", true);
            }
            return messageRow(message);
        });
    }

    private JSONObject unreadCount(Request request) {
        return ok(String.valueOf(unread(null, request.get("toId")).size()));
    }

    /** One row per person toId has talked with, latest conversation first. */
    private JSONObject conversations(Request request) {
        String me = request.get("toId");
        List<JSONObject> messages = rows("messages", message -> me.equals(text(message, "TO_ID"))
                || me.equals(text(message, "FROM_ID")));
        messages.sort(newestFirst("CREATETIME", "ID"));
        Map<String, JSONObject> rows = new LinkedHashMap<>();
        for (JSONObject message : messages) {
            boolean incoming = me.equals(text(message, "TO_ID"));
            String other = incoming ? text(message, "FROM_ID") : text(message, "TO_ID");
            if (rows.containsKey(other)) {
                continue;
            }
            JSONObject person = user(other);
            JSONObject row = new JSONObject();
            row.put("fromId", other);
            row.put("name", text(person, "NAME"));
            row.put("toId", me);
            row.put("headIcon", text(person, "HEAD_ICON"));
            row.put("count", String.valueOf(unread(other, me).size()));
            row.put("lastContent", text(message, "CONTENT"));
            row.put("lastIsRead", incoming && !message.getBooleanValue("IS_READ") ? "0" : "1");
            rows.put(other, row);
        }
        return list(new ArrayList<>(rows.values()));
    }

    private JSONObject chatGroup(Request request) {
        JSONObject group = find("chatGroups", "groupIdOfHX", request.get("groupIdOfHX"));
        return group != null ? group : find("chatGroups", "groupId", request.get("groupId"));
    }

    private JSONObject groupRow(JSONObject group, JSONObject member) {
        JSONObject row = new JSONObject();
        row.put("groupId", text(group, "groupId"));
        row.put("groupName", text(group, "groupName"));
        row.put("groupIdOfHX", text(group, "groupIdOfHX"));
        row.put("memberId", text(member, "ID"));
        row.put("nikeName", text(member, "NAME"));
        row.put("userNameOfHX", text(member, "LOGIN_NAME") + "_" + text(member, "ID"));
        return row;
    }

    /** Person ids from a comma list of ids, chat user names (login_id) or login names. */
    private List<String> personIds(String... lists) {
        List<String> ids = new ArrayList<>();
        for (String list : lists) {
            for (String token : list.split(",")) {
                token = token.trim();
                JSONObject user = user(token.substring(token.lastIndexOf('_') + 1));
                if (user == null) {
                    user = userByLogin(token);
                }
                if (user != null && !ids.contains(text(user, "ID"))) {
                    ids.add(text(user, "ID"));
                }
            }
        }
        return ids;
    }

    private JSONObject myChatGroups(Request request) {
        JSONObject me = user(request.get("personId"));
        if (me == null) {
            return fail("用户不存在");
        }
        return list(rows("chatGroups", group -> array(group, "members").contains(text(me, "ID"))).stream()
                .map(group -> groupRow(group, me)).collect(Collectors.toList()));
    }

    private JSONObject chatGroupMembers(Request request) {
        JSONObject group = chatGroup(request);
        if (group == null) {
            return fail("群组不存在");
        }
        List<JSONObject> rows = new ArrayList<>();
        for (Object member : array(group, "members")) {
            rows.add(groupRow(group, user(String.valueOf(member))));
        }
        return list(rows);
    }

    private JSONObject addChatGroup(Request request) {
        String owner = request.get("ownerPersonId");
        if (user(owner) == null) {
            return fail("请先登录");
        }
        String name = request.get("groupName");
        if (name.isEmpty()) {
            return fail("群名称不能为空");
        }
        JSONArray members = new JSONArray();
        members.add(owner);
        for (String id : personIds(request.get("members"))) {
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        JSONObject group = new JSONObject();
        String id = newId();
        group.put("groupId", id);
        // The chat-group id is made up here as "g" plus the local id. No chat server is asked to
        // create the group.
        group.put("groupIdOfHX", "g" + id);
        group.put("groupName", name);
        group.put("desc", request.get("desc"));
        group.put("ownerId", owner);
        group.put("isPublic", "true".equals(request.get("isPublic")));
        group.put("members", members);
        table("chatGroups").add(group);
        return ok("g" + id);
    }

    private JSONObject removeChatGroupMembers(Request request) {
        JSONObject group = chatGroup(request);
        if (group == null) {
            return fail("群组不存在");
        }
        if (!request.get("operatorId").equals(text(group, "ownerId"))) {
            return fail("只有群主可以删除成员");
        }
        for (String id : personIds(request.get("personIds"), request.get("usernameOfHx"))) {
            if (!id.equals(text(group, "ownerId"))) {
                array(group, "members").remove(id);
            }
        }
        return ok("删除成功");
    }

    private JSONObject deleteChatGroup(Request request) {
        JSONObject group = chatGroup(request);
        if (group == null) {
            return fail("群组不存在");
        }
        if (!request.get("operatorId").equals(text(group, "ownerId"))) {
            return fail("只有群主可以解散群组");
        }
        table("chatGroups").remove(group);
        return ok("群组已解散");
    }

    private JSONObject addChatGroupMembers(Request request) {
        JSONObject group = chatGroup(request);
        if (group == null) {
            return fail("群组不存在");
        }
        JSONArray members = array(group, "members");
        if (!members.contains(request.get("operatorId"))) {
            return fail("只有群成员可以邀请");
        }
        for (String id : personIds(request.get("personIds"))) {
            if (!members.contains(id)) {
                members.add(id);
            }
        }
        return ok("添加成功");
    }

    private JSONObject publicChatGroups(Request request) {
        return list(rows("chatGroups", group -> group.getBooleanValue("isPublic")).stream()
                .map(group -> copy(group, "groupId", "desc", "ownerId", "isPublic", "members"))
                .collect(Collectors.toList()));
    }

    // ---- orders and delivery addresses ----

    private JSONObject orderRow(JSONObject order) {
        JSONObject row = copy(order, "express");
        JSONObject product = find("products", "ID", text(order, "product_id"));
        JSONObject company = company(text(product, "COMPANY_CODE"));
        int status = order.getIntValue("order_statu");
        row.put("order_statu", status);
        row.put("order_statu_name",
                status >= 0 && status < ORDER_STATUS_NAMES.length ? ORDER_STATUS_NAMES[status] : "");
        row.put("product_title", text(product, "TITLE"));
        row.put("product_img", text(product, "TITLE_IMG_PATH"));
        row.put("product_price", text(product, "CURT_PRICE"));
        row.put("product_unit", text(product, "PRICE_UNIT"));
        row.put("companyCode", text(company, "COMPANY_CODE"));
        row.put("companyName", text(company, "NAME"));
        row.put("owner_name", text(user(text(order, "owner_id")), "NAME"));
        return row;
    }

    private JSONObject orders(Request request) {
        String owner = request.get("personId");
        if (user(owner) == null) {
            return fail("请先登录");
        }
        String status = request.get("orderStatu");
        List<JSONObject> orders = rows("orders", order -> owner.equals(text(order, "owner_id"))
                && (status.isEmpty() || status.equals(text(order, "order_statu"))));
        orders.sort(newestFirst("createtime", "id"));
        return page(orders, request, this::orderRow);
    }

    /** A new unpaid order (status 0) for a product sold online; value is the order number. */
    private JSONObject createOrder(Request request) {
        String owner = request.get("ownerId");
        if (user(owner) == null) {
            return fail("请先登录");
        }
        JSONObject product = find("products", "ID", request.get("productId"));
        if (product == null) {
            return fail("商品不存在");
        }
        if (!"PAY".equals(text(product, "PAY_OR_SCAN"))) {
            return fail("该商品不支持在线购买");
        }
        int count = request.number("buyNum", 0);
        if (count < 1) {
            return fail("购买数量至少为1");
        }
        String address = request.get("sendAddrs");
        if (address.isEmpty() || address.equals("null")) {
            return fail("请先设置收货地址");
        }
        String id = newId();
        // The order number is built locally: the first eight digits of now() (yyyyMMdd in
        // Asia/Shanghai time) followed by the new id.
        String orderNumber = now().replaceAll("\\D", "").substring(0, 8) + id;
        JSONObject order = new JSONObject();
        order.put("id", id);
        order.put("order_num", orderNumber);
        order.put("owner_id", owner);
        order.put("product_id", text(product, "ID"));
        order.put("buy_num", String.valueOf(count));
        order.put("totalPrice", product.getBigDecimal("CURT_PRICE").multiply(BigDecimal.valueOf(count))
                .setScale(2, RoundingMode.HALF_UP).toPlainString());
        order.put("order_statu", 0);
        order.put("send_adds", address);
        order.put("detail", request.get("detail"));
        order.put("createtime", now());
        order.put("sendTime", "");
        order.put("serial_num", "");
        table("orders").add(order);
        return ok(orderNumber);
    }

    /** type url (a tracking page) or text; an order not sent yet answers so in text. */
    private JSONObject orderExpress(Request request) {
        JSONObject order = find("orders", "order_num", request.get("orderNum"));
        if (order == null) {
            return fail("订单不存在");
        }
        JSONObject express = order.getJSONObject("express");
        JSONObject answer = ok(order.getIntValue("order_statu") < 2 || express == null
                ? "商家尚未发货" : text(express, "value"));
        answer.put("type", order.getIntValue("order_statu") < 2 || express == null ? "text" : text(express, "type"));
        return answer;
    }

    private JSONObject receiveGoods(Request request) {
        JSONObject order = find("orders", "order_num", request.get("orderNum"));
        if (order == null) {
            return fail("订单不存在");
        }
        if (!request.get("personId").equals(text(order, "owner_id"))) {
            return fail("这不是您的订单");
        }
        if (order.getIntValue("order_statu") != 2) {
            return fail("该订单当前不能确认收货");
        }
        order.put("order_statu", 3);
        return ok("确认收货成功");
    }

    /** Newest address first; the app shows and edits rows[0]. */
    private JSONObject receiptPlaces(Request request) {
        String person = request.get("personId");
        List<JSONObject> places = rows("addresses", place -> person.equals(text(place, "PERSON_ID")));
        places.sort(Comparator.comparingLong((JSONObject place) -> idNumber(place, "ID")).reversed());
        return list(places.stream().map(place -> copy(place)).collect(Collectors.toList()));
    }

    /** Updates addrId when given, else adds an address; the reply is the address itself, flat. */
    private JSONObject setReceiptPlace(Request request) {
        String person = request.get("personId");
        if (user(person) == null) {
            return fail("请先登录");
        }
        if (request.get("realName").isEmpty() || request.get("phoneNumber").isEmpty()
                || request.get("addrDetail").isEmpty()) {
            return fail("请填写收货人、电话和详细地址");
        }
        JSONObject place;
        if (!request.get("addrId").isEmpty()) {
            place = find("addresses", "ID", request.get("addrId"));
            if (place == null || !person.equals(text(place, "PERSON_ID"))) {
                return fail("收货地址不存在");
            }
        } else {
            place = new JSONObject();
            place.put("ID", newId());
            place.put("PERSON_ID", person);
            table("addresses").add(place);
        }
        place.put("REAL_PERSON", request.get("realName"));
        place.put("PHONE_NUMBER", request.get("phoneNumber"));
        place.put("POST_CODE", request.get("postCode"));
        place.put("ADDR_DETAIL", request.get("addrDetail"));
        JSONObject answer = copy(place);
        answer.put("resultCode", "SUCCESS");
        answer.put("value", "保存成功");
        return answer;
    }

    // ---- older bare paths ----

    private JSONObject legacyAds(Request request) {
        JSONArray ads = new JSONArray();
        for (JSONObject zone : rows("homeZones", zone -> "0592".equals(text(zone, "GROUP_CODE"))
                && text(zone, "TRADE_CODE").isEmpty() && zone.getIntValue("SHOW_WIDGET") == 103)) {
            JSONArray items = array(zone, "rows");
            for (int i = 0; i < items.size(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject ad = new JSONObject();
                ad.put("ids", text(item, "ID"));
                ad.put("c_page_id", "1");
                ad.put("c_ads_img_url", text(item, "TITLE_IMG_PATH"));
                ad.put("c_ads_url", text(item, "OUT_LINK"));
                ad.put("c_sequence", String.valueOf(i + 1));
                ads.add(ad);
            }
        }
        JSONObject answer = ok("");
        answer.put("FirstPageAds", ads);
        return answer;
    }

    private JSONObject legacyTypes(Request request) {
        JSONArray types = new JSONArray();
        for (JSONObject big : rows("trades", trade -> "Z".equals(text(trade, "P_TRADE_CODE")))) {
            String code = text(big, "TRADE_CODE");
            JSONObject type = new JSONObject();
            type.put("ids", code);
            type.put("c_type_name", text(big, "TRADE_NAME"));
            type.put("c_type_img_url", "");
            type.put("offerCount", rows("companies", company -> inTrade(text(company, "TRADE_CODE"), code)).size());
            type.put("needCount", 0);
            JSONArray seconds = new JSONArray();
            for (JSONObject small : rows("trades", trade -> code.equals(text(trade, "P_TRADE_CODE")))) {
                JSONObject second = new JSONObject();
                second.put("ids", text(small, "TRADE_CODE"));
                second.put("c_big_type_ids", code);
                second.put("c_sec_type_name", text(small, "TRADE_NAME"));
                seconds.add(second);
            }
            type.put("SecondTypesByBigTypesId", seconds);
            types.add(type);
        }
        JSONObject answer = ok("");
        answer.put("BigTypes", types);
        return answer;
    }

    /** c_tel, c_passwd, c_code: registration with the password in one step. */
    private JSONObject legacyRegister(Request request) {
        String phone = request.get("c_tel");
        String problem = registrationProblem(phone, request.get("c_code"));
        if (problem == null && request.get("c_passwd").isEmpty()) {
            problem = "密码不能为空";
        }
        JSONObject answer = new JSONObject();
        if (problem != null) {
            answer.put("status", problem);
            return answer;
        }
        authCodes.remove(phone);
        JSONObject user = createUser(phone, request.get("c_passwd"));
        JSONObject info = new JSONObject();
        info.put("ids", text(user, "ID"));
        info.put("c_name", text(user, "NAME"));
        info.put("c_car", "");
        answer.put("status", "注册成功");
        answer.put("userInfo", info);
        return answer;
    }
}
