// Part of the server stand-in (see StubServer): the commands of ngjcpm (ngjcpm/cmd/*), on in-memory state.
//
// Sessions: Cs2/sso/gettoken issues a session (tokeninfo uid/sid); every other command names it in the query
// (?uid=&sid=; getpushmsg also in its body). Login binds the session to a property manager, logout unbinds it.
// Refusals: respcode 1 = refused (unknown user, wrong code, unknown lock, bad data),
//           respcode 3 = no session (uid/sid missing or unknown) or not logged in.
//
// The lock and its open data (what the lock stand-in checks):
// - A lock's Bluetooth name is "TN" + the 12 hex digits of its MAC: lockbtname "TNC8FD194A2B01" is lockmac
//   "C8:FD:19:4A:2B:01". (Any other name gets the MAC made of the first 6 bytes of MD5(name), upper-case hex.)
// - bindlock gets lockpassword = the lock's PIN (6 digits, typed by the user and checked by the lock in the bind
//   frame) and lockpassword2 = the lock's secret (Base64 of the 8 bytes the lock answered the bind frame with).
// - The lock list hands out lockpassword2 = that secret and lockpassword = Base64 of the 20 bytes the app writes to
//   the lock to open it (ngjcpm BluetoothService.openLock/sendEncoded sends them as they are). They are the frame
//   ngjspp's BluetoothService.sendVerifyCommand builds for the same lock, so one lock stand-in checks both:
//     P[0..7]  = the 8 secret bytes, P[8..13] = the PIN digits as values 0..9, P[14] = XOR of P[0..13];
//     C[0..15] = AES/ECB/PKCS5Padding of P (15 bytes -> one block) with the key of 16 zero bytes;
//     frame    = 5A E1 10 C[0..15] X, X = XOR of frame[1..18].
//   The lock stand-in (src/test/java/com/rennenex/lockstub/StubLock.java) checks this frame.
// - passwdlock changes the PIN (after the app has changed it on the lock with AT+PSW), so the open data changes.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

class CpmCommands {
    static final int REFUSED = 1;
    static final int NO_SESSION = 3;

    /** One session, issued by gettoken. */
    static class Session {
        String uid;
        String sid;
        String secretKey;
        long deviceId;
        long wymgId;
    }

    private final StubServer server;
    private final JSONObject seed;
    private final JSONObject community;
    private final Map<String, Session> sessions = new HashMap<String, Session>();
    private final Map<String, Long> devices = new HashMap<String, Long>();
    private final Map<Long, JSONObject> managers = new TreeMap<Long, JSONObject>();
    private final Map<Long, JSONObject> lockModels = new TreeMap<Long, JSONObject>();
    private final Map<Long, JSONObject> locks = new TreeMap<Long, JSONObject>();
    private final List<JSONObject> lockLogs = new ArrayList<JSONObject>();
    private final List<JSONObject> pushMsgs = new ArrayList<JSONObject>();
    private final Set<String> delivered = new HashSet<String>();
    private final Map<Integer, JSONArray> helpPics = new HashMap<Integer, JSONArray>();
    private final List<JSONObject> feedbacks = new ArrayList<JSONObject>();
    private final SecureRandom random = new SecureRandom();
    private final byte[] placeholder;
    private JSONObject cfgInfo;
    private long nextLockId = 1;
    private long nextLogId = 1;
    private long nextDeviceId = 1;
    private int nextUid = 1;

    static void register(StubServer server) throws Exception {
        new CpmCommands(server).registerAll();
    }

    private CpmCommands(StubServer server) throws Exception {
        this.server = server;
        seed = StubServer.seed("ngjcpm.json");
        community = seed.getJSONObject("community");
        placeholder = Base64.getDecoder().decode(seed.getString("placeholder_png"));
        String guardPhoto = server.publish("png", placeholder);
        JSONArray list = seed.getJSONArray("managers");
        for (int i = 0; i < list.length(); i++) {
            JSONObject m = list.getJSONObject(i);
            JSONObject user = new JSONObject();
            user.put("wymgid", m.getLong("wymgid"));
            user.put("loginid", m.getString("loginid"));
            user.put("password", md5(m.getString("password")));
            user.put("wymgname", m.getString("name"));
            user.put("wymgsex", m.getInt("sex"));
            user.put("wymgphoto", server.publish("png", placeholder));
            user.put("guardphoto", guardPhoto);
            user.put("clientloginnum", 0);
            user.put("clientlastlogindate", "");
            managers.put(m.getLong("wymgid"), user);
        }
        list = seed.getJSONArray("lockmodels");
        for (int i = 0; i < list.length(); i++) {
            JSONObject xh = new JSONObject(list.getJSONObject(i).toString());
            xh.put("lockxhimg", server.publish("png", placeholder));
            lockModels.put(xh.getLong("lxhid"), xh);
        }
        list = seed.getJSONArray("locks");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            JSONObject lock = newLock(s.getString("lockbtname"), s.getString("secret"), s.getString("pin"),
                    s.getString("lockname"), s.getLong("lockxhid"));
            lock.put("locknote", s.getString("locknote"));
            lock.put("wyusernum", s.getLong("wyusernum"));
            lock.put("lockcreatedate", s.getString("createdate"));
        }
        JSONObject pics = seed.getJSONObject("helppics");
        for (Iterator<String> it = pics.keys(); it.hasNext(); ) {
            String type = it.next();
            JSONArray urls = new JSONArray();
            for (int i = 0; i < pics.getInt(type); i++) {
                urls.put(server.publish("png", placeholder));
            }
            helpPics.put(Integer.parseInt(type), urls);
        }
        JSONObject cfg = seed.getJSONObject("cfginfo");
        cfgInfo = new JSONObject();
        cfgInfo.put("servicetel2", cfg.getString("servicetel2"));
        JSONObject pages = cfg.getJSONObject("pages");
        for (Iterator<String> it = pages.keys(); it.hasNext(); ) {
            String key = it.next();
            // MyWebView appends &uid=&sid= to a page URL that has a query
            cfgInfo.put(key, server.publish("html", pages.getString(key).getBytes(StandardCharsets.UTF_8)) + "?v=1");
        }
        list = seed.getJSONArray("pushmsgs");
        for (int i = 0; i < list.length(); i++) {
            JSONObject s = list.getJSONObject(i);
            addPushMsg(s.getLong("wymgid"), s.getString("msgtitle"), s.getString("msgtext"), s.getInt("t1"),
                    s.getInt("t2"), s.getString("pushtime"));
        }
    }

    private void registerAll() {
        server.register("Cs2/sso/gettoken", this::getToken);
        server.register("Cs2/sso/login", call -> {
            JSONObject answer = new JSONObject();
            login(session(call), call.req, answer);
            return answer;
        });
        server.register("Cs2/sso/logout", call -> {
            session(call).wymgId = 0;
            return new JSONObject();
        });
        server.register("Cs2/wymg/getuserinfo", call -> new JSONObject().put("wymginfo", userInfo(manager(call))));
        server.register("Cs2/wymg/setuserinfo", this::setUserInfo);
        server.register("Cs2/wymg/editpasswd", call -> {
            JSONObject user = manager(call);
            if (!user.getString("password").equalsIgnoreCase(call.req.optString("oldpasswd"))) {
                throw new StubServer.Refusal(REFUSED, "原密码错误");
            }
            if (call.req.optString("newpasswd").isEmpty()) {
                throw new StubServer.Refusal(REFUSED, "新密码不能为空");
            }
            user.put("password", call.req.getString("newpasswd").toLowerCase());
            return new JSONObject();
        });
        server.register("Cs2/wymg/feedback", call -> {
            Session session = session(call);
            if (call.req.optString("content").trim().isEmpty()) {
                throw new StubServer.Refusal(REFUSED, "反馈内容不能为空");
            }
            JSONObject fb = new JSONObject();
            fb.put("wymgid", session.wymgId);
            fb.put("content", call.req.getString("content"));
            fb.put("name", call.req.optString("name"));
            fb.put("mobile", call.req.optString("mobile"));
            fb.put("createdate", now());
            feedbacks.add(fb);
            return new JSONObject();
        });
        server.register("Cs2/guard/gethelppic", call -> {
            session(call);
            int type = call.req.optInt("type", 1);
            JSONArray urls = helpPics.get(type);
            return new JSONObject().put("type", type).put("piclist", urls == null ? new JSONArray() : urls);
        });
        server.register("Cs2/guard/getlockxhlist", call -> {
            session(call);
            return new JSONObject().put("lockxhlist", new JSONArray(lockModels.values()));
        });
        server.register("Cs2/guard/bindlock", this::bindLock);
        server.register("Cs2/guard/getlocklist", call -> {
            manager(call);
            JSONArray list = new JSONArray();
            for (JSONObject lock : locks.values()) {
                list.put(lockInfo(lock));
            }
            return new JSONObject().put("locklist", list);
        });
        server.register("Cs2/guard/getlockinfo", call -> {
            manager(call);
            return new JSONObject().put("lockinfo", lockInfo(lock(call.req.optLong("lockid"))));
        });
        server.register("Cs2/guard/editlock", call -> {
            manager(call);
            JSONObject lock = lock(call.req.optLong("lockid"));
            if (call.req.optString("name").trim().isEmpty()) {
                throw new StubServer.Refusal(REFUSED, "门禁名称不能为空");
            }
            lock.put("lockname", call.req.getString("name"));
            return new JSONObject().put("lockinfo", lockInfo(lock));
        });
        server.register("Cs2/guard/deletelock", call -> {
            manager(call);
            long lockId = lock(call.req.optLong("lockid")).getLong("lockid");
            locks.remove(lockId);
            lockLogs.removeIf(log -> log.optLong("lockid") == lockId);
            return new JSONObject();
        });
        server.register("Cs2/guard/passwdlock", call -> {
            manager(call);
            JSONObject lock = lock(call.req.optLong("lockid"));
            String pin = call.req.optString("lockpassword");
            if (!pin.matches("[0-9]{6}")) {
                throw new StubServer.Refusal(REFUSED, "门禁密码须为6位数字");
            }
            lock.put("pin", pin);
            return new JSONObject();
        });
        server.register("Cs2/guard/uploadlocklog", this::uploadLockLog);
        server.register("Cs2/guard/getlockloglist", this::getLockLogList);
        server.register("Cs1/pushmsg/getpushmsg", this::getPushMsg);
    }

    // ---- sso

    private JSONObject getToken(StubServer.Call call) throws Exception {
        JSONObject req = call.req;
        Session session = new Session();
        session.uid = "cpm" + (nextUid++);
        session.sid = randomHex(16);
        session.secretKey = randomHex(8);
        String clientToken = req.optString("clienttoken");
        Long deviceId = devices.get(clientToken);
        if (deviceId == null) {
            deviceId = nextDeviceId++;
            devices.put(clientToken, deviceId);
        }
        session.deviceId = deviceId;
        sessions.put(session.uid, session);

        JSONObject answer = new JSONObject();
        answer.put("upinfo", new JSONObject(seed.getJSONObject("upinfo").toString()));
        JSONObject token = new JSONObject();
        token.put("uid", session.uid);
        token.put("sid", session.sid);
        token.put("secretkey", session.secretKey);
        token.put("createtime", System.currentTimeMillis());
        token.put("deviceid", session.deviceId);
        answer.put("tokeninfo", token);
        int cfgFlag = req.optInt("getcfgflag") == 1 ? 1 : 0;
        answer.put("getcfgflag", cfgFlag);
        if (cfgFlag == 1) {
            answer.put("cfginfo", cfgInfo);
        }
        int loginFlag = req.optInt("loginflag") == 1 ? 1 : 0;
        answer.put("loginflag", loginFlag);
        if (loginFlag == 1) {
            try {
                login(session, req, answer);
                answer.put("login_respcode", 0);
            } catch (StubServer.Refusal r) {
                answer.put("login_respcode", r.code);
                answer.put("login_errorcause", r.getMessage());
            }
        }
        return answer;
    }

    /** Checks loginid and loginpw (CryptoUtils.encode: Base64 of the UTF-8 code), binds the session. */
    private void login(Session session, JSONObject req, JSONObject answer) throws Exception {
        JSONObject user = null;
        for (JSONObject m : managers.values()) {
            if (m.getString("loginid").equals(req.optString("loginid"))) {
                user = m;
            }
        }
        if (user == null) {
            throw new StubServer.Refusal(REFUSED, "用户不存在");
        }
        String code;
        try {
            code = new String(Base64.getMimeDecoder().decode(req.optString("loginpw")), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            code = "";
        }
        if (!md5(code).equals(user.getString("password"))) {
            throw new StubServer.Refusal(REFUSED, "验证码错误");
        }
        session.wymgId = user.getLong("wymgid");
        user.put("clientloginnum", user.getInt("clientloginnum") + 1);
        answer.put("wymginfo", userInfo(user));
        user.put("clientlastlogindate", now());
        answer.put("logintoken", randomHex(16));
    }

    // ---- wymg

    private JSONObject setUserInfo(StubServer.Call call) throws Exception {
        JSONObject user = manager(call);
        JSONObject req = call.req;
        if (!req.optString("name").trim().isEmpty()) {
            user.put("wymgname", req.getString("name").trim());
        }
        if (req.optInt("sex") == 1 || req.optInt("sex") == 2) {
            user.put("wymgsex", req.getInt("sex"));
        }
        if (!req.optString("photo_data").isEmpty()) {
            byte[] photo;
            try {
                photo = Base64.getMimeDecoder().decode(req.getString("photo_data"));
            } catch (IllegalArgumentException e) {
                throw new StubServer.Refusal(REFUSED, "头像数据无效");
            }
            String ext = req.optString("photo_ext");
            user.put("wymgphoto", server.publish(ext.matches("[A-Za-z0-9]{1,5}") ? ext : "jpg", photo));
        }
        return new JSONObject().put("wymginfo", userInfo(user));
    }

    // ---- guard

    private JSONObject bindLock(StubServer.Call call) throws Exception {
        manager(call);
        JSONObject req = call.req;
        String btName = req.optString("lockbtname").trim();
        if (btName.isEmpty()) {
            throw new StubServer.Refusal(REFUSED, "门禁名称无效");
        }
        for (JSONObject lock : locks.values()) {
            if (lock.getString("lockbtname").equals(btName)) {
                throw new StubServer.Refusal(REFUSED, "该门禁已绑定");
            }
        }
        String pin = req.optString("lockpassword");
        if (!pin.matches("[0-9]{6}")) {
            throw new StubServer.Refusal(REFUSED, "门禁密码须为6位数字");
        }
        String secret = req.optString("lockpassword2").trim();
        try {
            if (Base64.getMimeDecoder().decode(secret).length != 8) {
                throw new IllegalArgumentException();
            }
        } catch (IllegalArgumentException e) {
            throw new StubServer.Refusal(REFUSED, "门禁密钥无效");
        }
        long xhId = req.optLong("lockxhid");
        if (!lockModels.containsKey(xhId)) {
            throw new StubServer.Refusal(REFUSED, "未知的门禁型号");
        }
        String name = req.optString("name").trim();
        return new JSONObject().put("lockinfo", lockInfo(newLock(btName, secret, pin, name.isEmpty() ? btName : name, xhId)));
    }

    /** logdata = "lockid,type,usestatus,errorcode,time," as MainActivity/ManagerGateLockActivity fill it. */
    private JSONObject uploadLockLog(StubServer.Call call) throws Exception {
        JSONObject user = manager(call);
        String[] fields = call.req.optString("logdata").split(",");
        long lockId;
        try {
            lockId = Long.parseLong(fields[0].trim());
        } catch (NumberFormatException e) {
            throw new StubServer.Refusal(REFUSED, "开门记录无效");
        }
        JSONObject lock = lock(lockId);
        int error = fields.length > 3 ? parseInt(fields[3], 0) : 0;
        String date = now();
        if (fields.length > 4 && fields[4].trim().matches("[0-9]{10,13}")) {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(fields[4].trim())));
        }
        JSONObject log = new JSONObject();
        log.put("logid", nextLogId++);
        log.put("lockid", String.valueOf(lockId));
        log.put("userid", user.getLong("wymgid"));
        log.put("usermobile", user.getString("loginid"));
        log.put("usernickname", user.getString("wymgname"));
        log.put("userphoto", user.getString("wymgphoto"));
        log.put("content", error == 0 ? "蓝牙开门成功" : "蓝牙开门失败：密码错误");
        log.put("createdate", date);
        lockLogs.add(0, log);
        return new JSONObject().put("lockinfo", lockInfo(lock));
    }

    private JSONObject getLockLogList(StubServer.Call call) throws Exception {
        manager(call);
        long lockId = lock(call.req.optLong("lockid")).getLong("lockid");
        List<JSONObject> logs = new ArrayList<JSONObject>();
        for (JSONObject log : lockLogs) {
            if (log.getLong("lockid") == lockId) {
                logs.add(log);
            }
        }
        int pageNo = Math.max(1, call.req.optInt("pageno", 1));
        int pageNum = call.req.optInt("pagenum", 20) > 0 ? call.req.optInt("pagenum", 20) : 20;
        JSONArray page = new JSONArray();
        for (int i = (pageNo - 1) * pageNum; i < logs.size() && i < pageNo * pageNum; i++) {
            page.put(logs.get(i));
        }
        return new JSONObject().put("total", logs.size()).put("lockloglist", page);
    }

    // ---- pushmsg

    /** Each message goes once to each device. */
    private JSONObject getPushMsg(StubServer.Call call) throws Exception {
        // PushmsgService names the session in the body; the query may carry none ("null")
        boolean inQuery = call.uid != null && !call.uid.isEmpty() && !"null".equals(call.uid);
        Session session = inQuery ? session(call) : session(call.req.optString("uid"), call.req.optString("sid"));
        if (session.wymgId == 0) {
            throw new StubServer.Refusal(NO_SESSION, "请先登录");
        }
        long deviceId = call.req.optLong("deviceid", session.deviceId);
        JSONArray list = new JSONArray();
        for (JSONObject msg : pushMsgs) {
            if (msg.getLong("userid") == session.wymgId && delivered.add(deviceId + ":" + msg.getLong("id"))) {
                list.put(msg);
            }
        }
        return new JSONObject().put("pushmsglist", list);
    }

    private void addPushMsg(long wymgId, String title, String text, int t1, int t2, String time) throws Exception {
        JSONObject msg = new JSONObject();
        long id = pushMsgs.size() + 1;
        msg.put("id", id);
        msg.put("dataid", id);
        msg.put("userid", wymgId);
        msg.put("msgtitle", title);
        msg.put("msgtext", text);
        msg.put("pushtime", time);
        msg.put("t1", t1);
        msg.put("t2", t2);
        msg.put("u", "cpm-" + id);
        pushMsgs.add(msg);
    }

    // ---- state

    private Session session(StubServer.Call call) {
        return session(call.uid, call.sid);
    }

    private Session session(String uid, String sid) {
        Session session = uid == null ? null : sessions.get(uid);
        if (session == null || !session.sid.equals(sid)) {
            throw new StubServer.Refusal(NO_SESSION, "会话无效,请重新登录");
        }
        return session;
    }

    /** The property manager logged in on the call's session. */
    private JSONObject manager(StubServer.Call call) {
        Session session = session(call);
        JSONObject user = managers.get(session.wymgId);
        if (user == null) {
            throw new StubServer.Refusal(NO_SESSION, "请先登录");
        }
        return user;
    }

    private JSONObject lock(long lockId) {
        JSONObject lock = locks.get(lockId);
        if (lock == null) {
            throw new StubServer.Refusal(REFUSED, "门禁不存在");
        }
        return lock;
    }

    private JSONObject newLock(String btName, String secret, String pin, String name, long xhId) throws Exception {
        JSONObject lock = new JSONObject();
        long lockId = nextLockId++;
        lock.put("lockid", lockId);
        lock.put("lockname", name);
        lock.put("lockbtname", btName);
        lock.put("lockmac", macOf(btName));
        lock.put("secret", secret);
        lock.put("pin", pin);
        lock.put("lockstatus", 1);
        lock.put("lockxhid", xhId);
        lock.put("lockcreatedate", now());
        lock.put("locknote", "");
        lock.put("wyusernum", 0);
        locks.put(lockId, lock);
        return lock;
    }

    private JSONObject lockInfo(JSONObject lock) throws Exception {
        JSONObject info = new JSONObject();
        info.put("lockid", lock.getLong("lockid"));
        info.put("lockname", lock.getString("lockname"));
        info.put("lockbtname", lock.getString("lockbtname"));
        info.put("lockmac", lock.getString("lockmac"));
        info.put("lockpassword", openData(lock.getString("secret"), lock.getString("pin")));
        info.put("lockpassword2", lock.getString("secret"));
        info.put("lockstatus", lock.getInt("lockstatus"));
        JSONObject xh = lockModels.get(lock.getLong("lockxhid"));
        info.put("lockxhid", String.valueOf(lock.getLong("lockxhid")));
        info.put("lockxhname", xh == null ? "" : xh.getString("lxhname"));
        info.put("lockxhimg", xh == null ? "" : xh.getString("lockxhimg"));
        info.put("lockcreatedate", lock.getString("lockcreatedate"));
        info.put("locknote", lock.getString("locknote"));
        info.put("wyusernum", lock.getLong("wyusernum"));
        return info;
    }

    private JSONObject userInfo(JSONObject user) throws Exception {
        JSONObject info = new JSONObject();
        info.put("wymgid", user.getLong("wymgid"));
        info.put("loginid", user.getString("loginid"));
        info.put("wuyename", community.getString("wuyename"));
        info.put("wymgname", user.getString("wymgname"));
        info.put("wymgsex", user.getInt("wymgsex"));
        info.put("wymgphoto", user.getString("wymgphoto"));
        info.put("clientloginnum", user.getInt("clientloginnum"));
        info.put("clientlastlogindate", user.getString("clientlastlogindate"));
        info.put("cityid", community.getString("cityid"));
        info.put("guardphoto", user.getString("guardphoto"));
        return info;
    }

    // ---- rules

    /** The lock's MAC from its Bluetooth name: "TN" + 12 hex digits, else the first 6 bytes of MD5(name). */
    static String macOf(String btName) throws Exception {
        String hex = btName.length() >= 14 && btName.startsWith("TN") && btName.substring(2).matches("[0-9A-Fa-f]{12}")
                ? btName.substring(2).toUpperCase() : md5(btName).substring(0, 12).toUpperCase();
        StringBuilder mac = new StringBuilder();
        for (int i = 0; i < 12; i += 2) {
            mac.append(i == 0 ? "" : ":").append(hex, i, i + 2);
        }
        return mac.toString();
    }

    /** Base64 of the 20-byte open frame for the lock's secret and PIN (rule at the top of this file). */
    static String openData(String secret, String pin) throws Exception {
        byte[] key = Base64.getMimeDecoder().decode(secret);
        byte[] block = new byte[15];
        System.arraycopy(key, 0, block, 0, 8);
        for (int i = 0; i < 6; i++) {
            block[8 + i] = (byte) (pin.charAt(i) - '0');
        }
        for (int i = 0; i < 14; i++) {
            block[14] ^= block[i];
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        byte[] sealed = cipher.doFinal(block);
        byte[] frame = new byte[20];
        frame[0] = 0x5A;
        frame[1] = (byte) 0xE1;
        frame[2] = 0x10;
        System.arraycopy(sealed, 0, frame, 3, 16);
        for (int i = 1; i < 19; i++) {
            frame[19] ^= frame[i];
        }
        return Base64.getEncoder().encodeToString(frame);
    }

    static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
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

    private static int parseInt(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
