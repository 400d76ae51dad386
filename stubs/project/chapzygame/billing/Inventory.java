package project.chapzygame.billing;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the store inventory: the SKUs owned. The billing stand-in owns none.
 */
public class Inventory {
    private final List<String> mOwnedSkus = new ArrayList<>();

    public List<String> getAllOwnedSkus() {
        return new ArrayList<>(mOwnedSkus);
    }
}
