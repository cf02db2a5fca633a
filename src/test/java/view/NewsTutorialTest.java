/*
 * Opens the news and tutorial screens through SDKScreen and checks what their views hold once the
 * asynchronous loads finish. openNews waits until the list has child views. The local tap helper
 * scrolls to a row before clicking it, because getChildAt indexes only the rows laid out on
 * screen.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.sdkgame.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdk.SDKScreen;

import support.AppTestBase;

/** The news and tutorial screens, filled from the backend stand-in. */
public class NewsTutorialTest extends AppTestBase {

    @Test
    public void newsScreenListsTheServersItemsAndLoadsTheTappedLink() throws Exception {
        ListView list = openNews();
        assertEquals(4, list.getCount());
        assertEquals("Bảo trì máy chủ định kỳ",
                ((TextView) list.getChildAt(1).findViewById(R.id.new_item_title)).getText().toString());

        // Row 1 carries the second news item's link, which the web view must load.
        tap(list, 1);
        WebView web = activity.findViewById(R.id.new_webView);
        assertEquals("https://gamesdk.example/news/2", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void newsItemWithAnEmptyLinkGivesItsToastAndLoadsNothing() throws Exception {
        ListView list = openNews();
        // The item in row 3 has an empty link, so the screen shows its toast and the web view
        // loads no URL at all.
        tap(list, 3);
        assertEquals("Please enter url", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.new_webView)).getLastLoadedUrl());
    }

    @Test
    public void tutorialScreenShowsTheNoteOnItsFirstOpening() throws Exception {
        startApp();
        SDKScreen.getInstance().showScreenTutorial();
        idle();
        TextView content = activity.findViewById(R.id.tutorial_txt_content);
        waitFor(() -> content.getText().length() > 0);
        assertEquals("Đăng nhập bằng tài khoản, Facebook, Google, LINE hoặc chơi ngay. Tài khoản chơi ngay "
                + "nên được kết nối với tên tài khoản và mật khẩu để không bị mất.", content.getText().toString());
        // The tutorial request must not carry os. game/help answers with the tutorial text only
        // when os is absent; with os it answers with the support config.
        assertFalse(lastRequest("game/help").params().containsKey("os"));
    }

    private ListView openNews() throws Exception {
        startApp();
        SDKScreen.getInstance().showScreenNews();
        idle();
        ListView list = activity.findViewById(R.id.new_listView);
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    /** Scrolls the row into view and taps it, as a user would. */
    private static void tap(ListView list, int position) {
        list.setSelection(position);
        idle();
        // Subtracting the first visible position turns an adapter index into a child index. For
        // example, position 3 with row 1 at the top is child 2.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        idle();
    }
}
