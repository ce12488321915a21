package chat.input;

import androidx.fragment.app.Fragment;

/**
 * Base of the pages inside the whisper dialog's pager.
 */
public abstract class BaseWhisperFragment extends Fragment {
}
