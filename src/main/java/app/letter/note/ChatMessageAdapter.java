/*
 * Renders a chat thread from a list of NoteLetterChatItemInfo, choosing one of four holder kinds
 * by each item's viewType. A full message shows sender, time and either text or audio. Bubbles show
 * text, cards play audio, and notices show system rows. Bubbles and cards also use the viewType of
 * the items before and after them, to shrink the corners that face a neighbour from the same side.
 * Holders are inner classes, so they read the adapter's lifecycle, which observes each audio view
 * they create, and mediaListener, which they hand to the players at bind time.
 */
package app.letter.note;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import app.bubble.AudioPlayerView;
import app.im.bridge.ViewUtils;
import app.live.widget.RankBadgeView;
import app.session.UserManager;
import app.text3.TextViewUtils;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;
import app.ads.query.DateTextFormatter;

import com.beldetia.letter.data.NoteLetterChatItemInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be assigned before the adapter is queried, because getItemCount calls size() on it with
     * no null check.
     */
    public ArrayList<NoteLetterChatItemInfo> messages;
    /**
     * Read on every bind, so a new value reaches only rows bound afterwards.
     */
    public AudioPlayerView.PlayerListener mediaListener;
    public ChatItemListener chatItemListener;
    public Lifecycle lifecycle;

    public ChatMessageAdapter(ChatItemListener listener, Lifecycle lifecycle) {
        this.chatItemListener = listener;
        this.lifecycle = lifecycle;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry yields type -1, for which onCreateViewHolder returns null.
        NoteLetterChatItemInfo info = messages.get(position);
        if (info == null) {
            return -1;
        }
        return info.viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder baseHolder, int position) {
        // Dispatch is by holder class, which onCreateViewHolder already fixed from the viewType.
        if (baseHolder instanceof MessageViewHolder) {
            MessageViewHolder holder = (MessageViewHolder) baseHolder;
            holder.bindData(messages.get(position));
        } else if (baseHolder instanceof NoticeViewHolder) {
            NoticeViewHolder holder = (NoticeViewHolder) baseHolder;
            holder.bindData(messages.get(position));
        } else if (baseHolder instanceof CardViewHolder) {
            CardViewHolder holder = (CardViewHolder) baseHolder;
            NoteLetterChatItemInfo info = messages.get(position);
            // The next item is looked up only when a previous item also exists, so position 0
            // always gets -1 as its next type. The last item gets -1 because position + 1 is out
            // of range. For example, in a list of three, position 1 receives the types of items 2
            // and 0.
            NoteLetterChatItemInfo nextInfo = position + 1 < messages.size() && position - 1 >= 0 ? messages.get(position + 1) : null;
            NoteLetterChatItemInfo preInfo = position - 1 >= 0 ? messages.get(position - 1) : null;
            int nextBizType = -1;
            int preBizType = -1;
            if (nextInfo != null) {
                nextBizType = nextInfo.viewType;
            }
            if (preInfo != null) {
                preBizType = preInfo.viewType;
            }
            holder.bindData(info, nextBizType, preBizType);
        } else if (baseHolder instanceof BubbleViewHolder) {
            BubbleViewHolder holder = (BubbleViewHolder) baseHolder;
            NoteLetterChatItemInfo info = messages.get(position);
            // Same neighbour lookup as for cards: a missing neighbour gives -1, and so does the
            // next item at position 0.
            NoteLetterChatItemInfo nextInfo = position + 1 < messages.size() && position - 1 >= 0 ? messages.get(position + 1) : null;
            NoteLetterChatItemInfo preInfo = position - 1 >= 0 ? messages.get(position - 1) : null;
            int nextBizType = -1;
            int preBizType = -1;
            if (nextInfo != null) {
                nextBizType = nextInfo.viewType;
            }
            if (preInfo != null) {
                preBizType = preInfo.viewType;
            }
            holder.bindData(info, nextBizType, preBizType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Type 1 is a full message. Types 2 and 4 are the self-side bubble and card, types 3 and 5
        // the other side's. Types 6, 7 and 8 share one notice layout. Any other type returns null.
        if (viewType == 1) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.bav,viewGroup,false);
            return new MessageViewHolder(view);
        } else if (viewType == 3) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.bau,viewGroup,false);
            return new BubbleViewHolder(view, false);
        } else if (viewType == 2) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.bay,viewGroup,false);
            return new BubbleViewHolder(view, true);
        } else if (viewType == 4) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.bax,viewGroup,false);
            return new CardViewHolder(view, true);
        } else if (viewType == 5) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.bat,viewGroup,false);
            return new CardViewHolder(view, false);
        } else if (viewType == 6 || viewType == 7 || viewType == 8) {
            View view = ViewUtils.inflate2(viewGroup, R.layout.baw,viewGroup,false);
            return new NoticeViewHolder(view);
        }
        return null;
    }

    // Decodes an XOR-masked UTF-8 string, repeating the key over the content.
    private static String xorDecode(byte[] content, byte[] key) {
        int contentLen = content.length;
        int keyLength = key.length;
        // Same masking as the dialog's helper: the key repeats every key.length bytes, and content
        // is rewritten in place.
        for (int i = 0, k = 0; i < contentLen; i++, k++) {
            if (k >= keyLength) {
                k = 0;
            }
            content[i] = (byte) (content[i] ^ key[k]);
        }
        return new String(content, StandardCharsets.UTF_8);
    }

    public class MessageViewHolder extends RecyclerView.ViewHolder {

        /**
         * Hides ViewHolder.itemView but holds the same view that was passed to super.
         */
        public View itemView;
        public AudioPlayerView observedView;
        public ScrollableTextView contentText;
        public LMTextView timeText;
        public LMTextView nameText;
        public ShapeImageView avatarView;

        public MessageViewHolder(View view) {
            super(view);
            this.itemView = view;
            nameText = view.findViewById(R.id.haf);
            timeText = view.findViewById(R.id.jtz);
            contentText = view.findViewById(R.id.azj);
            avatarView = view.findViewById(R.id.brv);
            observedView = view.findViewById(R.id.ow);
            // Registering the audio view with the adapter's lifecycle lets it receive the host's
            // lifecycle events. This requires AudioPlayerView to be a lifecycle observer.
            lifecycle.addObserver(observedView);
        }

        public void bindData(NoteLetterChatItemInfo info) {
            if (info == null) {
                return;
            }
            nameText.setAppText(info.nickname);
            avatarView.loadImage(info.avatarUrl, -1);
            // timestamp is a count of seconds, so 90 becomes 90000 ms.
            long msgTimeMills = 1000L * info.timestamp;
            Date msgTime = new Date(msgTimeMills);
            String timeString = null;
            Calendar currentCalendar = Calendar.getInstance();
            Calendar msgCalendar = Calendar.getInstance();
            msgCalendar.setTime(msgTime);

            String userLanguage = UserManager.instance.getCurrentUser().language;
            int dayOfWeek = msgCalendar.get(Calendar.DAY_OF_WEEK);
            int msgYear = msgCalendar.get(Calendar.YEAR);
            int msgDayOfYear = msgCalendar.get(Calendar.DAY_OF_YEAR);
            int currentYear = currentCalendar.get(Calendar.YEAR);
            int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);
            // Any earlier calendar year takes the month-day format, even for a message from the
            // day before across a year boundary. Otherwise diffDay counts calendar days back. Zero
            // or negative uses formatByKey, 1 uses formatWithCount, 2 to 7 use formatWithLabel
            // with the message's weekday, and anything larger uses formatWeekdayTime. For example,
            // day 100 now and day 95 sent gives diffDay 5.
            if (currentYear - msgYear > 0) {
                timeString = DateTextFormatter.formatMonthDay(userLanguage, msgTime);
            } else {
                int diffDay = currentDayOfYear - msgDayOfYear;
                if (diffDay <= 0) {
                    timeString = DateTextFormatter.formatByKey(userLanguage, msgTime);
                } else if (diffDay == 1) {
                    timeString = DateTextFormatter.formatWithCount(userLanguage, msgTime);
                } else if (diffDay <= 7) {
                    timeString = DateTextFormatter.formatWithLabel(userLanguage, msgTime, dayOfWeek);
                } else {
                    timeString = DateTextFormatter.formatWeekdayTime(userLanguage, msgTime);
                }
            }
            timeText.setAppText(timeString);

            // msgType 1 shows text, and every other msgType is treated as audio.
            if (info.msgType == 1) {
                contentText.setVisibility(View.VISIBLE);
                contentText.setAppText(info.content);
            } else {
                contentText.setVisibility(View.GONE);
                observedView.setVisibility(View.VISIBLE);
                String mediaUrl = "";
                int mediaTime = 0;
                // mediaData is a JSON object holding the audio URL and duration under masked keys. A
                // missing, empty or unparsable mediaData leaves the URL empty and the duration 0.
                if (!TextUtils.isEmpty(info.mediaData)) {
                    try {
                        JSONObject mediaJson = new JSONObject(info.mediaData);
                        mediaUrl = mediaJson.optString(xorDecode(new byte[]{24, -3, 29, -31, 22, -35, 11, -28}, new byte[]{121, -120}));
                        mediaTime = mediaJson.optInt(xorDecode(new byte[]{-33, -14, -38, -18, -47, -61, -53, -11, -33, -13, -41, -24, -48}, new byte[]{-66, -121}));
                    } catch (Exception e) {
                    }
                }
                // Unless the item is flagged as playing, the player is reset before the new audio
                // is set, so a recycled view does not keep playback state from another item.
                if (info.playing == false) {
                    observedView.resetState();
                }
                observedView.setAudio(mediaUrl, mediaTime);
            }

            // The player receives the holder's current adapter position together with the shared
            // listener.
            observedView.setPosition(getBindingAdapterPosition());
            observedView.setListener(mediaListener);
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            // A new click handler wrapping this holder replaces the previous one on each bind.
            itemView.setOnClickListener(new ImageItemClickTracker(this));
        }

    }

    public class BubbleViewHolder extends RecyclerView.ViewHolder {
        public final ChatMessageAdapter adapter = ChatMessageAdapter.this;

        public View itemView;
        /**
         * True for the viewType 2 layout and false for type 3. It selects the colour and decides
         * which corners shrink.
         */
        public boolean isSelf;
        public LMTextView textView;

        public BubbleViewHolder(View view, boolean isSelf) {
            super(view);
            this.isSelf = isSelf;
            this.itemView = view;
            LMTextView timeText = view.findViewById(R.id.aks);
            ShapeImageView failView = view.findViewById(R.id.akv);
            textView = view.findViewById(R.id.akp);
            ProgressBar progress = view.findViewById(R.id.alk);
        }

        protected void bindData(NoteLetterChatItemInfo info, int nextItem, int preItem) {
            if (info == null) {
                return;
            }
            // A fresh drawable per bind means no corner shape is shared between recycled rows.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float wholeRadius = ScreenUtils.dpToPixelsRounded(16);
            float defaultRadius = ScreenUtils.dpToPixelsRounded(4);
            float hugeRadius = wholeRadius;
            float smallRadius = defaultRadius;
            // setCornerRadii takes x and y radii for top-left, top-right, bottom-right and
            // bottom-left in that order. Index pairs 0-1, 2-3, 4-5 and 6-7 are therefore the four
            // corners, and all start at 16 dp.
            float[] radii = new float[]{
                hugeRadius,
                hugeRadius,
                hugeRadius,
                hugeRadius,
                hugeRadius,
                hugeRadius,
                hugeRadius,
                hugeRadius
            };
            boolean isRtl = LocaleUtils.isRtlLayout();
            // Corners facing a neighbouring message from the same side get the small radius
            if (isSelf) {
                // For self bubbles, a following self item (type 4 or 2) shrinks the bottom corner
                // on the bubble's own side: bottom-right in left-to-right layouts, bottom-left in
                // right-to-left ones. A preceding self item shrinks the matching top corner. For
                // example, in LTR with self items above and below, radii becomes
                // 16,16,4,4,4,4,16,16 in dp.
                gradientDrawable.setColor(Color.parseColor(xorDecode(new byte[]{-115, -95, -103, -93, -17, -47, -24}, new byte[]{-82, -105})));
                if (nextItem == 4 || nextItem == 2) {
                    if (isRtl) {
                        radii[6] = smallRadius;
                        radii[7] = smallRadius;
                    } else {
                        radii[4] = smallRadius;
                        radii[5] = smallRadius;
                    }
                }
                if (preItem == 4 || preItem == 2) {
                    if (isRtl) {
                        radii[0] = smallRadius;
                        radii[1] = smallRadius;
                    } else {
                        radii[2] = smallRadius;
                        radii[3] = smallRadius;
                    }
                }
            } else {
                // The other side mirrors this with types 5 and 3. In LTR a following item shrinks
                // bottom-left and a preceding one top-left, and RTL moves both to the right
                // corners.
                gradientDrawable.setColor(Color.parseColor(xorDecode(new byte[]{-115, 19, -103, 19, -21, 18, -105}, new byte[]{-82, 39})));
                if (nextItem == 5 || nextItem == 3) {
                    if (isRtl) {
                        radii[4] = smallRadius;
                        radii[5] = smallRadius;
                    } else {
                        radii[6] = smallRadius;
                        radii[7] = smallRadius;
                    }
                }
                if (preItem == 3 || preItem == 5) {
                    if (isRtl) {
                        radii[2] = smallRadius;
                        radii[3] = smallRadius;
                    } else {
                        radii[0] = smallRadius;
                        radii[1] = smallRadius;
                    }
                }
            }
            gradientDrawable.setCornerRadii(radii);

            textView.setAppText(info.content);
            textView.setBackground(gradientDrawable);

            // Tap and long-press handlers are rebuilt around this holder on every bind.
            itemView.setOnClickListener(new VoiceItemClickTracker(this));
            itemView.setOnLongClickListener(new VoiceItemLongClickListener(this));
        }
    }

    public class CardViewHolder extends RecyclerView.ViewHolder {
        public final ChatMessageAdapter adapter = ChatMessageAdapter.this;

        public View itemView;
        public boolean isSelf;
        public AudioPlayerView messageView;

        /**
         * isSelf is true for the viewType 4 layout and false for type 5.
         */
        public CardViewHolder(View view, boolean isSelf) {
            super(view);
            this.isSelf = isSelf;
            this.itemView = view;
            LMTextView timeText = view.findViewById(R.id.aks);
            ShapeImageView failView = view.findViewById(R.id.akv);
            messageView = view.findViewById(R.id.akh);
            ProgressBar progress = view.findViewById(R.id.alk);

            // Registers the card's player with the adapter lifecycle, as message holders do.
            lifecycle.addObserver(messageView);
        }

        protected void bindData(NoteLetterChatItemInfo info, int nextItem, int preItem) {
            if (info == null) {
                return;
            }
            // The corner rules match BubbleViewHolder exactly, but the drawable becomes the
            // player's background rather than a text view's.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            float wholeRadius = ScreenUtils.dpToPixelsRounded(16);
            float defaultRadius = ScreenUtils.dpToPixelsRounded(4);
            float hugeRadius = wholeRadius;
            float smallRadius = defaultRadius;
            float[] radii = new float[] {
                    hugeRadius,
                    hugeRadius,
                    hugeRadius,
                    hugeRadius,
                    hugeRadius,
                    hugeRadius,
                    hugeRadius,
                    hugeRadius
            };
            boolean isRtl = LocaleUtils.isRtlLayout();
            // Corners facing a neighbouring message from the same side get the small radius
            if (isSelf) {
                gradientDrawable.setColor(Color.parseColor(xorDecode(new byte[]{104, 82, 124, 80, 10, 34, 13}, new byte[]{75, 100})));
                if (nextItem == 4 || nextItem == 2) {
                    if (isRtl) {
                        radii[6] = smallRadius;
                        radii[7] = smallRadius;
                    } else {
                        radii[4] = smallRadius;
                        radii[5] = smallRadius;
                    }
                }
                if (preItem == 4 || preItem == 2) {
                    if (isRtl) {
                        radii[0] = smallRadius;
                        radii[1] = smallRadius;
                    } else {
                        radii[2] = smallRadius;
                        radii[3] = smallRadius;
                    }
                }
            } else {
                gradientDrawable.setColor(Color.parseColor(xorDecode(new byte[]{-123, -12, -111, -12, -29, -11, -97}, new byte[]{-90, -64})));
                if (nextItem == 5 || nextItem == 3) {
                    if (isRtl) {
                        radii[4] = smallRadius;
                        radii[5] = smallRadius;
                    } else {
                        radii[6] = smallRadius;
                        radii[7] = smallRadius;
                    }
                }
                if (preItem == 3 || preItem == 5) {
                    if (isRtl) {
                        radii[2] = smallRadius;
                        radii[3] = smallRadius;
                    } else {
                        radii[0] = smallRadius;
                        radii[1] = smallRadius;
                    }
                }
            }
            gradientDrawable.setCornerRadii(radii);

            String audioUrl = "";
            int mediaTime = 0;
            // mediaData is parsed without an emptiness check. A JSONException, for example from an
            // empty string, leaves the URL empty and the duration 0.
            try {
                JSONObject mediaJson = new JSONObject(info.mediaData);
                audioUrl = mediaJson.optString(xorDecode(new byte[]{-104, -105, -99, -117, -106, -73, -117, -114}, new byte[]{-7, -30}));
                mediaTime = mediaJson.optInt(xorDecode(new byte[]{114, 48, 119, 44, 124, 1, 102, 55, 114, 49, 122, 42, 125}, new byte[]{19, 69}));
            } catch (JSONException e) {
            }
            // Same reset rule as message holders, so a recycled player does not carry another
            // item's state.
            if (info.playing == false) {
                messageView.resetState();
            }
            messageView.setAudio(audioUrl, mediaTime);
            messageView.setBackGroundDrawable(gradientDrawable);
            messageView.setPosition(getBindingAdapterPosition());
            messageView.setListener(mediaListener);

            // Cards get only a long-press handler, and no tap handler is set here.
            itemView.setOnLongClickListener(new TextItemLongClickListener(this));
        }
    }

    public class NoticeViewHolder extends RecyclerView.ViewHolder {
        public final ChatMessageAdapter adapter = ChatMessageAdapter.this;

        public View itemView;
        public ShapeImageView iconView;
        public LMTextView titleText;
        public ShapeImageView avatarView;
        public LMTextView messageText;
        public RankBadgeView userInfoView;
        public LMTextView actionButton;

        public NoticeViewHolder(View view) {
            super(view);
            this.itemView = view;
            iconView = view.findViewById(R.id.jxx);
            titleText = view.findViewById(R.id.hct);
            avatarView = view.findViewById(R.id.hcy);
            messageText = view.findViewById(R.id.hcz);
            userInfoView = view.findViewById(R.id.hda);
            actionButton = view.findViewById(R.id.axe);
        }

        /**
         * Types 6 to 8 share one layout, so each branch sets visibility on the views it uses to
         * undo what a recycled row of another type left behind.
         */
        void bindData(NoteLetterChatItemInfo info) {
            if (info == null) {
                return;
            }
            // Type 6 shows only the icon and a fixed title.
            if (info.viewType == 6) {
                avatarView.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);

                iconView.setVisibility(View.VISIBLE);
                titleText.setVisibility(View.VISIBLE);
                TextViewUtils.setTextFromId(R.string.gpf, titleText);
            } else if (info.viewType == 7) {
                avatarView.setVisibility(View.GONE);
                messageText.setVisibility(View.GONE);
                userInfoView.setVisibility(View.GONE);
                actionButton.setVisibility(View.VISIBLE);
                TextViewUtils.setTextFromId(R.string.dna, actionButton);
                titleText.setVisibility(View.VISIBLE);
                TextViewUtils.setTextFromId(R.string.gph, titleText);

                actionButton.setOnClickListener(new DeleteMessageClickListener(this));
            } else if (info.viewType == 8) {
                // Type 8 shows a title plus the item's user avatar, name and badge, and the whole
                // row gets a click handler built with this item.
                iconView.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                avatarView.setVisibility(View.VISIBLE);
                messageText.setVisibility(View.VISIBLE);
                userInfoView.setVisibility(View.VISIBLE);
                avatarView.loadImage(info.avatarUrl, R.drawable.bzd);
                messageText.setAppText(info.account);
                userInfoView.applyState(info.level, info.unreadNum);
                actionButton.setVisibility(View.GONE);
                TextViewUtils.setTextFromId(R.string.gpg, titleText);

                itemView.setOnClickListener(new ReportMessageClickListener(this, info));
            }
        }
    }

    public interface ChatItemListener {
    }
}
