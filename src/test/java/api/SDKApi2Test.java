/*
 * Checks that SDKApi2.doGet sends a GET to the test server; a nanoTime game_id ties the recorded
 * request to this call.
 */
package api;

import org.junit.Test;

import support.AppTestBase;

public class SDKApi2Test extends AppTestBase {

    @Test
    public void doGetReachesTheServer() throws Exception {
        String gameId = "g" + System.nanoTime();
        SDKApi2.doGet(server.getBaseUrl() + "news/list?game_id=" + gameId);
        waitFor(() -> lastRequest("news/list") != null && gameId.equals(lastRequest("news/list").params().get("game_id"))
                && "GET".equals(lastRequest("news/list").method()));
    }
}
