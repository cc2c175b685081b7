/*
 * Keeps the process-wide login session: the current bearer token and the account uuid taken from
 * it, each in an rx BehaviorSubject, plus the last credentials used. renewToken asks PersonsRepo
 * for a token and pushes the result through setToken. A static subscriber then decodes the token
 * body and republishes the holder uuid. getToken adds the "Bearer " prefix for request headers,
 * and invalidateToken resets every piece of state back to empty strings.
 */
package com.calvora.secnor.comm;

import com.calvora.secnor.main.java.NLog;
import com.calvora.secnor.main.java.repo.models.TokenRestObj;
import com.calvora.secnor.main.java.repo.remote.PersonsRepo;
import com.calvora.secnor.main.java.view.configs.StringConstantsEnglish;

import java.util.Base64;

import rx.Observable;
import rx.Producer;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Behaviour subject is used here so new subscribers that come in later receive
 * the latest value as well.
 * @see BehaviorSubject
 */
public class SessionManagement {
    /**
     * An empty string means no token, which is the test getToken uses before it asks for a
     * renewal.
     */
    public static volatile BehaviorSubject<String> token = BehaviorSubject.create("");
    // uuid of the account holding the current token
    public static BehaviorSubject<String> holderUuid = BehaviorSubject.create("");

    public static volatile String currentUser = "";
    public static volatile String currentPass = "";

    static {
        // This runs once when the class loads, so every later setToken call passes through here.
        // Empty values are only logged.
        token.subscribeOn(Schedulers.io()).subscribe(s -> {
            NLog.log("received new token on Session management ", 1, "".equals(s) ? "empty" : "non-empty");
            if ("".equals(s)) return;

            // The token is split on dots. Index 1 is the claims segment, and it is decoded with
            // the URL-safe Base64 alphabet.
            String[] split_string = token.getValue().split("\\.");
            Base64.Decoder decoder = Base64.getUrlDecoder();

            new String(decoder.decode(split_string[0]));
            String body = new String(decoder.decode(split_string[1]));

            // the holder uuid is embedded in the claims between "##" markers
            try {
                // A claims body such as ...##abc##... yields "abc". If there is no "##", the call
                // becomes substring(1, -1), which throws; the exception is logged and holderUuid
                // keeps its previous value.
                holderUuid.onNext(body.substring(body.indexOf("##") + 2, body.lastIndexOf("##")));

            } catch (Exception e) {
                NLog.log("SessionManagement", 1, e.toString());
            }

            NLog.log("SessionManagement-------", 1, body + "    " + holderUuid.getValue());
        });
    }

    public static String getToken() {
        // A renewal is started with the stored credentials, but it finishes asynchronously. The
        // returned string holds whatever value the subject has at this moment.
        if (token == null || token.getValue().equals("")) renewToken(currentUser, currentPass);
        return "Bearer " + token.getValue();
    }

    public static synchronized void setToken(String tokenStr) {
        token.onNext(tokenStr);
    }

    /**
     * The result is a PublishSubject, so callers must subscribe right away. A true or an error
     * emitted before they subscribe is not replayed. The credentials are stored first so that
     * getToken can reuse them.
     */
    public static Observable<Boolean> renewToken(String username, String password) {
        currentUser = username;
        currentPass = password;
        PublishSubject<Boolean> boolSub = PublishSubject.create();
        PersonsRepo.getNewToken(username, password)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<TokenRestObj>() {

                    @Override
                    public void setProducer(Producer producer) {
                        super.setProducer(producer);
                    }

                    @Override
                    public void onCompleted() {
                        NLog.log("Session management ", 1,
                                "completed session token acquisition");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Clearing the password here means later automatic renewals from getToken
                        // are sent without it.
                        currentPass = "";

                        NLog.log("Session management ", 2,
                                "completed session token acquisition with error " + throwable.toString());

                        // A connection failure is detected only by the exception text. It maps to
                        // the network error message, and every other failure gets a generic retry
                        // message.
                        if(throwable.toString().contains("ConnectException")) {
                            boolSub.onError(new Exception(StringConstantsEnglish.NETWORK_ERROR));
                        } else boolSub.onError(new Exception("Something went wrong...\n Please try again"));
                    }

                    @Override
                    public void onNext(TokenRestObj newToken) {
                        NLog.log("Session management ", 1,
                                "session token acquisition with token received");
                        // The token is published before the sleep, so subscribers to token see it
                        // at least half a second before boolSub reports true.
                        setToken(newToken.token);
                        try { Thread.sleep(500);
                        } catch (InterruptedException e) {
                            NLog.log("Session management ", 1, e.toString());
                        }
                        boolSub.onNext(true);
                    }
                });
        return boolSub;
    }

    /**
     * The uuid and credentials are cleared before the empty token is pushed. The static subscriber
     * ignores an empty token apart from logging it.
     */
    public static synchronized void invalidateToken() {
        holderUuid.onNext("");
        currentPass = "";
        currentUser = "";
        SessionManagement.setToken("");

    }
}
