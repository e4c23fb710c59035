// Stand-in for Simple Facebook's Profile (Facebook sign-in is a service): the signed-in account's
// fields, each present only when its property was asked for.
package com.sromku.simple.fb.entities;

import java.util.HashSet;
import java.util.Set;

public class Profile {
    private final String mId;
    private final String mFirstName;
    private final String mLastName;
    private final String mEmail;

    public Profile(Properties properties, String id, String firstName, String lastName, String email) {
        mId = properties.has("id") ? id : null;
        mFirstName = properties.has("first_name") ? firstName : null;
        mLastName = properties.has("last_name") ? lastName : null;
        // Values come from the caller, not from Facebook's Graph answer as in Simple Facebook, and
        // an email asked for but empty gives null.
        mEmail = properties.has("email") && !email.isEmpty() ? email : null;
    }

    public String getId() {
        return mId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getEmail() {
        return mEmail;
    }

    public static class Properties {
        private final Set<String> mNames;

        private Properties(Set<String> names) {
            mNames = names;
        }

        boolean has(String name) {
            return mNames.contains(name);
        }

        public static class Builder {
            private final Set<String> mNames = new HashSet<>();

            public Builder add(String property) {
                mNames.add(property);
                return this;
            }

            public Properties build() {
                return new Properties(new HashSet<>(mNames));
            }
        }
    }
}
