package cj0;

// A named marker value: compared by identity, shown by its name.
public final class CancelClickListener2 {
    public final String symbol;

    public CancelClickListener2(String symbol) {
        this.symbol = symbol;
    }

    @Override
    public String toString() {
        return '<' + symbol + '>';
    }
}
