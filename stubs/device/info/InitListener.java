// Stand-in for the fraud-decision SDK's InitListener: hears initialisation end (onInitialized with code 0) or fail.
package device.info;

public interface InitListener {
    void onError(InitError error);

    void onInitialized(InitError error);
}
