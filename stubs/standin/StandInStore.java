package standin;

import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.IEntity;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.ServerConfig;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventStatus;
import com.calvora.secnor.entities.enums.temporalAndEvents.EventTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
import com.calvora.secnor.entities.implementations.EntityConfigs;
import com.calvora.secnor.entities.implementations.Event;
import com.calvora.secnor.entities.implementations.Persons;
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.main.java.utils.CryptUtils;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * In-memory state of the stand-in server. Not thread-safe by itself: StandInServer runs every
 * request while holding this object's monitor.
 */
final class StandInStore {

    static final class Credential {
        final String personUuid;
        String hash;

        Credential(String personUuid, String hash) {
            this.personUuid = personUuid;
            this.hash = hash;
        }
    }

    static final class Session {
        final String holderUuid;
        final String loginName;

        Session(String holderUuid, String loginName) {
            this.holderUuid = holderUuid;
            this.loginName = loginName;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String OTP_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
    private static final Map<EntityTypes, EventTypes[]> ADD_EDIT = new EnumMap<>(EntityTypes.class);

    static {
        ADD_EDIT.put(EntityTypes.PERSON, new EventTypes[]{EventTypes.ADD_PERSON, EventTypes.EDIT_PERSON});
        ADD_EDIT.put(EntityTypes.CARD, new EventTypes[]{EventTypes.ADD_CARD, EventTypes.EDIT_CARD});
        ADD_EDIT.put(EntityTypes.CONTROLLER, new EventTypes[]{EventTypes.ADD_CONTROLLER, EventTypes.EDIT_CONTROLLER});
        ADD_EDIT.put(EntityTypes.DOOR, new EventTypes[]{EventTypes.ADD_DOOR, EventTypes.EDIT_DOOR});
        ADD_EDIT.put(EntityTypes.ZONE, new EventTypes[]{EventTypes.ADD_ZONE, EventTypes.EDIT_ZONE});
        ADD_EDIT.put(EntityTypes.GROUP, new EventTypes[]{EventTypes.ADD_GROUP, EventTypes.EDIT_GROUP});
        ADD_EDIT.put(EntityTypes.CAMERA, new EventTypes[]{EventTypes.ADD_CAMERA, EventTypes.EDIT_CAMERA});
        ADD_EDIT.put(EntityTypes.SCHEDULE, new EventTypes[]{EventTypes.ADD_SCHEDULE, EventTypes.EDIT_SCHEDULE});
        ADD_EDIT.put(EntityTypes.ASSET, new EventTypes[]{EventTypes.ADD_ASSET, EventTypes.EDIT_ASSET});
        ADD_EDIT.put(EntityTypes.SOFTWARE, new EventTypes[]{EventTypes.ADD_SOFTWARE_INTERFACE, EventTypes.EDIT_SOFTWARE});
    }

    /** Every kind in one map: uuids are unique across kinds, and getEntity looks up by uuid alone. */
    final Map<String, IEntity> entities = new LinkedHashMap<>();
    final Map<String, Credential> credentials = new HashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, Set<String>> groupMembers = new HashMap<>();
    final Map<String, Set<String>> zoneMembers = new HashMap<>();
    /** door uuid → person uuid → true for offline access, false for online access */
    final Map<String, Map<String, Boolean>> doorAccess = new HashMap<>();
    /** schedule uuid → GROUP / ZONE → member uuids */
    final Map<String, Map<EntityTypes, Set<String>>> scheduleMembers = new HashMap<>();
    final Map<String, AttendanceEdge> attendance = new HashMap<>();
    final List<Event> events = new ArrayList<>();
    final ServerConfig serverConfig = new ServerConfig();
    HrConfig hrConfig = new HrConfig();
    final Map<String, EntityConfigs> entityConfigs = new HashMap<>();
    final Map<String, Long> reportTimes = new HashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    long hits;

    StandInStore(String adminName, String adminPassword) {
        Persons admin = new Persons();
        admin.setName(adminName);
        admin.setAccessLevel(10000);
        admin.setStatus(ValidityStatus.VALID);
        admin.setValidFromDay(1);
        admin.setValidFromMonth(1);
        admin.setValidFromYear(2000);
        admin.setValidToDay(31);
        admin.setValidToMonth(12);
        admin.setValidToYear(2099);
        admin.setPassHash("");
        upsert(admin, EntityTypes.PERSON);
        credentials.put(adminName, new Credential(admin.getUuid(),
                CryptUtils.getSimpleHashedValue(adminPassword, adminName)));
    }

    /** Matches a type header against every constant's name and label, ignoring case; null if none. */
    static EntityTypes typeOf(String header) {
        if (header == null) return null;
        String h = header.trim();
        for (EntityTypes t : EntityTypes.values()) {
            if (t.name().equalsIgnoreCase(h) || t.getLabel().equalsIgnoreCase(h)) return t;
        }
        return null;
    }

    static EventTypes addOrEdit(EntityTypes type, boolean created) {
        EventTypes[] pair = ADD_EDIT.get(type);
        return pair == null ? null : pair[created ? 0 : 1];
    }

    /** Stores e under its uuid (a fresh one when empty) as the given kind; true when it was new. */
    boolean upsert(IEntity e, EntityTypes type) {
        if (e.getUuid() == null || e.getUuid().isEmpty()) e.setUuid(UUID.randomUUID().toString());
        e.setEntityType(type);
        boolean created = !entities.containsKey(e.getUuid());
        if (created && e.getDateOfCreationYear() == 0) {
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            e.setDateOfCreationDay(today.getDayOfMonth());
            e.setDateOfCreationMonth(today.getMonthValue());
            e.setDateOfCreationYear(today.getYear());
        }
        entities.put(e.getUuid(), e);
        return created;
    }

    <T> T get(String uuid, Class<T> kind) {
        IEntity e = uuid == null ? null : entities.get(uuid);
        return kind.isInstance(e) ? kind.cast(e) : null;
    }

    <T> List<T> all(Class<T> kind) {
        List<T> out = new ArrayList<>();
        for (IEntity e : entities.values()) if (kind.isInstance(e)) out.add(kind.cast(e));
        return out;
    }

    String nameOf(String uuid) {
        IEntity e = uuid == null ? null : entities.get(uuid);
        return e == null || e.getName() == null ? "" : e.getName();
    }

    /** Rows {label: name, id: uuid} of the given uuids, in their order. */
    List<MainListObject> rows(Collection<String> uuids) {
        List<MainListObject> out = new ArrayList<>();
        if (uuids == null) return out;
        for (String id : uuids) {
            MainListObject row = new MainListObject();
            row.label = nameOf(id);
            row.id = id;
            out.add(row);
        }
        return out;
    }

    /** A JWT-shaped token whose payload carries ##holderUuid##, as SessionManagement parses it. */
    String newSession(String holderUuid, String loginName) {
        Base64.Encoder enc = Base64.getUrlEncoder().withoutPadding();
        byte[] signature = new byte[32];
        RANDOM.nextBytes(signature);
        String token = enc.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + enc.encodeToString(("{\"sub\":\"##" + holderUuid + "##\",\"iat\":"
                        + System.currentTimeMillis() / 1000 + "}").getBytes(StandardCharsets.UTF_8))
                + "." + enc.encodeToString(signature);
        sessions.put(token, new Session(holderUuid, loginName));
        return token;
    }

    String newOtp() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 8; i++) sb.append(OTP_CHARS.charAt(RANDOM.nextInt(OTP_CHARS.length())));
        return sb.toString();
    }

    String holderName(Session s) {
        String name = nameOf(s.holderUuid);
        return name.isEmpty() ? s.loginName : name;
    }

    static String attendanceKey(String uuid, int dd, int mm, int yyyy) {
        return uuid + "|" + yyyy + "|" + mm + "|" + dd;
    }

    /** The stored edge of a person's day, else a fresh default one carrying the person's schedule. */
    AttendanceEdge edge(String uuid, int dd, int mm, int yyyy) {
        AttendanceEdge stored = attendance.get(attendanceKey(uuid, dd, mm, yyyy));
        if (stored != null) return stored;
        AttendanceEdge fresh = new AttendanceEdge();
        fresh.setDd(dd);
        fresh.setMm(mm);
        fresh.setYyyy(yyyy);
        Persons p = get(uuid, Persons.class);
        if (p != null) {
            fresh.setAssignedScheduleUuid(p.getDefaultScheduleUuid());
            fresh.setAssignedScheduleName(p.getDefaultScheduleName());
        }
        return fresh;
    }

    /**
     * Records an event by the session's holder on the entity onUuid, with subjectUuid as subject
     * ("" for none); types and names come from the stored entities.
     */
    Event record(EventTypes type, Session by, String onUuid, String subjectUuid) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        Event ev = new Event();
        ev.setComplete_time_stamp(now.toInstant().toEpochMilli());
        ev.setEvent_uuid(UUID.randomUUID().toString());
        ev.setEvent_type(type);
        ev.setEvent_status(EventStatus.SUCCESS);
        ev.setBy_type(EntityTypes.PERSON);
        ev.setBy_uuid(by.holderUuid);
        ev.setBy_name(holderName(by));
        ev.setOn_uuid(onUuid == null ? "" : onUuid);
        ev.setOn_type(kindOf(onUuid));
        ev.setOn_name(nameOf(onUuid));
        ev.setSubject_uuid(subjectUuid == null ? "" : subjectUuid);
        ev.setSubject_type(kindOf(subjectUuid));
        ev.setSubject_name(nameOf(subjectUuid));
        ev.setAt_seconds_utc(now.getSecond());
        ev.setAt_minutes_utc(now.getMinute());
        ev.setAt_hours_utc(now.getHour());
        ev.setAt_day_utc(now.getDayOfMonth());
        ev.setAt_month_utc(now.getMonthValue());
        ev.setAt_year_utc(now.getYear());
        ev.setCreated_at_seconds_utc(now.getSecond());
        ev.setCreated_at_minutes_utc(now.getMinute());
        ev.setCreated_at_hours_utc(now.getHour());
        ev.setCreated_at_day_utc(now.getDayOfMonth());
        ev.setCreated_at_month_utc(now.getMonthValue());
        ev.setCreated_at_year_utc(now.getYear());
        events.add(ev);
        return ev;
    }

    private EntityTypes kindOf(String uuid) {
        IEntity e = uuid == null ? null : entities.get(uuid);
        return e == null ? EntityTypes.DEFAULT : e.getEntityType();
    }
}
