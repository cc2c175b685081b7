/*
 * Enumerates three SMTP host names, each constant carrying its host in the url field returned by
 * getUrl.
 */
package com.calvora.secnor.entities;

public enum MailServers {

    OFFICE_365("smtp.office365.com"),
    OUTLOOK("smtp-mail.outlook.com"),
    GMAIL("smtp.gmail.com");

    public String url = "";
    MailServers(String url){
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
