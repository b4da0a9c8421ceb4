// Stand-in for AndroidX WorkManager's Constraints: conditions attached to a request.
package androidx.work;

/**
 * Keeps only the network and charging conditions; the library's also has battery-not-low,
 * storage-not-low and device-idle conditions.
 */
public final class Constraints {
    private final NetworkType requiredNetworkType;
    private final boolean requiresCharging;

    private Constraints(Builder builder) {
        requiredNetworkType = builder.requiredNetworkType;
        requiresCharging = builder.requiresCharging;
    }

    public NetworkType getRequiredNetworkType() {
        return requiredNetworkType;
    }

    public boolean requiresCharging() {
        return requiresCharging;
    }

    public static final class Builder {
        private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
        private boolean requiresCharging;

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setRequiredNetworkType(NetworkType networkType) {
            this.requiredNetworkType = networkType;
            return this;
        }

        public Constraints build() {
            return new Constraints(this);
        }
    }
}
