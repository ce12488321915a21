package token;

import com.beldetia.common.apisex.CommandHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The scheduler's backoff ranges, tried in order, and the range used when none of them holds
 * (no wait).
 */
public class TokenIterator {

    public final List<CommandHandler> items = new ArrayList<>();
    public CommandHandler fallback = new CommandHandler();
}
