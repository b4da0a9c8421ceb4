// Stand-in for Firebase Remote Config's settings (builder e(seconds) is setMinimumFetchIntervalInSeconds, c() is build); with no server to fetch from the interval changes nothing.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    public static class Builder {

        public Builder e(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings c() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
