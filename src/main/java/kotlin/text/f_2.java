package kotlin.text;

import java.util.Collection;

public interface f_2 extends Collection<e_2>, pi0.a_2 {
    e_2 get(int index);
}
