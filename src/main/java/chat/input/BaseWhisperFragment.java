package chat.input;

import com.beldetia.user.fra.BaseFra;

/**
 * Base of the pages inside the whisper dialog's pager.
 */
public abstract class BaseWhisperFragment extends BaseFra {
}
