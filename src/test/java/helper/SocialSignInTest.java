/*
 * Runs social sign-in from the home screen through signIn. signIn taps a button, checks the action
 * of the activity it started for a result, and walks MainActivity through the lifecycle the system
 * applies under another screen. It then delivers a chosen result Intent whose extras play the part
 * of the provider's reply. loggedInThrough waits for the login success broadcast and returns the
 * parameters of the last register_social request, and the tests check the social type and fields
 * sent for each provider.
 */
package helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.sdkgame.R;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import result.SDKUserResponse;

import support.AppTestBase;

/**
 * Facebook, Google and LINE sign-in from the home screen: the button starts the sign-in screen,
 * its result Intent comes back to the app as the system delivers it, and registerSocial logs in.
 */
public class SocialSignInTest extends AppTestBase {

    @Test
    public void facebookSignInRegistersSocialTypeOneWithTheName() throws Exception {
        // The nanoTime suffix gives an id that is unused on the backend shared by the whole test
        // run.
        String id = "fb" + System.nanoTime();
        signIn(R.id.home_button_facebook, LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "fb-token").putExtra("user_id", id).putExtra("name", "Ann Lee"));

        Map<String, String> sent = loggedInThrough();
        // Facebook is expected as social type "1", and the name extra is sent on as display_name.
        assertEquals("1", sent.get("social_type"));
        assertEquals(id, sent.get("social_id"));
        assertEquals("fb-token", sent.get("access_token"));
        assertEquals("Ann Lee", sent.get("display_name"));
        assertEquals(id, SDKUserResponse.getSocialId());
    }

    @Test
    public void googleSignInRegistersSocialTypeTwoWithDisplayName() throws Exception {
        String id = "gg" + System.nanoTime();
        signIn(R.id.home_button_google, GoogleSignInClient.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra("id", id).putExtra("email", id + "@mail.example")
                .putExtra("display_name", "Ann Lee").putExtra("id_token", "gg-token"));

        Map<String, String> sent = loggedInThrough();
        assertEquals("2", sent.get("social_type"));
        assertEquals(id, sent.get("social_id"));
        assertEquals("Ann Lee", sent.get("display_name"));
        assertEquals("gg-token", sent.get("id_token"));
        // For Google the email, not the id, is expected to become the username.
        assertEquals(id + "@mail.example", SDKUserResponse.getUsername());
    }

    @Test
    public void lineSignInRegistersSocialTypeFour() throws Exception {
        String id = "U" + System.nanoTime();
        signIn(R.id.home_button_line, LineLoginApi.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra("access_token", "line-token").putExtra("user_id", id).putExtra("display_name", "Ann"));

        Map<String, String> sent = loggedInThrough();
        assertEquals("4", sent.get("social_type"));
        // For LINE the id goes out as user_id instead of social_id.
        assertEquals(id, sent.get("user_id"));
        assertEquals("Ann", sent.get("display_name"));
        assertEquals(id, SDKUserResponse.getSocialId());
    }

    @Test
    public void cancelledLineSignInSendsNothing() throws Exception {
        // A baseline is taken because the shared server keeps requests from earlier tests.
        int before = requestCount("user/register_social");
        signIn(R.id.home_button_line, LineLoginApi.ACTION_LOGIN, Activity.RESULT_CANCELED,
                new Intent().putExtra("response_code", "CANCEL"));
        // Waits for every queued request task, so an unchanged count proves that nothing was sent,
        // not just not yet sent.
        finishTasks();

        assertEquals(before, requestCount("user/register_social"));
        // The listener was registered inside signIn, so a null here means no success at all during
        // this sign-in.
        assertEquals(null, broadcast("com.sdk.login.success"));
    }

    /**
     * Taps the button and answers the sign-in screen it started as the system does: the game is
     * paused and stopped under that screen, then started again, handed the result and resumed.
     */
    private void signIn(int button, String action, int resultCode, Intent result) {
        startApp();
        listen("com.sdk.login.success", "com.sdk.login.failure");
        click(activity, button);
        // The tap must have started an activity for a result, and its action tells which
        // provider's screen was opened.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, started.intent.getAction());

        // This follows the order the system uses when another screen covers the game and then
        // returns: pause, save state, stop, restart.
        controller.pause().saveInstanceState(new Bundle()).stop().restart();
        // Delivers the result to the activity between restart and resume, where the system places
        // onActivityResult.
        shadowOf(activity).receiveResult(started.intent, resultCode, result);
        controller.resume();
        // Runs the main-looper work posted while the result was handled, including the start of
        // the register request.
        idle();
    }

    private Map<String, String> loggedInThrough() throws Exception {
        waitFor(() -> broadcast("com.sdk.login.success") != null);
        // The last request on that path is the one this sign-in sent, since tests in a class run
        // one at a time.
        return lastRequest("user/register_social").params();
    }
}
