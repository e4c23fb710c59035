/*
 * Checks application-wide state. Loading the company profile from the stub fills the profile and
 * the skin colours derived from it. String lookup translates known keys, getStringTranslatedParse
 * returns unknown text unchanged, and no user is signed in at the start.
 */
package com.welromex.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

public class CoreTest extends ApiTestBase {

    @Test
    public void loadsTheCompanyProfileAndSkinAtStart() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        app.loadCompanyProfile(null);
        // loadCompanyProfile answers asynchronously, so the test waits until the profile name is
        // no longer empty.
        waitFor(() -> !app.getCompanyProfile().getName().isEmpty());
        assertEquals("Lotus Nail Spa", app.getCompanyProfile().getName());
        assertTrue(app.getCompanyProfile().isFacebookAuthentication());
        assertEquals(Color.parseColor("#7B1F4B"), app.getSkin().getPrimaryDarkColor());
        assertEquals(0x807B1F4B, app.getSkin().getDimPrimaryDarkColor());
    }

    @Test
    public void translatesKeysAndPassesOtherTextsThrough() {
        NailSpaApplication app = NailSpaApplication.getInstance();
        assertEquals("Membership card", app.getStringTranslated("membership_card"));
        assertEquals("Sign in", app.getStringTranslatedParse("sign_in"));
        assertEquals("Wrong code.", app.getStringTranslatedParse("Wrong code."));
        assertNull(app.getCurrentUser());
    }
}
