package com.google.maps.auth;

/**
 * Basic interface that can be used to add Authentication headers.
 *
 */
public interface HeaderAuthenticatedRequest {

  /**
   * Adds one header to the outgoing request; the key is a header name such as "Authorization" and
   * the value goes through as given.
   */
  void addHeader(String key, String value);
}
