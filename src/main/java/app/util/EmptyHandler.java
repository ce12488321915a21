package app.util;

import app.share3.ShareService;

/**
 * The default service installed when no other is: it offers nothing, so the pages that read
 * ServiceHolder.service find it set and show no extra channels.
 */
public class EmptyHandler implements ShareService {
}
