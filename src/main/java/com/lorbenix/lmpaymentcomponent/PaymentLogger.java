/*
 * Routes payment log lines through a DelegatingLogger to an optional PaymentLogListener. With no
 * listener set the line is dropped. An Exception thrown by the listener is caught and not
 * rethrown, so a failing listener does not interrupt the code that logged.
 */
package com.lorbenix.lmpaymentcomponent;

import com.lorbenix.lmpaymentcomponent.ext.PaymentLogLevel;

import payment.PaymentLogDelegate;
import app.payment5.PaymentLogListener;

import java.nio.charset.StandardCharsets;

public class PaymentLogger {
    public PaymentLogDelegate delegate;
    public DelegatingLogger logger = new DelegatingLogger();

    public void log(PaymentLogLevel level, String text) {
        logger.log(level, text);
    }

    /**
     * Set delegate to start receiving lines. log reads the field on each call, so a change takes
     * effect from the next line.
     */
    public static class DelegatingLogger implements PaymentLogListener {
        public PaymentLogListener delegate;

        static {
            byte[] bytes = new byte[0];
            byte[] bytes2 =  new byte[]{ 53, -26};
            for(int i = 0; i < 9; i++){
                bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
            }
            new String(bytes,StandardCharsets.UTF_8);
        }
        @Override
        public void log(PaymentLogLevel level, String text) {
            // With no listener attached, the line is discarded.
            if (delegate == null) {
                switch (level) {

                }
                return;
            }

            // A listener that throws does not break the payment step that was logging.
            try {
                delegate.log(level, text);
            } catch (Exception e) {
                byte[] bytes = new byte[0];
                byte[] bytes2 =  new byte[]{ -91, -75};
                for(int i = 0; i < bytes.length; i++){
                    bytes[i] = (byte) (bytes[i] ^ bytes2[i % bytes2.length ]);
                }
                new String(bytes,StandardCharsets.UTF_8);
                e.toString();
            }

        }
    }
}
