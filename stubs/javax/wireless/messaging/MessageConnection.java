// Stand-in for the JSR-120 API (javax.wireless.messaging), which a phone supplies and MicroEmulator lacks:
// only the members the game calls.
package javax.wireless.messaging;

import java.io.IOException;
import java.io.InterruptedIOException;

import javax.microedition.io.Connection;

/**
 * Lacks JSR-120's receive and binary message members.
 */
public interface MessageConnection extends Connection {
	String TEXT_MESSAGE = "text";

	Message newMessage(String type);

	void send(Message msg) throws IOException, InterruptedIOException;
}
