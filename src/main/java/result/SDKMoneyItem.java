package result;

/**
 * One amount a card type can be topped up with.
 */
public class SDKMoneyItem extends SDKResult {

    private long value;

    public SDKMoneyItem(long value) {
        this.value = value;
    }

    public long getValue() {
        return value;
    }
}
