// Stand-in for the phone's SMS billing service, not the real one: nothing is sent anywhere.
// MicroEmulator's Connector opens "sms://..." as the class org.microemu.cldc.sms.Connection.
// It answers unpaid: every send fails with an IOException. Only a test sets paid.
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements ConnectionImplementation, MessageConnection {
	/** Set only by a test: then a send goes through. */
	public static boolean paid;

	public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
		return this;
	}

	public Message newMessage(String type) {
		// The text is dropped; send never reads the message.
		return new TextMessage() {
			public void setPayloadText(String data) {
			}
		};
	}

	public void send(Message msg) throws IOException {
		if (!paid) {
			throw new IOException("unpaid");
		}
	}

	public void close() {
	}
}
