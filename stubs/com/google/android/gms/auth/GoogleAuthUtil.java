// Stand-in for the sign-in service's GoogleAuthUtil: it holds no accounts, so every token request is refused.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;

public final class GoogleAuthUtil {
    private GoogleAuthUtil() {
    }

    public static String getToken(Context context, String accountName, String scope)
            throws IOException, UserRecoverableAuthException, GoogleAuthException {
        throw new GoogleAuthException("No account to sign in with: " + accountName);
    }
}
