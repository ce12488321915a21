package pages;

import com.beldetia.user.fra.BaseFra;

/** An entry tile that opens its page when tapped. */
public class EntryFragment extends BaseFra {
}
