package com.google.android.gms.plus;

/**
 * Stand-in for the Google+ sign-in client, a service that is not rebuilt here. The project only
 * declares a field of this type.
 */
public class PlusClient {
}
