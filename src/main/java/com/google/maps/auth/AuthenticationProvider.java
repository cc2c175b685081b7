package com.google.maps.auth;

/**
 * Interface to allow for implementations to provide authentication specific handling of requests.
 *
 */
public interface AuthenticationProvider {

  /**
   * Method to be implemented by SDK users that will handle setting the required authentication
   * values on the endpoint request.
   *
   * @param request the request to add Authorization header to
   */
  void provideAuth(HeaderAuthenticatedRequest request);
}
