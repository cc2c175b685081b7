package com.calvora.secnor.main.java.repo.local;

import com.calvora.secnor.main.java.NLog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observable;
import rx.Single;
import rx.SingleEmitter;
import rx.subjects.PublishSubject;

/**
 * Reads and writes one-value text files under LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR.
 */
public class ConfigFileRepo {

    /**
     * One writer thread takes the writes in the order they are asked for, one at a time.
     */
    private static final ExecutorService writer = Executors.newSingleThreadExecutor();

    /**
     * Each value is written on the writer thread, so a read that follows at once may see the old
     * content.
     */
    public static void saveTimeZone(String hr, String mm){

        writeDataToDisk(LocalRepoConfigs.TIMEZONE_HOUR,hr);
        writeDataToDisk(LocalRepoConfigs.TIMEZONE_MINUTE,mm);
    }

    public static void saveNewServerAddress(String val){
        writeDataToDisk(LocalRepoConfigs.SERVER_ADDRESS_FILE,val);
    }

    public static void saveReportDirectory(String val){
        writeDataToDisk(LocalRepoConfigs.REPORT_DIRECTORY_FILE,val);
    }
    public static void saveLanguage(String val){
        writeDataToDisk(LocalRepoConfigs.LANGUAGE_PREFERENCE_FILE,val);
    }
    public static void saveNewTheme(String val){
        writeDataToDisk(LocalRepoConfigs.THEME_PREFERENCE_FILE,val);
    }
    public static void saveNewCertificateVerifier(String val){
        writeDataToDisk(LocalRepoConfigs.CERTIFICATE_VERIFIER_FILE,val);
    }

    /**
     * Returns a new subject that nothing emits into; subscribers never receive a value.
     */
    public static  Observable<String> getLanguage(){
        return PublishSubject.create();
    }
    public static  Observable<String> getTheme(){
        return PublishSubject.create();
    }

    public static  Observable<String> getCertificateVerifier(){
        return PublishSubject.create();
    }

    /**
     * On a read failure the trace is printed and the error passed to the subscriber. The file
     * text is passed through exactly as stored, with no trimming.
     */
    public static Single<String> getServerAddress(){
        return Single.create(e->{
            try{
                e.onSuccess(Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR+LocalRepoConfigs.SERVER_ADDRESS_FILE)));
            }catch(Exception ex){
                ex.printStackTrace();
                e.onError(ex);
            }
        });
    }

    public static Single<String> getTimeZoneHr(){
        return Single.create(e->{
            try{
                e.onSuccess(Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR+LocalRepoConfigs.TIMEZONE_HOUR)));
            }catch(Exception ex){
                ex.printStackTrace();
            }
        });
    }
    public static Single<String> getTimeZoneMn(){
        return Single.create(e->{
            try{
                e.onSuccess(Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR+LocalRepoConfigs.TIMEZONE_MINUTE)));
            }catch(Exception ex){
                ex.printStackTrace();
            }
        });
    }

    public static  Single<String> getDirectory(){
        return Single.create(e->{
            try{
                e.onSuccess(Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR+LocalRepoConfigs.REPORT_DIRECTORY_FILE)));
            }catch(Exception ex){
                ex.printStackTrace();
                e.onError(ex);
            }
        });
    }

    /**
     * Like the address and directory getters, this reports a missing file through onError, and
     * it creates the directory before reading.
     */
    private static void getData(String filename, SingleEmitter<String> sub){
        String data = "";
        try {
            new File( LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR ).mkdirs();
            data = Files.readString(Paths.get(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR + filename));
            sub.onSuccess(data);
            NLog.log("Config file repo, ",1,data);
        } catch (Exception e) {
            sub.onError(new Exception("file issue.."));
            NLog.log("confing file repo,",1,e.toString());
        }

    }


    /**
     * Fire-and-forget write on the writer thread; the file is truncated and replaced, and errors
     * are only printed. Two writes to the same file finish in the order they were asked for.
     */
    private static void writeDataToDisk(String fn, String data){
        writer.execute(
                ()->{
                    File fle = new File(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR);
                    fle.mkdirs();
                    try(FileWriter file = new FileWriter(LocalRepoConfigs.LOCAL_CONFIG_DATA_DIR+fn)){
                        file.write(data);
                        file.flush();
                        // The try-with-resources block closes the writer again; a second close is
                        // harmless.
                        file.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
        );
    }

}
