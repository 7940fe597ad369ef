/*
 * Sends a password-change request built from the message's old and new passwords, records it as
 * the account's pending state, keeps the new password, and then signals the engine with message 0.
 */
package processor;

import android.os.Bundle;
import android.os.Message;

import com.lannevio.android.app.service.FxMobileTraderService;

import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import app.repository.ContractRepository;
import app.account.AccountState;
import app.util.RequestBuilder;

/**
 * The Class ChangePasswordProcessor.
 */
public class ChangePasswordProcessor implements MessageProcessor {

  /** The lock. */
  public ReentrantLock lock = new ReentrantLock();

  /** The new password of the change sent last; the service holds it once the server answers it is changed. */
  public String newPassword;

  @Override
  public boolean processMessage(Message message, FxMobileTraderService engine) {
    Bundle data = message.getData();

    RequestBuilder requestBuilder = RequestBuilder.create(2, 46);
    String userId = engine.app.status.userId;
    requestBuilder.params.remove("uid");
    requestBuilder.params.put("uid", userId);
    String oldPassword = data.getString("opwd");
    requestBuilder.params.remove("opwd");
    requestBuilder.params.put("opwd", oldPassword);
    String newPassword = data.getString("npwd");
    requestBuilder.params.remove("npwd");
    requestBuilder.params.put("npwd", newPassword);

    AccountState state = null;
    // The pending-state check, the send and the assignment all run under one lock, so two
    // concurrent calls cannot both find no pending state and both send a change.
    lock.lock();
    try {
      AccountState pending = engine.app.status.pending;
      // A request goes out only when the pending state is the EMPTY sentinel or is not ready;
      // otherwise state stays null and nothing is sent.
      if (pending == ContractRepository.EMPTY || !pending.ready) {
        String syncContext = UUID.randomUUID().toString();
        state = new AccountState(syncContext, false, true);

        engine.sender.send(requestBuilder.build(true));
        engine.app.status.pending = state;
        this.newPassword = newPassword;
      }
    } finally {
      lock.unlock();
    }

    // Runs after the lock is released, and only when a request was sent above.
    if (state != null) {
      engine.sendMessage(0, null);
    }

    return false;
  }
}
