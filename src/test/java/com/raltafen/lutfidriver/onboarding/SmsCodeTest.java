/*
 * Checks that the verification screen takes a code from an incoming SMS only when the text is the
 * service's message. The test registers a user and waits for the verification screen. It then
 * builds real GSM SMS-DELIVER PDUs and hands them straight to SmsReceiver: an unrelated message
 * first, then the service's message carrying the latest code issued for the mobile.
 */
package com.raltafen.lutfidriver.onboarding;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.google.gson.Gson;
import com.raltafen.lutfidriver.Activity.MainActivity;
import com.raltafen.lutfidriver.R;
import com.raltafen.lutfidriver.fragments.MobVerificationFragment;
import com.raltafen.lutfidriver.model.User;
import com.raltafen.lutfidriver.utils.SmsReceiver;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 42: the service's SMS fills in the code on the verification screen; other SMS do not.
 */
public class SmsCodeTest extends OnboardingTest {

    @Test
    public void theServiceSmsFillsTheVerificationCode() {
        String mobile = newMobile();
        User.saveUser(new Gson().fromJson(registered(mobile, "\"country_id\":1,\"city_id\":1,\"agency\":1"), User.class));
        MainActivity activity = launch();
        EditText code = view(awaitScreen(activity, MobVerificationFragment.class), R.id.etConfirmationCode);

        // The unrelated message goes first, so the field still being empty shows that it was
        // ignored.
        deliver("Your bank code is 5521");
        assertEquals("", code.getText().toString());
        deliver("Your Lutfi code is " + lastCode(mobile));
        assertEquals(lastCode(mobile), code.getText().toString());
    }

    /** The host hands SmsReceiver an SMS_RECEIVED intent with the message's PDU. */
    private static void deliver(String text) {
        Bundle extras = new Bundle();
        extras.putSerializable("pdus", new Object[]{deliverPdu("96880000000", text)});
        extras.putString("format", "3gpp");
        // onReceive is called directly on a new receiver, so the message is handled at once on the
        // test thread, with no broadcast registration.
        new SmsReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("android.provider.Telephony.SMS_RECEIVED").putExtras(extras));
    }

    /** A GSM SMS-DELIVER PDU in the default 7-bit alphabet (plain letters, digits and ": "). */
    private static byte[] deliverPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                  // no service centre address
        pdu.write(0x04);                  // SMS-DELIVER
        pdu.write(from.length());
        pdu.write(0x91);                  // international number
        // Digits go in swapped pairs, low nibble first, with F padding an odd count: 12345 becomes
        // 12345F and is written as 0x21, 0x43, 0xF5.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2)
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        pdu.write(0x00);                  // protocol identifier
        pdu.write(0x00);                  // 7-bit default alphabet
        pdu.writeBytes(new byte[]{0x62, 0x10, 0x71, 0x21, 0x43, 0x65, 0x00}); // 2026-01-17 12:34:56
        // The length is the septet count, which equals the character count, not the count of
        // packed bytes.
        pdu.write(text.length());
        int bits = 0;
        int carry = 0;
        for (char c : text.toCharArray()) {
            // Each character's low seven bits are placed above the bits still pending, and every
            // full byte is written out: for Hi, H (0x48) waits, i (0x69) makes 0x34C8, 0xC8 goes
            // out, and 0x34 is written last as the partial byte.
            carry |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xff);
                carry >>= 8;
                bits -= 8;
            }
        }
        if (bits > 0) pdu.write(carry & 0xff);
        return pdu.toByteArray();
    }
}
