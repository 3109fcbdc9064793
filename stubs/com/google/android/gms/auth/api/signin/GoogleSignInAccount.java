/*
 * Stand-in for a signed-in Google account: only its name.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount
{
    final String name;

    GoogleSignInAccount(String name)
    {
        this.name = name;
    }
}
