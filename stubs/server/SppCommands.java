// Part of the server stand-in (see StubServer): the commands of ngjspp (ngjspp/cmd/*), on in-memory state.
//
// Sessions: Cs1/sso/gettoken issues a session (tokeninfo uid/sid); every other command names it in the query
// (?uid=&sid=; getpushmsg also in its body). The user is always the session's: the userid keys of the bodies are
// not read (some are blank, PayMentDetailActivity sends its token there).
// Refusals: respcode 1 = refused (wrong or expired SMS code, unknown key/order/record, not allowed, bad data);
//           respcode 2 = the session (uid/sid) is unknown: the answer carries a new tokeninfo (BaseCmdResp reads it);
//           respcode 3 = the session is not logged in.
// Login: Cs1/sms/getsmscode issues a 6-digit code for a phone (valid sms.validseconds of the seed, one login, a
// newer code replaces it; the "SMS" is kept in smsCode(phone) and printed). Cs1/sso/login, or gettoken with
// loginflag 1, takes loginid = the phone and loginpw = that code (or the logintoken of the user's last login);
// a new phone becomes a new user, a resident of the seed's userdefaults.wuyeid.
//
// Keys (what the app opens with, service/BluetoothService.java; the rule for the lock stand-in):
// - bindlock gets lockbtname (the bind sends the Bluetooth name as lockmac too; the key's lockmac is the MAC made
//   of the name by CpmCommands.macOf, so that BluetoothService.openLock gets a 17-char address), keypassword = the
//   6-digit PIN the user typed (sent to the lock in the bind frame 5A E0 06 d0..d5 X) and keypassword2 = Base64 of
//   the 8-byte secret the lock answered the bind frame with (as BluetoothService made it, with its trailing "\n").
// - getkeyinfo/getkeylist/getkeypasswd/getaskkeycheck (accepted) hand both out unchanged; the app opens with
//   openLock(lockmac, keypassword, keypassword2) and writes the frame 5A E1 10 C[0..15] X where
//   C = AES/ECB/PKCS5Padding(key 16 zero bytes) of P[0..7] = Base64-decoded keypassword2, P[8..13] = the digits of
//   keypassword as values 0..9, P[14] = XOR of P[0..13]; X = XOR of frame[1..18].
// - A shared key carries the owner's keypassword and keypassword2. passwdkey changes the PIN of every key of the
//   lock (keypassword; its keypassword2 is the confirmation the user typed, not the secret, which never changes).
//   ngjspp sends no PIN to the lock then, so a lock stand-in that is to open ngjspp keys after passwdkey must take
//   the secret (and the checksums) as the proof, not the PIN it was bound with.
// Gates (门禁): the seed's gates, each a lock of its community with the seed's Bluetooth name, PIN and secret
// (keypassword2); every resident (every user: see newUser) holds an own key of each gate of his community, which he
// may share, whose shares he sees and which he may delete (his key and the keys he shared from it).
// A gate key's sublist holds the gate it opens (its own ids, name and passwords); a lock key's is empty.
// Keys: keytype 0 door lock (keylist; 1 = gate, guardlist), type 0 own key / 1 shared key, status 0 normal,
// 1 frozen (opkeysharelog opflag 1; opflag 0 unfreezes, 2 takes the key back), 2 expired (time or visits).
// A shared key with validcheckflag 1 opens only through askkeycheck: the owner sees the ask in gettbckeychecklist
// (and a push message t1=1), settbckeycheck checkflag 1 gives the asker the passwords, 2 refuses.
// Push messages: t1 = 1 someone asks to open with your key, 2 a key was shared to you; each goes once to a device,
// its u the URL of the message's page (the program opens it with ACTION_VIEW).
// Orders (repairs, fees): setorderpay answers the pay parameters; no payment completes here, so they stay unpaid.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps ngjspp's users, sessions, locks, keys, logs, records and orders in the maps and lists of
 * one instance, which register builds from the seed (a lock for each seed gate) and stores in
 * current, so smsCode gives null until register has run and then reads smsCodes while holding the
 * server's monitor. registerAll binds each command path to a handler, which usually resolves the
 * session and user first (through session, user, myKey or ownKey), then reads or changes that
 * state and answers a JSONObject or throws StubServer.Refusal. A single counter, nextId, numbers
 * locks, keys, logs, asks, push messages, orders and records alike, so none of them shares an id
 * with another. Stored records carry server-only fields with a leading underscore that out strips
 * from the copies it answers, and keyOut derives a key's shown status 2 from its time window and
 * visits rather than storing it.
 */
public class SppCommands {
    static final int REFUSED = 1;
    static final int NEW_TOKEN = 2;
    static final int NOT_LOGGED_IN = 3;
    static final String PUSH = "Cs1/pushmsg/getpushmsg";

    private static SppCommands current;

    private final StubServer server;
    private final JSONObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> published = new HashMap<String, String>();
    private final Map<String, JSONObject> sessions = new HashMap<String, JSONObject>();
    private final Map<String, Long> devices = new HashMap<String, Long>();
    private final Map<String, JSONObject> smsCodes = new HashMap<String, JSONObject>();
    private final Map<Long, JSONObject> users = new LinkedHashMap<Long, JSONObject>();
    private final Map<String, JSONObject> keys = new LinkedHashMap<String, JSONObject>();
    private final Map<String, JSONObject> locks = new LinkedHashMap<String, JSONObject>();
    private final List<JSONObject> lockLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> shareLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> checkLogs = new ArrayList<JSONObject>();
    private final Map<Long, JSONObject> asks = new LinkedHashMap<Long, JSONObject>();
    private final List<JSONObject> pushMsgs = new ArrayList<JSONObject>();
    private final Set<String> delivered = new HashSet<String>();
    private final List<JSONObject> repairs = new ArrayList<JSONObject>();
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private final List<JSONObject> appFeedbacks = new ArrayList<JSONObject>();
    private final List<JSONObject> fees = new ArrayList<JSONObject>();
    private final Map<Long, JSONObject> orders = new HashMap<Long, JSONObject>();
    private long nextId = 1000;
    private long nextUserId = 10000;
    private long nextDeviceId = 0;
    private StubServer.Command cpmPush;

    static void register(StubServer server) throws Exception {
        current = new SppCommands(server);
        current.registerAll();
    }

    /** The SMS the server last sent to this phone: its code, or null (a phone shows its user the SMS). */
    public static String smsCode(String mobile) {
        SppCommands spp = current;
        if (spp == null) {
            return null;
        }
        synchronized (spp.server) {
            JSONObject sms = spp.smsCodes.get(mobile);
            return sms == null ? null : sms.optString("code", null);
        }
    }

    private SppCommands(StubServer server) throws Exception {
        this.server = server;
        seed = StubServer.seed("ngjspp.json");
        // the communities' gates (门禁), opened like locks; every resident holds a key of each gate of his community
        JSONArray gates = seed.getJSONArray("gates");
        for (int i = 0; i < gates.length(); i++) {
            JSONObject lock = new JSONObject();
            lock.put("lockid", String.valueOf(++nextId));
            lock.put("lockbtname", gates.getJSONObject(i).getString("lockbtname"));
            lock.put("lockmac", CpmCommands.macOf(lock.getString("lockbtname")));
            lock.put("locktype", 0);
            lock.put("lockcreatedate", now());
            lock.put("_owner", 0L);
            lock.put("_gate", gates.getJSONObject(i));
            locks.put(lock.getString("lockid"), lock);
        }
    }

    private void registerAll() {
        cpmPush = server.command(PUSH);
        server.register("Cs1/sso/gettoken", this::getToken);
        server.register("Cs1/sms/getsmscode", this::getSmsCode);
        server.register("Cs1/sso/login", this::login);
        server.register("Cs1/sso/logout", this::logout);
        server.register("Cs1/user/setuserinfo", this::setUserInfo);
        server.register("Cs1/user/feedback", this::appFeedback);
        server.register(PUSH, this::getPushMsg);
        server.register("Cs1/cloudlock/bindlock", this::bindLock);
        server.register("Cs1/cloudlock/getkeylist", this::getKeyList);
        server.register("Cs1/cloudlock/getkeyinfo", this::getKeyInfo);
        server.register("Cs1/cloudlock/editkey", this::editKey);
        server.register("Cs1/cloudlock/deletekey", this::deleteKey);
        server.register("Cs1/cloudlock/passwdkey", this::passwdKey);
        server.register("Cs1/cloudlock/getkeypasswd", this::getKeyPasswd);
        server.register("Cs1/cloudlock/sharekey", this::shareKey);
        server.register("Cs1/cloudlock/getkeyuserlist", this::getKeyUserList);
        server.register("Cs1/cloudlock/editkeyuser", this::editKeyUser);
        server.register("Cs1/cloudlock/getlockloglist", this::getLockLogList);
        server.register("Cs1/cloudlock/getkeyshareloglist", this::getKeyShareLogList);
        server.register("Cs1/cloudlock/getkeyshareloginfo", this::getKeyShareLogInfo);
        server.register("Cs1/cloudlock/opkeysharelog", this::opKeyShareLog);
        server.register("Cs1/cloudlock/getkeycheckloglist", this::getKeyCheckLogList);
        server.register("Cs1/cloudlock/askkeycheck", this::askKeyCheck);
        server.register("Cs1/cloudlock/getaskkeycheck", this::getAskKeyCheck);
        server.register("Cs1/cloudlock/gettbckeychecklist", this::getTbcKeyCheckList);
        server.register("Cs1/cloudlock/settbckeycheck", this::setTbcKeyCheck);
        server.register("Cs1/cloudlock/gethelppic", this::getHelpPic);
        server.register("Cs1/common/getcity", this::getCity);
        server.register("Cs1/wuyeservice/getmywuyelist", this::getMyWuyeList);
        server.register("Cs1/wuyeservice/gethotmessage", this::getHotMessage);
        server.register("Cs1/wuyeservice/getnoticelist", this::getNoticeList);
        server.register("Cs1/wuyeservice/getzxcontentlist", this::getZxContentList);
        server.register("Cs1/wuyeservice/getwuyeservicecard", this::getServiceCards);
        server.register("Cs1/wuyeservice/getwuyebxfwtype", this::getBxfwTypes);
        server.register("Cs1/wuyeservice/addmywuyebxfw", this::addBxfw);
        server.register("Cs1/wuyeservice/addbxfwimg", call -> addImage(call, repair(call)));
        server.register("Cs1/wuyeservice/getmybxfwlist", call -> pageOf(call, repairs, "bxfwlist"));
        server.register("Cs1/wuyeservice/getmybxfwinfo", call -> new JSONObject().put("bxfwinfo", out(repair(call))));
        server.register("Cs1/wuyeservice/addfeedback", this::addFeedback);
        server.register("Cs1/wuyeservice/addfeedbackimg", call -> addImage(call, feedback(call)));
        server.register("Cs1/wuyeservice/getmyfeedbacklist", call -> pageOf(call, feedbacks, "feedbacklist"));
        server.register("Cs1/wuyeservice/getmyfeedbackinfo",
                call -> new JSONObject().put("feedbackinfo", out(feedback(call))));
        server.register("Cs1/wuyeservice/getmydjfylist", call -> pageOf(call, fees, "djfylist"));
        server.register("Cs1/wuyeservice/getmydjfyinfo", call -> new JSONObject().put("djfyinfo", out(fee(call))));
        server.register("Cs1/pay/setorderpay", this::setOrderPay);
    }

    // ---- session and user

    private JSONObject getToken(StubServer.Call call) throws Exception {
        JSONObject req = call.req;
        JSONObject session = newSession(req.optString("clienttoken"));
        JSONObject answer = new JSONObject();
        answer.put("upinfo", resolve(seed.getJSONObject("upinfo")));
        answer.put("tokeninfo", out(session));
        answer.put("getcfgflag", req.optInt("getcfgflag"));
        if (req.optInt("getcfgflag") == 1) {
            answer.put("cfginfo", resolve(seed.getJSONObject("cfginfo")));
        }
        answer.put("loginflag", req.optInt("loginflag"));
        if (req.optInt("loginflag") == 1) {
            try {
                answer.put("login_respcode", 0);
                putLogin(answer, logIn(session, req));
            } catch (StubServer.Refusal r) {
                answer.put("login_respcode", r.code);
                answer.put("login_errorcause", r.getMessage());
            }
        }
        return answer;
    }

    private JSONObject getSmsCode(StubServer.Call call) throws Exception {
        String mobile = call.req.optString("mobile");
        if (!mobile.matches("1[0-9]{10}")) {
            throw new StubServer.Refusal(REFUSED, "手机号码格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new JSONObject().put("code", code).put("time", System.currentTimeMillis()));
        System.out.println("[SMS " + mobile + "] " + String.format(seed.getJSONObject("sms").getString("text"), code));
        return new JSONObject();
    }

    private JSONObject login(StubServer.Call call) throws Exception {
        return putLogin(new JSONObject(), logIn(session(call), call.req));
    }

    private JSONObject logout(StubServer.Call call) throws Exception {
        session(call).put("_userid", 0L);
        return new JSONObject();
    }

    private JSONObject setUserInfo(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject req = call.req;
        // the app sends every field: an empty nickname and sex 0 leave them as they are
        if (!req.optString("nickname").isEmpty()) {
            user.put("nickname", req.optString("nickname"));
        }
        if (req.optInt("sex") > 0) {
            user.put("sex", req.optInt("sex"));
        }
        String photo = photo(req, "userphoto_data", "userphoto_ext");
        if (photo != null) {
            user.put("userphoto", photo);
        }
        user.put("updatetime", now());
        return new JSONObject().put("userphoto", user.getString("userphoto"));
    }

    private JSONObject appFeedback(StubServer.Call call) throws Exception {
        if (call.req.optString("content").trim().isEmpty()) {
            throw new StubServer.Refusal(REFUSED, "请输入反馈内容");
        }
        JSONObject fb = new JSONObject(call.req.toString());
        fb.put("createdate", now());
        appFeedbacks.add(fb);
        return new JSONObject();
    }

    /** Each message goes once to each device; sessions of ngjcpm go to its own command. */
    private JSONObject getPushMsg(StubServer.Call call) throws Exception {
        // PushmsgService names the session in the body; the query may carry none ("null")
        boolean inQuery = call.uid != null && !call.uid.isEmpty() && !"null".equals(call.uid);
        String uid = inQuery ? call.uid : call.req.optString("uid");
        String sid = inQuery ? call.sid : call.req.optString("sid");
        if (!sessions.containsKey(uid) && cpmPush != null) {
            return cpmPush.run(call);
        }
        JSONObject session = session(uid, sid);
        JSONObject user = user(session);
        long deviceId = call.req.optLong("deviceid", session.getLong("deviceid"));
        JSONArray list = new JSONArray();
        for (JSONObject msg : pushMsgs) {
            if (msg.getLong("userid") == user.getLong("userid") && delivered.add(deviceId + ":" + msg.getLong("id"))) {
                list.put(out(msg));
            }
        }
        return new JSONObject().put("pushmsglist", list);
    }

    private JSONObject newSession(String clientToken) throws Exception {
        Long deviceId = devices.get(clientToken);
        if (deviceId == null || clientToken.isEmpty()) {
            deviceId = ++nextDeviceId;
            devices.put(clientToken, deviceId);
        }
        JSONObject session = new JSONObject();
        session.put("uid", "u" + randomHex(8));
        session.put("sid", randomHex(16));
        session.put("secretkey", randomHex(8));
        session.put("createtime", System.currentTimeMillis());
        session.put("deviceid", deviceId);
        session.put("_userid", 0L);
        sessions.put(session.getString("uid"), session);
        return session;
    }

    private JSONObject session(StubServer.Call call) throws Exception {
        return session(call.uid, call.sid);
    }

    private JSONObject session(String uid, String sid) throws Exception {
        JSONObject session = sessions.get(uid);
        if (session == null || !session.getString("sid").equals(sid)) {
            JSONObject fresh = newSession("");
            throw new StubServer.Refusal(NEW_TOKEN, "登录已失效，请重新登录", new JSONObject().put("tokeninfo", out(fresh)));
        }
        return session;
    }

    private JSONObject user(StubServer.Call call) throws Exception {
        return user(session(call));
    }

    private JSONObject user(JSONObject session) throws Exception {
        JSONObject user = users.get(session.getLong("_userid"));
        if (user == null) {
            throw new StubServer.Refusal(NOT_LOGGED_IN, "请先登录");
        }
        return user;
    }

    /** Checks the login block (phone + SMS code, or the last logintoken), binds the session to the user. */
    private JSONObject logIn(JSONObject session, JSONObject req) throws Exception {
        String mobile = req.optString("loginid");
        String pw = req.optString("loginpw");
        JSONObject user = userByPhone(mobile);
        boolean byToken = user != null && !pw.isEmpty() && pw.equals(user.optString("_logintoken"));
        if (!byToken) {
            JSONObject sms = smsCodes.get(mobile);
            if (sms == null || !sms.getString("code").equals(pw)) {
                throw new StubServer.Refusal(REFUSED, "验证码错误");
            }
            long valid = seed.getJSONObject("sms").getLong("validseconds") * 1000;
            if (sms.optBoolean("used") || System.currentTimeMillis() - sms.getLong("time") > valid) {
                throw new StubServer.Refusal(REFUSED, "验证码已过期，请重新获取");
            }
            sms.put("used", true);
        }
        if (user == null) {
            user = newUser(mobile);
        }
        user.put("clientloginnum", user.getInt("clientloginnum") + 1);
        user.put("clientlastlogindate", now());
        user.put("_logintoken", randomHex(16));
        session.put("_userid", user.getLong("userid"));
        return user;
    }

    private JSONObject putLogin(JSONObject answer, JSONObject user) throws Exception {
        return answer.put("userinfo", out(user)).put("logintoken", user.getString("_logintoken"));
    }

    private JSONObject userByPhone(String mobile) {
        for (JSONObject user : users.values()) {
            if (user.optString("loginid").equals(mobile)) {
                return user;
            }
        }
        return null;
    }

    /** A new user: a resident of the default community, with its fee items. */
    private JSONObject newUser(String mobile) throws Exception {
        JSONObject defaults = seed.getJSONObject("userdefaults");
        JSONObject wuye = community(defaults.getLong("wuyeid"));
        JSONObject user = new JSONObject();
        user.put("userid", ++nextUserId);
        user.put("wuyeid", wuye.getLong("wuyeid"));
        user.put("loginid", mobile);
        user.put("wuyename", wuye.getString("wuyename"));
        user.put("nickname", mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.put("sex", defaults.getInt("sex"));
        user.put("userphoto", url(defaults.getString("userphoto")));
        for (String n : new String[] {"sendthing_num", "sendsign_num", "recvthing_num", "recvsign_num", "moneytotal",
                "moneyyjtotal", "moneynum", "clientloginnum"}) {
            user.put(n, 0);
        }
        user.put("moneychangedate", "");
        user.put("clientlastlogindate", "");
        user.put("cityid", wuye.getString("cityid"));
        user.put("registtime", now());
        user.put("updatetime", now());
        users.put(user.getLong("userid"), user);
        JSONArray items = seed.getJSONArray("fees");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (item.getLong("wuyeid") != wuye.getLong("wuyeid")) {
                continue;
            }
            JSONObject fee = new JSONObject();
            fee.put("id", ++nextId);
            // prices in fen, as the app shows them (CommonUtils.formatNumber); the order's amount in yuan
            fee.put("orderid", newOrder(user, item.getString("typename"), (item.getDouble("price") + item.getDouble("otprice")) / 100.0));
            for (String n : new String[] {"lotname", "note", "typename", "price", "otprice", "isovertime", "typeid"}) {
                fee.put(n, item.get(n));
            }
            fee.put("paytime", "");
            fee.put("createdate", now());
            fee.put("paytype", 0);
            fee.put("status", 0);
            fee.put("_userid", user.getLong("userid"));
            fee.put("_wuyeid", wuye.getLong("wuyeid"));
            fees.add(0, fee);
        }
        for (JSONObject lock : locks.values()) {
            JSONObject gate = lock.optJSONObject("_gate");
            if (gate != null && gate.getLong("wuyeid") == wuye.getLong("wuyeid")) {
                JSONObject key = newKey(user, lock);
                key.put("type", 0);
                key.put("name", gate.getString("name"));
                key.put("keypassword", gate.getString("pin"));
                key.put("keypassword2", gate.getString("secret"));
                for (String n : new String[] {"can_delete", "can_share", "can_getsharelog"}) {
                    key.put(n, 1);
                }
                for (String n : new String[] {"can_passwd", "can_getkeyuser", "can_getlocklog"}) {
                    key.put(n, 0);
                }
            }
        }
        return user;
    }

    // ---- keys and locks

    private JSONObject bindLock(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject req = call.req;
        String btName = req.optString("lockbtname").trim();
        String pin = req.optString("keypassword");
        String secret = req.optString("keypassword2");
        if (btName.isEmpty() || !pin.matches("[0-9]{6}")) {
            throw new StubServer.Refusal(REFUSED, "门锁或密码不正确");
        }
        try {
            if (Base64.getMimeDecoder().decode(secret).length != 8) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw new StubServer.Refusal(REFUSED, "门锁密钥不正确");
        }
        JSONObject lock = null;
        for (JSONObject l : locks.values()) {
            if (l.getString("lockbtname").equals(btName)) {
                lock = l;
            }
        }
        if (lock != null && lock.getLong("_owner") != user.getLong("userid")) {
            throw new StubServer.Refusal(REFUSED, "该门锁已被他人绑定");
        }
        JSONObject key;
        if (lock == null) {
            lock = new JSONObject();
            lock.put("lockid", String.valueOf(++nextId));
            lock.put("lockbtname", btName);
            lock.put("lockmac", CpmCommands.macOf(btName));
            lock.put("locktype", 0);
            lock.put("lockcreatedate", now());
            lock.put("_owner", user.getLong("userid"));
            locks.put(lock.getString("lockid"), lock);
            key = newKey(user, lock);
            key.put("type", 0);
            for (String n : new String[] {"can_delete", "can_share", "can_passwd", "can_getkeyuser", "can_getsharelog",
                    "can_getlocklog"}) {
                key.put(n, 1);
            }
        } else {
            key = ownerKey(lock);
        }
        // a new bind gives the lock a new secret: every key of the lock takes it
        for (JSONObject k : keysOf(lock)) {
            k.put("keypassword", pin);
            k.put("keypassword2", secret);
        }
        key.put("name", req.optString("name"));
        key.put("casetype", req.optInt("casetype"));
        String photo = photo(req, "photo_data", "photo_ext");
        if (photo != null) {
            key.put("photo", photo);
        }
        lockLog(lock, user, "绑定门锁");
        return new JSONObject().put("keyinfo", keyOut(key));
    }

    private JSONObject getKeyList(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONArray keyList = new JSONArray();
        JSONArray guardList = new JSONArray();
        JSONArray lockList = new JSONArray();
        Set<String> lockIds = new HashSet<String>();
        for (JSONObject key : keys.values()) {
            if (key.getLong("userid") == user.getLong("userid")) {
                (key.getInt("keytype") == 1 ? guardList : keyList).put(keyOut(key));
                if (lockIds.add(key.getString("lockid"))) {
                    lockList.put(out(locks.get(key.getString("lockid"))));
                }
            }
        }
        return new JSONObject().put("keylist", keyList).put("guardlist", guardList).put("locklist", lockList);
    }

    private JSONObject getKeyInfo(StubServer.Call call) throws Exception {
        return new JSONObject().put("keyinfo", keyOut(myKey(call)));
    }

    private JSONObject editKey(StubServer.Call call) throws Exception {
        JSONObject key = myKey(call);
        JSONObject req = call.req;
        if (req.has("name")) {
            key.put("name", req.optString("name"));
        }
        key.put("casetype", req.optInt("casetype", key.getInt("casetype")));
        key.put("pushmsgflag1", req.optInt("pushmsgflag1", key.getInt("pushmsgflag1")));
        key.put("pushmsgflag2", req.optInt("pushmsgflag2", key.getInt("pushmsgflag2")));
        String photo = photo(req, "photo_data", "photo_ext");
        if (photo != null) {
            key.put("photo", photo);
        }
        return new JSONObject().put("keyinfo", keyOut(key));
    }

    /**
     * The owner's delete unbinds the lock with all its keys; a shared key's holder gives back his key only, a gate
     * key's holder his key and the keys he shared from it.
     */
    private JSONObject deleteKey(StubServer.Call call) throws Exception {
        JSONObject key = myKey(call);
        if (key.getInt("can_delete") == 0) {
            throw new StubServer.Refusal(REFUSED, "该钥匙不能删除");
        }
        JSONObject lock = locks.get(key.getString("lockid"));
        for (JSONObject log : shareLogsOf(key)) {
            keys.remove(log.getString("_tokeyid"));
        }
        if (key.getInt("type") == 0 && key.getInt("keytype") == 0) {
            for (JSONObject k : keysOf(lock)) {
                keys.remove(k.getString("keyid"));
            }
            locks.remove(lock.getString("lockid"));
        } else {
            keys.remove(key.getString("keyid"));
        }
        return new JSONObject();
    }

    private JSONObject passwdKey(StubServer.Call call) throws Exception {
        JSONObject key = myKey(call);
        String pin = call.req.optString("keypassword");
        if (key.getInt("can_passwd") == 0) {
            throw new StubServer.Refusal(REFUSED, "该钥匙不能修改密码");
        }
        if (!pin.matches("[0-9]{6}")) {
            throw new StubServer.Refusal(REFUSED, "密码必须为6位数字");
        }
        if (!pin.equals(call.req.optString("keypassword2"))) {
            throw new StubServer.Refusal(REFUSED, "两次输入的密码不一致");
        }
        for (JSONObject k : keysOf(locks.get(key.getString("lockid")))) {
            k.put("keypassword", pin);
        }
        return new JSONObject().put("keyinfo", keyOut(key));
    }

    /** The passwords for an open over the network: one visit of the key, logged. */
    private JSONObject getKeyPasswd(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject key = myKey(call);
        if (key.getInt("type") == 1 && key.getInt("validcheckflag") == 1) {
            throw new StubServer.Refusal(REFUSED, "该钥匙开锁需要钥匙主人确定");
        }
        checkUsable(key);
        visit(key, user, "开锁");
        return new JSONObject().put("keypassword", key.getString("keypassword"))
                .put("keypassword2", key.getString("keypassword2")).put("keyvisits", key.getInt("keyvisits"));
    }

    /** Gives the key to the user of that phone (a phone not yet seen becomes a user). */
    private JSONObject shareKey(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject key = myKey(call);
        JSONObject req = call.req;
        String mobile = req.optString("sharemobile").replaceAll("[^0-9]", "");
        String validFrom = dateTime(req.optString("validfromtime"));
        String validTo = dateTime(req.optString("validtotime"));
        if (key.getInt("can_share") == 0) {
            throw new StubServer.Refusal(REFUSED, "该钥匙不能分享");
        }
        if (!mobile.matches("1[0-9]{10}")) {
            throw new StubServer.Refusal(REFUSED, "手机号码格式不正确");
        }
        if (mobile.equals(user.getString("loginid"))) {
            throw new StubServer.Refusal(REFUSED, "不能分享给自己");
        }
        JSONObject to = userByPhone(mobile);
        if (to == null) {
            to = newUser(mobile);
        }
        JSONObject lock = locks.get(key.getString("lockid"));
        JSONObject shared = null;
        for (JSONObject k : keysOf(lock)) {
            if (k.getLong("userid") == to.getLong("userid") && k.getLong("fromuserid") == user.getLong("userid")) {
                shared = k;
            }
        }
        if (shared == null) {
            shared = newKey(to, lock);
            shared.put("type", 1);
            shared.put("can_delete", 1);
            for (String n : new String[] {"can_share", "can_passwd", "can_getkeyuser", "can_getsharelog",
                    "can_getlocklog"}) {
                shared.put(n, 0);
            }
            shared.put("keypassword", key.getString("keypassword"));
            shared.put("keypassword2", key.getString("keypassword2"));
            shared.put("photo", key.getString("photo"));
            shared.put("casetype", key.getInt("casetype"));
        }
        String name = req.optString("keyname");
        shared.put("name", name.isEmpty() ? key.getString("name") : name);
        shared.put("fromuserid", user.getLong("userid"));
        shared.put("fromusermobile", user.getString("loginid"));
        shared.put("fromusernickname", user.getString("nickname"));
        shared.put("fromuseruserphoto", user.getString("userphoto"));
        shared.put("validfromtime", validFrom);
        shared.put("validtotime", validTo);
        shared.put("validtimeflag", shared.getString("validfromtime").isEmpty()
                && shared.getString("validtotime").isEmpty() ? 0 : 1);
        shared.put("validvisits", req.optInt("validvisits"));
        shared.put("keyvisits", 0);
        shared.put("validnetflag", req.optInt("validnetflag"));
        shared.put("validcheckflag", req.optInt("validcheckflag"));
        shared.put("status", 0);
        JSONObject log = new JSONObject();
        log.put("logid", ++nextId);
        log.put("keyid", key.getString("keyid"));
        log.put("keytype", key.getInt("keytype"));
        log.put("userid", user.getLong("userid"));
        log.put("wuyeid", key.getLong("wuyeid"));
        log.put("wuyename", key.getString("wuyename"));
        log.put("name", shared.getString("name"));
        log.put("touserid", to.getLong("userid"));
        log.put("tousermobile", mobile);
        log.put("tousernickname", to.getString("nickname"));
        log.put("touserphoto", to.getString("userphoto"));
        for (String n : new String[] {"validtimeflag", "validfromtime", "validtotime", "validvisits", "validnetflag",
                "validcheckflag", "status"}) {
            log.put(n, shared.get(n));
        }
        log.put("createdate", now());
        log.put("_tokeyid", shared.getString("keyid"));
        shareLogs.add(0, log);
        push(to, "收到钥匙", user.getString("nickname") + " 分享了钥匙“" + shared.getString("name") + "”给您", 2);
        return new JSONObject();
    }

    /** The holders of the lock's keys: the owner (type 0, manager) and those it was shared to (type 1). */
    private JSONObject getKeyUserList(StubServer.Call call) throws Exception {
        JSONObject key = ownKey(call, "can_getkeyuser");
        JSONArray list = new JSONArray();
        for (JSONObject k : keysOf(locks.get(key.getString("lockid")))) {
            JSONObject holder = users.get(k.getLong("userid"));
            JSONObject ku = new JSONObject();
            ku.put("keyuserid", k.getLong("_no"));
            ku.put("userid", holder.getLong("userid"));
            ku.put("username", k.optString("_username", holder.getString("nickname")));
            ku.put("userphoto", holder.getString("userphoto"));
            ku.put("mobile", holder.getString("loginid"));
            ku.put("type", k.getInt("type") == 0 ? 0 : 1);
            ku.put("lastusedate", k.optString("_lastuse", k.getString("createdate"))); // never used: since its creation
            ku.put("createdate", k.getString("createdate"));
            list.put(ku);
        }
        return new JSONObject().put("keyuserlist", list);
    }

    private JSONObject editKeyUser(StubServer.Call call) throws Exception {
        JSONObject key = ownKey(call, "can_getkeyuser");
        for (JSONObject k : keysOf(locks.get(key.getString("lockid")))) {
            if (k.getLong("_no") == call.req.optLong("keyuserid")) {
                k.put("_username", call.req.optString("username"));
                return new JSONObject();
            }
        }
        throw new StubServer.Refusal(REFUSED, "该用户不存在");
    }

    /** The lock's open records: all for the owner (or one user's with lockuserid), his own for others. */
    private JSONObject getLockLogList(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject key = myKey(call);
        long only = key.getInt("type") == 0 ? call.req.optLong("lockuserid") : user.getLong("userid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject log : lockLogs) {
            if (log.getString("lockid").equals(key.getString("lockid")) && (only <= 0 || log.getLong("userid") == only)) {
                list.add(log);
            }
        }
        return page(new JSONObject(), "lockloglist", list, call.req);
    }

    private JSONObject getKeyShareLogList(StubServer.Call call) throws Exception {
        return page(new JSONObject(), "keyshareloglist", shareLogsOf(ownKey(call, "can_getsharelog")), call.req);
    }

    private JSONObject getKeyShareLogInfo(StubServer.Call call) throws Exception {
        return new JSONObject().put("keyshareloginfo", out(shareLog(call)));
    }

    /** opflag 0 restores the shared key, 1 freezes it, 2 takes it back. */
    private JSONObject opKeyShareLog(StubServer.Call call) throws Exception {
        JSONObject log = shareLog(call);
        int op = call.req.optInt("opflag", -1);
        if (op < 0 || op > 2) {
            throw new StubServer.Refusal(REFUSED, "操作不正确");
        }
        JSONObject shared = keys.get(log.getString("_tokeyid"));
        if (shared == null) {
            throw new StubServer.Refusal(REFUSED, "该钥匙已收回");
        }
        if (op == 2) {
            keys.remove(shared.getString("keyid"));
        } else {
            shared.put("status", op);
        }
        log.put("status", op);
        return new JSONObject();
    }

    /** The asks to open with the keys shared from this key (logid 0), or with one share (logid). */
    private JSONObject getKeyCheckLogList(StubServer.Call call) throws Exception {
        JSONObject key = ownKey(call, "can_getsharelog");
        long logId = call.req.optLong("logid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject log : checkLogs) {
            if (log.getString("_keyid").equals(key.getString("keyid")) && (logId <= 0 || log.getLong("_logid") == logId)) {
                list.add(log);
            }
        }
        return page(new JSONObject(), "keycheckloglist", list, call.req);
    }

    /** A user asks to open with a key shared to him; the answer waits for the owner's settbckeycheck. */
    private JSONObject askKeyCheck(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject key = myKey(call);
        if (key.getInt("type") == 0) {
            throw new StubServer.Refusal(REFUSED, "这是您自己的钥匙，无需申请");
        }
        checkUsable(key);
        JSONObject lock = locks.get(key.getString("lockid"));
        JSONObject owner = users.get(lock.getLong("_owner"));
        JSONObject ask = new JSONObject();
        ask.put("askid", ++nextId);
        ask.put("keyid", key.getString("keyid"));
        ask.put("checkflag", 0);
        ask.put("checktime", "");
        ask.put("status", 0);
        ask.put("keypasswordflag", 0);
        ask.put("createdate", now());
        ask.put("keypassword", "");
        ask.put("keypassword2", "");
        ask.put("keyvisits", key.getInt("keyvisits"));
        ask.put("_userid", user.getLong("userid"));
        ask.put("_owner", owner.getLong("userid"));
        asks.put(ask.getLong("askid"), ask);
        checkLog(key, user.getString("nickname") + " 申请开锁");
        push(owner, "开锁申请", user.getString("nickname") + " 申请用钥匙“" + key.getString("name") + "”开锁", 1);
        return new JSONObject().put("askid", ask.getLong("askid"));
    }

    private JSONObject getAskKeyCheck(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject ask = asks.get(call.req.optLong("askid"));
        if (ask == null || ask.getLong("_userid") != user.getLong("userid")) {
            throw new StubServer.Refusal(REFUSED, "申请不存在");
        }
        return new JSONObject().put("askkeycheckinfo", out(ask));
    }

    /** The owner's asks still waiting for his decision. */
    private JSONObject getTbcKeyCheckList(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONArray list = new JSONArray();
        for (JSONObject ask : asks.values()) {
            if (ask.getLong("_owner") == user.getLong("userid") && ask.getInt("checkflag") == 0) {
                JSONObject key = keys.get(ask.getString("keyid"));
                JSONObject asker = users.get(ask.getLong("_userid"));
                JSONObject tbc = new JSONObject();
                tbc.put("tbcid", ask.getLong("askid"));
                tbc.put("keyid", ownerKey(locks.get(key.getString("lockid"))).getString("keyid"));
                tbc.put("askmobile", asker.getString("loginid"));
                tbc.put("askname", key.optString("_username", asker.getString("nickname")));
                tbc.put("keyname", key.getString("name"));
                tbc.put("createdate", ask.getString("createdate"));
                list.put(tbc);
            }
        }
        return new JSONObject().put("tbckeychecklist", list);
    }

    /** checkflag 1: the asker gets the passwords (one visit of his key); 2: refused. */
    private JSONObject setTbcKeyCheck(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject ask = asks.get(call.req.optLong("tbcid"));
        int flag = call.req.optInt("checkflag");
        if (ask == null || ask.getLong("_owner") != user.getLong("userid") || ask.getInt("checkflag") != 0) {
            throw new StubServer.Refusal(REFUSED, "该申请不存在或已处理");
        }
        if (flag != 1 && flag != 2) {
            throw new StubServer.Refusal(REFUSED, "操作不正确");
        }
        JSONObject key = keys.get(ask.getString("keyid"));
        ask.put("checkflag", key == null ? 2 : flag);
        ask.put("checktime", now());
        JSONObject asker = users.get(ask.getLong("_userid"));
        if (key != null && flag == 1) {
            visit(key, asker, "开锁（钥匙主人同意）");
            ask.put("keypasswordflag", 1);
            ask.put("keypassword", key.getString("keypassword"));
            ask.put("keypassword2", key.getString("keypassword2"));
            ask.put("keyvisits", key.getInt("keyvisits"));
        }
        if (key != null) {
            checkLog(key, asker.getString("nickname") + " 的开锁申请" + (flag == 1 ? "已同意" : "被拒绝"));
        }
        return new JSONObject();
    }

    private JSONObject getHelpPic(StubServer.Call call) throws Exception {
        int type = call.req.optInt("type");
        JSONArray names = seed.getJSONObject("helppics").optJSONArray(String.valueOf(type));
        JSONArray urls = new JSONArray();
        for (int i = 0; names != null && i < names.length(); i++) {
            urls.put(url(names.getString(i)));
        }
        return new JSONObject().put("type", type).put("piclist", urls);
    }

    private JSONObject newKey(JSONObject user, JSONObject lock) throws Exception {
        JSONObject wuye = community(user.getLong("wuyeid"));
        JSONObject key = new JSONObject();
        key.put("_no", ++nextId);
        key.put("keyid", String.valueOf(key.getLong("_no")));
        key.put("userid", user.getLong("userid"));
        key.put("pkeyid", "");
        key.put("lockid", lock.getString("lockid"));
        key.put("lockmac", lock.getString("lockmac"));
        key.put("lockbtname", lock.getString("lockbtname"));
        key.put("keypassword", "");
        key.put("keypassword2", "");
        key.put("name", "");
        key.put("note", "");
        key.put("photo", "");
        key.put("username", user.getString("nickname"));
        key.put("wuyeid", wuye.getLong("wuyeid"));
        key.put("wuyename", wuye.getString("wuyename"));
        key.put("fromuserid", 0);
        key.put("fromusermobile", "");
        key.put("fromusernickname", "");
        key.put("fromuseruserphoto", "");
        key.put("lockuserid", lock.getLong("_owner"));
        key.put("lockwuyeid", wuye.getLong("wuyeid"));
        key.put("keytype", lock.has("_gate") ? 1 : 0);
        key.put("locktype", lock.getInt("locktype"));
        key.put("casetype", 0);
        key.put("pushmsgflag1", 1);
        key.put("pushmsgflag2", 1);
        key.put("validtimeflag", 0);
        key.put("validfromtime", "");
        key.put("validtotime", "");
        key.put("validvisits", 0);
        key.put("keyvisits", 0);
        key.put("validnetflag", 0);
        key.put("validcheckflag", 0);
        key.put("status", 0);
        key.put("createdate", now());
        key.put("sublist", new JSONArray());
        keys.put(key.getString("keyid"), key);
        return key;
    }

    /** The key of the request's keyid, held by the session's user. */
    private JSONObject myKey(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject key = keys.get(call.req.optString("keyid"));
        if (key == null || key.getLong("userid") != user.getLong("userid")) {
            throw new StubServer.Refusal(REFUSED, "钥匙不存在");
        }
        return key;
    }

    /** myKey, when its holder may do what the flag names. */
    private JSONObject ownKey(StubServer.Call call, String canFlag) throws Exception {
        JSONObject key = myKey(call);
        if (key.getInt(canFlag) == 0) {
            throw new StubServer.Refusal(REFUSED, "无权查看");
        }
        return key;
    }

    private List<JSONObject> keysOf(JSONObject lock) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject k : keys.values()) {
            if (k.optString("lockid").equals(lock.optString("lockid"))) {
                list.add(k);
            }
        }
        return list;
    }

    private JSONObject ownerKey(JSONObject lock) throws Exception {
        for (JSONObject k : keysOf(lock)) {
            if (k.getLong("userid") == lock.getLong("_owner")) {
                return k;
            }
        }
        throw new StubServer.Refusal(REFUSED, "钥匙不存在");
    }

    private List<JSONObject> shareLogsOf(JSONObject key) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject log : shareLogs) {
            if (log.getString("keyid").equals(key.getString("keyid"))) {
                list.add(log);
            }
        }
        return list;
    }

    private JSONObject shareLog(StubServer.Call call) throws Exception {
        for (JSONObject log : shareLogsOf(ownKey(call, "can_getsharelog"))) {
            if (log.getLong("logid") == call.req.optLong("logid")) {
                return log;
            }
        }
        throw new StubServer.Refusal(REFUSED, "分享记录不存在");
    }

    /** Keys out of their time window or visits answer "expired"; frozen keys don't open. */
    private void checkUsable(JSONObject key) throws Exception {
        int status = keyOut(key).getInt("status");
        if (status == 1) {
            throw new StubServer.Refusal(REFUSED, "该钥匙已被冻结");
        }
        if (status == 2) {
            throw new StubServer.Refusal(REFUSED, "该钥匙已过期");
        }
    }

    private JSONObject keyOut(JSONObject key) throws Exception {
        JSONObject out = out(key);
        if (out.getInt("status") == 0) {
            long now = System.currentTimeMillis();
            boolean early = key.getInt("validtimeflag") == 1 && time(key.getString("validfromtime"), 0) > now;
            boolean late = key.getInt("validtimeflag") == 1 && time(key.getString("validtotime"), Long.MAX_VALUE) < now;
            boolean used = key.getInt("validvisits") > 0 && key.getInt("keyvisits") >= key.getInt("validvisits");
            out.put("status", early || late || used ? 2 : 0);
        }
        if (key.getInt("keytype") == 1) { // a gate key's one sub-key: the gate it opens
            JSONObject gate = new JSONObject().put("pkeyid", key.getString("keyid"));
            for (String n : new String[] {"keyid", "name", "lockid", "lockmac", "keypassword", "keypassword2"}) {
                gate.put(n, key.get(n));
            }
            out.put("sublist", new JSONArray().put(gate));
        }
        return out;
    }

    private void visit(JSONObject key, JSONObject user, String content) throws Exception {
        key.put("keyvisits", key.getInt("keyvisits") + 1);
        key.put("_lastuse", now());
        lockLog(locks.get(key.getString("lockid")), user, content);
    }

    private void lockLog(JSONObject lock, JSONObject user, String content) throws Exception {
        JSONObject log = new JSONObject();
        log.put("logid", ++nextId);
        log.put("lockid", lock.getString("lockid"));
        log.put("userid", user.getLong("userid"));
        log.put("usermobile", user.getString("loginid"));
        log.put("usernickname", user.getString("nickname"));
        log.put("userphoto", user.getString("userphoto"));
        log.put("content", content);
        log.put("createdate", now());
        lockLogs.add(0, log);
    }

    /** A line in the check log of the share that gave this (shared) key. */
    private void checkLog(JSONObject shared, String content) throws Exception {
        for (JSONObject share : shareLogs) {
            if (share.getString("_tokeyid").equals(shared.getString("keyid"))) {
                JSONObject log = new JSONObject();
                log.put("logid", ++nextId);
                log.put("content", content);
                log.put("createdate", now());
                log.put("_logid", share.getLong("logid"));
                log.put("_keyid", share.getString("keyid"));
                checkLogs.add(0, log);
                return;
            }
        }
    }

    /** A push message; its u (PushMessage.userName, opened with ACTION_VIEW) is the message's page. */
    private void push(JSONObject user, String title, String text, int t1) throws Exception {
        JSONObject msg = new JSONObject();
        msg.put("id", ++nextId);
        msg.put("dataid", msg.getLong("id"));
        msg.put("userid", user.getLong("userid"));
        msg.put("msgtitle", title);
        msg.put("msgtext", text);
        msg.put("pushtime", now());
        msg.put("t1", t1);
        msg.put("t2", 0);
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p><p>" + msg.getString("pushtime") + "</p></body></html>";
        msg.put("u", server.publish("html", page.getBytes(StandardCharsets.UTF_8)));
        pushMsgs.add(msg);
    }

    // ---- property services

    private JSONObject getCity(StubServer.Call call) throws Exception {
        JSONObject req = call.req;
        JSONArray cities = seed.getJSONArray("cities");
        JSONArray list = new JSONArray();
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            boolean open = !communitiesOf(city.getString("cityid")).isEmpty();
            if ((req.optInt("openflag") != 1 || open)
                    && (req.optString("provinceid").isEmpty() || req.optString("provinceid").equals(city.getString("provinceid")))
                    && (req.optString("cityname").isEmpty() || city.getString("cityname").contains(req.optString("cityname")))) {
                list.put(new JSONObject(city.toString()));
            }
        }
        return new JSONObject().put("total", list.length()).put("citylist", list);
    }

    /** cityid "": the user's communities; else the communities of that city. */
    private JSONObject getMyWuyeList(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        String cityId = call.req.optString("cityid");
        JSONArray list = new JSONArray();
        if (cityId.isEmpty()) {
            if (user.getLong("wuyeid") > 0) {
                list.put(community(user.getLong("wuyeid")));
            }
        } else {
            for (JSONObject wuye : communitiesOf(cityId)) {
                list.put(wuye);
            }
        }
        return new JSONObject().put("wuyelist", list);
    }

    /** The community's top notices for the banner, and the community. */
    private JSONObject getHotMessage(StubServer.Call call) throws Exception {
        JSONObject wuye = community(wuyeId(call));
        JSONArray list = new JSONArray();
        for (JSONObject notice : notices(wuye.getLong("wuyeid"), 1)) {
            list.put(notice);
        }
        return new JSONObject().put("informationlist", list).put("wuyeinfo", wuye);
    }

    /** All top notices (page 1 only), and a page of the other notices. */
    private JSONObject getNoticeList(StubServer.Call call) throws Exception {
        long wuyeId = community(wuyeId(call)).getLong("wuyeid");
        JSONArray top = new JSONArray();
        if (call.req.optInt("pageno", 1) <= 1) {
            for (JSONObject notice : notices(wuyeId, 1)) {
                top.put(notice);
            }
        }
        JSONObject answer = page(new JSONObject(), "noticelist", notices(wuyeId, 0), call.req);
        return answer.put("topnoticelist", top);
    }

    private JSONObject getZxContentList(StubServer.Call call) throws Exception {
        return page(new JSONObject(), "zxcontentlist", seedList("news", -1), call.req);
    }

    private JSONObject getServiceCards(StubServer.Call call) throws Exception {
        user(call);
        List<JSONObject> cards = seedList("servicecards", community(wuyeId(call)).getLong("wuyeid"));
        return new JSONObject().put("total", cards.size()).put("servicecardlist", new JSONArray(cards));
    }

    private JSONObject getBxfwTypes(StubServer.Call call) throws Exception {
        user(call);
        JSONArray types = new JSONArray();
        JSONArray subTypes = new JSONArray();
        for (JSONObject type : seedList("repairtypes", community(wuyeId(call)).getLong("wuyeid"))) {
            (type.getLong("parentid") == 0 ? types : subTypes).put(type);
        }
        return new JSONObject().put("bxtypelist", types).put("bxsubtypelist", subTypes);
    }

    /** A repair order of the user: its dataid, and the orderid of its service fee. */
    private JSONObject addBxfw(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        long wuyeId = community(wuyeId(call)).getLong("wuyeid");
        JSONObject type = null;
        JSONObject subType = null;
        for (JSONObject t : seedList("repairtypes", wuyeId)) {
            if (t.getLong("id") == call.req.optLong("typeid") && t.getLong("parentid") == 0) {
                type = t;
            }
            if (t.getLong("id") == call.req.optLong("subtypeid") && t.getLong("parentid") == call.req.optLong("typeid")) {
                subType = t;
            }
        }
        if (type == null || subType == null) {
            throw new StubServer.Refusal(REFUSED, "请选择报修类型");
        }
        if (call.req.optString("content").trim().isEmpty()) {
            throw new StubServer.Refusal(REFUSED, "请输入报修内容");
        }
        JSONObject repair = record(user, wuyeId);
        repair.put("bxfwtypename", type.getString("name"));
        repair.put("bxfwname", subType.getString("name"));
        repair.put("statusstr", "待受理");
        repair.put("createtime", now());
        repair.put("svprice", subType.getLong("price"));
        repair.put("status", 0);
        repair.put("content", call.req.optString("content"));
        repair.put("paytype", 0);
        repair.put("paytypestr", "未支付");
        repair.put("_orderid", newOrder(user, subType.getString("name"), subType.getLong("price") / 100.0));
        repairs.add(0, repair);
        return new JSONObject().put("dataid", repair.getLong("id")).put("orderid", repair.getLong("_orderid"));
    }

    private JSONObject addFeedback(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        if (call.req.optString("content").trim().isEmpty()) {
            throw new StubServer.Refusal(REFUSED, "请输入反馈内容");
        }
        JSONObject fb = record(user, community(wuyeId(call)).getLong("wuyeid"));
        fb.put("type", call.req.optInt("flag"));
        fb.put("typename", call.req.optInt("flag") == 0 ? "表扬" : "批评");
        fb.put("content", call.req.optString("content"));
        fb.put("createdate", now());
        fb.put("status", 0);
        fb.put("showflag", call.req.optInt("showflag"));
        fb.put("replycontent", "");
        fb.put("replytime", "");
        feedbacks.add(0, fb);
        return new JSONObject().put("dataid", fb.getLong("id"));
    }

    /** One photo of a repair or feedback, imgindex 1..10. */
    private JSONObject addImage(StubServer.Call call, JSONObject record) throws Exception {
        int index = call.req.optInt("imgindex");
        if (index < 1 || index > 10) {
            throw new StubServer.Refusal(REFUSED, "图片序号不正确");
        }
        String photo = photo(call.req, "photo_data", "photo_ext");
        if (photo == null) {
            throw new StubServer.Refusal(REFUSED, "图片数据不正确");
        }
        record.put("imgurl" + index, photo);
        return new JSONObject().put("imgindex", index);
    }

    private JSONObject setOrderPay(StubServer.Call call) throws Exception {
        JSONObject user = user(call);
        JSONObject order = orders.get(call.req.optLong("orderid"));
        if (order == null || order.getLong("_userid") != user.getLong("userid")) {
            throw new StubServer.Refusal(REFUSED, "订单不存在");
        }
        if (order.getInt("status") != 0) {
            throw new StubServer.Refusal(REFUSED, "订单已支付");
        }
        int payType = call.req.optInt("paytype");
        JSONObject pay = seed.getJSONObject("pay");
        JSONObject answer = new JSONObject().put("paytype", payType);
        String orderId = String.valueOf(order.getLong("orderid"));
        String amount = String.format("%.2f", order.getDouble("amount"));
        if (payType == 1) {
            String info = "partner=\"" + pay.getString("zfb_partner") + "\"&seller_id=\"" + pay.getString("zfb_seller")
                    + "\"&out_trade_no=\"" + orderId + "\"&subject=\"" + order.getString("subject")
                    + "\"&body=\"" + order.getString("subject") + "\"&total_fee=\"" + amount + "\"";
            answer.put("zfb_payparam", info + "&sign=\"" + CpmCommands.md5(info) + "\"&sign_type=\"RSA\"");
        } else if (payType == 2) {
            JSONObject wx = new JSONObject();
            wx.put("appid", pay.getString("wx_appid"));
            wx.put("package", "Sign=WXPay");
            wx.put("partnerid", pay.getString("wx_partnerid"));
            wx.put("prepayid", "wx" + orderId + randomHex(6));
            wx.put("noncestr", randomHex(16));
            wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            wx.put("sign", CpmCommands.md5(wx.toString()).toUpperCase());
            answer.put("wx_payparam", wx);
        } else if (payType != 3) {
            throw new StubServer.Refusal(REFUSED, "请选择支付方式");
        }
        order.put("paytype", payType);
        return answer;
    }

    private long newOrder(JSONObject user, String subject, double amount) throws Exception {
        JSONObject order = new JSONObject();
        order.put("orderid", ++nextId);
        order.put("subject", subject);
        order.put("amount", amount);
        order.put("status", 0);
        order.put("paytype", 0);
        order.put("_userid", user.getLong("userid"));
        orders.put(order.getLong("orderid"), order);
        return order.getLong("orderid");
    }

    private JSONObject record(JSONObject user, long wuyeId) throws Exception {
        JSONObject record = new JSONObject();
        record.put("id", ++nextId);
        for (int i = 1; i <= 10; i++) {
            record.put("imgurl" + i, "");
        }
        record.put("_userid", user.getLong("userid"));
        record.put("_wuyeid", wuyeId);
        return record;
    }

    private JSONObject repair(StubServer.Call call) throws Exception {
        return mine(call, repairs, "报修记录不存在");
    }

    private JSONObject feedback(StubServer.Call call) throws Exception {
        return mine(call, feedbacks, "反馈记录不存在");
    }

    private JSONObject fee(StubServer.Call call) throws Exception {
        return mine(call, fees, "缴费记录不存在");
    }

    /** The record of the request's dataid, the session user's. */
    private JSONObject mine(StubServer.Call call, List<JSONObject> records, String unknown) throws Exception {
        JSONObject user = user(call);
        for (JSONObject r : records) {
            if (r.getLong("id") == call.req.optLong("dataid") && r.getLong("_userid") == user.getLong("userid")) {
                return r;
            }
        }
        throw new StubServer.Refusal(REFUSED, unknown);
    }

    /** A page of the session user's records in the request's community. */
    private JSONObject pageOf(StubServer.Call call, List<JSONObject> records, String listKey) throws Exception {
        JSONObject user = user(call);
        long wuyeId = community(wuyeId(call)).getLong("wuyeid");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : records) {
            if (r.getLong("_userid") == user.getLong("userid") && r.getLong("_wuyeid") == wuyeId) {
                list.add(r);
            }
        }
        return page(new JSONObject(), listKey, list, call.req);
    }

    /** The request's community: key wuyeid, else the blank key some requests put it under, else the user's. */
    private long wuyeId(StubServer.Call call) throws Exception {
        long id = call.req.optLong("wuyeid", call.req.optLong("", 0));
        return id > 0 ? id : user(call).getLong("wuyeid");
    }

    private JSONObject community(long wuyeId) throws Exception {
        JSONArray list = seed.getJSONArray("communities");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getLong("wuyeid") == wuyeId) {
                return wuyeInfo(list.getJSONObject(i));
            }
        }
        throw new StubServer.Refusal(REFUSED, "社区不存在");
    }

    private List<JSONObject> communitiesOf(String cityId) throws Exception {
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray list = seed.getJSONArray("communities");
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString("cityid").equals(cityId)) {
                found.add(wuyeInfo(list.getJSONObject(i)));
            }
        }
        return found;
    }

    private JSONObject wuyeInfo(JSONObject wuye) throws Exception {
        JSONObject info = new JSONObject(wuye.toString());
        JSONArray cities = seed.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject city = cities.getJSONObject(i);
            if (city.getString("cityid").equals(wuye.getString("cityid"))) {
                info.put("cityname", city.getString("cityname"));
                info.put("citypy1", city.getString("citypy1"));
                info.put("citypy2", city.getString("citypy2"));
            }
        }
        return info;
    }

    private List<JSONObject> notices(long wuyeId, int top) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject notice : seedList("notices", wuyeId)) {
            if (notice.getInt("top") == top) {
                notice.remove("top");
                list.add(notice);
            }
        }
        return list;
    }

    /** The seed's list with URLs resolved; with wuyeId >= 0 only that community's items. */
    private List<JSONObject> seedList(String name, long wuyeId) throws Exception {
        List<JSONObject> list = new ArrayList<JSONObject>();
        JSONArray items = seed.getJSONArray(name);
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = resolve(items.getJSONObject(i));
            if (wuyeId < 0 || item.getLong("wuyeid") == wuyeId) {
                list.add(item);
            }
        }
        return list;
    }

    // ---- helpers

    /** total and the page pageno (from 1) of pagenum items. */
    private JSONObject page(JSONObject answer, String listKey, List<JSONObject> all, JSONObject req) throws Exception {
        int pageNo = Math.max(1, req.optInt("pageno", 1));
        int pageNum = req.optInt("pagenum", 20) > 0 ? req.optInt("pagenum", 20) : 20;
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageNum; i < all.size() && i < pageNo * pageNum; i++) {
            page.put(out(all.get(i)));
        }
        return answer.put("total", all.size()).put(listKey, page);
    }

    /** A copy without the keys only the server keeps (those starting with "_"). */
    private static JSONObject out(JSONObject record) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        for (Iterator<String> it = record.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.startsWith("_")) {
                copy.remove(key);
            }
        }
        return copy;
    }

    /** A copy of a seed object with its img:/page: references turned into URLs. */
    private JSONObject resolve(JSONObject item) throws Exception {
        JSONObject copy = new JSONObject(item.toString());
        for (Iterator<String> it = item.keys(); it.hasNext(); ) {
            String key = it.next();
            if (item.get(key) instanceof String) {
                copy.put(key, url(item.getString(key)));
            }
        }
        return copy;
    }

    /** img:NAME and page:NAME of the seed, published once; anything else as it is. */
    private String url(String ref) throws Exception {
        boolean img = ref.startsWith("img:");
        if (!img && !ref.startsWith("page:")) {
            return ref;
        }
        String url = published.get(ref);
        if (url == null) {
            String name = ref.substring(ref.indexOf(':') + 1);
            url = img ? server.publish("png", Base64.getDecoder().decode(seed.getJSONObject("images").getString(name)))
                    : server.publish("html", seed.getJSONObject("pages").getString(name).getBytes(StandardCharsets.UTF_8));
            published.put(ref, url);
        }
        return url;
    }

    /** A photo of the request (base64, as FileUtils makes it), published; null when there is none. */
    private String photo(JSONObject req, String dataKey, String extKey) throws Exception {
        String data = req.optString(dataKey);
        if (data.isEmpty()) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new StubServer.Refusal(REFUSED, "图片数据不正确");
        }
        if (bytes.length == 0) {
            throw new StubServer.Refusal(REFUSED, "图片数据不正确");
        }
        String ext = req.optString(extKey).replaceAll("[^A-Za-z0-9]", "");
        return server.publish(ext.isEmpty() ? "jpg" : ext, bytes);
    }

    private String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        random.nextBytes(data);
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static long time(String text, long none) {
        for (String format : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(format);
                f.setLenient(false);
                long t = f.parse(text.trim()).getTime();
                return format.length() == 10 && none == Long.MAX_VALUE ? t + 86400000L - 1 : t;
            } catch (ParseException e) {
                // next format
            }
        }
        return none;
    }

    /** A time of a request as a datetime column keeps it, yyyy-MM-dd HH:mm:ss; "" when none is sent. */
    private static String dateTime(String text) {
        if (text.trim().isEmpty()) {
            return "";
        }
        long t = time(text, -1);
        if (t == -1) {
            throw new StubServer.Refusal(REFUSED, "时间格式不正确");
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
