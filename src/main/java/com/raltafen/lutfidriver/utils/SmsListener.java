/*
 * Callback that receives the body text of a matching incoming SMS.
 */
package com.raltafen.lutfidriver.utils;

public interface SmsListener {
    void messageReceived(String message);

}
