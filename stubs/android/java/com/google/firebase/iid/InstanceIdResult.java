/*
 * Stand-in for InstanceIdResult of Firebase Instance ID (com.google.firebase.iid). The real
 * library needs Google's servers to hand out a token; see FirebaseInstanceId here.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getToken();
}
