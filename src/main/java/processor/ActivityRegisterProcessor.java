/*
 * Registers the sender's reply messenger as a service client only once, answering it with a
 * result-0 callback that carries the service's messenger. When the request lacks islogin and
 * fallback is off, it also has the service send message 2. It always returns true.
 */
package processor;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.lannevio.android.app.service.FxMobileTraderService;

public class ActivityRegisterProcessor implements MessageProcessor {

	@Override
	public boolean processMessage(Message msg, FxMobileTraderService service) {
		boolean ok = false;
		if (!service.clients.contains(msg.replyTo)) {
			Messenger client = msg.replyTo;
			service.clients.add(client);
			Message callback = Message.obtain(service.what, 0);
			callback.getData().putInt("result", 0);
			callback.replyTo = service.messenger;
			try {
				msg.replyTo.send(callback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		if (!msg.getData().getBoolean("islogin") && !service.app.fallbackEnabled){
			service.sendMessage(2, null);
		}
		ok = true;
		return ok;
	}

}
