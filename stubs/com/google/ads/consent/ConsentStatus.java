// Stand-in for the consent SDK's ConsentStatus.
package com.google.ads.consent;

/**
 * Has no UNKNOWN constant, which the consent SDK's ConsentStatus has.
 */
public enum ConsentStatus {
    PERSONALIZED,
    NON_PERSONALIZED
}
