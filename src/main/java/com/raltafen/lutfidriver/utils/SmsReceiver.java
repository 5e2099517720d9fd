/*
 * Broadcast receiver that reads each PDU in an SMS broadcast, turns it into an SmsMessage, and
 * passes the body to one static listener when the body contains "Lutfi". The static bindListener
 * and removeListner methods set and clear that listener. While it is null, matching messages are
 * dropped.
 */
package com.raltafen.lutfidriver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener mListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Retrieves a map of extended data from the intent.
        final Bundle bundle = intent.getExtras();

        // The intent must carry a "pdus" extra; a missing bundle or array throws here.
        Object[] pDus = (Object[]) bundle.get("pdus");
        for (int i = 0; i < pDus.length; i++) {
            SmsMessage message = SmsMessage.createFromPdu((byte[]) pDus[i]);
            message.getDisplayOriginatingAddress();
            // The match is case-sensitive, and a message split across several PDUs is checked one
            // part at a time.
            if(message.getMessageBody().contains("Lutfi")) {
                //Pass on the text to our listener.
                String messageText = message.getMessageBody();
                if (mListener != null) {
                    mListener.messageReceived(messageText);
                }
            }
        }
    }


    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }


    public static void removeListner() {
        mListener = null;

    }
}
