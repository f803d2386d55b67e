package com.adcolony.sdk;

/** Stand-in for the AdColony SDK's zone (stubs/, README). */
public class AdColonyZone {
}
