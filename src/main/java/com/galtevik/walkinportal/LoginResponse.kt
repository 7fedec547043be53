/*
 * Holds the session token that Moshi reads from the login reply.
 */
package com.galtevik.walkinportal

data class LoginResponse(val token: String)
