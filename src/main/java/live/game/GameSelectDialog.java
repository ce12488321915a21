/*
 * Bottom-aligned dialog that lets the user pick a game from a three-column grid. onCreate builds
 * the window and grid and sends a GameListRequest, whose GameListCallback fills games and
 * gameHolder on the main thread. GameItemClickListener then routes taps into startPk or the vote
 * path. gameHolder is the shared state: allGames holds the status objects and availableGames holds
 * those enabled by the last reply.
 */
package live.game;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog9.SafeDialog;
import app.effect.RoundProgressView;
import app.game2.GameStatus;
import app.game2.GameStatusManager;
import app.gamelist.GameListRequest;
import app.im.bridge.ViewUtils;
import app.res.ResourceProvider;
import app.support2.Preferences;
import app.widget.BitmapGuardImageView;
import app.widget.RetryImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.game.LiveGame;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class GameSelectDialog extends SafeDialog {

    public static final int DEFAULT_STYLE = 0;

    /**
     * Receives the chosen game and may be null. In that case selections still update the grid but
     * nobody is notified.
     */
    public GameSelectListener listener = null;
    public Context hostContext = null;

    /**
     * Never null after construction, because the constructor substitutes a fresh GameStatusManager
     * when none is passed.
     */
    public GameStatusManager gameHolder = null;

    public GridView gridView = null;
    /**
     * Created in onCreate, so it is null before the dialog is first created.
     */
    public GameListAdapter gameAdapter = null;
    public View loadingView = null;

    /**
     * Collects every status received through GameListCallback. Being final, it is added to but
     * never reassigned.
     */
    public final List<GameStatus> games = new ArrayList<>();
    /**
     * Bound to the main looper so results posted from the HTTP callback run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passed unchanged to GameListRequest and to every reportErrorEvent call.
     */
    public String fromPage;

    /**
     * Together with startType, decides whether a successful list load calls startPk straight away.
     */
    public boolean autoStartPk = false;
    public int startType;

    public GameSelectDialog(@NonNull Context context, String fromPage, GameStatusManager gameHolder, boolean autoStartPk, GameSelectListener listener, int startType) {
        super(context, R.style.akd);
        if (gameHolder != null) {
            this.gameHolder = gameHolder;
        } else {
            this.gameHolder = new GameStatusManager();
        }
        hostContext = context;
        this.listener = listener;
        this.fromPage = fromPage;
        this.autoStartPk = autoStartPk;
        this.startType = startType;
    }

    /**
     * Adds nothing to SafeDialog.dismiss. A list result arriving after dismissal still runs and
     * relies on the isShowing checks in GameListCallback and setLoading.
     */
    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Reads PK's status from availableGames and stops with no effect if the list has not supplied
     * it, another game is active, or its rank is non-zero. Ranks 10 and 14 show their own
     * messages. On success it reports the event, notifies the listener, clears visible in both
     * maps, redraws the grid and saves KEY_PK_STARTED.
     */
    public final void startPk() {
        LiveGame game = LiveGame.GAMEPK;
        GameStatus gameStatus = game == null ? null : gameHolder.visibleStatuses.get(game);

        // Decoded text is not used further
        byte[] prefix = {-122, 100, -101};
        byte[] prefixMask = {-2, 17};
        for (int index = 0, maskIndex = 0; index < prefix.length; index++, maskIndex++) {
            if (maskIndex >= prefixMask.length) {
                maskIndex = 0;
            }
            prefix[index] ^= prefixMask[maskIndex];
        }
        new String(prefix, StandardCharsets.UTF_8);
        byte[] body = {-74, -73, -100, -77, -78, -66, -98, -71, -126, -77, -75, -65, -112, -70, -98, -79, -47, -20, -53,
                -10, -98, -72, -67, -65, -121, -77, -95, -99, -74, -73, -100, -77, -78, -70, -104, -75, -102, -77, -107,
                -2, -40, -10, -127, -73, -125, -73, -100, -91, -53, -10, -106, -73, -100, -77, -94, -94, -112, -94,
                -108, -10, -52, -10};
        byte[] bodyMask = {-15, -42};
        for (int index = 0, maskIndex = 0; index < body.length; index++, maskIndex++) {
            if (maskIndex >= bodyMask.length) {
                maskIndex = 0;
            }
            body[index] ^= bodyMask[maskIndex];
        }
        new String(body, StandardCharsets.UTF_8);
        Objects.toString(gameStatus);

        // Null when the game list has not arrived yet or PK was not enabled in it.
        if (gameStatus == null) {
            return;
        }

        LiveGame activeGame = gameHolder.getActiveGame();
        // PK itself being active is allowed; only a different active game blocks the start.
        if (activeGame != null && activeGame != game) {
            ViewUtils.showMessage(R.string.byx, AppManager.application, 0);
            return;
        }
        if (gameStatus.rank == 10) {
            ViewUtils.showMessage(R.string.hfs, AppManager.application, 0);
            return;
        }
        if (gameStatus.rank == 14) {
            ViewUtils.showMessage(R.string.hfr, AppManager.application, 0);
            return;
        }
        // Any rank other than 0, 10 or 14 blocks the start with no message.
        if (gameStatus.rank != 0) {
            return;
        }

        ChatUtils.reportErrorEvent(42, 1, fromPage, 3);
        // Cast without a type check, so listener must be a GameSelectCallback whenever it is
        // non-null.
        if (listener != null) {
            ((GameSelectCallback) listener).onGameSelected(game);
        }

        // GameListCallback puts the allGames object into availableGames, so both lookups may hit
        // one object. Each lookup is null-checked on its own.
        if (game != null) {
            GameStatus available = gameHolder.visibleStatuses.get(game);
            if (available != null) {
                available.visible = false;
            }
            GameStatus known = gameHolder.gameStatuses.get(game);
            if (known != null) {
                known.visible = false;
            }
        }
        // getView shows selectedMark from visible, so the grid must be redrawn for the change to
        // appear.
        if (gameAdapter != null) {
            gameAdapter.notifyDataSetChanged();
        }

        Preferences pref = Preferences.getInstance(AppManager.application);
        // Written only after a successful start, since every earlier return leaves the preference
        // untouched.
        pref.putBoolean(Preferences.KEY_PK_STARTED, true);
    }

    /**
     * Returns early unless the dialog is showing, so late calls after dismissal do not touch the
     * view.
     */
    public final void setLoading(boolean l) {
        if (!isShowing()) {
            return;
        }
        if (loadingView != null) {
            loadingView.setVisibility(l ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aob);
        gridView = (GridView) findViewById(R.id.cpx);

        loadingView = (View) findViewById(R.id.cpv);

        // Back presses and outside taps both close the dialog through the normal dismiss path.
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        // Pins the window to the bottom at full width and content height, with its own animation
        // style.
        window.setGravity(Gravity.BOTTOM);
        final WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wlp);
        window.setWindowAnimations(R.style.aig);

        // Fills the grid from whatever gameHolder already holds, so a passed-in gameHolder shows
        // games before the reply arrives.
        gridView.setNumColumns(3);
        gameAdapter = new GameListAdapter(getContext());
        gameAdapter.setGames(gameHolder.getStatusList());
        gridView.setAdapter(gameAdapter);
        gridView.setOnItemClickListener(new GameItemClickListener(this));

        setLoading(true);

        // The request is sent on every onCreate. Its callback posts back through handler and
        // always ends by calling setLoading(false).
        HttpMsg gameRequest = new GameListRequest(new GameListCallback(this), fromPage);
        gameRequest.tag = null;
        HttpManager.getInstance().send(gameRequest);
    }

    /**
     * Holds the cell's views found on first inflation so recycled cells skip findViewById.
     */
    public static class GameItemViewHolder {
        public LinearLayout selectedLayout;
        public BitmapGuardImageView selectedMark;
        public RetryImageView icon;
        public TextView countText;
        public RoundProgressView badge;
        public TextView nameText;
    }

    public static class GameListAdapter extends BaseAdapter {

        public List<GameStatus> games = null;
        public final Context context;
        public LayoutInflater inflater = null;

        public GameListAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Keeps the given non-null list by reference and removes PK entries with rank 0 through
         * the iterator while walking it. For example, [PK rank 0, VOTE rank 0, PK rank 4] becomes
         * [VOTE rank 0, PK rank 4].
         */
        public void setGames(List<GameStatus> games) {
            this.games = games;
            Iterator<GameStatus> iterator = this.games.iterator();
            while (iterator.hasNext()) {
                GameStatus status = iterator.next();
                // The name match here ignores case, unlike the exact TextUtils.equals used by the
                // click listener.
                if(status!=null && status.gameName.equalsIgnoreCase(LiveGame.GAMEPK.getName()) && status.rank == 0)
                    iterator.remove();
            }
        }

        @Override
        public int getCount() {
            return games != null ? games.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing, and GameItemClickListener
            // relies on that.
            return (games != null && games.size() > position) ? games.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Ids are plain positions, so they are not stable across list changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameItemViewHolder holder;
            View view = convertView;
            // New cells are inflated without a parent and store a holder as their tag, and
            // recycled cells reuse that holder.
            if (view == null) {
                view = inflater.inflate(R.layout.axe, null);
                holder = new GameItemViewHolder();
                holder.selectedLayout = (LinearLayout) view.findViewById(R.id.ebh);
                holder.selectedMark = (BitmapGuardImageView) view.findViewById(R.id.ebg);
                holder.icon = (RetryImageView) view.findViewById(R.id.dzq);
                holder.countText = (LMTextView) view.findViewById(R.id.dzr);
                holder.badge = (RoundProgressView) view.findViewById(R.id.eay);
                holder.nameText = (LMTextView) view.findViewById(R.id.eal);

                view.setTag(holder);
            } else {
                holder = (GameItemViewHolder) view.getTag();
            }
            if (games != null && position < games.size()) {
                GameStatus gameStatus = games.get(position);
                // A null entry leaves a recycled cell showing whatever it last displayed.
                if (gameStatus == null) return view;
                // Reset to selected on every bind because cells are recycled, and any non-zero
                // rank turns it off again below.
                holder.icon.setSelected(true);
                holder.nameText.setText(gameStatus.label);
                if (holder.badge.getVisibility() != View.GONE) {
                    holder.badge.setVisibility(View.GONE);
                }
                holder.icon.loadWithRetry(gameStatus.tag, 3);
                holder.nameText.setText(gameStatus.label);
                if (gameStatus.rank != 0) holder.icon.setSelected(false);

                // Rank sets the cell state: 4 shows wins, 5 shows losses and 9 a fixed string,
                // each with the layout disabled. Any other rank hides the count and enables the
                // layout. For example, rank 4 with 3 wins formats R.string.byz with "3".
                switch (gameStatus.rank) {
                    case 4:
                        holder.icon.setSelected(false);
                        holder.countText.setVisibility(View.VISIBLE);
                        holder.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.byz, String.valueOf(gameStatus.wins)));
                        holder.nameText.setEnabled(false);
                        holder.selectedLayout.setEnabled(false);
                        break;
                    case 5:
                        holder.countText.setVisibility(View.VISIBLE);
                        holder.countText.setText(ResourceProvider.getInstance().getFormattedString(R.string.byz, String.valueOf(gameStatus.losses)));
                        holder.selectedLayout.setEnabled(false);
                        break;
                    case 9:
                        holder.countText.setVisibility(View.VISIBLE);
                        androidx.browser.trusted.e_2.a(R.string.byu, holder.countText);
                        holder.selectedLayout.setEnabled(false);
                        break;
                    default:
                        holder.countText.setVisibility(View.GONE);
                        holder.selectedLayout.setEnabled(true);
                        break;
                }
                // The mark follows visible, which startPk clears after a successful PK start.
                holder.selectedMark.setVisibility(gameStatus.visible ? View.VISIBLE : View.GONE);
            }
            return view;
        }
    }

    /**
     * Empty type; code that uses the listener casts it to GameSelectCallback.
     */
    public interface GameSelectListener {}

}
