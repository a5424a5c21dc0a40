package pl.obsalix.quizeirro.data.event;

import lombok.Data;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;

/**
 * Posted sticky with the latest wallet, so screens registered later still get the balance. Readers
 * use both getWallet and getWalletData, which return the same object.
 */
@Data
public class WalletStateEvent {
    /**
     * Final: a changed balance needs a new event, which replaces the sticky one.
     */
    private final WalletResponse.WalletData wallet;

    public WalletResponse.WalletData getWalletData() {
        return wallet;
    }
}
