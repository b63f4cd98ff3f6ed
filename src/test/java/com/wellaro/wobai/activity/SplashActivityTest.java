/*
 * Runs the launch screen against the test server through its first-run agreement. Each launch
 * builds the screen and lets a second pass before looking for the dialog. The agreement text
 * carries two clickable spans, which open the user agreement and the privacy article. Accepting
 * hides the dialog, opens the home map after another pause and finishes the screen, and declining
 * finishes it with no next screen. Once the agreement is accepted, a later launch skips the
 * dialog.
 */
package com.wellaro.wobai.activity;

import static com.wellaro.wobai.AppTestSupport.follow;
import static com.wellaro.wobai.AppTestSupport.pass;
import static com.wellaro.wobai.AppTestSupport.server;
import static com.wellaro.wobai.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.wellaro.wobai.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launch screen, its first-run agreement and the way on to the home map. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        server();
    }

    private SplashActivity launchAndWait() {
        // setup drives create, start and resume; the pass that follows gives the screen time to
        // put up its dialog or start the map.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        pass(1000);
        return splash;
    }

    private TextView articleTitleAfterTapping(SplashActivity splash, TextView content, int span,
                                              Class<? extends BaseActivity> screen) {
        // Spans are looked up afresh from the dialog text on each call; index 0 is expected to
        // open the agreement and 1 the privacy article.
        ClickableSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        spans[span].onClick(content);
        BaseActivity article = follow(splash, screen);
        settle();
        return article.findViewById(R.id.art_title);
    }

    @Test
    public void firstLaunchShowsAgreementWhoseLinksOpenBothArticlesAndAcceptingOpensMap() {
        SplashActivity splash = launchAndWait();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.content_dialog_ask);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // The first link's text begins with the 《 bracket that marks article titles.
        assertTrue(text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString().startsWith("《"));

        String agreement = articleTitleAfterTapping(splash, content, 0, UserProtocolDetailsActivity.class).getText().toString();
        String privacy = articleTitleAfterTapping(splash, content, 1, UsePrivacyDetailsActivity.class).getText().toString();
        assertFalse(agreement.isEmpty());
        assertFalse(privacy.isEmpty());
        // Non-empty, differing titles show that each link opened its own article rather than the
        // same one.
        assertNotEquals(agreement, privacy);

        dialog.findViewById(R.id.yes_dialog_ask).performClick();
        assertFalse(dialog.isShowing());
        pass(1000);
        follow(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void decliningClosesTheApp() {
        SplashActivity splash = launchAndWait();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_dialog_ask).performClick();
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void laterLaunchGoesStraightToTheMap() {
        SplashActivity first = launchAndWait();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes_dialog_ask).performClick();
        pass(1000);
        follow(first, MainActivity.class);

        // Clearing the dialog record means a null latest dialog proves the second launch showed
        // none; the acceptance from the first launch carries over.
        ShadowDialog.reset();
        SplashActivity later = launchAndWait();
        assertNull(ShadowDialog.getLatestDialog());
        follow(later, MainActivity.class);
    }
}
