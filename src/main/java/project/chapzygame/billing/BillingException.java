/*
 * Checked exception carrying only a message, for billing failures.
 */
package project.chapzygame.billing;

public class BillingException extends Exception
{

    public BillingException(String message)
    {
        super(message);
    }
}
