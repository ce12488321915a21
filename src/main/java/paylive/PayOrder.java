package paylive;

/**
 * An order of a private paid live: the currency it is paid in (101 coins, 102 tickets, 103 points).
 */
public class PayOrder {
    public int currencyType;

    public int getCurrencyType() {
        return currencyType;
    }
}
