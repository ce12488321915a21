/*
 * Shows the details of one collected chat message. The serialized result passed in the launching
 * intent is read, and its content field is Base64-decoded and parsed into a BaseMsg. msg.readState
 * then picks which of three layouts fills the shared views. States 68, 5 and 1048581 show an
 * avatar loaded from a URL in the message's JSON tag. State 2 shows text plus one underlined row
 * per room item, and states 1 and 1048577 show text only. The sender line is formatted through
 * R.string.ekb and the time comes from the result's add time, both only when parsing produced a
 * message.
 */
package app.chat8;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.widget.ShapeImageView;

import com.beldetia.letter.message.LetterMsgCollectListMessage;
import com.beldetia.letter.message.rong.BaseMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.im.imlogic.utils.Base64Utils;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.group.DismissClickListener;
import app.group.TagClickListener;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.live.room.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.AppUtils;
import app.util3.ScreenUtils;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.ui13.ChatAdapter;
import app.ui13.ChatMessage;

public class CollectResultActivity extends BaseActivity {
    /**
     * Intent extra name under which the caller stores the MsgCollectResult; it is built once at
     * class load by the static block below.
     */
    public static final String extraKey;
    public LMTextView contentView;
    public ShapeImageView avatarView;
    public TextView nameView;
    public TextView timeView;
    public LinearLayout textContainer;
    public LinearLayout itemContainer;
    public FrameLayout backgroundLayout;
    /**
     * Filled from the intent in onCreate and null until then.
     */
    public LetterMsgCollectListMessage.MsgCollectResult result = null;

    static {
        // XOR-decoded intent extra key
        byte[] keyBytes = {};
        // Each byte of keyBytes is XORed in place with the mask bytes in turn; maskIndex wraps
        // back to 0 when it reaches the mask length, so mask positions cycle 0, 1, 0, 1 across the
        // array.
        byte[] mask = {59, 18};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        // The transformed bytes are read as UTF-8 to form the extra name.
        extraKey = new String(keyBytes, StandardCharsets.UTF_8);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fp);


        Intent intent = getIntent();
        // Read before any view binding; everything below dereferences result, so the activity
        // expects to be launched with this extra set.
        result = (LetterMsgCollectListMessage.MsgCollectResult) intent.getSerializableExtra(extraKey);
        
        LMTextView titleView = (LMTextView) findViewById(R.id.jvn);
        // The screen reuses a shared toolbar layout: the title and the jvu text are hidden, while
        // the back icon and the right-hand text are shown.
        titleView.setVisibility(View.GONE);
        
        ShapeImageView btnBack = (ShapeImageView) findViewById(R.id.drq);
        btnBack.setVisibility(View.VISIBLE);
        btnBack.setOnClickListener(new DismissClickListener(this));
        
        LMTextView textRight = (LMTextView) findViewById(R.id.jvy);
        textRight.setAppText(ResourceProvider.getInstance().getString( R.string.eka));
        textRight.setVisibility(View.VISIBLE);
        
        LMTextView mJvu = (LMTextView) findViewById(R.id.jvu);
        mJvu.setVisibility(View.GONE);

        contentView = (LMTextView) findViewById(R.id.bgk);
        avatarView = (ShapeImageView) findViewById(R.id.bgg);
        nameView = (TextView) findViewById(R.id.dwt);
        timeView = (TextView) findViewById(R.id.bfa);

        textContainer = (LinearLayout) findViewById(R.id.bgl);


        itemContainer = (LinearLayout) findViewById(R.id.aln);

        backgroundLayout = (FrameLayout) findViewById(R.id.bgi);

        // getContent() holds Base64 text; decoding gives the raw bytes of the message JSON, which
        // new String turns into text with the platform default charset.
        byte[] content = Base64Utils.decode(result.getContent());

        BaseMsg msg = MessageJsonCodec.parseMsg(new String(content));

        // When parsing yields null, no branch runs and the time line is left unset.
        if (null != msg) {
            // readState selects the layout; a value not listed matches no case and leaves the
            // views as inflated, though the time below is still set.
            switch (msg.readState) {
                case 68:
                case 5:
                case 1048581: {
                    // The background for the avatar layout comes from a decoded color string;
                    // Color.parseColor throws IllegalArgumentException if that text is not a valid
                    // color.
                    backgroundLayout.setBackgroundColor(
                            Color.parseColor(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})));
                    // The avatar URL lives in the JSON held by msg.tag; a null or empty tag skips
                    // parsing and leaves url as the empty string.
                    String extraData = msg.tag;
                    String url = "";
                    if (!TextUtils.isEmpty(extraData)) {
                        try {
                            JSONObject obj = new JSONObject(extraData);
                            // Two keys are tried in order, and the first one present supplies url;
                            // if neither exists, url stays empty.
                            if (obj.has(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                                url = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            } else if (obj.has(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}))) {
                                url = obj.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            }

                            obj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            obj.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // This layout shows only the avatar; the text block is hidden so the two never
                    // appear together.
                    textContainer.setVisibility(View.GONE);
                    avatarView.setVisibility(View.VISIBLE);
                    avatarView.loadImage(url, R.drawable.bza);
                    // State 1048581 puts the receiver id into the name line, while states 68 and 5
                    // use msg.avatarUrl; concatenating with an empty string turns a null field
                    // into the text null.
                    if (msg.readState == 1048581) {

                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.receiverId + ""));

                    } else {
                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.avatarUrl + ""));
                    }
                }
                break;
                // State 2 shows the message text followed by one link row for each room item
                // parsed from msg.extraData.
                case 2: {
                    // XOR-decoded background color
                    byte[] colorBytes = {};
                    // The loop XORs the first seven bytes of colorBytes with the two mask bytes
                    // alternately.
                    byte[] colorMask = {97, 46};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 7) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        colorBytes[index] ^= colorMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    backgroundLayout.setBackgroundColor(
                            Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                    // parseItems may return null; that case and an empty list are handled the same
                    // way below.
                    List<ChatMessage.RoomResponse> roomResponses = ChatMessage.parseItems(msg.extraData);

                    contentView.setText(msg.content + "");
                    textContainer.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                    nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.avatarUrl + ""));

                    // removeAllViews runs in both branches, so rows from an earlier fill never
                    // remain.
                    if (roomResponses == null || roomResponses.size() <= 0) {
                        itemContainer.removeAllViews();
                        itemContainer.setVisibility(View.GONE);
                    } else {
                        itemContainer.removeAllViews();
                        itemContainer.setVisibility(View.VISIBLE);
                        int size = roomResponses.size();
                        for (int i = 0; i < size; i++) {
                            ChatMessage.RoomResponse message = roomResponses.get(i);
                            if (message != null) {
                                int position = i;

                                View view = (View) LayoutInflater.from(this).inflate(R.layout.byl, null);
                                // -2 is LayoutParams.WRAP_CONTENT for both width and height, so
                                // each row is sized to its text.
                                LinearLayout.LayoutParams paramsb = new LinearLayout.LayoutParams(-2, -2);
                                // With a single item no margin is added; with two or more, every
                                // row, including the last, gets an 8dp bottom margin converted to
                                // pixels.
                                if (size > 1) {
                                    paramsb.bottomMargin = ScreenUtils.dpToPixelsRounded(8f);
                                }

                                // The row is inserted at index i of itemContainer.
                                itemContainer.addView(view, position, paramsb);
                                LMTextView mJbg = (LMTextView) view.findViewById(R.id.jbg);
                                // setFlags replaces all paint flags with underline alone, which is
                                // why anti-aliasing is switched back on right after.
                                mJbg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                                mJbg.getPaint().setAntiAlias(true);
                                // Types ChatAdapter can render show the item's name, except the
                                // type equal to getMode2(12), which shows R.string.jhs; any other
                                // type shows R.string.emz.
                                if (ChatAdapter.isSupportedType(message.type)) {
                                    if (message.type == ((AppServiceImpl) AppManager.service).getMode2(12)) {
                                        mJbg.setText(R.string.jhs);
                                    } else {
                                        mJbg.setText(message.name);
                                    }
                                } else {
                                    mJbg.setText(R.string.emz);
                                }

                                // The item is kept as the row's tag, and the listener gets
                                // position + 1 as a 1-based index; for i = 0 it receives 1.
                                mJbg.setTag(message);
                                mJbg.setOnClickListener(new TagClickListener(this, position + 1));
                            }
                        }

                    }
                }
                break;
                // States 1 and 1048577 share this text-only layout: item rows are cleared and the
                // avatar is hidden.
                case 1: {
                    // XOR-decoded background color
                    byte[] colorBytes = {};
                    byte[] colorMask = {54, -48};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 7) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        colorBytes[index] ^= colorMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    backgroundLayout.setBackgroundColor(
                            Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));
                    itemContainer.removeAllViews();

                    contentView.setText(msg.content + "");
                    textContainer.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);

                    // Inside case 1 readState equals 1, so this check is false and the name is
                    // taken from avatarUrl.
                    if (msg.readState == 1048577) {
                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.receiverId + ""));
                    } else {
                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.avatarUrl + ""));
                    }
                }
                break;

                // Same layout as case 1; here the identical check is true, so the name comes from
                // receiverId.
                case 1048577: {
                    // XOR-decoded background color
                    byte[] colorBytes = {};
                    byte[] colorMask = {54, -48};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 7) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        colorBytes[index] ^= colorMask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    backgroundLayout.setBackgroundColor(
                            Color.parseColor(new String(colorBytes, StandardCharsets.UTF_8)));

                    itemContainer.removeAllViews();

                    contentView.setText(msg.content + "");
                    textContainer.setVisibility(View.VISIBLE);
                    avatarView.setVisibility(View.GONE);
                    if (msg.readState == 1048577) {
                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.receiverId + ""));
                    } else {
                        nameView.setText(ResourceProvider.getInstance().getFormattedString( R.string.ekb, msg.avatarUrl + ""));
                    }
                }
                break;

            }

            // Runs for every parsed message, including readState values that matched no case.
            timeView.setText(AppUtils.formatDate(result.getAddtime()));

        }

    }

}
