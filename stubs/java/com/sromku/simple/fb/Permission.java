// Stand-in for Simple Facebook's Permission (Facebook sign-in is a service): the permissions a
// sign-in grants.
package com.sromku.simple.fb;

public enum Permission {
    PUBLIC_PROFILE,
    EMAIL
}
