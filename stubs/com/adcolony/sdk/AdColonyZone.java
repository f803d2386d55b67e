/* Stand-in for the AdColony SDK's zone (stubs/, README). */
package com.adcolony.sdk;

public class AdColonyZone {
}
