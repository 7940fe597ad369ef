package app.account;

/**
 * The state of a session request that waits for the server, such as a password change, or of an
 * account the server locked (forced) or asked to log in again.
 */
public class AccountState
{
	public final String accountRef;
	public final boolean forced;
	public final boolean ready;

	public AccountState(String accountRef, boolean forced, boolean ready) {
		this.accountRef = accountRef;
		this.forced = forced;
		this.ready = ready;
	}
}
