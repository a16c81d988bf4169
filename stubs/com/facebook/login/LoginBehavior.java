// Stand-in for the Facebook SDK login (sign-in service, not rebuilt): how a login is shown (ignored here).
package com.facebook.login;

public enum LoginBehavior {
    SSO_WITH_FALLBACK
}
