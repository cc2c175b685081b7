/*
 * Declares the REST endpoints of the access-control server as a Retrofit interface that returns rx
 * Observables. Each call takes the "Bearer " token string from SessionManagement.getToken as its
 * Authorization header, except the token request itself. Apart from the multipart upload, every
 * argument that is not a request body is sent as an HTTP header, including ids, dates and flags on
 * GET calls. Paths that begin with "/" resolve against the host root and drop any path in the base
 * URL. Paths without it are appended to the base URL.
 */
package com.calvora.secnor.comm.retrofit;

import com.calvora.secnor.entities.Entity;
import com.calvora.secnor.entities.EntityTypes;
import com.calvora.secnor.entities.HrConfig;
import com.calvora.secnor.entities.MainListObject;
import com.calvora.secnor.entities.ServerConfig;
import com.calvora.secnor.entities.devices.DoorCommand;
import com.calvora.secnor.entities.enums.AccessSelections;
import com.calvora.secnor.entities.enums.StatusResponses;
import com.calvora.secnor.entities.enums.dbKeys.JobTypes;
import com.calvora.secnor.entities.enums.temporalAndEvents.ValidityStatus;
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
import com.calvora.secnor.entities.temporal.implementations.AttendanceEdge;
import com.calvora.secnor.entities.temporal.implementations.Schedule;
import com.calvora.secnor.main.java.repo.models.BasicAuthRequest;
import com.calvora.secnor.main.java.repo.models.CardRestObj;
import com.calvora.secnor.main.java.repo.models.ControllerRestObj;
import com.calvora.secnor.main.java.repo.models.DoorsRestObj;
import com.calvora.secnor.main.java.repo.models.EventRestObj;
import com.calvora.secnor.main.java.repo.models.GroupsRestObj;
import com.calvora.secnor.main.java.repo.models.TokenRestObj;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Retrofit builds the implementation from these annotations, so header names and paths must match
 * the server exactly.
 */
public interface JPlaceHolder {
    /**
     * This is the same prefix that SessionManagement.getToken puts in front of the raw token.
     */
    String TOKEN_INIT_VALUE = "Bearer ";
    /**
     * This is the header name used by methods that refer to the constant. Others spell
     * "Authorization" out directly, with the same effect.
     */
    String AUTHORIZATION_HEADER_FIELD = "Authorization";

    /** Requests */
    @POST("getToken")
    Observable<TokenRestObj> getToken(@Body BasicAuthRequest request);


    /**
     * List queries
     */
    @GET("list")
    Observable<ArrayList<MainListObject>> getList(
            @Header(AUTHORIZATION_HEADER_FIELD) String token,
            @Header("l") String listName,
            @Header("v1") int type,
            @Header("v2") int param,
            @Header("status") ValidityStatus status);

    /**
    * Access Control Objects*/

    /** Persons */
    @POST("generateOtp")
    Observable<Boolean> generateOtp(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                    @Header("comment") String comment,
                                    @Body Persons person);

    /**
     * Both passwords travel as plain header values rather than in a body.
     */
    @PATCH("changePass")
    Observable<Boolean> changePass(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                   @Header("newPass") String newPass,
                                   @Header("oldPass") String oldPass);

    /**
     * The server's reply is read as a single MainListObject entry for the new person.
     */
    @POST("persons")
    Observable<MainListObject> addPerson(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                         @Body Persons person);

    /**
     * One person is looked up by the uuid header. This path is singular, while the create path is
     * plural.
     */
    @GET("person")
    Observable<Persons> getPerson(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                      @Header("uuid") String personUuid);

    /**
     * A day is sent as three integer headers, dd, mm and yyyy, with the attendance record as the
     * body.
     */
    @POST("person/attendance")
    Observable<Boolean> setAttendance(
            @Header(AUTHORIZATION_HEADER_FIELD) String token,
                                      @Header("uuid") String uuid,
                                          @Header("dd") int date,
                                          @Header("mm") int month,
                                          @Header("yyyy") int year,
                                          @Body AttendanceEdge attendance);

    /**
     * This uses the same path and day headers as setAttendance but the GET verb, and it returns
     * one AttendanceEdge.
     */
    @GET("person/attendance")
    Observable<AttendanceEdge> getAttendance(
            @Header(AUTHORIZATION_HEADER_FIELD) String token,
            @Header("uuid") String uuid,
                                          @Header("dd") int date,
                                          @Header("mm") int month,
                                          @Header("yyyy") int year);

    /**
     * The two range ends use suffixes 1 and 2. The nested kotlin Pair holds the person with a
     * schedule first, then a list of string-keyed attendance records.
     */
    @GET("/person/attendanceOverRange")
    Observable<Pair<Pair<Persons, Schedule>, List<Pair<String, AttendanceEdge>>>>
        getAttendanceOverRange(
                @Header("Authorization") String token,
                @Header("uuid") String uuid,
                @Header("dd1") int date1,
                @Header("mm1") int month1,
                @Header("yyyy1") int year1,
                @Header("dd2") int date2,
                @Header("mm2") int month2,
                @Header("yyyy2") int year2
        );

    /**
     * The card is posted to a root-relative path, and the reply is read as a StatusResponses value
     * rather than a Boolean.
     */
    @POST("/authenticator/card")
    Observable<StatusResponses> addCard(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                        @Body Card card);

    /**
     * This shares its path with addCard and addAssociation; only the HTTP verb tells them apart.
     */
    @GET("/authenticator/card")
    Observable<Card> getCard(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                             @Header("uuid") String cardUuid);

    /**
     * PATCH on the card path links the card in cardId to the user in userId.
     */
    @PATCH("/authenticator/card")
    Observable<CardRestObj> addAssociation(
            @Header("Authorization") String token,
            @Header("cardId") String cardId,
            @Header("userId") String userId
    );

    /**
     * The type header says what kind of entity pUuid names when listing its cards.
     */
    @GET("/authenticator/associatedCards")
    Observable<List<Card>> getCardsAssociated(@Header("Authorization") String token,
                                              @Header("uuid") String pUuid,
                                              @Header("type")EntityTypes type);
    /**
     * Devices*/

    /**Controller Objects */
    @GET("controllers")
    Observable<ControllerRestObj> getControllers(@Header(AUTHORIZATION_HEADER_FIELD) String token);

    /**
     * Singular path with a uuid header. The plural "controllers" GET returns the ControllerRestObj
     * wrapper instead.
     */
    @GET("controller")
    Observable<Controller> getController(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                         @Header("uuid") String controllerUuid);

    /**
     * Posting to the plural path returns a ControllerRestObj rather than a Boolean.
     */
    @POST("controllers")
    Observable<ControllerRestObj> addControllers(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                                 @Body Controller controllerSetUp);

    /** Group */
    @GET("groups")
    Observable<GroupsRestObj> getGroups(@Header(AUTHORIZATION_HEADER_FIELD) String token);

    /**
     * Fetches one group by uuid, while addGroup posts to the plural path.
     */
    @GET("group")
    Observable<Group> getGroup(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                               @Header("uuid") String groupId);

    /**
     * The group is sent whole as the body, and the reply is read as a Boolean.
     */
    @POST("groups")
    Observable<Boolean> addGroup(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                 @Body Group group);

    /**
     * The group is given in the uuid header here, but the add and remove calls use guuid.
     */
    @GET("groups/member")
    Observable<ArrayList<MainListObject>> getGroupMemberList(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                                             @Header("uuid") String groupUuid);

    /**
     * Add and remove share this path and the guuid and muuid headers; POST adds and DELETE
     * removes.
     */
    @POST("groups/member")
    Observable<Boolean> addGroupMember(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                       @Header("guuid") String groupUuid,// Group UUID
                                       @Header("muuid") String memUuid);// Member UUID

    /**
     * The headers are the same as in addGroupMember, so only the DELETE verb changes the meaning.
     */
    @DELETE("groups/member")
    Observable<Boolean> removeGroupMember(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                          @Header("guuid") String groupUuid,// Group UUID
                                          @Header("muuid") String memUuid);// Member UUID

    /**
     * This endpoint expects groupId and personId headers, not guuid and muuid.
     */
    @GET("groups/memberAccess")
    Observable<AccessSelections> getGroupMemberStatus(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                                      @Header("groupId") String groupUuid,// Group UUID
                                                      @Header("personId") String personId);//person UUID

    /** Zones*/
    @GET("zone")
    Observable<Zone> getZone(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                             @Header("uuid") String zoneId);

    /**
     * Zones are created on the plural path, while getZone reads the singular one.
     */
    @POST("zones")
    Observable<Boolean> addZone(@Header(AUTHORIZATION_HEADER_FIELD) String token, @Body Zone zoneSetUp);

    /**
     * Membership links a door to a zone through the zoneId and doorId headers.
     */
    @POST("zones/members")
    Observable<Boolean> addZoneMember(
            @Header(AUTHORIZATION_HEADER_FIELD) String token,
            @Header("zoneId") String zoneId,
                                      @Header("doorId") String doorId);

    /**
     * Same headers as addZoneMember; DELETE removes the link.
     */
    @DELETE("zones/members")
    Observable<Boolean> removeZoneMember(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                         @Header("zoneId") String zoneId,
                                         @Header("doorId") String doorId);

    /**
     * Unlike add and remove, the zone is passed in the uuid header.
     */
    @GET("zones/members")
    Observable<List<MainListObject>> getZoneMembers(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                                    @Header("uuid") String zoneId);

    /**Doors*/
    @GET("doors")
    Observable<DoorsRestObj> getDoors(@Header(AUTHORIZATION_HEADER_FIELD) String token);

    /**
     * One door is read by uuid. The plural GET returns the DoorsRestObj wrapper.
     */
    @GET("door")
    Observable<Door> getDoor(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                   @Header("uuid") String doorUuid);

    /**
     * The door definition is the body, and a Boolean reply is expected.
     */
    @POST("doors")
    Observable<Boolean> addDoor(@Header(AUTHORIZATION_HEADER_FIELD) String token, @Body Door doorSetUp);

    /**
     * The command travels as the body, and the verifier string goes in a header.
     */
    @POST("doors/command")
    Observable<Boolean> openDoor(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                 @Body DoorCommand command,
                                 @Header("verifier") String verifier);

    /**
     * PATCH on the plural path sends the whole Door and reads back a DoorsRestObj.
     */
    @PATCH("doors")
    Observable<DoorsRestObj> patchDoor(@Header(AUTHORIZATION_HEADER_FIELD) String token, @Body Door door);

    /** Access Map*/
    // response list of Main list objects
    @GET("doors/member")
    Observable<List<MainListObject>> getDoorUsers(
            @Header(AUTHORIZATION_HEADER_FIELD) String token,
            @Header("doorID") String doorUuid,
            @Header("isOffline") Boolean withoutScheduleInfo);

    /**
     * The Boolean given as immediatePersist is sent in the isOffline header, which getDoorUsers
     * also uses.
     */
    @POST("doors/member")
    Observable<Boolean> addDoorUser(@Header(AUTHORIZATION_HEADER_FIELD) String token,
                                    @Header("doorID") String doorUuid,
                                    @Header("authenticatedID") String userUuid,
                                    @Header("isOffline") Boolean immediatePersist);

    /**
     * The headers match addDoorUser; DELETE removes the user from the door.
     */
    @DELETE("doors/member")
    Observable<Boolean> removeDoorUser(@Header("Authorization") String token,
                                       @Header("doorID") String doorUuid,
                                       @Header("authenticatedID") String userUuid,
                                       @Header("isOffline") Boolean immediatePersist);

    /**
     * This returns the AccessSelections value for one person on one door.
     */
    @GET("doors/memberAccess")
    Observable<AccessSelections> getDoorMemberStatus(
            @Header("Authorization") String token,
            @Header("doorID") String doorUuid,
            @Header("personId") String personId
    );
    /*
    * Events List
    * */
    @GET("/events/day")
    Observable<List<Event>> getAllEvents(
            @Header("Authorization") String token,
            @Header("dd") int day,
            @Header("mm") int month,
            @Header("yy") int year
    );

    /**
     * It overloads getAllEvents by parameter count. The one-day version sends a "yy" year header
     * and reads a list, while this range form sends yyyy1 and yyyy2 and reads an EventRestObj.
     */
    @GET("/events/range")
    Observable<EventRestObj> getAllEvents(
            @Header("Authorization") String token,
            @Header("dd1") int date1,
            @Header("mm1") int month1,
            @Header("yyyy1") int year1,
            @Header("dd2") int date2,
            @Header("mm2") int month2,
            @Header("yyyy2") int year2
    );

    /*
    * Software
    * */
    @POST("/software/adapter")
    Observable<Boolean> addAdapter(@Header("Authorization") String token, @Body Adapter adapter);

    /**
     * A root-relative path shared with addAdapter; GET with a uuid header reads one adapter.
     */
    @GET("/software/adapter")
    Observable<Adapter> getAdapter(
            @Header("Authorization") String token,
            @Header("uuid") String adapterId
    );

    /*
    * Camera
    * */
    @GET("camera")
    Observable<Camera> getCamera(
            @Header("Authorization") String token,
            @Header("uuid") String cameraUuid
    );

    /**
     * The same "camera" path serves both reads and writes; POST sends the Camera body.
     */
    @POST("camera")
    Observable<Boolean> addCamera(
            @Header("Authorization") String token,
            @Body Camera camera
    );

    /*
    * Schedule
    * */

    @POST("putSchedule")
    Observable<Boolean> putSchedule(
            @Header("Authorization") String token,
            @Body Schedule schedule
    );

    /**
     * Reads and writes use separate verb-named paths, getSchedule and putSchedule, rather than one
     * path with two verbs.
     */
    @GET("getSchedule")
    Observable<Schedule> getSchedule(
            @Header("Authorization") String token,
            @Header("uuid") String id
    );

    /**
     * The type header tells the server what kind of member list to return for the schedule uuid.
     */
    @GET("schedule/member")
    Observable<List<MainListObject>> getScheduleMemberList(
            @Header("Authorization") String token,
            @Header("uuid") String uuid,
            @Header("type") EntityTypes type
    );

    /**
     * The schedule goes in suuid and the member in muuid. The type header is needed because
     * members can be of different entity types.
     */
    @POST("schedule/member")
    Observable<Boolean> addScheduleMember(
            @Header("Authorization") String token,
            @Header("suuid") String scheduleUuid,// schedule UUID
            @Header("muuid") String memUuid, // Member UUID
            @Header("type") EntityTypes entityTypes
    );

    /**
     * The headers match addScheduleMember; DELETE removes the link.
     */
    @DELETE("schedule/member")
    Observable<Boolean> removeScheduleMember(
            @Header("Authorization") String token,
            @Header("suuid") String scheduleUuid,// schedule UUID
            @Header("muuid") String memUuid, // Member UUID
            @Header("type") EntityTypes entityTypes
    );

    /**
     * Here the entity type is a raw String header, while other calls pass an EntityTypes value.
     */
    @GET("getEntity")
    Observable<Entity> getEntity(@Header("Authorization") String token,
                                 @Header("type") String type,
                                 @Header("uuid") String uuid
    );


    /**
     * This reads one asset by uuid from a verb-named path.
     */
    @GET("asset/get")
    Observable<Asset> getAsset(@Header("Authorization") String token,
                               @Header("uuid") String assetId);

    /**
     * The add call returns the stored Asset, not a Boolean.
     */
    @POST("asset/add")
    Observable<Asset> putAsset(@Header("Authorization") String token, @Body Asset asset);

    /**
     * Reads the general server configuration. The HR settings use the separate getHr and setHr
     * paths.
     */
    @GET("serverConfig/get")
    Observable<ServerConfig> getConfig(@Header("Authorization") String token);
    /**
     * The whole ServerConfig is posted, and the reply is read as a Boolean.
     */
    @POST("serverConfig/set")
    Observable<Boolean> setConfig(@Header("Authorization") String token, @Body ServerConfig serverConfig);
    /**
     * Reads the HR configuration as an HrConfig.
     */
    @GET("serverConfig/getHr")
    Observable<HrConfig> getConfigHr(@Header("Authorization") String token);
    /**
     * Posts the HR configuration, mirroring setConfig.
     */
    @POST("serverConfig/setHr")
    Observable<Boolean> setConfigHr(@Header("Authorization") String token,@Body HrConfig hrConfig);

    /**Files */
    @Multipart
    @POST("file/upload/entityImage")
    Observable<Boolean> uploadFile(
            @Header("Authorization") String token,
            @Header("uuid") String entityUuid,
            @Part("entityType") EntityTypes entityType,
            @Part MultipartBody.Part file

    );

    /**
     * The raw ResponseBody is handed back with no conversion, and OkHttp requires it to be read or
     * closed. The type goes in a header here, but the upload call sends it as a multipart part.
     */
    @GET("file/download/entityImage")
    Observable<ResponseBody> getEntityImage(
            @Header("Authorization") String token,
            @Header("uuid") String entityUuid,
            @Header("type") EntityTypes entityType
    );

    /**
     * Writing and reading entity configs share the path; the type and uuid headers pick the
     * entity.
     */
    @POST("entityConfigs")
    Observable<Boolean> setEntityConfig(
            @Header("Authorization") String token,
            @Header("type") EntityTypes type,
            @Header("uuid") String uuid,
            @Body EntityConfigs entityConfigs
    );

    /**
     * This reads back what setEntityConfig stored, using the same type and uuid headers.
     */
    @GET("entityConfigs")
    Observable<EntityConfigs> getEntityConfig(
            @Header("Authorization") String token,
            @Header("type") EntityTypes type,
            @Header("uuid") String uuid
    );

    // report scheduler
    @POST("scheduler/report")
    Observable<Boolean> setScheduleTime(
            @Header("Authorization") String token,
            @Header("jType") JobTypes jType,
            @Header("type") EntityTypes entityTypes,
            @Header("uuid") String uuid,
            @Header("time") Long scheduleTime
    );

    /**
     * This reads the time that setScheduleTime stores for the same jType, type and uuid, as a
     * Long.
     */
    @GET("scheduler/report")
    Observable<Long> getScheduleTime(
            @Header("Authorization") String token,
            @Header("jType") JobTypes jType,
            @Header("type") EntityTypes entityTypes,
            @Header("uuid") String uuid
    );

    /**
     * A root-relative path that triggers the report at once. It needs only the job type and id,
     * with no entity type header.
     */
    @GET("/scheduler/report/sendNow")
    Observable<Boolean> sendReportNow(
            @Header("Authorization") String token,
            @Header("jType") JobTypes jType,
            @Header("uuid") String id
    );

}
