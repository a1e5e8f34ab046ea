// Stand-in for the phone's SMS stack: MicroEmulator's Connector opens sms:// URLs through this
// class. There is no network here; send() prints the message as one line on standard output,
// "SMS <address> <payload text>"; when that line cannot be written, send() fails.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return this;
    }

    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        Text text = (Text) msg;
        System.out.println("SMS " + text.address + " " + text.payload);
        if (System.out.checkError()) {
            throw new IOException("SMS not sent: standard output failed");
        }
    }

    public void close() {
    }

    static class Text implements TextMessage {
        String address;
        String payload;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setPayloadText(String data) {
            payload = data;
        }
    }
}
