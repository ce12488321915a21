package app.selection;

import java.util.LinkedHashSet;
import java.util.Set;

import http.client.SelectionItem;

import org.jetbrains.annotations.NotNull;

public final class SelectionHolder {
    @NotNull
    public final Set<SelectionItem> items = new LinkedHashSet();
}
