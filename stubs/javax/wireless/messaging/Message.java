// Stand-in for the phone's Wireless Messaging API (no registry serves it): only what TransPulsa calls.
package javax.wireless.messaging;

public interface Message {
    void setAddress(String address);
}
