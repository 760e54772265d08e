/* Stand-in for Firebase's instance-id result (see FirebaseInstanceId). */
package com.google.firebase.iid;

public interface InstanceIdResult {

    String getId();

    String getToken();
}
