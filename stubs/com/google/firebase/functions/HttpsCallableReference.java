/*
 * Stand-in for com.google.firebase.functions.HttpsCallableReference of the Cloud Functions client,
 * which cannot be had here.
 */
package com.google.firebase.functions;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/** One callable function, called as the signed-in user (or signed out). */
public class HttpsCallableReference {

    private final String name;

    HttpsCallableReference(String name) {
        this.name = name;
    }

    /** Runs the function; a failure is a FirebaseFunctionsException with a readable message. */
    public Task<HttpsCallableResult> call(Object data) {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        return CallableFunctions.run(name, data, user != null ? user.getUid() : null)
                .onSuccessTask(result -> Tasks.forResult(new HttpsCallableResult(result)));
    }
}
