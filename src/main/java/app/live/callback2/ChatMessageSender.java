/*
 * Implements the room view contract for a live room fragment, mostly by forwarding calls to it.
 * The main work is in setMute, which takes a product's category text and may extend it with the
 * product's group and id and then an owner-id suffix. It reports stats events along the way, then
 * either opens the text externally or shows it in a confirm dialog through the host. getMode and
 * isAvailable return fixed values, and setPresenter ignores its argument.
 */
package app.live.callback2;

import android.text.TextUtils;

import app.chat.message.ChatMessage;

import app.data.CommonItem;
import app.data.Product;

import app.camera2.CallbackInvoker;

import app.livechat.LiveRoomFragment3;

import app.text.TextBuilder;

import app.util.CryptoTables;
import app.util.StatsReporter;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatMessageSender implements RoomViewContract {

    public final LiveRoomFragment3 host;

    public ChatMessageSender(LiveRoomFragment3 host) {
        this.host = host;
    }

    @Override
    public boolean isPlaying() {
        return host.isPlaying();
    }

    @Override
    public int getMode() {
        return 0;
    }

    @Override
    public void setPresenter(CommonItem item) {
    }

    @Override
    public void setStatus(boolean enabled, String value) {
        host.setStatus(enabled, value);
    }

    @Override
    public void setMute(Product product, boolean empty) {
        // A null product ends the call before any stats event or dialog.
        if (product == null) {
            return;
        }

        if (product.visible) {
            StatsReporter.reportEvent(171802, "");
        }

        String content = product.category;
        // An empty or null category skips all text building and display; only the visibility stats
        // event above may already have fired.
        if (!TextUtils.isEmpty(content)) {
            // Only these product kinds get the group and product id appended; any other kind keeps
            // the category text unchanged at this step.
            if (product.isPageType() || product.isGameType() || product.isEventType() || product.isExternal() || product.needsOwnerId() || Product.isKindCode50(product.typeCode)) {
                StringBuffer sb = new StringBuffer();
                sb.append(content);
                // Each of the two blocks appends a joining text and a field only when the category
                // lacks the tested text, and the inner check picks which of two joining texts
                // comes first. Both tests read the original category rather than the buffer,
                // because content is replaced only after both blocks.
                if (!content.contains(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                    if (content.contains(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                        sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    }
                    sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(product.group);
                }

                if (!content.contains(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                    if (content.contains(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                        sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    }
                    sb.append(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                    sb.append(product.productId);
                }

                content = sb.toString();
            }

            // Products that need an owner id, or are visible, get the owner id joined onto the
            // content through the host's appendSuffix.
            if (product.needsOwnerId() || product.visible) {
                String ownerId = host.getOwnerId();
                content = host.appendSuffix(content, ownerId);
                if (product.visible) {
                    StringBuilder sb = TextBuilder.newBuilderWith(content);
                    byte[] b = new byte[]{};
                    byte[] b2 = {123, -31};
                    int length = b.length;
                    int keyLength = b2.length;
                    int i = 0;
                    int i1 = 0;
                    // XOR the bytes with the repeating key
                    while (i < length) {
                        if (i1 >= keyLength) {
                            i1 = 0;
                        }
                        b[i] ^= b2[i1];
                        i++;
                        i1++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    content = sb.append(new String(b, charset)).toString();
                    // Event 1788 is reported when the current user id matches the owner id
                    // ignoring case, and 1787 otherwise.
                    StatsReporter.reportEvent(host.currentUserId.equalsIgnoreCase(ownerId) ? 1788 : 1787, "");
                }
            }

            // External products go to openExternal at the external level; every other product
            // shows the built text in a confirm dialog.
            if (product.isExternal()) {
                host.openExternal(content, true, CallbackInvoker.LEVEL_EXTERNAL);
            } else {
                host.showConfirm(content, true, false, false, null);
            }
        }
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void attachCard(ChatMessage message, boolean flag) {
        // Closes the dialog manager, shows the red packet for the message, then closes the room;
        // the flag is not read.
        host.closeDialogManager();
        host.showRedPacket(message);
        host.closeRoom();
    }
}
