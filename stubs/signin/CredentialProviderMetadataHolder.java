// Stand-in part of Google's sign-in service: the manifest <service> whose meta-data
// names GoogleAccountCredentialProvider for androidx.credentials; never started.
package signin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Only carries the provider meta-data in the manifest. */
public final class CredentialProviderMetadataHolder extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
