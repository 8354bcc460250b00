/* Stand-in for the mobile ads SDK, which no registry here serves: there is no ad network, so every load fails. */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * Takes only a message, whereas the SDK's AdError also carries a code and a domain.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
