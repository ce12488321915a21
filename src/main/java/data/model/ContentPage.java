/*
 * Plain data holder for one content page, with public fields that callers read directly or through
 * the getters. toString appends the name, url and token, each wrapped in single quotes, then the
 * loaded and enabled flags. It then hands the builder, the locked flag and a closing brace to
 * a_2.s and returns that result.
 */
package data.model;

import app.chat.util.ChatUtils;
import app.crypto.Strings;

import java.util.List;

public class ContentPage {

    public List<String> items;

    public boolean enabled;

    public boolean locked;

    public boolean loaded;

    public String name;
    public String url;

    public int count;

    public String token;

    public List<String> getItems() {
        return items;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public String toString() {
        Strings strings = ChatUtils.modelStrings;
        // items and count are not included in this text.
        return androidx.appcompat.view.menu.a_2.s(new StringBuilder()
                .append(strings.decode(new byte[]{}, new byte[]{})).append(name).append('\'')
                .append(strings.decode(new byte[]{}, new byte[]{})).append(url).append('\'')
                .append(strings.decode(new byte[]{}, new byte[]{})).append(token).append('\'')
                .append(strings.decode(new byte[]{}, new byte[]{})).append(loaded)
                .append(strings.decode(new byte[]{}, new byte[]{})).append(enabled)
                .append(strings.decode(new byte[]{}, new byte[]{})), locked, '}');
    }
}
