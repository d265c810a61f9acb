// Stand-in for Google's "Sign in with Google" service behind Credential Manager
// (Google Play services), which no device here has.
package signin;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.CancellationSignal;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.CreateCredentialRequest;
import androidx.credentials.CreateCredentialResponse;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialOption;
import androidx.credentials.CredentialProvider;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.CreateCredentialUnsupportedException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executor;

/**
 * A Credential Manager provider, found through the manifest meta-data
 * "androidx.credentials.CREDENTIAL_PROVIDER_KEY", that answers a Sign in with Google
 * request with the device's first Google account (AccountManager, type "com.google"):
 * its email as id, its display name (the account's "displayName" user data, else the
 * email's local part) and an unsigned JWT-shaped ID token with those two claims.
 */
public final class GoogleAccountCredentialProvider implements CredentialProvider {

    private static final String ACCOUNT_TYPE = "com.google";

    /** androidx.credentials makes the provider through this constructor. */
    public GoogleAccountCredentialProvider(Context context) {
    }

    @Override
    public boolean isAvailableOnDevice() {
        // Always reports itself available. Unlike Google's provider, this stub does not depend on
        // Google Play services being present.
        return true;
    }

    @Override
    public void onGetCredential(@NonNull Context context, @NonNull GetCredentialRequest request,
                                CancellationSignal cancellationSignal, @NonNull Executor executor,
                                @NonNull CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        AccountManager accountManager = AccountManager.get(context);
        Account[] accounts = accountManager.getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0 || !asksForGoogleSignIn(request)) {
            executor.execute(() -> callback.onError(
                    new NoCredentialException("No Google account on this device.")));
            return;
        }
        String email = accounts[0].name;
        String name = accountManager.getUserData(accounts[0], "displayName");
        if (name == null) {
            int at = email.indexOf('@');
            name = at < 0 ? email : email.substring(0, at);
        }
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId(email)
                .setDisplayName(name)
                .setIdToken(idToken(email, name))
                .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    @Override
    public void onCreateCredential(@NonNull Context context, @NonNull CreateCredentialRequest request,
                                   CancellationSignal cancellationSignal, @NonNull Executor executor,
                                   @NonNull CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException> callback) {
        executor.execute(() -> callback.onError(new CreateCredentialUnsupportedException()));
    }

    @Override
    public void onClearCredential(@NonNull ClearCredentialStateRequest request,
                                  CancellationSignal cancellationSignal, @NonNull Executor executor,
                                  @NonNull CredentialManagerCallback<Void, ClearCredentialException> callback) {
        executor.execute(() -> callback.onResult(null));
    }

    private static boolean asksForGoogleSignIn(GetCredentialRequest request) {
        for (CredentialOption option : request.getCredentialOptions()) {
            if (option instanceof GetSignInWithGoogleOption) {
                return true;
            }
        }
        return false;
    }

    /** An unsigned JWT: base64url header and claims, empty signature. */
    private static String idToken(String email, String name) {
        JSONObject claims = new JSONObject();
        try {
            claims.put("email", email).put("name", name);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Google's service returns an ID token signed by Google, with issuer, audience, subject
        // and expiry claims. This stub's token has only email and name claims, an alg of none and
        // an empty signature, so any check of the signature or of those claims rejects it.
        return base64Url("{\"alg\":\"none\"}") + "." + base64Url(claims.toString()) + ".";
    }

    private static String base64Url(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
