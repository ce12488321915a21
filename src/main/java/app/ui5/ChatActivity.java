package app.ui5;

import androidx.fragment.app.FragmentActivity;

/**
 * Customer-service reply page: while a reply is submitted it is loading, and on success it hands
 * the reply's id, content and extra back to the page that opened it.
 */
public class ChatActivity extends FragmentActivity {
    public boolean loading;
    public String resultId;
    public String resultContent;
    public String resultExtra;
}
