/* Stand-in for the Oneway SDK's error kind (never reported). */
package mobi.oneway.sdk;

public enum OnewaySdkError {
}
