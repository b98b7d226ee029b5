// Stand-in for the JSR-120 API (javax.wireless.messaging), which a phone supplies and MicroEmulator lacks:
// only the members the game calls.
package javax.wireless.messaging;

/**
 * JSR-120 TextMessage also declares getPayloadText.
 */
public interface TextMessage extends Message {
	void setPayloadText(String data);
}
