/* Stand-in for the Oneway SDK's close reason. */
package mobi.oneway.sdk;

public enum OnewayAdCloseType {
    COMPLETED, SKIPPED
}
