/*
 * Holds the connect and read timeouts, both six seconds.
 */
package com.calvora.secnor.comm;

public class CommunicationConstants {
    public static final int READ_TIMEOUT_SECONDS = 6;
    public static final int CONNECT_TIMEOUT_SECONDS = 6;
}
