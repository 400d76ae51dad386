package project.chapzygame.billing;

/**
 * Stand-in for a store purchase. The billing stand-in never makes one.
 */
public class Purchase {
    private String mSku;

    public String getSku() {
        return mSku;
    }
}
