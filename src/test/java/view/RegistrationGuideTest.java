/*
 * Covers the registration resend screen and the guide screen, where a user opens the guide link
 * and verifies an email with a one-time code. The code never comes back in a reply; the backend
 * only prints it in a mail line. openGuideAndSendCode therefore copies System.out into a buffer,
 * logs a fresh user in, requests a code and scans the buffer for it. restoreStdout runs after each
 * test so the copying stream does not outlive it.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;
import sdk.SDK;
import sdk.SDKScreen;
import support.AppTestBase;

/** The registration resend screen and the guide screen (guide link, OTP send and verify). */
public class RegistrationGuideTest extends AppTestBase {

    /**
     * The original stream, kept so it can be restored and so the copying stream can still write
     * through to it.
     */
    private final PrintStream stdout = System.out;
    /** What the stand-in prints, its mails among it: the OTP code is only mailed. */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    @After
    public void restoreStdout() {
        System.setOut(stdout);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in, opens the guide screen and has a code sent to the email; returns the mailed code. */
    private String openGuideAndSendCode(String email) throws Exception {
        // Each byte goes both to the real stdout and to the buffer, so output stays visible while
        // the test searches it; autoflush is on.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                stdout.write(b);
                printed.write(b);
            }
        }, true, "UTF-8"));
        startApp();
        loginAs("otp" + System.nanoTime(), "secret1", "old@mail.example");
        SDK.getInstance().showSDKGuide();
        idle();
        assertTrue(activity.findViewById(R.id.guide_content_verify).isShown());
        type(R.id.guide_email_edittext, email);
        click(activity, R.id.guide_button_send_code);
        Pattern mail = Pattern.compile("To: " + Pattern.quote(email) + " \\|.* (\\d{6})");
        // A one-element array lets the lambda keep the matcher that found the code, since captured
        // locals must be effectively final.
        Matcher[] m = new Matcher[1];
        waitFor(() -> (m[0] = mail.matcher(printed.toString(StandardCharsets.UTF_8))).find());
        return m[0].group(1);
    }

    @Test
    public void resendIsLockedDuringTheCountdownThenSends() throws Exception {
        startApp();
        String username = "reg" + System.nanoTime();
        loginAs(username, "secret1", "reg@mail.example");
        SDKScreen.getInstance().showScreenRegistration();
        idle();
        Button resend = activity.findViewById(R.id.registration_button_re_send);
        int sent = requestCount("user/resend_email");
        // A tap right after opening falls within the countdown and must send nothing.
        tap(resend);
        finishTasks();
        assertEquals(sent, requestCount("user/resend_email"));

        // Advancing 61 s of looper time ends the countdown, so the next tap sends; the button then
        // stops being clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(resend);
        waitFor(() -> "Email đã được gửi lại".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(username, lastRequest("user/resend_email").params().get("username"));
        assertFalse(resend.isClickable());
    }

    @Test
    public void guideButtonOpensTheSupportConfigsGuideLink() throws Exception {
        startApp();
        // The guide link comes from the support config, so the test waits for it before opening
        // the screen.
        waitFor(() -> SDKBaseConfig.getInstance().getSupportConfig() != null);
        SDK.getInstance().showSDKGuide();
        idle();
        click(activity, R.id.guide_button_guide);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://gamesdk.example/guide", started.getDataString());
    }

    @Test
    public void verifyingWithTheMailedCodeMarksTheUserVerifiedAndHidesThePanel() throws Exception {
        String email = "v" + System.nanoTime() + "@mail.example";
        String code = openGuideAndSendCode(email);
        type(R.id.guide_code_edittext, code);
        click(activity, R.id.guide_button_verify);
        waitFor(SDKUserResponse::isVeryfy);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.guide_content_verify).getVisibility());
    }

    @Test
    public void aWrongCodeDoesNotVerify() throws Exception {
        openGuideAndSendCode("w" + System.nanoTime() + "@mail.example");
        // A fixed wrong value never matches the stored six-digit code, so the account stays
        // unverified.
        type(R.id.guide_code_edittext, "wrong1");
        click(activity, R.id.guide_button_verify);
        waitFor(() -> "Mã xác thực không đúng".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SDKUserResponse.isVeryfy());
        assertTrue(activity.findViewById(R.id.guide_content_verify).isShown());
    }
}
