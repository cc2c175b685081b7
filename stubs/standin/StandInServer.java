package standin;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.IEntity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.ServerConfig;
import com.calvora.secnor.entities.devices.DoorCommand;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.StatusResponses;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;
import com.calvora.secnor.entities.implementations.Camera;
import com.calvora.secnor.entities.implementations.EntityConfigs;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Group;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.implementations.device.Asset;
import com.calvora.secnor.entities.implementations.device.Card;
import com.calvora.secnor.entities.implementations.device.Controller;
import com.calvora.secnor.entities.implementations.device.Door;
import com.calvora.secnor.entities.implementations.device.Zone;
import com.calvora.secnor.entities.software.Adapter;
import com.calvora.secnor.entities.temporal.enums.AttendanceStatus;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.CommentNor;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.repo.models.BasicAuthRequest;
import com.calvora.secnor.main.java.repo.models.CardRestObj;
import com.calvora.secnor.main.java.repo.models.ControllerRestObj;
import com.calvora.secnor.main.java.repo.models.DoorsRestObj;
import com.calvora.secnor.main.java.repo.models.EventRestObj;
import com.calvora.secnor.main.java.repo.models.GroupsRestObj;
import com.calvora.secnor.main.java.repo.models.TokenRestObj;
import com.calvora.secnor.main.java.utils.CryptUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;

/**
 * Stand-in for the real access-control server (which commands door controllers and is not
 * available here). It answers every endpoint of the client's JPlaceHolder at the root paths, from
 * in-memory stores, on 127.0.0.1 only; nothing reaches hardware or mail. Test sources only.
 * <p>
 * Start: {@code mvn -q test-compile exec:java@stand-in -Dexec.args="<port> <adminName> <adminPassword>"},
 * or in-process with {@link #start(int, String, String)} (port 0 = a free port).
 * One-time passwords are printed as {@code OTP for <name>: <otp>} in place of the real server's mail.
 */
public class StandInServer {

    /** Default settings, as the client's GsonConverterFactory.create(): field names, enums by name(). */
    private static final Gson GSON = new Gson();
    private static final String JSON_TYPE = "application/json; charset=UTF-8";
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private final HttpServer http;
    private final ExecutorService pool;
    private final StandInStore store;

    private StandInServer(HttpServer http, ExecutorService pool, StandInStore store) {
        this.http = http;
        this.pool = pool;
        this.store = store;
    }

    public static StandInServer start(int port, String adminName, String adminPassword) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        ExecutorService pool = Executors.newFixedThreadPool(32);
        StandInServer server = new StandInServer(http, pool, new StandInStore(adminName, adminPassword));
        http.createContext("/", server::handle);
        http.setExecutor(pool);
        http.start();
        return server;
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 3) {
            System.err.println("usage: StandInServer <port> <adminLoginName> <adminPassword>");
            System.exit(2);
        }
        StandInServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + server.getPort() + "/");
    }

    /* ------------------------------------------------------------------ transport */

    private static final class Req {
        final String method;
        final String path;
        final Headers headers;
        final byte[] body;
        StandInStore.Session session;

        Req(HttpExchange ex, byte[] body) {
            this.method = ex.getRequestMethod();
            this.path = ex.getRequestURI().getPath();
            this.headers = ex.getRequestHeaders();
            this.body = body;
        }

        String h(String name) {
            return headers.getFirst(name);
        }

        int i(String name) {
            try {
                return Integer.parseInt(h(name).trim());
            } catch (RuntimeException e) {
                return 0;
            }
        }

        boolean flag(String name) {
            return Boolean.parseBoolean(h(name));
        }

        <T> T body(Class<T> kind) {
            T value = GSON.fromJson(new String(body, StandardCharsets.UTF_8), kind);
            if (value == null) throw new JsonParseException("empty body");
            return value;
        }
    }

    private static final class Reply {
        final int code;
        final byte[] body;
        final String type;

        Reply(int code, byte[] body, String type) {
            this.code = code;
            this.body = body;
            this.type = type;
        }

        static Reply json(Object value) {
            return new Reply(200, GSON.toJson(value).getBytes(StandardCharsets.UTF_8), JSON_TYPE);
        }

        /** The object as JSON, or 404 when it is null (unknown uuid). */
        static Reply found(Object value) {
            return value == null ? status(404) : json(value);
        }

        static Reply status(int code) {
            return new Reply(code, null, null);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            Reply reply;
            try {
                synchronized (store) {
                    reply = route(new Req(ex, body));
                }
            } catch (JsonParseException | DateTimeException | IllegalArgumentException e) {
                reply = Reply.status(400);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply = Reply.status(500);
            }
            if (reply.type != null) ex.getResponseHeaders().set("Content-Type", reply.type);
            if (reply.body == null || reply.body.length == 0) {
                ex.sendResponseHeaders(reply.code, -1);
            } else {
                ex.sendResponseHeaders(reply.code, reply.body.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            ex.close();
        }
    }

    private Reply route(Req q) {
        store.hits++;
        String key = q.method + " " + q.path;
        if (key.equals("POST /getToken")) return getToken(q);
        String auth = q.h("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) q.session = store.sessions.get(auth.substring(7).trim());
        if (q.session == null) return Reply.status(401);
        switch (key) {
            case "GET /list": return list(q);
            case "POST /generateOtp": return generateOtp(q);
            case "PATCH /changePass": return changePass(q);
            case "POST /persons": return addPerson(q);
            case "GET /person": return Reply.found(store.get(q.h("uuid"), Persons.class));
            case "POST /person/attendance": return setAttendance(q);
            case "GET /person/attendance": return Reply.json(store.edge(q.h("uuid"), q.i("dd"), q.i("mm"), q.i("yyyy")));
            case "GET /person/attendanceOverRange": return attendanceOverRange(q);
            case "POST /authenticator/card": return addCard(q);
            case "GET /authenticator/card": return Reply.found(store.get(q.h("uuid"), Card.class));
            case "PATCH /authenticator/card": return addAssociation(q);
            case "GET /authenticator/associatedCards": return associatedCards(q);
            case "GET /controllers": return Reply.json(controllers(store.all(Controller.class)));
            case "GET /controller": return Reply.found(store.get(q.h("uuid"), Controller.class));
            case "POST /controllers": return Reply.json(controllers(Collections.singletonList(
                    upsert(q, q.body(Controller.class), EntityTypes.CONTROLLER))));
            case "GET /groups": return groups();
            case "GET /group": return Reply.found(withMembers(store.get(q.h("uuid"), Group.class)));
            case "POST /groups": return Reply.json(withMembers(upsert(q, q.body(Group.class), EntityTypes.GROUP)) != null);
            case "GET /groups/member": return Reply.json(store.rows(store.groupMembers.get(q.h("uuid"))));
            case "POST /groups/member": return member(q, store.groupMembers, "guuid", "muuid", true, EventTypes.ADD_TO_GROUP);
            case "DELETE /groups/member": return member(q, store.groupMembers, "guuid", "muuid", false, EventTypes.REMOVE_FROM_GROUP);
            case "GET /groups/memberAccess": return Reply.json(store.groupMembers.getOrDefault(q.h("groupId"), Collections.emptySet())
                    .contains(q.h("personId")) ? AccessSelections.MEMBER : AccessSelections.NONE);
            case "GET /zone": return Reply.found(withMembers(store.get(q.h("uuid"), Zone.class)));
            case "POST /zones": return Reply.json(withMembers(upsert(q, q.body(Zone.class), EntityTypes.ZONE)) != null);
            case "GET /zones/members": return Reply.json(store.rows(store.zoneMembers.get(q.h("uuid"))));
            case "POST /zones/members": return member(q, store.zoneMembers, "zoneId", "doorId", true, EventTypes.ADD_TO_ZONE);
            case "DELETE /zones/members": return member(q, store.zoneMembers, "zoneId", "doorId", false, EventTypes.REMOVE_FROM_ZONE);
            case "GET /doors": return Reply.json(doors(store.all(Door.class)));
            case "GET /door": return Reply.found(store.get(q.h("uuid"), Door.class));
            case "POST /doors": return Reply.json(upsert(q, q.body(Door.class), EntityTypes.DOOR) != null);
            case "PATCH /doors": return patchDoor(q);
            case "POST /doors/command": return doorCommand(q);
            case "GET /doors/member": return doorUsers(q);
            case "POST /doors/member": return doorAccess(q, true);
            case "DELETE /doors/member": return doorAccess(q, false);
            case "GET /doors/memberAccess": return doorMemberStatus(q);
            case "GET /events/day": return eventsOfDay(q);
            case "GET /events/range": return eventsOfRange(q);
            case "POST /software/adapter": return Reply.json(upsert(q, q.body(Adapter.class), EntityTypes.SOFTWARE) != null);
            case "GET /software/adapter": return Reply.found(store.get(q.h("uuid"), Adapter.class));
            case "GET /camera": return Reply.found(store.get(q.h("uuid"), Camera.class));
            case "POST /camera": return Reply.json(upsert(q, q.body(Camera.class), EntityTypes.CAMERA) != null);
            case "POST /putSchedule": return Reply.json(upsert(q, q.body(Schedule.class), EntityTypes.SCHEDULE) != null);
            case "GET /getSchedule": return Reply.found(store.get(q.h("uuid"), Schedule.class));
            case "GET /schedule/member": return scheduleMembers(q);
            case "POST /schedule/member": return scheduleMember(q, true);
            case "DELETE /schedule/member": return scheduleMember(q, false);
            case "GET /getEntity": return Reply.found(store.get(q.h("uuid"), IEntity.class));
            case "GET /asset/get": return Reply.found(store.get(q.h("uuid"), Asset.class));
            case "POST /asset/add": return Reply.json(upsert(q, q.body(Asset.class), EntityTypes.ASSET));
            case "GET /serverConfig/get": return serverConfig();
            case "POST /serverConfig/set": return setServerConfig(q);
            case "GET /serverConfig/getHr": return Reply.json(store.hrConfig);
            case "POST /serverConfig/setHr": return setHrConfig(q);
            case "POST /file/upload/entityImage": return uploadImage(q);
            case "GET /file/download/entityImage": return downloadImage(q);
            case "POST /entityConfigs": return setEntityConfig(q);
            case "GET /entityConfigs": return Reply.json(store.entityConfigs.get(configKey(q)));
            case "POST /scheduler/report": return setReportTime(q);
            case "GET /scheduler/report": return Reply.json(store.reportTimes.get(q.h("jType") + "|" + configKey(q)));
            case "GET /scheduler/report/sendNow": return Reply.json(store.get(q.h("uuid"), Persons.class) != null);
            default: return Reply.status(404);
        }
    }

    /* ------------------------------------------------------------------ shared steps */

    /** Upserts e as the given kind and records ADD_x or EDIT_x on it; returns e. */
    private <T extends IEntity> T upsert(Req q, T e, EntityTypes type) {
        boolean created = store.upsert(e, type);
        store.record(StandInStore.addOrEdit(type, created), q.session, e.getUuid(), "");
        return e;
    }

    private static boolean blank(String... values) {
        for (String v : values) if (v == null || v.isEmpty()) return true;
        return false;
    }

    /** Adds or removes a member of a group or zone, headers containerHeader and memberHeader. */
    private Reply member(Req q, Map<String, Set<String>> relation, String containerHeader, String memberHeader,
                         boolean add, EventTypes type) {
        String container = q.h(containerHeader);
        String member = q.h(memberHeader);
        if (blank(container, member)) return Reply.json(false);
        Set<String> members = relation.computeIfAbsent(container, k -> new LinkedHashSet<>());
        if (add) members.add(member);
        else members.remove(member);
        store.record(type, q.session, container, member);
        return Reply.json(true);
    }

    /** Group members and their count come from the relation store. */
    private Group withMembers(Group g) {
        if (g == null) return null;
        List<String> members = new ArrayList<>(store.groupMembers.getOrDefault(g.getUuid(), Collections.emptySet()));
        g.setMembers(members);
        g.setMemberCount(members.size());
        return g;
    }

    private Zone withMembers(Zone z) {
        if (z == null) return null;
        List<String> members = new ArrayList<>(store.zoneMembers.getOrDefault(z.getUuid(), Collections.emptySet()));
        z.setMembers(members);
        z.setMemberCount(members.size());
        return z;
    }

    private String configKey(Req q) {
        EntityTypes type = StandInStore.typeOf(q.h("type"));
        return (type == null ? q.h("type") : type.name()) + "|" + q.h("uuid");
    }

    /* ------------------------------------------------------------------ session and lists */

    private Reply getToken(Req q) {
        BasicAuthRequest auth = q.body(BasicAuthRequest.class);
        StandInStore.Credential c = auth.userId == null ? null : store.credentials.get(auth.userId);
        if (c == null || !c.hash.equals(auth.passWord)) return Reply.status(401);
        TokenRestObj token = new TokenRestObj();
        token.token = store.newSession(c.personUuid, auth.userId);
        return Reply.json(token);
    }

    /** The JSON field names AllowedListKeys.getKey(v) stands for. */
    private static String listField(int v) {
        switch (v) {
            case 1: return "uuid";
            case 2: return "firstName";
            case 3: return "lastName";
            case 4: return "controllerType";
            case 5: return "status";
            case 6: return "serialNumber";
            default: return "name";
        }
    }

    private static String field(JsonObject o, int v) {
        JsonElement e = o.get(listField(v));
        return e != null && e.isJsonPrimitive() ? e.getAsString() : "";
    }

    private Reply list(Req q) {
        EntityTypes type = StandInStore.typeOf(q.h("l"));
        String status = q.h("status");
        List<MainListObject> rows = new ArrayList<>();
        for (IEntity e : store.entities.values()) {
            if (type == null || e.getEntityType() != type) continue;
            if (status != null && !e.getStatus().name().equalsIgnoreCase(status.trim())) continue;
            JsonObject o = GSON.toJsonTree(e).getAsJsonObject();
            MainListObject row = new MainListObject();
            row.label = field(o, q.i("v1"));
            row.id = field(o, q.i("v2"));
            rows.add(row);
        }
        return Reply.json(rows);
    }

    /* ------------------------------------------------------------------ persons, passwords */

    private Reply addPerson(Req q) {
        Persons p = q.body(Persons.class);
        p.setPassHash("");
        upsert(q, p, EntityTypes.PERSON);
        MainListObject row = new MainListObject();
        row.label = p.getName();
        row.id = p.getUuid();
        return Reply.json(row);
    }

    private Reply generateOtp(Req q) {
        Persons p = store.get(q.body(Persons.class).getUuid(), Persons.class);
        if (p == null) return Reply.json(false);
        String otp = store.newOtp();
        store.credentials.put(p.getName(), new StandInStore.Credential(p.getUuid(),
                CryptUtils.getSimpleHashedValue(otp, p.getName())));
        System.out.println("OTP for " + p.getName() + ": " + otp);
        String comment = q.h("comment");
        store.record(EventTypes.PASSWORD_RESET, q.session, p.getUuid(), "").setNote(comment == null ? "" : comment);
        return Reply.json(true);
    }

    private Reply changePass(Req q) {
        StandInStore.Credential c = store.credentials.get(q.session.loginName);
        String newPass = q.h("newPass");
        if (c == null || blank(newPass) || !c.hash.equals(q.h("oldPass"))) return Reply.json(false);
        c.hash = newPass;
        store.record(EventTypes.PASSWORD_CHANGE, q.session, q.session.holderUuid, "");
        return Reply.json(true);
    }

    /* ------------------------------------------------------------------ attendance */

    private Reply setAttendance(Req q) {
        String uuid = q.h("uuid");
        int dd = q.i("dd"), mm = q.i("mm"), yyyy = q.i("yyyy");
        if (blank(uuid)) return Reply.json(false);
        AttendanceEdge in = q.body(AttendanceEdge.class);
        // The date comes from the query; offsets and totals stay as stored.
        AttendanceEdge old = store.edge(uuid, dd, mm, yyyy);
        in.setDd(dd);
        in.setMm(mm);
        in.setYyyy(yyyy);
        in.setOffsetHH(old.getOffsetHH());
        in.setOffsetMM(old.getOffsetMM());
        in.setTotalLateArrivalMinutes(old.getTotalLateArrivalMinutes());
        in.setTotalEarlyLeftMinutes(old.getTotalEarlyLeftMinutes());
        in.setTotalOutMinutes(old.getTotalOutMinutes());
        if (in.getAttendance() == null) in.setAttendance(AttendanceStatus.NOT_DEFINED);
        if (in.getTaskComments() == null) in.setTaskComments(new ArrayList<>());
        String holderName = store.holderName(q.session);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        for (CommentNor c : in.getTaskComments()) {
            if (blank(c.byUuid)) stamp(c, q.session.holderUuid, holderName, now);
        }
        if (!blank(in.getNewComment())) {
            CommentNor c = new CommentNor();
            c.commentNote = in.getNewComment();
            stamp(c, q.session.holderUuid, holderName, now);
            in.getTaskComments().add(c);
            in.setCommentCount(in.getCommentCount() + 1);
            in.setNewComment("");
        }
        store.attendance.put(StandInStore.attendanceKey(uuid, dd, mm, yyyy), in);
        store.record(EventTypes.EDIT_PERSON, q.session, uuid, "");
        return Reply.json(true);
    }

    /** Who wrote a comment, and when (UTC). */
    private static void stamp(CommentNor c, String byUuid, String byName, ZonedDateTime now) {
        c.byUuid = byUuid;
        c.byName = byName;
        c.byType = EntityTypes.PERSON;
        c.second = now.getSecond();
        c.minute = now.getMinute();
        c.hour = now.getHour();
        c.day = now.getDayOfMonth();
        c.month = now.getMonthValue();
        c.year = now.getYear();
    }

    private Reply attendanceOverRange(Req q) {
        String uuid = q.h("uuid");
        Persons p = store.get(uuid, Persons.class);
        if (p == null) return Reply.status(404);
        LocalDate from = LocalDate.of(q.i("yyyy1"), q.i("mm1"), q.i("dd1"));
        LocalDate to = LocalDate.of(q.i("yyyy2"), q.i("mm2"), q.i("dd2"));
        List<Pair<String, AttendanceEdge>> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            days.add(new Pair<>(d.toString(), store.edge(uuid, d.getDayOfMonth(), d.getMonthValue(), d.getYear())));
        }
        Schedule schedule = store.get(p.getDefaultScheduleUuid(), Schedule.class);
        return Reply.json(new Pair<>(new Pair<>(p, schedule), days));
    }

    /* ------------------------------------------------------------------ cards */

    private Reply addCard(Req q) {
        Card card = q.body(Card.class);
        for (Card other : store.all(Card.class)) {
            if (!other.getUuid().equals(card.getUuid()) && other.getCardID().equals(card.getCardID())) {
                return Reply.json(StatusResponses.ALREADY_EXISTS);
            }
        }
        Card old = store.get(card.getUuid(), Card.class);
        if (old != null) card.setAssociation_history(old.getAssociation_history());
        if (card.getAssociation_history() == null) card.setAssociation_history(new ArrayList<>());
        String person = card.getAssossiatited_uuid();
        if (!blank(person) && !person.equals(old == null ? "" : old.getAssossiatited_uuid())) {
            card.getAssociation_history().add(person);
        }
        boolean created = store.upsert(card, EntityTypes.CARD);
        store.record(created ? EventTypes.ADD_CARD : EventTypes.EDIT_CARD, q.session, card.getUuid(), person);
        return Reply.json(StatusResponses.SUCCESS);
    }

    private Reply addAssociation(Req q) {
        Card card = store.get(q.h("cardId"), Card.class);
        String person = q.h("userId");
        if (card == null || person == null) return Reply.status(404);
        if (!person.equals(card.getAssossiatited_uuid())) {
            card.setAssossiatited_uuid(person);
            card.getAssociation_history().add(person);
        }
        store.record(EventTypes.EDIT_CARD, q.session, card.getUuid(), person);
        CardRestObj reply = new CardRestObj();
        reply.v = card;
        return Reply.json(reply);
    }

    private Reply associatedCards(Req q) {
        List<Card> cards = new ArrayList<>();
        for (Card c : store.all(Card.class)) if (c.getAssossiatited_uuid().equals(q.h("uuid"))) cards.add(c);
        return Reply.json(cards);
    }

    /* ------------------------------------------------------------------ devices, groups */

    private static ControllerRestObj controllers(List<Controller> list) {
        ControllerRestObj reply = new ControllerRestObj();
        reply.v = new ArrayList<>(list);
        return reply;
    }

    private static DoorsRestObj doors(List<Door> list) {
        DoorsRestObj reply = new DoorsRestObj();
        reply.v = new ArrayList<>(list);
        return reply;
    }

    private Reply groups() {
        GroupsRestObj reply = new GroupsRestObj();
        reply.v = new ArrayList<>();
        for (Group g : store.all(Group.class)) reply.v.add(withMembers(g));
        return Reply.json(reply);
    }

    private Reply patchDoor(Req q) {
        Door door = q.body(Door.class);
        store.upsert(door, EntityTypes.DOOR);
        store.record(EventTypes.EDIT_DOOR, q.session, door.getUuid(), "");
        return Reply.json(doors(Collections.singletonList(door)));
    }

    /** No hardware here: the command is only logged, FAILED for an unknown door. */
    private Reply doorCommand(Req q) {
        DoorCommand command = q.body(DoorCommand.class);
        boolean known = store.get(command.doorId, Door.class) != null;
        Event ev = store.record(EventTypes.DOOR_COMMAND, q.session, command.doorId, "");
        ev.setEvent_status(known ? EventStatus.SUCCESS : EventStatus.FAILED);
        return Reply.json(known);
    }

    private Reply doorUsers(Req q) {
        boolean offline = q.flag("isOffline");
        List<String> persons = new ArrayList<>();
        for (Map.Entry<String, Boolean> e : store.doorAccess.getOrDefault(q.h("doorID"), Collections.emptyMap()).entrySet()) {
            if (e.getValue() == offline) persons.add(e.getKey());
        }
        return Reply.json(store.rows(persons));
    }

    private Reply doorAccess(Req q, boolean grant) {
        String door = q.h("doorID");
        String person = q.h("authenticatedID");
        if (blank(door, person)) return Reply.json(false);
        Map<String, Boolean> access = store.doorAccess.computeIfAbsent(door, k -> new LinkedHashMap<>());
        if (grant) access.put(person, q.flag("isOffline"));
        else access.remove(person);
        store.record(grant ? EventTypes.AUTHORIZE_ON_DOOR : EventTypes.UNAUTHORIZE_ON_DOOR, q.session, door, person);
        return Reply.json(true);
    }

    private Reply doorMemberStatus(Req q) {
        Boolean offline = store.doorAccess.getOrDefault(q.h("doorID"), Collections.emptyMap()).get(q.h("personId"));
        return Reply.json(offline == null ? AccessSelections.DENIED
                : offline ? AccessSelections.OFFLINE_ACCESS : AccessSelections.ONLINE_ACCESS);
    }

    /* ------------------------------------------------------------------ schedules */

    private Set<String> scheduleSet(String schedule, EntityTypes type) {
        return store.scheduleMembers.computeIfAbsent(schedule, k -> new EnumMap<>(EntityTypes.class))
                .computeIfAbsent(type, k -> new LinkedHashSet<>());
    }

    private Reply scheduleMembers(Req q) {
        EntityTypes type = StandInStore.typeOf(q.h("type"));
        if (blank(q.h("uuid")) || type == null) return Reply.json(new ArrayList<>());
        return Reply.json(store.rows(scheduleSet(q.h("uuid"), type)));
    }

    private Reply scheduleMember(Req q, boolean add) {
        String schedule = q.h("suuid");
        String member = q.h("muuid");
        EntityTypes type = StandInStore.typeOf(q.h("type"));
        if (blank(schedule, member) || type == null) return Reply.json(false);
        if (add) scheduleSet(schedule, type).add(member);
        else scheduleSet(schedule, type).remove(member);
        store.record(add ? EventTypes.ADD_TO_SCHEDULE : EventTypes.REMOVE_FROM_SCHEDULE, q.session, schedule, member);
        return Reply.json(true);
    }

    /* ------------------------------------------------------------------ events */

    private Reply eventsOfDay(Req q) {
        List<Event> day = new ArrayList<>();
        for (Event e : store.events) {
            if (e.getAt_day_utc() == q.i("dd") && e.getAt_month_utc() == q.i("mm") && e.getAt_year_utc() == q.i("yy")) {
                day.add(e);
            }
        }
        return Reply.json(day);
    }

    private Reply eventsOfRange(Req q) {
        LocalDate from = LocalDate.of(q.i("yyyy1"), q.i("mm1"), q.i("dd1"));
        LocalDate to = LocalDate.of(q.i("yyyy2"), q.i("mm2"), q.i("dd2"));
        EventRestObj reply = new EventRestObj();
        reply.v = new ArrayList<>();
        for (Event e : store.events) {
            LocalDate at = LocalDate.of(e.getAt_year_utc(), e.getAt_month_utc(), e.getAt_day_utc());
            if (!at.isBefore(from) && !at.isAfter(to)) reply.v.add(e);
        }
        return Reply.json(reply);
    }

    /* ------------------------------------------------------------------ configs */

    private Reply serverConfig() {
        store.serverConfig.setHitCount(store.hits);
        return Reply.json(store.serverConfig);
    }

    private Reply setServerConfig(Req q) {
        ServerConfig in = q.body(ServerConfig.class);
        store.serverConfig.setConfigId(in.getConfigId());
        store.serverConfig.setMailId(in.getMailId());
        store.serverConfig.setMailPass(in.getMailPass());
        store.serverConfig.setMailServer(in.getMailServer());
        store.record(EventTypes.EDIT_CONFIG, q.session, "", "");
        return Reply.json(true);
    }

    private Reply setHrConfig(Req q) {
        store.hrConfig = q.body(HrConfig.class);
        store.record(EventTypes.EDIT_CONFIG, q.session, "", "");
        return Reply.json(true);
    }

    private Reply setEntityConfig(Req q) {
        store.entityConfigs.put(configKey(q), q.body(EntityConfigs.class));
        store.record(EventTypes.EDIT_CONFIG, q.session, q.h("uuid"), "");
        return Reply.json(true);
    }

    private Reply setReportTime(Req q) {
        long time;
        try {
            time = Long.parseLong(q.h("time").trim());
        } catch (RuntimeException e) {
            return Reply.json(false);
        }
        store.reportTimes.put(q.h("jType") + "|" + configKey(q), time);
        store.record(EventTypes.EDIT_CONFIG, q.session, q.h("uuid"), "");
        return Reply.json(true);
    }

    /* ------------------------------------------------------------------ images */

    private Reply uploadImage(Req q) {
        String uuid = q.h("uuid");
        Map<String, byte[]> parts = multipart(q);
        byte[] file = parts.get("fileToUpload");
        if (blank(uuid) || file == null) return Reply.json(false);
        store.images.put(uuid, file);
        IEntity stored = store.get(uuid, IEntity.class);
        byte[] typePart = parts.get("entityType");
        EntityTypes type = stored != null ? stored.getEntityType()
                : typePart == null ? null : StandInStore.typeOf(new String(typePart, StandardCharsets.UTF_8).replace("\"", ""));
        EventTypes edit = StandInStore.addOrEdit(type, false);
        if (edit != null) store.record(edit, q.session, uuid, "");
        return Reply.json(true);
    }

    private Reply downloadImage(Req q) {
        byte[] image = store.images.get(q.h("uuid"));
        if (image == null) return new Reply(200, null, "image/png");
        boolean png = image.length > 3 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean gif = image.length > 2 && image[0] == 'G' && image[1] == 'I' && image[2] == 'F';
        return new Reply(200, image, png ? "image/png" : gif ? "image/gif" : "image/jpeg");
    }

    /** Parts of a multipart/form-data body by their form name. */
    private static Map<String, byte[]> multipart(Req q) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = q.h("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) return parts;
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(q.body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            int next = indexOf(q.body, delimiter, start);
            int head = indexOf(q.body, headEnd, start);
            if (next < 0 || head < 0 || head > next) break;
            Matcher m = PART_NAME.matcher(new String(q.body, start, head - start, StandardCharsets.ISO_8859_1));
            // The part's data ends with the CRLF that precedes the next delimiter.
            if (m.find()) parts.put(m.group(1), Arrays.copyOfRange(q.body, head + 4, Math.max(head + 4, next - 2)));
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
