/*
 * Callback that receives a row position, card number and requested mode string.
 */
package unnamed;

public interface ConsumeModeListener
{
	void changeConsumeMode(int position,String cardNumber,String mode);
}
