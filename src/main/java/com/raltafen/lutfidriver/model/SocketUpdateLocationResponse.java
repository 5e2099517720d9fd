package com.raltafen.lutfidriver.model;

/**
 * Body of the socket server's answer to a location update; nothing of it is read.
 */
public class SocketUpdateLocationResponse {
}
