/*
 * Stand-in for Google sign-in, which is not rebuilt: it keeps the signed-in account for the app.
 * The sign-in screen's result intent names the account the user chose in EXTRA_ACCOUNT.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn
{
    public static final String EXTRA_ACCOUNT = "account";

    static GoogleSignInAccount account;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options)
    {
        return new GoogleSignInClient();
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context)
    {
        return account;
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data)
    {
        String name = data == null ? null : data.getStringExtra(EXTRA_ACCOUNT);
        if (name == null)
        {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED)));
        }
        account = new GoogleSignInAccount(name);
        return Tasks.forResult(account);
    }
}
