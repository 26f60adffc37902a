/*
 * Stand-in for Firebase Instance ID's result (Google's service is not reachable here).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
