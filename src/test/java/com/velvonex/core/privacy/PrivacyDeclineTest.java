package com.velvonex.core.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import backend.BackendServer;

import com.dj.game.AppActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Exits;
import testsupport.Person;
import testsupport.Sdk;

/**
 * A first start where the person declines: the privacy page's warning, then the user protocol.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDeclineTest {
    private static BackendServer server;

    @BeforeClass
    public static void startBackend() {
        server = Sdk.backend();
    }

    @After
    public void tearDown() {
        Exits.release();
    }

    @Test
    public void decliningThePrivacyPagesEndsTheGame() throws Exception {
        // Trapped before launch, because declining on the warning exits from within the click, and
        // the catch below takes that exit.
        Exits.trap();
        Robolectric.buildActivity(AppActivity.class).setup();
        // Closing the privacy page leads to the warning. The warning's link reopens the page, and
        // closing it again returns to the warning.
        Person.press(Person.opens(PrivacyAgreementDetailActivity.class), "jh_close");
        Person.press(Person.opens(PrivacyAgreementWarningActivity.class), "jh_privacy_agreement_detail");
        Person.press(Person.opens(PrivacyAgreementDetailActivity.class), "jh_close");
        PrivacyAgreementWarningActivity warning = Person.opens(PrivacyAgreementWarningActivity.class);
        try {
            Person.press(warning, "jh_disagree");
        } catch (Exits.Trapped expected) {
            // the game ends here
        }
        assertEquals(Integer.valueOf(0), Exits.lastStatus());

        // A fresh trap clears the last status, so the checks below see only the protocol's exit.
        Exits.trap();
        AppActivity again = Robolectric.buildActivity(AppActivity.class).setup().get();
        Person.press(Person.opens(PrivacyAgreementDetailActivity.class), "jh_agree");
        Person.press(Person.opens(UserProtocolActivity.class), "jh_disagree");
        // There is no catch around this press, because this exit comes after the click returns;
        // the test waits for it instead.
        Sdk.await("exit after the protocol is declined", () -> Exits.lastStatus() != null);
        assertEquals(Integer.valueOf(0), Exits.lastStatus());
        assertTrue(again.isFinishing());
        // A declined privacy choice is logged to /log/app with result failed.
        Sdk.await("the declined privacy logged", () -> {
            for (BackendServer.Request request : server.requests("/log/app")) {
                String log = request.params().get("context").getAsString();
                if (log.contains("\"action\":\"Privacy\"") && log.contains("\"result\":\"failed\"")) {
                    return true;
                }
            }
            return false;
        });
    }
}
